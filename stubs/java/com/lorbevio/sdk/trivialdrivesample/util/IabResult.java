// Stand-in for Google Play billing (billing service, not rebuilt). It plays no store: a purchase is
// unpaid unless the purchase screen answers RESULT_OK with purchase data and signature.
package com.lorbevio.sdk.trivialdrivesample.util;

public class IabResult {
	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
