// Stands in for AndEngine GLES1's TextureRegionFactory, with an add-on's extractPolygonFromTexture.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureRegionFactory {
	public static PolygonTextureRegion extractPolygonFromTexture(final BitmapTextureAtlas pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight, final float[] pVertices) {
		return new PolygonTextureRegion(pWidth, pHeight);
	}
}
