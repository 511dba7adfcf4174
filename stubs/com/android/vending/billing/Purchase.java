/* Stand-in for Google Play in-app billing: answers unpaid unless a test adds a SKU to IabHelper.paidSkus. */
package com.android.vending.billing;

public class Purchase {
	String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
