// Stands in for AndEngine GLES1's ChangeableText: a Text whose string can be replaced.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;

public class ChangeableText extends Text {
	/**
	 * This stub ignores pCharactersMaximum, whereas AndEngine cuts longer text down to that many
	 * characters.
	 */
	public ChangeableText(final float pX, final float pY, final Font pFont, final String pText, final int pCharactersMaximum) {
		super(pX, pY, pFont, pText);
	}

	public void setText(final String pText) {
		this.updateText(pText);
	}
}
