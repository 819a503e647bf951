/*
 * Finishes level 0 in several ways and checks the completed popup: its level number and lit stars,
 * the stars stored in LevelProgressionManager and shown on level selection, and the share buttons.
 * It also covers retry and next level, and that the completion check and the popup are each
 * scheduled once, even across a pause.
 */
package com.lorrolix.bunnyshooter.popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import com.lorrolix.bunnyshooter.BunnyShooterActivity;
import com.lorrolix.bunnyshooter.LevelRun;
import com.lorrolix.bunnyshooter.R;
import com.lorrolix.bunnyshooter.Twitter;
import com.lorrolix.bunnyshooter.gamePersistence.LevelProgressionManager;
import com.lorrolix.bunnyshooter.gamePersistence.StorageManager;
import com.lorrolix.bunnyshooter.scenes.LevelSelectionScene;

public class LevelCompletedPopUpTest extends LevelRun {

	@Test
	public void shootingEveryBunnyShowsLevelAndStarsStoresThemAndOpensTheNextLevel() {
		startLevel(0);
		cmd("drag 278 295 178 300");
		cmd("wait 4");
		assertTrue(popup() instanceof LevelCompletedPopUp);
		assertEquals(1, count(popup(), "levelnum1.png", -1));
		assertEquals(3, count(popup(), "scorestar.png", 1));
		// getStarsForLevel takes the level index first and the world index second, both counted
		// from 0.
		assertEquals(3, LevelProgressionManager.getStarsForLevel(0, 0));

		tapAt(142, 260);
		cmd("wait 2");
		assertTrue(scene() instanceof LevelSelectionScene);
		assertEquals(3, count(scene(), "score_star.png", 1));
		assertFalse(LevelProgressionManager.isLevelLocked(1, 0));
		// With level 0 finished, only it and level 1 lose their lock, which leaves 58 locked
		// buttons.
		assertEquals(58, count(scene(), "lock.png", -1));
	}

	@Test
	public void shareButtonsShareTheResult() {
		startLevel(0);
		killBunnies();
		tapAt(34, 174);
		String result = Uri.encode("I just got 3 stars on level 1 of World 1");
		// The share dialog is detected through its log line, which must carry the URL-encoded
		// result text after &t=.
		assertTrue(ShadowLog.getLogsForTag("").stream().anyMatch(l -> l.msg.contains("/api/fb/facebook.php?") && l.msg.contains("&t=" + result)));
		tapAt(34, 234);
		Twitter tweet = (Twitter) ShadowDialog.getLatestDialog();
		assertTrue(tweet.isShowing());
		assertTrue(shadowOf((WebView) tweet.findViewById(R.id.webview)).getLastLoadedUrl().contains(result));
		// Back closes the tweet dialog and must leave the completed popup in place beneath it.
		cmd("back");
		assertFalse(tweet.isShowing());
		assertTrue(popup() instanceof LevelCompletedPopUp);
	}

	@Test
	public void starsAreOnePlusArrowsLeftLitLeftToRight() {
		startLevel(0);
		cmd("drag 278 295 378 295");
		cmd("drag 278 295 378 295");
		killBunnies();
		// Two arrows spent before the kill leave 2 stars lit and 1 unlit, against 3 lit after the
		// single killing shot in the first test.
		assertEquals(2, count(popup(), "scorestar.png", 1));
		assertEquals(1, count(popup(), "scorestar.png", 0));
		assertEquals(2, LevelProgressionManager.getStarsForLevel(0, 0));
	}

	@Test
	public void retryRebuildsTheLevelAndNextLevelLoadsTheOneAfter() {
		startLevel(0);
		// DeadBunnies is read before the kill so that the check is relative: one kill adds exactly
		// one, and the retry does not take it back.
		int dead = StorageManager.getInstance().getInt("DeadBunnies");
		killBunnies();
		tapAt(240, 260);
		cmd("wait 1");
		assertNull(popup());
		assertEquals(1, level().bunnyList.size());
		assertEquals(3, hud().remainingArrows());
		assertEquals(dead + 1, StorageManager.getInstance().getInt("DeadBunnies"));

		killBunnies();
		tapAt(338, 260);
		cmd("wait 1");
		assertNull(popup());
		// getLevel counts from 1 while menuLevel counts from 0, so the level after level 1 gives 2
		// and 1.
		assertEquals(2, level().getLevel());
		assertEquals(1, BunnyShooterActivity.menuLevel);
		assertEquals(1, level().bunnyList.size());
	}

	/** The update handlers registered on the level's scene. */
	private int handlers() throws Exception {
		// Reads AndEngine Entity's private mUpdateHandlers list by reflection and returns its
		// size, so the test can see handlers being added.
		Field f = Entity.class.getDeclaredField("mUpdateHandlers");
		f.setAccessible(true);
		return ((List<?>) f.get(level())).size();
	}

	@Test
	public void theGameOverCheckAndThePopupAreScheduledOnceAndThePopupComesBackAfterAPause() throws Exception {
		startLevel(0);
		int handlers = handlers();
		cmd("wait 5");
		// While bunnies are alive, five waits add no handler, so the completion check is not
		// registered again on every frame.
		assertEquals(handlers, handlers());
		level().bunnyList.get(0).die();
		cmd("wait 1");
		// The last death adds exactly one handler, which brings up the popup a wait later.
		assertEquals(handlers + 1, handlers());
		cmd("wait 1");
		assertTrue(popup() instanceof LevelCompletedPopUp);

		// Back over the completed popup opens the pause popup, and continuing must bring the
		// completed popup back.
		cmd("back");
		assertTrue(popup() instanceof PausePopup);
		tapAt(332, 245);
		cmd("wait 2");
		assertTrue(popup() instanceof LevelCompletedPopUp);
	}
}
