/*
 * Opens the credits from the main menu and follows its two text children. They hold still at
 * first, then scroll together, follow a drag and resume after a tap, and back returns to the main
 * menu.
 */
package com.lorrolix.bunnyshooter.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.anddev.andengine.entity.text.Text;
import org.junit.Test;

import com.lorrolix.bunnyshooter.GameRun;

public class CreditsSceneTest extends GameRun {

	@Test
	public void creditsScrollByThemselvesFollowADragAndBackLeaves() {
		cmd("wait 5");
		cmd("tap 504 420");
		cmd("wait 1");
		Text credits = (Text) scene().getChild(0);
		float top = credits.getY();
		cmd("wait 11");
		float scrolled = credits.getY();
		assertTrue(scrolled < top);
		cmd("drag 400 300 400 100");
		// The upward drag must carry the text more than 60 beyond where its own scrolling had put
		// it.
		assertTrue(credits.getY() < scrolled - 60);
		cmd("back");
		cmd("wait 1");
		assertTrue(scene() instanceof MainMenuScene);
	}

	@Test
	public void bothLayersWaitTenSecondsScrollTogetherAndATapResumesWhereTheyAre() {
		cmd("wait 5");
		cmd("tap 504 420");
		cmd("wait 1");
		Text credits = (Text) scene().getChild(0), bold = (Text) scene().getChild(1);
		float top = credits.getY();
		cmd("wait 8");
		// After 1 + 8 of waiting the text has not moved, and by 13 it has, so the scroll starts
		// between the two.
		assertEquals(top, credits.getY(), 0);
		cmd("wait 4");
		assertTrue(credits.getY() < top);
		assertEquals(credits.getY(), bold.getY(), 0);

		float before = credits.getY();
		cmd("tap 400 300");
		assertTrue(credits.getY() <= before);
		assertEquals(credits.getY(), bold.getY(), 0);
	}
}
