/*
 * Checks how AdSystem shares a frame layout between an AdView and an offline ImageView banner. The
 * first test goes through the running game's level select. The second uses a fresh FrameLayout and
 * calls the ad callbacks directly.
 */
package com.lorrolix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.lorrolix.bunnyshooter.BunnyShooterActivity;
import com.lorrolix.bunnyshooter.GameRun;
import com.openfeint.api.R;

public class AdSystemTest extends GameRun {

	@Test
	public void levelSelectShowsTheOfflineBannerTopCentreUntilAdsAreRemoved() {
		cmd("wait 5");
		cmd("tap 399 267");
		cmd("wait 1");
		ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Index 1 holds the ad view and index 2 the banner. The ad stays invisible while the
		// banner shows at the top centre.
		assertEquals(3, frame.getChildCount());
		AdView ad = (AdView) frame.getChildAt(1);
		ImageView banner = (ImageView) frame.getChildAt(2);
		assertEquals(View.INVISIBLE, ad.getVisibility());
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		assertEquals(R.drawable.banner_468x60, shadowOf(banner.getDrawable()).getCreatedFromResId());

		// showAds is cleared before removeAds is called. After leaving and coming back, only one
		// child remains, so both the ad view and the banner are gone.
		BunnyShooterActivity.showAds = false;
		activity.removeAds();
		cmd("back");
		cmd("tap 294 420");
		cmd("wait 1");
		assertEquals(1, frame.getChildCount());
	}

	@Test
	public void anAdThatLaterFailsGivesWayToTheOfflineBannerAgain() {
		FrameLayout frame = new FrameLayout(activity);
		AdSystem ads = new AdSystem(activity);
		ads.setFrameLayout(frame);
		ads.changeAdPosition(Gravity.CENTER_HORIZONTAL, Gravity.TOP, "ad");
		// The main looper runs before the children are read, so any view additions AdSystem posted
		// have already happened.
		shadowOf(Looper.getMainLooper()).idle();
		AdView ad = (AdView) frame.getChildAt(0);
		ImageView banner = (ImageView) frame.getChildAt(1);

		ads.onReceiveAd(ad);
		assertEquals(1, frame.getChildCount());
		ads.onFailedToReceiveAd(ad, AdRequest.ErrorCode.NETWORK_ERROR);
		// A failure that follows a success puts the banner back in the same frame, visible and
		// fully opaque at alpha 255.
		assertEquals(frame, banner.getParent());
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(255, banner.getImageAlpha());
	}
}
