/*
 * Keeps one shared registry of game scenes keyed by the activity's scene enum and switches the
 * engine between them. init registers the scenes, setBaseGame must supply the activity before any
 * switch, and setInitialScene picks a first scene without loading it. changeScene queues each
 * switch on the engine's update thread, where the old scene is torn down, the camera reset, and
 * the new scene shown, loaded and entered. It also records the scene each one was entered from so
 * backPressed can return there, and it holds the selected bow index that scenes share.
 */
package com.lorrolix.bunnyshooter.scenes;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.lorrolix.bunnyshooter.BunnyShooterActivity;
import com.lorrolix.bunnyshooter.GameScene;
import com.lorrolix.bunnyshooter.ResourceManager;
import com.lorrolix.bunnyshooter.gamePersistence.StorageManager;
import com.lorrolix.bunnyshooter.popups.GamePopUpFactory;

import java.util.HashMap;

import org.anddev.andengine.entity.Entity;

//-------------------------------------------------------------------------------------------------

/*
 * 
 * GameSceneManager - Singleton class that manages the game scenes
 *
 */
public class GameSceneManager extends Entity {

	//-------------------------------------------------------------------------------------------------
	// SINGLETON: Ensures there is only one instance
	//-------------------------------------------------------------------------------------------------
	private static GameSceneManager instance = null;

	protected GameSceneManager() {
		// Use getInstance() instead
	}

	/**
	 * Creates the shared instance on the first call and returns that same instance on every later
	 * call.
	 */
	public static GameSceneManager getInstance() {
		if (instance == null) {
			instance = new GameSceneManager();
		}
		return instance;
	}

	//-------------------------------------------------------------------------------------------------
	BunnyShooterActivity mParent;
	GameScene mCurrentGameScene;
	public HashMap<BunnyShooterActivity.GameScenes, GameScene> mGameScenes = new HashMap<BunnyShooterActivity.GameScenes, GameScene>();
	/**
	 * Maps a scene key to the scene it was last entered from; backPressed reads it to choose where
	 * to return.
	 */
	protected HashMap<BunnyShooterActivity.GameScenes, GameScene> mLastGameScenes = new HashMap<BunnyShooterActivity.GameScenes, GameScene>();
    protected ProgressDialog pd;
    /**
     * Index of the chosen bow, 0 until set; it lives in the singleton so it stays the same across
     * scene switches.
     */
    private int selectedBow = 0;

	//-------------------------------------------------------------------------------------------------
	public void setBaseGame(BunnyShooterActivity base) {
		mParent = base;
	}

	//-------------------------------------------------------------------------------------------------
	public BunnyShooterActivity getBaseGame() {
		return mParent;
	}

	//-------------------------------------------------------------------------------------------------
	private void setCurrentScene(BunnyShooterActivity.GameScenes key) {			
		// An unregistered key yields null here, and start() then throws a NullPointerException.
		mCurrentGameScene = mGameScenes.get(key);
		mParent.getEngine().setScene(mCurrentGameScene);		
		// Resources are loaded and onEnter is run only after the engine has been given the scene.
		start();
		
		//Mute audio settings persistence
		if (StorageManager.getInstance().getBoolean("soundMute"))
			ResourceManager.getInstance().mute(true);
		else if(!StorageManager.getInstance().getBoolean("soundMute"))
			ResourceManager.getInstance().mute(false);		
	}

	//-------------------------------------------------------------------------------------------------
	public GameScene getCurrentScene() {
		return mCurrentGameScene;
	}

	//-------------------------------------------------------------------------------------------------
	public void addGameScene(BunnyShooterActivity.GameScenes key, GameScene state) {
		mGameScenes.put(key, state);
	}

	//-------------------------------------------------------------------------------------------------
	public void start() {
		// onLoadResources runs before onEnter, so onEnter can use regions created during loading;
		// Loading depends on this for its sprite.
		mCurrentGameScene.onLoadResources();
		mCurrentGameScene.onEnter();
	}
	
