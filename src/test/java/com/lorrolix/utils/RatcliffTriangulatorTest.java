/*
 * Triangulates an L-shaped outline in both windings and checks the result, a flat list with three
 * points per triangle. Every triangle must be clockwise and not degenerate, the areas must add up
 * to the outline's 3, and the input list must keep its 8 points.
 */
package com.lorrolix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;

public class RatcliffTriangulatorTest {

	/**
	 * Signed area by cross product, positive for counter-clockwise a, b, c and negative for
	 * clockwise; for example, (0,0), (1,0), (0,1) gives 0.5.
	 */
	private static float area(Vector2 a, Vector2 b, Vector2 c) {
		return ((b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x)) / 2;
	}

	/** An L-shaped outline of area 3, with a point on an edge (a flat ear) and a doubled corner. */
	private static List<Vector2> outline() {
		return new ArrayList<Vector2>(Arrays.asList(new Vector2(0, 0), new Vector2(1, 0), new Vector2(2, 0), new Vector2(2, 1),
				new Vector2(2, 1), new Vector2(1, 1), new Vector2(1, 2), new Vector2(0, 2)));
	}

	@Test
	public void clockwiseTrianglesForEitherWindingWithoutDegenerateOnes() {
		List<Vector2> ccw = outline(), cw = outline();
		Collections.reverse(cw);
		for (List<Vector2> polygon : Arrays.asList(ccw, cw)) {
			List<Vector2> t = new RatcliffTriangulator().computeTriangles(polygon);
			assertEquals(0, t.size() % 3);
			float total = 0;
			for (int i = 0; i < t.size(); i += 3) {
				float area = area(t.get(i), t.get(i + 1), t.get(i + 2));
				assertTrue(area < -1e-3f);
				total -= area;
			}
			assertEquals(3, total, 1e-4f);
		}
		assertEquals(8, ccw.size());
	}
}
