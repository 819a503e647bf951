/*
 * Turns each purchase or restore call into a queued BillingRequest and tries to bind the store's
 * billing service. The whole queue is then drained with one response code, either by a task posted
 * to the main looper or by the connect callback. Each drained request logs its answer and passes
 * itself to the matching ResponseHandler overload, which posts it on to the registered observer.
 * setContext must run before the first request.
 */
package com.lorrolix.inapp;

import java.util.LinkedList;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

/**
 * Asks the store's billing service for each request. The store's billing protocol is not spoken
 * here, so every request is answered RESULT_SERVICE_UNAVAILABLE, later on the main thread when the
 * service can't be bound, else when it connects. Purchases and refunds come only through ResponseHandler.
 */
public class BillingService implements ServiceConnection {
	/**
	 * Null until setContext runs. ask uses it without a check, so a request made before setContext
	 * throws NullPointerException, and the catch in ask does not cover that.
	 */
	private Context mContext;
	/**
	 * Both answer paths share this queue. Whichever runs first answers every request queued so
	 * far, in order of arrival, and a later path finds it empty.
	 */
	private final LinkedList<BillingRequest> mPendingRequests = new LinkedList<BillingRequest>();

	public void setContext(Context context) {
		mContext = context;
	}

	public void restoreTransactions() {
		ask(new RestoreTransactions());
	}

	public void requestPurchase(String productId, String developerPayload) {
		ask(new RequestPurchase(productId));
	}

	private void ask(BillingRequest request) {
		mPendingRequests.add(request);
		boolean bound = false;
		try {
			bound = mContext.bindService(new Intent("com.android.vending.billing.MarketBillingService.BIND"),
					this, Context.BIND_AUTO_CREATE);
		} catch (SecurityException | IllegalArgumentException e) {
			Log.e("Billing", "Could not bind to the MarketBillingService: " + e);
		}
		// Posting instead of answering here lets the request method return before the observer
		// hears anything. A false return from bindService and a caught exception both end up here.
		if (!bound)
			new Handler(Looper.getMainLooper()).post(this::answerUnpaid);
	}

	/**
	 * remove() takes the head each time, so answers go out first in, first out until the queue is
	 * empty.
	 */
	private void answerUnpaid() {
		while (!mPendingRequests.isEmpty())
			mPendingRequests.remove().responseCodeReceived(Consts.ResponseCode.RESULT_SERVICE_UNAVAILABLE);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		answerUnpaid();
		// The connection is released as soon as the queue is answered, so the binding lasts only
		// for this callback.
		mContext.unbindService(this);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	abstract static class BillingRequest {
		abstract void responseCodeReceived(Consts.ResponseCode responseCode);
	}

	public static class RequestPurchase extends BillingRequest {
		private final String mProductId;

		public RequestPurchase(String productId) {
			mProductId = productId;
		}

		@Override
		void responseCodeReceived(Consts.ResponseCode responseCode) {
			Log.i("Billing", "purchase of " + mProductId + ": " + responseCode);
			ResponseHandler.responseCodeReceived(this, responseCode);
		}
	}

	public static class RestoreTransactions extends BillingRequest {
		@Override
		void responseCodeReceived(Consts.ResponseCode responseCode) {
			Log.i("Billing", "restore transactions: " + responseCode);
			ResponseHandler.responseCodeReceived(this, responseCode);
		}
	}
}
