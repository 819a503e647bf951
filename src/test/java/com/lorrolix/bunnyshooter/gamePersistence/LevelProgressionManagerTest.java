/*
 * Checks the progression rules kept in storage: when levels and worlds unlock, how stars are kept
 * and summed, and how dead bunnies are counted. Storage is initialised before each test, because
 * these methods read and write through StorageManager.
 */
package com.lorrolix.bunnyshooter.gamePersistence;

import static com.lorrolix.bunnyshooter.gamePersistence.LevelProgressionManager.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelProgressionManagerTest {

	@Before
	public void storage() {
		StorageManager.init(RuntimeEnvironment.getApplication());
	}

	@Test
	public void levelsOpenAfterStarsOrSkipOfTheOneBefore() {
		// Arguments are (level, world): only level 0 of world 0 starts open.
		assertFalse(isLevelLocked(0, 0));
		assertTrue(isLevelLocked(1, 0));
		assertTrue(isLevelLocked(0, 1));
		setStarsForLevel(0, 0, 1);
		assertFalse(isLevelLocked(1, 0));
		assertTrue(isLevelLocked(2, 0));
		assertTrue(isLevelLocked(1, 1));
		// A skip flag named "skip;<world>;<level>" opens the next level just as stars do; here it
		// opens level 2 of world 0.
		StorageManager.getInstance().setBoolean("skip;0;1", true);
		assertFalse(isLevelLocked(2, 0));
		// Stars on level 59, the last of a world, open level 0 of the next world, and a skip of
		// world 1's level 59 opens world 2.
		setStarsForLevel(59, 0, 1);
		assertFalse(isLevelLocked(0, 1));
		assertTrue(isLevelLocked(0, 2));
		StorageManager.getInstance().setBoolean("skip;1;59", true);
		assertFalse(isLevelLocked(0, 2));
	}

	@Test
	public void bestStarsAreKeptAndAddUpPerWorld() {
		setStarsForLevel(3, 1, 2);
		// A lower score does not replace a higher one, so level 3 keeps 2 stars.
		setStarsForLevel(3, 1, 1);
		assertEquals(2, getStarsForLevel(3, 1));
		setStarsForLevel(3, 1, 3);
		setStarsForLevel(59, 1, 2);
		setStarsForLevel(0, 0, 3);
		// The total is 3 + 2 = 5; the 3 stars in world 0 are not counted.
		assertEquals(5, getTotalStarsForWorld(1));
	}

	@Test
	public void deadBunniesAreAddedToTheStoredTotal() {
		// A first commit clears any pending count, so before is read after it.
		commitDeadBunnies();
		int before = StorageManager.getInstance().getInt("DeadBunnies");
		addDeadBunny();
		addDeadBunny();
		commitDeadBunnies();
		addDeadBunny();
		commitDeadBunnies();
		commitDeadBunnies();
		// Two adds and then one add give 3, and a commit with nothing pending adds nothing.
		assertEquals(before + 3, StorageManager.getInstance().getInt("DeadBunnies"));
	}
}
