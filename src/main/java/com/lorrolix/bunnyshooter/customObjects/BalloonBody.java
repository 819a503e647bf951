/*
 * A balloon whose circular body is pushed each frame toward a target height by a force that
 * cancels gravity and adds a proportional pull. The constructor registers it as an update handler
 * on the current scene. explode starts the burst animation, deactivates the body on the physics
 * thread and sets any attached bunny falling. Once the last tile shows, onUpdate detaches the
 * sprite and unregisters itself.
 */
package com.lorrolix.bunnyshooter.customObjects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.lorrolix.bunnyshooter.BunnyShooterActivity;
import com.lorrolix.bunnyshooter.GameObject;
import com.lorrolix.bunnyshooter.ResourceManager;
import com.lorrolix.bunnyshooter.Util;
import com.lorrolix.bunnyshooter.scenes.GameSceneManager;
import com.lorrolix.bunnyshooter.scenes.GameplayScene;

import java.util.Random;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class BalloonBody extends GameObject implements IUpdateHandler {
	private static final int _SPRITE_BALLOON_W = 80;
	private static final int _SPRITE_BALLOON_H = 110;	
	
	private static final int _BALLOON_SIZE = 60;
	float equilibriumHeight;
	private float thrustApplyPoint;
	private BunnyBody mBunnyAttached;
	private boolean exploded;
	private TiledTextureRegion textRegion;	
	private Random mRandom;
	
	public GameObject getBunnyAttached() {
		return mBunnyAttached;
	}

	public void setBunnyAttached(BunnyBody mBunnyAttached) {
		this.mBunnyAttached = mBunnyAttached;
	}

	public BalloonBody(final float pX, final float pY, final float pSpriteScale, final TiledTextureRegion tr, final BodyDef.BodyType type, float rotation) {
		mSprite = new AnimatedSprite(pX, pY, tr);
		// pX, pY → center of physic object
		mSprite.setScaleX(_BALLOON_SIZE * pSpriteScale / _SPRITE_BALLOON_W * getSpriteScale());
		mSprite.setScaleY(_BALLOON_SIZE * 1.2f * pSpriteScale / _SPRITE_BALLOON_H * getSpriteScale());		
		
		mBody = PhysicsFactory.createCircleBody(mPhysicsWorld, pX , pY , _BALLOON_SIZE * pSpriteScale / 2, 0, type, FIXTURE_DEF);	
		mBody.setTransform(mBody.getPosition(), (float) Math.toRadians(rotation));
		
		super.initBody();
		
		textRegion = tr;		
		
		// The target y is 550 pixels above the spawn point, since y grows downward; in menu world
		// 0 on levels 29 and 54 it is 100 pixels higher still.
		equilibriumHeight = pY - 1100/2;
		if (BunnyShooterActivity.menuWorld == 0 && (GameSceneManager.getInstance().getCurrentScene().getLevel() == 29
				|| GameSceneManager.getInstance().getCurrentScene().getLevel() == 54) ) {
			equilibriumHeight -= 100;
		} 		
		// Local y offset in metres, about -4.69 at scale 1, at which the thrust is applied above
		// the body centre.
		thrustApplyPoint = -300f * pSpriteScale / 32f / 2;		
		
		GameSceneManager.getInstance().getCurrentScene().registerUpdateHandler(this);	
		Util.DebugLog("balloon mass: " + mBody.getMass());
		Util.DebugLog("balloon friction: " + FIXTURE_DEF.friction + " restitution: " + FIXTURE_DEF.restitution);
		
		mRandom = new Random(System.currentTimeMillis());
	}	
	
	public void explode() {
		((AnimatedSprite) mSprite).animate(100, false);
		exploded = true;
		
		playExplodeBallonFX();
		((GameplayScene)GameSceneManager.getInstance().getCurrentScene()).runOnPhysicsThread(new Runnable() {			
			@Override
			public void run() {
				// The body is disabled and the connector registered on the physics thread; the
				// connector then copies the body's position and rotation onto the animating
				// sprite.
				mBody.setActive(false);				
				if(mBunnyAttached != null)
					mBunnyAttached.setFalling(true);
				mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(mSprite, mBody, true, true));	
			}
		});		
	}		
	
	@Override
	public void onUpdate(float pSecondsElapsed) {
		// Thrust continues until the balloon has exploded and the animation reaches its last tile.
		// After that the sprite is detached and this handler removed.
		if(!exploded || textRegion.getCurrentTileIndex() != textRegion.getTileCount() - 1) {
			((GameplayScene)GameSceneManager.getInstance().getCurrentScene()).runOnPhysicsThread(new Runnable() {			
				@Override
				public void run() {
					// Force per unit mass is the gap to the target in metres minus gravity, so at
					// the target height it exactly cancels gravity, and 1 metre below the target
					// it adds a further 1 unit upward.
					final Vector2 flyThrust = new Vector2(0, equilibriumHeight / 32f - mBody.getPosition().y);
					
					flyThrust.y -= mPhysicsWorld.getGravity().y;
					flyThrust.scl(mBody.getMass());
									
					mBody.applyForce(flyThrust, mBody.getWorldPoint(new Vector2(0, thrustApplyPoint)), true);
				}
			});	
		} else {
			GameSceneManager.getInstance().getCurrentScene().detachChild(mSprite);
			GameSceneManager.getInstance().getCurrentScene().unregisterUpdateHandler(this);
		}
	}
	
	@Override
	public void reset() {}
	
	public void playExplodeBallonFX() {		
		final int soundIndex = mRandom.nextInt(2) + 1;
		final Sound fx = ResourceManager.getInstance().getSound("arrow_hit_balloon_0" + soundIndex);		
		ResourceManager.getInstance().playSound(fx);	
	}
}