	/**
	 * Uses the same teardown steps as unloadScene but ends with onReset instead of onExit, so the
	 * scene stays current and rebuilds itself.
	 */
	public void resetScene(){
		mCurrentGameScene.reset();
        mCurrentGameScene.back();
		mCurrentGameScene.clearTouchAreas();
		mCurrentGameScene.clearUpdateHandlers();
		mCurrentGameScene.detachChildren();
		mCurrentGameScene.onReset();		
	}

	/**
	 * Advances gameplay to the next level and then runs the same teardown as resetScene; the
	 * current scene must be a GameplayScene or the cast throws ClassCastException. A banner is
	 * shown when menuLevel is a multiple of 5, such as 5 or 10.
	 */
	public void resetSceneToNextLevel(){
        ((GameplayScene) mCurrentGameScene).next();
        //Pontiflex Banner
        if((BunnyShooterActivity.menuLevel % 5) == 0)
            BunnyShooterActivity.showPontiflex();
		mCurrentGameScene.reset();	
        mCurrentGameScene.back();
		mCurrentGameScene.clearTouchAreas();
		mCurrentGameScene.clearUpdateHandlers();
		mCurrentGameScene.detachChildren();
		mCurrentGameScene.onReset();		
	}
	
	/**
	 * Only selects the scene; unlike setCurrentScene, it does not hand the scene to the engine or
	 * load or enter it.
	 */
	public void setInitialScene(BunnyShooterActivity.GameScenes scene){
		mCurrentGameScene = mGameScenes.get(scene);
	}
		
	//Lets scenes switch the active scene through the manager.
	public void changeScene(final BunnyShooterActivity.GameScenes sceneType) {
		// The switch runs later on the engine's update thread, not on the caller's thread.
		mParent.runOnUpdateThread(new Runnable() {
			public void run() {
				// Switching to the scene that is already current does nothing.
				if (mCurrentGameScene.getGameScenes() != sceneType) {
                    // Example of the rule below: MAINMENU to SHOP to SHOP_RING stores SHOP_RING
                    // with SHOP. Going back to SHOP finds that entry equal to the target, so SHOP
                    // keeps MAINMENU as its return.
                    ResourceManager.getInstance().unloadResources();
					//remember the scene each one was entered from so back can return to it; a switch
					//back to that scene keeps its own entry, so a second back returns further
					if (mLastGameScenes.get(mCurrentGameScene.getGameScenes()) != mGameScenes.get(sceneType))
						mLastGameScenes.put(sceneType, mCurrentGameScene);
					unloadScene(mCurrentGameScene); 
					// The camera is reset before the new scene is entered, so that scene's onEnter
					// starts from the default view and can adjust it.
					resetCamera();
					setCurrentScene(sceneType);
				}						
			}
		});
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
	}
	
	/**
	 * Teardown for leaving a scene: reset, back, clear touch areas and update handlers, detach
	 * children, and then onExit for the scene's own cleanup.
	 */
	public void unloadScene(GameScene currentGameScene){
		currentGameScene.reset();
        currentGameScene.back();
		currentGameScene.clearTouchAreas();
		currentGameScene.clearUpdateHandlers();
		currentGameScene.detachChildren();
		currentGameScene.onExit();
	}

	/*GameScenes
	 * Register all the GameScenes define
	 */
    
