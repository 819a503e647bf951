/*
 * Ties a bunny's health, animations and sensor to the current GameplayScene. Construction adds the
 * bunny to bunnyList and registers onUpdate, which each frame moves the sensor to the body's
 * centre and times idle animations. hurt takes health and either scares or kills; die counts the
 * kill, removes the bunny from bunnyList and switches both bodies off on the physics thread. Every
 * visible change goes through show, which keeps at most one child animation visible and replaces
 * whatever was on show.
 */
package com.lorrolix.bunnyshooter.customObjects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.lorrolix.bunnyshooter.GameObject;
import com.lorrolix.bunnyshooter.ResourceManager;
import com.lorrolix.bunnyshooter.gamePersistence.LevelProgressionManager;
import com.lorrolix.bunnyshooter.scenes.GameSceneManager;
import com.lorrolix.bunnyshooter.scenes.GameplayScene;

import java.util.HashMap;
import java.util.Random;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Bunny with a static sensor body around it that arrows reach first. It joins the current scene's
 * bunnyList when made and leaves it when it dies. Other animations are child sprites of mSprite,
 * shown over it while mSprite is made transparent, since a sprite cannot change its region.
 */
public class BunnyBody extends GameObject implements IUpdateHandler {
	private static final float BUNNY_W = 46;
	private static final float BUNNY_H = 60;
	private static final float SENSOR_RADIUS = 100;
	private static final float MAX_HEALTH = 500;
	private static final float IDLE_PAUSE = 4;
	private static final long FRAME_DURATION = 100;
	private static final String[] IDLE_ANIMS = { "BunnyIdleAnim_Dance", "BunnyIdleAnim_Laugh", "BunnyIdleAnim_Nail",
			"BunnyIdleAnim_Question", "BunnyIdleAnim_Whistle", "BunnyIdleAnim_Smile" };

	/**
	 * User data of the sensor body.
	 */
	public static class BunnySensorBody {
		public BunnyBody bunny;

		BunnySensorBody(BunnyBody pBunny) {
			bunny = pBunny;
		}
	}

	/**
	 * Picks the balloon versions of the scare, fall and idle animations.
	 */
	boolean mAttachBalloon;
	private final GameplayScene mScene;
	private final Body mSensor;
	private final float mZoom;
	private final Random mRandom = new Random(System.currentTimeMillis());
	private final HashMap<String, AnimatedSprite> mAnims = new HashMap<String, AnimatedSprite>();
	/**
	 * The child animation on show, or null for mSprite itself.
	 */
	private AnimatedSprite mShown;
	private float mHealth = MAX_HEALTH;
	private float mIdleTime;
	private boolean mDead;
	private boolean mFalling;

