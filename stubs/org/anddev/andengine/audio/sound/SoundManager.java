// Stands in for AndEngine GLES1's SoundManager.
package org.anddev.andengine.audio.sound;

import org.anddev.andengine.audio.BaseAudioManager;

public class SoundManager extends BaseAudioManager {
	/**
	 * The argument is ignored; AndEngine sizes its SoundPool's streams with it.
	 */
	public SoundManager(final int pMaxSimultaneousStreams) {
	}
}
