/*
 * Draws the gameplay overlay: a row of arrow icons for the shots left, retry and pause buttons,
 * and a skip button. The skip button's look and counter follow the persisted "Skips" count, where
 * -42 selects the unlimited texture and is never decremented. loadRegions fills the static texture
 * regions and must run before initialize, which builds and attaches the buttons. populate lays out
 * the arrow row, and decreaseArrow slides it along after each shot. Using a skip stores a
 * per-level flag, turns on the scene's doom mode and attaches a pulsing backdrop, which
 * setDoomModeOff removes.
 */
package com.lorrolix.bunnyshooter;

import android.util.Log;

import com.lorrolix.AnimatedButton;
import com.lorrolix.IButtonResponder;
import com.lorrolix.bunnyshooter.gamePersistence.StorageManager;
import com.lorrolix.bunnyshooter.popups.GamePopUpFactory;
import com.lorrolix.bunnyshooter.scenes.GameSceneManager;
import com.lorrolix.bunnyshooter.scenes.GameplayScene;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.BaseRectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureBuilder;
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.ITextureBuilder;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class GameHUD extends HUD implements IButtonResponder {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final float kBackButtonOffset = 5.0f;

	// ===========================================================
	// Fields
	// ===========================================================

	public static final BuildableBitmapTextureAtlas mHUDTexture = new BuildableBitmapTextureAtlas(
			1024, 1024, TextureOptions.BILINEAR);
	private AnimatedButton mButtonRetry;
	private static TiledTextureRegion mButtonRetryTextureRegion;
	private AnimatedButton mButtonPause;
	private static TiledTextureRegion mButtonPauseTextureRegion;

	/**
	 * The regular, unlimited and empty skip looks. All three buttons are placed using the regular
	 * texture's tile size.
	 */
	private static TiledTextureRegion mButtonSkipInfTextureRegion;
	private static TiledTextureRegion mButtonSkipTextureRegion;
	private static TiledTextureRegion mButtonSkip0TextureRegion;

	private AnimatedButton mButtonSkip;

	/**
	 * The counter beside the skip button. It is created only when the count is positive and stays
	 * null until then.
	 */
	private BaseRectangle mNumberOfSkip;

	public static TextureRegion mHUDArrowRegion;
	public static TextureRegion mHUDBombArrowRegion;
	private static TextureRegion mHUDBallArrowRegion;
	public static TextureRegion mHUDBGRegion;
	private static TextureRegion mDOOMBGRegion;
	/**
	 * A full-width backdrop shown during doom mode. It is built in initialize but attached only
	 * when a skip is used.
	 */
	private Sprite mDoomBG;

	/**
	 * Arrow icons in screen order. Index 0 is the next shot and is drawn at 1.2 scale.
	 */
	private List<Sprite> mArrows;

	private GameplayScene gameplayScene;

	/**
	 * Cached copy of the persisted "Skips" value, read again from StorageManager before each
	 * decision.
	 */
	private int skipQtd;

	// ===========================================================
	// Constructors
	// ===========================================================

	public GameHUD(GameplayScene gameplayScene) {
		this.gameplayScene = gameplayScene;
	}

	public static void loadRegions() {

		// The second call replaces the first, so every asset name below resolves under
		// gfx/gameplay/.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/gameplay/");
		mHUDArrowRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHUDTexture,
				GameSceneManager.getInstance().getBaseGame(), "hud/hudarrow1.png");
		mHUDBombArrowRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHUDTexture,
				GameSceneManager.getInstance().getBaseGame(), "hud/hudarrow2.png");
		mHUDBallArrowRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHUDTexture,
				GameSceneManager.getInstance().getBaseGame(), "hud/hudarrow3.png");
		mHUDBGRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHUDTexture,
				GameSceneManager.getInstance().getBaseGame(), "hud/hudarrowbg.png");
		mDOOMBGRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mHUDTexture,
				GameSceneManager.getInstance().getBaseGame(), "hud/doomscreen.png");
		// Each button image is split into two tiles in one row. The pause button's placement
		// divides by this tile count.
		mButtonRetryTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				mHUDTexture, GameSceneManager.getInstance().getBaseGame(), "hud/hud_button_retry.png", 2,
				1);

		mButtonPauseTextureRegion = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mHUDTexture, GameSceneManager.getInstance().getBaseGame(),
						"hud/hud_pause_button.png", 2, 1);
		mButtonSkip0TextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				mHUDTexture, GameSceneManager.getInstance().getBaseGame(), "hud/button_doom0.png", 2, 1);
		mButtonSkipTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				mHUDTexture, GameSceneManager.getInstance().getBaseGame(), "hud/button_doom.png", 2, 1);
		mButtonSkipInfTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				mHUDTexture, GameSceneManager.getInstance().getBaseGame(), "hud/button_doominf.png", 2,
				1);

		try {
			// Packs the regions with 2 pixels between sources. A packing failure is only printed,
			// and the texture is still loaded below.
			mHUDTexture.build(new BlackPawnTextureBuilder<>(2));
		} catch (final ITextureBuilder.TextureAtlasSourcePackingException tasspe) {
			tasspe.printStackTrace();
		}

		GameSceneManager.getInstance().getBaseGame().getEngine().getTextureManager()
				.loadTexture(mHUDTexture);

	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	public void initialize() {
		Sprite hudBGSprite;

		hudBGSprite = new Sprite(55, 12, mHUDBGRegion);
		attachChild(hudBGSprite);

		final float cameraWidth = getCamera().getWidth();

		// @formatter:off

		mButtonRetry = new AnimatedButton(kBackButtonOffset, kBackButtonOffset, mButtonRetryTextureRegion, this, this);

		// Right-aligns the pause button by one tile's width. With a 128-wide two-tile image and a
		// 480-wide camera, x = 480 - 5 - 64 = 411.
		mButtonPause = new AnimatedButton(cameraWidth - kBackButtonOffset - mButtonPauseTextureRegion.getWidth()/mButtonPauseTextureRegion.getTileCount(), kBackButtonOffset, mButtonPauseTextureRegion, this, this);

		float displayWidth = GameSceneManager.getInstance().getBaseGame().getWindowManager().getDefaultDisplay().getWidth();

		// A positive count gets a button plus a number, -42 gets the unlimited look and 0 the
		// empty look. Each button sits in the bottom-right corner, inset by 5.
		skipQtd = StorageManager.getInstance().getInt("Skips");

		if (skipQtd > 0) {
			mButtonSkip = new AnimatedButton(cameraWidth - kBackButtonOffset - mButtonSkipTextureRegion.getTileWidth(),
					getCamera().getHeight() - kBackButtonOffset - mButtonSkipTextureRegion.getTileHeight(), mButtonSkipTextureRegion, this, this);

			mNumberOfSkip = ResourceManager.getInstance().textForNumber(String.valueOf(skipQtd), cameraWidth - kBackButtonOffset, getCamera().getHeight() - 20f);
			mNumberOfSkip.setScale(0.7f);

		} else if (skipQtd == -42) {
			mButtonSkip = new AnimatedButton(cameraWidth - kBackButtonOffset
					- mButtonSkipTextureRegion.getTileWidth(), getCamera()
					.getHeight()
					- kBackButtonOffset
					- mButtonSkipTextureRegion.getTileHeight(),
					mButtonSkipInfTextureRegion, this, this);
		} else if (skipQtd == 0) {
			mButtonSkip = new AnimatedButton(cameraWidth - kBackButtonOffset
					- mButtonSkipTextureRegion.getTileWidth(), getCamera()
					.getHeight()
					- kBackButtonOffset
					- mButtonSkipTextureRegion.getTileHeight(),
							mButtonSkip0TextureRegion, this, this);
		}
		// @formatter:on

		attachChild(mButtonSkip);
		if (mNumberOfSkip != null) {
			attachChild(mNumberOfSkip);
		}

		attachChild(mButtonRetry);
		attachChild(mButtonPause);

		// Stretched from its left edge so its width equals CAMERA_WIDTH. It is not attached here.
		mDoomBG = new Sprite(0, 0, mDOOMBGRegion);
		mDoomBG.setScaleCenterX(0);
		mDoomBG.setScaleX(BunnyShooterActivity.CAMERA_WIDTH / mDoomBG.getWidth());
	}

	@Override
	public boolean onTouchDown(AnimatedButton buttonPressed) {

		// Pause acts on touch down, while retry and skip act on touch up.
		if (buttonPressed.equals(mButtonPause)) {
			GameSceneManager.getInstance()
					.getCurrentScene()
					.showPopUp(GamePopUpFactory.getInstance().create("Pause"),
							null);
		}

		return true;
	}

	@Override
	public boolean onTouchUp(AnimatedButton buttonPressed) {

		if (buttonPressed.equals(mButtonRetry)) {
			// Retry does nothing while the scene is not resetable.
			if (!gameplayScene.isResetable)
				return true;
			GameSceneManager.getInstance().resetScene();
		}

		// Skipping is refused while doom mode is already on, so repeated presses cannot spend more
		// skips on the same attempt.
		if (buttonPressed.equals(mButtonSkip) && !GameSceneManager.getInstance().getCurrentScene().getDoomMode()) {

			// The level is turned into the stored index by subtracting 1. Only indices up to 58
			// can be skipped, and only while no child scene is open.
			int realLevel = GameSceneManager.getInstance().getCurrentScene().getLevel()-1;

			int world = BunnyShooterActivity.menuWorld;
			if (gameplayScene.isResetable && realLevel <=58 && GameSceneManager.getInstance().getCurrentScene().getChildScene() == null)
			{
				skipQtd = StorageManager.getInstance().getInt("Skips");
				// With no skips left, the player is sent to the shop scene instead.
				if (skipQtd == 0 && skipQtd != -42) {
					GameSceneManager.getInstance().changeScene(BunnyShooterActivity.GameScenes.SHOP_RING);
				} else {
					// For example, world 0 at level 5 stores "skip;0;4" as true.
					StorageManager.getInstance().setBoolean("skip;" + world + ";" + realLevel, true);
					GameSceneManager.getInstance().getCurrentScene().setDoomMode(true);
					// Pulses the backdrop alpha from 1 to 0.2 and back, one second each way, until
					// setDoomModeOff clears it.
					mDoomBG.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(1, 1f, 0.2f), new AlphaModifier(1, 0.2f, 1f))));
					attachChild(mDoomBG);
					// -42 is written back unchanged, so the unlimited state persists.
					if (skipQtd != -42)
						skipQtd--;
					StorageManager.getInstance().setInt("Skips", skipQtd);
					refreshSkipCount();
				}
			}
		}

		return true;
	}

	/**
	 * Rebuilds the skip button and counter from the stored count, detaching the old ones first so
	 * only one of each is attached. The fixed y values 315 and 300 match initialize's placement
	 * only for a camera 320 tall.
	 */
	public void refreshSkipCount() {
		if (mNumberOfSkip != null) {
			detachChild(mNumberOfSkip);
		}

		detachChild(mButtonSkip);

		skipQtd = StorageManager.getInstance().getInt("Skips");

		Log.e("GameHUD", "Skips Available:" + skipQtd);

		if (skipQtd > 0) {

			mButtonSkip = new AnimatedButton(
					BunnyShooterActivity.CAMERA_WIDTH - kBackButtonOffset
							- mButtonSkipTextureRegion.getTileWidth(),
					315 - mButtonSkipTextureRegion.getTileHeight(), mButtonSkipTextureRegion, this, this);

			mNumberOfSkip = ResourceManager.getInstance().textForNumber(String.valueOf(skipQtd),
					BunnyShooterActivity.CAMERA_WIDTH - kBackButtonOffset, 300);
			mNumberOfSkip.setScale(0.7f);

		} else if (skipQtd == -42) {
			mButtonSkip = new AnimatedButton(
					BunnyShooterActivity.CAMERA_WIDTH - kBackButtonOffset
							- mButtonSkipTextureRegion.getTileWidth(),
					315 - mButtonSkipTextureRegion.getTileHeight(), mButtonSkipInfTextureRegion, this, this);
		} else if (skipQtd == 0) {

			mButtonSkip = new AnimatedButton(
					BunnyShooterActivity.CAMERA_WIDTH - kBackButtonOffset
							- mButtonSkipTextureRegion.getTileWidth(),
					315 - mButtonSkipTextureRegion.getTileHeight(), mButtonSkip0TextureRegion, this, this);
		}

		attachChild(mButtonSkip);
		// mNumberOfSkip keeps the old counter after the count reaches 0, so this check stops a
		// stale number from being attached again.
		if (mNumberOfSkip != null && skipQtd > 0) {
			attachChild(mNumberOfSkip);
		}

	}

	// ===========================================================
	// Methods
	// ===========================================================

	public void populate(List<String> arrowsList) {
		// Each call starts a new list. Sprites from an earlier call are left for restart to
		// detach.
		mArrows = new ArrayList<Sprite>();

		TextureRegion textureToGet = null;

		Sprite newSprite;

		int curArrow = 0;

		for (String arrowName : arrowsList) {

			textureToGet = null;

			if (arrowName.equals("arrow")) {
				textureToGet = mHUDArrowRegion;
			}

			if (arrowName.equals("bomb")) {
				textureToGet = mHUDBombArrowRegion;
			}

			if (arrowName.equals("ball")) {
				textureToGet = mHUDBallArrowRegion;
			}

			// Icons sit 30 px apart on one row starting at x 60, so the third arrow is at 60 +
			// 2*30 = 120.
			newSprite = new Sprite((curArrow * 30) + 60, 12, textureToGet);

			if (curArrow == 0) {
				newSprite.setScale(1.2f);
			}

			attachChild(newSprite);

			mArrows.add(newSprite);

			curArrow++;
		}

	}

	/**
	 * Removes the front icon, slides the rest 30 px left over half a second and grows the new
	 * front icon to 1.2. The list shifts in place: [A,B,C] becomes [B,C,C] and then drops its last
	 * slot to give [B,C]. With one arrow, the scale modifier lands on the detached sprite before
	 * the list empties.
	 */
	public void decreaseArrow() {
		if (mArrows.size() > 0) {
			detachChild(mArrows.get(0));

			for (int i = 1; i < mArrows.size(); i++) {
				mArrows.get(i).registerEntityModifier(
						new MoveModifier(0.5f, mArrows.get(i).getX(), mArrows.get(i).getX() - 30,
								mArrows.get(i).getY(), mArrows.get(i).getY()));
				mArrows.set((i - 1), mArrows.get(i));
			}

			mArrows.get(0).registerEntityModifier(new ScaleModifier(0.5f, 1.0f, 1.2f));

			mArrows.remove(mArrows.size() - 1);
		}
	}

	public int remainingArrows() {
		return mArrows.size();
	}

	/**
	 * Detaches the icons but keeps the list, so remainingArrows reports the old count until
	 * populate builds a new one.
	 */
	public void restart() {
		for (int i = 0; i < mArrows.size(); i++)
			detachChild(mArrows.get(i));
	}

	public void setDoomModeOff() {
		detachChild(mDoomBG);
		// Clears the looping pulse so the next skip starts a single new loop instead of adding a
		// second one.
		mDoomBG.clearEntityModifiers();
	}
}
