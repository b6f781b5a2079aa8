// Plain stand-in for the Play Billing library (not the real library): it answers unpaid.
package com.android.billingclient.api;

public final class BillingFlowParams {
	public static Builder newBuilder() {
		return new Builder();
	}

	public static final class Builder {
		public Builder setSkuDetails(final SkuDetails skuDetails) {
			return this;
		}

		public BillingFlowParams build() {
			return new BillingFlowParams();
		}
	}
}
