/*
 * Builds a bunny hanging from a balloon as two bodies welded at the bunny's center and shows the
 * balloon's sprite as its own. While the bunny is built, the shared FIXTURE_DEF holds density 4
 * and restitution 0.1; it then holds density 10 for the balloon and keeps those values afterward.
 */
package com.lorrolix.bunnyshooter.customObjects;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.lorrolix.bunnyshooter.GameObject;
import com.lorrolix.bunnyshooter.ObjectType;
import com.lorrolix.bunnyshooter.ResourceManager;
import com.lorrolix.bunnyshooter.scenes.GameplayScene;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class BunnyBalloonBody extends GameObject
{
	private BunnyBody bunny;
	private BalloonBody balloon;
	
	public BunnyBalloonBody(float x, float y, float zoom, TiledTextureRegion tr, BodyDef.BodyType type, float bunnyAngle)
	{ 
		setObjectType(ObjectType.BUNNYBALLOON);
		
		FIXTURE_DEF.density = 4;
		FIXTURE_DEF.restitution = 0.1f;
		bunny = new BunnyBody( x - 23*zoom, y + 30*zoom, zoom, ResourceManager.getInstance().getTiledTextureRegion("BunnyBalloonIdleAnim_Blink"), type, true, bunnyAngle);
		bunny.setObjectType(ObjectType.BUNNY);
		((AnimatedSprite)bunny.mSprite).stopAnimation();
		bunny.mAttachBalloon = true;
		
		FIXTURE_DEF.density = 10;
		balloon = new BalloonBody( x, y - 50*zoom, zoom, tr, type, bunnyAngle);
		balloon.equilibriumHeight =y-550;
		balloon.setObjectType(ObjectType.BALLOON);
		balloon.setBunnyAttached(bunny);
		((AnimatedSprite)balloon.mSprite).stopAnimation();
		
		mSprite = balloon.mSprite;
		
		WeldJointDef wjd = new WeldJointDef();
		wjd.initialize(bunny.mBody, balloon.mBody, bunny.mBody.getWorldCenter());
		mPhysicsWorld.createJoint(wjd);
		
		// From here each sprite follows its body, but neither appears until attachObject adds them
		// to a scene.
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(bunny.mSprite, bunny.mBody, true, true));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(balloon.mSprite, balloon.mBody, true, true));
	}
	
	@Override
	public void attachObject(GameplayScene scene)
	{
		scene.attachChild(bunny.mSprite);
		bunny.mSprite.setZIndex(1);
		// User data points at each part, not at this wrapper, so contact handling sees a bunny or
		// a balloon.
		bunny.mBody.setUserData(bunny);
		
		scene.attachChild(balloon.mSprite);
		balloon.mBody.setUserData(balloon);
	}
}
