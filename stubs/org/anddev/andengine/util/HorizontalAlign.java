// Stands in for AndEngine GLES1's HorizontalAlign.
package org.anddev.andengine.util;

public enum HorizontalAlign {
	/**
	 * Only LEFT here; AndEngine also defines CENTER and RIGHT.
	 */
	LEFT
}
