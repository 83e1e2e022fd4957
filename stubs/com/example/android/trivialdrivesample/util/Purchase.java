/* Stand-in for the in-app billing sample's purchase (billing: the store is not here). */
package com.example.android.trivialdrivesample.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String mOriginalJson;
	private final String mSignature;
	private final JSONObject mData;

	/** A purchase as the store returns it: its JSON data and the signature of that data. */
	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		mSignature = signature;
		mData = new JSONObject(jsonPurchaseInfo);
	}

	public String getSku() {
		return mData.optString("productId");
	}

	public String getPackageName() {
		return mData.optString("packageName");
	}

	public String getToken() {
		return mData.optString("purchaseToken");
	}

	public String getDeveloperPayload() {
		return mData.optString("developerPayload");
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}

	@Override
	public String toString() {
		return "Purchase: " + mOriginalJson;
	}
}
