/*
 * Builds a box-shaped physics object with an anvil sprite, centred on the given point and turned
 * by the given angle, then hands both to the inherited initBody.
 */
package com.lorrolix.bunnyshooter.customObjects;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.lorrolix.bunnyshooter.GameObject;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class AnvilBody extends GameObject {
	
	public AnvilBody(final float pX, final float pY, final float pSpriteScale, float rotation, final TextureRegion tr, final BodyDef.BodyType type) {
		
		final float _ANVIL_WIDTH = 70;
		final float _ANVIL_HEIGHT = 50;
		// Converts the centre point to a top-left corner; with pX 400 and scale 1 the box starts
		// at x 365 and spans 70 pixels.
		final float anvilX = pX - _ANVIL_WIDTH * pSpriteScale / 2;
		final float anvilY = pY - _ANVIL_HEIGHT * pSpriteScale / 2;
		mSprite = new Sprite(anvilX, anvilY, tr);
		adjustSpriteScale(1.093f * pSpriteScale);
		final Rectangle anvilSurface = new Rectangle(anvilX, anvilY, _ANVIL_WIDTH * pSpriteScale, _ANVIL_HEIGHT * pSpriteScale);
		
		FIXTURE_DEF.filter.groupIndex = 0;
		mBody = PhysicsFactory.createBoxBody(mPhysicsWorld, anvilSurface, type, FIXTURE_DEF);
				
		mSprite.setRotation(rotation);
		// The sprite takes degrees while Box2D takes radians, so the same angle is converted for
		// the body.
		mBody.setTransform(mBody.getPosition(), (float) Math.toRadians(rotation));
		
		super.initBody();
	}	
}
