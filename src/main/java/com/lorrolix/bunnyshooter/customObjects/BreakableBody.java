/*
 * A breakable block that loses health, shows its wear through the sprite's tile and shatters at
 * zero health. harmIt lowers health and picks a tile, or calls breakIt. breakIt, on the physics
 * thread, disables the body, plays a random crystal sound and runs the sprite's animation, whose
 * listener removes the sprite afterwards.
 */
package com.lorrolix.bunnyshooter.customObjects;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.lorrolix.bunnyshooter.GameObject;
import com.lorrolix.bunnyshooter.ResourceManager;
import com.lorrolix.bunnyshooter.scenes.GameSceneManager;
import com.lorrolix.bunnyshooter.scenes.GameplayScene;

import java.util.Random;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class BreakableBody extends GameObject
{
	private Random mRandom;
	AnimatedSprite mAnimatedSprite;
	final float BREAKABLE_OBJECT_MAX_HEALTH = 500;
	float health = BREAKABLE_OBJECT_MAX_HEALTH;
	private boolean broke = false;

	/**
	 * Detaching is put off to an update handler on the parent instead of being done inside the
	 * animation callback; the handler unregisters itself after one run.
	 */
	final AnimatedSprite.IAnimationListener	detachSpriteAnimationListener = new AnimatedSprite.IAnimationListener()
	{
		@Override
		public void onAnimationEnd(AnimatedSprite pAnimatedSprite)
		{
			final IEntity parent = pAnimatedSprite.getParent();
			parent.registerUpdateHandler(new IUpdateHandler() 
			{	
				@Override
				public void reset()
				{
					parent.unregisterUpdateHandler(this);
				}
				
				@Override
				public void onUpdate(float pSecondsElapsed) 
				{
					mAnimatedSprite.detachSelf();	
					parent.unregisterUpdateHandler(this);
				}
			});	
		}
	};
	
	public BreakableBody(float x, float y, float w, float h, float zoom, float angle, TiledTextureRegion tr, BodyDef.BodyType bodyType)
	{
		// x and y give the center, but the sprite and shape take top-left corners, so half the
		// scaled size is subtracted.
		float rectangleLeft = x-w*zoom/2;
        float rectangleTop = y-h*zoom/2;
        
		mSprite = new AnimatedSprite(rectangleLeft, rectangleTop, tr);
		mAnimatedSprite = (AnimatedSprite)mSprite;
        adjustSpriteScale(zoom);   
        
        final Rectangle mShape = new Rectangle(rectangleLeft, rectangleTop, w*zoom, h*zoom);
        mShape.setRotation(-90);
    	
    	mBody = PhysicsFactory.createBoxBody(mPhysicsWorld, mShape, bodyType, FIXTURE_DEF);
    	mBody.setUserData(this);
    	
    	initBody(); 
    	// The final angle, given in degrees, is set after initBody and replaces whatever angle the
    	// body was created with.
    	mBody.setTransform(mBody.getPosition(), (float)Math.toRadians(angle));
        
    	mRandom = new Random(System.currentTimeMillis());
	}
	
	public void breakIt()
	{
		if(!broke)
		{
			broke = true;
			((GameplayScene)GameSceneManager.getInstance().getCurrentScene()).runOnPhysicsThread(new Runnable() 
			{
				@Override
				public void run() 
				{		
					mBody.setActive(false); // stop any further collisions
					playBreakableFX();
					// 75 ms per frame with loop count 0; the listener fires when the animation
					// ends.
					mAnimatedSprite.animate(75,0,detachSpriteAnimationListener);	
				}
			});
		}
	}
	
	public void harmIt(float harmIntensity)
	{
		if (!broke)
		{
			health -= harmIntensity;
			if (health<=0)
			{
				breakIt();
			}
			else if (!mAnimatedSprite.isAnimationRunning())
			{
				// As health falls the tile rises from 0 to 2: 400 gives int(2.4)=2 and tile 0, 250
				// gives 1 and tile 1, 100 gives 0 and tile 2.
				int damageTile = (int) (3*health/BREAKABLE_OBJECT_MAX_HEALTH);
				damageTile = 2-damageTile;
				// Health above the maximum, which only a negative harm can cause, gives 3 and tile
				// -1, so it is clamped to 0.
				if (damageTile<0) damageTile = 0;
				mAnimatedSprite.setCurrentTileIndex(damageTile);
			}
		}
	}
    
    public void playBreakableFX()
    {
    	int soundChoice = mRandom.nextInt(3)+1;
		Sound breakable_SFX = ResourceManager.getInstance().getSound("crystal_breaking_0"+soundChoice);
		ResourceManager.getInstance().playSound(breakable_SFX);
    }
}
