/*
 * Tests each arrow type and each object's reaction in the first world-0 levels that hold them.
 * Each test opens a level by its 0-based index, aims at bodies found through their user data,
 * waits for the physics to run and then checks body state, positions or sprites. Positions from px
 * are scene pixels, while those read straight from mBody are metres.
 */
package com.lorrolix.bunnyshooter.customObjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.lorrolix.bunnyshooter.PlayRun;
import com.lorrolix.bunnyshooter.scenes.GameSceneManager;

/** Each arrow type and each object's reaction, in the first levels of world 0 that hold them. */
public class ObjectReactionsTest extends PlayRun {

	private static Vector2 px(Body b) {
		// The position is copied before scaling, so the body's own vector is left unchanged.
		return b.getPosition().cpy().scl(32);
	}

	private void shootAt(Vector2 p) {
		shootAt(p.x, p.y);
	}

	@Test
	public void bombArrowExplodesAndPushesBodiesAway() {
		open(0, 3);
		// Two 30° downward shots come before the aimed shot, as in the low-resolution bomb test.
		shoot(-30);
		shoot(-30);
		AnvilBody anvil = one(AnvilBody.class);
		Vector2 start = px(anvil.mBody);
		shootAt(start);
		cmd("wait 0.7");
		assertEquals(1, count(level(), "bomb_boom.png", -1));
		assertFalse(one(BombArrow.class).arrowBody.isActive());
		cmd("wait 1");
		// The anvil must end up more than 50 px to the right of where it started.
		assertTrue(px(anvil.mBody).x > start.x + 50);
	}

	@Test
	public void ballArrowRollsOnTheGround() {
		open(0, 4);
		// A 170° shot flies to the left.
		shoot(170);
		cmd("wait 1");
		BallArrow ball = one(BallArrow.class);
		float x = ball.arrowBody.getPosition().x, angle = ball.arrowBody.getAngle();
		cmd("wait 0.5");
		assertFalse(ball.arrowBody.isFixedRotation());
		assertTrue(ball.arrowBody.getPosition().x < x - 1);
		// Over 0.5 s the ball must move more than 1 m left and turn by more than 0.3 rad, which
		// shows it rolls rather than slides.
		assertTrue(ball.arrowBody.getAngle() < angle - 0.3f);
	}

	@Test
	public void arrowPassesTheBalloonWhichPopsAndItsBunnyFallsAndDiesLying() {
		open(0, 11);
		BalloonBody balloon = one(BalloonBody.class);
		shootAt(px(balloon.mBody));
		cmd("wait 0.3");
		assertFalse(balloon.mBody.isActive());
		assertEquals(1, count(level(), "bunny_ballon_fall.png", -1));
		cmd("wait 0.3");
		// The arrow must be more than 100 px past the balloon, so it went through rather than
		// stopping.
		assertTrue(px(one(ArrowBody.class).arrowBody).x > px(balloon.mBody).x + 100);
		cmd("wait 2");
		assertEquals(1, level().bunnyList.size());
		// One bunny is left, and it is no longer attached to a balloon.
		assertFalse(level().bunnyList.get(0).mAttachBalloon);
	}

	@Test
	public void arrowCutsTheRopeWhichFadesAway() {
		open(0, 6);
		BalloonBody balloon = one(BalloonBody.class);
		Vector2 top = px(balloon.mBody), bottom = px(one(Rope.class).mObjectA.mBody);
		assertTrue(count(level(), "rope.png", -1) > 0);
		// The aim is halfway between the balloon and the rope's object A, which is on the rope
		// itself.
		shootAt(top.x, (top.y + bottom.y) / 2);
		cmd("wait 0.5");
		assertTrue(all(Rope.class).isEmpty());
		cmd("wait 1");
		assertEquals(0, count(level(), "rope.png", -1));
		// Scene y grows downward, so the freed balloon must rise by more than 200 px.
		assertTrue(px(balloon.mBody).y < top.y - 200);
	}

	@Test
	public void crystalCracksInItsFallAndAnArrowBreaksIt() {
		open(0, 9);
		BreakableBody crystal = one(BreakableBody.class);
		int tile = ((AnimatedSprite) crystal.mSprite).getCurrentTileIndex();
		// Before any shot, the crystal's tile is expected to be 1 or 2.
		assertTrue(tile > 0 && tile < 3);
		assertTrue(crystal.mBody.isActive());
		// The aim is 30 px left of the crystal's centre.
		shootAt(px(crystal.mBody).add(-30, 0));
		cmd("wait 1.5");
		assertFalse(crystal.mBody.isActive());
		assertEquals(0, count(level(), "objw2_crystal.png", -1));
		assertEquals(1, level().bunnyList.size());
	}

