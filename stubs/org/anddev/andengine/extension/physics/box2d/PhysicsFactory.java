// Stands in for AndEngine's physics-box2d extension: PhysicsFactory, building real libgdx Box2D bodies.
package org.anddev.andengine.extension.physics.box2d;

import java.util.List;

import org.anddev.andengine.entity.shape.IShape;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

public class PhysicsFactory {
	/**
	 * Every conversion in this stub uses the default ratio; AndEngine's PhysicsFactory also has
	 * overloads that take a pixel-to-meter ratio.
	 */
	private static final float RATIO = PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
	// Squared edge length and doubled area (m, m^2) below which Box2D's polygon checks would abort.
	private static final float DEGENERATE_EPSILON = 2.5e-5f;

	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction, final boolean pSensor, final short pCategoryBits, final short pMaskBits, final short pGroupIndex) {
		final FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = pDensity;
		fixtureDef.restitution = pElasticity;
		fixtureDef.friction = pFriction;
		fixtureDef.isSensor = pSensor;
		fixtureDef.filter.categoryBits = pCategoryBits;
		fixtureDef.filter.maskBits = pMaskBits;
		fixtureDef.filter.groupIndex = pGroupIndex;
		return fixtureDef;
	}

	public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final IShape pShape, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final float[] center = pShape.getSceneCenterCoordinates();
		final Body body = createBody(pPhysicsWorld, center[0], center[1], pShape.getRotation(), pBodyType);
		final PolygonShape box = new PolygonShape();
		box.setAsBox(pShape.getWidthScaled() / 2 / RATIO, pShape.getHeightScaled() / 2 / RATIO);
		createFixture(body, box, pFixtureDef);
		return body;
	}

	public static Body createCircleBody(final PhysicsWorld pPhysicsWorld, final IShape pShape, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final float[] center = pShape.getSceneCenterCoordinates();
		return createCircleBody(pPhysicsWorld, center[0], center[1], pShape.getWidthScaled() / 2, pShape.getRotation(), pBodyType, pFixtureDef);
	}

	public static Body createCircleBody(final PhysicsWorld pPhysicsWorld, final float pCenterX, final float pCenterY, final float pRadius, final float pRotation, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final Body body = createBody(pPhysicsWorld, pCenterX, pCenterY, pRotation, pBodyType);
		final CircleShape circle = new CircleShape();
		circle.setRadius(pRadius / RATIO);
		createFixture(body, circle, pFixtureDef);
		return body;
	}

	public static Body createTrianglulatedBody(final PhysicsWorld pPhysicsWorld, final IShape pShape, final List<Vector2> pTriangleVertices, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final float[] center = pShape.getSceneCenterCoordinates();
		final Body body = createBody(pPhysicsWorld, center[0], center[1], 0, pBodyType);
		for(int i = 0; i + 2 < pTriangleVertices.size(); i += 3) {
			final Vector2 a = pTriangleVertices.get(i + 2);
			final Vector2 b = pTriangleVertices.get(i + 1);
			final Vector2 c = pTriangleVertices.get(i);
			// This stub skips triangles with a near-zero edge or area, and also ignores one or two
			// vertices left over at the end. AndEngine hands every vertex triple to Box2D and
			// reads past the end of the list when the count is not a multiple of three.
			if(a.dst2(b) < DEGENERATE_EPSILON || b.dst2(c) < DEGENERATE_EPSILON || c.dst2(a) < DEGENERATE_EPSILON
					|| Math.abs((b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x)) < DEGENERATE_EPSILON) {
				continue;
			}
			final PolygonShape triangle = new PolygonShape();
			triangle.set(new Vector2[] { a, b, c });
			createFixture(body, triangle, pFixtureDef);
		}
		return body;
	}

	private static Body createBody(final PhysicsWorld pPhysicsWorld, final float pCenterX, final float pCenterY, final float pRotation, final BodyType pBodyType) {
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = pBodyType;
		bodyDef.position.set(pCenterX / RATIO, pCenterY / RATIO);
		bodyDef.angle = pRotation * MathUtils.degreesToRadians;
		return pPhysicsWorld.createBody(bodyDef);
	}

	private static void createFixture(final Body pBody, final Shape pShape, final FixtureDef pFixtureDef) {
		pFixtureDef.shape = pShape;
		pBody.createFixture(pFixtureDef);
		pShape.dispose();
	}
}
