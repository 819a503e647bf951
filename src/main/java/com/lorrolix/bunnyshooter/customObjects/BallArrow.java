/*
 * A heavier arrow variant whose body is a 20-pixel circle with linear damping and six times the
 * launch impulse. Any hit plays a retract animation once, then swaps the physics connector so the
 * sprite takes its rotation from the freely spinning body. stuck is never set, so the base update
 * keeps positioning the sprite.
 */
package com.lorrolix.bunnyshooter.customObjects;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.lorrolix.bunnyshooter.ResourceManager;
import com.lorrolix.bunnyshooter.scenes.GameSceneManager;
import com.lorrolix.bunnyshooter.scenes.GameplayScene;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class BallArrow extends ArrowBody {
	/**
	 * The scale of the arrow is unique in the game. So these physic properties are also unique
	 */	
	private static final FixtureDef BALL_ARROW_FIX = PhysicsFactory.createFixtureDef(5.5f, 0.3f, 0.3f, false, CATEGORYBIT_ARROW, ARROW_CONTACT_FILTER, (short) -1);	
	boolean retracted;
		
	public BallArrow(float pX, float pY, TiledTextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);		
		setRotationCenter(101, getHeight() / 2);
		retracted = false;
	}
	
	@Override
	protected void createArrowBody(float pX, float pY) {			
		// Runs from the ArrowBody constructor before this constructor's body, so it uses only its
		// arguments and static state.
		arrowBody = PhysicsFactory.createCircleBody(((GameplayScene)GameSceneManager.getInstance().getCurrentScene()).getPhysicsWorld(), pX, pY
				, 20f, 0f, BodyDef.BodyType.DynamicBody, BALL_ARROW_FIX);
		arrowBody.setLinearDamping(0.2f);
		arrowBody.setFixedRotation(true);					
	}
	
	@Override
	protected float getImpulseMultiplier() {
		return 6f;
	}
	
	@Override
	public void updateSpritePosition() {
		// The body centre is drawn 101 pixels from the sprite's left edge, the same point used as
		// the rotation centre.
		setPosition(arrowBody.getWorldCenter().x * 32f - 101f, arrowBody.getPosition().y * 32f - getHeight() * .5f);
	}
	
	@Override
	public void updateRotation() {		
		if(!retracted){
			final float velAngle = (float) Math.atan2(arrowBody.getLinearVelocity().y, arrowBody.getLinearVelocity().x);
					
			setRotation( (float) Math.toDegrees(velAngle) );	
			arrowBody.setTransform(arrowBody.getWorldCenter(), (float) Math.toRadians(mRotation));			
		}
	}
	
	@Override
	public void hit(Object objHit) {
		retract();																				
	}
	
	private void retract(){
		if(!retracted){
			retracted = true;		
			// 50 ms per frame without looping; the listener swaps the connector when the animation
			// ends.
			super.animate(50, false, createAnimationListener());
			setRotationCenter(101, getHeight() / 2);
			
			playRetractFX();
		}
	}
	
	private void playRetractFX() {		
		final int soundIndex = mRandom.nextInt(2) + 1;
		final Sound fx = ResourceManager.getInstance().loadSound("mfx/ball_arrow/retract0" + soundIndex + ".mp3");
		ResourceManager.getInstance().playSound(fx);
	}
	
	/**
	 * Needs the connector registered by onShooting; releasing fixed rotation and registering a
	 * rotation-updating connector lets the body's physical spin show on the sprite.
	 */
	public void changePhysicsConnector(){
		final PhysicsWorld physicsWorld =  ((GameplayScene)GameSceneManager.getInstance().getCurrentScene()).getPhysicsWorld();
		
		physicsWorld.unregisterPhysicsConnector(arrowPhysicConnector);
		arrowBody.setFixedRotation(false);		
		
		arrowPhysicConnector = new PhysicsConnector(this, arrowBody, false, true);
		physicsWorld.registerPhysicsConnector(arrowPhysicConnector);
	}
	
	public IAnimationListener createAnimationListener(){
		return new IAnimationListener() {
			
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				changePhysicsConnector();
			}
		};
	}
}
