package com.lorrolix.bunnyshooter;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactFilter;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.lorrolix.bunnyshooter.customObjects.AnvilBody;
import com.lorrolix.bunnyshooter.customObjects.ArrowBody;
import com.lorrolix.bunnyshooter.customObjects.BallArrow;
import com.lorrolix.bunnyshooter.customObjects.BallBody;
import com.lorrolix.bunnyshooter.customObjects.BalloonBody;
import com.lorrolix.bunnyshooter.customObjects.BombArrow;
import com.lorrolix.bunnyshooter.customObjects.BombBody;
import com.lorrolix.bunnyshooter.customObjects.BreakableBody;
import com.lorrolix.bunnyshooter.customObjects.Bumper;
import com.lorrolix.bunnyshooter.customObjects.BunnyBody;
import com.lorrolix.bunnyshooter.customObjects.PolygonBody;
import com.lorrolix.bunnyshooter.customObjects.Rope;
import com.lorrolix.bunnyshooter.scenes.GameSceneManager;
import com.lorrolix.bunnyshooter.scenes.GameplayScene;

import java.util.Random;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.util.MathUtils;

/**
 * Single Box2D contact listener and contact filter for gameplay; every callback first reloads
 * userDataA and userDataB from the bodies it is given.
 */
public class GameLogic implements ContactListener, ContactFilter, IUpdateHandler {
	public static float MIN_CONTACT_IMPULSE_THRESHOLD = 45;
	private boolean isPlayingSoundAnvil;
	private boolean isPlayingSoundPlank;
	private boolean isPlayingSoundBreakable;
	private boolean isPlayingSoundHitAnvil;

	/**
	 * Seeded with the current time so sound variants differ between runs.
	 */
	private Random mRandom = new Random(System.currentTimeMillis());

	public GameLogic() {

	}

	/**
	 * Shared by every callback and overwritten on each call, so a value read here belongs to the
	 * most recent callback.
	 */
	Object userDataA;
	Object userDataB;

	/**
	 * Only an arrow that still counts as spent by shouldDecreaseArrows can stick, and never to the
	 * listed movable or breakable types.
	 */
	boolean arrowShouldStick(ArrowBody arrow, Object object2) {
		// do not stick arrows on arrows, breakable objects, bunnies and other movable bodies
		if (this.shouldDecreaseArrows(arrow)) {
			return !(object2 instanceof AnvilBody) && !(object2 instanceof BallBody) && !(object2 instanceof BunnyBody) && !(object2 instanceof BunnyBody.BunnySensorBody)
					&& !(object2 instanceof Rope) && !(object2 instanceof BalloonBody) && !(object2 instanceof BombBody) && !(object2 instanceof PolygonBody)
					&& !(object2 instanceof BreakableBody) && !(object2 instanceof ArrowBody);
		}
		return false;
	}

