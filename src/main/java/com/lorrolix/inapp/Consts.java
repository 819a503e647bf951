/*
 * Enumerations of purchase states and billing response codes shared by the in-app classes.
 */
package com.lorrolix.inapp;

public class Consts {
	public enum PurchaseState {
		PURCHASED, REFUNDED
	}

	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE
	}
}
