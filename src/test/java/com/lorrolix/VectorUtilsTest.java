/*
 * Checks VectorUtils on a = (3,4) and b = (1,-2). a has length 5, so normalizing it gives
 * (0.6,0.8), and the midpoint is ((3+1)/2, (4−2)/2) = (2,1).
 */
package com.lorrolix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;

public class VectorUtilsTest {

	@Test
	public void eachGivesANewVectorAndLeavesItsArgumentsAlone() {
		Vector2 a = new Vector2(3, 4), b = new Vector2(1, -2);
		assertEquals(new Vector2(2, 6), VectorUtils.sub(a, b));
		assertEquals(new Vector2(4, 2), VectorUtils.add(a, b));
		assertEquals(new Vector2(6, 8), VectorUtils.mul(a, 2));
		assertEquals(new Vector2(0.6f, 0.8f), VectorUtils.normalized(a));
		assertEquals(new Vector2(2, 1), VectorUtils.midpoint(a, b));
		assertEquals(Math.atan2(-2, 1), VectorUtils.toAngle(b), 1e-6);
		// These last two checks show that none of the calls changed a or b.
		assertEquals(new Vector2(3, 4), a);
		assertEquals(new Vector2(1, -2), b);
	}
}
