/*
 * Drives the activity from launch: the splash timing, the quit dialog on back, and the pause popup
 * after a pause and resume. It also covers the interstitial log under showAds, the camera size for
 * a given screen, and the settings restored after recreation.
 */
package com.lorrolix.bunnyshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import com.lorrolix.bunnyshooter.gamePersistence.StorageManager;
import com.lorrolix.bunnyshooter.popups.PausePopup;
import com.lorrolix.bunnyshooter.scenes.GameSceneManager;
import com.lorrolix.bunnyshooter.scenes.GameplayScene;
import com.lorrolix.bunnyshooter.scenes.MainMenuScene;

public class BunnyShooterActivityTest extends LevelRun {

	/**
	 * Returns the asset path of the current scene's first child, which must be a Sprite during the
	 * splashes.
	 */
	private String splashImage() {
		return ((Sprite) scene().getChild(0)).getTextureRegion().getAssetPath();
	}

	@Test
	public void launchShowsLogoSplashThenGameSplashThenMainMenu() {
		// The logo splash shows at 1 s, the game splash at 2.5 s, and the main menu by 4.5 s.
		cmd("wait 1");
		assertEquals("gfx/splash_bcfg.png", splashImage());
		cmd("wait 1.5");
		assertEquals("gfx/splash.png", splashImage());
		cmd("wait 2");
		assertTrue(scene() instanceof MainMenuScene);
	}

	@Test
	public void backOnMainMenuAsksBeforeQuitting() {
		cmd("wait 5");
		cmd("back");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		cmd("dialog no");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(activity.isFinishing());
		cmd("back");
		cmd("dialog yes");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pausingTheActivityInGameplayShowsThePausePopup() {
		startLevel(0);
		assertTrue(scene() instanceof GameplayScene);
		assertNull(scene().getChildScene());
		cmd("pause");
		cmd("resume");
		assertTrue(scene().getChildScene() instanceof PausePopup);
	}

	@Test
	public void pauseMenuShowsTheInterstitialOnlyWhileAdsAreOn() {
		startLevel(0);
		cmd("tap 759 40");
		// The BCFGAds log lines are counted before the tap, so the test can require exactly one
		// more. With showAds off, a direct showBCFGAds call adds none.
		int shown = ShadowLog.getLogsForTag("BCFGAds").size();
		cmd("tap 352 367");
		assertEquals(shown + 1, ShadowLog.getLogsForTag("BCFGAds").size());
		BunnyShooterActivity.showAds = false;
		BunnyShooterActivity.showBCFGAds();
		assertEquals(shown + 1, ShadowLog.getLogsForTag("BCFGAds").size());
	}

	@Test
	@Config(qualifiers = "w640dp-h480dp-land")
	public void cameraIs320HighWithTheScreensAspect() {
		// The screen is 640 × 480 dp in landscape, so the width is 320 × 640 / 480 = 426.67,
		// stored as 426, and the height stays 320.
		assertEquals(426, BunnyShooterActivity.CAMERA_WIDTH);
		assertEquals(426, activity.getCamera().getWidth(), 0);
		assertEquals(320, activity.getCamera().getHeight(), 0);
	}

	@Test
	public void restartRestoresTheStoredBowAndNoAdsPurchase() {
		cmd("wait 5");
		StorageManager.getInstance().setInt("SelectedBow", 2);
		StorageManager.getInstance().setBoolean("BoughtNoAds", true);
		// recreate builds a new activity instance, so the field is refreshed. The stored bow and
		// the no-ads flag must be loaded during creation.
		controller.recreate();
		activity = controller.get();
		assertEquals(2, GameSceneManager.getInstance().getSelectedBow());
		assertFalse(BunnyShooterActivity.showAds);
		cmd("wait 5");
		assertTrue(scene() instanceof MainMenuScene);
		ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// A single child in the content frame means neither the ad view nor the banner was added.
		assertEquals(1, frame.getChildCount());
	}
}
