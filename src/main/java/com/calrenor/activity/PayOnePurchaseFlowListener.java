/*
 * Receives the result of the billing client's purchase flow. A success saves the purchase's
 * signature, data, purchase id and order id under the activity's orderId, then starts server
 * verification with request code 3. Errors hide the loading indicator and end the activity with
 * the result's description or a fixed Korean message. An update error shows the install prompt
 * instead.
 */
package com.calrenor.activity;

import android.util.Log;

import com.calrenor.base.purchase.PurchaseStore;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;

final class PayOnePurchaseFlowListener implements PurchaseClient.PurchaseFlowListener {

    private PayOneActivity activity;

    PayOnePurchaseFlowListener(PayOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PurchaseData purchaseData) {
        Log.d(activity.TAG, "launchPurchaseFlowAsync onSuccess, " + purchaseData.toString());
        // Saved before verifyPurchase, so the purchase details are recorded before verification
        // begins.
        PurchaseStore.save("onestore", activity.orderId, purchaseData.getSignature(), purchaseData.getPurchaseData(),
                purchaseData.getPurchaseId(), purchaseData.getOrderId());
        activity.verifyPurchase(purchaseData, 3);
    }

    @Override
    public void onError(IapResult result) {
        Log.e(activity.TAG, "launchPurchaseFlowAsync onError, " + result.toString());
        activity.showLoading(false);
        activity.finishWithError(result.getDescription());
    }

    @Override
    public void onErrorRemoteException() {
        Log.e(activity.TAG, "launchPurchaseFlowAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
        activity.showLoading(false);
        activity.finishWithError("원스토어 서비스와 연결을 할 수 없습니다");
    }

    @Override
    public void onErrorSecurityException() {
        Log.e(activity.TAG, "launchPurchaseFlowAsync onError, 비정상 앱에서 결제가 요청되었습니다");
        activity.showLoading(false);
        activity.finishWithError("비정상 앱에서 결제가 요청되었습니다");
    }

    @Override
    public void onErrorNeedUpdateException() {
        Log.e(activity.TAG, "launchPurchaseFlowAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
        activity.showLoading(false);
        activity.showInstallPrompt();
    }
}
