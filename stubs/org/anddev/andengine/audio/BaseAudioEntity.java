// Stands in for AndEngine GLES1's BaseAudioEntity: keeps the volume only.
package org.anddev.andengine.audio;

public abstract class BaseAudioEntity {
	protected float mVolume = 1;

	public void setVolume(final float pVolume) {
		this.mVolume = pVolume;
	}
}
