// Stands in for AndEngine GLES1's ITouchController: turns a surface MotionEvent into TouchEvents for the engine.
package org.anddev.andengine.input.touch.controller;

import org.anddev.andengine.engine.Engine;

import android.view.MotionEvent;

public interface ITouchController {
	boolean onHandleMotionEvent(MotionEvent pMotionEvent, Engine pEngine);
}
