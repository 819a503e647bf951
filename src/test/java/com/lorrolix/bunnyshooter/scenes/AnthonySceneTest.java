/*
 * Opens the form scene directly, picks a gender by tap and a birth year by drag, then sends the
 * form. It checks what reached the ads client's SharedPreferences, the FormSent flag and the
 * return to the main menu.
 */
package com.lorrolix.bunnyshooter.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;

import com.lorrolix.bunnyshooter.BunnyShooterActivity;
import com.lorrolix.bunnyshooter.GameRun;
import com.lorrolix.bunnyshooter.gamePersistence.StorageManager;

public class AnthonySceneTest extends GameRun {

	@Test
	public void formHandsGenderAndBirthYearToTheAdsClientAndIsSent() {
		cmd("wait 5");
		GameSceneManager.getInstance().changeScene(BunnyShooterActivity.GameScenes.FORM);
		cmd("wait 1");
		cmd("tap 264 166");
		cmd("drag 590 300 590 120");
		cmd("wait 2");
		cmd("tap 400 420");
		cmd("wait 1");
		SharedPreferences ads = activity.getSharedPreferences("BCFGAds", Context.MODE_PRIVATE);
		assertEquals("MALE", ads.getString("gender", null));
		int year = ads.getInt("birthYear", 0);
		// Only a range is checked for the year, not the exact value the drag lands on.
		assertTrue(String.valueOf(year), year > 1900 && year < 2000);
		assertTrue(StorageManager.getInstance().getBoolean("FormSent"));
		assertTrue(scene() instanceof MainMenuScene);
	}
}
