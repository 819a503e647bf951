// Stands in for AndEngine GLES1's single-touch controller: one TouchEvent per MotionEvent, at the first pointer.
package org.anddev.andengine.input.touch.controller;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.input.touch.TouchEvent;

import android.view.MotionEvent;

public class SingleTouchController implements ITouchController {
	@Override
	public boolean onHandleMotionEvent(final MotionEvent pMotionEvent, final Engine pEngine) {
		return pEngine.onTouchEvent(new TouchEvent(pMotionEvent.getX(), pMotionEvent.getY(), pMotionEvent.getActionMasked(), pMotionEvent.getPointerId(0), pMotionEvent));
	}
}
