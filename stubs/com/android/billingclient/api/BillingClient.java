// Plain stand-in for the Play Billing library (not the real library): it answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers at once on the calling thread: setup OK, every product known, no purchases, and a
 * purchase flow that the user cancels.
 */
public final class BillingClient {
	/** Filled only by test code (same package, test sources) to make the store answer paid. */
	static final List<Purchase> PURCHASES_FOR_TESTS = new ArrayList<>();

	public interface BillingResponseCode {
		int OK = 0;
		int USER_CANCELED = 1;
	}

	public interface SkuType {
		String SUBS = "subs";
	}

	public interface FeatureType {
		String SUBSCRIPTIONS = "subscriptions";
	}

	private final PurchasesUpdatedListener mListener;
	private boolean mReady;

	private BillingClient(final PurchasesUpdatedListener listener) {
		mListener = listener;
	}

	public static Builder newBuilder(final Context context) {
		return new Builder();
	}

	public static final class Builder {
		private PurchasesUpdatedListener mListener;

		public Builder enablePendingPurchases() {
			return this;
		}

		public Builder setListener(final PurchasesUpdatedListener listener) {
			mListener = listener;
			return this;
		}

		public BillingClient build() {
			return new BillingClient(mListener);
		}
	}

	public void startConnection(final BillingClientStateListener listener) {
		mReady = true;
		listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
	}

	public boolean isReady() {
		return mReady;
	}

	public void endConnection() {
		mReady = false;
	}

	public BillingResult isFeatureSupported(final String feature) {
		return new BillingResult(BillingResponseCode.OK);
	}

	public void queryPurchasesAsync(final QueryPurchasesParams params, final PurchasesResponseListener listener) {
		listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<>(PURCHASES_FOR_TESTS));
	}

	public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
		final List<SkuDetails> details = new ArrayList<>();
		for (int i = 0; i < params.skus.size(); i++) {
			details.add(new SkuDetails());
		}
		listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
	}

	/** The flow opens and the user cancels it: nothing is bought. */
	public BillingResult launchBillingFlow(final Activity activity, final BillingFlowParams params) {
		mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
		return new BillingResult(BillingResponseCode.OK);
	}
}
