// Stands in for AndEngine GLES1's BitmapTextureAtlas: keeps its size.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas implements ITexture {
	final int mWidth;
	final int mHeight;

	public BitmapTextureAtlas(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	/**
	 * Ignored in this stub; AndEngine's atlas keeps the flag and reports it.
	 */
	@Override
	public void setLoadedToHardware(final boolean pLoadedToHardware) {
	}
}
