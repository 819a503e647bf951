// Stand-in for the old AdMob SDK's AdRequest (com.google.ads), which cannot be had.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NETWORK_ERROR
	}

	/**
	 * Ignored here; the AdMob SDK's setTesting asks for test ads.
	 */
	public void setTesting(boolean testing) {
	}
}
