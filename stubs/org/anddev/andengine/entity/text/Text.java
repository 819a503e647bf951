// Stands in for AndEngine GLES1's Text: keeps its string, sized by the font's metrics.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

public class Text extends RectangularShape {
	private final Font mFont;
	private String mText;

	public Text(final float pX, final float pY, final Font pFont, final String pText) {
		this(pX, pY, pFont, pText, HorizontalAlign.LEFT);
	}

	/**
	 * This stub does not keep pHorizontalAlign; AndEngine uses it to place each shorter line
	 * inside the width of the widest one.
	 */
	public Text(final float pX, final float pY, final Font pFont, final String pText, final HorizontalAlign pHorizontalAlign) {
		super(pX, pY, widthOf(pFont, pText), heightOf(pFont, pText));
		this.mFont = pFont;
		this.mText = pText;
	}

	public String getText() {
		return this.mText;
	}

	protected void updateText(final String pText) {
		this.mText = pText;
		this.mWidth = widthOf(this.mFont, pText);
		this.mHeight = heightOf(this.mFont, pText);
	}

	private static float widthOf(final Font pFont, final String pText) {
		int width = 0;
		for(final String line : pText.split("\n")) {
			width = Math.max(width, pFont.getStringWidth(line));
		}
		return width;
	}

	private static float heightOf(final Font pFont, final String pText) {
		return pText.split("\n", -1).length * pFont.getLineHeight();
	}
}
