/*
 * Walks level selection with level 0 starred. It covers the lock and star counts, paging by drag,
 * the world 2 tab whose buy dialog's yes does not grant the world, the coming-soon tab shown in
 * the HUD, and the back button to the main menu.
 */
package com.lorrolix.bunnyshooter.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.lorrolix.bunnyshooter.LevelRun;
import com.lorrolix.bunnyshooter.gamePersistence.LevelProgressionManager;
import com.lorrolix.bunnyshooter.gamePersistence.StorageManager;

public class LevelSelectionSceneTest extends LevelRun {

	@Test
	public void pagesLocksStarsWorldTabsAndBack() {
		LevelProgressionManager.setStarsForLevel(0, 0, 2);
		toLevelSelect();
		assertTrue(scene() instanceof LevelSelectionScene);
		assertEquals(58, count(scene(), "lock.png", -1));
		assertEquals(2, count(scene(), "score_star.png", 1));

		cmd("drag 600 200 200 200");
		cmd("wait 1");
		// A page is 533 wide: the first page centres the camera at 266 and the next at 266 + 533 =
		// 799, within 1.
		assertEquals(266 + 533, activity.getCamera().getCenterX(), 1);
		cmd("drag 200 200 600 200");
		cmd("wait 1");
		assertEquals(266, activity.getCamera().getCenterX(), 1);

		tapAt(513, 115);
		cmd("wait 1");
		// The world 2 tab shows all 60 of its levels locked.
		assertEquals(60, count(scene(), "lock.png", -1));
		assertEquals("Buy World 2!!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		cmd("dialog yes");
		assertFalse(StorageManager.getInstance().getBoolean("hasWorld2"));

		tapAt(513, 265);
		cmd("wait 1");
		assertEquals(1, count(activity.getCamera().getHUD(), "BG_Coming-Soon.png", -1));

		tapAt(33, 25);
		cmd("wait 1");
		assertTrue(scene() instanceof MainMenuScene);
	}
}
