package com.lorrolix.bunnyshooter.scenes;

import com.lorrolix.bunnyshooter.BunnyShooterActivity;
import com.lorrolix.bunnyshooter.GameScene;
import com.lorrolix.bunnyshooter.ResourceManager;
import com.lorrolix.bunnyshooter.gamePersistence.StorageManager;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

/**
* Splash scene. Shows the logo splash, then the game splash,
* and then changes to the main menu.
*/
public class Splash extends GameScene implements IModifier.IModifierListener<IEntity>
{

private DelayModifier  delay;
		
	/** Constructor **/	
	public Splash()
	{
		super(BunnyShooterActivity.GameScenes.SPLASH);
	}

	TextureRegion bunnySplashTR;
	private TextureRegion bcfgSplashTR;
	Sprite bg;
	/** Called before scene starts loading. **/
	@Override
	public void onEnter() {

		//Setup sprite.
		bg = new Sprite((BunnyShooterActivity.CAMERA_WIDTH-bunnySplashTR.getWidth())/2, 0, bcfgSplashTR);
		this.attachChild(bg);
		
		// The logo splash shows for 2 s, then the bunny splash replaces it. The callback reads
		// delay when it fires, and delay has been assigned further down in this method by then.
		registerUpdateHandler(new TimerHandler(2f, new ITimerCallback()
	      {                      
	          @Override
	          public void onTimePassed(final TimerHandler pTimerHandler) 
	          {  
	            bg.setVisible(false);
	            detachChild(bg);
	        	bg = new Sprite((BunnyShooterActivity.CAMERA_WIDTH-bunnySplashTR.getWidth())/2, 0, bunnySplashTR);
	 			attachChild(bg);
	        	// After 1 s more, the delay modifier calls onModifierFinished, which changes the
	        	// scene.
	        	bg.registerEntityModifier(delay);
	          }
	      }));
		
		delay  = new DelayModifier(1);
		delay.addModifierListener(this);
		
		ResourceManager.getInstance().releaseMusicList();
	}

	/** Called just after the scene is unloaded. **/
	@Override
	public void onExit() {
		// The atlas is unloaded and the regions are cleared. onLoadResources must run again before
		// this scene can be entered another time.
		GameSceneManager.getInstance().getBaseGame().getEngine().getTextureManager().unloadTexture(mTexture);
		bunnySplashTR = null;
		bcfgSplashTR = null;
		mTexture = null;
	
	}

	BitmapTextureAtlas mTexture;
	/** Called as the scene is created to ask for loading of recources. **/
	@Override
	public void onLoadResources() {
		//Load the spash image
		
		mTexture = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // The asset base path is static in the factory, so it also applies to later
        // createFromAsset calls elsewhere.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        bunnySplashTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTexture, GameSceneManager.getInstance().getBaseGame(), "splash.png",0, 0);
		// The two images share one 1024x1024 atlas, the first at y 0 and the second at y 512. Each
		// must fit within 1024x512 so they do not overlap.
		bcfgSplashTR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mTexture, GameSceneManager.getInstance().getBaseGame(), "splash_bcfg.png", 0,512);
		GameSceneManager.getInstance().getBaseGame().getEngine().getTextureManager().loadTexture(this.mTexture);

	}

	/** Called after scene is fully loaded **/
	@Override
	public void onReset()	
	{

	}

	@Override
	public void next() {
	}

	
	/*
	 * Delayed change scene on modifier finish.
	 */
	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		// The stored flag is read, but the form scene is always skipped.
        StorageManager.getInstance().getBoolean("FormSent");
        
        if (true)
        {
        	GameSceneManager.getInstance().changeScene(BunnyShooterActivity.GameScenes.MAINMENU);
        }
        else
        {
        	GameSceneManager.getInstance().changeScene(BunnyShooterActivity.GameScenes.FORM);
        }
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		
		
	}

	
}
