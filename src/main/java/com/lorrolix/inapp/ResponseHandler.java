/*
 * Keeps one static observer and forwards each answer by posting a call to that observer's Handler.
 * The call is always queued, never run on the caller's stack.
 */
package com.lorrolix.inapp;

/**
 * Hands the store's answers to the registered observer on its Handler. Answers that come before
 * an observer is registered are dropped.
 */
public class ResponseHandler {
	/**
	 * register replaces any earlier observer, and registering null stops delivery.
	 */
	private static PurchaseObserver sPurchaseObserver;

	public static void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	public static void purchaseResponse(Consts.PurchaseState purchaseState, String productId,
			int quantity, long purchaseTime, String developerPayload) {
		// The field is read once into a local, so the null check and the post use the same
		// observer even if register runs in between.
		final PurchaseObserver observer = sPurchaseObserver;
		if (observer != null)
			observer.mHandler.post(() -> observer.onPurchaseStateChange(purchaseState, productId, quantity, purchaseTime, developerPayload));
	}

	/**
	 * The overload is chosen at compile time from the request's static type, and each request
	 * subclass calls its own overload.
	 */
	public static void responseCodeReceived(BillingService.RequestPurchase request, Consts.ResponseCode responseCode) {
		final PurchaseObserver observer = sPurchaseObserver;
		if (observer != null)
			observer.mHandler.post(() -> observer.onRequestPurchaseResponse(request, responseCode));
	}

	public static void responseCodeReceived(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode) {
		final PurchaseObserver observer = sPurchaseObserver;
		if (observer != null)
			observer.mHandler.post(() -> observer.onRestoreTransactionsResponse(request, responseCode));
	}
}
