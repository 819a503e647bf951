/*
 * Shows a loading image briefly and then switches to gameplay. onLoadResources creates a 1024x512
 * atlas holding gfx/loading.png. onEnter, which the manager calls after loading, centers the image
 * horizontally and attaches a 0.1-second delay whose end switches to GAMEPLAY. onExit unloads the
 * atlas and clears both references, so each entry loads it again.
 */
package com.lorrolix.bunnyshooter.scenes;

import com.lorrolix.bunnyshooter.BunnyShooterActivity;
import com.lorrolix.bunnyshooter.GameScene;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * The scene listens to its own delay modifier, so its finish arrives in onModifierFinished.
 */
public class Loading extends GameScene  implements IModifier.IModifierListener<IEntity>{

	BitmapTextureAtlas mTexture;
	TextureRegion textureRegion;
	Sprite bg;
	
	public Loading() {
		super(BunnyShooterActivity.GameScenes.LOADING);
	}

	public void next() {}
	
	@Override
	public void onEnter() {
		GameSceneManager.getInstance().getBaseGame().getCamera().setMaxVelocityX(50000);
		// Needs onLoadResources to have run first. With a CAMERA_WIDTH of 800 and an image 600
		// wide, x = (800 - 600) / 2 = 100, which centers the image.
		bg = new Sprite((BunnyShooterActivity.CAMERA_WIDTH - textureRegion.getWidth()) / 2, 0, textureRegion);			
		this.attachChild(bg);
		
		DelayModifier delay = new DelayModifier(0.1f);        
        bg.registerEntityModifier(delay);
        // The listener fires once, after 0.1 s of updates to the sprite.
        delay.addModifierListener(this);
	}

	@Override
	public void onExit() {		
		GameSceneManager.getInstance().getBaseGame().getEngine().getTextureManager().unloadTexture(mTexture);
		this.textureRegion = null;
		this.mTexture = null;
	}

	@Override
	public void onLoadResources() {
		// An empty base path means the asset path below is used as given.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("");	    
	    mTexture = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);           
	    textureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, GameSceneManager.getInstance().getBaseGame(), "gfx/loading.png", 0, 0);
	    GameSceneManager.getInstance().getBaseGame().getEngine().getTextureManager().loadTexture(mTexture);
	}

	@Override
	public void onReset() {}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		// changeScene only queues the switch; that switch later calls this scene's onExit, which
		// frees the atlas.
		GameSceneManager.getInstance().changeScene(BunnyShooterActivity.GameScenes.GAMEPLAY);
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
}
