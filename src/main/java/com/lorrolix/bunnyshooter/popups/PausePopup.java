/*
 * Builds the pause popup: a small centered panel with the current level number and sound, menu and
 * continue buttons, whose releases arrive in onTouchUp. Mute state lives in the persisted
 * "soundMute" flag. create applies that flag to the audio and the sound button's tile, and each
 * press of the button flips the flag and the audio together. Continue closes the popup over the
 * current scene, while menu switches to level select and requests ads.
 */
package com.lorrolix.bunnyshooter.popups;

import android.os.Bundle;

import com.lorrolix.AnimatedButton;
import com.lorrolix.AnimatedToogleButton;
import com.lorrolix.IButtonResponder;
import com.lorrolix.bunnyshooter.BunnyShooterActivity;
import com.lorrolix.bunnyshooter.ResourceManager;
import com.lorrolix.bunnyshooter.gamePersistence.StorageManager;
import com.lorrolix.bunnyshooter.scenes.GameSceneManager;

import org.anddev.andengine.entity.primitive.BaseRectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class PausePopup extends InGamePopUp implements IButtonResponder {

	/**
	 * Panel sprite that parents the label, carrot, level text and all three buttons, so their
	 * positions are relative to it.
	 */
	private Sprite mBackground;
	
	private TextureRegion mBkgTextureRegion;
	private TextureRegion mCarrot;
	private TextureRegion mPauseLabel;
	private TiledTextureRegion mSoundButtonTextureRegion;
	private TiledTextureRegion mMenuButtonTextureRegion;
	private TiledTextureRegion mContinueButtonTextureRegion;

	private AnimatedButton soundButton;
	private AnimatedButton menuButton;
	private AnimatedButton continueButton;

	@Override
	public void create(Bundle aIntent) {

		setBackgroundEnabled(false);
		// Load the texture for the background and buttons
		mBkgTextureRegion = ResourceManager.getInstance().getTextureRegion(
				"PopupBkgSmall");
		mSoundButtonTextureRegion = ResourceManager.getInstance()
				.getTiledTextureRegion("SoundButton");
		mMenuButtonTextureRegion = ResourceManager.getInstance()
				.getTiledTextureRegion("MenuButton");
		mContinueButtonTextureRegion = ResourceManager.getInstance()
				.getTiledTextureRegion("ContinueButton");
		mCarrot = ResourceManager.getInstance().getTextureRegion("CarrotPopUp");
		mPauseLabel = ResourceManager.getInstance().getTextureRegion(
				"PauseLabel");

		// Determine the center of the background and create the center
		// positioned background sprite.
		float centerX = (BunnyShooterActivity.CAMERA_WIDTH / 2.0F)
				- (this.mBkgTextureRegion.getWidth() / 2.0F);
		float centerY = (320.0F / 2.0F)
				- (this.mBkgTextureRegion.getHeight() / 2.0F);
		mBackground = new Sprite(centerX, centerY, mBkgTextureRegion);

		// Create the carrot sprite
		Sprite carrot = new Sprite(24, 23, mCarrot);

		// Create the pause text sprite
		Sprite pauseLabel = new Sprite(185, 40, mPauseLabel);

		// Sound sits at x = 30, menu at 30 + sound width / 2 + 18, and continue is placed the same
		// way from menu. Each button's y is the panel height minus (half its own height + 35).
		int pY = 35;
		int pX = 18;

		// Create the sound button and set the button responder to this scene.
		soundButton = new AnimatedToogleButton(//
				30,//
				this.mBkgTextureRegion.getHeight()
						- (this.mSoundButtonTextureRegion.getHeight() / 2 + pY),
				this.mSoundButtonTextureRegion, this, this);

		// The stored flag is pushed to the audio on create so playback matches it; muted shows
		// tile 0 and unmuted shows tile 1.
		if (StorageManager.getInstance().getBoolean("soundMute")) {
			ResourceManager.getInstance().mute(true);
			soundButton.setCurrentTileIndex(0);
		} else {
			ResourceManager.getInstance().mute(false);
			soundButton.setCurrentTileIndex(1);

		}

		// Create the menu button and set the button responder to this scene.
		menuButton = new AnimatedButton(//
				soundButton.getX()
						+ (this.mSoundButtonTextureRegion.getWidth() / 2 + pX),
				this.mBkgTextureRegion.getHeight()
						- (this.mMenuButtonTextureRegion.getHeight() / 2 + pY),
				this.mMenuButtonTextureRegion, this, this);

		// Create the continue button and set the button responder to this scene.
		continueButton = new AnimatedButton(
				menuButton.getX()
						+ (this.mMenuButtonTextureRegion.getWidth() / 2 + pX),
				this.mBkgTextureRegion.getHeight()
						- (this.mContinueButtonTextureRegion.getHeight() / 2 + pY),
				this.mContinueButtonTextureRegion, this, this);

		
		// The level number is read from the scene behind the popup, so create must run while that
		// scene is current.
		int aLevel = GameSceneManager.getInstance().getCurrentScene().getLevel();
		BaseRectangle levelText = ResourceManager.getInstance().textForLevel(String.valueOf(aLevel), 100,30);
		
		// Attach all the game objects
		attachChild(this.mBackground);
		this.mBackground.attachChild(levelText);
		this.mBackground.attachChild(this.soundButton);
		this.mBackground.attachChild(this.continueButton);
		this.mBackground.attachChild(this.menuButton);
		this.mBackground.attachChild(carrot);
		this.mBackground.attachChild(pauseLabel);

	}
	@Override
	public boolean onTouchDown(AnimatedButton buttonPressed) {
		return false;
	}

	@Override
	public boolean onTouchUp(AnimatedButton buttonPressed) {
		
		if (buttonPressed == this.continueButton) {
			// Continue the game and close the pause pop up.
			GameSceneManager.getInstance().getCurrentScene().removePopup();
		}else if (buttonPressed == this.soundButton) {
			// Toogle the mute on and off.
			
			if (StorageManager.getInstance().getBoolean("soundMute")) {
				// Flag and audio are flipped together, so the stored setting and playback stay in
				// step, and the next popup's create reads the new value.
				StorageManager.getInstance().setBoolean("soundMute", false);
				ResourceManager.getInstance().mute(false);
			} else if (!StorageManager.getInstance().getBoolean("soundMute")) {
				StorageManager.getInstance().setBoolean("soundMute", true);
				ResourceManager.getInstance().mute(true);
			}
			
		}else if (buttonPressed == menuButton) {
			// Go back to the level selection.
			
			GameSceneManager.getInstance().changeScene(BunnyShooterActivity.GameScenes.LEVELSELECT);
			
			// Ads are requested on every return to level select from this popup.
			BunnyShooterActivity.showBCFGAds();
		}
		
		return false;
	}
}
