/* Stand-in for Google Play in-app billing: answers unpaid unless a test adds a SKU to IabHelper.paidSkus. */
package com.android.vending.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