	@Test
	public void bombExplodesAndPushesTheBunny() {
		open(0, 5);
		BombBody bomb = one(BombBody.class);
		float bunnyX = level().bunnyList.get(0).mBody.getPosition().x;
		shootAt(px(bomb.mBody));
		cmd("wait 0.7");
		assertFalse(bomb.mBody.isActive());
		assertEquals(1, count(level(), "bomb_boom.png", -1));
		cmd("wait 1");
		// This is measured in metres: the bunny must move more than 2 m to the right.
		assertTrue(level().bunnyList.get(0).mBody.getPosition().x > bunnyX + 2);
	}

	@Test
	public void bumperBouncesTheBallArrowBack() {
		open(0, 8);
		float bumperX = one(Bumper.class).mBody.getPosition().x;
		// A nearly flat 2° shot carries the ball arrow toward the bumper.
		shoot(2);
		cmd("wait 1");
		BallArrow ball = one(BallArrow.class);
		// A negative x velocity together with a position more than 2 m left of the bumper means
		// the ball came back.
		assertTrue(ball.arrowBody.getLinearVelocity().x < 0);
		assertTrue(ball.arrowBody.getPosition().x < bumperX - 2);
	}

	@Test
	public void seesawTipsWhenAnArrowHitsAnEnd() {
		open(0, 7);
		SeesawBody seesaw = one(SeesawBody.class);
		assertEquals(0, seesaw.mBody.getAngle(), 0.01f);
		// The aim is 60 px left of the seesaw's centre; that end must go down, turning the body by
		// more than 0.2 rad the negative way.
		shootAt(px(seesaw.mBody).add(-60, 0));
		cmd("wait 1");
		assertTrue(seesaw.mBody.getAngle() < -0.2f);
	}

	@Test
	public void cutRopeDropsTheHangingAnvilOnTheBunny() {
		open(0, 12);
		assertEquals(1, level().bunnyList.size());
		Vector2 anvil = px(one(AnvilBody.class).mBody);
		// The aim is 60 px above the anvil.
		shootAt(anvil.x, anvil.y - 60);
		cmd("wait 1.5");
		assertTrue(level().bunnyList.isEmpty());
	}

	@Test
	public void ballArrowAwayThenCutRopeDropsTheHangingBallOnTheBunny() {
		open(0, 4);
		assertEquals(1, level().bunnyList.size());
		// A first shot moves the ball arrow away before the rope shot.
		shoot(170);
		Vector2 ball = px(one(BallBody.class).mBody);
		shootAt(ball.x, ball.y - 60);
		cmd("wait 1.5");
		assertTrue(level().bunnyList.isEmpty());
	}

	@Test
	public void anAnvilHittingABunnyFromItsFrontKillsItAtOnce() {
		open(0, 3);
		AnvilBody anvil = one(AnvilBody.class);
		BunnyBody bunny = level().bunnyList.get(0);
		// The anvil is placed 1.6 m right of the bunny and 0.1 m higher, then sent at 16 m/s
		// toward it; the bunny must be dead within 0.2 s.
		anvil.mBody.setTransform(bunny.mBody.getPosition().x + 1.6f, anvil.mBody.getPosition().y - 0.1f, 0);
		anvil.mBody.setLinearVelocity(-16, 0);
		cmd("wait 0.2");
		assertTrue(bunny.isDead());
	}

	@Test
	public void arrowsLandingLevelAfterLevelLeaveTheFloorStanding() {
		open(0, 1);
		// Level numbers here are 1-based; open(0, 1) starts at level 2, so the loop covers levels
		// 2 to 24.
		for (int level = 2; level <= 24; level++) {
			if (level > 2) {
				// Each later level is entered by removing the popup and taking the next-level
				// call.
				scene().removePopup();
				GameSceneManager.getInstance().resetSceneToNextLevel();
				cmd("wait 1");
			}
			for (double deg : new double[] { -10, 5, 40 }) {
				// Once a popup is up the level has ended, so any shots that remain are skipped.
				if (popup() != null)
					break;
				shoot(deg);
				cmd("wait 1.5");
				for (Body b : (Iterable<Body>) (Iterable<?>) level().getPhysicsWorld().getBodies())
					assertTrue("level " + level, !"floor".equals(b.getUserData()) || b.isActive());
			}
		}
	}
}
