/*
 * Puts the vertex indices in counter-clockwise order using the shoelace area. It then walks round
 * a shrinking ring of indices and tests each run of three in a row as an ear. A convex triple with
 * no other remaining vertex inside or on it becomes a triangle, and a degenerate triple is
 * dropped. Either way its middle vertex leaves the ring, and the pass budget resets.
 */
package com.lorrolix.utils;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.extension.physics.box2d.util.triangulation.ITriangulationAlgoritm;

/**
 * Ratcliff's ear clipping ("Snip" test) for a simple polygon of either winding. Returns three
 * new vertices per triangle, each triangle clockwise (negative shoelace area) like the
 * extension's EarClippingTriangulator. Input in metres: a vertex whose ear is degenerate for Box2D
 * (almost no area, or two corners closer than Box2D welds) is dropped without a triangle.
 */
public class RatcliffTriangulator implements ITriangulationAlgoritm {
	/**
	 * The cross product is twice the triangle's signed area, so ears smaller than 5e-5 square
	 * metres count as degenerate.
	 */
	private static final float MIN_CROSS = 1e-4f;
	/**
	 * This is a squared length, compared against dst2 results, so it rejects corners nearer than
	 * 0.005 m.
	 */
	private static final float MIN_DISTANCE2 = 0.005f * 0.005f;

	@Override
	public List<Vector2> computeTriangles(final List<Vector2> pVertices) {
		final List<Vector2> triangles = new ArrayList<Vector2>();
		int n = pVertices.size();
		if (n < 3)
			return triangles;

		// Indices in counter-clockwise (positive area) order.
		final int[] v = new int[n];
		final boolean ccw = area(pVertices) > 0;
		for (int i = 0; i < n; i++)
			v[i] = ccw ? i : n - 1 - i;

		// Each pass may look at every vertex twice before it must have clipped one; otherwise the
		// polygon is not simple and the triangles found so far are returned.
		int count = 2 * n;
		for (int i = n - 1; n > 2;) {
			if (count-- <= 0)
				break;
			// After a removal, i can equal the reduced n, so it wraps to 0.
			final int u = i < n ? i : 0;
			i = u + 1 < n ? u + 1 : 0;
			final int w = i + 1 < n ? i + 1 : 0;

			final Vector2 a = pVertices.get(v[u]);
			final Vector2 b = pVertices.get(v[i]);
			final Vector2 c = pVertices.get(v[w]);
			final float cross = (b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x);
			if (Math.abs(cross) > MIN_CROSS && a.dst2(b) > MIN_DISTANCE2 && b.dst2(c) > MIN_DISTANCE2 && c.dst2(a) > MIN_DISTANCE2) {
				// In counter-clockwise order a negative cross marks a reflex corner. For the
				// square (0,0),(1,0),(1,1),(0,1), the first triple (0,1),(0,0),(1,0) has cross 1
				// and (1,1) lies outside it. So c,b,a is emitted, and the next triple closes the
				// second triangle.
				if (cross < 0 || containsOther(pVertices, v, n, u, i, w, a, b, c))
					continue;
				triangles.add(c.cpy());
				triangles.add(b.cpy());
				triangles.add(a.cpy());
			}
			// Shifting the later indices down leaves position i holding the old w, and the next
			// pass starts its triple there.
			for (int s = i; s < n - 1; s++)
				v[s] = v[s + 1];
			n--;
			count = 2 * n;
		}
		return triangles;
	}

	private static float area(final List<Vector2> pVertices) {
		float area = 0;
		for (int p = pVertices.size() - 1, q = 0; q < pVertices.size(); p = q++)
			area += pVertices.get(p).x * pVertices.get(q).y - pVertices.get(q).x * pVertices.get(p).y;
		return area / 2;
	}

	private static boolean containsOther(final List<Vector2> pVertices, final int[] v, final int n, final int u, final int i, final int w, final Vector2 a, final Vector2 b, final Vector2 c) {
		for (int p = 0; p < n; p++) {
			if (p == u || p == i || p == w)
				continue;
			final Vector2 q = pVertices.get(v[p]);
			if ((c.x - b.x) * (q.y - b.y) - (c.y - b.y) * (q.x - b.x) >= 0
					&& (b.x - a.x) * (q.y - a.y) - (b.y - a.y) * (q.x - a.x) >= 0
					&& (a.x - c.x) * (q.y - c.y) - (a.y - c.y) * (q.x - c.x) >= 0)
				return true;
		}
		return false;
	}
}
