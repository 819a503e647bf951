/*
 * Plays the first level of world 0 from start to finish. It checks what the level builds, then
 * aims with a raw touch sequence and watches the arrow fly and stick. It also scrolls and pinches
 * the camera, and finally shoots the bunny to win.
 */
package com.lorrolix.bunnyshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.junit.Test;

import com.lorrolix.bunnyshooter.customObjects.ArrowBody;
import com.lorrolix.bunnyshooter.customObjects.BunnyBody;
import com.lorrolix.bunnyshooter.customObjects.PropBody;
import com.lorrolix.bunnyshooter.popups.LevelCompletedPopUp;

/** The first level of world 0 as a new player meets it: build, aim and shoot, view, win. */
public class ArcherTest extends PlayRun {

	/**
	 * Sends one raw event to the content view's first child instead of a scripted tap or drag.
	 * This lets a test stop between ACTION_MOVE and ACTION_UP, and the 0.05 s wait gives the game
	 * time to react.
	 */
	private void touch(int action, String xy) {
		String[] p = xy.split(" ");
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, Float.parseFloat(p[0]), Float.parseFloat(p[1]), 0);
		((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).dispatchTouchEvent(e);
		cmd("wait 0.05");
	}

	/**
	 * Returns the level's first Rectangle child, which these tests treat as the aim line, or null
	 * if there is none.
	 */
	private Rectangle aimLine() {
		for (int i = 0; i < level().getChildCount(); i++)
			if (level().getChild(i) instanceof Rectangle)
				return (Rectangle) level().getChild(i);
		return null;
	}

	@Test
	public void levelBuildsWithArcherBowBunnyPropGroundAndArrowQueue() {
		startLevel(0);
		Archer archer = level().getArcher();
		assertEquals(level(), archer.getParent());
		assertEquals(1, count(archer, "BOW1.png", -1));
		assertEquals(1, level().bunnyList.size());
		assertEquals(1, count(level(), "objw1_fence.png", -1));
		assertEquals(1, count(level(), "w1_ground.png", -1));
		assertEquals(3, count(hud(), "hudarrow1.png", -1));
		assertEquals(1, count(level(), "finger.png", -1));
		cmd("tap 700 100");
		assertEquals(0, count(level(), "finger.png", -1));
	}

	@Test
	public void aimAndShootFiresTheQueuedArrowThatTurnsWithItsPathAndSticks() {
		startLevel(0);
		// Only fields 1 to 4 of pull's string are used, as the start and end coordinates.
		String[] drag = pull(-20).split(" ");
		touch(MotionEvent.ACTION_DOWN, drag[1] + " " + drag[2]);
		touch(MotionEvent.ACTION_MOVE, drag[3] + " " + drag[4]);
		assertTrue(aimLine().isVisible());
		// Between the move and the release, the aim line is visible, the archer is turned to 20
		// degrees within 1, and one of the three HUD arrows has left the queue.
		assertEquals(20, level().getArcher().getRotation(), 1);
		assertEquals(2, count(hud(), "hudarrow1.png", -1));
		touch(MotionEvent.ACTION_UP, drag[3] + " " + drag[4]);
		assertFalse(aimLine().isVisible());

		ArrowBody arrow = one(ArrowBody.class);
		assertTrue(arrow.isFlying());
		float rotation = arrow.getRotation();
		// The rotation is compared 0.05 s apart. After 1 s the arrow must be stuck, and its x may
		// change by at most 0.5 over the next second.
		cmd("wait 0.05");
		assertTrue(arrow.getRotation() > rotation);
		cmd("wait 1");
		assertTrue(arrow.isStuck());
		float x = arrow.getX();
		cmd("wait 1");
		assertEquals(x, arrow.getX(), 0.5f);
		assertTrue(x > level().getArcher().getX());
		assertEquals(1, level().bunnyList.size());
	}

	@Test
	public void scrollAndPinchMoveTheViewWhichFitsTheLevelAgainLater() {
		startLevel(0);
		Camera camera = activity.getEngine().getCamera();
		float x = camera.getCenterX(), width = camera.getWidth();
		// Dragging from x 700 to 500 must move the camera centre right by more than 50. The pinch
		// must shrink the width by more than 100, and after 6 s both values are back within 1.
		cmd("drag 700 100 500 100");
		cmd("wait 0.5");
		assertTrue(camera.getCenterX() > x + 50);
		cmd("pinch");
		cmd("wait 1");
		assertTrue(camera.getWidth() < width - 100);
		cmd("wait 6");
		assertEquals(x, camera.getCenterX(), 1);
		assertEquals(width, camera.getWidth(), 1);
	}

	@Test
	public void aBunnyHitDiesAndTheLastOneWinsTheLevelWhileThePropStands() {
		startLevel(0);
		BunnyBody bunny = level().bunnyList.get(0);
		IEntity fence = one(PropBody.class).mSprite;
		float fenceX = fence.getX();
		// The body's position in metres is multiplied by 32 before it is passed to shootAt.
		shootAt(bunny.mBody.getPosition().x * 32, bunny.mBody.getPosition().y * 32);
		cmd("wait 0.5");
		assertTrue(bunny.isDead());
		assertTrue(level().bunnyList.isEmpty());
		assertFalse(bunny.mBody.isActive());
		assertEquals(1, count(level(), "bunny_puff.png", -1));
		// No popup has appeared 0.5 s after the hit. The level-completed popup appears within 2
		// more seconds.
		assertNull(popup());
		cmd("wait 2");
		assertTrue(popup() instanceof LevelCompletedPopUp);
		assertTrue(one(ArrowBody.class).isStuck());
		assertEquals(fenceX, fence.getX(), 0.01f);
	}
}
