/*
 * An animated arrow sprite drives its own small circular Box2D body. onShooting applies the launch
 * impulse and registers a physics connector. Each frame, onManagedUpdate places the sprite from
 * the body and, until the arrow is stuck, turns both toward the velocity and drops smoke puffs.
 * hit then freezes the arrow with an animation and a sound, and subclasses change the body,
 * impulse multiplier and positioning through the protected hooks. The current scene must be a
 * GameplayScene when the body is created or shot.
 */
package com.lorrolix.bunnyshooter.customObjects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.lorrolix.bunnyshooter.GameObject;
import com.lorrolix.bunnyshooter.ResourceManager;
import com.lorrolix.bunnyshooter.scenes.GameSceneManager;
import com.lorrolix.bunnyshooter.scenes.GameplayScene;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class ArrowBody extends AnimatedSprite {
	/**
	 * The scale of the arrow is unique in the game. So these physic properties are also unique
	 */
	private static final FixtureDef ARROW_FIX = PhysicsFactory.createFixtureDef(20.25f, 1f, 0.3f, false, ArrowBody.CATEGORYBIT_ARROW, ArrowBody.ARROW_CONTACT_FILTER, (short) -1);
	protected static final float ARROW_IMPULSE = 2.2f * 16f;
	protected static final float ARROW_MIN_IMPULSE = ARROW_IMPULSE / 2;
	
	public Body arrowBody;
	protected boolean stuck;
	protected boolean isFlying;
	protected PhysicsConnector arrowPhysicConnector;
	/**
	 * Fraction of the sprite width at which the body centre is drawn; hit lowers it from 0.9 to
	 * 0.7, shifting the sprite by a fifth of its width relative to the body.
	 */
	protected float spritePositionWidth = .9f;
	protected float lastArrowPosY = 500, lastArrowPosX = 500;
	protected int smokeSize = 1;
	protected boolean erasePathLine = false;
	public static final short CATEGORYBIT_ARROW = 2;
	protected static final short ARROW_CONTACT_FILTER = 1;
	
	protected Random mRandom;
	protected List<Sprite> mPoints;
	protected boolean isPlayingArrowPlank;
	
	public ArrowBody(float pX, float pY, TiledTextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);		
		
		// createArrowBody is overridable and runs here, before any subclass constructor body, so
		// overrides must not depend on subclass instance fields.
		createArrowBody(pX, pY);
		
		stuck = false;		
		
		setCurrentTileIndex(0, 0);
		setRotationCenter(getWidth(), getHeight() / 2);
		
		mRandom = new Random(System.currentTimeMillis());
		mPoints = new ArrayList<Sprite>();
	}
	
	public boolean isFlying() {
		return isFlying;
	}
	
	protected void createArrowBody(float pX, float pY) {
		final Rectangle arrowHead = new Rectangle(pX, pY, 7.2000003f, 7.2000003f);
		arrowBody = PhysicsFactory.createCircleBody(((GameplayScene)GameSceneManager.getInstance().getCurrentScene()).getPhysicsWorld(), arrowHead, BodyDef.BodyType.DynamicBody, ARROW_FIX);
		arrowBody.setLinearDamping(0f);
		arrowBody.setFixedRotation(true);
		// Bullet mode gives this fast body continuous collision detection, so it is not stepped
		// through thin fixtures between frames.
		arrowBody.setBullet(true);
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		updateSpritePosition();
		
		if (!stuck) {
			updateRotation();						  						
			drawSmoke();
		}	
		
		super.onManagedUpdate(pSecondsElapsed);
	}
	
	public void updateSpritePosition() {
		// Box2D works in metres, so the body centre is multiplied by 32 to get pixels, then offset
		// so it sits at spritePositionWidth of the width and half the height.
		setPosition(arrowBody.getWorldCenter().x * 32f - getWidth() * spritePositionWidth, arrowBody.getPosition().y * 32f - getHeight() * .5f);
	}
	
	public void updateRotation() {		
		final float velAngle = (float) Math.atan2(arrowBody.getLinearVelocity().y, arrowBody.getLinearVelocity().x);
		// set Rotation around rotatedObject center
		setRotationCenter(getWidth() * spritePositionWidth, getHeight()/ 2 );
		setRotation( (float) Math.toDegrees(velAngle) );	
		// The body is turned to the sprite's new angle in radians; because its rotation is fixed,
		// this transform alone orients it in flight.
		arrowBody.setTransform(arrowBody.getWorldCenter(), (float) Math.toRadians(mRotation));			
	}
	
	public void drawSmoke() {
		if(!erasePathLine) {			
			int deltaX = (int) (getX() - lastArrowPosX);
			int deltaY = (int) (getY() - lastArrowPosY);
			// Deltas are truncated to whole pixels; dx 9 and dy 9 give 12.73, rounded to 13, which
			// exceeds 12 and drops a puff.
			if( Math.round( Math.sqrt(deltaX * deltaX + deltaY * deltaY)) > 12 ) {
				lastArrowPosX = getX(); lastArrowPosY = getY();
				TextureRegion smokeRegion = ResourceManager.getInstance().getTextureRegion("ArrowSmoke");
				
				final Sprite smoke = new Sprite(arrowBody.getWorldCenter().x * 32f - smokeRegion.getWidth() / 2, 
						arrowBody.getWorldCenter().y * 32f - smokeRegion.getWidth() / 2, smokeRegion);		
				
				smoke.setRotation(getRotation());		
				smoke.setScale((float) (0.75 - smokeSize * 0.1) * GameObject.getSpriteScale());
				// smokeSize cycles 1, 2, 3, giving scales 0.65, 0.55 and 0.45 times the global
				// sprite scale.
				if(smokeSize == 3) smokeSize = 0;
				smokeSize++;	
				
				mPoints.add(smoke);				
				
				GameSceneManager.getInstance().getCurrentScene().attachChild(smoke);
			}					
		}
	}
	
	public void hit(Object objHit) {
		if (!stuck) {		
			isFlying = false;		
			arrowBody.setFixedRotation(false);
			spritePositionWidth = .7f;
			// Thirteen 60 ms frames alternate tile 0 with tiles 1 to 6, 780 ms in all, played with
			// a loop count of 0.
			long[] duration = {60,60,60,60,60,60,60,60,60,60,60,60,60};
			int[] framesToPlay = new int[13];
			framesToPlay[1] = 1;
			framesToPlay[3] = 2;
			framesToPlay[5] = 3;
			framesToPlay[7] = 4;
			framesToPlay[9] = 5;
			framesToPlay[11] = 6;
			
			animate(duration, framesToPlay, 0);
			stuck = true;
			setZIndex(-1);			
			GameSceneManager.getInstance().getCurrentScene().sortChildren();
			// onShooting must have run first, since this uses the connector it created; from now
			// on the connector copies the body's freed rotation onto the sprite, while position
			// still comes from updateSpritePosition.
			arrowPhysicConnector.setUpdateRotation(true);
			if (objHit != null) {
				playArrowHitGroundFX();
			} else {
				playArrowHitPlankFX();
			}
		}
	}	
	
	public boolean isStuck(){
		return stuck;
	}
	
	public void onShooting(float origX, float origY, float shootX, float shootY, float angle) {
		isFlying = true;
		setRotation(angle);
		
		// The direction runs from the shoot point back to the origin; origin 100,100 and shoot
		// point 60,70 give 40,30, normalised to 0.8,0.6 and scaled by 35.2 to 28.16,21.12 before
		// the multiplier.
		final Vector2 shootV = new Vector2(origX - shootX, origY - shootY);
		shootV.nor();
		shootV.scl(ARROW_IMPULSE);
		shootV.scl(getImpulseMultiplier());
		
		arrowBody.applyLinearImpulse(shootV, arrowBody.getWorldCenter(), true);
		arrowBody.setUserData(this);
		arrowPhysicConnector = new PhysicsConnector(this, arrowBody, false, false);
		((GameplayScene)GameSceneManager.getInstance().getCurrentScene()).getPhysicsWorld().registerPhysicsConnector(arrowPhysicConnector);	
	}
	
	protected float getImpulseMultiplier() {
		return 1f;
	}
	
	public void erasePathLine(){
		erasePathLine = true;
		// The flag stops new puffs at once, while detaching is queued onto the engine's update
		// thread so the scene's children change there.
		GameSceneManager.getInstance().getBaseGame().runOnUpdateThread(new Runnable() {						
			@Override
			public void run() {
				for(int k = 0; k < mPoints.size(); k++){
					GameSceneManager.getInstance().getCurrentScene().detachChild(mPoints.get(k));
				}		
				mPoints.clear();	
			}					
		});
	}
	
	public void playArrowHitGroundFX() {
		final int soundIndex = mRandom.nextInt(2) + 1;
		final Sound fx = ResourceManager.getInstance().getSound("arrow_hit_ground_0" + soundIndex);		
		ResourceManager.getInstance().playSound(fx);
	}
	
	public void playArrowHitPlankFX() {
		// The flag and the 0.4 second timer stop a second plank sound from starting within 0.4
		// seconds of the first.
		if(!isPlayingArrowPlank) {
			isPlayingArrowPlank = true;
			final int soundIndex = mRandom.nextInt(2) + 1;
			final Sound fx = ResourceManager.getInstance().loadSound("mfx/arrow_hit/arrow_hit_plank_0" + soundIndex + ".mp3");
			ResourceManager.getInstance().playSound(fx);	
			
			GameSceneManager.getInstance().getCurrentScene().registerUpdateHandler(new TimerHandler(0.4f, new ITimerCallback() {					
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					isPlayingArrowPlank = false;					
				}
			}));
		}		
	}
}
