/*
 * Turns an arrow into a bomb: on a hit it replaces its own sprite with a one-shot explosion sprite
 * and pushes nearby bodies away with a repel query. It then queues a physics-thread callback that
 * plays a random blast sound and freezes its body. hit drives the whole sequence, and world units
 * convert to pixels by a factor of 32.
 */
package com.lorrolix.bunnyshooter.customObjects;

import CustomCallbacks.RepelQueryCallback;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.lorrolix.VectorUtils;
import com.lorrolix.bunnyshooter.GameObject;
import com.lorrolix.bunnyshooter.ResourceManager;
import com.lorrolix.bunnyshooter.scenes.GameSceneManager;
import com.lorrolix.bunnyshooter.scenes.GameplayScene;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class BombArrow extends ArrowBody
{
	private static final float BOMB_ARROW_FORCE = 350;
	private static final float BOMB_ARROW_RADIUS = 80;
	
	/**
	 * Density 7.29, elasticity 1, friction 0.3, not a sensor; in Box2D, fixtures that share a
	 * negative group index never collide, so bomb arrows pass through one another.
	 */
	private static final FixtureDef BOMB_ARROW_FIX = PhysicsFactory.createFixtureDef(7.29f, 1f, 0.3f, false, CATEGORYBIT_ARROW, ARROW_CONTACT_FILTER, (short)-1);
	
    private boolean exploded;
    
    public BombArrow( float pX, float pY, TiledTextureRegion pTextureRegion)
    {
    	super(pX, pY, pTextureRegion);
    	animate(100);
    	exploded = false;
    }
    
    @Override
	protected void createArrowBody(float pX, float pY)
	{
    	final Rectangle arrowHead = new Rectangle(pX, pY, 12, 12);
    	arrowBody = PhysicsFactory.createCircleBody(((GameplayScene)GameSceneManager.getInstance().getCurrentScene()).getPhysicsWorld(), arrowHead, BodyDef.BodyType.DynamicBody, BOMB_ARROW_FIX);
        arrowBody.setLinearDamping(0);
        arrowBody.setFixedRotation(true);
	}

	public void explode()
    {
    	if (exploded==false)
    	{
    		exploded=true;
    		
    		playExplodeAnimation();
    	    physicsExplosion();
    	}
    }
        
    private void physicsExplosion()
    {
    	PhysicsWorld physicsWorld = ((GameplayScene)GameSceneManager.getInstance().getCurrentScene()).getPhysicsWorld();
    	
        // This will pass all nearby objects that should be affected by this explosion.
    	Vector2 thisCenter = arrowBody.getWorldCenter();
        float bombForce = BOMB_ARROW_FORCE;
        float bombRadius = BOMB_ARROW_RADIUS;
        // Radius 80 pixels becomes 80/32 = 2.5 world units, and the query box reaches 2.5 units on
        // each side of the center, a 5 by 5 square; the force stays a flat 350, not scaled by
        // mass.
        final RepelQueryCallback callback = new RepelQueryCallback(bombForce,bombRadius/32,thisCenter);
        physicsWorld.QueryAABB(callback, thisCenter.x-bombRadius/32,thisCenter.y-bombRadius/32,thisCenter.x+bombRadius/32,thisCenter.y+bombRadius/32);
    }
    
    private void destroyBody()
    {
    	if(arrowBody != null)
    	{
    		arrowBody.setType(BodyDef.BodyType.StaticBody);
    		arrowBody.setActive(false); // stop any further collisions
    	}
    }
    
    private void playExplodeAnimation()
    {
    	AnimatedSprite explodeAnimation = new AnimatedSprite(0,0,ResourceManager.getInstance().getTiledTextureRegion("BombBoom"));
        // The world center is in world units, so times 32 gives pixels; half the sprite's size is
        // then subtracted to center it on the head.
        final Vector2 position = VectorUtils.mul(arrowBody.getWorldCenter(), 32);
        explodeAnimation.setPosition(position.x-explodeAnimation.getWidth()/2, position.y-explodeAnimation.getHeight()/2);
        explodeAnimation.animate(200, false);
        explodeAnimation.setScale(GameObject.getSpriteScale());
        GameSceneManager.getInstance().getCurrentScene().attachChild(explodeAnimation);
        detachSelf();
    }
    
    public void playExplosionFX()
    {
    	// nextInt(3)+1 is 1, 2 or 3, so one of three sounds is picked, such as bomb_explosion_02.
    	int soundChoice = mRandom.nextInt(3)+1;
		Sound bomb_SFX = ResourceManager.getInstance().getSound("bomb_explosion_0"+soundChoice);
		ResourceManager.getInstance().playSound(bomb_SFX);
    }
    
    @Override
	public void hit(Object objHit)
	{
    	isFlying = false;
		stuck = true;
		// explode is guarded by exploded, but the callback below is queued on every call to hit.
		explode();
		((GameplayScene)GameSceneManager.getInstance().getCurrentScene()).runOnPhysicsThread(createExplosionCallback());
	}
    
	private Runnable createExplosionCallback()
	{
		return new Runnable()
		{
			@Override
			public void run()
			{
				if (arrowBody != null)
	        	{	            	
					// The sprite's rotation in degrees is negated and converted to radians, so 90
					// becomes about -1.571, and the body takes that angle before it is frozen.
					float radianBodyAngle = (float)-Math.toRadians(getRotation());
					
					arrowBody.setTransform(arrowBody.getPosition(), radianBodyAngle);
					arrowBody.setAngularVelocity(0);
					arrowBody.setFixedRotation(false);
	        	}
				
				playExplosionFX();
				destroyBody();   
			}
		};
	}
}
