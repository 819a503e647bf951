// Stands in for AndEngine's physics-box2d extension: PhysicsConstants.
package org.anddev.andengine.extension.physics.box2d;

public class PhysicsConstants {
	public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32.0f;
}
