/*
 * Shows the level-selection screen: a paged grid of level buttons, world tabs down the right edge,
 * a per-world parallax background, a back button, and a no-ads button when ads are shown.
 * onLoadResources fetches the texture regions and music, and onEnter builds every sprite from
 * them, so it must run after it. Touches reach onSceneTouchEvent, which feeds the scroll detector
 * first. onScroll drags the camera and adds up totalMove; on release the scene switches world
 * through changeWorld, turns the page through changePage, or snaps back. Button releases arrive in
 * onTouchUp, which ignores them once a drag has set moved and otherwise starts a level, returns to
 * the main menu or opens the shop.
 */
package com.lorrolix.bunnyshooter.scenes;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;

import com.lorrolix.AnimatedButton;
import com.lorrolix.IButtonResponder;
import com.lorrolix.bunnyshooter.BunnyShooterActivity;
import com.lorrolix.bunnyshooter.Defines;
import com.lorrolix.bunnyshooter.GameScene;
import com.lorrolix.bunnyshooter.IAPManager;
import com.lorrolix.bunnyshooter.ResourceManager;
import com.lorrolix.bunnyshooter.Util;
import com.lorrolix.bunnyshooter.gamePersistence.LevelProgressionManager;
import com.lorrolix.bunnyshooter.gamePersistence.StorageManager;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Acts as its own button responder, scene touch listener and scroll listener, so all input for the
 * screen is routed through the methods below.
 */
