// Stands in for AndEngine's physics-box2d extension: PhysicsConnectorManager.
package org.anddev.andengine.extension.physics.box2d;

import java.util.ArrayList;

public class PhysicsConnectorManager extends ArrayList<PhysicsConnector> {
	public void onUpdate(final float pSecondsElapsed) {
		for(int i = 0; i < this.size(); i++) {
			this.get(i).onUpdate(pSecondsElapsed);
		}
	}
}
