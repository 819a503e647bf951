/*
 * Central store for the game's graphics and audio. Each scene loader packs its images into OpenGL
 * texture atlases, records the resulting regions in name-keyed maps and loads the atlases into the
 * engine's texture manager; most loaders are guarded by their own flag, so a second call does
 * nothing. Scenes then fetch copies of regions by name, build digit rows from the number regions,
 * and load, play, pause or stop sounds and music, with playback gated on the music manager's
 * master volume. The region factory's asset base path is process-wide state, so each loader sets
 * it before creating regions. unloadResources frees buffers and atlases and clears the gameplay
 * flag so gameplay can be loaded again; reset clears every flag first.
 */
package com.lorrolix.bunnyshooter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.lorrolix.bunnyshooter.gamePersistence.StorageManager;
import com.lorrolix.bunnyshooter.scenes.GameSceneManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.entity.primitive.BaseRectangle;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureBuilder;
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.ITextureBuilder;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.Debug;

/**
 * Holds and manages references to TextureRegions, TiledTextureRegions,
 * BuildableBitmapTextureAtlas(used for dynamic texture atlases), Sounds and
 * Musics.
 * 
 * 
 */
public class ResourceManager {

	/**
	 * {@link ResourceManager} singleton instance.
	 */
	static ResourceManager instance = null;

	/**
	 * Multi-frame regions by name. The loaders store the originals here and getTiledTextureRegion
	 * hands out deep copies, so changes a caller makes to its copy do not reach the stored entry.
	 */
	HashMap<String, TiledTextureRegion> mTiledTextureRegionMap = new HashMap<String, TiledTextureRegion>();
	/**
	 * Single-frame regions by name, also handed out as deep copies. A name put twice keeps the
	 * later region, because HashMap.put replaces the value.
	 */
	HashMap<String, TextureRegion> mTextureRegionsMap = new HashMap<String, TextureRegion>();
	/**
	 * Music objects keyed by asset path; filled by loadMusic and emptied by releaseMusicList,
	 * pauseAllMusic and reset.
	 */
	HashMap<String, Music> mMusicsMap = new HashMap<String, Music>();
	/**
	 * Sounds keyed by asset path, which loadSound adds, and by the short names
	 * loadGameplaySoundRes adds, so each gameplay sound is reachable under two keys.
	 */
	HashMap<String, Sound> mSoundsMap = new HashMap<String, Sound>();
	/**
	 * Buildable atlases that unloadResources walks and unloads; only loadGameplayResources
	 * registers atlases here.
	 */
	HashMap<String, BuildableBitmapTextureAtlas> mBuildableTexturesMap = new HashMap<String, BuildableBitmapTextureAtlas>();
	/**
	 * Plain atlases whose regions are placed at fixed pixel positions (ground, floor, parallax);
	 * getBitmapTexture returns them by name and unloadResources unloads them.
	 */
	HashMap<String, BitmapTextureAtlas> mBitmapTexturesMap = new HashMap<String, BitmapTextureAtlas>();

	/**
	 * Popup and HUD atlas, created by loadGameplayResources and set to null by unloadResources.
	 */
	private BuildableBitmapTextureAtlas mPopUpTexture;
	/**
	 * Dynamic-object atlases, numTextures long; loadGameplayResources fills every index and
	 * unloadResources nulls every index.
	 */
	private BuildableBitmapTextureAtlas[] mDynamicObjectsTexture;
	/**
	 * Creates every Sound in loadSound; mute sets its master volume together with the music
	 * manager's.
	 */
	SoundManager mSoundManager;

	/**
	 * Ground tile atlases for the three worlds, created with repeating wrap so a single small tile
	 * can cover a wide surface.
	 */
	private BitmapTextureAtlas mGroundTiledTextureW1;
	private BitmapTextureAtlas mGroundTiledTextureW2;
	private BitmapTextureAtlas mGroundTiledTextureW3;

	/**
	 * Bunny animation atlases, numTextures long, sharing the life cycle of mDynamicObjectsTexture.
	 */
	private BuildableBitmapTextureAtlas[] mBunnyTexture;
	private BuildableBitmapTextureAtlas mStaticObjectsTexture;
	private BuildableBitmapTextureAtlas mArrowsTexture;

	/**
	 * One atlas holding both digit styles; created only by initNumberTextures, so the digit
	 * getters need that method to have run first.
	 */
	private BuildableBitmapTextureAtlas mNumbersTexture;
	/**
	 * Score-style digit regions; index i holds the image for digit i.
	 */
	private TextureRegion[] numbersTxtReg;
	/**
	 * Level-style digit regions, indexed by digit the same way as numbersTxtReg.
	 */
	private TextureRegion[] numbersLevelTxtReg;

	/**
	 * 32x32 atlas that getTextureRegion falls back to for an unknown name; it is static yet
	 * recreated by every constructor call.
	 */
	private static BitmapTextureAtlas mErrorText;

	/**
	 * Per-scene loaded flags: each loader returns at once while its flag is true. unloadResources
	 * clears only the gameplay flag; reset clears all of them.
	 */
	private boolean b_gameplayResLoaded;
	private boolean b_mainMenuResLoaded;
	private boolean b_numbersTexLoaded;
	private boolean b_CreditsTextLoaded;
	private boolean m_levelSelectedLoaded;
	private boolean b_TutorialLoaded;
	private boolean b_ShopTextLoaded;
	private boolean b_ShopBowTextLoaded;

	/**
	 * Length of the bunny and dynamic-object arrays and the bound of every loop over them.
	 * loadGameplayResources addresses indices 0 to 3 directly, so a value below 4 makes those
	 * lines throw ArrayIndexOutOfBoundsException.
	 */
	private int numTextures = 5;

	/**
	 * Empty constructor, initialize all necessary variables.
	 */
	public ResourceManager() {
		// Only the arrays are allocated here; their entries are created by loadGameplayResources.
		mBunnyTexture = new BuildableBitmapTextureAtlas[numTextures];
		mDynamicObjectsTexture = new BuildableBitmapTextureAtlas[numTextures];
		// b_ShopTextLoaded and b_ShopBowTextLoaded are not assigned here and start false as Java
		// field defaults.
		b_gameplayResLoaded = false;
		b_mainMenuResLoaded = false;
		b_numbersTexLoaded = false;
		b_CreditsTextLoaded = false;
		m_levelSelectedLoaded = false;
		b_TutorialLoaded = false;
		mSoundManager = new SoundManager(20); // Set max of 20 streams (sounds)
												// played at same time
		mErrorText = new BitmapTextureAtlas(32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	}

	/**
	 * Singleton pattern. Instantiates and returns the singleton instance of
	 * ResourceManager if this is not created.
	 **/
	public static ResourceManager getInstance() {
		// Created on the first call. Nothing in this class sets instance back to null, so later
		// calls return that same object.
		if (instance == null) {
			instance = new ResourceManager();
		}
		return instance;
	}

	/**
	 * Initialize a {@link BuildableBitmapTextureAtlas} containing the numbers
	 * for where applied.
	 */
	public void initNumberTextures() {
		// A repeated call does nothing until reset clears b_numbersTexLoaded; unloadResources
		// leaves this flag and atlas untouched.
		if (!b_numbersTexLoaded) {
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/numbers/");
			String numTextAddr;
			String numTextLvlAddr;
			numbersTxtReg = new TextureRegion[10];
			numbersLevelTxtReg = new TextureRegion[10];
			// Plain BILINEAR, without premultiplied alpha, unlike the gameplay atlases.
			mNumbersTexture = new BuildableBitmapTextureAtlas(1024, 1024,
					TextureOptions.BILINEAR);

			// Ten passes give each digit two images. For i = 7 the loop loads "7.png" into
			// numbersTxtReg[7] and "levelnum7.png" into numbersLevelTxtReg[7], so an array index
			// always equals its digit.
			for (int i = 0; i < 10; i++) {
				numTextAddr = i + ".png";
				numTextLvlAddr = "levelnum" + i + ".png";
				numbersTxtReg[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
						mNumbersTexture,
						GameSceneManager.getInstance().getBaseGame(),
						numTextAddr);
				numbersLevelTxtReg[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
						mNumbersTexture,
						GameSceneManager.getInstance().getBaseGame(),
						numTextLvlAddr);

			}

			// A buildable atlas only receives real positions for its regions when build packs
			// them, here with 1 px spacing between images. This has to come after every
			// createFromAsset call on the atlas and before it is loaded. A packing failure is only
			// logged, and the flag below is still set.
			try {
				this.mNumbersTexture.build(new BlackPawnTextureBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
						1));
			} catch (ITextureBuilder.TextureAtlasSourcePackingException e) {
				Debug.e(e);
			}
			// Sends the packed atlas to the engine's texture manager so it is uploaded to the GPU.
			GameSceneManager.getInstance().getBaseGame().getEngine().getTextureManager().loadTexture(
					this.mNumbersTexture);
			b_numbersTexLoaded = true;
		}
	}

