/*
 * Checks a RepelQueryCallback run through World.QueryAABB on a world with no gravity. Each body's
 * velocity right after the query shows the impulse it received, without any world step.
 */
package CustomCallbacks;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.World;

public class RepelQueryCallbackTest {

	private static Body body(World world, float x, int fixtures) {
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.DynamicBody;
		def.position.set(x, 0);
		Body body = world.createBody(def);
		CircleShape circle = new CircleShape();
		circle.setRadius(0.1f);
		// The density is split across the fixtures, so the two-fixture body has the same mass as
		// the others. Its velocity then shows whether it was pushed once or once per fixture.
		for (int i = 0; i < fixtures; i++)
			body.createFixture(circle, 1f / fixtures);
		circle.dispose();
		return body;
	}

	@Test
	public void pushesEachBodyInTheRadiusAwayOnceWeakerFarther() {
		World world = new World(new Vector2(), true);
		Body twoFixtures = body(world, 1, 2), left = body(world, -1, 1), far = body(world, -1.5f, 1), outside = body(world, 3, 1);
		Vector2 centre = new Vector2(0, 0);
		world.QueryAABB(new RepelQueryCallback(10, 2, centre), -4, -4, 4, 4);
		float mass = left.getMass();
		assertEquals(mass, twoFixtures.getMass(), 1e-6f);
		assertEquals(5 / mass, twoFixtures.getLinearVelocity().x, 1e-4f);
		assertEquals(-5 / mass, left.getLinearVelocity().x, 1e-4f);
		// The expected impulses, 5 at distance 1 and 2.5 at distance 1.5, fit 10 × (1 − d/2),
		// which reaches zero at 2. So the body at distance 3 stays still.
		assertEquals(-2.5f / mass, far.getLinearVelocity().x, 1e-4f);
		assertEquals(0, outside.getLinearVelocity().len(), 0);
		assertEquals(new Vector2(0, 0), centre);
		world.dispose();
	}
}
