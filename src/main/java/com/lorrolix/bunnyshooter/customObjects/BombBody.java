/*
 * Places a round animated bomb in the world. explode runs its work only once, queued on the
 * physics thread: it plays a random blast sound and pushes nearby bodies away. It then freezes the
 * bomb's body and swaps the bomb sprite for an explosion animation tied to that body, and a 0.5
 * second timer removes the animation.
 */
package com.lorrolix.bunnyshooter.customObjects;

import CustomCallbacks.RepelQueryCallback;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.lorrolix.bunnyshooter.GameObject;
import com.lorrolix.bunnyshooter.ResourceManager;
import com.lorrolix.bunnyshooter.scenes.GameSceneManager;
import com.lorrolix.bunnyshooter.scenes.GameplayScene;

import java.util.Random;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class BombBody extends GameObject
{
	public static float BOMB_FORCE = 35f;
	public static float BOMB_RADIUS = 100f;
	
	private float w = 40;
	float mZoom;
	Boolean exploded;

	private Random mRandom;

    public BombBody(float x, float y, float zoom, TiledTextureRegion tr,
    		BodyDef.BodyType bodyType)
	{
    	mZoom = zoom;
    	mSprite = new AnimatedSprite( x, y, tr);
        adjustSpriteScale(1f*zoom/0.78f);
        // The radius is in pixels: with zoom 1 and w 40 it is 40/2+5 = 25.
        mBody = PhysicsFactory.createCircleBody(mPhysicsWorld, x, y, zoom*w/2+5f, 0, bodyType, FIXTURE_DEF);
        ((AnimatedSprite) mSprite).animate(100);
        super.initBody();    	
	    exploded = false;
	    mRandom = new Random(System.currentTimeMillis());
	}
    
    @Override
    public void attachObject(GameplayScene scene)
	{
		scene.attachChild(mSprite);
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(mSprite, mBody, true, true));
		mBody.setUserData(this);
	}
    
    public void playExplosionFX()
    {
    	int soundChoice = mRandom.nextInt(3)+1;
		Sound bomb_SFX = ResourceManager.getInstance().getSound("bomb_explosion_0"+soundChoice);
		ResourceManager.getInstance().playSound(bomb_SFX);
    }

    public void explode()
    {
    	if (exploded==false)
    	{
    		exploded=true;
    		((GameplayScene)GameSceneManager.getInstance().getCurrentScene()).runOnPhysicsThread(new Runnable() {
				
				@Override
				public void run()
				{
					playExplosionFX();
					
					// This will pass all nearby objects that should be affected by this explosion.
		            float force = BOMB_FORCE*mBody.getMass();
		            // The radius grows with how far the sprite's scale exceeds the base sprite
		            // scale; when the two are equal it stays 100 pixels, 3.125 world units after
		            // dividing by 32.
		            float radius = BOMB_RADIUS*mSprite.getScaleX()/getSpriteScale();
		            Vector2 thisCenter = mBody.getWorldCenter();
		            final RepelQueryCallback callback = new RepelQueryCallback(force,radius/32,thisCenter);
		            mPhysicsWorld.QueryAABB(callback, thisCenter.x-radius/32,thisCenter.y-radius/32,thisCenter.x+radius/32,thisCenter.y+radius/32);
		            
	        		if(mBody != null)
	        		{
	        			mBody.setType(BodyDef.BodyType.StaticBody);
	        			mBody.setActive(false); // stop any further collisions
	        		}
	        		
	        		// The bomb sprite is swapped out rather than animated in place; the new sprite
	        		// is scaled by mZoom alone and connected to the frozen body, which sets where
	        		// it is drawn.
	        		GameSceneManager.getInstance().getCurrentScene().detachChild(mSprite);
	      		  
	        		mSprite = new AnimatedSprite(0, 0, ResourceManager.getInstance().getTiledTextureRegion("BombBoom"));
	        		((AnimatedSprite)mSprite).animate(200, false);
	        		adjustSpriteScale(mZoom);
	        		GameSceneManager.getInstance().getCurrentScene().attachChild(mSprite);
	        		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(mSprite, mBody, true, true));
	
	        		// Half a second after the blast the explosion sprite is detached, whether or
	        		// not its animation has finished.
	        		GameSceneManager.getInstance().getCurrentScene().registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() 
			          {
						@Override
						public void onTimePassed(final TimerHandler pTimerHandler) 
						{
							GameSceneManager.getInstance().getCurrentScene().detachChild(mSprite);
						}
			          }));
	        		GameSceneManager.getInstance().getBaseGame().runOnUpdateThread(new Runnable() {
						
						@Override
						public void run() {
							mBody.setActive(false);	        						
						}
					});
				}
			});
    	}
    }
}