	/**
	 * beginContact is similar to preSolve. The difference is that with beginContact you are notified when the contact starts; with preSolve you are
	 * notified after that, when the “solver” resolves the actual collision.
	 */
	@Override
	public void beginContact(Contact pContact) {
		userDataA = pContact.getFixtureA().getBody().getUserData();
		userDataB = pContact.getFixtureB().getBody().getUserData();
		final Object go1 = pContact.getFixtureA().getBody().getUserData(); // handling the ropes only
		final Object go2 = pContact.getFixtureB().getBody().getUserData();

		// The rope and the arrow may arrive in either fixture order.
		if ((go1 instanceof Rope && go2 instanceof ArrowBody) || (go2 instanceof Rope && go1 instanceof ArrowBody)) {
			final Rope rope1;
			final ArrowBody arrow1;
			final Body brokenPart;
			if (go1 instanceof Rope) {
				rope1 = (Rope) go1;
				arrow1 = (ArrowBody) go2;
				// The cut part is the rope segment's body, not the arrow's.
				brokenPart = pContact.getFixtureA().getBody();
			} else {
				rope1 = (Rope) go2;
				arrow1 = (ArrowBody) go1;
				brokenPart = pContact.getFixtureB().getBody();
			}

			if (!arrow1.isStuck()) { // a flying arrow cuts the touched rope segment
				rope1.markToCut(brokenPart);
			}

			if (arrow1 instanceof BombArrow) {
				arrow1.hit(rope1);
			}
		}

		ArrowBody arrow = null;
		Object objectHit = null;
		if (userDataB instanceof ArrowBody) {
			arrow = (ArrowBody) userDataB;
			objectHit = userDataA;
		} else if (userDataA instanceof ArrowBody) {
			arrow = (ArrowBody) userDataA;
			objectHit = userDataB;
		}

		// arrow hit a polygon, the floor or the level bounds
		if (arrow != null) {
			// The floor and the level bounds carry plain strings as body user data.
			if (objectHit instanceof PolygonBody || "floor".equals(objectHit) || "bounds".equals(objectHit)) {

				// Checked before hit(objectHit), so the arrow count uses the arrow's state at the
				// moment of contact.
				if (shouldDecreaseArrows(arrow)) {
					((GameplayScene) GameSceneManager.getInstance().getCurrentScene()).decreaseArrows();
				}

				arrow.hit(objectHit);

				if (!(arrow instanceof BallArrow)) {
					// Box2D locks the world during contact callbacks, so the bodies are kept and the
					// arrow is deactivated later on the physics thread.
					final Body b1 = pContact.getFixtureA().getBody();
					final Body b2 = pContact.getFixtureB().getBody();
					final boolean arrowIsA = userDataA instanceof ArrowBody;
					((GameplayScene) GameSceneManager.getInstance().getCurrentScene()).runOnPhysicsThread(new Runnable() {

						@Override
						public void run() {
							// deactivate the arrow's body
							if (arrowIsA) {
								b1.setActive(false);
							} else {
								b2.setActive(false);
							}
						}
					});
				}
			}
		}

		// arrow entering a bunny's sensor scares the bunny
		userDataA = pContact.getFixtureA().getBody().getUserData();
		userDataB = pContact.getFixtureB().getBody().getUserData();
		// Sensor fixtures still report beginContact, which is how an approaching arrow reaches the
		// bunny's sensor.
		if (((userDataA instanceof BunnyBody.BunnySensorBody) || (userDataB instanceof BunnyBody.BunnySensorBody))
				&& ((userDataA instanceof ArrowBody) || (userDataB instanceof ArrowBody))) {
			if (userDataA instanceof BunnyBody.BunnySensorBody)
				((BunnyBody.BunnySensorBody) userDataA).bunny.scare();
			else if (userDataB instanceof BunnyBody.BunnySensorBody)
				((BunnyBody.BunnySensorBody) userDataB).bunny.scare();
		}

	}

	/**
	 * Ball arrows count as spent once they have nearly stopped, other arrows while they are flying.
	 */
	public boolean shouldDecreaseArrows(ArrowBody pArrow) {
		boolean result = false;
		if (!(pArrow instanceof BallArrow)) {
			result = pArrow.isFlying();
		} else {
			final float ballArrowSpeedThreshold = .5f;
			// Compares squared speed against 0.5² = 0.25 to avoid a square root; velocity (0.3,
			// 0.3) gives 0.18, so that ball arrow counts as spent.
			result = pArrow.arrowBody.getLinearVelocity().len2() < (ballArrowSpeedThreshold * ballArrowSpeedThreshold);
		}

		return result;
	}

	@Override
	public void endContact(Contact contact) {
		// point of contact is removed
	}

	/**
	 * arrow stick on objects...
	 * 
	 * @param contact
	 */
	private void attachArrow(Contact contact) {
		userDataA = contact.getFixtureA().getBody().getUserData();
		userDataB = contact.getFixtureB().getBody().getUserData();
		// Disabling the contact stops the solver from bouncing the arrow off during this step,
		// before the weld exists.
		contact.setEnabled(false);

		final Body b1 = contact.getFixtureA().getBody();
		final Body b2 = contact.getFixtureB().getBody();

		// the joint is created on the physics thread
		((GameplayScene) GameSceneManager.getInstance().getCurrentScene()).runOnPhysicsThread(new Runnable() {

			@Override
			public void run() {
				WeldJointDef jointDef = new WeldJointDef();
				// The weld is anchored at the first body's world center and fixes both bodies in
				// their current relative pose.
				jointDef.initialize(b1, b2, b1.getWorldCenter());
				((GameplayScene) GameSceneManager.getInstance().getCurrentScene()).getPhysicsWorld().createJoint(jointDef);
			}
		});

		((GameplayScene) GameSceneManager.getInstance().getCurrentScene()).decreaseArrows();
	}

