/*
 * Watches the connection to the billing service. Once connected, the activity checks billing
 * support and loads purchases. A disconnect ends the activity with an error, and an update error
 * shows the install prompt.
 */
package com.calrenor.activity;

import android.util.Log;

import com.onestore.iap.api.PurchaseClient;

final class PayOneServiceConnectionListener implements PurchaseClient.ServiceConnectionListener {

    private PayOneActivity activity;

    PayOneServiceConnectionListener(PayOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected() {
        Log.d(activity.TAG, "Service connected");
        activity.checkBillingSupportedAndLoadPurchases();
    }

    @Override
    public void onDisconnected() {
        Log.d(activity.TAG, "Service disconnected");
        activity.finishWithError("Service disconnected.");
    }

    @Override
    public void onErrorNeedUpdateException() {
        Log.e(activity.TAG, "connect onError, 원스토어 서비스앱의 업데이트가 필요합니다");
        activity.showInstallPrompt();
    }
}
