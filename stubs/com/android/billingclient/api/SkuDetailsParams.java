// Plain stand-in for the Play Billing library (not the real library): it answers unpaid.
package com.android.billingclient.api;

import java.util.List;

public final class SkuDetailsParams {
	final List<String> skus;

	private SkuDetailsParams(final List<String> skus) {
		this.skus = skus;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static final class Builder {
		private List<String> mSkus;

		public Builder setSkusList(final List<String> skus) {
			mSkus = skus;
			return this;
		}

		public Builder setType(final String type) {
			return this;
		}

		public SkuDetailsParams build() {
			return new SkuDetailsParams(mSkus);
		}
	}
}
