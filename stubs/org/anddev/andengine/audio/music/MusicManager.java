// Stands in for AndEngine GLES1's MusicManager.
package org.anddev.andengine.audio.music;

import org.anddev.andengine.audio.BaseAudioManager;

public class MusicManager extends BaseAudioManager {
}
