// Stands in for AndEngine GLES1's IBackground (backgrounds are not drawn, only kept).
package org.anddev.andengine.entity.scene.background;

/**
 * This stub declares no methods, unlike AndEngine's IBackground, which is an update handler with
 * colour setters and a draw call.
 */
public interface IBackground {
}
