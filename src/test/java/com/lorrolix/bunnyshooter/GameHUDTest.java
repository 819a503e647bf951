/*
 * Checks the retry and skip buttons in level 0 of world 0, and what a skip stores and unlocks.
 */
package com.lorrolix.bunnyshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.lorrolix.bunnyshooter.gamePersistence.LevelProgressionManager;
import com.lorrolix.bunnyshooter.gamePersistence.StorageManager;
import com.lorrolix.bunnyshooter.scenes.ShopRingScene;

public class GameHUDTest extends LevelRun {

	@Test
	public void retryRebuildsTheLevel() {
		startLevel(0);
		// This drag shoots one arrow, leaving 2 of 3. Retry must bring back all three arrows and
		// the one bunny.
		cmd("drag 278 295 378 295");
		cmd("wait 1");
		assertEquals(2, hud().remainingArrows());
		tapAt(27, 27);
		cmd("wait 0.5");
		assertEquals(3, hud().remainingArrows());
		assertEquals(1, level().bunnyList.size());
	}

	@Test
	public void skipWithoutRingsOpensTheRingShop() {
		startLevel(0);
		tapAt(496, 283);
		cmd("wait 1");
		assertTrue(scene() instanceof ShopRingScene);
	}

	@Test
	public void skipWithARingStoresItBombsOnTapScoresNoStarsAndOpensTheNextLevel() {
		// With 2 skips stored, a skip spends one, records "skip;0;0", turns on doom mode and
		// unlocks level 1. A later tap drops one bomb, and the level then ends with no stars
		// stored or shown.
		StorageManager.getInstance().setInt("Skips", 2);
		startLevel(0);
		tapAt(496, 283);
		assertTrue(StorageManager.getInstance().getBoolean("skip;0;0"));
		assertTrue(level().getDoomMode());
		assertEquals(1, StorageManager.getInstance().getInt("Skips"));
		assertFalse(LevelProgressionManager.isLevelLocked(1, 0));

		cmd("tap 400 100");
		cmd("wait 0.1");
		assertEquals(1, count(scene(), "bomb_boom.png", -1));
		killBunnies();
		assertEquals(0, count(popup(), "scorestar.png", 1));
		assertEquals(0, LevelProgressionManager.getStarsForLevel(0, 0));
	}
}
