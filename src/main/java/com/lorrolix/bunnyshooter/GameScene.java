/*
 * Base for the game's scenes. Subclasses implement loading, entering, exiting, resetting and next,
 * and may override the empty pause, resume, skip-count and no-ads hooks that other code calls on
 * whichever scene is current. It keeps the GameScenes value it was built for and a doom-mode flag
 * set from outside.
 */
package com.lorrolix.bunnyshooter;

import android.os.Bundle;

import com.lorrolix.bunnyshooter.popups.InGamePopUp;
import com.lorrolix.bunnyshooter.scenes.GameSceneManager;

import org.anddev.andengine.entity.scene.Scene;

public abstract class GameScene extends Scene{
	private BunnyShooterActivity.GameScenes mGameScenes;
	private boolean isDoomMode;

	public GameScene(BunnyShooterActivity.GameScenes gs){
		mGameScenes = gs;
	}
	
	//========================================================
	//Lifecycle
	//========================================================
	
	public abstract void onLoadResources();
	
	public abstract void onEnter();
	
	public abstract void onExit();
	
	public abstract void onReset();
	
	public void doPause(){
		
	}
	
	public void doResume(){
		
	}
	
	public abstract void next();
	
	//========================================================
	//Methods
	//========================================================
	
	public void showPopUp(InGamePopUp popup, Bundle data){
		// Any popup already shown is cleared first, so at most one popup is attached as the child
		// scene at a time.
		removePopup();
		popup.setCamera(GameSceneManager.getInstance().getBaseGame().getCamera());
		popup.create(data);
		// With modal-draw false and modal-update and modal-touch true, this scene stays drawn
		// under the popup but stops updating and receiving touches.
		this.setChildScene(popup, false, true, true);	    
	}
	
	public void removePopup(){
		clearChildScene();
	}
	
	public void refreshSkipCount(){
		
	}
	
	//========================================================
	//Setters and Getters
	//========================================================
	
	public BunnyShooterActivity.GameScenes getGameScenes(){
		return mGameScenes;
	}
	
	public int getLevel(){
		return 0;
	}
	
	public void removeNoAdsButton(){
		
	}
	
	public void setDoomMode(boolean isDoomMode){
		this.isDoomMode = isDoomMode;
	}
	
	public boolean getDoomMode(){
		return isDoomMode;
	}
}