	/**
	 * Shared by every one-shot animation. The mShown check ignores the end of an animation already
	 * replaced, so it cannot undo a newer choice. While falling, a one-shot returns to the fall
	 * loop instead of mSprite.
	 */
	private final AnimatedSprite.IAnimationListener mBackToIdle = new AnimatedSprite.IAnimationListener() {
		@Override
		public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
			if (pAnimatedSprite == mShown)
				show(mFalling ? fallAnim() : null, true);
		}
	};

	public BunnyBody(float x, float y, float zoom, TiledTextureRegion tr, BodyDef.BodyType type, float rotation) {
		this(x, y, zoom, tr, type, false, rotation);
	}

	public BunnyBody(float x, float y, float zoom, TiledTextureRegion tr, BodyDef.BodyType type, boolean attachBalloon, float rotation) {
		super(x, y, BUNNY_W, BUNNY_H, zoom, tr, type);
		// Level rotation is in degrees; Box2D takes radians.
		mBody.setTransform(mBody.getPosition(), (float) Math.toRadians(rotation));
		mAttachBalloon = attachBalloon;
		mZoom = zoom;

		final BodyDef sensorDef = new BodyDef();
		sensorDef.position.set(mBody.getWorldCenter());
		mSensor = mPhysicsWorld.createBody(sensorDef);
		final CircleShape circle = new CircleShape();
		// The radius is SENSOR_RADIUS·zoom/32, e.g. 3.125 world units at zoom 1.
		circle.setRadius(SENSOR_RADIUS * zoom / 32);
		// Density, elasticity and friction are 0 and it is a sensor in the default category whose
		// mask admits only arrows, so it reports arrow contacts and pushes nothing.
		final FixtureDef sensorFixture = PhysicsFactory.createFixtureDef(0, 0, 0, true, CATEGORYBIT_DEFAULT, ArrowBody.CATEGORYBIT_ARROW, (short) 0);
		sensorFixture.shape = circle;
		mSensor.createFixture(sensorFixture);
		// Box2D copies the shape into the fixture, so disposing it frees only the temporary native
		// shape.
		circle.dispose();
		// Contact handling maps a sensor hit back to its bunny through this.
		mSensor.setUserData(new BunnySensorBody(this));

		// The current scene must be a GameplayScene when a bunny is made; any other scene makes
		// the cast throw.
		mScene = (GameplayScene) GameSceneManager.getInstance().getCurrentScene();
		mScene.bunnyList.add(this);
		mScene.registerUpdateHandler(this);
	}

	public boolean isDead() {
		return mDead;
	}

	/**
	 * Safe inside contact callbacks: the bodies are switched off on the physics thread.
	 */
	public void die() {
		// Later calls return here, so a bunny that takes several hits is counted and puffed only
		// once.
		if (mDead)
			return;
		mDead = true;
		mScene.bunnyList.remove(this);
		LevelProgressionManager.addDeadBunny();
		mScene.runOnPhysicsThread(new Runnable() {
			@Override
			public void run() {
				mBody.setActive(false);
				mSensor.setActive(false);
			}
		});

		final AnimatedSprite puff = new AnimatedSprite(0, 0, ResourceManager.getInstance().getTiledTextureRegion("BunnyPuff"));
		final Vector2 center = mBody.getWorldCenter();
		// The body centre times 32 gives the scene position, less half the puff's size so the puff
		// is centred on the bunny.
		puff.setPosition(center.x * 32 - puff.getWidth() / 2, center.y * 32 - puff.getHeight() / 2);
		puff.setScale(getSpriteScale() * mZoom);
		puff.animate(FRAME_DURATION, false, new AnimatedSprite.IAnimationListener() {
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				pAnimatedSprite.setVisible(false);
			}
		});
		mScene.attachChild(puff);
		// Only the sprite leaves the scene; the update handler stays registered and returns early
		// because mDead is set.
		mSprite.detachSelf();
	}

	public void hurt(float intensity) {
		// e.g. two hurt(200) calls leave 100 and scare the bunny; a third drops it to −100 and
		// kills it.
		mHealth -= intensity;
		if (mHealth <= 0)
			die();
		else
			scare();
	}

	public void scare() {
		// Balloon bunnies use one avoid animation, and others pick one of two scared ones at
		// random; each plays once.
		if (!mDead)
			show(mAttachBalloon ? "BunnyBalloonAnim_Avoid" : mRandom.nextBoolean() ? "BunnyScared1" : "BunnyScared2", false);
	}

	public void setOnBumper(boolean onBumper) {
		// Only the start of a bumper contact plays the bump, and false does nothing, so the
		// one-shot runs to its end.
		if (onBumper && !mDead)
			show("BunnyBump", false);
	}

	/**
	 * Called every tick; only a change of state switches the animation.
	 */
	public void setFalling(boolean falling) {
		// Repeated calls with the same state return here, so a running animation is not restarted
		// every tick.
		if (falling == mFalling || mDead)
			return;
		mFalling = falling;
		// Falling loops the fall animation; landing shows mSprite again, which also cuts short any
		// one-shot on show.
		show(falling ? fallAnim() : null, true);
	}

	private String fallAnim() {
		return mAttachBalloon ? "BunnyBalloonFall" : "BunnyFall";
	}

	/**
	 * Shows the named animation (null for mSprite), looped or once and then back to idle. Children
	 * are only attached from update handlers and contact callbacks, never while the scene walks
	 * its children.
	 */
	private void show(String pRegion, boolean pLoop) {
		AnimatedSprite anim = pRegion == null ? null : mAnims.get(pRegion);
		// Each region's sprite is made once, centred on mSprite, and kept in mAnims; later
		// requests reuse it.
		if (pRegion != null && anim == null) {
			anim = new AnimatedSprite(0, 0, ResourceManager.getInstance().getTiledTextureRegion(pRegion));
			anim.setPosition((mSprite.getWidth() - anim.getWidth()) / 2, (mSprite.getHeight() - anim.getHeight()) / 2);
			mSprite.attachChild(anim);
			mAnims.put(pRegion, anim);
		}
		// A request for what is already on show, or for null while mSprite shows, returns here
		// without restarting it.
		if (anim == mShown)
			return;
		if (mShown != null)
			mShown.setVisible(false);
		mShown = anim;
		mSprite.setAlpha(anim == null ? 1 : 0);
		if (anim == null)
			return;
		anim.setVisible(true);
		// Looping animations run until replaced; one-shots hand back through mBackToIdle.
		if (pLoop)
			anim.animate(FRAME_DURATION);
		else
			anim.animate(FRAME_DURATION, false, mBackToIdle);
	}

	/**
	 * Keeps the sensor on the bunny and now and then plays an idle variation.
	 */
	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (mDead)
			return;
		mSensor.setTransform(mBody.getWorldCenter(), 0);
		// The timer runs only while mSprite itself shows, since && skips the addition otherwise.
		// After an idle animation starts, mIdleTime restarts between −4 and 0, so the next wait is
		// 4 to 8 seconds.
		if (mShown == null && (mIdleTime += pSecondsElapsed) > IDLE_PAUSE) {
			mIdleTime = -mRandom.nextFloat() * IDLE_PAUSE;
			show(mAttachBalloon ? "BunnyBalloonIdleAnim_Suspicious" : IDLE_ANIMS[mRandom.nextInt(IDLE_ANIMS.length)], false);
		}
	}

	@Override
	public void reset() {
	}
}
