// Plain stand-in for the Play Billing library (not the real library): it answers unpaid.
package com.android.billingclient.api;

public final class SkuDetails {
	SkuDetails() {
	}
}
