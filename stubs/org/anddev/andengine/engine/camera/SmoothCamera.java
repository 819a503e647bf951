// Stands in for AndEngine GLES1's SmoothCamera: centre and zoom move toward their targets at capped rates.
package org.anddev.andengine.engine.camera;

public class SmoothCamera extends ZoomCamera {
	private float mMaxVelocityX;
	private float mMaxVelocityY;
	private float mMaxZoomFactorChange;
	private float mTargetCenterX;
	private float mTargetCenterY;
	private float mTargetZoomFactor = 1;

	public SmoothCamera(final float pX, final float pY, final float pWidth, final float pHeight, final float pMaxVelocityX, final float pMaxVelocityY, final float pMaxZoomFactorChange) {
		super(pX, pY, pWidth, pHeight);
		this.mMaxVelocityX = pMaxVelocityX;
		this.mMaxVelocityY = pMaxVelocityY;
		this.mMaxZoomFactorChange = pMaxZoomFactorChange;
		this.mTargetCenterX = this.getCenterX();
		this.mTargetCenterY = this.getCenterY();
	}

	public void setMaxVelocity(final float pMaxVelocityX, final float pMaxVelocityY) {
		this.mMaxVelocityX = pMaxVelocityX;
		this.mMaxVelocityY = pMaxVelocityY;
	}

	public void setMaxVelocityX(final float pMaxVelocityX) {
		this.mMaxVelocityX = pMaxVelocityX;
	}

	public void setMaxVelocityY(final float pMaxVelocityY) {
		this.mMaxVelocityY = pMaxVelocityY;
	}

	public void setMaxZoomFactorChange(final float pMaxZoomFactorChange) {
		this.mMaxZoomFactorChange = pMaxZoomFactorChange;
	}

	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		this.mTargetCenterX = pCenterX;
		this.mTargetCenterY = pCenterY;
	}

	@Override
	public void setZoomFactor(final float pZoomFactor) {
		this.mTargetZoomFactor = pZoomFactor;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		final float centerX = this.getCenterX();
		final float centerY = this.getCenterY();
		super.setCenter(centerX + cap(this.mTargetCenterX - centerX, this.mMaxVelocityX * pSecondsElapsed), centerY + cap(this.mTargetCenterY - centerY, this.mMaxVelocityY * pSecondsElapsed));
		final float zoomFactor = this.getZoomFactor();
		super.setZoomFactor(zoomFactor + cap(this.mTargetZoomFactor - zoomFactor, this.mMaxZoomFactorChange * pSecondsElapsed));
	}

	private static float cap(final float pValue, final float pMax) {
		return Math.max(-pMax, Math.min(pMax, pValue));
	}
}
