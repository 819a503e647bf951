/*
 * Builds the level-complete popup from the bundle passed to create. It shows a centered panel
 * holding the level number, three star sprites, the menu, retry and next-level buttons and a
 * label, plus two share icons and the end-level music. The bundle's "stars", "level" and "world"
 * values set the star tiles, the level shown and the share text. Releases on the three
 * AnimatedButtons return to this popup through onTouchUp, which stops the music and then retries,
 * goes back to level select, or moves on to the next level or a world-ending cutscene. create must
 * run before onTouchUp, since it assigns the buttons and music that onTouchUp compares and pauses.
 */
package com.lorrolix.bunnyshooter.popups;

import android.os.Bundle;

import com.lorrolix.AnimatedButton;
import com.lorrolix.IButtonResponder;
import com.lorrolix.bunnyshooter.BunnyShooterActivity;
import com.lorrolix.bunnyshooter.Facebook;
import com.lorrolix.bunnyshooter.ResourceManager;
import com.lorrolix.bunnyshooter.Twitter;
import com.lorrolix.bunnyshooter.Util;
import com.lorrolix.bunnyshooter.scenes.Cutscene;
import com.lorrolix.bunnyshooter.scenes.GameSceneManager;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.entity.primitive.BaseRectangle;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class LevelCompletedPopUp extends InGamePopUp implements IButtonResponder {

	/**
	 * Panel sprite centered on screen; every element except the share icons is attached to it, so
	 * their coordinates are relative to its top-left corner.
	 */
	private Sprite mBackground;

	private TextureRegion mBkgTextureRegion;
	private TextureRegion mCarrot;
	private TextureRegion mLevelClearedLabel;
	private TextureRegion fbIconTexture;
	private TextureRegion twitterIconTexture;
	private TiledTextureRegion mNextLevelButtonTextureRegion;
	private TiledTextureRegion mMenuButtonTextureRegion;
	private TiledTextureRegion mRetryButtonTextureRegion;
	private TiledTextureRegion mStarOffTextureRegion;

	private AnimatedButton nextLevelButton;
	private AnimatedButton menuButton;
	private AnimatedButton retryButton;

	private Music levelCompleted;
	/**
	 * One-based level number, the bundle's "level" plus one; used for the level text, the share
	 * messages and the last-level check in onTouchUp.
	 */
	private int mLevel;

	@Override
	public void create(Bundle aIntent) {

		setBackgroundEnabled(false);
		// Load the texture for the background and buttons

		mMenuButtonTextureRegion = ResourceManager.getInstance()
				.getTiledTextureRegion("MenuButton");
		mRetryButtonTextureRegion = ResourceManager.getInstance()
				.getTiledTextureRegion("RetryButton");
		mNextLevelButtonTextureRegion = ResourceManager.getInstance()
				.getTiledTextureRegion("NextLevelButton");
		mCarrot = ResourceManager.getInstance().getTextureRegion("CarrotPopUp");
		mLevelClearedLabel = ResourceManager.getInstance().getTextureRegion(
				"LevelClearedLabel");
		mBkgTextureRegion = ResourceManager.getInstance().getTextureRegion(
				"PopupBkgLarge");

		mStarOffTextureRegion = ResourceManager.getInstance()
				.getTiledTextureRegion("StarOff");

		twitterIconTexture = ResourceManager.getInstance().getTextureRegion("TwitterButton");
		fbIconTexture = ResourceManager.getInstance().getTextureRegion("FacebookButton");
		// Determine the center of the background and create the center
		// positioned background sprite.
		float centerX = (BunnyShooterActivity.CAMERA_WIDTH / 2.0F)
				- (this.mBkgTextureRegion.getWidth() / 2.0F);
		// The vertical center uses a fixed height of 320; for a 200-high region, centerY = 160 -
		// 100 = 60.
		float centerY = (320.0F / 2.0F)
				- (this.mBkgTextureRegion.getHeight() / 2.0F);
		mBackground = new Sprite(centerX, centerY, mBkgTextureRegion);

		// Create the carrot sprite
		Sprite carrot = new Sprite(24, 23, mCarrot);

		// Create the levelCleared text sprite
		Sprite levelClearedLabel = new Sprite(175, 40, mLevelClearedLabel);

		// Spacing for the button row. Menu sits at x = 36, and retry at menu x + menu width / 2 +
		// 18, with next level placed the same way from retry. Each button's y is the panel height
		// minus (half its own height + 40).
		int pY = 40;
		int pX = 18;

		// Create the menu button and set the button responder to this scene.
		menuButton = new AnimatedButton(//
				pX * 2,
				this.mBkgTextureRegion.getHeight()
						- (this.mMenuButtonTextureRegion.getHeight() / 2 + pY),
				this.mMenuButtonTextureRegion, this, this);

		// Create the restart button and set the button responder to this scene.
		retryButton = new AnimatedButton(
				menuButton.getX()
						+ (this.mMenuButtonTextureRegion.getWidth() / 2 + pX),
				this.mBkgTextureRegion.getHeight()
						- (this.mRetryButtonTextureRegion.getHeight() / 2 + pY),
				this.mRetryButtonTextureRegion, this, this);

		// Create the next level button and set the button responder to this
		// scene.
		nextLevelButton = new AnimatedButton(retryButton.getX()
				+ (this.mRetryButtonTextureRegion.getWidth() / 2 + pX),
				this.mBkgTextureRegion.getHeight()
						- (this.mNextLevelButtonTextureRegion.getHeight() / 2 + pY),
				this.mNextLevelButtonTextureRegion, this, this);

		// dX is the extra gap between stars, and dY is added to the first star's x. That star's x
		// is panel width / 2 - star width / 2 - 28, and all three stars share y at the panel's
		// mid-height.
		int dX = 0;
		int dY = -28;
		int starY = (this.mBkgTextureRegion.getHeight() / 2)
				- (this.mStarOffTextureRegion.getHeight() / 2);
		AnimatedSprite stars[] = new AnimatedSprite[3];
		// Each star gets its own deepCopy of the tiled region because AndEngine keeps the current
		// tile index on the region, so three sprites sharing one region would always show the same
		// tile. Each next star sits half the region width to the right of the previous one.
		stars[0] = new AnimatedSprite(
				(this.mBkgTextureRegion.getWidth() / 2)
						- (this.mStarOffTextureRegion.getWidth() / 2) + dY,
				starY, this.mStarOffTextureRegion.deepCopy());
		stars[1] = new AnimatedSprite(//
				stars[0].getX() + (this.mStarOffTextureRegion.getWidth() / 2)
						+ dX, starY, this.mStarOffTextureRegion.deepCopy());
		stars[2] = new AnimatedSprite(//
				stars[1].getX() + (this.mStarOffTextureRegion.getWidth() / 2)
						+ dX, starY, this.mStarOffTextureRegion.deepCopy());

		// Bundle.getInt returns 0 for a missing key, so a missing "level" is shown as level 1 and
		// a missing "stars" shows no earned stars.
		final int stars_collected = aIntent.getInt("stars");
		mLevel = aIntent.getInt("level") + 1;
		final int world = aIntent.getInt("world");
		
		Util.DebugLog("this  " + stars_collected);

		// Stars below the collected count show tile 1 and the rest tile 0. With 2 collected the
		// tiles are 1, 1, 0, and any count of 3 or more lights all three.
		for (int j = 0; j < 3; j++) {
			// Determine which tile each star sprite shows.
			if (j < stars_collected) {
				stars[j].setCurrentTileIndex(1);
			} else {
				// Otherwise show the star as not earned.
				stars[j].setCurrentTileIndex(0);
			}
		}

		// The share icons are attached to the popup itself, not the panel, so their positions are
		// in scene coordinates.
		Sprite fbButton = new Sprite(10, 150, fbIconTexture) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// on action button up.
				if (pSceneTouchEvent.isActionUp()) {
					// The share object is built on the Android UI thread through runOnUiThread.
					// "star" gets an s only above 1, so 0 and 1 both read "star", and the world is
					// shown one-based.
					GameSceneManager.getInstance().getBaseGame()
							.runOnUiThread(new Runnable() {
								public void run() {
									String aMessage = 
											"I just got "+stars_collected+" star"+
											(stars_collected > 1 ? "s" : "")+" on level "+mLevel+" of World "+(world+1)
											+" on BunnyShooter, a FREE Android Game! Beat that!!!";
									new Facebook(GameSceneManager.getInstance()
											.getBaseGame(),aMessage);
								}
							});
				}
				// Returning false leaves the touch unconsumed.
				return false;
			}
		};
		
		Sprite twitterButton = new Sprite(10, 210, twitterIconTexture) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// on action button up.
				if (pSceneTouchEvent.isActionUp()) {
					GameSceneManager.getInstance().getBaseGame()
							.runOnUiThread(new Runnable() {
								public void run() {
									String aMessage = 
											"I just got "+stars_collected+" star"+
											(stars_collected > 1 ? "s" : "")+" on level "+mLevel+" of World "+(world+1)
											+" on #BunnyShooter, a FREE Android Game! Beat that!!! http://share.example/game";
									// Same message with a hashtag and link; unlike the other share
									// object, this one must be shown explicitly.
									new Twitter(GameSceneManager.getInstance()
											.getBaseGame(),aMessage).show();
								}
							});
				}
				return false;
			}
		};

		// Without registration the icons would be drawn but would never receive onAreaTouched.
		registerTouchArea(fbButton);
		registerTouchArea(twitterButton);
		
		// Create level number

		BaseRectangle levelText = ResourceManager.getInstance().textForLevel(String.valueOf(mLevel), 110,30);
		
		/* ========= Attach all the game objects ================ */
		attachChild(this.mBackground);

		mBackground.attachChild(levelText);
		mBackground.attachChild(this.retryButton);
		mBackground.attachChild(this.menuButton);
		mBackground.attachChild(this.nextLevelButton);
		mBackground.attachChild(carrot);
		mBackground.attachChild(levelClearedLabel);

		mBackground.attachChild(stars[0]);
		mBackground.attachChild(stars[1]);
		mBackground.attachChild(stars[2]);
		
		attachChild(twitterButton);
		attachChild(fbButton);
		
		// Music starts as soon as the popup is created, and onTouchUp pauses and rewinds it.
		levelCompleted = ResourceManager.getInstance().loadMusic("mfx/end_level/end_level_track.mp3");
		ResourceManager.getInstance().playMusic(levelCompleted);

	}

	@Override
	public boolean onTouchDown(AnimatedButton buttonPressed) {
		return false;
	}

	@Override
	public boolean onTouchUp(AnimatedButton buttonPressed) {
		
		try {
			// Pause and rewind come before any navigation so the track restarts from the beginning
			// next time. Any exception is printed and swallowed, so the pressed button still acts.
			ResourceManager.getInstance().pauseMusic(levelCompleted);
			levelCompleted.seekTo(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (buttonPressed == this.retryButton) {
			// Retry resets the level first and then closes this popup on the current scene.
			GameSceneManager.getInstance().resetScene();
			GameSceneManager.getInstance().getCurrentScene().removePopup();
		} else if (buttonPressed == menuButton) {
			// Go back to the level selection.
			GameSceneManager.getInstance().changeScene(
					BunnyShooterActivity.GameScenes.LEVELSELECT);
			if(BunnyShooterActivity.showAds)
				BunnyShooterActivity.showBCFGAds();
		} else if (buttonPressed == nextLevelButton) {
			// After the last level of a world, play that world's ending cutscene.
			if (mLevel == 60) {
				if (BunnyShooterActivity.menuWorld == 0) {
					((Cutscene) GameSceneManager.getInstance().mGameScenes.get(BunnyShooterActivity.GameScenes.CUTSCENE))
							.setType(Cutscene.CutsceneType.end1);
				}
				if (BunnyShooterActivity.menuWorld == 1) {
					((Cutscene) GameSceneManager.getInstance().mGameScenes.get(BunnyShooterActivity.GameScenes.CUTSCENE))
					.setType(Cutscene.CutsceneType.end2);
				}
				if (BunnyShooterActivity.menuWorld == 2) {
					((Cutscene) GameSceneManager.getInstance().mGameScenes.get(BunnyShooterActivity.GameScenes.CUTSCENE))
					.setType(Cutscene.CutsceneType.end3);
				}
				GameSceneManager.getInstance().changeScene(
						BunnyShooterActivity.GameScenes.CUTSCENE);
			} else {
				// Otherwise the popup is closed first, and then the scene is reset to the
				// following level.
				GameSceneManager.getInstance().getCurrentScene()
						.removePopup();
				GameSceneManager.getInstance().resetSceneToNextLevel();
			}
		}
		return false;
	}
}