	/**
	 * PreSolve is called after collision detection, but prior to the solver. By implementing PreSolve, you can manually change the contact (e.g., when
	 * a one-sided platform should & shouldn't let objects through). If implemented, it is called immediately after BeginContact for each contact.
	 */
	@Override
	public void preSolve(Contact pContact, Manifold pOldManifold) {
		userDataA = pContact.getFixtureA().getBody().getUserData();
		userDataB = pContact.getFixtureB().getBody().getUserData();

		if (pContact.isTouching()) {
			final Object touchedObject;
			ArrowBody typedArrow = null;

			// When both bodies are arrows, B is treated as the arrow and A as the touched object,
			// so the check below can still trigger a ball or bomb arrow.
			if (userDataB instanceof ArrowBody) {
				typedArrow = (ArrowBody) userDataB;
				touchedObject = userDataA;
			} else if (userDataA instanceof ArrowBody) {
				typedArrow = (ArrowBody) userDataA;
				touchedObject = userDataB;
			} else {
				touchedObject = null;
			}

			// ball and bomb arrows react to being hit by another arrow
			if ((touchedObject instanceof BallArrow) || (touchedObject instanceof BombArrow)) {
				((ArrowBody) touchedObject).hit(typedArrow);
			}

			if (typedArrow != null) {
				if ((typedArrow instanceof BombArrow || typedArrow instanceof BallArrow)) {
					typedArrow.hit(touchedObject); // bombs and balls never stick
				}
				else if (arrowShouldStick(typedArrow, touchedObject)) {
					// The weld is made only while the arrow is flying, but hit() runs either way.
					if (typedArrow.isFlying()) {
						attachArrow(pContact);
					}
					typedArrow.hit(touchedObject);
				}

				// Disabling the contact lets a flying arrow pass through a balloon or bunny
				// instead of bouncing off it for this step.
				if (typedArrow.isFlying()) {
					if (touchedObject instanceof BombBody) {
						((BombBody) touchedObject).explode();
					} else if (touchedObject instanceof BalloonBody) {
						((BalloonBody) touchedObject).explode();
						pContact.setEnabled(false);
					} else if (touchedObject instanceof BunnyBody) {
						((BunnyBody) touchedObject).die();
						pContact.setEnabled(false);
					}
				}
			}
		}
	}

