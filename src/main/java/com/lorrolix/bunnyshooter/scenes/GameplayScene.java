/*
 * Builds and runs one level of the archery game: it reads the level description from the shared
 * parser, creates a physics world with a capped time step, fills it with the level's objects,
 * ground and boundary walls, and attaches a HUD and a camera updater. Touches go through
 * onSceneTouchEvent, which sends them to pinch zoom, scrolling, or archer aiming and shooting.
 * Each physics update first runs the game-over, laying-bunny and falling-bunny checks, then queued
 * runnables, then the world step. onLoadResources has to run before onEnter, because setUpLevel
 * reads the height of mGroundTexReg for the camera bounds. onReset and onExit queue every body for
 * destruction on the physics update thread instead of removing bodies directly.
 */
package com.lorrolix.bunnyshooter.scenes;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.lorrolix.bunnyshooter.customObjects.Rope;
import com.lorrolix.LevelJSON;
import com.lorrolix.bunnyshooter.Archer;
import com.lorrolix.bunnyshooter.BunnyShooterActivity;
import com.lorrolix.bunnyshooter.CameraUpdater;
import com.lorrolix.bunnyshooter.Defines;
import com.lorrolix.bunnyshooter.GameHUD;
import com.lorrolix.bunnyshooter.GameLogic;
import com.lorrolix.bunnyshooter.GameObject;
import com.lorrolix.bunnyshooter.GameObjectFactory;
import com.lorrolix.bunnyshooter.GameScene;
import com.lorrolix.bunnyshooter.LevelDataParser;
import com.lorrolix.bunnyshooter.LevelElements;
import com.lorrolix.bunnyshooter.ObjectType;
import com.lorrolix.bunnyshooter.ResourceManager;
import com.lorrolix.bunnyshooter.Util;
import com.lorrolix.bunnyshooter.customObjects.ArrowBody;
import com.lorrolix.bunnyshooter.customObjects.BallBody;
import com.lorrolix.bunnyshooter.customObjects.BalloonBody;
import com.lorrolix.bunnyshooter.customObjects.BombBody;
import com.lorrolix.bunnyshooter.customObjects.BunnyBody;
import com.lorrolix.bunnyshooter.customObjects.SeesawBody;
import com.lorrolix.bunnyshooter.gamePersistence.LevelProgressionManager;
import com.lorrolix.bunnyshooter.gamePersistence.StorageManager;
import com.lorrolix.bunnyshooter.popups.GamePopUpFactory;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.FadeOutModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.extension.input.touch.detector.PinchZoomDetector;
import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class GameplayScene extends GameScene implements Scene.IOnSceneTouchListener, PinchZoomDetector.IPinchZoomDetectorListener, ScrollDetector.IScrollDetectorListener  {

	/**
	 * Speed below which a ball or bomb body counts as at rest in movingObjects; every other
	 * counted body uses 1.5 instead.
	 */
	public final static float BALL_BOMB_VELOCITY_THRESHOLD = 0.5f;
	/**
	 * Static, so every instance shares it; onEnter and next both look levels up in it by world and
	 * level index.
	 */
	public static LevelDataParser parser = new LevelDataParser();
	/**
	 * Margin added to the level's extent when minZoom is computed, so the fully zoomed-out view
	 * has room around the level. Example: sizeY 1000 taller than sizeX gives minZoom = 320 / (200
	 * + 1000) ≈ 0.267.
	 */
	public static final int LEVEL_SCREEN_OFFSET = 200;
	/**
	 * checkGameOver treats an empty list as level completed, and the laying and falling checks
	 * walk it every update; onReset and onExit clear it.
	 */
	public List<BunnyBody> bunnyList;
	/**
	 * Sprites of the objects that isInteresting accepts, collected by addObject while the level is
	 * populated; cleared on reset and exit.
	 */
	public ArrayList<Shape> mInterestingBodies;

	/**
	 * Set to the number of level arrows in populateScene and lowered through decreaseArrows; the
	 * loss check needs it at zero or below.
	 */
	private int arrowsLeft;
	/**
	 * Tutorial finger plus the three aiming dots below; created by createTutorial and detached on
	 * a touch down while the first level is still locked.
	 */
	private AnimatedSprite finger;
	private Sprite dot0;
	private Sprite dot1;
	private Sprite dot2;

	/**
	 * Registered as an update handler on this scene; the touch handler resets its timer on every
	 * touch.
	 */
	private CameraUpdater mCameraUpdater;

	public Archer getArcher() {
		return archer;
	}

	/**
	 * Black full-cover rectangle on the HUD, faded out on enter, reset and exit to hide the
	 * rebuild of the level.
	 */
	private Rectangle fadeInScreen;

	// ===========================================================
	// Fields
	// ===========================================================
	private float mPinchZoomStartedCameraZoomFactor;
	private GameHUD gameHUD;
	/**
	 * Created anew by each setupScene call; onReset and onExit empty it without replacing it.
	 */
	public CustomPhysicsWorld mPhysicsWorld;
	/**
	 * Null when the Android version or device has no multi-touch, in which case touches only feed
	 * the scroll detector.
	 */
	private PinchZoomDetector mPinchZoomDetector;
	/**
	 * Its enabled flag also serves as the mode switch: disabled means the player is aiming,
	 * enabled means drags scroll the camera.
	 */
	private SurfaceScrollDetector mScrollDetector;
	private Archer archer;
	/**
	 * Bodies waiting for destruction; filled on the calling thread and drained by a runnable that
	 * runs inside the physics world's update.
	 */
	private List<Body> mShouldDestroyList;
	/**
	 * Serves as both the contact listener and the contact filter of the world; setUpLevel resets
	 * it for each level built.
	 */
	private GameLogic contactHandler;


	
	private LevelJSON level;

	private Sprite mGround;
	/**
	 * Chosen per world in onLoadResources and chosen again and widened in addGround; its height
	 * feeds the camera bounds and the underground position.
	 */
	private TextureRegion mGroundTexReg;
	private TextureRegion mParallaxLayerBack;
	private TextureRegion mParallaxLayerMid;
	private ParallaxBackground mParallaxBg;

	/**
	 * Taken from the base game in setupScene; every zoom, scroll and bounds change in this class
	 * goes through it.
	 */
	private SmoothCamera mGameCamera;
	public SmoothCamera getCamera() {
		return mGameCamera;
	}

	public ParallaxBackground getParallaxBg() {
		return mParallaxBg;
	}



	private Music mBgTrack;
	private Music mBgDoomTrack;
	
	public int startLevel;

	/**
	 * Lower limit for pinch zoom, recomputed from the level size in setupScene and onReset and
	 * replaceable through setMinZoom.
	 */
	private float minZoom;
	/**
	 * Set once a game-over or level-completed popup has been scheduled, so it is not scheduled
	 * again; populateScene sets it back to false. The level-completed popup clears it when it
	 * shows, so that popup comes back if the pause popup replaces it.
	 */
	boolean gameoverRunning = false;
	/**
	 * Set once the 30 s game-over check is registered, so it is registered once a level;
	 * populateScene sets it back to false.
	 */
	boolean gameoverCheckRunning = false;
	/**
	 * Set to false when a reset starts and set back to true once the reset fade finishes or an
	 * arrow is shot.
	 */
	public boolean isResetable = true;

	/**
	 * mInterestingBodies is created once here, so the clear calls in onReset and onExit always act
	 * on the same list.
	 */
	public GameplayScene() {

		super(BunnyShooterActivity.GameScenes.GAMEPLAY);
		mInterestingBodies = new ArrayList<Shape>();
	}

	@Override
	public void onEnter(){
		// Doom mode is switched off through the current scene on every entry, so a level never
		// starts with it on.
		GameSceneManager.getInstance().getCurrentScene().setDoomMode(false);
		Random random = new Random(System.currentTimeMillis());
		// nextInt(4) picks one of the first four entries of Defines.ADSBottomLeft for the
		// bottom-left ad.
		GameSceneManager.getInstance().getBaseGame().changeAdPosition(Gravity.LEFT, Gravity.BOTTOM, Defines.ADSBottomLeft[random.nextInt(4)]);
		
		Util.DebugLog("Entering Game Play Scene");
		// The level has to be loaded before setupScene, which reads its sizes for the camera
		// bounds, ground, walls and minZoom.
		level = parser.getLevel(BunnyShooterActivity.menuWorld, BunnyShooterActivity.menuLevel);
		setupScene();
		// The rectangle runs from -5000 up to the level's width and height and fades out over 2.25
		// s, revealing the level behind it.
		fadeInScreen = new Rectangle(-5000, -5000, level.getSizeX()+5000, level.getSizeY()+5000);
		fadeInScreen.setColor(0.0f, 0.0f, 0.0f);
		fadeInScreen.setZIndex(10);
		gameHUD.attachChild(fadeInScreen);
		fadeInScreen.registerEntityModifier(new FadeOutModifier(2.25f));
		// Forces the camera to its target right away, after setupScene has built the level.
		mCameraUpdater.forceUpdateCamera();
		
		// Caps how fast the smooth camera may pan and change zoom, so its later moves stay
		// gradual.
		mGameCamera.setMaxVelocity(500, 500);
		mGameCamera.setMaxZoomFactorChange(0.7f);
		// Errors from setting loop or volume are printed and skipped; playback is still attempted
		// just after the catch.
		try{
			mBgTrack.setLooping(true);
			mBgTrack.setVolume(0.3f);

		}
		catch(Exception e){
			e.printStackTrace();
		}
			ResourceManager.getInstance().playMusic(mBgTrack);
		Util.DebugLog(">>>>>>>Playing Gameplay Track!!");
		
		
		// The tutorial appears only while level (1, 0) is locked; the touch-down branch checks the
		// same condition before removing it.
		if(LevelProgressionManager.isLevelLocked(1, 0)){
			createTutorial();
		}
	}
	
	// Animated finger and dots showing how to aim and shoot
	void createTutorial(){
		// The finger starts 140 px left of and 70 px below the archer. One loop takes 3.3 s: 0.5 s
		// moving up to (-60, -50), 0.3 s before the press frame and dots appear, a 0.2 s pause,
		// 1.0 s dragging left to (-140, -50), 0.3 s before the release frame, then 1.0 s back down
		// to the start.
		finger = new AnimatedSprite(archer.getX()-140, archer.getY()+70, ResourceManager.getInstance().getTiledTextureRegion("TUT_Finger"));
		finger.setRotation(45f);
		MoveModifier move1 = new MoveModifier(0.5f, archer.getX()-140, archer.getX()-60, archer.getY()+70, archer.getY()-50);
		MoveModifier move2 = new MoveModifier(1.0f, archer.getX()-60, archer.getX()-140, archer.getY()-50, archer.getY()-50);
		MoveModifier move3 = new MoveModifier(1.0f, archer.getX()-140, archer.getX()-140, archer.getY()-50, archer.getY()+70);
	    
		// Dots sit at the archer's height, 5, 25 and 45 px to its left, drawn at double scale and
		// hidden until the finger presses.
		dot0 = new Sprite(archer.getX()-5, archer.getY(), ResourceManager.getInstance().getTextureRegion("TUT_Dot"));
		dot1 = new Sprite(archer.getX()-5-20, archer.getY(), ResourceManager.getInstance().getTextureRegion("TUT_Dot"));
		dot2 = new Sprite(archer.getX()-5-40, archer.getY(), ResourceManager.getInstance().getTextureRegion("TUT_Dot"));	
		
		dot0.setScale(2f);
		dot1.setScale(2f);
		dot2.setScale(2f);

		
		this.attachChild(dot0);
		this.attachChild(dot1);
		this.attachChild(dot2);
		
		dot0.setVisible(false);
		dot1.setVisible(false);
		dot2.setVisible(false);
		
		// Runs when the press delay ends: it switches to tile 1 and shows the dots, so they show
		// during the drag.
		IEntityModifier.IEntityModifierListener centerListener = new IEntityModifier.IEntityModifierListener() {  
		     @Override  
		     public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {  
		    	 
		     }  
		     @Override  
		     public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {  
		    	 finger.setCurrentTileIndex(1);
		    	 dot0.setVisible(true);
		    	 dot1.setVisible(true);
		    	 dot2.setVisible(true);
		     }  
		};  		   
		
		// Runs when the release delay ends: it switches back to tile 0 and hides the dots again
		// before the finger returns to the start.
		IEntityModifier.IEntityModifierListener centerListener2 = new IEntityModifier.IEntityModifierListener() {  
		     @Override  
		     public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {  
		    	 
		     }  
		     @Override  
		     public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {  
		    	 finger.setCurrentTileIndex(0);
		    	 dot0.setVisible(false);
		    	 dot1.setVisible(false);
		    	 dot2.setVisible(false);
		     }  
		};  			
		// A DelayModifier that has a listener calls it when the delay ends, so the press comes 0.8
		// s into each loop.
		DelayModifier changeAnimPress = new DelayModifier(0.3f,centerListener);
		DelayModifier changeAnimRelease = new DelayModifier(0.3f,centerListener2);
		SequenceEntityModifier seq = new SequenceEntityModifier(move1, changeAnimPress, new DelayModifier(0.2F), move2, changeAnimRelease, move3);
		finger.registerEntityModifier(new LoopEntityModifier(seq));
		this.attachChild(finger);
	}

	@Override
	public void onReset() {

		Util.DebugLog("Resetting Game play Scene");
		// Leaves doom mode and its music first, then restarts the normal track from the beginning.
		gameHUD.setDoomModeOff();
		setDoomMode(false);
		ResourceManager.getInstance().pauseMusic(mBgDoomTrack);
		try{
			mBgTrack.setLooping(true);
			mBgTrack.seekTo(0);
			ResourceManager.getInstance().playMusic(mBgTrack);

		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		LevelProgressionManager.commitDeadBunnies();
		
		// Stays false for the 2 s fade; the listener below sets it back to true and then sends the
		// reset event.
		isResetable = false;
		fadeInScreen.setColor(0.0f, 0.0f, 0.0f);
		fadeInScreen.registerEntityModifier(new FadeOutModifier(2f, new IEntityModifier.IEntityModifierListener(){

			@Override
			public void onModifierFinished(
					IModifier<IEntity> arg0, IEntity arg1) {
				isResetable = true;
				try{
					GoogleAnalyticsTracker gat = GoogleAnalyticsTracker.getInstance();
					// Levels below 10 get a zero-padded label: index 7 gives "W0RLevel07", index
					// 12 gives "W0RLevel12".
					if(level.getIndex() > 9)
						gat.trackEvent("World "+level.getParentWorld(), "Reset", "W"+level.getParentWorld()+"RLevel"+level.getIndex(), arrowsLeft);
					else
						gat.trackEvent("World "+level.getParentWorld(), "Reset", "W"+level.getParentWorld()+"RLevel0"+level.getIndex(), arrowsLeft);
				}
				catch(Exception e){
					Log.e("BunnyShooter", "Google Analytics Error");
				}
				
				
				
			}

			@Override
			public void onModifierStarted(
					IModifier<IEntity> arg0, IEntity arg1) {
			}
			
		}));

		arrowsLeft = 5;
		gameHUD.restart();
		gameHUD.sortChildren();
		mInterestingBodies.clear();
		mPhysicsWorld.clearPhysicsConnectors();
		mPhysicsWorld.clearForces();
		bunnyList.clear();
		// All bodies are only collected here; destroying them happens later in the physics update,
		// because Box2D does not allow bodies to be destroyed while the world steps.
		for (final Body body : (Iterable<Body>) (Iterable) mPhysicsWorld.getBodies())
			mShouldDestroyList.add(body);
		// The runnable runs in CustomPhysicsWorld.onUpdate before the next step. Bodies that
		// setUpLevel creates below are not in the list, so only the old level's bodies are
		// destroyed.
		runOnPhysicsThread(new Runnable()
		{
			@Override
			public void run()
			{
				for (Body body : mShouldDestroyList) {
					mPhysicsWorld.destroyBody(body);
					}
						
				mShouldDestroyList.clear();
			}
		});

		// Both are replaced when setUpLevel below runs populateScene and addGround.
		mGround = null;
		archer = null;
		this.registerUpdateHandler(mPhysicsWorld);
		// Rebuilds the level from the current value of level, which next may have moved to the
		// following index.
		this.setUpLevel();
		// Same formula as in setupScene; a level taller than wide is fitted into 320 px of height,
		// otherwise into the camera width.
		if(level.sizeY <= level.sizeX)
			minZoom = BunnyShooterActivity.CAMERA_WIDTH/(LEVEL_SCREEN_OFFSET+level.sizeX);
		else
			minZoom = 320f/(LEVEL_SCREEN_OFFSET+level.sizeY);
		this.registerUpdateHandler(mCameraUpdater);
		mCameraUpdater.forceUpdateCamera();
	}
	/**
	 * Only switches the level, music and doom state; the scene's objects are rebuilt from the new
	 * level the next time onReset runs setUpLevel.
	 */
	@Override
	public void next() {
		gameHUD.setDoomModeOff();
		setDoomMode(false);
		ResourceManager.getInstance().pauseMusic(mBgDoomTrack);
		try{
			mBgTrack.setLooping(true);
			mBgTrack.seekTo(0);
			ResourceManager.getInstance().playMusic(mBgTrack);

		}
		catch(Exception e){
			e.printStackTrace();
		}
		int index = level.getIndex();

		// Pre-increment: at index 4 it loads level 5 of the same world and stores 5 as the menu
		// level.
		level = parser.getLevel(BunnyShooterActivity.menuWorld, ++index);
		BunnyShooterActivity.menuLevel = index;
		
	}

	/**
	 * Same teardown as onReset, but nothing is rebuilt afterwards; HUD children are detached and
	 * all music is paused.
	 */
	@Override
	public void onExit() {
		Util.DebugLog("Leaving Game Play Scene");
		fadeInScreen.setColor(0.0f, 0.0f, 0.0f);
		fadeInScreen.registerEntityModifier(new FadeOutModifier(2f));
		gameHUD.restart();
		gameHUD.sortChildren();
		mInterestingBodies.clear();
		mPhysicsWorld.clearPhysicsConnectors();
		mPhysicsWorld.clearForces();
		bunnyList.clear();
		for (final Body body : (Iterable<Body>) (Iterable) mPhysicsWorld.getBodies())
			mShouldDestroyList.add(body);
			runOnPhysicsThread(new Runnable()
			{
				@Override
				public void run()
				{
					for (Body body : mShouldDestroyList)
						mPhysicsWorld.destroyBody(body);

					mShouldDestroyList.clear();
				}
			});
		mGround = null;
		archer = null;
		
		this.mGameCamera.getHUD().detachChildren();

		
		ResourceManager.getInstance().pauseAllMusic();
		
	}

	public void setupScene(){
		mGameCamera = GameSceneManager.getInstance().getBaseGame().getCamera();
		// 60 steps per second gives a 1/60 s maximum step; gravity is positive y, toward the floor
		// at level.sizeY, with 12 velocity and 12 position iterations.
		this.mPhysicsWorld = new CustomPhysicsWorld(60, new Vector2(0, 39.24f), true, 12, 12);
		// Continuous collision checks fast bodies between steps, so they do not pass through thin
		// bodies such as the 50 px walls.
		this.mPhysicsWorld.setContinuousPhysics(true);
		
		//Creamos los contact listeners
	    contactHandler = new GameLogic();
	    mPhysicsWorld.setContactListener(contactHandler);
	    mPhysicsWorld.setContactFilter(contactHandler);
		this.registerUpdateHandler(mPhysicsWorld);
		// The HUD is set on the camera before it is initialized, and it must exist before
		// setUpLevel, since populateScene hands it the level's arrows.
		gameHUD = new GameHUD(this);
		mGameCamera.setHUD(gameHUD);
		gameHUD.initialize();
		// These lists and the camera updater are used by setUpLevel just below, so they must be
		// created first.
		bunnyList = new ArrayList<BunnyBody>();
		mShouldDestroyList = new ArrayList<Body>();
		mCameraUpdater = new CameraUpdater(this);
		this.registerUpdateHandler(mCameraUpdater);
		setUpLevel();
		createLevelBackground();
		this.setOnSceneTouchListener(this);
		mScrollDetector = new SurfaceScrollDetector(this);
		// Without version support or when the detector throws, the pinch detector stays null and
		// onSceneTouchEvent uses scrolling alone.
		if(MultiTouch.isSupportedByAndroidVersion()) {
			try {
				mPinchZoomDetector = new PinchZoomDetector(this);
			} catch (final MultiTouchException e) {
				mPinchZoomDetector = null;
			}
			
		} else {
			mPinchZoomDetector = null;
		}
		// The engine gets a multi-touch controller only when the device reports support; otherwise
		// the engine's existing controller stays.
		try{
			if (MultiTouch.isSupported(GameSceneManager.getInstance().getBaseGame()))
				GameSceneManager.getInstance().getBaseGame().getEngine().setTouchController(new MultiTouchController());
		}
		catch(MultiTouchException m){
			Util.DebugLog("Theres no multi-touch on this device");
		}
		if(level.sizeY <= level.sizeX)
			minZoom = BunnyShooterActivity.CAMERA_WIDTH/(LEVEL_SCREEN_OFFSET+level.sizeX);
		else
			minZoom = 320f/(LEVEL_SCREEN_OFFSET+level.sizeY);
		
	}
	private void setUpLevel(){
	    // GameObject is given the world and the level height before populateScene creates any
	    // object.
	    GameObject.init(mPhysicsWorld, level.sizeY);
	    // Example: sizeX 800, sizeY 480, a 64 px ground and zoom 0.5 give x bounds -200..1000 and
	    // y bounds -1000..744, so the camera can show the ground strip below the level.
	    mGameCamera.setBounds(-200, level.sizeX+200, -1000, level.sizeY + mGroundTexReg.getHeight()+100/mGameCamera.getZoomFactor());
	    mGameCamera.setBoundsEnabled(true);
		// Objects come first, then the ground sprites and the static walls; the camera updater and
		// contact handler get the new level afterwards.
		populateScene();
		addGround();
	    createLevelBoundaries();
	    mCameraUpdater.setScene(this, level.sizeY);
	    contactHandler.reset();
	}
	public void setMinZoom(float value){
		minZoom = value;
	}
	
	void createLevelBackground(){
		// A sky colour that the world checks below may replace; worlds 1 and 2 get their own
		// colours.
		mParallaxBg = new ParallaxBackground(0.44f, 0.72f, 0.9f);
		if(BunnyShooterActivity.menuWorld == 1)//Cave
			mParallaxBg = new ParallaxBackground(0.18039216f, 0.19607843f, 0.2627451f);
		else if (BunnyShooterActivity.menuWorld == 2)//Beach
			mParallaxBg = new ParallaxBackground(0.80784315f, 0.6745098f, 0.8039216f);

		    // Two copies of the back layer sit about 440 px apart so their widths join up, and the
		    // mid layer is offset further left.
		    Sprite bg1 = new Sprite(0,20f,mParallaxLayerBack);
		    Sprite bg1_1 = new Sprite(-442, 20, mParallaxLayerBack);
		    Sprite bg2 = new Sprite(-200, 100, mParallaxLayerMid);
		    
		    if(level.getParentWorld()==0){
		    	bg1.setScale(0.4f*GameObject.getSpriteScale());
		    	bg1_1.setScale(0.4f*GameObject.getSpriteScale());
		    	bg2.setScale(0.5f*GameObject.getSpriteScale());
		    }else if(level.getParentWorld()==1){
		    	bg1.setPosition(0, 0);
		    	
		    	bg1_1.setPosition(-442, 0);
		    	
		    	bg2.setPosition(-200, 40);
		    	bg1.setScale(0.8f*GameObject.getSpriteScale());
		    	bg1_1.setScale(0.8f*GameObject.getSpriteScale());
		    	bg2.setScale(0.9f*GameObject.getSpriteScale());

		    }else if(level.getParentWorld()==2){
		    	bg1.setPosition(0, 0);
		    	
		    	bg1_1.setPosition(-440, 0);

		    	bg2.setScale(0.7f*GameObject.getSpriteScale());
		    	bg2.setPosition(-200, 60);
		    }

		    // The mid layer has twice the back layers' factor, so it shifts twice as far for the
		    // same parallax value.
		    mParallaxBg.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-3.0f, bg1_1));
		    mParallaxBg.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-3.0f, bg1));
		    mParallaxBg.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-6.0f, bg2));
		    setBackground(mParallaxBg);

	    
	    
	}
	
	@Override
	public void doResume(){

		try{
			if(BunnyShooterActivity.menuWorld == 0){
				mBgTrack = ResourceManager.getInstance().loadMusic("mfx/gameplay_bkg_music/bg_bunny.ogg");
				mBgTrack.setVolume(0.7f);
			}
			else if(BunnyShooterActivity.menuWorld == 1){//Cave
				mBgTrack = ResourceManager.getInstance().loadMusic("mfx/gameplay_bkg_music/bg_cave.ogg");
				mBgTrack.setVolume(1f);
			}
			else if(BunnyShooterActivity.menuWorld == 2){//Beach
				mBgTrack = ResourceManager.getInstance().loadMusic("mfx/gameplay_bkg_music/bg_beach.ogg");
				mBgTrack.setVolume(1f);
			}
			mBgTrack.setLooping(true);
			ResourceManager.getInstance().loadGameplaySoundRes();
		}
		catch(Exception e){
			e.printStackTrace();
		}
			ResourceManager.getInstance().playMusic(mBgTrack);
		super.doResume();
	}

	@Override
	public void onLoadResources() {
		Util.DebugLog("Loading Resources Game Play Scene");
		// The base path must be set before the gameplay atlases load, since their asset names are
		// relative to "gfx/".
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		ResourceManager.getInstance().loadGameplayResources();
		GameHUD.loadRegions();
		
		// Floor and parallax textures are chosen per world; any world other than 1 or 2 gets the
		// W1 set.
		if(BunnyShooterActivity.menuWorld == 2){
			mGroundTexReg = ResourceManager.getInstance().getTextureRegion("FloorW3");
			mParallaxLayerBack = ResourceManager.getInstance().getTextureRegion("ParallaxBgBackW3");
			mParallaxLayerMid = ResourceManager.getInstance().getTextureRegion("ParallaxBgFrontW3");	
		} else if (BunnyShooterActivity.menuWorld == 1){
			mGroundTexReg = ResourceManager.getInstance().getTextureRegion("FloorW2");
			mParallaxLayerBack = ResourceManager.getInstance().getTextureRegion("ParallaxBgBackW2");
			mParallaxLayerMid = ResourceManager.getInstance().getTextureRegion("ParallaxBgFrontW2");
		} else{
			mGroundTexReg = ResourceManager.getInstance().getTextureRegion("FloorW1");
			mParallaxLayerBack = ResourceManager.getInstance().getTextureRegion("ParallaxBgBackW1");
			mParallaxLayerMid = ResourceManager.getInstance().getTextureRegion("ParallaxBgFrontW1");
		}

		
		// A track is loaded only for worlds 0, 1 and 2; for any other world the previous track
		// stays in place.
		if(BunnyShooterActivity.menuWorld == 0){
			mBgTrack = ResourceManager.getInstance().loadMusic("mfx/gameplay_bkg_music/bg_bunny.ogg");
			try{
				mBgTrack.setVolume(0.7f);
	
						
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		else if(BunnyShooterActivity.menuWorld == 1){//Cave
			mBgTrack = ResourceManager.getInstance().loadMusic("mfx/gameplay_bkg_music/bg_cave.ogg");
			try{
				mBgTrack.setVolume(1f);
	
						
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
		else if(BunnyShooterActivity.menuWorld == 2){//Beach
			mBgTrack = ResourceManager.getInstance().loadMusic("mfx/gameplay_bkg_music/bg_beach.ogg");
			try{
				mBgTrack.setVolume(1f);
	
						
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}

	}



	// ===========================================================
	// Methods
	// ===========================================================

	private void addGround(){
		// W1 is the default floor, replaced for worlds 1 and 2.
		mGroundTexReg = ResourceManager.getInstance().getTextureRegion("FloorW1");

		if(BunnyShooterActivity.menuWorld == 1)
			mGroundTexReg = ResourceManager.getInstance().getTextureRegion("FloorW2");
		else if (BunnyShooterActivity.menuWorld == 2)
			mGroundTexReg = ResourceManager.getInstance().getTextureRegion("FloorW3");

		// Widened to sizeX + 2000 and placed at x = -1000, so the floor texture reaches 1000 px
		// past both ends of the level, with its top at level.sizeY, the top of the static floor
		// body.
		mGroundTexReg.setWidth((int) (level.sizeX+2000));
		mGround = new Sprite(-1000,level.sizeY,mGroundTexReg);
	    TextureRegion mUndergroundTR = ResourceManager.getInstance().getTextureRegion("GroundW1");
	    if(BunnyShooterActivity.menuWorld == 1)
	    	mUndergroundTR = ResourceManager.getInstance().getTextureRegion("GroundW2");
	    else if (BunnyShooterActivity.menuWorld == 2)
	    	mUndergroundTR = ResourceManager.getInstance().getTextureRegion("GroundW3");
	    
	    // The underground strip is 600 px tall and begins right below the floor texture, filling
	    // the view the camera bounds allow under the ground.
	    mUndergroundTR.setWidth((int) (level.sizeX+2000));
	    mUndergroundTR.setHeight(600);
	    Sprite mUnderground = new Sprite(-1000, level.sizeY + mGroundTexReg.getHeight(), mUndergroundTR);
		attachChild(mUnderground);
		attachChild(mGround);
	}
    void createLevelBoundaries(){
        //Definimos el piso, el techo y las paredes
        final FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(100*1, 0, 50, false,(short)0x0001, (short)0x0003, (short)0x0000);
        FIXTURE_DEF.density =3;
        FIXTURE_DEF.restitution = 0.5f;
        FIXTURE_DEF.friction = 0.3f;

        // Example with sizeX 800: floor and roof span x -4000..4800, and the side walls stand at
        // -3000 and 3800 from y -1000 down to the floor.
        final Shape ground = new Rectangle(-4000, level.sizeY, this.level.sizeX+8000*1, 50);
        final Shape roof = new Rectangle(-4000, -1000, this.level.sizeX+8000*1, 50);
        final Shape left = new Rectangle(-3000, - 1000, 50, level.sizeY + 1000);
        final Shape right = new Rectangle(this.level.sizeX+3000, -1000, 50, level.sizeY+1000);
        //Creamos las paredes y les ponemos un user data
        PhysicsFactory.createBoxBody(this.mPhysicsWorld, ground, BodyDef.BodyType.StaticBody, FIXTURE_DEF).setUserData("floor");
        PhysicsFactory.createBoxBody(this.mPhysicsWorld, roof, BodyDef.BodyType.StaticBody, FIXTURE_DEF).setUserData("bounds");
        PhysicsFactory.createBoxBody(this.mPhysicsWorld, left, BodyDef.BodyType.StaticBody, FIXTURE_DEF).setUserData("bounds");
        PhysicsFactory.createBoxBody(this.mPhysicsWorld, right, BodyDef.BodyType.StaticBody, FIXTURE_DEF).setUserData("bounds");

    }

	private void populateScene(){
		// Both game-over flags are cleared here, so each new or reset level can schedule its own
		// popups again.
		gameoverRunning = false;
		gameoverCheckRunning = false;
		final List<GameObject> objects = new ArrayList<GameObject>();
		final List<LevelElements> ropes = new ArrayList<LevelElements>();
		
		// objects keeps one entry per level element, with null for the archer and ropes, so its
		// indices match level.elements; createRope receives that list after all other objects
		// exist.
		for(final LevelElements e: level.elements){
			if(e.objName.equals("archer")){
				// The archer's y is flipped against the level height: sizeY 480 and posY 100 place
				// it at 380.
				archer = new Archer(e.posX,level.sizeY-e.posY, e.zoom, this);
				archer.addArcher();
				objects.add(null);
			}else if(e.objName.equals("rope")){
				ropes.add(e);
				objects.add(null);
			}else{
				final GameObject go = GameObjectFactory.getInstance().createObject(e); 
				objects.add(go);
				addObject(go);
			}
		}
		for(final LevelElements e: ropes){
			final GameObject go = GameObjectFactory.getInstance().createRope(e,objects);
			addObject(go);

		}
		// The archer and the HUD get the same arrow list; this needs an archer element in the
		// level, since archer is used directly here.
		this.arrowsLeft = level.arrows.size();
		archer.addArrows(level.arrows);
		gameHUD.populate(level.arrows);

		objects.clear();
		
	}
	
	private void addObject(GameObject go){
		// Null is skipped because factories may return null entries; interesting sprites are
		// recorded before the object is attached.
		if(go!=null){
			if(isInteresting(go))
				mInterestingBodies.add(go.mSprite);
			go.attachObject(this);
		}
	}
	private boolean isInteresting(GameObject body)
	{
		// A null type returns false before the bunny test, so a bunny with no type is never
		// interesting.
		if (body.mObjectType == null)
			return false;
		ObjectType[] things = new ObjectType[]{ObjectType.BALL, ObjectType.ANVIL, ObjectType.PLANK, ObjectType.BALLOON,
				ObjectType.SEESAW, ObjectType.BOMB, ObjectType.ROPE, ObjectType.BREAKABLE, ObjectType.BUNNYBALLOON};
		if (Arrays.asList(things).contains(body.mObjectType))
			return true;

		// Bunnies outside the listed types count only while alive.
		return body instanceof BunnyBody && !((BunnyBody)body).isDead();
	}

	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {

		// The archer's touch box is shifted 150 px toward the near edge of the level. Archer at x
		// 100 in an 900-wide level: x from -250 to 150; in the middle third it widens to ±300.
		// Vertically it is ±200 in every case.
		int archerTouchArea=200;
		int archerTouchAreaOffset=0;
		if(archer.getX()<level.sizeX/3f){
			archerTouchAreaOffset-=150;
		}else if(archer.getX()> level.sizeX*2f/3f){
			archerTouchAreaOffset+=150;
		}else{
			archerTouchArea+=100;

		}
		// Every touch restarts the camera updater's timer.
		mCameraUpdater.resetTimer();
		final boolean archerHasTouched =   (this.archer.getX()-archerTouchArea+archerTouchAreaOffset < pSceneTouchEvent.getX() && pSceneTouchEvent.getX() < this.archer.getX()+archerTouchArea+archerTouchAreaOffset &&
				this.archer.getY()-200 < pSceneTouchEvent.getY() && pSceneTouchEvent.getY() < this.archer.getY()+200);

		// Pinch handling comes first; while zooming, scrolling is turned off and the event goes no
		// further.
		if(this.mPinchZoomDetector != null) {
			this.mPinchZoomDetector.onTouchEvent(pSceneTouchEvent);
			if(this.mPinchZoomDetector.isZooming()) {
				this.mScrollDetector.setEnabled(false);
				return false;
			} else {
				// On a touch down that is not already aiming, scrolling is turned on for now; the
				// touch-down branch below may turn it off again to start aiming.
				if(pSceneTouchEvent.isActionDown() && !this.archer.isShooting()) {
					this.mScrollDetector.setEnabled(true);
				}
				this.mScrollDetector.onTouchEvent(pSceneTouchEvent);
			}
		} else {
			this.mScrollDetector.onTouchEvent(pSceneTouchEvent);
		}

		if (mPhysicsWorld != null)
		{
			if (pSceneTouchEvent.isActionUp())
			{
				//if the archer is aiming, fire an arrow and stop aiming
				if (this.archer.isShooting() && !this.mScrollDetector.isEnabled())
				{
					// Angle example: a touch 100 px left of and 100 px below the archer gives
					// atan2(100, 100) = 45°, negated to -45; a touch straight left gives 0.
					final float angle = -(float) Math.toDegrees(Math.atan2(pSceneTouchEvent.getY() - this.archer.getY(), this.archer.getX() - pSceneTouchEvent.getX()));
					this.archer.shootArrow(this.archer.getX(), this.archer.getY(), pSceneTouchEvent.getX(), pSceneTouchEvent.getY(), angle);
					this.archer.setShooting(false);
					isResetable = true;
				}
			}
			else if (pSceneTouchEvent.isActionMove())
			{
				//If archer, then redraw aiming line and stop scrolling
				if(archerHasTouched && !this.mScrollDetector.isEnabled()){
					this.mScrollDetector.setEnabled(false);
				}
				if (this.archer.isShooting() && !this.mScrollDetector.isEnabled())
				{
					final float angle = -(float) Math.toDegrees(Math.atan2(pSceneTouchEvent.getY() - this.archer.getY(), this.archer.getX() - pSceneTouchEvent.getX()));
					this.archer.setShootLine(pSceneTouchEvent.getX(), pSceneTouchEvent.getY(), angle);
					this.archer.setRotation(angle);
				}
			}
			
			//start aiming near the archer, otherwise enable scroll
			else if (pSceneTouchEvent.isActionDown())
			{
				if(LevelProgressionManager.isLevelLocked(1, 0)){
					this.detachChild(finger);
					this.detachChild(dot0);
					this.detachChild(dot1);
					this.detachChild(dot2);
				}
				// In doom mode a touch down spawns a bomb at the touch point and detonates it at
				// once instead of aiming.
				if (getDoomMode())
				{
					BombBody tempBomb = new BombBody(pSceneTouchEvent.getX(), pSceneTouchEvent.getY(), 1f,ResourceManager.getInstance().getTiledTextureRegion("Bomb"),BodyDef.BodyType.DynamicBody);
					addObject(tempBomb);
					tempBomb.explode();
				}
				else if (this.archer.isShooting() || (archerHasTouched && this.gameHUD.remainingArrows() > 0))
				{
					this.mScrollDetector.setEnabled(false);
					this.archer.setShooting(true);
					this.gameHUD.decreaseArrow();
				}
				else
				{
					this.mScrollDetector.setEnabled(true);
				}
			}

		}
		// Always returns false, so the event is never marked handled.
		return false;
	}

	/**
	 * The only place in this class that lowers arrowsLeft after populateScene sets it.
	 */
	public void decreaseArrows(){
		arrowsLeft--;
	}

	/**
	 * An inner class so its onUpdate can run the scene's checks; each step is capped at 1/60 s, so
	 * a 0.05 s frame steps 0.0167 s while a 0.01 s frame steps 0.01 s.
	 */
	private class CustomPhysicsWorld extends PhysicsWorld
	{
		private final float mStepLength;

		public CustomPhysicsWorld(final int pStepsPerSecond, final Vector2 pGravity, final boolean pAllowSleep, final int pVelocityIterations, final int pPositionIterations) 
		{
			super(pGravity, pAllowSleep, pVelocityIterations, pPositionIterations);
			this.mStepLength = 1f / pStepsPerSecond;
		}

		public CustomPhysicsWorld(final int pStepsPerSecond, final Vector2 pGravity, final boolean pAllowSleep) 
		{
			super(pGravity, pAllowSleep);
			this.mStepLength = 1f / pStepsPerSecond;
		}
		//get a count of how many objects are in motion
		public int movingObjects()
		{
			// Counts bodies that are still moving, for the loss check. Ropes, balloons, seesaws,
			// inactive bodies and bodies attached by a rope joint are skipped, and a body counts
			// only with non-null user data. Example: a ball at 0.8 counts, because 0.8 is over its
			// 0.5 threshold, while a plank at 0.8 does not, since its threshold is 1.5.
			int toReturn = 0;
			float threshold = 1.5f;
			Iterator<Body> iterator = getBodies();
			Body theBody;
			boolean attached;
			float v;
			while (iterator.hasNext())
			{
				theBody = iterator.next();
                Object userData = theBody.getUserData();
                if(userData instanceof Rope)
                	continue;
                if(userData instanceof BalloonBody)
                	continue;
                if(userData instanceof SeesawBody)
                	continue;
                
				if (theBody.isActive() )
				{
					attached = false;
					for (JointEdge joint : theBody.getJointList()){
						if(joint.joint.getType() == JointDef.JointType.RopeJoint){
							attached = true;
						}
					}
					if (attached)
						continue;
					v =  theBody.getLinearVelocity().len();
					if(userData instanceof BallBody || userData instanceof BombBody)
						threshold = BALL_BOMB_VELOCITY_THRESHOLD;
					else threshold = 1.5f;
					if (v > threshold) {
						if (userData != null) 
							toReturn++;//Cosa dinamica
						else if(userData instanceof ArrowBody)
							{
								toReturn++;
							}
						}
					}
				}

            return toReturn;
		}

	    /**
	     * Queued runnables run in the next onUpdate, before the world steps.
	     */
	    public void runOnUpdateThread(final Runnable pRunnable) {
	        this.mRunnableHandler.postRunnable(pRunnable);

	    }

		/**
		 * The game checks run before the queued runnables and the step, so they see the bodies as
		 * the previous step left them.
		 */
		@Override
		public void onUpdate(final float pSecondsElapsed) {
			checkGameOver();
			checkLayingBunnies();
			checkFallingBunnies();

			this.mRunnableHandler.onUpdate(pSecondsElapsed);

			float stepLength = pSecondsElapsed;
			if(pSecondsElapsed >= mStepLength)
				stepLength = this.mStepLength;

			this.mWorld.step(stepLength, this.mVelocityIterations, this.mPositionIterations);
			this.mPhysicsConnectorManager.onUpdate(pSecondsElapsed);

		}
	}

	@Override
	public void onPinchZoomStarted(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pTouchEvent) {
		this.mPinchZoomStartedCameraZoomFactor = mGameCamera.getZoomFactor();
	}

	@Override
	public void onPinchZoom(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pTouchEvent, final float pZoomFactor) {
		// The zoom is clamped between minZoom and 1: start 0.8 with pinch 0.5 gives 0.4, raised to
		// minZoom if that is higher; pinch 2 gives 1.6, capped at 1.
		final float zoomFactor = Math.min(Math.max(minZoom, mPinchZoomStartedCameraZoomFactor * pZoomFactor), 1);
		mGameCamera.setZoomFactor(zoomFactor);
	}

	@Override
	public void onPinchZoomFinished(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pTouchEvent, final float pZoomFactor) {
		final float zoomFactor = Math.min(Math.max(minZoom, mPinchZoomStartedCameraZoomFactor * pZoomFactor), 1);
		mGameCamera.setZoomFactor(zoomFactor);
	}

	@Override
	public void onScroll(final ScrollDetector pScollDetector, final TouchEvent pTouchEvent, final float pDistanceX, final float pDistanceY) {
		// The drag distance is divided by the zoom so the view follows the finger: at zoom 0.5 a
		// 10 px drag moves the camera 20 units the other way.
		final float zoomFactor = mGameCamera.getZoomFactor();
		mGameCamera.offsetCenter(-pDistanceX / zoomFactor, -pDistanceY / zoomFactor);
	}
	public PhysicsWorld getPhysicsWorld() {
		return mPhysicsWorld;
	}
	
	void checkGameOver(){
		// The win branch runs once all bunnies are gone, waits 1.5 s, then scores and shows the
		// level-completed popup; the timer is registered on the current scene.
		if(bunnyList.size() == 0 && gameoverRunning == false){
			gameoverRunning = true;

			GameSceneManager.getInstance().getCurrentScene().registerUpdateHandler(new TimerHandler(1.5f, new ITimerCallback() 
			{                      
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) 
				{
					gameoverRunning = false;
					Bundle bundle = new Bundle();

					// Equals min(1 + remaining, 3): 0 arrows left gives 1 star, 1 gives 2, 2 or
					// more gives 3; doom mode makes it 0.
					int stars =  Math.min(3-(2-gameHUD.remainingArrows()), 3);
					if(getDoomMode()){
						stars = 0;
					}
					bundle.putInt("stars", stars);
					bundle.putInt("world", level.getParentWorld());
					bundle.putInt("level", level.getIndex());
					//Rate when player finish level 6, 10, 15, 21, 26, 29, 37, 44, 54 and 59
					if(level.getIndex() == 6 || level.getIndex() == 10 ||level.getIndex() == 15 ||level.getIndex() == 21 ||level.getIndex() == 26 ||level.getIndex() == 29 ||level.getIndex() == 37 ||level.getIndex() == 44 ||level.getIndex() == 54 ||level.getIndex() == 59)
					{
						boolean rated = StorageManager.getInstance().getBoolean("Rated");
						// Rating prompt is disabled
						if(false && !rated && BunnyShooterActivity.menuWorld == 0 && stars == 3){
							GameSceneManager.getInstance().getBaseGame().askUserRating();
						}
					}
					// The completed event is sent only while the stored stars are still 0, just
					// before setStarsForLevel stores the new result.
					if(LevelProgressionManager.getStarsForLevel(level.getIndex(), level.getParentWorld()) == 0){
						try{
							GoogleAnalyticsTracker gat = GoogleAnalyticsTracker.getInstance();
							if(level.getIndex() > 9){
								gat.trackEvent("World "+level.getParentWorld(), "Completed", "W"+level.getParentWorld()+"CLevel"+level.getIndex(), stars);
							}
							else{
								gat.trackEvent("World "+level.getParentWorld(), "Completed", "W"+level.getParentWorld()+"CLevel0"+level.getIndex(), stars);
							}
						}
						catch(Exception e){
							Log.e("BunnyShooter", "Google Analytics Error");
						}
					}
					LevelProgressionManager.setStarsForLevel(level.getIndex(), level.getParentWorld(), stars);
					GameSceneManager.getInstance().getCurrentScene().showPopUp(GamePopUpFactory.getInstance().create("LevelCompleted"), bundle);

				}
			}));  

		}
		// The loss timer needs no arrows left, at least one bunny, nothing moving and the archer
		// not aiming; it then waits 1 s and shows a 0-star game-over popup.
		if(gameoverCheckRunning == false){
			gameoverCheckRunning = true;
			GameSceneManager.getInstance().getCurrentScene().registerUpdateHandler(new TimerHandler(30f, new ITimerCallback() 
			{                      
				@Override
				public void onTimePassed(final TimerHandler pTimerHandler) 
				{
					// From 30 s on, the check runs again on every update.
					pTimerHandler.setTimerSeconds(0);
					pTimerHandler.reset();
					//Solo se considera Game Over si arrowsLeft = 0 && BunnyList > 0 && gameoverRunning == false
					if(arrowsLeft<=0 && bunnyList.size() > 0 && gameoverRunning == false){
						if(mPhysicsWorld.movingObjects()<=0 && !archer.isShooting()){
							// Setting the flag here also keeps the win branch above from
							// scheduling if the last bunny dies during the 1 s delay.
							gameoverRunning = true;
							GameSceneManager.getInstance().getCurrentScene().registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() 
							{                      
								@Override
								public void onTimePassed(final TimerHandler pTimerHandler) 
								{
									Bundle bundle = new Bundle();
									bundle.putInt("stars", 0);
									bundle.putInt("world", level.getParentWorld());
									bundle.putInt("level", level.getIndex());
									GameSceneManager.getInstance().getCurrentScene().showPopUp(GamePopUpFactory.getInstance().create("GameOver"), bundle);
								}
							}));  
						
						}
					}
				}
			}));  
		}

	}
	@Override
	public void doPause(){
		// The pause popup gets no bundle, unlike the level-completed and game-over popups.
		GameSceneManager.getInstance().getCurrentScene().showPopUp(GamePopUpFactory.getInstance().create("Pause"), null);
	}

	@Override
	public int getLevel(){
		// The level index starts at 0, so this returns a 1-based number: index 0 gives 1.
		return level.getIndex()+1;
	}
	
	/**
	 * Falling state has two thresholds: it turns on above 17 and off below 0.01, and a speed
	 * between them keeps the last state, so a bunny slowed from 20 to 10 still falls.
	 */
	void checkFallingBunnies(){
		float fallSpeedThreshold = 17f;
		float stopFallSpeedThreshold = 0.01f;
		for(BunnyBody bunny: bunnyList){
			float bunnySpeed = bunny.mBody.getLinearVelocity().len();
			if(bunnySpeed>fallSpeedThreshold){
				bunny.setFalling(true);
			}
			if(bunnySpeed<stopFallSpeedThreshold){
				bunny.setFalling(false);
			}
		}
	}
	void checkLayingBunnies(){
		// A bunny tilted more than about 30° (0.5233334 rad) either way, slower than 5 and with
		// angular speed squared under 2, dies. Example: angle 0.6, speed 2, angular speed 1 gives
		// 1 < 2, so it dies.
		for(int i = 0; i < bunnyList.size(); i++){
			BunnyBody bunny = bunnyList.get(i);

			if((bunny.mBody.getAngle()>0.5233334f || bunny.mBody.getAngle()<-0.5233334f) && bunny.mBody.getLinearVelocity().len()<5f && bunny.mBody.getAngularVelocity()*bunny.mBody.getAngularVelocity()<2f){
				bunny.die();
			}
		}
	}

	@Override
	public void refreshSkipCount() {
		gameHUD.refreshSkipCount();
		
	}
	@Override
	public void setDoomMode(boolean b){
		// Switching on pauses all music and loads the doom track anew, then plays it from the
		// start looping; switching off only calls super, so callers pause the doom track
		// themselves.
		if(b){
			ResourceManager.getInstance().pauseAllMusic();
			mBgDoomTrack = ResourceManager.getInstance().loadMusic("mfx/gameplay_bkg_music/doom_mode.ogg");
			mBgDoomTrack.seekTo(0);
			ResourceManager.getInstance().playMusic(mBgDoomTrack);
			try{
				mBgDoomTrack.setLooping(true);

			}
			catch(Exception e){
				e.printStackTrace();
			}

		}
		super.setDoomMode(b);
	}
	

	/**
	 * Public entry for work that must run between physics steps, such as body destruction; it runs
	 * in the next onUpdate of mPhysicsWorld.
	 */
	public void runOnPhysicsThread(Runnable pRunnable) {
		mPhysicsWorld.runOnUpdateThread(pRunnable);
	}

}
