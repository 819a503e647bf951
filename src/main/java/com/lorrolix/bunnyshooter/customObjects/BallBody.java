/*
 * Builds a circular physics ball centred on the given point, placing its sprite's top-left from
 * the texture size and setting density 5.5 on the inherited fixture definition before the body is
 * created.
 */
package com.lorrolix.bunnyshooter.customObjects;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.lorrolix.bunnyshooter.GameObject;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class BallBody extends GameObject {
	private static final int _BALL_SIZE = 60;
	
	public BallBody(final float pX, final float pY, final float pSpriteScale, final TextureRegion tr, final BodyDef.BodyType type) {
		mSprite = new Sprite(pX - tr.getWidth() / 2, pY - tr.getHeight() / 2, tr);		
		adjustSpriteScale(1.016949f * pSpriteScale);
		FIXTURE_DEF.density = 5.5f;
		// Radius is half of 60 times the scale, so scale 1 gives 30 pixels.
		mBody = PhysicsFactory.createCircleBody(mPhysicsWorld, pX , pY , _BALL_SIZE * pSpriteScale / 2, 0, type, FIXTURE_DEF);	
		
		super.initBody();
	}
}
