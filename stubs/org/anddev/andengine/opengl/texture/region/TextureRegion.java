// Stands in for AndEngine GLES1's TextureRegion.
package org.anddev.andengine.opengl.texture.region;

public class TextureRegion extends BaseTextureRegion {
	public TextureRegion(final String pAssetPath, final int pWidth, final int pHeight) {
		super(pAssetPath, pWidth, pHeight);
	}

	public TextureRegion deepCopy() {
		return new TextureRegion(this.mAssetPath, this.mWidth, this.mHeight);
	}
}
