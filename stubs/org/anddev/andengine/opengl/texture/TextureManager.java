// Stands in for AndEngine GLES1's TextureManager: keeps the managed textures and their loaded flags.
package org.anddev.andengine.opengl.texture;

import java.util.HashSet;

public class TextureManager {
	private final HashSet<ITexture> mTexturesManaged = new HashSet<ITexture>();

	public boolean loadTexture(final ITexture pTexture) {
		if (pTexture == null || !this.mTexturesManaged.add(pTexture)) {
			return false;
		}
		// Marked loaded at once here; AndEngine's manager only queues the texture and uploads it
		// on the GL thread's next frame.
		pTexture.setLoadedToHardware(true);
		return true;
	}

	public void loadTextures(final ITexture... pTextures) {
		for (final ITexture texture : pTextures) {
			this.loadTexture(texture);
		}
	}

	public boolean unloadTexture(final ITexture pTexture) {
		if (!this.mTexturesManaged.remove(pTexture)) {
			return false;
		}
		pTexture.setLoadedToHardware(false);
		return true;
	}

	public void unloadTextures(final ITexture... pTextures) {
		for (final ITexture texture : pTextures) {
			this.unloadTexture(texture);
		}
	}
}
