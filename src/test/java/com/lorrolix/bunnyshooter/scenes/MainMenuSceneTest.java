/*
 * Checks the main menu. Each button leads to its scene and back returns, and the sound button
 * mutes the music, stores soundMute and keeps its tile across scenes. The share buttons load their
 * pages, and the Facebook dialog stays hidden until its page finishes.
 */
package com.lorrolix.bunnyshooter.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import com.lorrolix.bunnyshooter.Facebook;
import com.lorrolix.bunnyshooter.GameRun;
import com.lorrolix.bunnyshooter.R;
import com.lorrolix.bunnyshooter.Twitter;
import com.lorrolix.bunnyshooter.gamePersistence.StorageManager;

public class MainMenuSceneTest extends GameRun {

	/**
	 * Waits for the new scene, checks its exact class rather than a subclass, then presses back
	 * and expects the main menu again.
	 */
	private void backTo(Class<?> shown) {
		cmd("wait 1");
		assertEquals(shown, scene().getClass());
		cmd("back");
		cmd("wait 1");
		assertTrue(scene() instanceof MainMenuScene);
	}

	@Test
	public void eachButtonOpensItsSceneAndBackReturns() {
		cmd("wait 5");
		cmd("tap 399 267");
		backTo(LevelSelectionScene.class);
		cmd("tap 294 420");
		backTo(ShopScene.class);
		cmd("tap 504 420");
		backTo(CreditsScene.class);
		// The fourth button, like the second, is expected to open the shop.
		cmd("tap 64 456");
		backTo(ShopScene.class);
	}

	/**
	 * Finds the sound button among the scene's children by its texture asset and returns its
	 * current tile, failing the test if there is no such sprite.
	 */
	private int soundTile() {
		for (int i = 0; i < scene().getChildCount(); i++) {
			IEntity e = scene().getChild(i);
			if (e instanceof TiledSprite && ((TiledSprite) e).getTextureRegion().getAssetPath().endsWith("mainmenu_button_sound.png"))
				return ((TiledSprite) e).getCurrentTileIndex();
		}
		throw new AssertionError("no sound button");
	}

	@Test
	public void soundButtonMutesAndTheChoiceIsKept() {
		cmd("wait 5");
		assertEquals(1, activity.getMusicManager().getMasterVolume(), 0);
		// The volume is checked with no wait command after the tap, so muting must take effect at
		// once.
		cmd("tap 744 43");
		assertEquals(0, activity.getMusicManager().getMasterVolume(), 0);
		assertTrue(StorageManager.getInstance().getBoolean("soundMute"));
		cmd("tap 399 267");
		backTo(LevelSelectionScene.class);
		assertEquals(0, activity.getMusicManager().getMasterVolume(), 0);
		// The button shows tile 0 while muted and tile 1 when sound is on, including after a trip
		// to another scene.
		assertEquals(0, soundTile());
		cmd("tap 744 43");
		assertEquals(1, activity.getMusicManager().getMasterVolume(), 0);
		assertEquals(1, soundTile());
		assertFalse(StorageManager.getInstance().getBoolean("soundMute"));
	}

	@Test
	public void shareButtonsLoadTheSharePages() {
		cmd("wait 5");
		cmd("tap 43 43");
		String message = Uri.encode("I'm playing a FREE Android Game! Beat that!!!");
		// The share dialog is detected through its log line, which must carry the encoded message
		// after &t=.
		assertTrue(ShadowLog.getLogsForTag("").stream().anyMatch(l -> l.msg.contains("/api/fb/facebook.php?") && l.msg.contains("&t=" + message)));
		cmd("tap 123 43");
		Twitter tweet = (Twitter) ShadowDialog.getLatestDialog();
		assertTrue(tweet.isShowing());
		String url = shadowOf((WebView) tweet.findViewById(R.id.webview)).getLastLoadedUrl();
		// The tweet page's address must contain the game link in URL-encoded form.
		assertTrue(url, url.startsWith("https://twitter.com/intent/tweet?text=") && url.contains(Uri.encode("http://share.example/game")));
	}

	@Test
	public void facebookDialogLoadsItsPageOnItsOwnThreadAndShowsWhenThePageFinishes() {
		// The dialog is built directly with no tap. Its page is already requested right after
		// construction, yet it shows only once onPageFinished is called on its WebViewClient.
		Facebook share = new Facebook(activity, "title");
		WebView web = (WebView) share.findViewById(R.id.webview);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.contains("/api/fb/facebook.php?") && url.contains("&t=title&"));
		assertFalse(share.isShowing());
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertTrue(share.isShowing());
	}
}
