// Stands in for AndEngine GLES1's BuildableTextureAtlas: keeps the loaded flag, packs nothing.
package org.anddev.andengine.opengl.texture.atlas.buildable;

import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.ITextureBuilder;
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.ITextureBuilder.TextureAtlasSourcePackingException;

public class BuildableTextureAtlas<S, T> implements ITexture {
	private boolean mLoadedToHardware;

	/**
	 * Empty here; AndEngine packs the added sources with the builder and throws
	 * TextureAtlasSourcePackingException when they do not fit.
	 */
	public void build(final ITextureBuilder<S, T> pTextureAtlasSourcePackingAlgorithm) throws TextureAtlasSourcePackingException {
	}

	public boolean isLoadedToHardware() {
		return this.mLoadedToHardware;
	}

	@Override
	public void setLoadedToHardware(final boolean pLoadedToHardware) {
		this.mLoadedToHardware = pLoadedToHardware;
	}
}
