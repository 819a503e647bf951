// Stand-in for the old AdMob SDK's AdSize (com.google.ads), which cannot be had.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize(320);
	public static final AdSize IAB_LEADERBOARD = new AdSize(728);

	private final int mWidth;

	private AdSize(int width) {
		mWidth = width;
	}

	public int getWidth() {
		return mWidth;
	}
}
