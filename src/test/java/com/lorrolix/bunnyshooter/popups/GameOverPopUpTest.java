/*
 * Empties level 0 with three drags, then checks that the game-over popup comes only after a delay
 * and shows level number 1. It also checks that retry restores three arrows and one bunny, and
 * that the other button opens level selection.
 */
package com.lorrolix.bunnyshooter.popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;

import com.lorrolix.bunnyshooter.LevelRun;
import com.lorrolix.bunnyshooter.scenes.LevelSelectionScene;

public class GameOverPopUpTest extends LevelRun {

	@Test
	public void spendingEveryArrowShowsGameOverRetryRebuildsMenuGoesToLevelSelect() {
		startLevel(0);
		for (int i = 0; i < 3; i++)
			cmd("drag 278 295 378 295");
		cmd("wait 20");
		assertNull(popup());
		cmd("wait 12");
		assertTrue(popup() instanceof GameOverPopUp);
		assertEquals(1, count(popup(), "levelnum1.png", -1));

		tapAt(240, 245);
		cmd("wait 1");
		assertNull(popup());
		assertEquals(3, hud().remainingArrows());
		assertEquals(1, level().bunnyList.size());

		Bundle b = new Bundle();
		b.putInt("level", 0);
		// A fresh popup is shown by hand, with the level index in a Bundle, so its second button
		// can be tried without replaying the level.
		scene().showPopUp(GamePopUpFactory.getInstance().create("GameOver"), b);
		tapAt(142, 245);
		cmd("wait 1");
		assertTrue(scene() instanceof LevelSelectionScene);
	}
}
