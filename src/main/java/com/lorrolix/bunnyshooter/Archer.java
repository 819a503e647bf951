/*
 * After construction, addArcher attaches the archer, its bow and the aim line, and addArrows loads
 * the level's queue. While the player pulls, setShooting(true) and setShootLine draw the line from
 * the archer to the touch. shootArrow then takes the next kind from the front of the queue, builds
 * the matching ArrowBody type, attaches it to the scene and hands it the launch point, touch and
 * angle. Once the queue is empty, further shots do nothing, and setShooting(false) hides the line
 * again.
 */
package com.lorrolix.bunnyshooter;

import com.lorrolix.bunnyshooter.customObjects.ArrowBody;
import com.lorrolix.bunnyshooter.customObjects.BallArrow;
import com.lorrolix.bunnyshooter.customObjects.BombArrow;
import com.lorrolix.bunnyshooter.scenes.GameSceneManager;
import com.lorrolix.bunnyshooter.scenes.GameplayScene;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;

/**
 * The archer: an entity at the launch point with the selected bow as a child, so turning the
 * archer turns the bow. It holds the level's arrow queue and builds each arrow when it is shot.
 */
public class Archer extends Entity {
	/**
	 * Indexed by the manager's selected bow, so that value must stay from 0 to 3.
	 */
	private static final String[] BOWS = { "bowDef", "bowLove", "bowElven", "bowRam" };
	private static final float AIM_LINE_WIDTH = 2;

	private final GameplayScene mScene;
	private final Sprite mBow;
	/**
	 * Pull line from the archer to the touch: one pixel long, stretched with its x scale.
	 */
	private final Rectangle mAimLine;
	private final LinkedList<String> mArrows = new LinkedList<String>();
	private final Random mRandom = new Random(System.currentTimeMillis());
	private ArrowBody mLastArrow;
	private boolean mShooting;

	public Archer(float x, float y, float zoom, GameplayScene scene) {
		super(x, y);
		mScene = scene;
		final int bow = GameSceneManager.getInstance().getSelectedBow();
		mBow = new Sprite(0, 0, ResourceManager.getInstance().getTextureRegion(BOWS[bow]));
		// The bow is centred on the entity's origin, so turning the archer turns the bow about the
		// launch point.
		mBow.setPosition(-mBow.getWidth() / 2, -mBow.getHeight() / 2);
		mBow.setScale(GameObject.getSpriteScale() * zoom);
		// One pixel long, so setScaleX sets its length directly in pixels.
		mAimLine = new Rectangle(0, 0, 1, AIM_LINE_WIDTH);
		mAimLine.setVisible(false);
	}

	public void addArcher() {
		attachChild(mBow);
		// The aim line goes into the scene rather than under the archer, so it takes scene
		// coordinates and is not turned with the bow.
		mScene.attachChild(this);
		mScene.attachChild(mAimLine);
	}

	/**
	 * Copies the level's queue ("arrow", "bomb" or "ball"), so the level data stays whole for a
	 * reset.
	 */
	public void addArrows(List<String> arrows) {
		mArrows.clear();
		mArrows.addAll(arrows);
	}

	public boolean isShooting() {
		return mShooting;
	}

	public void setShooting(boolean shooting) {
		mShooting = shooting;
		// Hiding the line also lets setShootLine play the string sound again on the next pull.
		if (!shooting)
			mAimLine.setVisible(false);
	}

	/**
	 * Stretches the line from the archer to the touch; the string sound plays when the pull
	 * starts.
	 */
	public void setShootLine(float touchX, float touchY, float angle) {
		if (!mAimLine.isVisible()) {
			mAimLine.setVisible(true);
			// One of three string sounds, suffixes 1 to 3.
			ResourceManager.getInstance().playSound(ResourceManager.getInstance().getSound("bow_string_0" + (mRandom.nextInt(3) + 1)));
		}
		final float length = (float) Math.hypot(touchX - getX(), touchY - getY());
		// The rectangle's centre goes to the midpoint of archer and touch; subtracting 1 and
		// AIM_LINE_WIDTH before halving removes half its unscaled size. E.g. archer (100,200) and
		// touch (40,120) give length 100 and position (69.5, 159).
		mAimLine.setPosition((getX() + touchX - 1) / 2, (getY() + touchY - AIM_LINE_WIDTH) / 2);
		mAimLine.setScaleX(length);
		mAimLine.setRotation(angle);
	}

	/**
	 * Builds the next arrow of the queue at the launch point and fires it; the previous arrow's
	 * smoke trail is cleared.
	 */
	public void shootArrow(float origX, float origY, float touchX, float touchY, float angle) {
		// poll returns null on an empty queue, so shots after the last arrow return here.
		final String name = mArrows.poll();
		if (name == null)
			return;
		if (mLastArrow != null)
			mLastArrow.erasePathLine();
		final ResourceManager resources = ResourceManager.getInstance();
		final String sound;
		// Any name other than bomb or ball, including a misspelt one, gives a plain ArrowBody.
		if (name.equals("bomb")) {
			mLastArrow = new BombArrow(origX, origY, resources.getTiledTextureRegion("BombArrow"));
			// Four shoot sounds per kind, suffixes 1 to 4.
			sound = "bomb_arrow_shoot_0" + (mRandom.nextInt(4) + 1);
		} else {
			if (name.equals("ball"))
				mLastArrow = new BallArrow(origX, origY, resources.getTiledTextureRegion("BallArrow"));
			else
				mLastArrow = new ArrowBody(origX, origY, resources.getTiledTextureRegion("Arrow"));
			sound = "bow_shoot_0" + (mRandom.nextInt(4) + 1);
		}
		mScene.attachChild(mLastArrow);
		resources.playSound(resources.getSound(sound));
		mLastArrow.onShooting(origX, origY, touchX, touchY, angle);
	}
}
