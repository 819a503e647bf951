// Stands in for AndEngine GLES1's BufferObject (no GPU buffer behind it).
package org.anddev.andengine.opengl.buffer;

public abstract class BufferObject {
}
