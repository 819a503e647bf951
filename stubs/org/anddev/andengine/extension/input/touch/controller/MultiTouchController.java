// Stands in for AndEngine GLES1's multitouch extension: one TouchEvent per pointer that changed.
package org.anddev.andengine.extension.input.touch.controller;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.controller.ITouchController;

import android.view.MotionEvent;

public class MultiTouchController implements ITouchController {
	/**
	 * This stub never throws, unlike AndEngine, which throws MultiTouchException when the Android
	 * version does not support multitouch.
	 */
	public MultiTouchController() throws MultiTouchException {
	}

	@Override
	public boolean onHandleMotionEvent(final MotionEvent pMotionEvent, final Engine pEngine) {
		final int action = pMotionEvent.getActionMasked();
		if(action == MotionEvent.ACTION_MOVE) {
			boolean handled = false;
			for(int i = 0; i < pMotionEvent.getPointerCount(); i++) {
				handled |= this.fire(pMotionEvent, i, action, pEngine);
			}
			return handled;
		}
		final int pointerAction = action == MotionEvent.ACTION_POINTER_DOWN ? MotionEvent.ACTION_DOWN : action == MotionEvent.ACTION_POINTER_UP ? MotionEvent.ACTION_UP : action;
		return this.fire(pMotionEvent, pMotionEvent.getActionIndex(), pointerAction, pEngine);
	}

	private boolean fire(final MotionEvent pMotionEvent, final int pPointerIndex, final int pAction, final Engine pEngine) {
		return pEngine.onTouchEvent(new TouchEvent(pMotionEvent.getX(pPointerIndex), pMotionEvent.getY(pPointerIndex), pAction, pMotionEvent.getPointerId(pPointerIndex), pMotionEvent));
	}
}
