// Stand-in for the old AdMob SDK's AdView (com.google.ads): a plain view that never gets an ad.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View implements Ad {
	private final String mAdUnitId;
	private AdListener mAdListener;

	/**
	 * adSize is ignored here, while the AdMob SDK's AdView takes its banner size from it.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	/** There is no ad server: the listener hears of the failure on the main thread, as from a request. */
	public void loadAd(AdRequest adRequest) {
		Log.d("AdView", "no ad server for " + mAdUnitId);
		new Handler(Looper.getMainLooper()).post(() -> mAdListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NETWORK_ERROR));
	}
}
