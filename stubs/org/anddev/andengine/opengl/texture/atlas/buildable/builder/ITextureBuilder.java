// Stands in for AndEngine GLES1's ITextureBuilder.
package org.anddev.andengine.opengl.texture.atlas.buildable.builder;

public interface ITextureBuilder<S, T> {
	class TextureAtlasSourcePackingException extends Exception {
	}
}