	public void init(){		
		//Instantiate GameScenes
        Splash splash = new Splash();
        // Each scene is built once here and reused on every switch to its key; HashMap.put keeps
        // one scene per key.
        MainMenuScene mainMenu = new MainMenuScene();
        GameplayScene gameplay = new GameplayScene();
        LevelSelectionScene levelSelect = new LevelSelectionScene();
        Cutscene cutscene = new Cutscene();
        CreditsScene credits = new CreditsScene();
		Loading loading = new Loading();
		ShopScene shop = new ShopScene();
		ShopRingScene shopRing = new ShopRingScene();
		ShopBowsScene shopBow = new ShopBowsScene();
        AnthonyScene form = new AnthonyScene();

        //Register GameScenes by key
		this.addGameScene(BunnyShooterActivity.GameScenes.SPLASH, splash);
		this.addGameScene(BunnyShooterActivity.GameScenes.MAINMENU, mainMenu);
		this.addGameScene(BunnyShooterActivity.GameScenes.GAMEPLAY, gameplay);
		this.addGameScene(BunnyShooterActivity.GameScenes.LEVELSELECT, levelSelect);
		this.addGameScene(BunnyShooterActivity.GameScenes.CREDITS, credits);
		this.addGameScene(BunnyShooterActivity.GameScenes.CUTSCENE, cutscene);
		this.addGameScene(BunnyShooterActivity.GameScenes.LOADING, loading);
		this.addGameScene(BunnyShooterActivity.GameScenes.SHOP, shop);
		this.addGameScene(BunnyShooterActivity.GameScenes.SHOP_RING, shopRing);
		this.addGameScene(BunnyShooterActivity.GameScenes.SHOP_BOW, shopBow);
		this.addGameScene(BunnyShooterActivity.GameScenes.FORM, form);
	}

	/*
	 * Handle the back button key is pressed
	 */
	public void backPressed(){
        // A NullPointerException anywhere below, such as when no scene is current, is caught and
        // the press is ignored.
        try {
            // These three cases return. FORM and every other scene fall through and switch back to
            // the scene it was entered from, if there is one.
            switch(mCurrentGameScene.getGameScenes()){
                case MAINMENU:
                    createConfirmExitDialog();
                    return;
                case GAMEPLAY:
                    mCurrentGameScene.showPopUp(GamePopUpFactory.getInstance().create("Pause"), null);
                    return;
                case LEVELSELECT:
                    changeScene(BunnyShooterActivity.GameScenes.MAINMENU);
                    return;
                case FORM:
                    ((AnthonyScene) mCurrentGameScene).backPressed();
                    break;
                default:
                    break;
            }
            // For example, in SHOP entered from MAINMENU, back switches to MAINMENU. A scene with
            // no recorded entry, such as SPLASH, stays where it is.
            GameScene lastGameScene = mLastGameScenes.get(mCurrentGameScene.getGameScenes());
            if(lastGameScene != null)
                changeScene(lastGameScene.getGameScenes());
        }
        catch (java.lang.NullPointerException e){

        }
	}
	
	/**
	 * The dialog is built on the activity's UI thread. Yes finishes the activity and then kills
	 * its process, and No only dismisses the dialog.
	 */
	private void createConfirmExitDialog(){
    	mParent.runOnUiThread(new Runnable() {
    		public void run() {
    			new AlertDialog.Builder(mParent)
    		    .setIcon(android.R.drawable.ic_dialog_alert)
    		    .setTitle("Exit Game?")
    		    .setMessage("Sure you want to exit?")
    		    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
    		        public void onClick(DialogInterface dialog, int which) {
    		    		mParent.finish();
    		    		// Killing the app's own pid ends the process right after finish.
    		    		int pid = android.os.Process.myPid();
    		    		android.os.Process.killProcess(pid);
    		    		
    		    		return;
    		        }
    		    })
    		    .setNegativeButton("No", null)
    		    .show();  
    		}
    	});
    }
	
	public void setSelectedBow(int bow){
		selectedBow = bow;
	}
	
	public int getSelectedBow(){
		return selectedBow;
	}
	
	/**
	 * Restores a default camera with bounds off, centered at half of CAMERA_WIDTH and y 160, at
	 * zoom 1. The high velocity and zoom-change limits are set before the new center and zoom, and
	 * then the zoom-change limit is lowered to 500.
	 */
	public void resetCamera(){
		//reset camera
        mParent.getCamera().setBoundsEnabled(false);
        mParent.getCamera().setMaxVelocity(500000, 500000);
        mParent.getCamera().setMaxZoomFactorChange(2000000);
        mParent.getCamera().setCenter(BunnyShooterActivity.CAMERA_WIDTH/2, 160);
        mParent.getCamera().setZoomFactor(1.0f);	
        mParent.getCamera().setMaxZoomFactorChange(500);
	}
}
