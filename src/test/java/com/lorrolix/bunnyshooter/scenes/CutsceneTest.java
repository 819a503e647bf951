/*
 * Checks where a level button leads. With level 1 starred, level 2 loads straight through Loading,
 * while level 1 first plays the intro1 cutscene. Finishing the last level of world index 1 plays
 * end2 with its star count before level selection.
 */
package com.lorrolix.bunnyshooter.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.lorrolix.bunnyshooter.BunnyShooterActivity;
import com.lorrolix.bunnyshooter.LevelRun;
import com.lorrolix.bunnyshooter.gamePersistence.LevelProgressionManager;

public class CutsceneTest extends LevelRun {

	@Test
	public void laterLevelsGoStraightToLoadingAndLevelOneThroughTheIntro() {
		// setStarsForLevel takes the level index, then the world index, both from 0, then the
		// stars.
		LevelProgressionManager.setStarsForLevel(0, 0, 1);
		toLevelSelect();
		tapAt(140, 90);
		cmd("wait 0.05");
		assertTrue(scene() instanceof Loading);
		cmd("wait 1");
		assertEquals(2, level().getLevel());

		// Back pauses the level, and the pause popup's menu button returns to level selection.
		cmd("back");
		tapAt(234, 245);
		cmd("wait 1");
		tapAt(60, 90);
		cmd("wait 1");
		assertEquals(Cutscene.CutsceneType.intro1, ((Cutscene) scene()).getType());
		cmd("tap 400 240");
		cmd("wait 0.05");
		assertTrue(scene() instanceof Loading);
		cmd("wait 1");
		assertEquals(1, level().getLevel());
	}

	@Test
	public void afterLevel60TheWorldsEndingShowsItsStarsThenLevelSelect() {
		LevelProgressionManager.setStarsForLevel(59, 0, 2);
		LevelProgressionManager.setStarsForLevel(10, 1, 3);
		// World index 1 holds 3 + 1 stars before the run; with 3 more for finishing level 60, the
		// ending shows the 7 checked below.
		LevelProgressionManager.setStarsForLevel(58, 1, 1);
		toLevelSelect();
		tapAt(513, 115);
		cmd("wait 1");
		// Three page drags, each followed by a wait so the page settles, bring level 60 into
		// reach.
		for (int i = 0; i < 3; i++) {
			cmd("drag 600 200 200 200");
			cmd("wait 1");
		}
		tapAt(380, 218);
		cmd("wait 2");
		assertEquals(60, level().getLevel());
		assertEquals(1, BunnyShooterActivity.menuWorld);

		killBunnies();
		tapAt(338, 260);
		cmd("wait 3");
		assertEquals(Cutscene.CutsceneType.end2, ((Cutscene) scene()).getType());
		assertEquals(1, count(scene(), "levelnum7.png", -1));
		cmd("tap 400 240");
		cmd("wait 6");
		assertTrue(scene() instanceof LevelSelectionScene);
	}
}
