// Stands in for AndEngine's physics-box2d extension: ITriangulationAlgoritm.
package org.anddev.andengine.extension.physics.box2d.util.triangulation;

import java.util.List;

import com.badlogic.gdx.math.Vector2;

public interface ITriangulationAlgoritm {
	/** @return three vertices per triangle, flattened into one list. */
	public List<Vector2> computeTriangles(final List<Vector2> pVertices);
}
