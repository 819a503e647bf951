// Stands in for AndEngine GLES1's value-span entity modifiers: moves values from one set to another.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.BaseDurationModifier;

public abstract class ValueSpanEntityModifier extends BaseDurationModifier<IEntity> implements IEntityModifier {
	protected final float[] mFrom;
	protected final float[] mTo;

	public ValueSpanEntityModifier(final float pDuration, final IEntityModifierListener pListener, final float[] pFrom, final float[] pTo) {
		super(pDuration, pListener);
		this.mFrom = pFrom;
		this.mTo = pTo;
	}

	@Override
	protected void onManagedUpdate(final float pPercentageDone, final IEntity pEntity) {
		final float[] values = new float[this.mFrom.length];
		for(int i = 0; i < values.length; i++) {
			values[i] = this.mFrom[i] + (this.mTo[i] - this.mFrom[i]) * pPercentageDone;
		}
		this.onSetValues(pEntity, values);
	}

	protected abstract void onSetValues(IEntity pEntity, float[] pValues);
}
