/*
 * Plays a scripted cutscene picked by mType: the intro slides two backgrounds and then drops an
 * item, while end1 to end3 scroll their backgrounds, show a world-cleared panel with the world's
 * star total, wait for a tap, scroll again and fade to black. setType has to be called before
 * onLoadResources, which packs the type's images into one atlas and loads its music; onEnter then
 * builds the sprites, places them and starts the first modifier sequence. Progress is driven by
 * onModifierFinished, which fires for whichever sequence ends last, and by onSceneTouchEvent, with
 * mStatus recording the stage reached. The intro leaves for the loading scene, the end types for
 * level select, and onExit drops the regions and unloads the atlas.
 */
package com.lorrolix.bunnyshooter.scenes;

import com.lorrolix.bunnyshooter.BunnyShooterActivity;
import com.lorrolix.bunnyshooter.GameScene;
import com.lorrolix.bunnyshooter.ResourceManager;
import com.lorrolix.bunnyshooter.gamePersistence.LevelProgressionManager;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.ColorModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.FadeInModifier;
import org.anddev.andengine.entity.modifier.FadeOutModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.BaseRectangle;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureBuilder;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * The scene is both the listener on its own modifier sequences and its own touch listener, so both
 * callbacks read the same mStatus and mType.
 */
