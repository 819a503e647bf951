// Stands in for AndEngine GLES1's ScrollDetector: reports moves of one pointer once it has gone 10 px.
package org.anddev.andengine.input.touch.detector;

import org.anddev.andengine.input.touch.TouchEvent;

public class ScrollDetector extends BaseDetector {
	private static final float TRIGGER_SCROLL_MINIMUM_DISTANCE = 10;

	private final IScrollDetectorListener mScrollDetectorListener;
	private int mPointerID = -1;
	private boolean mTriggered;
	private float mLastX;
	private float mLastY;

	public ScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
		this.mScrollDetectorListener = pScrollDetectorListener;
	}

	@Override
	protected boolean onManagedTouchEvent(final TouchEvent pTouchEvent) {
		final float x = this.getX(pTouchEvent);
		final float y = this.getY(pTouchEvent);
		if(pTouchEvent.isActionDown()) {
			this.mPointerID = pTouchEvent.getPointerID();
			this.mLastX = x;
			this.mLastY = y;
			this.mTriggered = false;
			return true;
		}
		if((pTouchEvent.isActionMove() || pTouchEvent.isActionUp()) && pTouchEvent.getPointerID() == this.mPointerID) {
			final float distanceX = x - this.mLastX;
			final float distanceY = y - this.mLastY;
			if(this.mTriggered || Math.abs(distanceX) > TRIGGER_SCROLL_MINIMUM_DISTANCE || Math.abs(distanceY) > TRIGGER_SCROLL_MINIMUM_DISTANCE) {
				this.mTriggered = true;
				this.mScrollDetectorListener.onScroll(this, pTouchEvent, distanceX, distanceY);
				this.mLastX = x;
				this.mLastY = y;
			}
			if(pTouchEvent.isActionUp()) {
				this.mPointerID = -1;
			}
			return true;
		}
		return false;
	}

	protected float getX(final TouchEvent pTouchEvent) {
		return pTouchEvent.getX();
	}

	protected float getY(final TouchEvent pTouchEvent) {
		return pTouchEvent.getY();
	}

	public interface IScrollDetectorListener {
		void onScroll(ScrollDetector pScollDetector, TouchEvent pTouchEvent, float pDistanceX, float pDistanceY);
	}
}