public class LevelSelectionScene extends GameScene implements
		IButtonResponder, Scene.IOnSceneTouchListener, ScrollDetector.IScrollDetectorListener {

	// ===========================================================
	// Fields
	// ===========================================================
	ArrayList<AnimatedButton> buttonsList;
	/**
	 * Index of the page the camera rests on; changePage keeps it within 0 to totalPages - 1, and
	 * onManagedUpdate reads it each frame to place the page marker.
	 */
	int currentPage;
	/**
	 * Set once a drag passes the threshold, so the release that ends a swipe does not also press
	 * the button under the finger; cleared on every touch-down.
	 */
	private boolean moved;

	// ===========================================================
	// Constructors
	// ===========================================================

	public LevelSelectionScene() {
		super(BunnyShooterActivity.GameScenes.LEVELSELECT);
		// Seeded from the clock so the swipe sound chosen by changePage varies between runs.
		mRandom = new Random(System.currentTimeMillis());
	}

	/**
	 * Camera center x for page 0; page n is centered n screen widths further right.
	 */
	final float cameraInitialX = BunnyShooterActivity.CAMERA_WIDTH / 2;
	final float cameraInitialY = 160;

	/**
	 * Horizontal drag summed by onScroll since the last touch-down; its sign decides the page
	 * direction on release.
	 */
	float totalMove;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	public void onEnter() {
		Util.DebugLog("Entering Level Selection Scene");
		canChangeWorld = true;
		mOldWorld = -1;
		// Sized for 60 levels, with three star sprites per level. createButtons fills these by
		// level index and updateButtons reads all 60 slots, so the level list is expected to hold
		// 60 entries.
		numberDec = new Sprite[60];
		numberUni = new Sprite[60];
		lockSprite = new Sprite[60];
		starSprite = new AnimatedSprite[180];

		LevelProgressionManager.commitDeadBunnies();

		Random rand = new Random(System.currentTimeMillis());
		// Places the ad at the top center using one of the first four configured values, chosen at
		// random.
		GameSceneManager.getInstance().getBaseGame().changeAdPosition(Gravity.CENTER, Gravity.TOP,
				Defines.ADSTopCenter[rand.nextInt(4)]);

		final float CAMERA_WIDTH = BunnyShooterActivity.CAMERA_WIDTH;
		final float CAMERA_HEIGHT = 320;

		mGameCamera = GameSceneManager.getInstance().getBaseGame().getCamera();
		// Caps the smooth camera's pan speed so page changes glide; changeWorld raises it briefly
		// to jump.
		mGameCamera.setMaxVelocityX(2000);
		mGameCamera.setCenter(cameraInitialX, cameraInitialY);
		mGameCamera.setZoomFactor(1.f);

		selectedWorld = BunnyShooterActivity.menuWorld;

		// World 1 is always owned; world 2 counts as owned once level 1 of world 0 is unlocked or
		// the stored skip flag is set.
		StorageManager.getInstance().setBoolean("hasWorld1", true);
		if (!LevelProgressionManager.isLevelLocked(0, 1)
				|| StorageManager.getInstance().getBoolean("skip;0;59")) {
			StorageManager.getInstance().setBoolean("hasWorld2", true);
		}

		// Offers to buy the world being shown when it is not owned yet.
		if (!StorageManager.getInstance().getBoolean(
				"hasWorld" + (selectedWorld + 1)))
			buyWorld();

		// The back layer has parallax factor 0 and the front layer -1. onManagedUpdate drives the
		// value from the camera position, so only the front layer shifts as pages scroll.
		mParallaxBg = new ParallaxBackground(0, 0, 0);
		Sprite bg1 = new Sprite(0, 0,
				mBgBackTextureRegion[selectedWorld]);
		bg1.setScale(1.4f);
		mParallaxBg.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f, bg1));
		mParallaxBg.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-1.0f,
				new Sprite(0, 0, mBgFrontTextureRegion[selectedWorld])));
		setBackground(mParallaxBg);

		// The detector turns drags into onScroll calls, so onSceneTouchEvent must pass it every
		// event.
		this.mScrollDetector = new SurfaceScrollDetector(this);
		this.mScrollDetector.setEnabled(true);


		this.setOnSceneTouchListener(this);
		// A fresh HUD is built on every entry; onExit detaches its children.
		levelSelectHud = new HUD();
		mGameCamera.setHUD(levelSelectHud);

		mSpriteWorldSel = new Sprite[4];

		buttonsList = new ArrayList<AnimatedButton>();
		// Create each level's button

		createButtons(CAMERA_WIDTH, CAMERA_HEIGHT);
		mSwipeSound01 = ResourceManager.getInstance().loadSound(
				"mfx/telas_menu/Swipe_tela_Menu_01.mp3");
		mSwipeSound02 = ResourceManager.getInstance().loadSound(
				"mfx/telas_menu/Swipe_tela_Menu_02.mp3");
		mSwipeSound03 = ResourceManager.getInstance().loadSound(
				"mfx/telas_menu/Swipe_tela_Menu_03.mp3");
		mSwipeSound04 = ResourceManager.getInstance().loadSound(
				"mfx/telas_menu/Swipe_tela_Menu_04.mp3");
		// mBgTrack was loaded in onLoadResources or doResume; a failure to set looping is printed
		// and playback still starts.
		try {
			mBgTrack.setLooping(true);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		ResourceManager.getInstance().playMusic(mBgTrack);

		mComingSoon = new Sprite(0, 0, ResourceManager.getInstance()
				.getTextureRegion("LS_ComingSoon"));

		// Centered at the top of the HUD and hidden until the fourth world tab is chosen.
		mComingSoon.setPosition(BunnyShooterActivity.CAMERA_WIDTH / 2
				- mComingSoon.getWidth() / 2, 0);
		mComingSoon.setScaleX(1.2f);
		mComingSoon.setVisible(false);

		levelSelectHud.attachChild(mComingSoon);

		backButton = new AnimatedButton(5, 5,
				ResourceManager.getInstance().getTiledTextureRegion(
						"LS_ButtonBack"), levelSelectHud);
		backButton.setResponder(this);
		levelSelectHud.attachChild(backButton);

		// right menu select
		createWorldButtons(CAMERA_WIDTH, CAMERA_HEIGHT);

		// Moves the current world's tab 15 pixels further left than the others to mark it as
		// selected.
		mSpriteWorldSel[selectedWorld].setPosition(CAMERA_WIDTH - 75,
				mSpriteWorldSel[selectedWorld].getY());

		// Centers the camera on currentPage, clamped to the valid range.
		changePage(0);

		// Shown only while level 1 of world 0 is still locked; the arrow bobs between (70, 75) and
		// (90, 80), half a second each way, forever.
		if (LevelProgressionManager.isLevelLocked(1, 0)) {
			// check if it's your first time here
			tutArrow = new Sprite(50, 150,
					ResourceManager.getInstance().getTextureRegion("TUT_Arrow"));
			tutArrow.setFlippedHorizontal(true);
			tutArrow.registerEntityModifier(new LoopEntityModifier(
					new SequenceEntityModifier(new MoveModifier(0.5f, 70, 90,
							75, 80), new MoveModifier(0.5f, 90, 70, 80, 75))));
			this.attachChild(tutArrow);
		}

		if (BunnyShooterActivity.showAds) {
			TiledTextureRegion mButtonNoAdsTextureRegion = ResourceManager
					.getInstance().getTiledTextureRegion("LS_NoAds");
			// Sits 4 pixels from the left and bottom edges of the 320-high HUD.
			mButtonNoAds = new AnimatedButton(4, (int) CAMERA_HEIGHT
					- mButtonNoAdsTextureRegion.getTileHeight() - 4,
					mButtonNoAdsTextureRegion, levelSelectHud);
			mButtonNoAds.setResponder(this);
			levelSelectHud.attachChild(mButtonNoAds);
		}
	}

	/**
	 * The four tabs stack 75 pixels apart starting at y = 5, matching the bands that
	 * onSceneTouchEvent tests; each starts 60 pixels from the right edge.
	 */
	private void createWorldButtons(final float CAMERA_WIDTH,
			final float CAMERA_HEIGHT) {
		mSpriteWorldSel[0] = new Sprite(CAMERA_WIDTH - 60, 5,
				mWorldSel1TR);
		mSpriteWorldSel[1] = new Sprite(CAMERA_WIDTH - 60, 80,
				mWorldSel2TR);
		mSpriteWorldSel[2] = new Sprite(CAMERA_WIDTH - 60, 155,
				mWorldSel3TR);
		mSpriteWorldSel[3] = new Sprite(CAMERA_WIDTH - 60, 230,
				mWorldSel4TR);

		levelSelectHud.attachChild(mSpriteWorldSel[0]);
		levelSelectHud.attachChild(mSpriteWorldSel[1]);
		levelSelectHud.attachChild(mSpriteWorldSel[2]);
		levelSelectHud.attachChild(mSpriteWorldSel[3]);
	}

	/**
	 * Lays out one button per level of world 0, fifteen per page in five columns and three rows,
	 * each page one camera width right of the previous. For example, index 17 is on page 1 (17 /
	 * 15), column 2 (17 % 5) and row 0 (17 / 5 = 3, and 3 % 3 = 0). Its cell is therefore at x =
	 * CAMERA_WIDTH + 30 + 2 * 0.15 * CAMERA_WIDTH, y = 60. Stars and the lock are children of the
	 * button, while the digits are placed in scene coordinates.
	 */
	private void createButtons(final float CAMERA_WIDTH,
			final float CAMERA_HEIGHT) {
		float initialX = 60;
		float initialY = 60;
		float menuPageSizeW = 0.75f * CAMERA_WIDTH;
		float menuPageSizeH = 0.60f * CAMERA_HEIGHT;
		int numberDecPosX = 7;
		// The units digit sits three quarters of a digit width after the tens digit.
		int numberUniPosX = numberDecPosX
				+ (ResourceManager.getInstance().getNumberFromText(0).getWidth() * 3 / 4);
		int numberPosY = 9;
		int numPerPage = 15;
		// Integer division: 60 levels give 4 pages, and a partial page beyond the last full one is
		// not counted.
		totalPages = GameplayScene.parser.getWorld(0).levels.size()
				/ numPerPage;
		// Receives initialX = 60, before the loop overwrites it.
		createIndicators(CAMERA_HEIGHT, initialX, menuPageSizeW);

		for (int i = 0; i < GameplayScene.parser.getWorld(0).levels.size(); i++) {
			initialX = i / numPerPage * CAMERA_WIDTH + 30;

			float cell_x = initialX + (i % 5) * (menuPageSizeW / 5);
			float cell_y = initialY + (i / 5 % 3) * (menuPageSizeH / 3);

			button = new AnimatedButton(cell_x, cell_y,
					mLevelSelectButtonTextureRegion.deepCopy(), this);
			button.setResponder(this);
			this.attachChild(button);
			buttonsList.add(button);

			// stars
			for (int j = 0; j < 3; j++) {
				// Stars for level i occupy indices 3i to 3i + 2, at x = 15, 25 and 35 inside the
				// button.
				starSprite[i * 3 + j] = new AnimatedSprite(15 + j * 10, 43,
						mStarsTextureRegion.deepCopy());
				starSprite[i * 3 + j].setCurrentTileIndex(0);
				button.attachChild(starSprite[i * 3 + j]);
			}

			lockSprite[i] = new Sprite(0, -5, mLockTextureRegion);
			button.attachChild(lockSprite[i]);

			// Two-digit numbers are split into digits; for example, index 11 (level 12) shows 1
			// and 2.
			if (i + 1 >= 10) {
				numberDec[i] = new Sprite(numberDecPosX + cell_x, numberPosY
						+ cell_y, ResourceManager.getInstance()
						.getNumberFromText((i + 1) / 10));
				numberUni[i] = new Sprite(numberUniPosX + cell_x, numberPosY
						+ cell_y, ResourceManager.getInstance()
						.getNumberFromText((i + 1) % 10));
				this.attachChild(numberDec[i]);
				this.attachChild(numberUni[i]);
			} else {
				// A single digit is centered between the two digit slots.
				numberUni[i] = new Sprite((numberDecPosX + numberUniPosX) / 2
						+ cell_x, numberPosY + cell_y, ResourceManager
						.getInstance().getNumberFromText(i + 1));
				// Created but never attached, so updateButtons can toggle it without a null check;
				// for one-digit numbers, (i + 1) / 10 is 0.
				numberDec[i] = new Sprite(numberDecPosX + cell_x, numberPosY
						+ cell_y, ResourceManager.getInstance()
						.getNumberFromText((i + 1) / 10));
				this.attachChild(numberUni[i]);
			}
		}
		updateButtons();
	}

	/**
	 * Refreshes every level cell for selectedWorld and fades buttons and visible parts in over 1.5
	 * seconds. A locked level shows only its lock, and an unlocked level shows only its number.
	 * Stars are reset to tile 0 and the first numberOfStars set to tile 1. For example, 2 stars
	 * light j = 0 and 1 and leave j = 2 empty.
	 */
	private void updateButtons() {
		for (AnimatedButton mButton : buttonsList) {
			mButton.registerEntityModifier(new AlphaModifier(1.5f, 0, 1));
		}

		for (int i = 0; i < 60; i++) {
			if (LevelProgressionManager.isLevelLocked(i, selectedWorld)) {
				lockSprite[i].setVisible(true);
				numberDec[i].setVisible(false);
				numberUni[i].setVisible(false);
				lockSprite[i].registerEntityModifier(new AlphaModifier(1.5f, 0,
						1));
			} else {
				lockSprite[i].setVisible(false);
				numberDec[i].setVisible(true);
				numberUni[i].setVisible(true);
				numberDec[i].registerEntityModifier(new AlphaModifier(1.5f, 0,
						1));
				numberUni[i].registerEntityModifier(new AlphaModifier(1.5f, 0,
						1));
			}

			int numberOfStars = LevelProgressionManager.getStarsForLevel(i,
					selectedWorld);

			for (int j = 0; j < 3; j++) {
				starSprite[i * 3 + j].setCurrentTileIndex(0);
				starSprite[i * 3 + j].registerEntityModifier(new AlphaModifier(
						1.5f, 0, 1));
				if (j < numberOfStars)
					starSprite[i * 3 + j].setCurrentTileIndex(1);
			}

		}
	}

	/**
	 * Places one dim dot per page, 20 pixels apart around centralIndicator, and adds the bright
	 * dot last so it draws on top. With 4 pages the offsets are -40, -20, 0 and 20.
	 * onManagedUpdate moves the bright dot to the current page's offset each frame.
	 */
	private void createIndicators(final float CAMERA_HEIGHT,
			float initialX, float menuPageSizeW) {
		float pageLocations = 248;
		// With initialX = 60, this is half of 60 plus three quarters of the camera width.
		centralIndicator = (initialX + menuPageSizeW) / 2;
		currentPageIndicator = new Sprite(centralIndicator + (currentPage - totalPages / 2) * 20, pageLocations, mLocationOn);
		currentPageIndicator.setScale(0.5f);
		for (int i = 0; i < totalPages; i++) {
			Sprite pageIndicator = new Sprite(centralIndicator
					+ (i - totalPages / 2) * 20, pageLocations, mLocationOff);
			pageIndicator.setScale(0.5f);
			levelSelectHud.attachChild(pageIndicator);
		}
		levelSelectHud.attachChild(currentPageIndicator);
	}

	@Override
	public void onExit() {
		// Clears everything this scene put on the HUD; onEnter rebuilds that content on the next
		// entry.
		mGameCamera.getHUD().detachChildren();
	}

	private HUD levelSelectHud;
	private SmoothCamera mGameCamera;
	private Music mBgTrack;
	private AnimatedButton backButton;
	SurfaceScrollDetector mScrollDetector;
	TextureRegion mBgRegion;
	TiledTextureRegion mLevelSelectButtonTextureRegion;
	private TextureRegion mLocationOn;
	private TextureRegion mLocationOff;

	private boolean canChangeWorld;
	TiledTextureRegion mStarsTextureRegion;
	TextureRegion mLockTextureRegion;
	private Sprite[] lockSprite;
	private TextureRegion mWorldSel1TR;
	private TextureRegion mWorldSel2TR;
	private TextureRegion mWorldSel3TR;
	private TextureRegion mWorldSel4TR;
	private Sprite[] mSpriteWorldSel;
	private Sprite mComingSoon;
	private Random mRandom;
	private int selectedWorld;
	private int mOldWorld;
	private Sprite[] numberDec;
	private Sprite[] numberUni;

	/**
	 * Reloads and restarts the looping menu track before the base resume logic runs.
	 */
	@Override
	public void doResume() {
		mBgTrack = ResourceManager.getInstance().loadMusic(
				"mfx/trilha_menu/mainmenu_bkg.mp3");
		try {
			mBgTrack.setLooping(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ResourceManager.getInstance().playMusic(mBgTrack);
		super.doResume();
	}

	/**
	 * Fetches the regions onEnter depends on. Background slots 0 to 2 are filled and slot 3 stays
	 * null; changeWorld builds a background only for worlds below 3.
	 */
	@Override
	public void onLoadResources() {
		ResourceManager.getInstance().loadLevelSelectResources();
		mLevelSelectButtonTextureRegion = ResourceManager.getInstance()
				.getTiledTextureRegion("LS_ButtonLevel");
		mStarsTextureRegion = ResourceManager.getInstance()
				.getTiledTextureRegion("LS_Stars");

		mBgBackTextureRegion = new TextureRegion[4];
		mBgFrontTextureRegion = new TextureRegion[4];

		mBgBackTextureRegion[0] = ResourceManager.getInstance()
				.getTextureRegion("LS_BGW1_1");
		mBgFrontTextureRegion[0] = ResourceManager.getInstance()
				.getTextureRegion("LS_BGW1_2");

		mBgBackTextureRegion[1] = ResourceManager.getInstance()
				.getTextureRegion("LS_BGW2_1");
		mBgFrontTextureRegion[1] = ResourceManager.getInstance()
				.getTextureRegion("LS_BGW2_2");

		mBgBackTextureRegion[2] = ResourceManager.getInstance()
				.getTextureRegion("LS_BGW3_1");
		mBgFrontTextureRegion[2] = ResourceManager.getInstance()
				.getTextureRegion("LS_BGW3_2");

		mLocationOff = ResourceManager.getInstance().getTextureRegion(
				"LS_LocOff");

		mLocationOn = ResourceManager.getInstance().getTextureRegion("LS_LocOn");

		mLockTextureRegion = ResourceManager.getInstance().getTextureRegion(
				"LS_Locker");

		mWorldSel1TR = ResourceManager.getInstance().getTextureRegion(
				"LS_WorldSel1");
		mWorldSel2TR = ResourceManager.getInstance().getTextureRegion(
				"LS_WorldSel2");
		mWorldSel3TR = ResourceManager.getInstance().getTextureRegion(
				"LS_WorldSel3");
		mWorldSel4TR = ResourceManager.getInstance().getTextureRegion(
				"LS_WorldSel4");

		// Loaded here so that onEnter can start it.
		mBgTrack = ResourceManager.getInstance().loadMusic(
				"mfx/trilha_menu/mainmenu_bkg.mp3");
	}

	@Override
	public void onReset() {
		Util.DebugLog("Resetting Level Selection Scene");

	}

	@Override
	public void next() {

	}

	@Override
	public boolean onTouchDown(AnimatedButton buttonPressed) {
		return false;
	}

	@Override
	public boolean onTouchUp(AnimatedButton buttonPressed) {
		// Skipped entirely when the touch was a swipe.
		if (!moved) {
			this.detachChild(mComingSoon);
			if (buttonPressed.equals(backButton)) {
				GameSceneManager.getInstance().changeScene(
						BunnyShooterActivity.GameScenes.MAINMENU);
			}

			// A level button's position in buttonsList is its level index; any other button gives
			// -1.
			int selected = buttonsList.indexOf(buttonPressed);
			if (selected > -1) {
				if (!(LevelProgressionManager.isLevelLocked(selected,
						selectedWorld))) {
					// Only worlds 0 to 2 have playable levels.
					if (selectedWorld < 3) {
						// Records the choice in static fields; onEnter also reads menuWorld to
						// reopen on the same world.
						BunnyShooterActivity.menuLevel = selected;
						BunnyShooterActivity.menuWorld = selectedWorld;

						ResourceManager.getInstance().pauseAllMusic();

						// Covers the whole 320-high screen with a solid rectangle before the scene
						// change.
						Rectangle black = new Rectangle(0, 0,
								BunnyShooterActivity.CAMERA_WIDTH, 320);
						black.setColor(1, 1, 1);

						attachChild(black);

						// The first level of world 0 plays the intro cutscene first; every other
						// level goes straight to loading.
						if (selected == 0 && selectedWorld == 0) {
							((Cutscene) GameSceneManager.getInstance().mGameScenes
									.get(BunnyShooterActivity.GameScenes.CUTSCENE))
									.setType(Cutscene.CutsceneType.intro1);
							GameSceneManager
									.getInstance()
									.changeScene(
											BunnyShooterActivity.GameScenes.CUTSCENE);
						} else {
							GameSceneManager
									.getInstance()
									.changeScene(
											BunnyShooterActivity.GameScenes.LOADING);
						}

					}
				}
			}
			// This button exists only when ads are shown, and it opens the shop.
			if (buttonPressed.equals(mButtonNoAds)) {
				requestNoAds();
			}
		}
		return false;
	}

	private void requestNoAds() {
		GameSceneManager.getInstance().changeScene(
				BunnyShooterActivity.GameScenes.SHOP);
	}

	/**
	 * Classifies each finished touch. A release in the 60-pixel strip at the right edge of the
	 * current page picks a world tab by its 75-pixel band. For example, y = 100 falls in band 1
	 * (80 to 155) and selects world 1, while a y exactly on a band edge matches none and keeps the
	 * world. Any other release with more than 8 pixels of total drag turns one page against the
	 * drag's sign, so dragging left goes to the next page. A smaller drag snaps back to the
	 * current page.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Fed first so that onScroll updates totalMove before the release is judged.
		this.mScrollDetector.onTouchEvent(pSceneTouchEvent);
		if (pSceneTouchEvent.isActionDown()) {
			totalMove = 0;
			moved = false;
		}
		if (pSceneTouchEvent.isActionMove()) {
		}
		if (pSceneTouchEvent.isActionUp()) {
			if (pSceneTouchEvent.getX() > (currentPage + 1)
					* BunnyShooterActivity.CAMERA_WIDTH - 60
					&& canChangeWorld) {
				// Remembered so changeWorld can tell whether the world changed and slide the old
				// tab back.
				mOldWorld = selectedWorld;
				for (int i = 0; i < 4; i++) {
					if (pSceneTouchEvent.getY() > i * 75 + 5
							&& pSceneTouchEvent.getY() < (i + 1) * 75 + 5) {
						selectedWorld = i;
					}
				}
				changeWorld();

			} else {
				if (Math.abs(totalMove) > 8) {
					moved = true;
					// Also sets moved, so a button released at the end of this drag is treated as
					// a swipe.
					changePage(-(int) Math.signum(totalMove));
					return false;
				}
				// Recenters on the current page, undoing the drag that onScroll applied to the
				// camera.
				changePage(0);
			}
			if (selectedWorld > 3) {
			}
		}
		return false;
	}

	/**
	 * Acts only when the tab band picked a different world. It blocks further switches for half a
	 * second, returns to page 0 and slides the tabs. It then either rebuilds buttons and
	 * background for worlds 0 to 2 or fades in the coming-soon banner for world 3.
	 */
	private void changeWorld() {
		if (mOldWorld != selectedWorld) {
			// Re-enabled by the timer below after 0.5 seconds, so a second tap cannot start
			// another switch mid-animation.
			canChangeWorld = false;
			currentPage = 0;
			changePage(0);
			// The tutorial arrow belongs to world 0 only, and only while its level 1 is locked.
			if (selectedWorld != 0 && tutArrow != null) {
				detachChild(tutArrow);
			}
			if (LevelProgressionManager.isLevelLocked(1, 0)
					&& selectedWorld == 0) {
				attachChild(tutArrow);
			}
			this.registerUpdateHandler(new TimerHandler(0.5f,
					new ITimerCallback() {
						@Override
						public void onTimePassed(final TimerHandler pTimerHandler) {
							canChangeWorld = true;
						}
					}));
			// mOldWorld is -1 on first entry, so there is no previous tab to slide back.
			if (mOldWorld >= 0) {
				mSpriteWorldSel[mOldWorld]
						.registerEntityModifier(new MoveXModifier(0.2f,
								mSpriteWorldSel[mOldWorld].getX(), (currentPage + 1)
										* BunnyShooterActivity.CAMERA_WIDTH
										- 60));
			}
			// The new tab slides 15 pixels further out than the rest over 0.2 seconds.
			mSpriteWorldSel[selectedWorld]
					.registerEntityModifier(new MoveXModifier(0.2f,
							mSpriteWorldSel[selectedWorld].getX(),
							(currentPage + 1)
									* BunnyShooterActivity.CAMERA_WIDTH - 75));

			if (selectedWorld < 3) {
				updateButtons();

				// A very high velocity makes the smooth camera reach page 0 almost at once; the
				// timer below restores 2000.
				mGameCamera.setMaxVelocityX(50000);
				mGameCamera.setCenter(BunnyShooterActivity.CAMERA_WIDTH / 2,
						cameraInitialY);
				if (mComingSoon.getAlpha() > 0.1f) {
					mComingSoon.registerEntityModifier(new AlphaModifier(0.5f,
							1.0f, 0));
				}

				// Removes overlay sprites left by an earlier switch before adding new ones.
				if (bgBack != null && bgFront != null) {
					detachChild(bgFront);
					detachChild(bgBack);
				}

				// The new background fades in over 0.5 seconds as ordinary scene children on top
				// of the current parallax background.
				bgBack = new Sprite(0, 0, mBgBackTextureRegion[selectedWorld]);
				bgBack.setScale(1.4f);
				bgBack.registerEntityModifier(new AlphaModifier(0.5f, 0, 1));
				attachChild(bgBack);

				bgFront = new Sprite(0, 0, mBgFrontTextureRegion[selectedWorld]);
				bgFront.registerEntityModifier(new AlphaModifier(0.5f, 0, 1));
				attachChild(bgFront);

				// Offset by 5 pixels during the fade, then reset to 0 once it becomes a parallax
				// layer.
				bgFront.setPosition(-5, 0);
				// When the fade ends, the same sprites are detached and become the back and front
				// parallax layers, with the same factors as in onEnter.
				this.registerUpdateHandler(new TimerHandler(0.5f,
						new ITimerCallback() {
							@Override
							public void onTimePassed(
									final TimerHandler pTimerHandler) {
								mGameCamera.setMaxVelocityX(2000);
								detachChild(bgFront);
								detachChild(bgBack);
								bgFront.setPosition(0, 0);
								mParallaxBg = new ParallaxBackground(0, 0, 0);
								mParallaxBg.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(
										0.0f, bgBack));
								mParallaxBg.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(
										-1.0f, bgFront));
								setBackground(mParallaxBg);

								// The purchase offer waits until the new background is in place.
								if (!StorageManager.getInstance().getBoolean(
										"hasWorld" + (selectedWorld + 1)))
									buyWorld();
							}
						}));
			} else {
				// Fades the banner in only if it is not already showing; when that fade finishes,
				// showBCFGAds is called.
				if (mComingSoon.getAlpha() < 0.1f || !mComingSoon.isVisible()) {
					mComingSoon.setVisible(true);
					mComingSoon.registerEntityModifier(new AlphaModifier(0.5f, 0,
							1,
							new IEntityModifier.IEntityModifierListener() {

								@Override
								public void onModifierStarted(
										IModifier<IEntity> pModifier,
										IEntity pItem) {
								}

								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier,
										IEntity pItem) {
									BunnyShooterActivity.showBCFGAds();
								}
							}));
				}
			}
		}
	}

	private TextureRegion[] mBgBackTextureRegion;
	private TextureRegion[] mBgFrontTextureRegion;
	private ParallaxBackground mParallaxBg;
	private AnimatedButton button;
	private AnimatedSprite[] starSprite;

	private Sound mSwipeSound01;

	private Sound mSwipeSound02;
	private Sound mSwipeSound03;
	private Sound mSwipeSound04;

	private int totalPages;

	private Sprite currentPageIndicator;
	private float centralIndicator;

	private Sprite tutArrow;

	private Sprite bgBack;

	private Sprite bgFront;

	private AnimatedButton mButtonNoAds;

	/**
	 * Builds the dialog on the UI thread, since Android dialogs must be created there rather than
	 * on the game's update thread. Yes is wired to the negative button and reads selectedWorld at
	 * click time. It requests the world 2 or world 3 product for worlds 1 and 2 and does nothing
	 * for other values. No only dismisses the dialog.
	 */
	private void buyWorld() {
		GameSceneManager.getInstance().getBaseGame().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(Util.context)
						.setTitle("Buy World " + (selectedWorld + 1) + "!!!")
						.setMessage("Want more levels? Buy a new World!!!")
						.setNegativeButton("Yes",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface pDialog,
											int whichButton) {
										switch (selectedWorld) {
										case 1:
											IAPManager
													.getInstance()
													.requestPurchase(
															IAPManager.IAProducts.releaseWorld2);
											break;
										case 2:
											IAPManager
													.getInstance()
													.requestPurchase(
															IAPManager.IAProducts.releaseWorld3);
											break;
										default:
											break;
										}
									}
								})
						.setPositiveButton("No",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface pDialog,
											int whichButton) {
									}
								}).show();
			}
		});
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		// The parallax value is the camera center x divided by 35; for example, a center of 700
		// gives 20.
		mParallaxBg.setParallaxValue(mGameCamera.getCenterX() / 35);
		// Keeps the bright dot on the current page, using the same spacing as createIndicators.
		currentPageIndicator.setPosition(centralIndicator + (currentPage - totalPages / 2) * 20, currentPageIndicator.getY());
		super.onManagedUpdate(pSecondsElapsed);
	}

	
	// ===========================================================
	// Methods
	// ===========================================================

	@Override
	public void onScroll(ScrollDetector pScrollDetector,
			TouchEvent pTouchEvent, float pDistanceX, float pDistanceY) {

		if (selectedWorld > 3)
			return;
		// Drag distances add up across the gesture; past 10 pixels the touch counts as a swipe.
		totalMove += pDistanceX;
		if (Math.abs(totalMove) > 10)
			moved = true;
		// Moves the camera opposite to the finger so the pages follow it.
		mGameCamera.offsetCenter(-pDistanceX, 0);
	}

	
	/**
	 * Shifts currentPage by i (-1, 0 or 1 from the callers), clamps it to 0 through totalPages - 1
	 * and centers the camera on it. For example, page 2 is centered at 2.5 screen widths.
	 */
	private void changePage(int i) {
		currentPage += i;
		if (currentPage < 0) {
			currentPage = 0;
		}
		if (currentPage >= totalPages) {
			currentPage = totalPages - 1;

		}

		mGameCamera.setCenter(cameraInitialX + currentPage
				* BunnyShooterActivity.CAMERA_WIDTH, cameraInitialY);

		// Draws 1 to 3, picking one of the first three swipe sounds. Sound plays only for worlds 0
		// and 1, and a failure to play is logged and ignored.
		int soundVar = mRandom.nextInt(3)+1;

		if (selectedWorld < 2)
			switch (soundVar) {
			case 1:
				try {
					ResourceManager.getInstance()
							.playSound(mSwipeSound01);
				} catch (Exception e) {
					Util.DebugLog("Sound error");
				}
				break;
			case 2:
				try {
					ResourceManager.getInstance()
							.playSound(mSwipeSound02);
				} catch (Exception e) {
					Util.DebugLog("Sound error");
				}
				break;
			case 3:
				try {
					ResourceManager.getInstance()
							.playSound(mSwipeSound03);
				} catch (Exception e) {
					Util.DebugLog("Sound error");
				}
				break;
			case 4:
				try {
					ResourceManager.getInstance()
							.playSound(mSwipeSound04);
				} catch (Exception e) {
					Util.DebugLog("Sound error");
				}
				break;
			default:
				break;
			}
	}
}
