/*
 * Writes to the Android log under one tag, with DebugLog writing only when Defines.DEBUG is set.
 * getAppVersion needs context set first and returns an empty string if the package lookup fails.
 */
package com.lorrolix.bunnyshooter;

import android.content.Context;
import android.content.pm.PackageManager;

public class Util {
	/** The activity; dialogs are built on it. */
	public static Context context;

	public static void DebugLog(String msg) {
		if (Defines.DEBUG)
			Log(msg);
	}

	public static void Log(String msg) {
		android.util.Log.d("BunnyShooter", msg);
	}

	public static String getAppVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
