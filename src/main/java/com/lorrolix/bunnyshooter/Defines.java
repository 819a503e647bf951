/*
 * Holds compile-time switches for debug output, score display, level source, level unlocking and
 * ads, plus shared tuning values and three sets of four ad unit ids, one set for each screen
 * position.
 */
package com.lorrolix.bunnyshooter;

public class Defines {
	public static final boolean DEBUG = false;

	public static final boolean SHOW_SCORE = true;
	public static final boolean LOCAL_LEVELS = true;
	public static final boolean UNLOCK_ALL_LEVELS = false; // Unlock all levels
	public static final boolean SHOW_ADS = true; // Show ads

	/**
	 * This value is not final. CameraUpdater doubles its camera offset for two world-0 levels when
	 * the screen width is at or below it.
	 */
	public static int resolutionThreshold = 480; // Screen width threshold

	public static final float BUNNY_ANGLE_THRESHOLD = 0.5233334f;

	// ADS
	public static final String ADSTopCenter[] = { "YOUR_AD_UNIT_ID_TOP_CENTER_1",
			"YOUR_AD_UNIT_ID_TOP_CENTER_2",
			"YOUR_AD_UNIT_ID_TOP_CENTER_3",
			"YOUR_AD_UNIT_ID_TOP_CENTER_4" };
	public static final String ADSBottomLeft[] = { "YOUR_AD_UNIT_ID_BOTTOM_LEFT_1",
			"YOUR_AD_UNIT_ID_BOTTOM_LEFT_2",
			"YOUR_AD_UNIT_ID_BOTTOM_LEFT_3",
			"YOUR_AD_UNIT_ID_BOTTOM_LEFT_4" };
	public static final String ADSBottomRight[] = { "YOUR_AD_UNIT_ID_BOTTOM_RIGHT_1",
			"YOUR_AD_UNIT_ID_BOTTOM_RIGHT_2",
			"YOUR_AD_UNIT_ID_BOTTOM_RIGHT_3",
			"YOUR_AD_UNIT_ID_BOTTOM_RIGHT_4" };

}
