/*
 * setPos zeroes the velocity by setting the old and new positions together, and update repeats the
 * last step, e.g. old y 10 and y 12 give 14.
 */
package com.lorrolix.VRope;

/**
 * Verlet point in pixels, y down; the velocity is the step from the previous position.
 */
public class VPoint {
	private static final float GRAVITY = 10f;

	float x, y;
	private float oldX, oldY;

	public void setPos(float pX, float pY) {
		x = oldX = pX;
		y = oldY = pY;
	}

	public void applyGravity(float dt) {
		y += GRAVITY * dt;
	}

	public void update() {
		final float tempX = x;
		final float tempY = y;
		x += x - oldX;
		y += y - oldY;
		oldX = tempX;
		oldY = tempY;
	}
}
