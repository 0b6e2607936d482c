/*
 * Handles failures of the One Store product query for PayOneActivity. Each method hides the
 * loading indicator first. The general, remote and security errors end the activity with an error
 * text, either the store's description or a fixed Korean text. The update error shows the install
 * prompt and leaves the activity open.
 */
package com.calrenor.activity;

import android.util.Log;

import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.PurchaseClient;

final class PayOneQueryProductsListener implements PurchaseClient.QueryProductsListener {

    private PayOneActivity activity;

    PayOneQueryProductsListener(PayOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(IapResult result) {
        Log.e(activity.TAG, "queryProductsAsync onError, " + result.toString());
        activity.showLoading(false);
        // The description from IapResult becomes both the toast and the "message" result.
        activity.finishWithError(result.getDescription());
    }

    @Override
    public void onErrorRemoteException() {
        Log.e(activity.TAG, "queryProductsAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
        activity.showLoading(false);
        // No result object exists here, so the same fixed text is logged and returned.
        activity.finishWithError("원스토어 서비스와 연결을 할 수 없습니다");
    }

    @Override
    public void onErrorSecurityException() {
        Log.e(activity.TAG, "queryProductsAsync onError, 비정상 앱에서 결제가 요청되었습니다");
        activity.showLoading(false);
        activity.finishWithError("비정상 앱에서 결제가 요청되었습니다");
    }

    @Override
    public void onErrorNeedUpdateException() {
        Log.e(activity.TAG, "queryProductsAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
        activity.showLoading(false);
        // No result is set; the activity waits on the install prompt.
        activity.showInstallPrompt();
    }
}
