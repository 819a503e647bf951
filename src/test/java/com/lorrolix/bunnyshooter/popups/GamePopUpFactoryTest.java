/*
 * Checks that the popup factory maps each of its three names, Pause, LevelCompleted and GameOver,
 * to the matching popup class, and that it builds a distinct object on every call rather than
 * reusing one.
 */
package com.lorrolix.bunnyshooter.popups;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamePopUpFactoryTest {

	@Test
	public void eachNameGivesItsPopupNewOnEveryCall() {
		GamePopUpFactory f = GamePopUpFactory.getInstance();
		assertTrue(f.create("Pause") instanceof PausePopup);
		assertTrue(f.create("LevelCompleted") instanceof LevelCompletedPopUp);
		assertTrue(f.create("GameOver") instanceof GameOverPopUp);
		for (String name : new String[] { "Pause", "LevelCompleted", "GameOver" })
			assertNotSame(f.create(name), f.create(name));
	}
}
