// Stands in for AndEngine GLES1's BaseDurationModifier: runs for a fixed duration.
package org.anddev.andengine.util.modifier;

public abstract class BaseDurationModifier<T> extends BaseModifier<T> {
	protected final float mDuration;
	private float mSecondsElapsed;

	public BaseDurationModifier(final float pDuration, final IModifierListener<T> pModifierListener) {
		super(pModifierListener);
		this.mDuration = pDuration;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final T pItem) {
		if(this.mFinished) {
			return 0;
		}
		if(!this.mStarted) {
			this.onModifierStarted(pItem);
		}
		final float step = Math.min(this.mDuration - this.mSecondsElapsed, pSecondsElapsed);
		this.mSecondsElapsed += step;
		// This stub passes the fraction done, from 0 to 1; AndEngine's BaseDurationModifier passes
		// the seconds of this step.
		this.onManagedUpdate(this.mDuration == 0 ? 1 : this.mSecondsElapsed / this.mDuration, pItem);
		if(this.mSecondsElapsed >= this.mDuration) {
			this.onModifierFinished(pItem);
		}
		return step;
	}

	@Override
	public void reset() {
		super.reset();
		this.mSecondsElapsed = 0;
	}

	/** pPercentageDone runs from 0 to 1. */
	protected abstract void onManagedUpdate(float pPercentageDone, T pItem);
}
