/*
 * onLoadResources loads the menu and tutorial art and the music and prepares the stretched
 * background. onEnter runs each time the menu is shown: it builds every sprite and button,
 * registers the two share areas and starts the music through doResume. The AnimatedButtons report
 * to onTouchUp, which switches scenes or toggles sound, and onManagedUpdate drifts the clouds
 * every frame. All layout comes from CAMERA_WIDTH and the fixed height of 320, so the menu fits
 * any landscape width.
 */
package com.lorrolix.bunnyshooter.scenes;

import android.view.Gravity;

import com.lorrolix.AnimatedButton;
import com.lorrolix.AnimatedToogleButton;
import com.lorrolix.IButtonResponder;
import com.lorrolix.bunnyshooter.BunnyShooterActivity;
import com.lorrolix.bunnyshooter.Defines;
import com.lorrolix.bunnyshooter.Facebook;
import com.lorrolix.bunnyshooter.GameScene;
import com.lorrolix.bunnyshooter.ResourceManager;
import com.lorrolix.bunnyshooter.Twitter;
import com.lorrolix.bunnyshooter.gamePersistence.StorageManager;

import java.util.Random;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Main menu: play, shop, no-ads, credits, sound toggle and the share buttons, over drifting
 * clouds.
 */
public class MainMenuScene extends GameScene implements IButtonResponder {

	/**
	 * Shared by both share buttons; the tweet adds a link after it.
	 */
	private static final String SHARE_MESSAGE = "I'm playing a FREE Android Game! Beat that!!!";

	private SpriteBackground mBackground;
	private Music mBgTrack;
	/**
	 * Made in onEnter and read by onManagedUpdate, so updates rely on onEnter having run.
	 */
	private Sprite[] clouds;

	private AnimatedButton playButton;
	private AnimatedButton shopButton;
	private AnimatedButton creditsButton;
	private AnimatedButton soundButton;
	private AnimatedButton noAdsButton;

	public MainMenuScene() {
		super(BunnyShooterActivity.GameScenes.MAINMENU);
	}

	@Override
	public void onLoadResources() {
		ResourceManager.getInstance().loadMainMenuResources();
		// The tutorial art is used by gameplay and level select, and nothing else loads it.
		ResourceManager.getInstance().loadTutorialResources();

		Sprite bg = new Sprite(0, 0, ResourceManager.getInstance().getTextureRegion("MM_Background"));
		// Scaled about its left edge to the camera width, e.g. an image 480 wide on a camera 533
		// wide gets a scale of about 1.11.
		bg.setScaleCenterX(0);
		bg.setScaleX(BunnyShooterActivity.CAMERA_WIDTH / bg.getWidth());
		mBackground = new SpriteBackground(bg);

		mBgTrack = ResourceManager.getInstance().loadMusic("mfx/trilha_menu/mainmenu_bkg.mp3");
	}

