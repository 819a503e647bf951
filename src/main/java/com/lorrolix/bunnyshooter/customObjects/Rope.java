/*
 * Links two game objects with a Box2D rope joint and draws the link as a VRope chain of sprites
 * that is stepped each frame. While whole, the rope keeps one static sensor body over every fourth
 * sprite so that contact handling can pick a segment through markToCut, and it also cuts itself
 * when either end body goes inactive. A cut is deferred to the next onUpdate, which splits the
 * chain at the marked sensor into two VRopes hanging from two new loose-end bodies, each with its
 * own rope joint, and fades all sprites. When a fade finishes, the next update removes both
 * halves, their joints and the loose ends, then unregisters the handler. attachObject must run
 * before updates reach a cut, because it sets mScene and builds the sensors.
 */
package com.lorrolix.bunnyshooter.customObjects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;
import com.lorrolix.VRope.VPoint;
import com.lorrolix.VRope.VRope;
import com.lorrolix.VRope.VStick;
import com.lorrolix.VectorUtils;
import com.lorrolix.bunnyshooter.BunnyShooterActivity;
import com.lorrolix.bunnyshooter.GameObject;
import com.lorrolix.bunnyshooter.ResourceManager;
import com.lorrolix.bunnyshooter.Util;
import com.lorrolix.bunnyshooter.scenes.GameSceneManager;
import com.lorrolix.bunnyshooter.scenes.GameplayScene;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.ColorModifier;
import org.anddev.andengine.entity.modifier.FadeOutModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Rope extends GameObject implements IUpdateHandler, IModifier.IModifierListener<IEntity> {

	/**
	 * Before a cut this spans A to B; after it, only the half from A to fakeBodyA, or null if that
	 * half could not be built.
	 */
	VRope vrope;
	/**
	 * Half from fakeBodyB to B, set only by cut.
	 */
	VRope secondVrope;
	GameObject mObjectA;
	GameObject mObjectB;
	GameplayScene mScene;

	Joint mJoint;
	Joint secondJoint;

	// SENSORS SHIT
	List<Body> sensors;
	/**
	 * Sensor body at which cut splits the chain, set by markToCut or handleDestroyedBodies.
	 */
	Body segmentToCut;

	/**
	 * Request flag that the next onUpdate consumes and clears.
	 */
	boolean shouldCut = false;
	/**
	 * Once true the sensors are destroyed, so they are no longer repositioned.
	 */
	boolean cut = false;
	
	/**
	 * Dynamic loose-end bodies made by cut; while both are null the rope is still whole.
	 */
	Body fakeBodyA;
	Body fakeBodyB;

	private boolean shouldKillAllRopes;

	private Random mRandom;
	
	/**
	 * The joint is created before the level check, so in that special case the objects stay linked
	 * but get no VRope, sensors or update handler.
	 */
	@SuppressWarnings("deprecation")
	public Rope(GameObject pObjectA, GameObject pObjectB) {

		this.mObjectA = pObjectA;
		this.mObjectB = pObjectB;

		//create the basic joint
		RopeJointDef jointDef = createJointDef(mObjectA.mBody, mObjectB.mBody);
		mJoint = mPhysicsWorld.createJoint(jointDef);
		
		//horrible patch : 
		if (BunnyShooterActivity.menuWorld == 1 && GameSceneManager.getInstance().getCurrentScene().getLevel() == 38 && (pObjectA instanceof BreakableBody || pObjectB instanceof BreakableBody)) return;
		//end horrible patch

		//create the vrope from the raw jointDef
		TextureRegion ropeTexRegion = ResourceManager.getInstance().getTextureRegion("Rope");

		this.vrope = new VRope( jointDef.bodyA, jointDef.bodyB, ropeTexRegion);

		GameSceneManager.getInstance().getCurrentScene().registerUpdateHandler(this);

		this.sensors = new ArrayList<Body>();

		mRandom = new Random(System.currentTimeMillis());
	}

	/**
	 * Anchors sit at the body origins and maxLength is their current distance, so the rope starts
	 * taut and only stops them moving farther apart: positions (0,0) and (3,4) give maxLength 5.
	 * collideConnected keeps the two joined bodies colliding with each other.
	 */
	private RopeJointDef createJointDef(Body bodyA, Body bodyB) {
		RopeJointDef jointDef = new RopeJointDef();
		jointDef.bodyA = bodyA;
		jointDef.bodyB = bodyB;

		jointDef.localAnchorA.set(0,0);
		jointDef.localAnchorB.set(0,0);

		// this is the distance between the attach points.
		jointDef.maxLength = VectorUtils.sub(jointDef.bodyA.getPosition(), jointDef.bodyB.getPosition()).len();
		jointDef.collideConnected = true;

		Util.Log("maxlen:"+jointDef.maxLength);
		return jointDef;

	}

	/**
	 * Places one static sensor at every fourth sprite: 10 sprites give sensors at 0, 4 and 8, so 3
	 * sensors. Each box is four segments tall plus 5%, so neighbouring boxes overlap and leave no
	 * gaps. Pixel values are divided by 32 to get meters.
	 */
	private void createPhysicsSensors(GameplayScene pScene) {

		//Create the physics objects from the vpoints.
		BodyDef bodydef = new BodyDef();
		bodydef.type = BodyDef.BodyType.StaticBody;

		int inc = 2*2; // should maybe been vpoints.size()/res.size()
		FixtureDef fixturedef;
		for(int i=0;i<vrope.getRopeSprites().size(); i+=inc) {

			inc = 2*2;
			Sprite seg = vrope.getRopeSprites().get(i);

			bodydef.angle = (float) Math.toRadians(seg.getRotation());

			Vector2 p = new Vector2(seg.getX(), seg.getY()); 
			p.scl(0.03125f);

			bodydef.position.set(p);

			float segheight = (float)(inc* seg.getHeight() * 1.05);

			PolygonShape shape = new PolygonShape();

			shape.setAsBox ((seg.getWidth() * GameObject.getSpriteScale() /2 ) / 32, 
					(GameObject.getSpriteScale() * segheight /2) / 32);

			fixturedef = new FixtureDef();

			fixturedef.shape = shape;
			fixturedef.isSensor = true;

			Body b = pScene.getPhysicsWorld().createBody(bodydef);

			b.createFixture(fixturedef);
			shape.dispose();
			// Lets whoever touches a sensor get back to this rope.
			b.setUserData(this);
			sensors.add(b);

		}

	}

	@Override
	public void attachObject(final GameplayScene pGameplayScene) {

		// Only when a VRope exists; z-index -1 plus sortChildren draws the rope behind other
		// children.
		if (vrope != null) {

			for(Sprite seg : vrope.getRopeSprites()) {
				seg.setZIndex(-1);
				seg.setScale(getSpriteScale()); 
				pGameplayScene.attachChild(seg);
			}

			pGameplayScene.sortChildren();

			// Sensors are built from the attached sprites' positions, so this must follow the
			// loop.
			createPhysicsSensors(pGameplayScene);

			mScene = pGameplayScene;
		}

	}

	/**
	 * Checks the ends first so that an inactive end is cut in this same update; otherwise it
	 * either cuts, tears everything down after a fade, or just steps the live ropes.
	 */
	@Override
	public void onUpdate(float pSecondsElapsed) {

		handleDestroyedBodies();

		if (shouldCut) {
			cut();
			shouldCut = false;

		} else if (shouldKillAllRopes) {

			if (this.mJoint != null) {
				mScene.getPhysicsWorld().destroyJoint(this.mJoint);
				this.mJoint = null;
			}

			if (this.secondJoint != null) {
				mScene.getPhysicsWorld().destroyJoint(this.secondJoint);
				this.secondJoint = null;
			}

			if (this.vrope != null) {
				for (Sprite seg : this.vrope.getRopeSprites()) {
					removeRopeSprite(seg);
				}
			}

			if (this.secondVrope != null) {
				for (Sprite seg : this.secondVrope.getRopeSprites()) {
					removeRopeSprite(seg);
				}
			}

			this.vrope = null;
			this.secondVrope = null;

			// The loose ends go too, and this rope needs no more updates.
			mScene.getPhysicsWorld().destroyBody(fakeBodyA);
			mScene.getPhysicsWorld().destroyBody(fakeBodyB);
			mScene.unregisterUpdateHandler(this);

		} else {

			if (this.vrope != null)
				updateVRope(pSecondsElapsed, this.vrope);

			if (this.secondVrope != null) 
				updateVRope(pSecondsElapsed, this.secondVrope);

		}

		//kick off the sensors to the corrent positions
		if(!cut) updateSensorsPositions();

	}

	/**
	 * Runs only before any cut. If both ends are inactive, the last sensor wins because it is
	 * assigned last.
	 */
	private void handleDestroyedBodies() {

		if (fakeBodyA == null && fakeBodyB == null ) {
			if (!mObjectA.mBody.isActive()) {
				shouldCut = true;
				segmentToCut = sensors.get(0);
			}

			if (!mObjectB.mBody.isActive()) {
				shouldCut = true;
				segmentToCut = sensors.get(sensors.size() - 1);
			}
			
		}
	}

	private void updateVRope(float pSecondsElapsed, VRope vrope) {
		vrope.update(pSecondsElapsed);
		vrope.updateSprites();
	}

	private void removeRopeSprite(Sprite seg) {
		seg.detachSelf();
	}

	/**
	 * Sensor i follows sprite i*4, the same stride used at creation, using the sprite centre
	 * converted to meters.
	 */
	private void updateSensorsPositions() {

		for (int i = 0; i < sensors.size(); i ++) {
			Sprite s = this.vrope.getRopeSprites().get(i*4);

			Body b = sensors.get(i);

			Vector2 pos = new Vector2 (s.getX() + s.getWidth() / 2f, s.getY() + s.getHeight() / 2f );
			pos.scl(0.03125f);
			float angle = (float) Math.toRadians(s.getRotation());

			b.setTransform(pos, angle);

			b.setLinearVelocity(new Vector2(0,0));
		}

	}

	@Override
	public void reset() {
	}

	/**
	 * Only records the target; the split happens on the next onUpdate.
	 */
	public void markToCut(Body b) {
		segmentToCut = b;
		shouldCut = true;
	}


	public void cut() {

		// Sensor group i owns points, sticks and sprites 4i to 4i+3. Once the group of the marked
		// sensor is added, the lists switch, so that group ends the first half. With 3 sensors and
		// the cut at sensor 1, points 0–7 go first and 8–11 second.
		if (sensors.size() == 0) return;

		PhysicsWorld pw = mScene.getPhysicsWorld();

		ArrayList<VPoint> points = new ArrayList<VPoint>();
		ArrayList<VPoint> points2 = new ArrayList<VPoint>();
		ArrayList<VPoint> whichPoints = points;

		ArrayList <VStick>  sticks = new ArrayList<VStick>();
		ArrayList <VStick>  sticks2 = new ArrayList<VStick>();
		ArrayList <VStick>  whichSticks = sticks;

		ArrayList <Sprite>  spriteseg = new ArrayList<Sprite>();
		ArrayList <Sprite>  spriteseg2 = new ArrayList<Sprite>();
		ArrayList <Sprite>  whichSpriteseg = spriteseg;

		FadeOutModifier m = new FadeOutModifier(0.6f);
		
		ColorModifier cmod = new ColorModifier(0.6f,1,0,1,0,1,0);

		for(int i=0; i<sensors.size();i++) {
			for(int j=i*4; j<i*4+4 && j< vrope.getvPoints().size();j++) {
				whichPoints.add(vrope.getvPoints().get(j));
				// Sprites and sticks are taken only while j is below the stick count, since a
				// chain has one fewer stick than points.
				if (j < vrope.getvSticks().size()) {
					whichSpriteseg.add(vrope.getRopeSprites().get(j));
					FadeOutModifier fade = m.deepCopy();
					fade.addModifierListener(this);
					vrope.getRopeSprites().get(j).registerEntityModifier(fade);
					vrope.getRopeSprites().get(j).registerEntityModifier(cmod.deepCopy());
					whichSticks.add(vrope.getvSticks().get(j));
				}
			}
			Body b = sensors.get(i);

			if (b.equals(segmentToCut)) {
				whichPoints = points2;
				whichSpriteseg = spriteseg2;
				whichSticks = sticks2;
			}
		}


		// The first half also ends on the second half's first point.
		if (points2.size() >0) points.add(points2.get(0));
		// The original joint goes before the two half-joints are made.
		pw.destroyJoint(mJoint);


		// Both loose ends start at the cut sensor's pose, the second offset 0.3 m along y.
		BodyDef bodydef = new BodyDef();
		bodydef.type = BodyDef.BodyType.DynamicBody;
		bodydef.angle = segmentToCut.getAngle();

		bodydef.position.set(segmentToCut.getPosition());

		PolygonShape shape = new PolygonShape();

		Sprite seg = vrope.getRopeSprites().get(0);

		shape.setAsBox ((seg.getWidth() /2 ) / 32, 
				(seg.getWidth() /2) / 32);

		fakeBodyA = mScene.getPhysicsWorld().createBody(bodydef);

		bodydef.position.add(0, 0.3f);

		fakeBodyB =  mScene.getPhysicsWorld().createBody(bodydef);
		shape.dispose();

		// remove old rope
		for(Sprite eseg : vrope.getRopeSprites()) {
			eseg.detachSelf();
		}

		// If a half cannot be built it becomes null and its sprites are detached. Joints are then
		// made only for halves that exist.
		try {

			vrope = new VRope( mObjectA.mBody, fakeBodyA, spriteseg, points, sticks);
			
			for(Sprite eseg : vrope.getRopeSprites()) {
				mScene.attachChild(eseg);
			}
		
		} catch(Exception e) {
			
			vrope = null;
			for(Sprite eseg : spriteseg) {
				eseg.detachSelf();
			}

		}

		try {
			secondVrope = new VRope( fakeBodyB, mObjectB.mBody, spriteseg2, points2, sticks2);

			for(Sprite eseg : secondVrope.getRopeSprites()) {
				mScene.attachChild(eseg);
			}
		
		} catch (Exception e) {
			
			secondVrope = null;
			for(Sprite eseg : spriteseg2) {
				eseg.detachSelf();
			}
			
		}

		if (vrope != null) {
			RopeJointDef jointDef = createJointDef(mObjectA.mBody, fakeBodyA);
			mJoint = mPhysicsWorld.createJoint(jointDef);
		}
		
		if (secondVrope != null) {
			RopeJointDef jointDef = createJointDef(fakeBodyB, mObjectB.mBody);
			secondJoint = mPhysicsWorld.createJoint(jointDef);
		}
		
		// delete the old sensors
		for(Body b : sensors) {
			pw.destroyBody(b);
		}

		sensors.clear();
		sensors = null;

		cut = true;

		playCutRopeFX();

	}
	
	// FX

	public void playCutRopeFX() {

		// rand is 1 or 2, picking one of two sound names.
		int rand = mRandom.nextInt(2) + 1;
		Sound sound = ResourceManager.getInstance().getSound("arrow_hit_rope_0"+rand);
		ResourceManager.getInstance().playSound(sound);
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		// Any finished fade removes both halves, their joints and the loose ends on the next
		// update.
		shouldKillAllRopes = true;
		
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		
	}


}
