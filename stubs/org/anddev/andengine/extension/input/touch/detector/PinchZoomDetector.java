// Stands in for AndEngine GLES1's multitouch extension: PinchZoomDetector, from two-pointer MotionEvents.
package org.anddev.andengine.extension.input.touch.detector;

import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.BaseDetector;

import android.view.MotionEvent;

public class PinchZoomDetector extends BaseDetector {
	private static final float TRIGGER_PINCHZOOM_MINIMUM_DISTANCE = 10;

	private final IPinchZoomDetectorListener mPinchZoomDetectorListener;
	private float mInitialDistance;
	private float mCurrentDistance;
	private boolean mPinchZooming;

	public PinchZoomDetector(final IPinchZoomDetectorListener pPinchZoomDetectorListener) throws MultiTouchException {
		// This stub never throws MultiTouchException, unlike AndEngine's detector, which throws it
		// when the Android version cannot support multitouch.
		this.mPinchZoomDetectorListener = pPinchZoomDetectorListener;
	}

	public boolean isZooming() {
		return this.mPinchZooming;
	}

	@Override
	protected boolean onManagedTouchEvent(final TouchEvent pTouchEvent) {
		final MotionEvent motionEvent = pTouchEvent.getMotionEvent();
		switch(motionEvent.getActionMasked()) {
			case MotionEvent.ACTION_POINTER_DOWN:
				if(!this.mPinchZooming && motionEvent.getPointerCount() == 2) {
					this.mInitialDistance = distance(motionEvent);
					this.mCurrentDistance = this.mInitialDistance;
					if(this.mInitialDistance > TRIGGER_PINCHZOOM_MINIMUM_DISTANCE) {
						this.mPinchZooming = true;
						this.mPinchZoomDetectorListener.onPinchZoomStarted(this, pTouchEvent);
					}
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				if(this.mPinchZooming) {
					this.mCurrentDistance = distance(motionEvent);
					this.mPinchZoomDetectorListener.onPinchZoom(this, pTouchEvent, this.mCurrentDistance / this.mInitialDistance);
				}
				return true;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if(this.mPinchZooming) {
					this.mPinchZooming = false;
					this.mPinchZoomDetectorListener.onPinchZoomFinished(this, pTouchEvent, this.mCurrentDistance / this.mInitialDistance);
				}
				return true;
			default:
				return false;
		}
	}

	private static float distance(final MotionEvent pMotionEvent) {
		return (float) Math.hypot(pMotionEvent.getX(0) - pMotionEvent.getX(1), pMotionEvent.getY(0) - pMotionEvent.getY(1));
	}

	public interface IPinchZoomDetectorListener {
		void onPinchZoomStarted(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent);

		void onPinchZoom(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor);

		void onPinchZoomFinished(PinchZoomDetector pPinchZoomDetector, TouchEvent pTouchEvent, float pZoomFactor);
	}
}
