/*
 * getLevel goes through getWorld, which reads, numbers and caches a world the first time it is
 * asked for. Only world numbers 0 to 2 have slots; any other number throws an index exception. A
 * missing or unreadable file is rethrown as an unchecked RuntimeException.
 */
package com.lorrolix.bunnyshooter;

import com.google.gson.Gson;
import com.lorrolix.LevelJSON;
import com.lorrolix.WorldJSON;
import com.lorrolix.bunnyshooter.scenes.GameSceneManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads the bundled levels, one file per world (assets/levels/world<n>.json), on first use: it is
 * built before any Context exists.
 */
public class LevelDataParser {

	private final WorldJSON[] worlds = new WorldJSON[3];

	public LevelJSON getLevel(int world, int levelIndex) {
		return getWorld(world).levels.get(levelIndex);
	}

	public WorldJSON getWorld(int world) {
		if (worlds[world] == null) {
			try {
				// Reads through the activity held by the scene manager, so that must be set before
				// the first call.
				Reader reader = new InputStreamReader(GameSceneManager.getInstance().getBaseGame().getAssets().open("levels/world" + world + ".json"), "UTF-8");
				WorldJSON data = new Gson().fromJson(reader, WorldJSON.class);
				reader.close();
				// Each level gets its position in the list and its world, e.g. the third level of
				// world 1 gets index 2 and world 1.
				for (int i = 0; i < data.levels.size(); i++) {
					data.levels.get(i).setIndex(i);
					data.levels.get(i).setParentWorld(world);
				}
				worlds[world] = data;
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return worlds[world];
	}
}
