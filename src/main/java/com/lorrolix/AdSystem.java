/*
 * Shows a banner ad, or a fallback image when no ad loads, inside a FrameLayout that wraps the
 * game's render surface. Call prepareFrameLayout or setFrameLayout before changeAdPosition,
 * because every view is added to mFrameLayout. changeAdPosition runs on the UI thread: it replaces
 * both views and starts loading an ad. The listener callbacks onReceiveAd and onFailedToReceiveAd
 * then switch between the ad and the fallback image. The class also binds to the in-app billing
 * service and builds billing request bundles, and its ServiceConnection callbacks do nothing.
 */
package com.lorrolix;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorrolix.bunnyshooter.BunnyShooterActivity;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.openfeint.api.R;

import org.anddev.andengine.opengl.view.RenderSurfaceView;

public class AdSystem implements ServiceConnection, AdListener {

	/**
	 * Activity used to reach the UI thread, create views, read the display width and bind
	 * services.
	 */
	private final Activity mBaseGame;
	private AdView mAdView;
	private FrameLayout mFrameLayout;
	private ImageView mOfflineBannerView;

	public AdSystem(Activity baseGameRef)  
	{		
		mBaseGame = baseGameRef;
	}
	
	public void setFrameLayout(FrameLayout pFrameLayout){
		mFrameLayout = pFrameLayout;
	}

	/**
	 * horizontalPos and verticalPos are Gravity flags ORed into one value, e.g.
	 * Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM. Nothing happens unless the activity's global
	 * showAds flag is set.
	 */
	public void changeAdPosition(final int horizontalPos, final int verticalPos, final String id){
		if(BunnyShooterActivity.showAds){
			mBaseGame.runOnUiThread(new Runnable(){
			
				@Override
				public void run( ){ 
					// Removes the views left by an earlier call, so repeated calls don't stack
					// banners.
					if (mAdView != null) mFrameLayout.removeView(mAdView);
					if (mOfflineBannerView != null)  mFrameLayout.removeView(mOfflineBannerView);

					final AdSize size;
					// The display width picks the ad size. A display 1280 pixels wide gets
					// IAB_LEADERBOARD (728 wide), which selects the 728x90 image below; a
					// 800-pixel-wide display gets BANNER (320 wide).
					if (mBaseGame.getWindowManager().getDefaultDisplay().getWidth() > 1000) {
						size = AdSize.IAB_LEADERBOARD;
					} else {
						size = AdSize.BANNER;
					}
					
					mAdView = new AdView(mBaseGame, size, id);
					mAdView.refreshDrawableState();
					// Load results arrive at this object's AdListener methods below.
					mAdView.setAdListener(AdSystem.this);
					final AdRequest adRequest = new AdRequest();
					adRequest.setTesting(false);
					mAdView.loadAd(adRequest);
					// The ad and the fallback image share these params, so both sit at the same
					// gravity position.
					final FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT,
							horizontalPos | verticalPos
					);
					mFrameLayout.addView(mAdView, adViewLayoutParams);

					// Fallback banner shown while no ad is available
					mOfflineBannerView = new ImageView(mBaseGame);
					// The image is chosen by the ad width; any width other than 320 or 728 leaves
					// the ImageView without an image.
					switch(size.getWidth()) {
					case 320:
						mOfflineBannerView.setImageResource(R.drawable.banner_468x60);
						break;
					case 728:
						mOfflineBannerView.setImageResource(R.drawable.banner_728x90);
						break;
					}
					mOfflineBannerView.setAdjustViewBounds(true);
					// The fallback image is added after the ad, so it draws above it until
					// onReceiveAd hides and detaches it.
					mFrameLayout.addView(mOfflineBannerView, adViewLayoutParams);
				}
			});
		}
	}

	
	
	/**
	 * Puts the render surface in a new FrameLayout that fills the window and makes it the
	 * activity's content. The surface is the first child, so banners added later draw above it.
	 */
	public void prepareFrameLayout(RenderSurfaceView pRenderSurfaceView) {
		this.mFrameLayout = new FrameLayout(this.mBaseGame);

		final android.widget.FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

		final android.widget.FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		adViewLayoutParams.gravity = Gravity.CENTER;

		this.mFrameLayout.addView(pRenderSurfaceView, adViewLayoutParams);

		this.mBaseGame.setContentView(this.mFrameLayout, frameLayoutLayoutParams);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
	
	/**
	 * Builds a billing request holding the method name, API version 1 and this app's package name.
	 */
	protected Bundle makeRequestBundle(String method) {
        Bundle request = new Bundle();
        request.putString("BILLING_REQUEST", method);
        request.putInt("API_VERSION", 1);
        request.putString("PACKAGE_NAME", mBaseGame.getPackageName());
        return request;
    }

	@Override
	public void onDismissScreen(Ad arg0) { }

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode errorCode) {
		Log.d("AdMob", "failed to receive ad (" + errorCode + ")");
		
		mAdView.setVisibility(ImageView.INVISIBLE);
		mAdView.setClickable(false);
		
		if(mOfflineBannerView.getParent() == null)
			mFrameLayout.addView(mOfflineBannerView);
		mOfflineBannerView.setVisibility(ImageView.VISIBLE);
		mOfflineBannerView.setAlpha(255);
	}

	@Override
	public void onLeaveApplication(Ad arg0) { }

	@Override
	public void onPresentScreen(Ad arg0) { }

	@Override
	public void onReceiveAd(Ad arg0) {
		Log.d("AdMob", "received ad");

		mAdView.setVisibility(ImageView.VISIBLE);
		mAdView.setClickable(true);
		if(mAdView.getParent() == null)mFrameLayout.addView(mAdView);
		mOfflineBannerView.setVisibility(ImageView.INVISIBLE);
		mOfflineBannerView.setAlpha(0);
		mFrameLayout.removeView(mOfflineBannerView);
	}

	
	/**
	 * Detaches both views on the UI thread but keeps the fields. A later onReceiveAd can still
	 * re-add the ad view, because that view then has no parent.
	 */
	public void removeAds(){
		mBaseGame.runOnUiThread(new Runnable(){
			
			@Override
			public void run( ){ 
				if (mAdView != null) mFrameLayout.removeView(mAdView);
				if (mOfflineBannerView != null)  mFrameLayout.removeView(mOfflineBannerView);
			}
		});
	}
	
    /**
     * Returns false if the bind is refused or throws SecurityException, and logs either result;
     * this object receives the connection callbacks.
     */
    public boolean getBindResult() {
        boolean bindResult = false;
        try {
            bindResult = mBaseGame.bindService(new Intent(
                    "com.android.vending.billing.MarketBillingService.BIND"),
                    this /* ServiceConnection */, Context.BIND_AUTO_CREATE);
            if (bindResult) {
                Log.i("Billing", "Service bind successful.");
            } else {
                Log.e("Billing", "Could not bind to the MarketBillingService.");
            }
        } catch (SecurityException e) {
            Log.e("Billing", "Security exception: " + e);
        }
        return bindResult;
    }
    
	
}
