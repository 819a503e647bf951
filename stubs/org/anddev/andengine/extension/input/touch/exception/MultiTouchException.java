// Stands in for AndEngine GLES1's multitouch extension: MultiTouchException.
package org.anddev.andengine.extension.input.touch.exception;

public class MultiTouchException extends Exception {
}
