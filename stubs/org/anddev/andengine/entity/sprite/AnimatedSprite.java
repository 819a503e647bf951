// Stands in for AndEngine GLES1's AnimatedSprite: steps through tiles on the update clock.
package org.anddev.andengine.entity.sprite;

import java.util.Arrays;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends TiledSprite {
	private static final int LOOP_CONTINUOUS = -1;

	private boolean mAnimationRunning;
	private long[] mFrameDurations;
	private int[] mFrames;
	private int mCurrentFrame;
	private float mFrameMillisElapsed;
	private int mLoopsRemaining;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
	}

	public AnimatedSprite(final float pX, final float pY, final float pTileWidth, final float pTileHeight, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
	}

	public AnimatedSprite animate(final long pFrameDurationEach) {
		return this.animate(pFrameDurationEach, true);
	}

	public AnimatedSprite animate(final long pFrameDurationEach, final boolean pLoop) {
		return this.animate(pFrameDurationEach, pLoop, null);
	}

	public AnimatedSprite animate(final long pFrameDurationEach, final boolean pLoop, final IAnimationListener pAnimationListener) {
		return this.animate(pFrameDurationEach, pLoop ? LOOP_CONTINUOUS : 0, pAnimationListener);
	}

	/** Plays all tiles pLoopCount + 1 times (-1: forever). */
	public AnimatedSprite animate(final long pFrameDurationEach, final int pLoopCount, final IAnimationListener pAnimationListener) {
		final long[] frameDurations = new long[this.getTextureRegion().getTileCount()];
		Arrays.fill(frameDurations, pFrameDurationEach);
		return this.animate(frameDurations, null, pLoopCount, pAnimationListener);
	}

	public AnimatedSprite animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount) {
		return this.animate(pFrameDurations, pFrames, pLoopCount, null);
	}

	private AnimatedSprite animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount, final IAnimationListener pAnimationListener) {
		// When pFrames is given, this stub does not check its length against pFrameDurations;
		// AndEngine's AnimatedSprite throws IllegalArgumentException when the two lengths differ.
		this.mFrameDurations = pFrameDurations;
		this.mFrames = pFrames;
		this.mLoopsRemaining = pLoopCount;
		this.mAnimationListener = pAnimationListener;
		this.mCurrentFrame = 0;
		this.mFrameMillisElapsed = 0;
		this.mAnimationRunning = true;
		this.showCurrentFrame();
		return this;
	}

	public boolean isAnimationRunning() {
		return this.mAnimationRunning;
	}

	public void stopAnimation() {
		this.mAnimationRunning = false;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if(!this.mAnimationRunning) {
			return;
		}
		this.mFrameMillisElapsed += pSecondsElapsed * 1000;
		while(this.mFrameMillisElapsed >= this.mFrameDurations[this.mCurrentFrame]) {
			this.mFrameMillisElapsed -= this.mFrameDurations[this.mCurrentFrame];
			if(++this.mCurrentFrame == this.mFrameDurations.length) {
				if(this.mLoopsRemaining == 0) {
					this.mAnimationRunning = false;
					if(this.mAnimationListener != null) {
						this.mAnimationListener.onAnimationEnd(this);
					}
					return;
				}
				if(this.mLoopsRemaining > 0) {
					this.mLoopsRemaining--;
				}
				this.mCurrentFrame = 0;
			}
		}
		this.showCurrentFrame();
	}

	private void showCurrentFrame() {
		this.setCurrentTileIndex(this.mFrames == null ? this.mCurrentFrame : this.mFrames[this.mCurrentFrame]);
	}

	public interface IAnimationListener {
		void onAnimationEnd(AnimatedSprite pAnimatedSprite);
	}
}
