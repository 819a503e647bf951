// Stands in for AndEngine's physics-box2d extension: EarClippingTriangulator.
package org.anddev.andengine.extension.physics.box2d.util.triangulation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.badlogic.gdx.math.Vector2;

public class EarClippingTriangulator implements ITriangulationAlgoritm {
	/** Clips ears off the polygon (either winding); every output triangle is clockwise (negative signed area). */
	@Override
	public List<Vector2> computeTriangles(final List<Vector2> pVertices) {
		final List<Vector2> triangles = new ArrayList<Vector2>();
		final List<Vector2> polygon = new ArrayList<Vector2>(pVertices);
		float area = 0;
		for(int i = 0; i < polygon.size(); i++) {
			area += polygon.get(i).crs(polygon.get((i + 1) % polygon.size()));
		}
		if(area > 0) {
			Collections.reverse(polygon);
		}
		boolean clipped = true;
		while(polygon.size() > 3 && clipped) {
			clipped = false;
			final int n = polygon.size();
			for(int i = 0; i < n && !clipped; i++) {
				if(isEar(polygon, (i + n - 1) % n, i, (i + 1) % n)) {
					triangles.add(polygon.get((i + n - 1) % n));
					triangles.add(polygon.get(i));
					triangles.add(polygon.get((i + 1) % n));
					polygon.remove(i);
					clipped = true;
				}
			}
		}
		if(polygon.size() == 3) {
			triangles.addAll(polygon);
		}
		return triangles;
	}

	private static boolean isEar(final List<Vector2> pPolygon, final int pPrev, final int pCurrent, final int pNext) {
		final Vector2 a = pPolygon.get(pPrev);
		final Vector2 b = pPolygon.get(pCurrent);
		final Vector2 c = pPolygon.get(pNext);
		if(cross(a, b, c) >= 0) {
			return false;
		}
		for(int i = 0; i < pPolygon.size(); i++) {
			if(i != pPrev && i != pCurrent && i != pNext) {
				final Vector2 p = pPolygon.get(i);
				if(cross(a, b, p) <= 0 && cross(b, c, p) <= 0 && cross(c, a, p) <= 0) {
					return false;
				}
			}
		}
		return true;
	}

	private static float cross(final Vector2 pA, final Vector2 pB, final Vector2 pC) {
		return (pB.x - pA.x) * (pC.y - pA.y) - (pB.y - pA.y) * (pC.x - pA.x);
	}
}
