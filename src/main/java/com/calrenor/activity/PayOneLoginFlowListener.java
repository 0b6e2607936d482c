/*
 * Handles the One Store login flow for PayOneActivity. A successful login calls
 * checkBillingSupportedAndLoadPurchases, so the purchase resumes from the billing check. Each
 * failure hides the loading indicator and then either ends the activity with the store's
 * description or a fixed Korean text, or, when the store app needs an update, shows the install
 * prompt.
 */
package com.calrenor.activity;

import android.util.Log;

import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.PurchaseClient;

final class PayOneLoginFlowListener implements PurchaseClient.LoginFlowListener {

    private PayOneActivity activity;

    PayOneLoginFlowListener(PayOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // Logged in to One Store: billing is checked again and the purchase goes on.
        Log.d(activity.TAG, "launchLoginFlowAsync onSuccess");
        activity.checkBillingSupportedAndLoadPurchases();
    }

    @Override
    public void onError(IapResult result) {
        // The full result goes to the log, while only its description reaches the user.
        Log.e(activity.TAG, "launchLoginFlowAsync onError, " + result.toString());
        activity.showLoading(false);
        activity.finishWithError(result.getDescription());
    }

    @Override
    public void onErrorRemoteException() {
        Log.e(activity.TAG, "launchLoginFlowAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
        activity.showLoading(false);
        // The remote and security errors carry no result, so fixed texts are used for both log and
        // result.
        activity.finishWithError("원스토어 서비스와 연결을 할 수 없습니다");
    }

    @Override
    public void onErrorSecurityException() {
        Log.e(activity.TAG, "launchLoginFlowAsync onError, 비정상 앱에서 결제가 요청되었습니다");
        activity.showLoading(false);
        activity.finishWithError("비정상 앱에서 결제가 요청되었습니다");
    }

    @Override
    public void onErrorNeedUpdateException() {
        Log.e(activity.TAG, "launchLoginFlowAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
        activity.showLoading(false);
        // Unlike the other errors, this leaves the activity open so the install prompt can be
        // answered.
        activity.showInstallPrompt();
    }
}
