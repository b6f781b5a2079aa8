// Plain stand-in for the Play Billing library (not the real library): it answers unpaid.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Made only by tests, e.g. new Purchase("{\"productIds\":[\"premium_200b\"]}", ""). */
public final class Purchase {
	private final String mOriginalJson;
	private final String mSignature;
	private final JSONObject mParsedJson;

	public Purchase(final String jsonPurchaseInfo, final String signature) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		mSignature = signature;
		mParsedJson = new JSONObject(jsonPurchaseInfo);
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}

	public ArrayList<String> getSkus() {
		final ArrayList<String> skus = new ArrayList<>();
		final JSONArray ids = mParsedJson.optJSONArray("productIds");
		for (int i = 0; ids != null && i < ids.length(); i++) {
			skus.add(ids.optString(i));
		}
		return skus;
	}
}
