// Stands in for AndEngine GLES1's Font: keeps the size and gives approximate metrics.
package org.anddev.andengine.opengl.font;

import org.anddev.andengine.opengl.texture.ITexture;

import android.graphics.Typeface;

public class Font {
	private final float mSize;

	public Font(final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		this.mSize = pSize;
	}

	public int getLineHeight() {
		return Math.round(this.mSize);
	}

	/**
	 * Estimates 0.55 × size per character; AndEngine's Font measures the typeface's actual glyphs.
	 */
	public int getStringWidth(final String pText) {
		return Math.round(0.55f * this.mSize * pText.length());
	}
}
