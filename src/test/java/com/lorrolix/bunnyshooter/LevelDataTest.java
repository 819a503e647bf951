/*
 * Checks the shipped level data both as the parser reads it and as the game builds it. The
 * level-select test walks each world's pages. One test compares scene positions with the data,
 * flipping y as sizeY - posY. For each world, firstLevels finds the earliest level holding each
 * object kind. eachKindOpens then plays from level 1 up to the latest of those levels through the
 * next-level call, checking each level's number, bunny count, that no popup appears and that every
 * physics body has user data.
 */
package com.lorrolix.bunnyshooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.shape.IShape;
import org.junit.Test;

import com.badlogic.gdx.physics.box2d.Body;
import com.lorrolix.LevelJSON;
import com.lorrolix.bunnyshooter.customObjects.BunnyBody;
import com.lorrolix.bunnyshooter.customObjects.PropBody;
import com.lorrolix.bunnyshooter.scenes.GameSceneManager;
import com.lorrolix.bunnyshooter.scenes.GameplayScene;

/** The shipped levels: level select, where things are built, every kind of object in play. */
public class LevelDataTest extends PlayRun {
	/**
	 * Kinds allowed in any world; PROPS below is indexed by world, and a world may hold only its
	 * own props.
	 */
	private static final List<String> KINDS = Arrays.asList("archer", "bunny", "bunnyBalloon", "balloon", "ball", "anvil",
			"plank", "seesaw", "bomb", "rope", "breakable0", "platform", "ground", "ground_long", "polygon", "bumper0");
	private static final List<List<String>> PROPS = Arrays.asList(Arrays.asList("fence0", "carrot0", "carrot1", "carrot2"),
			Arrays.asList("dino0a", "dino0b", "dino0c", "dino1a", "dino1b", "dino1c", "mushroom0", "mushroom1"),
			Arrays.asList("flower0", "palm0", "palm1a", "seashell0", "tiki0", "torch0", "turtle0"));

	@Test
	public void levelSelectShows60LevelsOn4PagesForEachWorld() {
		// This finishes worlds 0 and 1 and buys world 2, so all three worlds can be opened.
		unlock(2, 0);
		toLevelSelect();
		for (int w = 0; w < 3; w++) {
			assertEquals(60, GameplayScene.parser.getWorld(w).levels.size());
			tapAt(513, 40 + 75 * w);
			cmd("wait 1");
			assertEquals(60, count(scene(), "button_level.png", -1));
			assertEquals(4, count(activity.getCamera().getHUD(), "LOCATION_2.png", -1));
			for (int page = 1; page <= 4; page++)
				cmd("drag 600 200 200 200");
			cmd("wait 1");
			// The expected centre is 266 + 3 * 533 = 1865, within 1.
			assertEquals(266 + 3 * 533, activity.getCamera().getCenterX(), 1);
		}
	}

	@Test
	public void levelOneOfWorldOneIsBuiltWhereItsDataPutsThings() {
		open(1, 0);
		LevelJSON data = GameplayScene.parser.getLevel(1, 0);
		assertEquals(3, data.elements.size());
		LevelElements archer = data.elements.get(0), bunny = data.elements.get(1), prop = data.elements.get(2);
		assertEquals(archer.posX, level().getArcher().getX(), 0.01f);
		// The scene's y axis is flipped against the data's, so a data posY of 100 in a level with
		// sizeY 480 is expected at scene y 380.
		assertEquals(data.sizeY - archer.posY, level().getArcher().getY(), 0.01f);
		BunnyBody b = level().bunnyList.get(0);
		assertEquals(bunny.posX, centre(b.mSprite)[0], 1);
		// The bunny's sprite centre may be up to 15 off in y, against 1 for the other positions.
		assertEquals(data.sizeY - bunny.posY, centre(b.mSprite)[1], 15);
		IShape dino = one(PropBody.class).mSprite;
		// Props of world index 1 are drawn from assets named "objw2_" plus the element's objName.
		assertEquals(1, count(level(), "objw2_" + prop.objName + ".png", -1));
		assertEquals(prop.posX, centre(dino)[0], 1);
		assertEquals(data.sizeY - prop.posY, centre(dino)[1], 1);
		assertEquals(1, count(level(), "w2_ground.png", -1));
	}

