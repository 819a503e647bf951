// Stands in for AndEngine GLES1's FadeOutModifier.
package org.anddev.andengine.entity.modifier;

public class FadeOutModifier extends AlphaModifier {
	public FadeOutModifier(final float pDuration) {
		this(pDuration, null);
	}

	public FadeOutModifier(final float pDuration, final IEntityModifierListener pListener) {
		super(pDuration, 1, 0, pListener);
	}

	@Override
	public FadeOutModifier deepCopy() {
		return new FadeOutModifier(this.mDuration);
	}
}
