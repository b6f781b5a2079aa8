// Plain stand-in for the Play Billing library (not the real library): it answers unpaid.
package com.android.billingclient.api;

public final class BillingResult {
	private final int mResponseCode;

	BillingResult(final int responseCode) {
		mResponseCode = responseCode;
	}

	public int getResponseCode() {
		return mResponseCode;
	}
}
