/*
 * Sticks pair two VPoints and, through contract, pull them back to the rest length fixed when the
 * stick was made, however far the points have moved since.
 */
package com.lorrolix.VRope;

/**
 * Verlet constraint keeping two points at the distance they had when it was made.
 */
public class VStick {
	VPoint pointA;
	VPoint pointB;
	float hypotenuse;

	public VStick(VPoint a, VPoint b) {
		pointA = a;
		pointB = b;
		hypotenuse = (float) Math.hypot(b.x - a.x, b.y - a.y);
	}

	/**
	 * Moves both ends half of the error each, toward the rest length.
	 */
	public void contract() {
		final float dx = pointB.x - pointA.x;
		final float dy = pointB.y - pointA.y;
		final float h = (float) Math.sqrt(dx * dx + dy * dy);
		// Coincident points give no direction to push along and would divide by zero.
		if (h == 0)
			return;
		// Negative when stretched, e.g. rest 10 and current 12 along x give offX −1, so A moves
		// +1, B −1, and the gap is 10 again.
		final float offX = (hypotenuse - h) * dx / h / 2;
		final float offY = (hypotenuse - h) * dy / h / 2;
		pointA.x -= offX;
		pointA.y -= offY;
		pointB.x += offX;
		pointB.y += offY;
	}
}