	private static float[] centre(IEntity e) {
		IShape s = (IShape) e;
		return new float[] { s.getX() + s.getWidth() / 2, s.getY() + s.getHeight() / 2 };
	}

	/** The first level of the world with each kind; all kinds are there, and no other world's props. */
	private TreeSet<Integer> firstLevels(int world) {
		Map<String, Integer> first = new HashMap<String, Integer>();
		List<LevelJSON> levels = GameplayScene.parser.getWorld(world).levels;
		// Levels are walked from last to first, so a later put overwrites an earlier one and each
		// name keeps its lowest index. For example, a kind in levels 20 and 5 ends mapped to 5.
		for (int i = levels.size() - 1; i >= 0; i--)
			for (LevelElements e : levels.get(i).elements) {
				// Any element outside KINDS and this world's PROPS fails here, with its name as
				// the message.
				assertTrue(e.objName, KINDS.contains(e.objName) || PROPS.get(world).contains(e.objName));
				first.put(e.objName, i);
			}
		assertTrue(first.keySet().containsAll(KINDS));
		assertTrue(first.keySet().containsAll(PROPS.get(world)));
		// The set is sorted, so last() is the latest level at which any kind first appears.
		return new TreeSet<Integer>(first.values());
	}

	/**
	 * From level 1 on with the next-level button's call, up to the last level with a first kind: each opens whole and
	 * stays, every body in its world belonging to something.
	 */
	private void eachKindOpens(int world) {
		int last = firstLevels(world).last();
		for (int i = 0; i <= last; i++) {
			// Level 0 is opened by the caller; each later level is reached the way the next-level
			// button reaches it.
			if (i > 0)
				GameSceneManager.getInstance().resetSceneToNextLevel();
			cmd("wait 1");
			int bunnies = 0;
			for (LevelElements e : GameplayScene.parser.getLevel(world, i).elements)
				bunnies += e.objName.startsWith("bunny") ? 1 : 0;
			// getLevel() is 1-based, so data index i is expected as level i + 1.
			assertEquals(i + 1, level().getLevel());
			assertEquals(bunnies, level().bunnyList.size());
			assertNull(popup());
			for (Body b : (Iterable<Body>) (Iterable<?>) level().getPhysicsWorld().getBodies())
				assertNotNull("level " + (i + 1), b.getUserData());
		}
	}

	@Test
	public void eachKindOfWorld0AppearsInALevelThatOpens() {
		// World 0 is entered through startLevel, which also taps away level 1's intro.
		startLevel(0);
		eachKindOpens(0);
	}

	@Test
	public void eachKindOfWorld1AppearsInALevelThatOpens() {
		open(1, 0);
		eachKindOpens(1);
	}

	@Test
	public void eachKindOfWorld2AppearsInALevelThatOpens() {
		open(2, 0);
		eachKindOpens(2);
	}

	@Test
	public void parserReadsEachWorldOnceAndNumbersItsLevels() {
		// A new parser is used here, so these checks do not depend on the game's static parser.
		LevelDataParser parser = new LevelDataParser();
		LevelJSON last = parser.getLevel(2, 59);
		assertEquals(59, last.getIndex());
		assertEquals(2, last.getParentWorld());
		assertEquals(0, parser.getLevel(1, 0).getIndex());
		assertEquals(1, parser.getLevel(1, 0).getParentWorld());
		// Both calls must return the same instance, so a world is read only once.
		assertSame(parser.getWorld(2), parser.getWorld(2));
		assertFalse(parser.getLevel(0, 3).arrows.isEmpty());
	}
}
