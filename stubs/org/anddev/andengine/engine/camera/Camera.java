// Stands in for AndEngine GLES1's Camera: the visible part of the scene, and its HUD.
package org.anddev.andengine.engine.camera;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.input.touch.TouchEvent;

public class Camera {
	private float mCenterX;
	private float mCenterY;
	private final float mWidth;
	private final float mHeight;
	private HUD mHUD;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mCenterX = pX + pWidth / 2;
		this.mCenterY = pY + pHeight / 2;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getCenterX() {
		return this.mCenterX;
	}

	public float getCenterY() {
		return this.mCenterY;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		this.mCenterX = pCenterX;
		this.mCenterY = pCenterY;
	}

	public void offsetCenter(final float pX, final float pY) {
		this.setCenter(this.getCenterX() + pX, this.getCenterY() + pY);
	}

	public HUD getHUD() {
		return this.mHUD;
	}

	public void setHUD(final HUD pHUD) {
		this.mHUD = pHUD;
		if(pHUD != null) {
			pHUD.setCamera(this);
		}
	}

	public void onUpdate(final float pSecondsElapsed) {
		if(this.mHUD != null) {
			this.mHUD.onUpdate(pSecondsElapsed);
		}
	}

	public void convertSurfaceToSceneTouchEvent(final TouchEvent pTouchEvent, final int pSurfaceWidth, final int pSurfaceHeight) {
		pTouchEvent.set(this.getCenterX() + (pTouchEvent.getX() / pSurfaceWidth - 0.5f) * this.getWidth(), this.getCenterY() + (pTouchEvent.getY() / pSurfaceHeight - 0.5f) * this.getHeight());
	}

	/** From scene coordinates to the unzoomed camera's own (0..width, 0..height). */
	public void convertSceneToCameraSceneTouchEvent(final TouchEvent pTouchEvent) {
		pTouchEvent.set((pTouchEvent.getX() - this.getCenterX()) * this.mWidth / this.getWidth() + this.mWidth / 2, (pTouchEvent.getY() - this.getCenterY()) * this.mHeight / this.getHeight() + this.mHeight / 2);
	}

	public void convertCameraSceneToSceneTouchEvent(final TouchEvent pTouchEvent) {
		pTouchEvent.set(this.getCenterX() + (pTouchEvent.getX() - this.mWidth / 2) * this.getWidth() / this.mWidth, this.getCenterY() + (pTouchEvent.getY() - this.mHeight / 2) * this.getHeight() / this.mHeight);
	}
}
