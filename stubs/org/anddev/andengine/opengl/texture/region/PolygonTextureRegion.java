// Stands in for the polygon texture region of an AndEngine GLES1 add-on: a size only.
package org.anddev.andengine.opengl.texture.region;

public class PolygonTextureRegion extends BaseTextureRegion {
	public PolygonTextureRegion(final int pWidth, final int pHeight) {
		super(null, pWidth, pHeight);
	}
}
