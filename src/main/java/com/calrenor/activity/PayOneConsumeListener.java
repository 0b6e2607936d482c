/*
 * Handles the One Store consume of a verified purchase for PayOneActivity. A successful consume
 * records the order with analytics, then posts message 1 with the activity's verifyResult to its
 * handler. The remote, security and other errors each hide the loading indicator and end the
 * activity with an error text; the update error shows the install prompt instead and leaves the
 * activity open.
 */
package com.calrenor.activity;

import android.os.Message;
import android.util.Log;

import com.calrenor.base.analytics.AnalyticsInit;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;

/**
 * 消耗完成之后调用此监听器
 */
final class PayOneConsumeListener implements PurchaseClient.ConsumeListener {

    private PayOneActivity activity;

    PayOneConsumeListener(PayOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PurchaseData purchaseData) {
        Log.d(activity.TAG, "consumeAsync onSuccess, " + purchaseData.toString());
        // The consumed purchase leaves the store, then the server's answer decides the result.
        AnalyticsInit.recordOrder(purchaseData.getOrderId());
        Message msg = new Message();
        msg.what = 1;
        // verifyResult must already hold the server's code for this purchase, since it is read
        // only now.
        msg.arg1 = activity.verifyResult;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onError(IapResult result) {
        Log.e(activity.TAG, "consumeAsync onError, " + result.toString());
        activity.showLoading(false);
        // The store's own description of the failure becomes the error text shown and returned.
        activity.finishWithError(result.getDescription());
    }

    @Override
    public void onErrorRemoteException() {
        // The remote and security cases have no result object, so fixed Korean texts are logged
        // and returned.
        Log.e(activity.TAG, "consumeAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
        activity.showLoading(false);
        activity.finishWithError("원스토어 서비스와 연결을 할 수 없습니다");
    }

    @Override
    public void onErrorSecurityException() {
        Log.e(activity.TAG, "consumeAsync onError, 비정상 앱에서 결제가 요청되었습니다");
        activity.showLoading(false);
        activity.finishWithError("비정상 앱에서 결제가 요청되었습니다");
    }

    @Override
    public void onErrorNeedUpdateException() {
        Log.e(activity.TAG, "consumeAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
        activity.showLoading(false);
        // No result is set here; the activity stays open behind the install prompt.
        activity.showInstallPrompt();
    }
}
