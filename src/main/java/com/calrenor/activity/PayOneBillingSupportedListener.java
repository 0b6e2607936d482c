/*
 * Reacts to the billing client's check of whether billing is supported. Every callback first hides
 * the loading indicator. Success goes on to loadPurchase, and a need-login result starts the login
 * flow. An update error shows the install prompt, and the other errors finish the activity with a
 * Korean error message.
 */
package com.calrenor.activity;

import android.util.Log;

import com.calrenor.base.utils.Logger;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.PurchaseClient;

/**
 * 是否支持结算
 */
final class PayOneBillingSupportedListener implements PurchaseClient.BillingSupportedListener {

    private PayOneActivity activity;

    PayOneBillingSupportedListener(PayOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // 결제 가능 상태
        Log.d(activity.TAG, "isBillingSupportedAsync onSuccess");
        activity.showLoading(false);
        // Loading purchases starts only once billing is confirmed supported.
        activity.loadPurchase();
    }

    @Override
    public void onError(IapResult result) {
        // 결제 불가 상태
        Log.e(activity.TAG, "isBillingSupportedAsync onError, " + result.toString());
        activity.showLoading(false);
        // Compared by identity with the RESULT_NEED_LOGIN constant, so only that result goes to
        // the login flow; any other IapResult ends the activity.
        if (IapResult.RESULT_NEED_LOGIN == result) {
            activity.loadLoginFlow();
            return;
        }
        Logger.error(activity.TAG, "不具备支付条件。" + result.toString());
        activity.finishWithError("원스토어 서비스와 연결을 할 수 없습니다");
    }

    @Override
    public void onErrorRemoteException() {
        Log.e(activity.TAG, "isBillingSupportedAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
        activity.showLoading(false);
        Logger.error(activity.TAG, "不具备支付条件。onErrorRemoteException");
        activity.finishWithError("원스토어 서비스와 연결을 할 수 없습니다");
    }

    @Override
    public void onErrorSecurityException() {
        Log.e(activity.TAG, "isBillingSupportedAsync onError, 비정상 앱에서 결제가 요청되었습니다");
        activity.showLoading(false);
        activity.finishWithError("비정상 앱에서 결제가 요청되었습니다");
        Logger.error(activity.TAG, "不具备支付条件。onErrorSecurityException");
    }

    @Override
    public void onErrorNeedUpdateException() {
        Log.e(activity.TAG, "isBillingSupportedAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
        activity.showLoading(false);
        activity.showInstallPrompt();
    }
}
