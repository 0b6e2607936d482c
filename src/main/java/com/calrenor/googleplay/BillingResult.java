package com.calrenor.googleplay;

/**
 * The answer of one Google Play billing call; response code 0 is success.
 */
public final class BillingResult {
    public final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public boolean isSuccess() {
        return responseCode == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "BillingResult: " + BillingHelper.getResponseMessage(responseCode);
    }
}
