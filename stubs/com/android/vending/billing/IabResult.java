/* Stand-in for Google Play in-app billing: answers unpaid unless a test adds a SKU to IabHelper.paidSkus. */
package com.android.vending.billing;

public class IabResult {
	int response;
	String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isFailure() {
		return response != IabHelper.BILLING_RESPONSE_RESULT_OK;
	}
}
