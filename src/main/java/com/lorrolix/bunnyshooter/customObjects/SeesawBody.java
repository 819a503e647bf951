/*
 * Builds a seesaw from a dynamic plank GameObject hinged to a static circular pivot body by a
 * revolute joint. The plank's sprite and body become this object's own, and both bodies carry this
 * object as user data. attachObject adds both sprites and ties each to its body. With pScale 1,
 * scaledHeight is 50: the plank centre sits at pY - 7.5, and the pivot has radius 17.5 px and
 * centre pY + 17.5. The joint anchor is shifted 17.5/32 m from the pivot centre, back to pY, the
 * pivot's top edge.
 */
package com.lorrolix.bunnyshooter.customObjects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.lorrolix.VectorUtils;
import com.lorrolix.bunnyshooter.GameObject;
import com.lorrolix.bunnyshooter.ResourceManager;
import com.lorrolix.bunnyshooter.scenes.GameplayScene;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class SeesawBody extends GameObject {

	static final float DEFAULT_WIDTH = 150;
	static final float DEFAULT_HEIGHT = 50;
	
	static final float BOARD_HEIGHT_DEFAULT_RATIO = 0.3f;

	public GameObject board;
	public Sprite pivot;
	public Body pivotBody;

	public SeesawBody(final float pX, final float pY, final float pAngle, float pScale) {

		TextureRegion texRegion = ResourceManager.getInstance().getTextureRegion("Plank");
		float scaledHeight = DEFAULT_HEIGHT * pScale;
		float boardWidth = DEFAULT_WIDTH;
		final float boardHeight = 15.000001f;
		// Negative, so halving it moves the plank to a smaller y than pY.
		float boardYOffset = - scaledHeight * BOARD_HEIGHT_DEFAULT_RATIO;

		board = new GameObject(pX, pY + boardYOffset / 2, boardWidth, boardHeight, pScale, pAngle, texRegion, BodyDef.BodyType.DynamicBody);
		
		mSprite = board.mSprite;
		mBody = board.mBody;		
		mBody.setUserData(this);

		final TextureRegion pivotTextRegion = ResourceManager.getInstance().getTextureRegion("Pivot");
		
		float pivotRadius = 0.7f * scaledHeight / 2;
		float pivotYOffset = 0.7f * scaledHeight / 2;

		pivot = new Sprite(pX - pivotTextRegion.getWidth() / 2 , pY + pivotYOffset - pivotTextRegion.getHeight() / 2 , pivotTextRegion);
		pivot.setScale(getSpriteScale() * pScale);

		pivotBody = PhysicsFactory.createCircleBody(mPhysicsWorld, pX , pY + pivotYOffset, pivotRadius, 0, BodyDef.BodyType.StaticBody, FIXTURE_DEF);
		pivotBody.setUserData(this);

		RevoluteJointDef jointDef = new RevoluteJointDef();

		Vector2 jointAnchor = pivotBody.getWorldCenter();
		// Shift of pivotYOffset in meters, bringing the hinge back to pY.
		jointAnchor = VectorUtils.add(jointAnchor, new Vector2(0, -0.7f * scaledHeight / 2 / 32f));

		jointDef.initialize(pivotBody, board.mBody, jointAnchor);

		mPhysicsWorld.createJoint(jointDef);
	}
	
	@Override
	public void attachObject(final GameplayScene pGameplayScene) {
		pGameplayScene.attachChild(mSprite);		
		pGameplayScene.attachChild(pivot);
		
		// The connectors copy body position and rotation onto the sprites each physics step.
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(mSprite, mBody, true, true));
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(pivot, pivotBody, true, true));		
	}

}
