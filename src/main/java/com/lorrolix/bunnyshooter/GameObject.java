/*
 * Pairs a sprite with a Box2D box body built from the same centred rectangle and stores the object
 * as the body's user data, so contact callbacks can tell what they hit. The static init must run
 * first with the physics world and height, because each constructor creates its body in that
 * shared world. attachObject then adds the sprite to a scene and links it to the body so the
 * sprite follows the simulation. The textured constructor stretches the sprite to the given size,
 * while the tiled ones animate it and scale it by screen width.
 */
package com.lorrolix.bunnyshooter;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.lorrolix.bunnyshooter.scenes.GameSceneManager;
import com.lorrolix.bunnyshooter.scenes.GameplayScene;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class GameObject {
	public static PhysicsWorld mPhysicsWorld;
	public static float mHeight;
	
	public final static short CATEGORYBIT_DEFAULT = 1;
	/**
	 * Mask 3 lets default fixtures collide with fixtures in categories 1 and 2.
	 */
	public final static short MASKBITS_DEFAULT = 3;	
	/**
	 * Density 3, friction 0.5, restitution 0.3, not a sensor, group 0; this one definition is
	 * shared by the body made in each constructor.
	 */
	protected final static FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(3.0f, 0.5f, 0.3f, false, CATEGORYBIT_DEFAULT, MASKBITS_DEFAULT, (short)0);
	
	public Body mBody;
	public Shape mSprite;
	
	public ObjectType mObjectType;
	
	protected GameObject() {
		
	}
	
	protected void initBody() {
		// Light damping makes free bodies slowly lose spin and drift, and allowing sleep lets
		// Box2D stop simulating bodies that have come to rest.
		this.mBody.setAngularDamping(1/10f);
		this.mBody.setLinearDamping(1/20f);
		this.mBody.setSleepingAllowed(true);
		this.mBody.setAwake(true);
		this.mBody.setActive(true);
	}
	
	/**
	 * @param w the object's width
	 * @param h the object's height
	 * @param rotation in degrees
	 */
	public GameObject(final float x, final float y, final float w, final float h, final float zoom, 
			final float rotation,
			final TextureRegion tr,
			final BodyDef.BodyType type) {
		// x and y are the centre, so the top-left corner is shifted back by half the scaled size;
		// for example x=100, w=40, zoom=1.5 gives sx=70.
		float sx, sy;
		
		if (tr==ResourceManager.getInstance().getTextureRegion("GroundW1") && tr==ResourceManager.getInstance().getTextureRegion("GroundW2")) {			
			// ground texture is not stretched
			sx = x - w * zoom / 2;
			sy = y - h * zoom / 2;
			this.mSprite = new Sprite(sx, sy, tr);
		} else {
			sx = x - w * zoom / 2;
			sy = y - h * zoom / 2;
			this.mSprite = new Sprite(sx,sy,tr);
			// The scale makes the drawn size match the body; for example a 64-pixel-wide region
			// with w=32 and zoom=2 gets scale 1.
			this.mSprite.setScaleX(w * zoom / tr.getWidth());
			this.mSprite.setScaleY(h * zoom / tr.getHeight());
		}
		
		final Rectangle shape = new Rectangle(sx, sy, w * zoom, h * zoom);
		this.mBody = PhysicsFactory.createBoxBody(GameObject.mPhysicsWorld, shape, type, FIXTURE_DEF);
		mBody.setUserData(this);
		this.initBody();
		// Rotation arrives in degrees and is set after creation in radians, keeping the body's
		// current position.
		mBody.setTransform(mBody.getPosition(), (float)Math.toRadians(rotation));
	}
	
	protected GameObject(final float x, final float y, final float w, final float h, final float zoom,
				final float rotation,
				final TiledTextureRegion tr,
				final BodyDef.BodyType type) {
		final float sx = x - w * zoom / 2;
		final float sy = y - h * zoom / 2;
		
		this.mSprite = new AnimatedSprite(sx,sy,tr);
		
		// Sprite scale depends on screen width, but the box below uses only w*zoom and h*zoom, so
		// the drawn size can differ from the physical size.
		adjustSpriteScale(zoom);
		//indicate physical size to GameObject's fixture
		final Rectangle shape = new Rectangle(sx, sy, w * zoom, h * zoom );
		((AnimatedSprite)this.mSprite).animate(200);
		this.mBody = PhysicsFactory.createBoxBody(GameObject.mPhysicsWorld, shape,type, FIXTURE_DEF);
		this.mBody.setUserData(this);
		this.initBody();
	}
	
	protected GameObject(final float x, final float y, final float w, final float h, final float zoom,
			final TiledTextureRegion tr,
			final BodyDef.BodyType type) {

		final float sx = x - w * zoom / 2;
		final float sy = y - h * zoom / 2;
		
		this.mSprite = new AnimatedSprite(sx,sy,tr);
		adjustSpriteScale(zoom);
		final Rectangle shape = new Rectangle(sx, sy, w * zoom, h * zoom );
		((AnimatedSprite)this.mSprite).animate(200);
		this.mBody = PhysicsFactory.createBoxBody(GameObject.mPhysicsWorld, shape,type, FIXTURE_DEF);
		this.mBody.setUserData(this);
		this.initBody();
	}

	public static void init(final PhysicsWorld physicsWorld, final float height) {
		GameObject.mPhysicsWorld = physicsWorld;
		mHeight = height;
	}
	
	public void attachObject(final GameplayScene baseScene) {
		baseScene.attachChild(this.mSprite);
		// Both flags make the connector copy the body's position and rotation to the sprite.
		GameObject.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(this.mSprite,this.mBody,true,true));
		mBody.setUserData(this);
	}
	
	public GameObject setObjectType(final ObjectType objectType) {
		this.mObjectType = objectType;
		return this;
	}
	
	protected void adjustSpriteScale(final float zoom) {
		// For example, zoom 0.5 on a narrow screen gives scale 1.
		this.mSprite.setScale(GameObject.getSpriteScale() * zoom);
	}
	
	public static float getSpriteScale() {
		// The display is queried on every call; screens at most Defines.resolutionThreshold wide
		// get a scale of 2.
		Display display = ((WindowManager) GameSceneManager.getInstance().getBaseGame().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth();
		if (width <= Defines.resolutionThreshold) {
			// narrow screens get doubled sprites
			return 2;
		}

		return 1;
	}
}
