package com.android.billingclient.api;

/** Makes the billing stand-in answer paid (premium_200b) until cleared. */
public final class PaidStore {
	private PaidStore() {
	}

	public static void pay() throws Exception {
		BillingClient.PURCHASES_FOR_TESTS.add(new Purchase("{\"productIds\":[\"premium_200b\"]}", ""));
	}

	public static void clear() {
		BillingClient.PURCHASES_FOR_TESTS.clear();
	}
}
