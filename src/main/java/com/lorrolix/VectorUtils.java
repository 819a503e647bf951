/*
 * Each helper allocates its result, so a call never changes an argument that another call also
 * reads; the price is one new Vector2 per call.
 */
package com.lorrolix;

import com.badlogic.gdx.math.Vector2;

/**
 * Vector helpers that return a new vector and leave their arguments alone, so Box2D's shared
 * vectors and static tables can be passed in.
 */
public class VectorUtils {

	public static Vector2 sub(Vector2 a, Vector2 b) {
		return new Vector2(a.x - b.x, a.y - b.y);
	}

	public static Vector2 add(Vector2 a, Vector2 b) {
		return new Vector2(a.x + b.x, a.y + b.y);
	}

	public static Vector2 mul(Vector2 v, float s) {
		return new Vector2(v.x * s, v.y * s);
	}

	public static Vector2 normalized(Vector2 v) {
		return v.cpy().nor();
	}

	public static Vector2 midpoint(Vector2 a, Vector2 b) {
		return new Vector2((a.x + b.x) / 2, (a.y + b.y) / 2);
	}

	/**
	 * In radians.
	 */
	public static float toAngle(Vector2 v) {
		// atan2 takes y first, e.g. (0,1) gives π/2 and (−1,0) gives π, so results run from −π to
		// π.
		return (float) Math.atan2(v.y, v.x);
	}
}