public class Cutscene extends GameScene implements IModifier.IModifierListener<IEntity>,
		Scene.IOnSceneTouchListener {

	public enum CutsceneType {
		intro1, end1, end2, end3, end4
	}

	// ===========================================================
	// Constants
	// ===========================================================

	final float cameraInitialX = BunnyShooterActivity.CAMERA_WIDTH / 2;
	/**
	 * Evaluates to 160, the vertical centre passed to setCenter in initCamera together with half
	 * the screen width.
	 */
	final float cameraInitialY = 480.0f - 320;

	// ===========================================================
	// Fields
	// ===========================================================
	// CUTSCENE
	Sprite mBg1;
	/**
	 * Regions are filled by onLoadResources for the current type and nulled by onExit; a null
	 * mBg2TextureRegion means the type has a single background, as end2 does.
	 */
	TextureRegion mBg1TextureRegion;

	Sprite mBg2;
	TextureRegion mBg2TextureRegion;

	Sprite mItemSprite;
	/**
	 * Only the intro loads an item region, and createFirstSequence creates mItemSprite only when
	 * this region is non-null.
	 */
	TextureRegion mItemTextureRegion;

	Music mCutsceneSound;
	// 0: first sequence running, 1: waiting for a tap, 2: second sequence running
	int mStatus;

	// TYPE

	CutsceneType mType;

	// TEXTURES
	BuildableBitmapTextureAtlas mTexture;

	// TAP TO CONTINUE
	TextureRegion tapContinueTextureRegion;
	Sprite tapContinue;

	// WORLD STAR TEXT
	Sprite totalWorldStars;
	TextureRegion totalWorldStarsTextureRegion;

	/**
	 * Text built by ResourceManager.textForLevel from the world's star total; it is attached with
	 * the panel after the first sequence and detached before the second.
	 */
	BaseRectangle worldStarNumber;

	TextureRegion starPureTextureRegion;
	Sprite starPure;

	int numberCount;

	TextureRegion worldClearedTextureRegion;
	Sprite worldClearedText;

	private SmoothCamera mGameCamera;

	/**
	 * Black cover, created only by createFade once the second sequence has finished.
	 */
	private Rectangle fadeInScreen;

	// ===========================================================
	// Constructors
	// ===========================================================

	public Cutscene() {
		super(BunnyShooterActivity.GameScenes.CUTSCENE);

	}

	public CutsceneType getType() {
		return mType;
	}

	/**
	 * Must be called before onLoadResources, which loads nothing while the type is null.
	 */
	public void setType(CutsceneType type) {
		mType = type;
	}

	/**
	 * The order matters: setInitialPosition needs the sprites from initBackgrounds, and
	 * createFirstSequence reads the positions it sets as modifier start values. Resetting mStatus
	 * to 0 makes the first finished sequence show the panel.
	 */
	@Override
	public void onEnter() {
		// CUTSCENE
		numberCount = 0;
		// STATUS
		mStatus = 0;

		initCamera();

		initBackgrounds();

		setInitialPosition();

		createFirstSequence();

	}

	/**
	 * Both sprites start at the origin and setInitialPosition moves them; without a second region
	 * mBg2 is not rebuilt, and later code touches it only when a bg2 sequence exists.
	 */
	private void initBackgrounds() {
		mBg1 = new Sprite(0, 0, mBg1TextureRegion);
		attachChild(mBg1);

		if (mBg2TextureRegion != null) {
			mBg2 = new Sprite(0, 0, mBg2TextureRegion);

			attachChild(mBg2);
		}

	}

	/**
	 * Raising the velocity and zoom-change limits makes the SmoothCamera reach the new centre and
	 * zoom almost at once instead of easing there from where the previous scene left it.
	 */
	private void initCamera() {
		mGameCamera = GameSceneManager.getInstance().getBaseGame().getCamera();
		mGameCamera.setMaxVelocityX(20000);
		mGameCamera.setMaxVelocityY(20000);
		mGameCamera.setMaxZoomFactorChange(1000000000);

		mGameCamera.setCenter(cameraInitialX, cameraInitialY);
		mGameCamera.setZoomFactor(1.0f);

		GameSceneManager.getInstance().getBaseGame().getCamera()
				.setZoomFactor(1.0f);

	}

	/**
	 * The rectangle reaches 25 pixels past the left, right and top edges and spans y from -25 to
	 * 345. It fades from alpha 0 to 1 in 1.25 s, and only then does the scene switch to level
	 * select, so the change happens on a black screen.
	 */
	private void createFade() {

		fadeInScreen = new Rectangle(-25, -25,
				BunnyShooterActivity.CAMERA_WIDTH + 50, 370.0f);
		fadeInScreen.setAlpha(0);

		fadeInScreen.setColor(0, 0, 0);
		fadeInScreen.setZIndex(10);
		// Attached after every other child, so it is drawn over all of them.
		attachChild(fadeInScreen);

		FadeInModifier fade = new FadeInModifier(1.25f);
		fade.addModifierListener(new IModifier.IModifierListener<IEntity>() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier,
					IEntity pItem) {

			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				GameSceneManager.getInstance().changeScene(
						BunnyShooterActivity.GameScenes.LEVELSELECT);
			}
		});

		fadeInScreen.registerEntityModifier(fade);

	}

	private void setInitialPosition() {

		float bg1x = 0;
		float bg2x = 0;
		float bg2y = 0;
		switch (mType) {
		// bg2 starts at x 800, off to the right, and the first sequence slides it in.
		case intro1:
			mBg2.setPosition(800, 0);
			break;

		case end1:
			// bg1 is centred horizontally: a 400 wide image on a 480 wide screen gives bg1x 40.
			// bg2 is stacked 799 below it at the same x.
			bg1x = (BunnyShooterActivity.CAMERA_WIDTH - mBg1.getWidth()) / 2;
			mBg1.setPosition(bg1x, 0);
			bg2x = mBg1.getX();
			bg2y = mBg1.getY() + 799;
			mBg2.setPosition(bg2x, bg2y);
			break;

		case end2:
			mBg1.setPosition(bg1x, 0);
			break;

		// bg1x is still 0 here, so bg2 sits 757 to the right of bg1.
		case end3:
			mBg1.setPosition(bg1x, 0);
			mBg2.setPosition(bg1x + 757, 0);
			break;

		default:
			break;
		}

	}

	private void createFirstSequence() {

		SequenceEntityModifier sequenceEntityModifierBg1 = null;
		SequenceEntityModifier sequenceEntityModifierBg2 = null;
		SequenceEntityModifier sequenceEntityModifierItem = null;

		// Widens the intro's travel by however much the screen exceeds 320: a width of 480 gives
		// 160, so bg1 slides from 0 to -957.
		float cameraDiff = BunnyShooterActivity.CAMERA_WIDTH - 320;
		switch (mType) {

		// The backgrounds keep a gap of 799 during the 8 s slide (-1117+cameraDiff against
		// -318+cameraDiff) and after the 0.17 s snap to -765 and 34, so they move as one picture;
		// both finish at 10.17 s.
		case intro1:
			// MODIFIERS
			sequenceEntityModifierBg1 = new SequenceEntityModifier(
					new DelayModifier(2.0f), new MoveXModifier(8, 0, -1117
							+ cameraDiff), new MoveXModifier(.17f, -1117
							+ cameraDiff, -765));

			sequenceEntityModifierBg2 = new SequenceEntityModifier(
					new DelayModifier(2.0f), new MoveXModifier(8, 799,
							-317 + cameraDiff - 1), new MoveXModifier(.17f,
							-317 + cameraDiff - 1, 34));

			// The item waits 12.4 s, past the backgrounds' 10.17 s, and then drops from y 320 to y
			// 31 in 2 s, so its sequence is the last to end.
			sequenceEntityModifierItem = new SequenceEntityModifier(
					new DelayModifier(12.4f), new MoveYModifier(2, 320, 480
							- 320 - 129));

			break;

		// Start values are read from the positions set by setInitialPosition, so that call must
		// come first. Bg1 rises 200 in 0.5 s and 50 more in 1.5 s, while bg2 takes 1.2 s for its
		// first 200.
		case end1:
			// MODIFIERS
			sequenceEntityModifierBg1 = new SequenceEntityModifier(
					new DelayModifier(.2f), new MoveYModifier(.5f,
							mBg1.getY(), mBg1.getY() - 200), new MoveYModifier(
							1.5f, mBg1.getY() - 200, mBg1.getY() - 200 - 50));

			sequenceEntityModifierBg2 = new SequenceEntityModifier(
					new DelayModifier(.2f), new MoveYModifier(1.2f, mBg2
							.getY(), mBg2.getY() - 200), new MoveYModifier(
							1.5f, mBg2.getY() - 200, mBg2.getY() - 200 - 50));

			break;

		// Only bg1 exists: it rises 270 in 0.5 s and 50 more in 1.5 s, ending at 2.2 s.
		case end2:
			// MODIFIERS
			sequenceEntityModifierBg1 = new SequenceEntityModifier(
					new DelayModifier(.2f), new MoveYModifier(.5f,
							mBg1.getY(), mBg1.getY() - 270), new MoveYModifier(
							1.5f, mBg1.getY() - 270, mBg1.getY() - 270 - 50));

			break;

		// Both images slide left 425 in 0.5 s and 50 more in 1.5 s, keeping their 757 spacing.
		// Both end at 2.2 s, and the listener goes on bg2's sequence.
		case end3:
			// MODIFIERS
			sequenceEntityModifierBg1 = new SequenceEntityModifier(
					new DelayModifier(.2f), new MoveXModifier(.5f,
							mBg1.getX(), mBg1.getX() - 425), new MoveXModifier(
							1.5f, mBg1.getX() - 425, mBg1.getX() - 425 - 50));

			sequenceEntityModifierBg2 = new SequenceEntityModifier(
					new DelayModifier(.2f), new MoveXModifier(.5f,
							mBg2.getX(), mBg2.getX() - 425), new MoveXModifier(
							1.5f, mBg2.getX() - 425, mBg2.getX() - 425 - 50));

			break;

		default:
			break;
		}

		// PARTE L'ANIMAZIONE D'INGRESSO
		mBg1.registerEntityModifier(sequenceEntityModifierBg1);

		if (sequenceEntityModifierBg2 != null) {
			mBg2.registerEntityModifier(sequenceEntityModifierBg2);
		}

		// The listener goes on the sequence that ends last: the item's, when there is an item,
		// otherwise bg2's, when there is one (end1's bg2 moves until 2.9 s, bg1 until 2.2 s),
		// otherwise bg1's.
		if (mItemTextureRegion != null) {

			// Created at y 320, the start value of its MoveYModifier, so it stays in place through
			// the 12.4 s delay.
			mItemSprite = new Sprite(0, 320, mItemTextureRegion);
			mItemSprite.registerEntityModifier(sequenceEntityModifierItem);
			attachChild(mItemSprite);

			sequenceEntityModifierItem.addModifierListener(this);
		} else if (sequenceEntityModifierBg2 != null) {
			sequenceEntityModifierBg2.addModifierListener(this);
		} else {
			sequenceEntityModifierBg1.addModifierListener(this);
		}

		// An IllegalStateException from starting playback is ignored, so the cutscene goes on
		// without sound instead of stopping.
		try {
			ResourceManager.getInstance().playMusic(mCutsceneSound);
		} catch (IllegalStateException ex) {

		}

		// TAP TO CONTINUE
		setOnSceneTouchListener(this);
	}

	/**
	 * Nulling every region means onLoadResources must run again before the next onEnter; any
	 * exception from stopping the music is ignored.
	 */
	@Override
	public void onExit() {

		// CUTSCENE
		mBg1TextureRegion = null;
		mBg2TextureRegion = null;
		mItemTextureRegion = null;
		worldClearedTextureRegion = null;
		starPureTextureRegion = null;
		tapContinueTextureRegion = null;
		totalWorldStarsTextureRegion = null;
		GameSceneManager.getInstance().getBaseGame().getEngine()
				.getTextureManager().unloadTexture(mTexture);
		try {
			ResourceManager.getInstance().stopMusic(mCutsceneSound);
		} catch (Exception ex) {

		}

	}

	@Override
	public void doPause() {
		try {
			ResourceManager.getInstance().pauseMusic(mCutsceneSound);
		} catch (IllegalStateException ex) {

		}

	}

	@Override
	public void doResume() {
		try {
			// Resumes the Music object directly, and any exception, including one from a null
			// mCutsceneSound, is swallowed.
			mCutsceneSound.resume();
		} catch (Exception ex) {

		}
	}

	/**
	 * Nothing happens while mType is null. Each region of the type goes into one 1024x1024 atlas
	 * that BlackPawnTextureBuilder packs with 2 pixels between regions, and the regions can be
	 * used only after the build and loadTexture.
	 */
	@Override
	public void onLoadResources() {

		// CUTSCENE
		BitmapTextureAtlasTextureRegionFactory
				.setAssetBasePath("gfx/cutscenes/");

		mTexture = new BuildableBitmapTextureAtlas(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		String path = null;

		if (mType != null) {

			switch (mType) {
			case intro1:

				mBg1TextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(mTexture, GameSceneManager
								.getInstance().getBaseGame(),
								"cut_introbg1.png");

				mBg2TextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(mTexture, GameSceneManager
								.getInstance().getBaseGame(),
								"cut_introbg2.png");

				mItemTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(mTexture, GameSceneManager
								.getInstance().getBaseGame(),
								"cut_introbow.png");

				path = "mfx/cutscene/cutscene_0.mp3";
				break;

			case end1:

				mBg1TextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(mTexture, GameSceneManager
								.getInstance().getBaseGame(),
								"cut_end1bg1.png");

				mBg2TextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(mTexture, GameSceneManager
								.getInstance().getBaseGame(),
								"cut_end1bg2.png");

				worldClearedTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(mTexture, GameSceneManager
								.getInstance().getBaseGame(),
								"world1_cleared.png");

				path = "mfx/cutscene/cutscene_1.mp3";
				break;

			case end2:

				mBg1TextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(mTexture, GameSceneManager
								.getInstance().getBaseGame(),
								"cut_end2bg1.png");

				worldClearedTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(mTexture, GameSceneManager
								.getInstance().getBaseGame(),
								"world2_cleared.png");

				path = "mfx/cutscene/cutscene_1.mp3";
				break;

			case end3:

				mBg1TextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(mTexture, GameSceneManager
								.getInstance().getBaseGame(),
								"cut_end3bg1.png");

				mBg2TextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(mTexture, GameSceneManager
								.getInstance().getBaseGame(),
								"cut_end3bg2.png");

				worldClearedTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(mTexture, GameSceneManager
								.getInstance().getBaseGame(),
								"world3_cleared.png");

				path = "mfx/cutscene/cutscene_1.mp3";
				break;
			default:
				break;
			}

			// TAP TO CONTINUE
			if (mType == CutsceneType.end1 || mType == CutsceneType.end2
					|| mType == CutsceneType.end3 || mType == CutsceneType.end4) {

				starPureTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(mTexture, GameSceneManager
								.getInstance().getBaseGame(), "star_pure.png");

				tapContinueTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(mTexture, GameSceneManager
								.getInstance().getBaseGame(),
								"tap_continue.png");
				totalWorldStarsTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(mTexture, GameSceneManager
								.getInstance().getBaseGame(),
								"scorelevelclear.png");
			}

			try {
				// A failed build is only logged, and loading continues.
				mTexture.build(new BlackPawnTextureBuilder<>(2));
			} catch (Exception e) {
				Debug.e(e);
			}

			GameSceneManager.getInstance().getBaseGame().getEngine()
					.getTextureManager().loadTexture(mTexture);

			// AUDIO
			mCutsceneSound = ResourceManager.getInstance().loadMusic(path);

		}

	}

	@Override
	public void onReset() {

	}

	@Override
	public void next() {

	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

	}

	/**
	 * Runs on a release in stage 1. It removes the panel, starts the exit scroll and listens on
	 * bg1's sequence, whose finish calls createFade.
	 */
	void initSecondSequence() {
		SequenceEntityModifier sequenceEntityModifierBg1 = null;
		SequenceEntityModifier sequenceEntityModifierBg2 = null;
		SequenceEntityModifier sequenceEntityModifierItem = null;
		// Measured from 480 here: a width of 480 gives 0, so end2's bg1 moves 480 left and end3's
		// images 550 left, and each extra pixel of width shortens both shifts by one.
		float cameraDiff = BunnyShooterActivity.CAMERA_WIDTH - 480;

		switch (mType) {
		case intro1:
			break;

		// Both images rise 1030 in 4 s, so their 799 stacking gap is kept.
		case end1:

			detachTapAndScore();

			// MODIFIERS
			sequenceEntityModifierBg1 = new SequenceEntityModifier(
					new MoveYModifier(4, mBg1.getY(),
							mBg1.getY() - 960 - 70));

			sequenceEntityModifierBg2 = new SequenceEntityModifier(
					new MoveYModifier(4, mBg2.getY(),
							mBg2.getY() - 960 - 70));

			break;

		// bg1 moves left for 2 s and then down 320 for 2 s, so its sequence ends at 4 s.
		case end2:

			detachTapAndScore();
			// MODIFIERS
			sequenceEntityModifierBg1 = new SequenceEntityModifier(
					new MoveXModifier(2, mBg1.getX(), mBg1.getX()
							- 480 + cameraDiff),
					new MoveYModifier(2, mBg1.getY(), mBg1.getY() + 320));

			break;

		case end3:
			detachTapAndScore();

			// MODIFIERS
			sequenceEntityModifierBg1 = new SequenceEntityModifier(
					new MoveXModifier(4, mBg1.getX(), mBg1.getX()
							- 550 + cameraDiff));

			sequenceEntityModifierBg2 = new SequenceEntityModifier(
					new MoveXModifier(4, mBg2.getX(), mBg2.getX()
							- 550 + cameraDiff));

			break;

		default:
			break;

		}

		mBg1.registerEntityModifier(sequenceEntityModifierBg1);

		if (sequenceEntityModifierBg2 != null) {
			mBg2.registerEntityModifier(sequenceEntityModifierBg2);
		}

		if (mItemSprite != null) {
			mItemSprite.registerEntityModifier(sequenceEntityModifierItem);
		}

		// Going from 1 to 2 stops later taps from restarting this sequence and makes the next
		// finished sequence start the fade.
		mStatus++;

		sequenceEntityModifierBg1.addModifierListener(this);

	}

	/**
	 * Detaches the five panel entities built in onModifierFinished, so it has to run after stage 0
	 * has finished.
	 */
	private void detachTapAndScore() {
		worldClearedText.detachSelf();
		starPure.detachSelf();
		tapContinue.detachSelf();
		worldStarNumber.detachSelf();
		totalWorldStars.detachSelf();

	}

	/**
	 * For the intro, every finish leaves the cutscene. For the other types, stage 0 becomes stage
	 * 1 and the panel is built, stage 2 starts the fade, and a finish in stage 1 does nothing.
	 */
	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

		if (mType == CutsceneType.intro1) {
			onEndIntro();

		} else {
			if (mStatus == 0) {

				mStatus++;

				// AGGIUNGO IL TAP AND CLICK

				if (mType == CutsceneType.end1 || mType == CutsceneType.end2
						|| mType == CutsceneType.end3
						|| mType == CutsceneType.end4) {

					// The star sits 70 left of a centred star, and the label and the number sit 80
					// and 90 right of that centre, all at y 90. The label and number are offset by
					// the star's width: a 480 wide screen and a 40 wide star put them at 150, 300
					// and 310.
					starPure = new Sprite(
							(BunnyShooterActivity.CAMERA_WIDTH - starPureTextureRegion
									.getWidth()) / 2 - 70, 90,
							starPureTextureRegion);
					attachChild(starPure);

					totalWorldStars = new Sprite(
							(BunnyShooterActivity.CAMERA_WIDTH - starPureTextureRegion
									.getWidth()) / 2 + 80, 90,
							totalWorldStarsTextureRegion);
					attachChild(totalWorldStars);

					// mostro il testo dei numeri
					worldStarNumber = ResourceManager.getInstance()
							.textForLevel(
									(String.valueOf(LevelProgressionManager
											.getTotalStarsForWorld(BunnyShooterActivity.menuWorld))),
									(BunnyShooterActivity.CAMERA_WIDTH - starPureTextureRegion
											.getWidth()) / 2 + 90, 90,
									ResourceManager.numberAlignment.right);

					attachChild(worldStarNumber);

					worldClearedText = new Sprite(
							(BunnyShooterActivity.CAMERA_WIDTH - worldClearedTextureRegion
									.getWidth()) / 2, 20,
							worldClearedTextureRegion);
					attachChild(worldClearedText);

					// mostro tap continue
					tapContinue = new Sprite(
							(BunnyShooterActivity.CAMERA_WIDTH - tapContinueTextureRegion
									.getWidth()) / 2, 180,
							tapContinueTextureRegion);

					// The fade and colour loops each take 1.6 s per cycle, so the prompt turns
					// transparent while going from white to black and then comes back in step,
					// repeating without end.
					SequenceEntityModifier seqFade = new SequenceEntityModifier(
							new FadeOutModifier(.8f), new FadeInModifier(.8f));

					SequenceEntityModifier seqColor = new SequenceEntityModifier(
							new ColorModifier(.8f, 1, 0, 1, 0, 1, 0),
							new ColorModifier(.8f, 0, 1, 0, 1, 0, 1));

					LoopEntityModifier tapFade = new LoopEntityModifier(seqFade);

					LoopEntityModifier tapColor = new LoopEntityModifier(
							seqColor);

					tapContinue.registerEntityModifier(tapFade);
					tapContinue.registerEntityModifier(tapColor);
					attachChild(tapContinue);

				}

			} else if (mStatus == 2) {
				createFade();
			}

		}
	}

	/**
	 * Reached from the intro's last finished sequence or from any release during the intro, so a
	 * tap skips it.
	 */
	public void onEndIntro() {
		BunnyShooterActivity.showPontiflex();

		GameSceneManager.getInstance().changeScene(
				BunnyShooterActivity.GameScenes.LOADING);
	}

	/**
	 * Only a finger release counts. During the intro it ends the cutscene; for the other types it
	 * starts the second sequence only while mStatus is 1, so taps during either animation are
	 * ignored. Returning false leaves the event unconsumed.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (pSceneTouchEvent.isActionUp()) {

			if (mType == CutsceneType.intro1) {
				onEndIntro();

			} else if (mStatus == 1)
				initSecondSequence();
		}

		return false;
	}

}
