/*
 * Pauses level 0 right after a shot and checks that the pause popup holds the level still. It also
 * checks that the sound toggle stores soundMute and zeroes the music volume, that continue resumes
 * play, that back pauses again and that the menu button leaves for level selection.
 */
package com.lorrolix.bunnyshooter.popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.lorrolix.bunnyshooter.LevelRun;
import com.lorrolix.bunnyshooter.gamePersistence.StorageManager;
import com.lorrolix.bunnyshooter.scenes.LevelSelectionScene;

public class PausePopupTest extends LevelRun {

	@Test
	public void pauseStopsTheLevelSoundToggleIsStoredContinueResumesBackPausesMenuLeaves() {
		startLevel(0);
		cmd("drag 278 295 178 300");
		tapAt(506, 27);
		cmd("wait 3");
		assertTrue(popup() instanceof PausePopup);
		// The shot bunny is still present while paused and is gone only after continuing.
		assertEquals(1, level().bunnyList.size());

		tapAt(136, 245);
		assertTrue(StorageManager.getInstance().getBoolean("soundMute"));
		assertEquals(0, activity.getMusicManager().getMasterVolume(), 0);

		tapAt(332, 245);
		cmd("wait 3");
		assertEquals(0, level().bunnyList.size());

		cmd("back");
		assertTrue(popup() instanceof PausePopup);
		tapAt(234, 245);
		cmd("wait 1");
		assertTrue(scene() instanceof LevelSelectionScene);
	}
}
