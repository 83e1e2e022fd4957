/* Stand-in for the in-app billing sample's inventory (billing: the store is not here). */
package com.example.android.trivialdrivesample.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	/** The purchase of the given item that the user owns, or null. */
	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	/** Only a test's own call gives the user an item here: the store is not here to own any. */
	public void addPurchase(Purchase p) {
		mPurchaseMap.put(p.getSku(), p);
	}
}
