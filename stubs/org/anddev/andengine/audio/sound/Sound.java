// Stands in for AndEngine GLES1's Sound: plays nothing.
package org.anddev.andengine.audio.sound;

import org.anddev.andengine.audio.BaseAudioEntity;

public class Sound extends BaseAudioEntity {
	public void play() {
	}
}
