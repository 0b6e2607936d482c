/*
 * Receives the purchases already owned, as returned by queryPurchasesAsync. Each callback first
 * hides the loading indicator. Only the in-app product type goes on to onLoadPurchaseInApp. Any
 * other type shows a toast and closes, errors end the activity, and an update error shows the
 * install prompt.
 */
package com.calrenor.activity;

import android.util.Log;

import com.onestore.iap.api.IapEnum;
import com.onestore.iap.api.IapResult;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;

import java.util.List;

final class PayOneQueryPurchaseListener implements PurchaseClient.QueryPurchaseListener {

    private PayOneActivity activity;

    PayOneQueryPurchaseListener(PayOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<PurchaseData> list, String productType) {
        Log.d(activity.TAG, "queryPurchasesAsync onSuccess, " + list.toString());
        activity.showLoading(false);
        // The product type is compared with IN_APP's type string ignoring case; a mismatch ends
        // the flow with a toast.
        if (IapEnum.ProductType.IN_APP.getType().equalsIgnoreCase(productType)) {
            // 이미 구매한 아이템 확인
            activity.onLoadPurchaseInApp(list);
        } else {
            Log.e(activity.TAG, "Don't find product");
            activity.showToastAndClose("Don't find product");
        }
    }

    @Override
    public void onError(IapResult result) {
        Log.e(activity.TAG, "queryPurchasesAsync onError, " + result.toString());
        activity.showLoading(false);
        // The result's own description is passed through as the error message.
        activity.finishWithError(result.getDescription());
    }

    @Override
    public void onErrorRemoteException() {
        Log.e(activity.TAG, "queryPurchasesAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
        activity.showLoading(false);
        activity.finishWithError("원스토어 서비스와 연결을 할 수 없습니다");
    }

    @Override
    public void onErrorSecurityException() {
        Log.e(activity.TAG, "queryPurchasesAsync onError, 비정상 앱에서 결제가 요청되었습니다");
        activity.showLoading(false);
        activity.finishWithError("비정상 앱에서 결제가 요청되었습니다");
    }

    @Override
    public void onErrorNeedUpdateException() {
        Log.e(activity.TAG, "queryPurchasesAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
        activity.showLoading(false);
        activity.showInstallPrompt();
    }
}
