// Stands in for AndEngine GLES1's Music: keeps playing and looping state, plays nothing.
package org.anddev.andengine.audio.music;

import org.anddev.andengine.audio.BaseAudioEntity;

public class Music extends BaseAudioEntity {
	private boolean mPlaying;
	private boolean mLooping;

	public boolean isPlaying() {
		return this.mPlaying;
	}

	public void play() {
		this.mPlaying = true;
	}

	public void resume() {
		this.mPlaying = true;
	}

	public void pause() {
		this.mPlaying = false;
	}

	public void stop() {
		this.mPlaying = false;
	}

	/**
	 * Ignored here; AndEngine's Music seeks its MediaPlayer.
	 */
	public void seekTo(final int pMilliseconds) {
	}

	public void setLooping(final boolean pLooping) {
		this.mLooping = pLooping;
	}
}
