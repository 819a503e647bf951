/*
 * Checks the events a level sends to the analytics tracker, read from the log lines written as
 * category / action / label / value. Finishing level 0 sends a Completed event, and retrying sends
 * a Reset event.
 */
package com.lorrolix.bunnyshooter.scenes;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import com.lorrolix.bunnyshooter.LevelRun;

public class LevelAnalyticsTest extends LevelRun {

	@Test
	public void finishingALevelTheFirstTimeSendsItsCompletedEvent() {
		startLevel(0);
		cmd("drag 278 295 178 300");
		cmd("wait 4");
		assertTrue(ShadowLog.getLogsForTag("GoogleAnalyticsTracker").stream().anyMatch(l -> l.msg.startsWith("World 0 / Completed / W0CLevel00 / 3")));
	}

	@Test
	public void retryingALevelSendsItsResetEvent() {
		startLevel(0);
		cmd("tap 40 40");
		cmd("wait 2.5");
		assertTrue(ShadowLog.getLogsForTag("GoogleAnalyticsTracker").stream().anyMatch(l -> l.msg.startsWith("World 0 / Reset / W0RLevel00 / ")));
	}
}
