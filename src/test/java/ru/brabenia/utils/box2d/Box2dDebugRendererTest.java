/*
 * Adds a Box2dDebugRenderer to level 0's scene and checks that it keeps one Polygon child per
 * fixture of the physics world. The count must still match after an arrow is shot, and one outline
 * must sit at the arrow body's position.
 */
package ru.brabenia.utils.box2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.primitive.Polygon;
import org.junit.Test;

import com.badlogic.gdx.physics.box2d.Body;
import com.lorrolix.bunnyshooter.PlayRun;
import com.lorrolix.bunnyshooter.customObjects.ArrowBody;

public class Box2dDebugRendererTest extends PlayRun {

	private List<Polygon> outlines() {
		List<Polygon> found = new ArrayList<Polygon>();
		for (int i = 0; i < level().getChildCount(); i++)
			if (level().getChild(i) instanceof Polygon)
				found.add((Polygon) level().getChild(i));
		return found;
	}

	private int fixtures() {
		int n = 0;
		// Sums fixtures over every body; the double cast only changes the element type the loop
		// sees.
		for (Body b : (Iterable<Body>) (Iterable<?>) level().getPhysicsWorld().getBodies())
			n += b.getFixtureList().size;
		return n;
	}

	@Test
	public void outlinesEveryFixtureOfALevelAndFollowsItsBody() {
		startLevel(0);
		level().registerUpdateHandler(new Box2dDebugRenderer(level().getPhysicsWorld(), level()));
		cmd("wait 0.1");
		assertTrue(fixtures() > 5);
		assertEquals(fixtures(), outlines().size());

		shoot(20);
		cmd("wait 0.2");
		assertEquals(fixtures(), outlines().size());
		Body arrow = all(ArrowBody.class).get(0).arrowBody;
		boolean onArrow = false;
		for (Polygon p : outlines())
			onArrow |= Math.abs(p.getX() - arrow.getPosition().x * 32) < 0.01f && Math.abs(p.getY() - arrow.getPosition().y * 32) < 0.01f;
		assertTrue(onArrow);
	}
}
