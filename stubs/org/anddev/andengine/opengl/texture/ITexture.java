// Stands in for AndEngine GLES1's ITexture: only the loaded flag.
package org.anddev.andengine.opengl.texture;

public interface ITexture {
	void setLoadedToHardware(boolean pLoadedToHardware);
}
