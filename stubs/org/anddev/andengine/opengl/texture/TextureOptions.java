// Stands in for AndEngine GLES1's TextureOptions (constants only).
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	/**
	 * All three are identical empty options here; in AndEngine they set different filtering,
	 * wrapping and alpha premultiplication.
	 */
	public static final TextureOptions BILINEAR = new TextureOptions();
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
	public static final TextureOptions REPEATING_BILINEAR_PREMULTIPLYALPHA = new TextureOptions();

	private TextureOptions() {
	}
}
