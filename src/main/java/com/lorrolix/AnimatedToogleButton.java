/*
 * A button whose tile flips between 0 and 1 on each release, so the tile index holds its on/off
 * state. The responder receives every down and up with no pairing check, and each event is
 * reported as handled.
 */
package com.lorrolix;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedToogleButton extends AnimatedButton{
	
	
	public AnimatedToogleButton(float pX, float pY,
			TiledTextureRegion pTiledTextureRegion,IButtonResponder responder,Scene scene) {
		super(pX, pY, pTiledTextureRegion,responder, scene);				
	}
	
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if(pSceneTouchEvent.isActionDown())
		{
			
			if(mResponder!= null)mResponder.onTouchDown(this);
		}
		
		if(pSceneTouchEvent.isActionUp())
		{
			// Flips the tile: 1 becomes 0 and 0 becomes 1, e.g. two taps return the button to its
			// starting tile.
			if(getCurrentTileIndex() == 1)
			{
				setCurrentTileIndex(0);
			}
			else
			{
				setCurrentTileIndex(1);
			}
			
			
			if(mResponder != null)mResponder.onTouchUp(this);
		}
		
		if(pSceneTouchEvent.isActionOutside())
		{
			setCurrentTileIndex(0);
		}
		
		return true;
	}	

}
