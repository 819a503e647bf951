// Stands in for AndEngine GLES1's IBitmapTextureAtlasSource (type only).
package org.anddev.andengine.opengl.texture.atlas.bitmap.source;

public interface IBitmapTextureAtlasSource {
}
