// Stands in for AndEngine GLES1's MathUtils.
package org.anddev.andengine.util;

public class MathUtils {
	public static float atan2(final float pY, final float pX) {
		return (float) Math.atan2(pY, pX);
	}

	public static float radToDeg(final float pRad) {
		return (float) Math.toDegrees(pRad);
	}
}
