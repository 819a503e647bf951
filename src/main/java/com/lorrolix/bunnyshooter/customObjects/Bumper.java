/*
 * Builds a dynamic bumper with two box fixtures on one body and plays a short squash animation
 * when a bumpable object touches it. The constructor borrows the shared FIXTURE_DEF to make a
 * dense base box, then a thinner, fully elastic, frictionless box offset to the opposite side.
 */
package com.lorrolix.bunnyshooter.customObjects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.lorrolix.bunnyshooter.GameObject;
import com.lorrolix.bunnyshooter.ObjectType;
import com.lorrolix.bunnyshooter.scenes.GameSceneManager;
import com.lorrolix.bunnyshooter.scenes.GameplayScene;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Bumper extends GameObject
{	
	public Bumper(int x, int y, TiledTextureRegion tr, float angle, float zoom)
	{	
		mSprite = new AnimatedSprite(x-tr.getTileWidth()/2, y-tr.getTileHeight()/2, tr);
        adjustSpriteScale(zoom); 
        
		BodyDef bodyDef = new BodyDef();
		// Pixels are divided by 32 to give world units, while the sprite uses its top-left corner,
		// offset by half a tile.
		bodyDef.position.x = x/32f;
		bodyDef.position.y = y/32f;
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.angle = (float)Math.toRadians(angle);
		bodyDef.linearDamping = 0.05f;
		bodyDef.angularDamping = 0.1f;
		PolygonShape bodyShape = new PolygonShape();
		
		mBody = ((GameplayScene)GameSceneManager.getInstance().getCurrentScene()).getPhysicsWorld().createBody(bodyDef);
	
		// FIXTURE_DEF is shared static state. Its shape is restored at the end, but the density,
		// restitution and friction set here stay changed.
		Shape oldShape = GameObject.FIXTURE_DEF.shape;
		
		float xscale = 105*zoom;
		float yscale = 35*zoom;
		GameObject.FIXTURE_DEF.density = 12f;
		// At zoom 1, xscale 105 and yscale 35 give half-sizes of about 1.559 by 0.4375 units,
		// centered 0.219 units toward larger y.
		bodyShape.setAsBox(0.95f*xscale/32f/2, 0.8f*yscale/32f/2,new Vector2(0,0.2f*yscale/32f), 0);
		GameObject.FIXTURE_DEF.shape = bodyShape;
        mBody.createFixture(GameObject.FIXTURE_DEF);
        
        
        GameObject.FIXTURE_DEF.restitution = 1f; 
       	GameObject.FIXTURE_DEF.friction = 0;
        // Box2D copies the shape into each fixture, so resizing and then disposing bodyShape
        // leaves both fixtures intact; density is still 12 for this one.
        bodyShape.setAsBox(0.9f*xscale/32f/2, 0.45f*yscale/32f/2,new Vector2(0,-yscale*0.2f/32f), 0);
        GameObject.FIXTURE_DEF.shape = bodyShape;
        mBody.createFixture(GameObject.FIXTURE_DEF);
        bodyShape.dispose();
        
        GameObject.FIXTURE_DEF.shape = oldShape;
          
	}
	
    public void boing(Object obj)
	{	
    	if (isBumpable(obj))
    	{
    		AnimatedSprite animSprite = (AnimatedSprite)mSprite;
    		final long[] PLAYER_ANIMATE = new long[] { 60,60,60,60,60,60 };
    	    animSprite.animate(PLAYER_ANIMATE,new int[]{0,1,2,3,4,0},0);
    		playBoingSFX();
    	}
	}
    
    private void playBoingSFX()
    {
    }
    
    private boolean isBumpable(Object obj)
	{
		// The null-type test comes before the PLATAFORM comparison, so short-circuiting keeps
		// equals from running on a null type; user data that is not a GameObject or a String
		// counts as bumpable.
		return obj!=null && (!(obj instanceof GameObject) || ((GameObject)obj).mObjectType != null)
			&& !(obj instanceof PolygonBody) && !(obj instanceof String) && !(obj instanceof BunnyBody.BunnySensorBody)
			&& !(obj instanceof BreakableBody)
				&& !(obj instanceof GameObject && ((GameObject)obj).mObjectType.equals(ObjectType.PLATAFORM));
	}
}
