// Stand-in for Google Analytics v1's GoogleAnalyticsTracker: logs the events.
package com.google.android.apps.analytics;

import android.util.Log;

/**
 * Logs events; the real tracker queues them for dispatch.
 */
public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker sInstance = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return sInstance;
	}

	public void trackEvent(String category, String action, String label, int value) {
		Log.i("GoogleAnalyticsTracker", category + " / " + action + " / " + label + " / " + value);
	}
}
