/*
 * GamePopUpFactory makes the popup, and create builds it from a Bundle that carries the level. The
 * label, carrot, level number and both buttons are children of the background sprite, so their
 * coordinates are relative to it. The buttons report back through onTouchUp: retry resets the
 * current scene and drops the popup, and menu goes to level select and may show an interstitial.
 */
package com.lorrolix.bunnyshooter.popups;

import android.os.Bundle;

import com.lorrolix.AnimatedButton;
import com.lorrolix.IButtonResponder;
import com.lorrolix.bunnyshooter.BunnyShooterActivity;
import com.lorrolix.bunnyshooter.ResourceManager;
import com.lorrolix.bunnyshooter.scenes.GameSceneManager;

import org.anddev.andengine.entity.primitive.BaseRectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Popup shown when the arrows are spent with bunnies left. Reads the 0-based "level" from the
 * Bundle; menu goes to level select, retry rebuilds the level.
 */
public class GameOverPopUp extends InGamePopUp implements IButtonResponder {

	private AnimatedButton menuButton;
	private AnimatedButton retryButton;

	@Override
	public void create(Bundle aIntent) {

		// The popup draws no background of its own, so the level stays visible around it.
		setBackgroundEnabled(false);
		TextureRegion bkg = ResourceManager.getInstance().getTextureRegion("PopupBkgSmall");
		TiledTextureRegion menuRegion = ResourceManager.getInstance().getTiledTextureRegion("MenuButton");
		TiledTextureRegion retryRegion = ResourceManager.getInstance().getTiledTextureRegion("RetryButton");

		// Centred on the camera like the other popups, with the same fixed height of 320.
		Sprite background = new Sprite((BunnyShooterActivity.CAMERA_WIDTH / 2.0F) - (bkg.getWidth() / 2.0F),
				(320.0F / 2.0F) - (bkg.getHeight() / 2.0F), bkg);

		Sprite carrot = new Sprite(24, 23, ResourceManager.getInstance().getTextureRegion("CarrotPopUp"));
		Sprite levelFailedLabel = new Sprite(185, 40, ResourceManager.getInstance().getTextureRegion("LevelFailedLabel"));

		int pY = 35;
		int pX = 18;

		// Each button's top sits half its height plus 35 above the background's bottom edge, e.g.
		// a region 60 high on a background 200 high gives y 135; retry starts half a menu width
		// plus 18 right of menu.
		menuButton = new AnimatedButton(pX * 2,
				bkg.getHeight() - (menuRegion.getHeight() / 2 + pY), menuRegion, this, this);
		retryButton = new AnimatedButton(menuButton.getX() + (menuRegion.getWidth() / 2 + pX),
				bkg.getHeight() - (retryRegion.getHeight() / 2 + pY), retryRegion, this, this);

		// The stored level is 0-based, so level 0 shows as 1.
		BaseRectangle levelText = ResourceManager.getInstance().textForLevel(String.valueOf(aIntent.getInt("level") + 1), 100, 30);

		attachChild(background);
		background.attachChild(levelText);
		background.attachChild(menuButton);
		background.attachChild(retryButton);
		background.attachChild(carrot);
		background.attachChild(levelFailedLabel);
	}

	@Override
	public boolean onTouchDown(AnimatedButton buttonPressed) {
		// Pressing does nothing; both actions fire on release.
		return false;
	}

	@Override
	public boolean onTouchUp(AnimatedButton buttonPressed) {
		if (buttonPressed == retryButton) {
			// The scene is reset first, and removePopup then runs on whatever scene is current
			// after the reset.
			GameSceneManager.getInstance().resetScene();
			GameSceneManager.getInstance().getCurrentScene().removePopup();
		} else if (buttonPressed == menuButton) {
			GameSceneManager.getInstance().changeScene(BunnyShooterActivity.GameScenes.LEVELSELECT);
			if (BunnyShooterActivity.showAds)
				BunnyShooterActivity.showBCFGAds();
		}
		return false;
	}
}
