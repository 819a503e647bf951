/*
 * A sprite button that shows tile 0 at rest and tile 1 while pressed, and forwards touches to an
 * optional IButtonResponder. Each constructor registers the button as a touch area in the given
 * scene. onTouchUp fires only after a down seen by this button.
 */
package com.lorrolix;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedButton extends AnimatedSprite{
	
	IButtonResponder mResponder;
	/**
	 * Set on touch down and cleared on touch up, so a release that did not begin on this button
	 * does not call onTouchUp.
	 */
	boolean downPressed;
	
	public IButtonResponder getResponder() {
		return mResponder;
	}

	public void setResponder(IButtonResponder responder) {
		this.mResponder = responder;
	}

	public AnimatedButton(float pX, float pY, float pTileWidth, float pTileHeight,
			TiledTextureRegion pTiledTextureRegion,Scene scene) {
		super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
		scene.registerTouchArea(this);		
	}
	
	public AnimatedButton(float pX, float pY,
			TiledTextureRegion pTiledTextureRegion,Scene scene) {
		super(pX, pY, pTiledTextureRegion);
		scene.registerTouchArea(this);
	}
	
	public AnimatedButton(float pX, float pY, float pTileWidth, float pTileHeight,
			TiledTextureRegion pTiledTextureRegion,IButtonResponder responder,Scene scene) {
		super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
		mResponder = responder;
		scene.registerTouchArea(this);	
	}
	
	public AnimatedButton(float pX, float pY,
			TiledTextureRegion pTiledTextureRegion,IButtonResponder responder,Scene scene) {
		super(pX, pY, pTiledTextureRegion);
		mResponder = responder;
		scene.registerTouchArea(this);		
	}
	
	/**
	 * Returning false reports the event as not handled.
	 */
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if(pSceneTouchEvent.isActionDown())
		{
			setCurrentTileIndex(1);
			downPressed = true;
			if(mResponder!= null)mResponder.onTouchDown(this);
		}
		
		if(pSceneTouchEvent.isActionUp())
		{
			setCurrentTileIndex(0);
			if(mResponder!= null && downPressed){
				mResponder.onTouchUp(this);				
			}
			downPressed = false;
		}
		
		// Move, outside and cancel only reset the image to tile 0 and leave downPressed set, so a
		// later up still calls onTouchUp.
		if(pSceneTouchEvent.isActionOutside() || pSceneTouchEvent.isActionCancel() || pSceneTouchEvent.isActionMove())
		{
			setCurrentTileIndex(0);
		}
		return false;
	}
	

}
