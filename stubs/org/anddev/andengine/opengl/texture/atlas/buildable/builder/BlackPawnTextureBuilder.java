// Stands in for AndEngine GLES1's BlackPawnTextureBuilder (packs nothing).
package org.anddev.andengine.opengl.texture.atlas.buildable.builder;

public class BlackPawnTextureBuilder<S, T> implements ITextureBuilder<S, T> {
	/**
	 * Spacing is ignored.
	 */
	public BlackPawnTextureBuilder(final int pTextureAtlasSourceSpacing) {
	}
}
