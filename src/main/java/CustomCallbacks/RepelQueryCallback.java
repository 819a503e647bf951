/*
 * Pushes bodies away from a centre during a Box2D area query, which calls reportFixture once for
 * each fixture overlapping the box. Each call skips arrows and bodies it has already seen, then
 * scales a unit push by how close the body's centre is to the stored centre. mPushed is never
 * cleared, so each query needs a new instance, or bodies pushed in an earlier query are skipped.
 */
package CustomCallbacks;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.lorrolix.bunnyshooter.customObjects.ArrowBody;

import java.util.HashSet;

/**
 * Pushes each body whose centre lies within the radius away from the centre, once per body, with
 * an impulse that falls off linearly to zero at the radius. It only applies impulses, so it may
 * run inside a contact callback.
 */
public class RepelQueryCallback implements QueryCallback {
	private final float mForce;
	private final float mRadius;
	private final Vector2 mCenter;
	private final HashSet<Body> mPushed = new HashSet<Body>();

	/**
	 * @param radius and center in metres; center is copied.
	 */
	public RepelQueryCallback(float force, float radius, Vector2 center) {
		mForce = force;
		mRadius = radius;
		mCenter = center.cpy();
	}

	@Override
	public boolean reportFixture(Fixture fixture) {
		final Body body = fixture.getBody();
		if (body.getUserData() instanceof ArrowBody || !mPushed.add(body))
			return true;
		// The push points from the centre towards the body, and its length before normalising is
		// the distance.
		final Vector2 impulse = body.getWorldCenter().cpy().sub(mCenter);
		final float distance = impulse.len();
		if (distance < mRadius) {
			// The magnitude falls off linearly, e.g. force 10, radius 4 and distance 1 give 10·(1
			// − 0.25) = 7.5.
			impulse.nor().scl(mForce * (1 - distance / mRadius));
			body.applyLinearImpulse(impulse, body.getWorldCenter(), true);
		}
		// Returning true keeps the query going over every fixture in the box.
		return true;
	}
}
