// Stands in for the polygon shape of an AndEngine GLES1 add-on: drawn only, so it has no box size.
package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.texture.region.PolygonTextureRegion;

public class Polygon extends Shape {
	public Polygon(final float pX, final float pY, final float[] pVertices, final PolygonTextureRegion pTextureRegion) {
		super(pX, pY);
	}

	@Override
	public float getWidth() {
		return 0;
	}

	@Override
	public float getHeight() {
		return 0;
	}

	@Override
	public float getBaseWidth() {
		return 0;
	}

	@Override
	public float getBaseHeight() {
		return 0;
	}
}