	/**
	 * Load all required resources for gameplay scene. All other scenes must
	 * unload textures that are unnecessary for gameplay because OGL textures
	 * needs lots of memory.
	 */
	public void loadGameplayResources() {

		// Guarded so a second call reuses what is loaded; unloadResources and reset clear the flag
		// so the next call rebuilds everything.
		if (!b_gameplayResLoaded) {

			// Get references to game base game.
			BunnyShooterActivity game = GameSceneManager.getInstance().getBaseGame();
			// Defaults for wide screens: 1024-pixel dynamic and bunny atlases and 32-pixel ground
			// tiles. The small-screen branch halves them to 512 and 16.
			int textureWidth = 1024;
			int textureHeight = 1024;
			int groundTexSize = 32;
			// Load resources for sound.
			loadGameplaySoundRes();
			// Reads the default display's width in pixels to choose between the full-size and the
			// smaller asset folder.
			WindowManager w = (WindowManager) game.getSystemService(Context.WINDOW_SERVICE);
			Display d = w.getDefaultDisplay();

			int width = d.getWidth();
			// The test is strictly greater, so a screen exactly as wide as
			// Defines.resolutionThreshold takes the small-texture branch.
			if (width > Defines.resolutionThreshold) {
				// Wide screen: use the full size textures.
				BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/gameplay/");
			} else {
				// Small screen: use the smaller textures
				textureWidth = 512;
				textureHeight = 512;
				groundTexSize = 16;
				BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/gameplaylow/");
			}

			// Creates one bunny atlas and one dynamic-object atlas per index, both sized by the
			// branch above, and registers them in mBuildableTexturesMap for unloading.
			for (int i = 0; i < numTextures; i++) {
				this.mDynamicObjectsTexture[i] = new BuildableBitmapTextureAtlas(
						textureWidth,
						textureHeight,
						TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				this.mBuildableTexturesMap.put(
						"DynamicObjects",
						this.mDynamicObjectsTexture[i]);

				this.mBunnyTexture[i] = new BuildableBitmapTextureAtlas(
						textureWidth,
						textureHeight,
						TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				this.mBuildableTexturesMap.put("BunnyTextures", this.mBunnyTexture[i]);
			}
			// The arrow, static-object and popup atlases keep fixed sizes on both screen branches;
			// only the per-index atlases shrink.
			this.mArrowsTexture = new BuildableBitmapTextureAtlas(
					1024,
					512,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.mBuildableTexturesMap.put("ArrowsTextures", this.mArrowsTexture);
			// TODO mArrowsTexture und mDynamicObjectsTexture in mDynamicTexture
			// zusammenfassen.
			this.mStaticObjectsTexture = new BuildableBitmapTextureAtlas(
					1024,
					1024,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);

			// HUD and popup textures
			this.mPopUpTexture = new BuildableBitmapTextureAtlas(
					1024,
					1024,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);

			// Registering these two lets unloadResources find them through mBuildableTexturesMap.
			this.mBuildableTexturesMap.put("StaticObjects", this.mStaticObjectsTexture);
			this.mBuildableTexturesMap.put("PopupTextures", this.mPopUpTexture);

			// createTiledFromAsset takes columns then rows, so this balloon image is cut into 4
			// frames in a single row. Lookups must use the key exactly as written here.
			mTiledTextureRegionMap.put(
					"Ballon",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							this.mDynamicObjectsTexture[0],
							game,
							"obj_balloon.png",
							4,
							1));
			// The bumper's 3 columns by 2 rows give six frames; it shares
			// mDynamicObjectsTexture[3] with the bows loaded further down.
			mTiledTextureRegionMap.put("Bumper",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							this.mDynamicObjectsTexture[3],
							game,
							"bumper.png",
							3,
							2));

			// 1. Static objects put in mStaticObjectTexture
			mTextureRegionsMap.put("Plank", BitmapTextureAtlasTextureRegionFactory.createFromAsset(
					this.mStaticObjectsTexture,
					game,
					"obj_obstacle.png"));
			mTextureRegionsMap.put("Pivot", BitmapTextureAtlasTextureRegionFactory.createFromAsset(
					this.mStaticObjectsTexture,
					game,
					"seesaw_base.png"));
			mTextureRegionsMap.put("Rope", BitmapTextureAtlasTextureRegionFactory.createFromAsset(
					this.mStaticObjectsTexture,
					game,
					"rope.png"));
			// Platforms for all three worlds are loaded whatever menuWorld is; only the decor
			// below depends on the chosen world.
			mTextureRegionsMap.put("PlatformW1",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							this.mStaticObjectsTexture,
							game,
							"objw1_plataforma.png"));
			mTextureRegionsMap.put("PlatformW2",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							this.mStaticObjectsTexture,
							game,
							"objw2_plataforma.png"));
			mTextureRegionsMap.put("PlatformW3",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							this.mStaticObjectsTexture,
							game,
							"objw3_plataforma.png"));
			// mDynamicObjectsTexture[0] ends up holding the balloon, this crystal (3x2 frames) and
			// the bomb.
			mTiledTextureRegionMap.put("Crystal",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							this.mDynamicObjectsTexture[0],
							game,
							"objw2_crystal.png",
							3,
							2));
			mTextureRegionsMap.put("Fence0", BitmapTextureAtlasTextureRegionFactory.createFromAsset(
					this.mStaticObjectsTexture,
					game,
					"objw1_fence.png"));
			mTextureRegionsMap.put("Carrot0",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							this.mStaticObjectsTexture,
							game,
							"objw1_carrot2.png"));
			// TODO: wird auf World1 eigentlich carrot1 benutzt?!
			mTextureRegionsMap.put("Carrot1",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							this.mStaticObjectsTexture,
							game,
							"objw1_carrot1.png"));
			// Only the selected world's decor is loaded: menuWorld 0 adds Carrot2, 1 adds the dino
			// and mushroom regions, 2 adds flower, palms, seashell, tiki, torch and turtle. For
			// any other value none is added, and getTextureRegion then returns its fallback for
			// those names.
			if (BunnyShooterActivity.menuWorld == 0) {
				mTextureRegionsMap.put("Carrot2",
						BitmapTextureAtlasTextureRegionFactory.createFromAsset(
								this.mStaticObjectsTexture,
								game,
								"objw1_carrot3.png"));
			} else if (BunnyShooterActivity.menuWorld == 1) {
				mTextureRegionsMap.put("Dino0a",
						BitmapTextureAtlasTextureRegionFactory.createFromAsset(
								this.mStaticObjectsTexture,
								game,
								"objw2_dino0a.png"));
				mTextureRegionsMap.put("Dino0b",
						BitmapTextureAtlasTextureRegionFactory.createFromAsset(
								this.mStaticObjectsTexture,
								game,
								"objw2_dino0b.png"));
				mTextureRegionsMap.put("Dino0c",
						BitmapTextureAtlasTextureRegionFactory.createFromAsset(
								this.mStaticObjectsTexture,
								game,
								"objw2_dino0c.png"));
				mTextureRegionsMap.put("Dino1a",
						BitmapTextureAtlasTextureRegionFactory.createFromAsset(
								this.mStaticObjectsTexture,
								game,
								"objw2_dino1a.png"));
				mTextureRegionsMap.put("Dino1b",
						BitmapTextureAtlasTextureRegionFactory.createFromAsset(
								this.mStaticObjectsTexture,
								game,
								"objw2_dino1b.png"));
				mTextureRegionsMap.put("Dino1c",
						BitmapTextureAtlasTextureRegionFactory.createFromAsset(
								this.mStaticObjectsTexture,
								game,
								"objw2_dino1c.png"));
				mTextureRegionsMap.put("Mushroom0",
						BitmapTextureAtlasTextureRegionFactory.createFromAsset(
								this.mStaticObjectsTexture,
								game,
								"objw2_mushroom0.png"));
				mTextureRegionsMap.put("Mushroom1",
						BitmapTextureAtlasTextureRegionFactory.createFromAsset(
								this.mStaticObjectsTexture,
								game,
								"objw2_mushroom1.png"));
			} else if (BunnyShooterActivity.menuWorld == 2) {
				mTextureRegionsMap.put("Flower",
						BitmapTextureAtlasTextureRegionFactory.createFromAsset(
								this.mStaticObjectsTexture,
								game,
								"objw3_flower0.png"));
				mTextureRegionsMap.put("Palm1",
						BitmapTextureAtlasTextureRegionFactory.createFromAsset(
								this.mStaticObjectsTexture,
								game,
								"objw3_palm1.png"));
				mTextureRegionsMap.put("Palm0",
						BitmapTextureAtlasTextureRegionFactory.createFromAsset(
								this.mStaticObjectsTexture,
								game,
								"objw3_palm0.png"));
				mTextureRegionsMap.put("Seashell",
						BitmapTextureAtlasTextureRegionFactory.createFromAsset(
								this.mStaticObjectsTexture,
								game,
								"objw3_seashell0.png"));
				mTextureRegionsMap.put("Tiki",
						BitmapTextureAtlasTextureRegionFactory.createFromAsset(
								this.mStaticObjectsTexture,
								game,
								"objw3_tiki0.png"));
				mTextureRegionsMap.put("Torch",
						BitmapTextureAtlasTextureRegionFactory.createFromAsset(
								this.mStaticObjectsTexture,
								game,
								"objw3_torch0.png"));
				mTextureRegionsMap.put("Turtle",
						BitmapTextureAtlasTextureRegionFactory.createFromAsset(
								this.mStaticObjectsTexture,
								game,
								"objw3_turtle0.png"));
			}

			// 2. Dynamic objects put in mBunnyTexture and mDynamicObjectsTexture
			mTiledTextureRegionMap.put(
					"BunnyPuff",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							this.mBunnyTexture[0],
							game,
							"bunny_puff.png",
							4,
							2));
			// Bunny frames are spread over four atlases: [0] holds puff (4x2), blink and dance;
			// [1] laugh, nail, question and whistle; [2] smile, both scared sets and burnt; [3]
			// fall, bump and the balloon-bunny sets.
			mTiledTextureRegionMap.put("BunnyIdleAnim_Blink",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							this.mBunnyTexture[0],
							game,
							"bunny_blink.png",
							3,
							1));
			mTiledTextureRegionMap.put("BunnyIdleAnim_Dance",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							this.mBunnyTexture[0],
							game,
							"bunny_dance.png",
							6,
							1));
			mTiledTextureRegionMap.put("BunnyIdleAnim_Laugh",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							this.mBunnyTexture[1],
							game,
							"bunny_laugh.png",
							5,
							1));
			mTiledTextureRegionMap.put("BunnyIdleAnim_Nail",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							this.mBunnyTexture[1],
							game,
							"bunny_nail.png",
							6,
							1));
			mTiledTextureRegionMap.put("BunnyIdleAnim_Question",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							this.mBunnyTexture[1],
							game,
							"bunny_question.png",
							7,
							1));
			mTiledTextureRegionMap.put("BunnyIdleAnim_Whistle",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							this.mBunnyTexture[1],
							game,
							"bunny_whistle.png",
							7,
							1));
			mTiledTextureRegionMap.put("BunnyIdleAnim_Smile",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							this.mBunnyTexture[2],
							game,
							"bunny_smile.png",
							5,
							1));
			mTiledTextureRegionMap.put("BunnyScared1",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							this.mBunnyTexture[2],
							game,
							"bunny_scared1.png",
							6,
							1));
			mTiledTextureRegionMap.put("BunnyScared2",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							this.mBunnyTexture[2],
							game,
							"bunny_scared2.png",
							5,
							1));
			mTiledTextureRegionMap.put("BunnyBurnt",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							this.mBunnyTexture[2],
							game,
							"bunny_burnt.png",
							8,
							1));
			mTiledTextureRegionMap.put("BunnyFall",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							this.mBunnyTexture[3],
							game,
							"bunny_fall.png",
							2,
							1));
			mTiledTextureRegionMap.put("BunnyBump",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							this.mBunnyTexture[3],
							game,
							"bunny_bump.png",
							4,
							1));
			mTiledTextureRegionMap.put("BunnyBalloonFall",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							this.mBunnyTexture[3],
							game,
							"bunny_ballon_fall.png",
							2,
							1));
			mTiledTextureRegionMap.put("BunnyBalloonIdleAnim_Blink",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							this.mBunnyTexture[3],
							game,
							"bunny_ballon_blink.png",
							2,
							1));
			mTiledTextureRegionMap.put("BunnyBalloonIdleAnim_Suspicious",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							this.mBunnyTexture[3],
							game,
							"bunny_ballon_suspicious.png",
							4,
							1));
			mTiledTextureRegionMap.put("BunnyBalloonAnim_Avoid",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							this.mBunnyTexture[3],
							game,
							"bunny_ballon_avoid.png",
							5,
							1));
			// The bomb goes in mDynamicObjectsTexture[0], its 6x2 explosion alone in [1], and the
			// ball and anvil follow in [2].
			mTiledTextureRegionMap.put("Bomb",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							this.mDynamicObjectsTexture[0],
							game,
							"bomb.png",
							2,
							1));
			mTiledTextureRegionMap.put("BombBoom",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							this.mDynamicObjectsTexture[1],
							game,
							"bomb_boom.png",
							6,
							2));
			mTextureRegionsMap.put("Ball", BitmapTextureAtlasTextureRegionFactory.createFromAsset(
					this.mDynamicObjectsTexture[2],
					game,
					"obj_ball.png"));
			mTextureRegionsMap.put("Anvil", BitmapTextureAtlasTextureRegionFactory.createFromAsset(
					this.mDynamicObjectsTexture[2],
					game,
					"obj_anvil.png"));

			// 3. Ground tiles put in mTextureRegionsMap
			this.mGroundTiledTextureW1 = new BitmapTextureAtlas(
					groundTexSize,
					groundTexSize,
					TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
			// Registered in mBitmapTexturesMap so getBitmapTexture can return it by name and
			// unloadResources unloads it. Repeating wrap under OpenGL ES 1 needs power-of-two
			// sizes. 16, 32 and 64 all are, so keep groundTexSize a power of two.
			this.mBitmapTexturesMap.put("GroundBitmapTextureW1", this.mGroundTiledTextureW1);
			// Plain atlases are not packed, so the region is placed by hand at pixel (0, 0) and
			// the image must fit the groundTexSize square: 32x32 on wide screens, 16x16 on small
			// ones.
			this.mTextureRegionsMap.put(
					"GroundW1",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							this.mGroundTiledTextureW1,
							game,
							"w1_tiletexture.png",
							0,
							0));
			// TODO: allow to choose the texture depending on the prefered world
			this.mGroundTiledTextureW2 = new BitmapTextureAtlas(
					groundTexSize * 2,
					groundTexSize * 2,
					TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
			// The world-two ground atlas has twice the side: 64 on wide screens and 32 on small
			// ones.
			this.mBitmapTexturesMap.put("GroundBitmapTextureW2", this.mGroundTiledTextureW2);
			this.mTextureRegionsMap.put(
					"GroundW2",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							this.mGroundTiledTextureW2,
							game,
							"w2_tiletexture.png",
							0,
							0));
			// put floor inteo mTextureRegionsMap
			this.mGroundTiledTextureW3 = new BitmapTextureAtlas(
					groundTexSize,
					groundTexSize,
					TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
			this.mBitmapTexturesMap.put("GroundBitmapTextureW3", this.mGroundTiledTextureW3);
			this.mTextureRegionsMap.put(
					"GroundW3",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							this.mGroundTiledTextureW3,
							game,
							"w3_tiletexture.png",
							0,
							0));

			/*
			 * Floor: one 256x512 atlas holding the floor texture of every world.
			 */
			// TODO Egit get floor texture for game mode
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/gameplay/");

			// The base path was just set back to gfx/gameplay/, so the floor, arrows, bows, popups
			// and parallax are read from that folder on both screen branches. This 256x512
			// repeating atlas is registered by name so it can be fetched and unloaded.
			BitmapTextureAtlas mFloorTiledTexture = new BitmapTextureAtlas(
					256,
					512,
					TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
			this.mBitmapTexturesMap.put("FloorBitmapTexture", mFloorTiledTexture);
			this.mTextureRegionsMap.put(
					"FloorW1",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mFloorTiledTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"w1_ground.png",
							0,
							0));
			// Floors are stacked by hand on the y axis: world one takes rows 0 to 127, world two
			// starts at 128 and world three at 256, so the first two images must fit within 128
			// rows to avoid overlapping.
			this.mTextureRegionsMap.put(
					"FloorW2",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mFloorTiledTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"w2_ground.png",
							0,
							128));
			this.mTextureRegionsMap.put(
					"FloorW3",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mFloorTiledTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"w3_ground.png",
							0,
							256));

			// 4. Arrows and other arrow related objects put in
			// mArrowsTexture
			mTextureRegionsMap.put("ArrowSmoke",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							this.mStaticObjectsTexture,
							game,
							"smoke_arrow.png"));
			// ArrowSmoke above is packed into the static-objects atlas. The arrows atlas holds
			// Arrow (3x3 frames), BombArrow (2x1) and BallArrow (4x1).
			mTiledTextureRegionMap.put(
					"Arrow",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							this.mArrowsTexture,
							game,
							"arrow_colision.png",
							3,
							3));
			mTiledTextureRegionMap.put("BombArrow",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							this.mArrowsTexture,
							game,
							"bomb_arrow.png",
							2,
							1));
			mTiledTextureRegionMap.put("BallArrow",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							this.mArrowsTexture,
							game,
							"ball_arrow.png",
							4,
							1));

			// Bows put into mDynamicObjectsTexture[3]
			// Default bow
			mTextureRegionsMap.put(
					"bowDef",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							this.mDynamicObjectsTexture[3],
							game,
							"BOW1.png"));

			// Love Bow
			mTextureRegionsMap.put(
					"bowLove",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							this.mDynamicObjectsTexture[3],
							game,
							"BOW2.png"));

			// Elven Bow
			mTextureRegionsMap.put(
					"bowElven",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							this.mDynamicObjectsTexture[3],
							game,
							"BOW3.png"));

			// Ram Bow
			mTextureRegionsMap.put(
					"bowRam",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							this.mDynamicObjectsTexture[3],
							game,
							"BOW4.png"));

			// The HUD icons come from the hud/ subfolder and the popup pieces below from
			// Game_Over/, both under gfx/gameplay/, all packed into mPopUpTexture.
			mTextureRegionsMap.put(
					"TwitterButton",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							this.mPopUpTexture,
							game,
							"hud/twticon.png"));
			mTextureRegionsMap.put(
					"FacebookButton",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							this.mPopUpTexture,
							game,
							"hud/fbicon.png"));
			// Every popup button is a 2-column tiled region, which gives two frames for each
			// button.
			mTiledTextureRegionMap.put("MenuButton",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							this.mPopUpTexture,
							game,
							"Game_Over/popup_menu_button.png",
							2,
							1));
			mTiledTextureRegionMap.put("RetryButton",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							this.mPopUpTexture,
							game,
							"Game_Over/popup_retry_button.png",
							2,
							1));
			mTextureRegionsMap.put(
					"CarrotPopUp",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							this.mPopUpTexture,
							game,
							"Game_Over/popup_carrot.png"));
			mTextureRegionsMap.put("LevelFailedLabel",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							this.mPopUpTexture,
							game,
							"Game_Over/popup_label_level_failed.png"));
			mTextureRegionsMap.put("LevelClearedLabel",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							this.mPopUpTexture,
							game,
							"Game_Over/popup_label_cleared.png"));
			mTextureRegionsMap.put(
					"PopupBkgSmall",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							this.mPopUpTexture,
							game,
							"Game_Over/popup_bkg_small.png"));
			mTiledTextureRegionMap.put("NextLevelButton",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							this.mPopUpTexture,
							game,
							"Game_Over/popup_button_next_level.png",
							2,
							1));

			mTextureRegionsMap.put("PopupBkgLarge",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							this.mPopUpTexture,
							game,
							"Game_Over/popup_bkg_large.png"));
			mTiledTextureRegionMap.put(
					"StarOff",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							this.mPopUpTexture,
							game,
							"Game_Over/scorestar.png",
							2,
							1));
			mTextureRegionsMap.put("PauseLabel",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							this.mPopUpTexture,
							game,
							"Game_Over/popup_label_pause.png"));
			mTiledTextureRegionMap.put("SoundButton",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							this.mPopUpTexture,
							game,
							"Game_Over/popup_button_toogle_sound.png",
							2,
							1));
			mTiledTextureRegionMap.put("ContinueButton",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							this.mPopUpTexture,
							game,
							"Game_Over/popup_button_continue.png",
							2,
							1));

			// A 512x1024 plain atlas holds two parallax layers placed by hand: the back layer at y
			// 0 and the front layer at y 370, so the back image must fit in 370 rows. Only the
			// selected world's pair is added, under keys carrying that world's suffix.
			BitmapTextureAtlas parallaxBg = new BitmapTextureAtlas(512,
					1024,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.mBitmapTexturesMap.put("ParallaxBitmapTexture", parallaxBg);
			if (BunnyShooterActivity.menuWorld == 0) {
				mTextureRegionsMap.put("ParallaxBgBackW1",
						BitmapTextureAtlasTextureRegionFactory.createFromAsset(
								parallaxBg,
								GameSceneManager.getInstance().getBaseGame(),
								"BG1_1.png", 0, 0));
				mTextureRegionsMap.put("ParallaxBgFrontW1",
						BitmapTextureAtlasTextureRegionFactory.createFromAsset(
								parallaxBg,
								GameSceneManager.getInstance().getBaseGame(),
								"BG1_2.png", 0, 370));
			} else if (BunnyShooterActivity.menuWorld == 1) {
				mTextureRegionsMap.put("ParallaxBgBackW2",
						BitmapTextureAtlasTextureRegionFactory.createFromAsset(
								parallaxBg,
								GameSceneManager.getInstance().getBaseGame(),
								"BG2_1.png", 0, 0));
				mTextureRegionsMap.put("ParallaxBgFrontW2",
						BitmapTextureAtlasTextureRegionFactory.createFromAsset(
								parallaxBg,
								GameSceneManager.getInstance().getBaseGame(),
								"BG2_2.png", 0, 370));
			} else if (BunnyShooterActivity.menuWorld == 2) {
				mTextureRegionsMap.put("ParallaxBgBackW3",
						BitmapTextureAtlasTextureRegionFactory.createFromAsset(
								parallaxBg,
								GameSceneManager.getInstance().getBaseGame(),
								"BG3_1.png", 0, 0));
				mTextureRegionsMap.put("ParallaxBgFrontW3",
						BitmapTextureAtlasTextureRegionFactory.createFromAsset(
								parallaxBg,
								GameSceneManager.getInstance().getBaseGame(),
								"BG3_2.png", 0, 370));
			}

			// 5. Build all textures
			try {
				// Packs every buildable atlas with 1 px spacing. The whole block shares one catch,
				// so a packing failure logs and skips any builds that come after it in the block.
				this.mStaticObjectsTexture.build(new BlackPawnTextureBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
						1));
				this.mPopUpTexture.build(new BlackPawnTextureBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
						1));
				this.mArrowsTexture.build(new BlackPawnTextureBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
						1));
				for (int i = 0; i < numTextures; i++) {
					this.mBunnyTexture[i].build(new BlackPawnTextureBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
							1));
					this.mDynamicObjectsTexture[i].build(new BlackPawnTextureBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
							1));
				}
			} catch (ITextureBuilder.TextureAtlasSourcePackingException e) {
				Debug.e(e);
			}

			// 6. Load all required textures
			game.getEngine().getTextureManager().loadTextures(
					this.mArrowsTexture,
					this.mStaticObjectsTexture,
					this.mGroundTiledTextureW1,
					this.mGroundTiledTextureW2,
					this.mGroundTiledTextureW3,
					this.mPopUpTexture,
					this.mNumbersTexture,
					parallaxBg,
					mFloorTiledTexture);
			// mNumbersTexture in the list above exists only after initNumberTextures has run. The
			// per-index bunny and dynamic atlases are loaded in pairs here.
			for (int i = 0; i < numTextures; i++) {
				game.getEngine().getTextureManager().loadTextures(
						this.mBunnyTexture[i],
						this.mDynamicObjectsTexture[i]);
			}
			// Set even when packing failed, so the next call will not retry the load until
			// unloadResources or reset clears it.
			b_gameplayResLoaded = true;
		}
	}

	/**
	 * Loads sounds that are used in gameplay environment.
	 */
	public void loadGameplaySoundRes() {
		// Bow
		mSoundsMap.put("bow_string_01",
				loadSound("mfx/bow/string_stretch_01.mp3"));
		// Each sound is stored here under a short key and, inside loadSound, under its asset path.
		// loadSound returns the cached object for a known path, so the repeat call made on each
		// gameplay load creates no new Sound.
		mSoundsMap.put("bow_string_02",
				loadSound("mfx/bow/string_stretch_02.mp3"));
		mSoundsMap.put("bow_string_03",
				loadSound("mfx/bow/string_stretch_03.mp3"));
		mSoundsMap.put("bow_shoot_01", loadSound("mfx/bow/bow_shoot_01.mp3"));
		mSoundsMap.put("bow_shoot_02", loadSound("mfx/bow/bow_shoot_02.mp3"));
		mSoundsMap.put("bow_shoot_03", loadSound("mfx/bow/bow_shoot_03.mp3"));
		mSoundsMap.put("bow_shoot_04", loadSound("mfx/bow/bow_shoot_04.mp3"));

		// The bomb-arrow shot sounds sit beside the plain bow sounds in the mfx/bow folder.
		mSoundsMap.put("bomb_arrow_shoot_01",
				loadSound("mfx/bow/bomb_arrow_shoot_01.mp3"));
		mSoundsMap.put("bomb_arrow_shoot_02",
				loadSound("mfx/bow/bomb_arrow_shoot_02.mp3"));
		mSoundsMap.put("bomb_arrow_shoot_03",
				loadSound("mfx/bow/bomb_arrow_shoot_03.mp3"));
		mSoundsMap.put("bomb_arrow_shoot_04",
				loadSound("mfx/bow/bomb_arrow_shoot_04.mp3"));

		// Arrow hits something
		mSoundsMap.put("arrow_hit_ground_01",
				loadSound("mfx/arrow_hit/arrow_hit_ground_01.mp3"));
		mSoundsMap.put("arrow_hit_ground_02",
				loadSound("mfx/arrow_hit/arrow_hit_ground_02.mp3"));
		mSoundsMap.put("arrow_hit_ground_03",
				loadSound("mfx/arrow_hit/arrow_hit_ground_03.mp3"));

		mSoundsMap.put("arrow_hit_anvil_01",
				loadSound("mfx/arrow_hit/arrow_hit_anvil_01.mp3"));
		mSoundsMap.put("arrow_hit_anvil_02",
				loadSound("mfx/arrow_hit/arrow_hit_anvil_02.mp3"));
		mSoundsMap.put("arrow_hit_anvil_03",
				loadSound("mfx/arrow_hit/arrow_hit_anvil_03.mp3"));

		mSoundsMap.put("arrow_hit_rope_01",
				loadSound("mfx/arrow_hit/arrow_hit_rope_01.mp3"));
		mSoundsMap.put("arrow_hit_rope_02",
				loadSound("mfx/arrow_hit/arrow_hit_rope_02.mp3"));
		mSoundsMap.put("arrow_hit_rope_03",
				loadSound("mfx/arrow_hit/arrow_hit_rope_03.mp3"));

		mSoundsMap.put("arrow_hit_plank_01",
				loadSound("mfx/arrow_hit/arrow_hit_plank_01.mp3"));
		mSoundsMap.put("arrow_hit_plank_02",
				loadSound("mfx/arrow_hit/arrow_hit_plank_02.mp3"));
		mSoundsMap.put("arrow_hit_plank_03",
				loadSound("mfx/arrow_hit/arrow_hit_plank_03.mp3"));

		mSoundsMap.put("arrow_hit_balloon_01",
				loadSound("mfx/arrow_hit/arrow_hit_balloon_01.mp3"));
		mSoundsMap.put("arrow_hit_balloon_02",
				loadSound("mfx/arrow_hit/arrow_hit_balloon_02.mp3"));
		mSoundsMap.put("arrow_hit_balloon_03",
				loadSound("mfx/arrow_hit/arrow_hit_balloon_03.mp3"));

		// Objects hit by the bunny or each other
		mSoundsMap.put("anvil_hit_01",
				loadSound("mfx/objects_hitting/anvil_hit_01.mp3"));
		mSoundsMap.put("anvil_hit_02",
				loadSound("mfx/objects_hitting/anvil_hit_02.mp3"));
		mSoundsMap.put("anvil_hit_03",
				loadSound("mfx/objects_hitting/anvil_hit_03.mp3"));

		mSoundsMap.put("crystal_breaking_01",
				loadSound("mfx/objects_hitting/crystal_breaking_01.mp3"));
		mSoundsMap.put("crystal_breaking_02",
				loadSound("mfx/objects_hitting/crystal_breaking_02.mp3"));
		mSoundsMap.put("crystal_breaking_03",
				loadSound("mfx/objects_hitting/crystal_breaking_03.mp3"));

		mSoundsMap.put("crystal_hit_01",
				loadSound("mfx/objects_hitting/crystal_hit_01.mp3"));
		mSoundsMap.put("crystal_hit_02",
				loadSound("mfx/objects_hitting/crystal_hit_02.mp3"));
		mSoundsMap.put("crystal_hit_03",
				loadSound("mfx/objects_hitting/crystal_hit_03.mp3"));

		mSoundsMap.put("plank_hit_01",
				loadSound("mfx/objects_hitting/plank_hit_01.mp3"));
		mSoundsMap.put("plank_hit_02",
				loadSound("mfx/objects_hitting/plank_hit_02.mp3"));
		mSoundsMap.put("plank_hit_03",
				loadSound("mfx/objects_hitting/plank_hit_03.mp3"));
		mSoundsMap.put("plank_hit_04",
				loadSound("mfx/objects_hitting/plank_hit_04.mp3"));

		// Explosions
		mSoundsMap.put("bomb_explosion_01",
				loadSound("mfx/bomb/explosion_01.mp3"));
		mSoundsMap.put("bomb_explosion_02",
				loadSound("mfx/bomb/explosion_02.mp3"));
		mSoundsMap.put("bomb_explosion_03",
				loadSound("mfx/bomb/explosion_03.mp3"));
		mSoundsMap.put("bomb_explosion_04",
				loadSound("mfx/bomb/explosion_04.mp3"));

	}

	/**
	 * Load all required resources for main menu scene. Store TextureRegions to
	 * TextureRegion HashMap
	 */
	public void loadMainMenuResources() {

		// Guarded by b_mainMenuResLoaded, so the atlas is built once per flag cycle;
		// unloadResources does not touch this flag.
		if (!b_mainMenuResLoaded) {
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/main_menu/");
			// All main-menu regions share one 1024x1024 atlas that is built and loaded at the end
			// of this method.
			BuildableBitmapTextureAtlas mMainMenuTexture = new BuildableBitmapTextureAtlas(
					1024,
					1024,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);

			mTiledTextureRegionMap.put(
					"MM_ButtonPlay",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							mMainMenuTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"mainmenu_button_play.png",
							2,
							1));
			mTiledTextureRegionMap.put(
					"MM_ButtonScore",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							mMainMenuTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"mainmenu_button_score.png",
							2,
							1));
			mTiledTextureRegionMap.put("MM_ButtonCredits",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							mMainMenuTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"mainmenu_button_credits.png",
							2,
							1));
			mTiledTextureRegionMap.put(
					"MM_ButtonSound",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							mMainMenuTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"mainmenu_button_sound.png",
							2,
							1));
			mTiledTextureRegionMap.put(
					"MM_ButtonShop",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							mMainMenuTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"mainmenu_button_shop.png",
							2,
							1));
			mTextureRegionsMap.put("MM_Background",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mMainMenuTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"mainmenu_bkg.png"));
			mTextureRegionsMap.put("MM_Carrot",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mMainMenuTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"mainmenu_carrot_bkg.png"));
			mTextureRegionsMap.put("MM_Cloud1",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mMainMenuTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"mainmenu_clouds_bg_1.png"));
			mTextureRegionsMap.put("MM_Cloud2",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mMainMenuTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"mainmenu_clouds_bg_2.png"));
			mTextureRegionsMap.put("MM_Cloud3",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mMainMenuTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"mainmenu_clouds_bg_3.png"));
			mTextureRegionsMap.put("MM_Cloud4",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mMainMenuTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"mainmenu_clouds_bg_4.png"));
			mTextureRegionsMap.put("MM_Wood",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mMainMenuTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"mainmenu_wood.png"));
			mTextureRegionsMap.put("MM_LongWood",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mMainMenuTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"mainmenu_wood_long.png"));
			mTextureRegionsMap.put("MM_TwitterButton",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mMainMenuTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"twticon.png"));
			mTextureRegionsMap.put("MM_FacebookButton",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mMainMenuTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"fbicon.png"));
			mTextureRegionsMap.put("MM_Logo",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mMainMenuTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"mainmenu_logo.png"));
			mTextureRegionsMap.put("MM_Loading",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mMainMenuTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"loader.png"));
			// button No Ads
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
			// The no-ads button is read from the shared gfx/ folder, which is why the base path
			// changes just before it; level select and both shops load the same file the same way.
			mTiledTextureRegionMap.put(
					"MM_NoAds",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							mMainMenuTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"noads.png",
							2,
							1));

			// The main menu packs with 10 px spacing, wider than the 1 px used by the other
			// loaders.
			try {
				mMainMenuTexture
						.build(new BlackPawnTextureBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
								10));
			} catch (ITextureBuilder.TextureAtlasSourcePackingException e) {
				Debug.e(e);
			}
			GameSceneManager.getInstance().getBaseGame().getEngine().getTextureManager().loadTexture(
					mMainMenuTexture);

			b_mainMenuResLoaded = true;
		}
	}

	/**
	 * Load all required resources for Credits scene.
	 * */
	public void loadCreditsResources() {
		// Credits use one 512x512 atlas for background, logo and a 2-frame back button. A packing
		// failure is only printed, and the atlas is still loaded.
		if (!b_CreditsTextLoaded) {

			// Loading credits textures.
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/Credits/");
			BuildableBitmapTextureAtlas mCreditsTexture = new BuildableBitmapTextureAtlas(
					512,
					512,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);

			mTextureRegionsMap.put(
					"C_Background",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mCreditsTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"BG_credits.png"));
			mTextureRegionsMap.put(
					"C_BunnyLogo",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mCreditsTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"LOGO.png"));
			mTiledTextureRegionMap.put(
					"C_ButtonBack",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							mCreditsTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"back.png",
							2,
							1));

			try {
				mCreditsTexture.build(new BlackPawnTextureBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
						1));
			} catch (ITextureBuilder.TextureAtlasSourcePackingException e) {
				e.printStackTrace();
			}

			GameSceneManager.getInstance().getBaseGame().getEngine().getTextureManager().loadTextures(
					mCreditsTexture);
			b_CreditsTextLoaded = true;

		}
	}

	/**
	 * Load all required resources for Tutorial scene.
	 * */
	public void loadTutorialResources() {
		// Tutorial regions share one 512x512 atlas; the same build-then-load order and flag guard
		// as the credits loader apply.
		if (!b_TutorialLoaded) {

			// Loading tutorial textures.
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/tutorial/");
			BuildableBitmapTextureAtlas mTutorialTexture = new BuildableBitmapTextureAtlas(
					512,
					512,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);

			mTextureRegionsMap.put(
					"TUT_Arrow",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mTutorialTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"setatutorial.png"));
			mTextureRegionsMap.put(
					"TUT_Dot",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mTutorialTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"dot.png"));
			mTiledTextureRegionMap.put(
					"TUT_Finger",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							mTutorialTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"finger.png",
							2,
							1));

			try {
				mTutorialTexture.build(new BlackPawnTextureBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
						1));
			} catch (ITextureBuilder.TextureAtlasSourcePackingException e) {
				e.printStackTrace();
			}

			GameSceneManager.getInstance().getBaseGame().getEngine().getTextureManager().loadTextures(
					mTutorialTexture);
			b_TutorialLoaded = true;
		}
	}

	/**
	 * Load all required resources menu for level selection scene.
	 * */
	public void loadLevelSelectResources() {
		// The level-select screen shows scores, so the digit atlas is prepared first. getInstance
		// returns this same object, so the call acts on this instance's fields.
		if (!m_levelSelectedLoaded) {

			// Needs number textures for score
			getInstance().initNumberTextures();
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/levelSelect/");
			// The 2048x2048 atlas holds every world background, world-selection images and
			// buttons; it is plain BILINEAR, without premultiplied alpha.
			BuildableBitmapTextureAtlas mLvlSelTexture = new BuildableBitmapTextureAtlas(
					2048,
					2048,
					TextureOptions.BILINEAR);

			mTiledTextureRegionMap.put(
					"LS_ButtonLevel",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							mLvlSelTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"button_level.png",
							2,
							1));
			mTiledTextureRegionMap.put("LS_Stars",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							mLvlSelTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"score_star.png",
							2,
							1));
			mTextureRegionsMap.put("LS_BGW1_1",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mLvlSelTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"BG_W1_1.png"));
			mTextureRegionsMap.put("LS_BGW1_2",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mLvlSelTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"BG_W1_2.png"));
			mTextureRegionsMap.put("LS_BGW2_1",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mLvlSelTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"BG_W2_1.png"));
			mTextureRegionsMap.put("LS_BGW2_2",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mLvlSelTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"BG_W2_2.png"));
			mTextureRegionsMap.put("LS_BGW3_1",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mLvlSelTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"BG_W3_1.png"));
			mTextureRegionsMap.put("LS_BGW3_2",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mLvlSelTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"BG_W3_2.png"));
			mTextureRegionsMap.put(
					"LS_LocOff",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mLvlSelTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"LOCATION_2.png"));
			mTextureRegionsMap.put(
					"LS_LocOn",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mLvlSelTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"LOCATION_1.png"));
			mTextureRegionsMap.put("LS_Locker",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mLvlSelTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"lock.png"));
			// Image for world selection
			mTextureRegionsMap.put("LS_WorldSel1",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mLvlSelTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"W1.png"));
			// Image for world selection
			mTextureRegionsMap.put("LS_WorldSel2",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mLvlSelTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"W2.png"));
			// Image for world selection
			mTextureRegionsMap.put("LS_WorldSel3",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mLvlSelTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"W3.png"));
			// Image for world selection
			mTextureRegionsMap.put("LS_WorldSel4",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mLvlSelTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"W4.png"));
			mTextureRegionsMap.put(
					"LS_ComingSoon",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mLvlSelTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"BG_Coming-Soon.png"));

			mTiledTextureRegionMap.put(
					"LS_ButtonBack",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							mLvlSelTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"back.png",
							2,
							1));
			// button No Ads
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
			mTiledTextureRegionMap.put(
					"LS_NoAds",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							mLvlSelTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"noads.png",
							2,
							1));

			// Packs with 2 px spacing and catches any Exception, not only packing failures, before
			// loading the atlas.
			try {
				mLvlSelTexture.build(new BlackPawnTextureBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
						2));
			} catch (Exception e) {
				Debug.e(e);
			}

			GameSceneManager.getInstance().getBaseGame().getEngine().getTextureManager().loadTextures(
					mLvlSelTexture);
			m_levelSelectedLoaded = true;
		}
	}

	/**
	 * Load all required resources Shop bow scene.
	 * */
	public void loadShopBowResources() {
		// Both shop loaders write the S_NoAds, S_Background and S_ButtonBack keys. Whichever runs
		// later replaces those map entries with regions in its own atlas, while both atlases stay
		// loaded.
		if (!b_ShopBowTextLoaded) {

			BuildableBitmapTextureAtlas mStoreBowTexture = new BuildableBitmapTextureAtlas(
					1024,
					1024,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);

			// button No Ads
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
			mTiledTextureRegionMap.put(
					"S_NoAds",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							mStoreBowTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"noads.png",
							2,
							1));

			// The background and back button are read from gfx/Shop/ and the bow buttons from
			// gfx/Shop/bow/, so the base path changes twice in this method.
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/Shop/");
			mTextureRegionsMap.put(
					"S_Background",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mStoreBowTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"BG_STORE.png"));

			mTiledTextureRegionMap.put(
					"S_ButtonBack",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							mStoreBowTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"back.png",
							2,
							1));

			// Buttons Bow
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/Shop/bow/");
			mTextureRegionsMap.put("SB_BowDefault",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mStoreBowTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"store_bow_default.png"));
			mTextureRegionsMap.put("SB_BowLove",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mStoreBowTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"store_bow_love.png"));
			mTextureRegionsMap.put("SB_BowElven",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mStoreBowTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"store_bow_elven.png"));
			mTextureRegionsMap.put("SB_BowRambow",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mStoreBowTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"store_bow_rambow.png"));
			mTextureRegionsMap.put("SB_Buy",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mStoreBowTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"store_buy.png"));
			mTextureRegionsMap.put("SB_Light",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mStoreBowTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"store_light.png"));
			mTiledTextureRegionMap.put(
					"SB_Equip",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							mStoreBowTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"store_equip.png",
							2,
							1));

			try {
				mStoreBowTexture.build(new BlackPawnTextureBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
						1));
			} catch (ITextureBuilder.TextureAtlasSourcePackingException e) {
				e.printStackTrace();
			}
			GameSceneManager.getInstance().getBaseGame().getEngine().getTextureManager().loadTextures(
					mStoreBowTexture);
			b_ShopBowTextLoaded = true;

		}

	}

	/**
	 * Load all required resources Shop scene.
	 * */
	public void loadShopResources() {
		// Each shop loader has its own flag, so opening one shop never skips loading the other's
		// atlas.
		if (!b_ShopTextLoaded) {
			BuildableBitmapTextureAtlas mStoreTexture = new BuildableBitmapTextureAtlas(
					1024,
					1024,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			// button No Ads
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
			mTiledTextureRegionMap.put(
					"S_NoAds",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							mStoreTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"noads.png",
							2,
							1));

			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/Shop/");
			mTextureRegionsMap.put(
					"S_Background",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mStoreTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"BG_STORE.png"));
			mTextureRegionsMap.put(
					"S_Bow",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mStoreTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"store_bow.png"));
			mTextureRegionsMap.put(
					"S_Deluxe",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mStoreTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"store_deluxe.png"));
			// S_NoAds is a plain region in mTextureRegionsMap, separate from the tiled S_NoAds
			// button above, which lives in mTiledTextureRegionMap.
			mTextureRegionsMap.put(
					"S_NoAds",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mStoreTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"store_noads.png"));
			mTextureRegionsMap.put(
					"S_Ring",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mStoreTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"store_ring.png"));
			mTextureRegionsMap.put("S_RingU",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mStoreTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"store_ring_unlim.png"));
			mTextureRegionsMap.put(
					"S_Yours",
					BitmapTextureAtlasTextureRegionFactory.createFromAsset(
							mStoreTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"yours.png"));

			mTiledTextureRegionMap.put(
					"S_ButtonBack",
					BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
							mStoreTexture,
							GameSceneManager.getInstance().getBaseGame(),
							"back.png",
							2,
							1));

			try {
				mStoreTexture.build(new BlackPawnTextureBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
						1));
			} catch (ITextureBuilder.TextureAtlasSourcePackingException e) {
				e.printStackTrace();
			}
			GameSceneManager.getInstance().getBaseGame().getEngine().getTextureManager().loadTextures(
					mStoreTexture);
			b_ShopTextLoaded = true;

		}

	}

	// ////////////////////////////////////////////////Gets and loads

	/**
	 * Single Tile return from mTiledTextureRegionMap HashMap, using custom key.
	 * 
	 * @param name
	 *            regions's key.
	 * @return TiledTextureRegion obj
	 */
	public TiledTextureRegion getTiledTextureRegion(String name) {

		// No fallback here: for an unknown name get returns null and the deepCopy call throws
		// NullPointerException to the caller.
		return this.mTiledTextureRegionMap.get(name).deepCopy();
	}

	/**
	 * Single {@link TextureRegion} from {@link #mTextureRegionsMap}.
	 * 
	 * @param name
	 *            region's key.
	 * @return TextureRegion
	 */
	public TextureRegion getTextureRegion(String name) {
		TextureRegion textureRegion;
		try {
			// An unknown name makes get return null, so deepCopy throws and control drops into the
			// catch below.
			textureRegion = this.mTextureRegionsMap.get(name).deepCopy();
		} catch (Exception e) {
			// If Texture doesn't exist, catch will load a fallback texture to
			// prevent crashes when a texture has been missnamed
			Log.e("BunnyShooter", "Texture has not been found!!! Name: " + name);
			// Set the path for the textures .
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/gameplay/");
			// The fallback always uses smoke_arrow.png from gfx/gameplay/ at (0, 0) in the 32x32
			// error atlas. It also leaves the shared base path set to that folder.
			textureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				mErrorText, 
				GameSceneManager.getInstance().getBaseGame(),
					"smoke_arrow.png", 0, 0);
			// The error atlas is loaded again each time the fallback is taken; the fresh region is
			// returned without being stored in the map.
			GameSceneManager.getInstance().getBaseGame().getEngine().getTextureManager().loadTexture(mErrorText);
		}
		return textureRegion;
	}

	/**
	 * Single {@link BitmapTextureAtlas} from {@link #mBitmapTexturesMap}.
	 * 
	 * @param name
	 *            texture's key.
	 * @return {@link BitmapTextureAtlas}
	 */
	public BitmapTextureAtlas getBitmapTexture(String name) {
		// Returns null for an unknown name. After unloadResources the entries remain, pointing to
		// atlases already unloaded from the GPU.
		return this.mBitmapTexturesMap.get(name);
	}

	/**
	 * Unload resources that are unnecessary for other scenes but for gameplay.
	 * It unloads textures and destroys texture buffers. caution
	 * Avoid to null Music and Sound maps, because Pool can fill maps again and
	 * again when it's necessary, but Texture maps : no.
	 */
	public void unloadResources() {
		// Entry sets and iterators for all four maps are taken up front; the maps themselves are
		// read but never cleared here.
		Set<Map.Entry<String, BuildableBitmapTextureAtlas>> setBuildableTextures = this.mBuildableTexturesMap.entrySet();
		Set<Map.Entry<String, BitmapTextureAtlas>> setBitmapTextures = this.mBitmapTexturesMap.entrySet();
		Set<Map.Entry<String, TiledTextureRegion>> setTiledTexturesRegionMap = this.mTiledTextureRegionMap.entrySet();
		Set<Map.Entry<String, TextureRegion>> setTexturesRegionMap = this.mTextureRegionsMap.entrySet();
		Iterator<Map.Entry<String, BuildableBitmapTextureAtlas>> iteratorBuildableTextures = setBuildableTextures.iterator();
		Iterator<Map.Entry<String, BitmapTextureAtlas>> iteratorBitmapTextures = setBitmapTextures.iterator();
		Iterator<Map.Entry<String, TiledTextureRegion>> iteratorTiledTexturesRegionMap = setTiledTexturesRegionMap.iterator();
		Iterator<Map.Entry<String, TextureRegion>> iteratorTexturesRegionMap = setTexturesRegionMap.iterator();
		Map.Entry<String, TiledTextureRegion> tiledRegionEntry;
		Map.Entry<String, TextureRegion> regionEntry;
		Map.Entry<String, BuildableBitmapTextureAtlas> buildableAtlasEntry;
		Map.Entry<String, BitmapTextureAtlas> bitmapAtlasEntry;

		// Unload buffers
		while (iteratorTiledTexturesRegionMap.hasNext()) {
			tiledRegionEntry = iteratorTiledTexturesRegionMap.next();
			BufferObjectManager.getActiveInstance().unloadBufferObject(
					tiledRegionEntry.getValue()
							.getTextureBuffer());
		}

		while (iteratorTexturesRegionMap.hasNext()) {
			regionEntry = iteratorTexturesRegionMap.next();
			BufferObjectManager.getActiveInstance().unloadBufferObject(
					regionEntry.getValue()
							.getTextureBuffer());
		}

		// Unload textures
		while (iteratorBuildableTextures.hasNext()) {
			buildableAtlasEntry = iteratorBuildableTextures.next();
			unloadTexture(buildableAtlasEntry.getValue());
		}

		while (iteratorBitmapTextures.hasNext()) {
			bitmapAtlasEntry = iteratorBitmapTextures.next();
			unloadTexture(bitmapAtlasEntry.getValue());
		}

		// Unload remaining textures
		GameSceneManager.getInstance().getBaseGame().getEngine().getTextureManager().unloadTextures(
				this.mStaticObjectsTexture,
				this.mGroundTiledTextureW2,
				this.mGroundTiledTextureW1,
				this.mPopUpTexture);
		// Each per-index pair is unloaded and then set to null, so the next gameplay load creates
		// fresh atlases in every slot.
		for (int i = 0; i < numTextures; i++) {
			GameSceneManager.getInstance().getBaseGame().getEngine().getTextureManager().unloadTextures(
					this.mBunnyTexture[i],
					this.mDynamicObjectsTexture[i]);
			this.mBunnyTexture[i] = null;
			this.mDynamicObjectsTexture[i] = null;
		}
		// With the fields set to null and the flag cleared, loadGameplayResources rebuilds all
		// gameplay atlases on its next call and puts new regions over the old names.
		this.mStaticObjectsTexture = null;
		this.mGroundTiledTextureW1 = null;
		this.mGroundTiledTextureW2 = null;
		this.mGroundTiledTextureW3 = null;
		this.mPopUpTexture = null;

		b_gameplayResLoaded = false;
	}

	/**
	 * 
	 * BaseRectangle with attached sprites, representing selected Level number
	 * With center alignment
	 * 
	 * @param numberToText
	 *            Number
	 * @param x
	 *            X coordinate of Text.
	 * @param y
	 *            Y coordinate.
	 * @return Sprite BaseRectangle
	 */
	public BaseRectangle textForLevel(String numberToText, int x, int y) {
		// Defaults to center alignment.
		return textForLevel(numberToText, x, y, numberAlignment.center);

	}

	/**
	 * 
	 * BaseRectangle with attached sprites, representing selected Level number
	 * And given alignment
	 * 
	 * @param numberToText
	 *            Number
	 * @param x
	 *            X coordinate of Text
	 * @param y
	 *            Y coordinate of Text
	 * @param alignment
	 *            Alignment
	 * @return Sprite with numbers
	 */
	public BaseRectangle textForLevel(String numberToText, int x, int y, numberAlignment alignment) {

		// A zero-size rectangle at (x, y) serves as the parent; each digit sprite's position is
		// relative to it.
		BaseRectangle numberSprite = new Rectangle(x, y, 0, 0);
		int spacing = 15;
		// Worked example for "12": offSet = 2 * 15 = 30. Center starts at posX = -15, so digits
		// sit at -15 and 15; right starts at -60, so they sit at -60 and -30.
		float offSet = (numberToText.length() * spacing);
		float posX = 0;
		if (alignment == numberAlignment.center) {
			posX = -offSet / 2;
		}

		if (alignment == numberAlignment.right) {
			posX = -2.f * offSet;
		}

		Sprite tempSprite;

		// Each character is parsed as a single digit and selects numbersLevelTxtReg by that value;
		// a non-digit character throws NumberFormatException.
		for (int i = 0; i < numberToText.length(); i++) {
			tempSprite = new Sprite(posX, 0, ResourceManager.getInstance().getNumberLevelFromText(
					Integer.parseInt(String.valueOf(numberToText.charAt(i)))));
			numberSprite.attachChild(tempSprite, i);
			// The step is twice the spacing, 30 px, measured from the left edge of each digit
			// sprite.
			posX += spacing * 2;
		}
		return numberSprite;
	}

	/**
	 * 
	 * BaseRectangle with attached sprites, representing selected Number
	 * 
	 * @param numberToText
	 *            Number
	 * @param x
	 *            X coordinate of Text
	 * @param y
	 *            Y coordinate of Text
	 * @return Sprite with numbers
	 */
	public BaseRectangle textForNumber(String numberToText, float x, float y) {

		// Same layout as textForLevel with right alignment, but using score-style digits and a
		// spacing of 10.
		BaseRectangle numberSprite = new Rectangle(x, y, 0, 0);
		int spacing = 10;
		float offSet = (numberToText.length() * spacing);
		// Worked example for "123": offSet = 30, so posX starts at -60 and the digits sit at -60,
		// -40 and -20 relative to x.
		float posX = -2.f * offSet;
		Sprite tempSprite;

		for (int i = 0; i < numberToText.length(); i++) {
			tempSprite = new Sprite(posX, 0, ResourceManager.getInstance().getNumberFromText(
					Integer.parseInt(String.valueOf(numberToText.charAt(i)))));
			numberSprite.attachChild(tempSprite, i);
			posX += spacing * 2;
		}
		return numberSprite;
	}

	/**
	 * Get texture region of a digit for score text
	 * 
	 * @param number
	 *            int
	 * @return Texture Region from numbersTxtReg
	 */
	public TextureRegion getNumberFromText(int number) {

		// Reloads the digit atlas when it is not on the hardware. mNumbersTexture exists only
		// after initNumberTextures, and number must be between 0 and 9.
		if (!this.mNumbersTexture.isLoadedToHardware()) {
			GameSceneManager.getInstance().getBaseGame().getEngine().getTextureManager().loadTexture(
					this.mNumbersTexture);
		}
		return this.numbersTxtReg[number].deepCopy();
	}

	/**
	 * Get texture region of a digit for level selected text
	 * 
	 * @param number
	 *            int
	 * @return Texture Region from numbersLevelTxtReg
	 */
	public TextureRegion getNumberLevelFromText(int number) {

		// Same indexing as getNumberFromText, but without the hardware reload check.
		return this.numbersLevelTxtReg[number].deepCopy();
	}

	/**
	 * {@link org.anddev.andengine.opengl.texture.ITexture } loaded in GPU
	 * memory.
	 * 
	 * @param pTexture
	 *            Any {@link BuildableBitmapTextureAtlas}.
	 */
	public void loadTexture(BuildableBitmapTextureAtlas pTexture) {
		// Delegates to the engine's texture manager; the caller must have built a buildable atlas
		// first.
		GameSceneManager.getInstance().getBaseGame().getEngine().getTextureManager().loadTexture(
				pTexture);
	}

	/**
	 * {@link org.anddev.andengine.opengl.texture.ITexture} unloaded from GPU
	 * memory.
	 * 
	 * @param pTexture
	 *            Any {@link org.anddev.andengine.opengl.texture.ITexture} type
	 *            object.
	 */
	public void unloadTexture(ITexture pTexture) {
		// Used by unloadResources for every registered atlas.
		GameSceneManager.getInstance().getBaseGame().getEngine().getTextureManager().unloadTexture(
				pTexture);
	}

	/**
	 * {@link Sound} loaded into {@link #mSoundsMap} and returned.
	 * 
	 * @param path
	 *            Sound file relative path to assets folder.
	 * @return Sound Object.
	 */
	public Sound loadSound(String path) {
		// Every load re-applies the stored soundMute setting to both the music and the sound
		// manager's master volumes.
		if (StorageManager.getInstance().getBoolean("soundMute")) {
			getInstance().mute(true);
		} else if (!StorageManager.getInstance().getBoolean("soundMute")) {
			getInstance().mute(false);
		}

		Sound soundObj = null;
		// A path already loaded returns its cached Sound without touching the sound manager.
		if (mSoundsMap.containsKey(path)) {
			return mSoundsMap.get(path);
		} else {
			try {
				// If creation throws, the error is printed, nothing is cached and null is
				// returned.
				soundObj = SoundFactory.createSoundFromAsset(
						mSoundManager,
						GameSceneManager.getInstance().getBaseGame(),
						path);
				mSoundsMap.put(path, soundObj);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return soundObj;
		}
	}

	/**
	 * {@link Music} loaded into {@link #mMusicsMap} and returned.
	 * 
	 * @param path
	 *            {@link Music} file relative path to assets folder.
	 * @return {@link Music} Object.
	 */
	public Music loadMusic(String path) {
		// Re-applies the stored mute setting, the same way loadSound does.
		if (StorageManager.getInstance().getBoolean("soundMute")) {
			getInstance().mute(true);
		} else if (!StorageManager.getInstance().getBoolean("soundMute")) {
			getInstance().mute(false);
		}
		Music musicObj = null;
		// Cached by path, so a second request for the same file returns the same Music object.
		if (mMusicsMap.containsKey(path)) {
			musicObj = mMusicsMap.get(path);
		} else {
			try {
				musicObj = MusicFactory.createMusicFromAsset(GameSceneManager.getInstance().getBaseGame().getMusicManager(),
						GameSceneManager.getInstance().getBaseGame(),
						path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mMusicsMap.put(path, musicObj);
		}
		return musicObj;
	}

	// /////////////////////////////Play Sounds and Musics//////////////////////////////////////////

	public void playSound(Sound fx) {
		try {
			// Plays only when the music manager's master volume is above 0. mute sets both
			// managers to the same value, so this test reflects the mute setting.
			if (fx != null && GameSceneManager.getInstance().getBaseGame().getMusicManager().getMasterVolume() > 0) {
				fx.play();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void playMusic(Music music) {
		try {
			// Restarts from position 0 only when the music is not already playing; a call on
			// playing music does nothing.
			if (music != null && !music.isPlaying() 
					&& GameSceneManager.getInstance().getBaseGame().getMusicManager().getMasterVolume() > 0) {
				music.seekTo(0);
				music.play();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopMusic(Music music) {
		try {
			// Stops only playing music and only while the master volume is above 0; while muted
			// the call does nothing.
			if (music != null && music.isPlaying() 
					&& GameSceneManager.getInstance().getBaseGame().getMusicManager().getMasterVolume() > 0) {
				music.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void pauseMusic(Music music) {
		try {
			if (music != null && music.isPlaying() 
					&& GameSceneManager.getInstance().getBaseGame().getMusicManager().getMasterVolume() > 0) {
				// Pauses under the same conditions as stopMusic, so while muted the music keeps
				// its current state.
				music.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void releaseMusicList() {
		// Only drops the references; playback is not stopped here.
		mMusicsMap.clear();
	}

	public Music getMusic(String pMusic) {
		Music lMusic = null;
		// Check if pMusic exists, if it does, return it
		if (mMusicsMap.containsKey(pMusic)) {
			lMusic = mMusicsMap.get(pMusic);
		} else
		// Music not found, log it
		{
			Log.e("Bunny Shooter", "MUSIC NOT FOUND!");

		}
		return lMusic;
	}

	public Sound getSound(String pSound) {
		Sound lSound = null;
		// Cache lookup only: an unknown name is reported through Util.DebugLog and returns null.
		if (mSoundsMap.containsKey(pSound)) {
			lSound = mSoundsMap.get(pSound);
		} else {
			Util.DebugLog("SOUND NOT FOUND!");
		}
		return lSound;
	}

	public void pauseAllMusic() {
		Set<String> keyset = mMusicsMap.keySet();
		Iterator<String> it = keyset.iterator();
		String musicName;
		// Pauses each cached track, then clears the map, so getMusic returns null for every name
		// until loadMusic runs again.
		while (it.hasNext()) {
			musicName = it.next();
			if (musicName != null) {
				pauseMusic(mMusicsMap.get(musicName));
			}
		}
		mMusicsMap.clear();
	}

	// /////////////////////////////Reset////////////////////////////////

	public void reset() {

		// Clearing all flags makes every loader run fully on its next call, including
		// initNumberTextures.
		b_CreditsTextLoaded = false;
		b_gameplayResLoaded = false;
		b_mainMenuResLoaded = false;
		b_numbersTexLoaded = false;
		m_levelSelectedLoaded = false;
		b_TutorialLoaded = false;
		b_ShopTextLoaded = false;
		b_ShopBowTextLoaded = false;

		// Drops the cached music references without stopping playback.
		mMusicsMap.clear();

		// Frees region buffers and atlases and nulls the gameplay fields; the region maps keep
		// their names until the loaders replace them.
		unloadResources();

	}

	/**
	 * Mutes and un-mutes Sound Set mute true for game sound.
	 * 
	 */
	@SuppressWarnings("deprecation")
	public void mute(boolean pMute) {
		try {
			// Sets the music and sound managers to 0 or 1 together. An IllegalStateException is
			// swallowed; if the music manager throws it, the sound manager's volume is left
			// unchanged.
			if (pMute) {
				GameSceneManager.getInstance().getBaseGame().getMusicManager().setMasterVolume(0f);
				mSoundManager.setMasterVolume(0f);
			} else if (!pMute) {
				GameSceneManager.getInstance().getBaseGame().getMusicManager().setMasterVolume(1f);
				mSoundManager.setMasterVolume(1f);
			}
		} catch (java.lang.IllegalStateException e) {

		}
	}

	public Font getFont(int size) {
		// Each call builds and loads a new font atlas, so nothing is shared between calls.
		return createFont("formParameters", size,
				Color.argb(255, 85, 85, 85));
	}

	// Fuente base
	private Font createFont(String name, int pSize, int pColor) {
		// A 512x512 atlas that the Font renders its glyphs into.
		final BitmapTextureAtlas fontTexture = new BitmapTextureAtlas(
				512, 512, TextureOptions.BILINEAR);
		// Default typeface in normal style at the requested size, antialiased, in the given color.
		Font font = new Font(fontTexture, Typeface.create(Typeface.DEFAULT,
				Typeface.NORMAL), pSize, true, pColor);
		// The atlas is loaded into the texture manager before the font is registered with the font
		// manager.
		GameSceneManager.getInstance().getBaseGame().getEngine().getTextureManager().loadTexture(fontTexture);
		GameSceneManager.getInstance().getBaseGame().getEngine().getFontManager().loadFont(font);
		return font;
	}

	/**
	 * Carga las textura para cada campo del formulario.
	 */
	public void loadFormResources() {

		// There is no loaded flag here: each call builds a new atlas and replaces the BG, box,
		// textBG, submit, female, male, why and skip entries.
		BuildableBitmapTextureAtlas formTexture = new BuildableBitmapTextureAtlas(
				1024, 512, TextureOptions.BILINEAR);
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/form/");

		mTextureRegionsMap.put("BG", BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(formTexture, GameSceneManager.getInstance()
						.getBaseGame(), "BG.png"));

		mTextureRegionsMap.put("box", BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(formTexture, GameSceneManager.getInstance()
						.getBaseGame(), "roulette.png"));

		mTextureRegionsMap
				.put("textBG", BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(formTexture, GameSceneManager
								.getInstance().getBaseGame(),
								"popbgquestion.png"));

		mTiledTextureRegionMap
				.put("submit", BitmapTextureAtlasTextureRegionFactory
						.createTiledFromAsset(formTexture, GameSceneManager
								.getInstance().getBaseGame(),
								"button_submit.png", 2, 1));

		mTiledTextureRegionMap
				.put("female", BitmapTextureAtlasTextureRegionFactory
						.createTiledFromAsset(formTexture, GameSceneManager
								.getInstance().getBaseGame(), "female.png", 2,
								1));

		mTiledTextureRegionMap
				.put("male", BitmapTextureAtlasTextureRegionFactory
						.createTiledFromAsset(formTexture, GameSceneManager
								.getInstance().getBaseGame(), "male.png", 2, 1));

		mTiledTextureRegionMap
				.put("why", BitmapTextureAtlasTextureRegionFactory
						.createTiledFromAsset(formTexture, GameSceneManager
								.getInstance().getBaseGame(), "button_why.png",
								2, 1));

		mTiledTextureRegionMap
				.put("skip", BitmapTextureAtlasTextureRegionFactory
						.createTiledFromAsset(formTexture, GameSceneManager
								.getInstance().getBaseGame(),
								"button_skip.png", 2, 1));

		// Packs with 2 px spacing, catches any Exception, and then loads the atlas.
		try {
			formTexture
					.build(new BlackPawnTextureBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
							2));
		} catch (Exception e) {
			Debug.e(e);
		}

		GameSceneManager.getInstance().getBaseGame().getEngine()
				.getTextureManager().loadTextures(formTexture);

	}

	/**
	 * Alignment modes for textForLevel: center places the digits around x, and right shifts them
	 * to the left of x by twice the row's width.
	 */
	public enum numberAlignment {
		center, right,
	}

}
