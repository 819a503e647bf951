/*
 * Keeps progress in storage keys built from world and level, "stars;w;l" and "skip;w;l", so keys
 * never written read as 0 stars and not skipped. The methods take level before world while the
 * keys hold world first. Kills go into a static counter during play and reach storage only through
 * commitDeadBunnies.
 */
package com.lorrolix.bunnyshooter.gamePersistence;

/**
 * Stars and unlocks per level, stored through StorageManager. Worlds hold 60 levels.
 */
public class LevelProgressionManager {
	private static int deadBunnies;

	/**
	 * Level 0 of world 0 is always open. Any other level opens once the one before it is done
	 * (stars or a "skip;world;level" flag); level 0 of a world follows level 59 of the world before.
	 */
	public static boolean isLevelLocked(int level, int world) {
		if (level == 0 && world == 0)
			return false;
		if (level == 0)
			return !isLevelDone(59, world - 1);
		// e.g. level 5 of world 1 opens when "stars;1;4" is above 0 or "skip;1;4" is true.
		return !isLevelDone(level - 1, world);
	}

	private static boolean isLevelDone(int level, int world) {
		return getStarsForLevel(level, world) > 0
				|| StorageManager.getInstance().getBoolean("skip;" + world + ";" + level);
	}

	public static int getStarsForLevel(int level, int world) {
		return StorageManager.getInstance().getInt("stars;" + world + ";" + level);
	}

	/** Keeps the best score. */
	public static void setStarsForLevel(int level, int world, int stars) {
		// Equal or lower scores are not written, so replaying a level never lowers its stars.
		if (stars > getStarsForLevel(level, world))
			StorageManager.getInstance().setInt("stars;" + world + ";" + level, stars);
	}

	public static int getTotalStarsForWorld(int world) {
		int total = 0;
		// Sums all 60 slots; levels never played add 0.
		for (int i = 0; i < 60; i++)
			total += getStarsForLevel(i, world);
		return total;
	}

	/** Counts one kill in the current attempt. */
	public static void addDeadBunny() {
		deadBunnies++;
	}

	/** Adds the kills of this attempt to the stored total. */
	public static void commitDeadBunnies() {
		StorageManager.getInstance().setInt("DeadBunnies", StorageManager.getInstance().getInt("DeadBunnies") + deadBunnies);
		// Cleared after adding, so the same kills are not committed twice.
		deadBunnies = 0;
	}
}