	/**
	 * PostSolve is similar to preSolve. The difference is that when PostSolve is invoked, the engine has already processed the contact, so the
	 * collision impulses are available.
	 */
	@Override
	public void postSolve(Contact pContact, ContactImpulse pCI) {

		userDataA = pContact.getFixtureA().getBody().getUserData();
		userDataB = pContact.getFixtureB().getBody().getUserData();
		if (pContact.isTouching()) {

			// Starts at 1 and adds both manifold slots; impulses 30 and 20 give 51, which passes
			// the 45 threshold but not the 90 needed to harm a bunny.
			float force = 1;
			for (int i = 0; i < 2; i++) {
				force += pCI.getNormalImpulses()[i];
			}

			if (userDataA instanceof ArrowBody) {
				if (userDataB instanceof BallBody || userDataB instanceof AnvilBody) {
					playArrowHitAnvilFX();
				}
			} else if (userDataB instanceof ArrowBody) {
				if (userDataA instanceof BallBody || userDataA instanceof AnvilBody) {
					playArrowHitAnvilFX();
				} else if (userDataA instanceof BreakableBody) {
					((BreakableBody) userDataA).breakIt(); // an arrow breaks a breakable and loses some speed
					// Keeps 90% of the arrow's speed; on world 1 level 25 a further ×0.8 leaves
					// 72%.
					pContact.getFixtureB().getBody()
							.setLinearVelocity(pContact.getFixtureB().getBody().getLinearVelocity().scl(0.9f));
					if (BunnyShooterActivity.menuWorld == 1 && GameSceneManager.getInstance().getCurrentScene().getLevel() == 25)
						pContact.getFixtureB().getBody()
								.setLinearVelocity(pContact.getFixtureB().getBody().getLinearVelocity().scl(0.8f));
				}
			}

			// ------------------------------------------------------------------------
			// handling bunny vs all other body types

			if (force > MIN_CONTACT_IMPULSE_THRESHOLD) {
				// The outer if has no braces; its body is the nested if below. A bunny is harmed
				// only when force exceeds 2 × 45 = 90, and never by arrows or bumpers.
				if ((!(userDataB instanceof ArrowBody || userDataB instanceof Bumper) && (userDataA instanceof BunnyBody))
						|| (!(userDataA instanceof ArrowBody || userDataA instanceof Bumper) && (userDataB instanceof BunnyBody)))
					if (force > MIN_CONTACT_IMPULSE_THRESHOLD*2) {

					if (userDataA instanceof AnvilBody || userDataA instanceof BallBody || userDataB instanceof AnvilBody
							|| userDataB instanceof BallBody) {

						// an anvil or a ball has hit a bunny
						BunnyBody bunny;
						GameObject heavyBody;
						if ((userDataA instanceof BallBody) || (userDataA instanceof AnvilBody)) {
							// The cast holds because the outer condition requires a bunny on the
							// side without the heavy body.
							bunny = (BunnyBody) userDataB;
							heavyBody = (GameObject) userDataA;
						} else {
							bunny = (BunnyBody) userDataA;
							heavyBody = (GameObject) userDataB;
						}
						Util.DebugLog("intensity");
						this.hitBunnyWithHeavyObject(force, bunny, heavyBody);
					}
					// A bunny hit by a heavy body is also hurt here after hitBunnyWithHeavyObject.
					if (userDataA instanceof BunnyBody)
						((BunnyBody) userDataA).hurt(force);
					if (userDataB instanceof BunnyBody)
						((BunnyBody) userDataB).hurt(force);
				}

				// Example: force 65 becomes 50, below the 55 needed to harm a breakable unless a
				// ball is involved.
				if (BunnyShooterActivity.menuWorld == 2 && BunnyShooterActivity.menuLevel == 49) {
					// harder to break the breakable on this level
					force -= 15;
				}
				// Breakables take harm above 55, but never through this path from an arrow.
				if (force > 55) {
					if (userDataA instanceof BreakableBody && !(userDataB instanceof ArrowBody)) {
						((BreakableBody) userDataA).harmIt(force);
					} else if (userDataB instanceof BreakableBody && !(userDataA instanceof ArrowBody)) {
						((BreakableBody) userDataB).harmIt(force);
					}
				} else if (userDataA instanceof BallBody || userDataB instanceof BallBody) {
					// balls harm breakables regardless of the force
					if (userDataA instanceof BreakableBody && !(userDataB instanceof ArrowBody)) {
						((BreakableBody) userDataA).harmIt(force);
					} else if (userDataB instanceof BreakableBody && !(userDataA instanceof ArrowBody)) {
						((BreakableBody) userDataB).harmIt(force);
					}
				}
			}

			// -- bombs explode on a strong enough hit
			if (userDataA instanceof BombBody || userDataB instanceof BombBody) {
				// Checked outside the 45 gate, so any contact over 60 explodes a bomb.
				if (force > 60)
					if (userDataA instanceof BombBody) {
						((BombBody) userDataA).explode();
					} else {
						((BombBody) userDataB).explode();
					}
			}

			// ------------------------------------------------------------------------
			// handle sounds

			if (userDataA instanceof AnvilBody || userDataB instanceof AnvilBody || userDataA instanceof BallBody || userDataB instanceof BallBody || userDataA instanceof BallArrow || userDataB instanceof BallArrow) {
				// Nothing plays below 70; playAnvilHitFX returns early.
				playAnvilHitFX(force);
			} else if (!(userDataA instanceof ArrowBody || userDataB instanceof ArrowBody) && !(userDataA instanceof BunnyBody || userDataB instanceof BunnyBody)
					&& !(userDataA instanceof BalloonBody || userDataB instanceof BalloonBody)) {
				playPlankHitFX(force);
			}

			// play boing sound for Bumpers
			if (userDataA instanceof Bumper || userDataB instanceof Bumper) {
				// If both bodies are bumpers, A is taken as the bumper.
				Bumper bumper = (Bumper) ((userDataA instanceof Bumper) ? userDataA : userDataB);
				Object hitObject = (bumper == userDataA) ? userDataB : userDataA;
				bumper.boing(hitObject);
				if (hitObject instanceof BunnyBody) {
					((BunnyBody) hitObject).setOnBumper(true);
				}
			}

			// ------------------------------------------------------------------------
			// a bunny touching the level bounds dies
			if (userDataB == null || userDataA == null) {
				// Both must be non-null before equals() is called on them.
				return;
			} else if (userDataA.equals("bounds") && userDataB instanceof BunnyBody) {
				((BunnyBody) userDataB).die();
			} else if (userDataB.equals("bounds") && userDataA instanceof BunnyBody) {
				((BunnyBody) userDataA).die();
			}

		}
	}

