/*
 * Subclasses implement the four callbacks. ResponseHandler reads mHandler directly through package
 * access and posts each call there.
 */
package com.lorrolix.inapp;

import android.app.Activity;
import android.os.Handler;

/**
 * Receives the store's answers, on the Handler given to the constructor, once registered with
 * ResponseHandler.
 */
public abstract class PurchaseObserver {
	final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	/**
	 * The request passed here is the same object BillingService queued, so a subclass can match
	 * answers to requests by identity.
	 */
	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);
}
