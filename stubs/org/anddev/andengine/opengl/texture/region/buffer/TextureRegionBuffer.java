// Stands in for AndEngine GLES1's TextureRegionBuffer (no GPU buffer behind it).
package org.anddev.andengine.opengl.texture.region.buffer;

import org.anddev.andengine.opengl.buffer.BufferObject;

public class TextureRegionBuffer extends BufferObject {
}
