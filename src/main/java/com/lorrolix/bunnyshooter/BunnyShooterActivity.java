/*
 * AndEngine drives the setup through these callbacks in order. onLoadEngine stores the static
 * instance and CAMERA_WIDTH, and onSetContentView moves the render view into the ad layout.
 * onLoadResources opens StorageManager and sets showAds and the scene manager's bow, and
 * onLoadScene starts the manager on SPLASH and returns its scene. Other classes read CAMERA_WIDTH
 * and showAds as statics, so those values are meaningful only after these callbacks have run.
 */
package com.lorrolix.bunnyshooter;

import android.view.Display;
import android.view.ViewGroup;

import com.lorrolix.AdSystem;
import com.lorrolix.adsclient.BCFGAds;
import com.lorrolix.bunnyshooter.gamePersistence.StorageManager;
import com.lorrolix.bunnyshooter.scenes.GameSceneManager;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * The game's activity: builds the engine with a camera 320 high, sets up storage, billing and
 * the scene manager, and passes back key, pause and resume to the current scene.
 */
public class BunnyShooterActivity extends BaseGameActivity {

	/**
	 * Keys the scene manager switches between; SPLASH is the first shown.
	 */
	public enum GameScenes {
		SPLASH, MAINMENU, GAMEPLAY, LEVELSELECT, CREDITS, CUTSCENE, LOADING, SHOP, SHOP_RING, SHOP_BOW, FORM
	}

	public static int CAMERA_WIDTH;
	public static int menuWorld;
	public static int menuLevel;
	public static boolean showAds;

	private static BunnyShooterActivity instance;

	private SmoothCamera mCamera;
	private final AdSystem mAdSystem = new AdSystem(this);

	@Override
	public Engine onLoadEngine() {
		// Set first so the static ad helpers can reach the activity.
		instance = this;
		// The camera keeps the screen's landscape aspect at a height of 320.
		Display display = getWindowManager().getDefaultDisplay();
		// The long side is divided by the short side, so the result is the same in either
		// orientation; e.g. 800×480 gives 320·800/480 = 533 after integer division.
		CAMERA_WIDTH = 320 * Math.max(display.getWidth(), display.getHeight()) / Math.min(display.getWidth(), display.getHeight());
		// The last three arguments are SmoothCamera's maximum horizontal and vertical speeds and
		// its maximum zoom change per second.
		mCamera = new SmoothCamera(0, 0, CAMERA_WIDTH, 320, 2000, 2000, 500);
		EngineOptions options = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE,
				new RatioResolutionPolicy(CAMERA_WIDTH, 320), mCamera);
		options.setNeedsMusic(true);
		options.setNeedsSound(true);
		return new Engine(options);
	}

	/** Moves the render view into AdSystem's frame layout, where the banners go over it. */
	@Override
	protected void onSetContentView() {
		super.onSetContentView();
		((ViewGroup) mRenderSurfaceView.getParent()).removeView(mRenderSurfaceView);
		mAdSystem.prepareFrameLayout(mRenderSurfaceView);
	}

	@Override
	public void onLoadResources() {
		// Must come first: every StorageManager.getInstance call below depends on it.
		StorageManager.init(this);
		Util.context = this;
		// An unset purchase flag reads false, so ads show unless they are off in Defines or have
		// been bought.
		showAds = Defines.SHOW_ADS && !StorageManager.getInstance().getBoolean("BoughtNoAds");
		GameSceneManager.getInstance().setBaseGame(this);
		// Reads 0 until a bow has been saved.
		GameSceneManager.getInstance().setSelectedBow(StorageManager.getInstance().getInt("SelectedBow"));
		IAPManager.init(this);
	}

	@Override
	public Scene onLoadScene() {
		GameSceneManager manager = GameSceneManager.getInstance();
		manager.init();
		manager.setInitialScene(GameScenes.SPLASH);
		manager.start();
		return manager.getCurrentScene();
	}

	@Override
	public void onLoadComplete() {
	}

	@Override
	public void onPauseGame() {
		super.onPauseGame();
		// Pause and resume are passed only to the current scene; the main menu, for one, pauses
		// its music here.
		GameSceneManager.getInstance().getCurrentScene().doPause();
	}

	@Override
	public void onResumeGame() {
		super.onResumeGame();
		GameSceneManager.getInstance().getCurrentScene().doResume();
	}

	@Override
	public void onBackPressed() {
		// The default back action is not called, so the scene manager alone decides what back
		// does.
		GameSceneManager.getInstance().backPressed();
	}

	public SmoothCamera getCamera() {
		return mCamera;
	}

	public void changeAdPosition(int horizontalPos, int verticalPos, String id) {
		mAdSystem.changeAdPosition(horizontalPos, verticalPos, id);
	}

	public void removeAds() {
		mAdSystem.removeAds();
	}

	public void askUserRating() {
		StorageManager.getInstance().setBoolean("Rated", true);
	}

	public static void showBCFGAds() {
		// Does nothing while showAds is false.
		if (showAds)
			BCFGAds.showInterstitial(instance);
	}

	/** There is no Pontiflex client: the house interstitial stands in. */
	public static void showPontiflex() {
		showBCFGAds();
	}
}
