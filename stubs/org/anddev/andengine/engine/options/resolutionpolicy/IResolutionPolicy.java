// Stands in for AndEngine GLES1's IResolutionPolicy (the render view is not sized by it here).
package org.anddev.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