	/**
	 * For heavy object like AnvilBody, BallBody
	 */
	private void hitBunnyWithHeavyObject(float intensity, BunnyBody bunny, GameObject hitObject) {
		Vector2 v1 = bunny.mBody.getWorldCenter();
		Vector2 v2 = hitObject.mBody.getWorldCenter();
		v2 = v2.sub(v1);
		float angle = MathUtils.atan2(v2.y, v2.x) - bunny.mBody.getAngle();
		angle = MathUtils.radToDeg(angle);
		// Open range: exactly ±30 degrees hurts instead of killing.
		if (angle > -30 && angle < 30)
			bunny.die();
		else
			bunny.hurt(intensity);
	}

	////////////////////////// GAME ENGINE INTEFACE ////////////////////////////
	@Override
	public void onUpdate(float pSecondsElapsed) {

	}

	@Override
	public void reset() {
		// Clears the replay locks so sounds can play again right away.
		isPlayingSoundHitAnvil = false;
		isPlayingSoundAnvil = false;
		isPlayingSoundPlank = false;
	}

	///////////////////////////////////////////////////////////////////////

	/**
	 * Arrows that are no longer flying do not collide.
	 */
	@Override
	public boolean shouldCollide(Fixture pF1, Fixture pF2) {
		userDataA = pF1.getBody().getUserData();
		userDataB = pF2.getBody().getUserData();

		if (userDataA instanceof ArrowBody) {
			if (! ((ArrowBody) userDataA).isFlying()) return false;
		}
		if (userDataB instanceof ArrowBody) {
			if (! ((ArrowBody) userDataB).isFlying()) return false;
		}
		return true;
	}

	public void playArrowHitAnvilFX() {
		if (!isPlayingSoundHitAnvil) {
			isPlayingSoundHitAnvil = true;
			// r is 1 or 2, picking "arrow_hit_anvil_01" or "_02"; the "0" prefix only works while
			// r stays below 10.
			int r = mRandom.nextInt(2) + 1;

			Sound sound = ResourceManager.getInstance().getSound("arrow_hit_anvil_0" + r);
			ResourceManager.getInstance().playSound(sound);

			// block the sound from replaying until the timer passes
			GameSceneManager.getInstance().getCurrentScene().registerUpdateHandler(new TimerHandler(.5f, new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {

					isPlayingSoundHitAnvil = false;
				}
			}));

		}
	}

	public void playAnvilHitFX(float intensity) {
		// Weak impacts below 70 make no sound.
		if (intensity < 70)
			return;
		if (!isPlayingSoundAnvil) {
			isPlayingSoundAnvil = true;
			int r = mRandom.nextInt(2) + 1;

			Sound sound = ResourceManager.getInstance().getSound("anvil_hit_0" + r);

			ResourceManager.getInstance().playSound(sound);

			// block the sound from replaying until the timer passes
			GameSceneManager.getInstance().getCurrentScene().registerUpdateHandler(new TimerHandler(.4f, new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {

					isPlayingSoundAnvil = false;
				}
			}));

		}
	}

	public void playPlankHitFX(float intensity) {
		if (intensity < 70)
			return;
		if (!isPlayingSoundPlank) {
			isPlayingSoundPlank = true;
			// Three plank variants, locked for 0.7 s.
			int r = mRandom.nextInt(3) + 1;
			Sound sound = ResourceManager.getInstance().getSound("plank_hit_0" + r);
			ResourceManager.getInstance().playSound(sound);

			// block the sound from replaying until the timer passes
			GameSceneManager.getInstance().getCurrentScene().registerUpdateHandler(new TimerHandler(.7f, new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {

					isPlayingSoundPlank = false;
				}
			}));

		}
	}

	public void playBreakableHitFX(float intensity) {
		// Breakables use a lower sound threshold of 30.
		if (intensity < 30)
			return;
		if (!isPlayingSoundBreakable) {
			isPlayingSoundBreakable = true;
			int r = mRandom.nextInt(3) + 1;
			Sound sound = ResourceManager.getInstance().getSound("crystal_hit_0" + r);
			ResourceManager.getInstance().playSound(sound);

			// block the sound from replaying until the timer passes
			GameSceneManager.getInstance().getCurrentScene().registerUpdateHandler(new TimerHandler(.7f, new ITimerCallback() {
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) {

					isPlayingSoundBreakable = false;
				}
			}));

		}
	}
}
