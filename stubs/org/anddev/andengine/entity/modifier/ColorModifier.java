// Stands in for AndEngine GLES1's ColorModifier.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class ColorModifier extends ValueSpanEntityModifier {
	public ColorModifier(final float pDuration, final float pFromRed, final float pToRed, final float pFromGreen, final float pToGreen, final float pFromBlue, final float pToBlue) {
		super(pDuration, null, new float[] { pFromRed, pFromGreen, pFromBlue }, new float[] { pToRed, pToGreen, pToBlue });
	}

	@Override
	protected void onSetValues(final IEntity pEntity, final float[] pValues) {
		pEntity.setColor(pValues[0], pValues[1], pValues[2]);
	}

	public ColorModifier deepCopy() {
		return new ColorModifier(this.mDuration, this.mFrom[0], this.mTo[0], this.mFrom[1], this.mTo[1], this.mFrom[2], this.mTo[2]);
	}
}