	@Override
	public void onEnter() {
		final int width = BunnyShooterActivity.CAMERA_WIDTH;
		Random r = new Random(System.currentTimeMillis());
		// One of four bottom-right ad ids, chosen at random on each entry, so the array needs at
		// least four entries.
		GameSceneManager.getInstance().getBaseGame().changeAdPosition(Gravity.RIGHT, Gravity.BOTTOM, Defines.ADSBottomRight[r.nextInt(4)]);

		setBackground(mBackground);

		// Clouds start spread over the sky; onManagedUpdate drifts them left and wraps them.
		clouds = new Sprite[4];
		for (int i = 0; i < clouds.length; i++) {
			// Cloud i starts at x = i·width/4 in integer division and y = 10 + 35i, e.g. width 533
			// puts cloud 2 at (266, 80).
			clouds[i] = new Sprite(i * width / 4, 10 + i * 35, ResourceManager.getInstance().getTextureRegion("MM_Cloud" + (i + 1)));
			attachChild(clouds[i]);
		}

		Sprite logo = new Sprite(0, 10, ResourceManager.getInstance().getTextureRegion("MM_Logo"));
		logo.setPosition((width - logo.getWidth()) / 2, 10);
		attachChild(logo);

		Sprite carrot = new Sprite(0, 0, ResourceManager.getInstance().getTextureRegion("MM_Carrot"));
		// Bottom-right corner, taking 320 as the screen height.
		carrot.setPosition(width - carrot.getWidth(), 320 - carrot.getHeight());
		attachChild(carrot);

		// Play hangs on the wood sign in the middle; shop and credits stand on the long plank.
		TiledTextureRegion playRegion = ResourceManager.getInstance().getTiledTextureRegion("MM_ButtonPlay");
		Sprite wood = new Sprite(0, 0, ResourceManager.getInstance().getTextureRegion("MM_Wood"));
		// The sign's middle lines up with the middle of the play button at y 150, e.g. a tile 60
		// high and a sign 80 high put the sign at 150 + 30 − 40 = 140.
		wood.setPosition((width - wood.getWidth()) / 2, 150 + playRegion.getTileHeight() / 2 - wood.getHeight() / 2);
		attachChild(wood);
		playButton = new AnimatedButton((width - playRegion.getTileWidth()) / 2, 150, playRegion, this, this);
		attachChild(playButton);

		Sprite longWood = new Sprite(0, 0, ResourceManager.getInstance().getTextureRegion("MM_LongWood"));
		longWood.setPosition((width - longWood.getWidth()) / 2, 320 - longWood.getHeight());
		attachChild(longWood);
		TiledTextureRegion shopRegion = ResourceManager.getInstance().getTiledTextureRegion("MM_ButtonShop");
		TiledTextureRegion creditsRegion = ResourceManager.getInstance().getTiledTextureRegion("MM_ButtonCredits");
		// Shop's right edge and credits' left edge sit 10 either side of the centre, and both
		// straddle the plank's top edge by half their height.
		shopButton = new AnimatedButton(width / 2 - shopRegion.getTileWidth() - 10,
				longWood.getY() - shopRegion.getTileHeight() / 2, shopRegion, this, this);
		creditsButton = new AnimatedButton(width / 2 + 10,
				longWood.getY() - creditsRegion.getTileHeight() / 2, creditsRegion, this, this);
		attachChild(shopButton);
		attachChild(creditsButton);

		// Tile 0 shows muted and tile 1 sound on, as in the pause popup.
		TiledTextureRegion soundRegion = ResourceManager.getInstance().getTiledTextureRegion("MM_ButtonSound");
		soundButton = new AnimatedToogleButton(width - soundRegion.getTileWidth() - 5, 5, soundRegion, this, this);
		// An unset soundMute reads false, so a fresh install shows tile 1.
		soundButton.setCurrentTileIndex(StorageManager.getInstance().getBoolean("soundMute") ? 0 : 1);
		attachChild(soundButton);

		// The share buttons are plain sprites with their own onAreaTouched rather than
		// AnimatedButtons; they act on release only and return false.
		Sprite fbButton = new Sprite(5, 5, ResourceManager.getInstance().getTextureRegion("MM_FacebookButton")) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					// Android dialogs must be built on the UI thread, so the work is posted there.
					GameSceneManager.getInstance().getBaseGame().runOnUiThread(new Runnable() {
						public void run() {
							new Facebook(GameSceneManager.getInstance().getBaseGame(), SHARE_MESSAGE);
						}
					});
				}
				return false;
			}
		};
		Sprite twitterButton = new Sprite(10 + fbButton.getWidth(), 5, ResourceManager.getInstance().getTextureRegion("MM_TwitterButton")) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {
					GameSceneManager.getInstance().getBaseGame().runOnUiThread(new Runnable() {
						public void run() {
							// The Twitter dialog is built and shown here, with a link appended to
							// the message.
							new Twitter(GameSceneManager.getInstance().getBaseGame(),
									SHARE_MESSAGE + " http://share.example/game").show();
						}
					});
				}
				return false;
			}
		};
		// Only registered areas receive onAreaTouched, so both share sprites must be registered
		// here.
		registerTouchArea(fbButton);
		registerTouchArea(twitterButton);
		attachChild(fbButton);
		attachChild(twitterButton);

		// Reset on every entry; the button exists only while BoughtNoAds is unset and stays null
		// after the purchase.
		noAdsButton = null;
		if (!StorageManager.getInstance().getBoolean("BoughtNoAds")) {
			TiledTextureRegion noAdsRegion = ResourceManager.getInstance().getTiledTextureRegion("MM_NoAds");
			noAdsButton = new AnimatedButton(4, 320 - noAdsRegion.getTileHeight() - 4, noAdsRegion, this, this);
			attachChild(noAdsButton);
		}

		// Starts the menu music the same way the activity's resume does.
		doResume();
	}

	@Override
	public void onExit() {
	}

	@Override
	public void onReset() {
	}

	@Override
	public void next() {
	}

	@Override
	public void doPause() {
		ResourceManager.getInstance().pauseMusic(mBgTrack);
	}

	@Override
	public void doResume() {
		// The track is loaded again on every resume and the field replaced, so doPause and the
		// sound toggle act on the newest track.
		mBgTrack = ResourceManager.getInstance().loadMusic("mfx/trilha_menu/mainmenu_bkg.mp3");
		try {
			// An error from setLooping is only printed, and playMusic still runs below.
			mBgTrack.setLooping(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// While muted, playMusic does not start the track; the sound toggle starts it again when
		// unmuting.
		ResourceManager.getInstance().playMusic(mBgTrack);
	}

	/** Hidden at once after the no-ads purchase; onEnter leaves it out from then on. */
	@Override
	public void removeNoAdsButton() {
		// Null after the purchase or before onEnter, hence the check.
		if (noAdsButton != null)
			noAdsButton.setVisible(false);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (int i = 0; i < clouds.length; i++) {
			// Cloud i drifts left at 8 + 4i per second, e.g. 20 for cloud 3; once it is wholly
			// past the left edge it jumps to x = CAMERA_WIDTH.
			float x = clouds[i].getX() - (8 + 4 * i) * pSecondsElapsed;
			clouds[i].setPosition(x < -clouds[i].getWidth() ? BunnyShooterActivity.CAMERA_WIDTH : x, clouds[i].getY());
		}
		// The super call then updates the scene's children and handlers for this frame.
		super.onManagedUpdate(pSecondsElapsed);
	}

	@Override
	public boolean onTouchDown(AnimatedButton buttonPressed) {
		return false;
	}

	@Override
	public boolean onTouchUp(AnimatedButton buttonPressed) {
		if (buttonPressed == playButton) {
			GameSceneManager.getInstance().changeScene(BunnyShooterActivity.GameScenes.LEVELSELECT);
		} else if (buttonPressed == shopButton || (buttonPressed == noAdsButton && noAdsButton.isVisible())) {
			GameSceneManager.getInstance().changeScene(BunnyShooterActivity.GameScenes.SHOP);
		} else if (buttonPressed == creditsButton) {
			GameSceneManager.getInstance().changeScene(BunnyShooterActivity.GameScenes.CREDITS);
		} else if (buttonPressed == soundButton) {
			// The flag is flipped and saved before the engine is muted, e.g. a fresh install goes
			// from unset (false) to muted.
			boolean mute = !StorageManager.getInstance().getBoolean("soundMute");
			StorageManager.getInstance().setBoolean("soundMute", mute);
			ResourceManager.getInstance().mute(mute);
			// Unmuting starts the menu music, which playMusic skips while muted.
			ResourceManager.getInstance().playMusic(mBgTrack);
		}
		return false;
	}
}
