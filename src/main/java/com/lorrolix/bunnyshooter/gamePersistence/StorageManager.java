/*
 * Routes all game state through one instance over a private preferences file named BunnyShooter.
 * getInstance returns null until init has run, and calling init again replaces the instance.
 * commit writes synchronously, so each setter returns only after the value has been written.
 */
package com.lorrolix.bunnyshooter.gamePersistence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton over SharedPreferences. init must run before the first getInstance; keys never set read
 * false or 0, and every write is committed at once.
 */
public class StorageManager {
	private static StorageManager instance;
	private final SharedPreferences mPrefs;

	private StorageManager(Context context) {
		mPrefs = context.getSharedPreferences("BunnyShooter", Context.MODE_PRIVATE);
	}

	public static void init(Context context) {
		instance = new StorageManager(context);
	}

	public static StorageManager getInstance() {
		return instance;
	}

	public boolean getBoolean(String key) {
		return mPrefs.getBoolean(key, false);
	}

	public void setBoolean(String key, boolean value) {
		mPrefs.edit().putBoolean(key, value).commit();
	}

	public int getInt(String key) {
		return mPrefs.getInt(key, 0);
	}

	public void setInt(String key, int value) {
		mPrefs.edit().putInt(key, value).commit();
	}
}
