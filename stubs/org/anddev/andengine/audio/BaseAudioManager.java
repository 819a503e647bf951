// Stands in for AndEngine GLES1's BaseAudioManager: keeps the master volume only.
package org.anddev.andengine.audio;

public abstract class BaseAudioManager {
	protected float mMasterVolume = 1;

	public float getMasterVolume() {
		return this.mMasterVolume;
	}

	/**
	 * Only stored here; AndEngine also passes the new master volume on to every entity it manages.
	 */
	public void setMasterVolume(final float pMasterVolume) {
		this.mMasterVolume = pMasterVolume;
	}
}
