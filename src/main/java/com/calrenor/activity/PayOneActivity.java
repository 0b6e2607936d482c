/*
 * Buys one in-app product through the One Store billing library for a given order. onCreate checks
 * the order_id and product_id extras, the One Store service and the app id, then creates a
 * PurchaseClient and connects it; after that, the client calls back into listener objects that
 * each hold this activity. The methods those listeners can reach check billing support, query
 * purchases, start a purchase, verify it through AccountApi.payOnestore, consume it or ask for a
 * One Store login. Results come back through onActivityResult and OneStoreHandler, which close the
 * activity with a result code and a message extra.
 */
package com.calrenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.calrenor.base.account.AccountApi;
import com.calrenor.base.purchase.PurchaseStore;
import com.calrenor.base.utils.Logger;
import com.onestore.iap.api.AppInstaller;
import com.onestore.iap.api.IapEnum;
import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PayOneActivity extends BaseActivity {

    final String TAG = getClass().getSimpleName();

    /** 앱의 One Store Application 아이디 */
    private String appId; // onestore application id(set in your 'config.xml')


    /** PurchaseClient reference  */
    PurchaseClient purchaseClient; // One Store Billing Library(사용자 Embedded)

    /** 호출 시 전달받은 상품아이디 **/
    String productId;

    /** 호출 시 전달받은 주문번호 **/
    String orderId = "";

    /** 이전 미소비 구매를 처리 중일 때 설정됨 **/
    AtomicBoolean purchaseHandled = new AtomicBoolean(false);

    /** The server's answer to the last verification, reported once the purchase is consumed. */
    int verifyResult;

    OneStoreHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate()");

        // With no extras, orderId stays "" and productId stays null, so the check below fails and
        // the activity closes with an error.
        if (getIntent().getExtras() != null) {
            orderId = getIntent().getExtras().getString("order_id");
            productId = getIntent().getExtras().getString("product_id");
        }
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(orderId)) {
            Logger.error(TAG, "Please put product id and order id.");
            finishWithError("Please put product id and order id.");
            return;
        }

        //원스토어 서비스 설치 여부 확인
        if (!AppInstaller.isInstalledOneStoreService(this)) {
            showInstallPrompt();
            return;
        }

        // The app id comes from a string resource looked up by name; an empty value ends the
        // purchase before any client is created.
        appId = getString(Logger.getResId("string", "sdk_one_app_id"));
        if (TextUtils.isEmpty(appId)) {
            Logger.error(TAG, "Please set app id in config.xml.");
            finishWithError("Please set app id in config.xml.");
            return;
        }

        // The handler and client exist only once every check has passed, so onDestroy and the
        // other methods must allow purchaseClient to be null.
        handler = new OneStoreHandler(this);
        // Create billing client
        purchaseClient = new PurchaseClient(this, appId);
        // Connect() It is asynchronized and requires injection of listener for consequent follow-ups
        purchaseClient.connect(serviceConnectionListener);
    }

    /**
     * Field initializers run during construction, before onCreate. This listener and those
     * declared further down therefore already exist when connect is called, even though they
     * appear later in the class. Each one is given this activity.
     */
    private PurchaseClient.ServiceConnectionListener serviceConnectionListener = new PayOneServiceConnectionListener(this);
    
    PurchaseClient.BillingSupportedListener billingSupportedListener = new PayOneBillingSupportedListener(this);
    
    //===================================  >>>>>   구매할 상품목록   <<<<<  ===================================//
    final void buyProduct(String pid) {
        Log.d(TAG, "buyProduct() - productId:" + pid + " productType: " + IapEnum.ProductType.IN_APP.getType());

        if (null == purchaseClient) {
            Log.d(TAG, "PurchaseClient is not initialized");
            showToastAndClose("PurchaseClient is not initialized. - buyProduct");
            return;
        }

        // Loading stays visible while the purchase screen is open, and onActivityResult hides it.
        // Request code 2001 is the one onActivityResult routes to handlePurchaseData, and orderId
        // is sent along with the product id.
        showLoading(true);
        //결제 호출
        purchaseClient.launchPurchaseFlowAsync(5, this, 2001, pid, "", IapEnum.ProductType.IN_APP.getType(), orderId, "", false, purchaseFlowListener);
    }
    //=======================================================================================================//

    //===================================  >>>>>   구매요청   <<<<<  ===================================//
    private PurchaseClient.PurchaseFlowListener purchaseFlowListener = new PayOnePurchaseFlowListener(this);
    //=======================================================================================================//

    //===================================  >>>>>   구매확인   <<<<<  ===================================//
    PurchaseClient.QueryPurchaseListener queryPurchaseListener = new PayOneQueryPurchaseListener(this);
    //=======================================================================================================//

    //===================================     구매검증요청     ===================================//
    /**
     * Sends the purchase to the server for verification.
     *
     * @param purchaseData Purchase data
     * @param responseCode code passed on with the verification request
     */
    void verifyPurchase(PurchaseData purchaseData, final int responseCode) {
        // The callback keeps this activity, the purchase and the same responseCode.
        // onLoadPurchaseInApp passes 2 when it re-sends an earlier purchase that has not been
        // consumed.
        AccountApi.getInstance().payOnestore(purchaseData, responseCode, new PayOnePurchaseCallback(this, purchaseData, responseCode));
    }
    //=======================================================================================================//

    //===================================       구매최종-Consume      ===================================//
    PurchaseClient.ConsumeListener consumeListener = new PayOneConsumeListener(this);
    //=======================================================================================================//

    //=====================================       BillingClient 종료 처리    ===================================//
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");

        // purchaseClient is null when onCreate returned early (missing ids, no One Store service
        // or no app id), so there is nothing to terminate.
        if (purchaseClient == null) {
            Log.d(TAG, "PurchaseClient is not initialized");
            return ;
        }

        purchaseClient.terminate();
    }

    /**
     * Query for product
     */
    private PurchaseClient.QueryProductsListener queryProductsListener = new PayOneQueryProductsListener(this);

    PurchaseClient.LoginFlowListener loginFlowListener = new PayOneLoginFlowListener(this);

    final void showInstallPrompt() {
        // One Store 설치가 필요함을 알림.
        // Notify that One Store installation is required.
        Logger.error(TAG, "Please install One Store.");

        // Closes with RESULT_CANCELED and a Korean notice saying that purchases are possible once
        // the One Store service is installed or updated.
        finishWithError("원스토어 서비스 업데이트 후 구매가 가능합니다.\n원스토어 서비스 설치 후 구매가 가능합니다.");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hidden first so that every result, including a cancel, clears the indicator shown by
        // buyProduct or by the other asynchronous calls.
        showLoading(false);

        Log.e(TAG, "onActivityResult resultCode "+resultCode);

        switch (requestCode) {

            // login flow
            case 1001:
                // A cancelled login is only logged; nothing further is started from here.
                if (resultCode != RESULT_OK) {
                    Log.e(TAG, "onActivityResult user canceled");
                    return;
                }
                if (!purchaseClient.handleLoginData(data)) {
                    Log.e(TAG, "onActivityResult handleLoginData false ");
                }
                break;


            // purchase flow
            case 2001:
                // Only RESULT_OK hands the data to the client; a false return or a cancel is just
                // logged.
                if (resultCode == RESULT_OK) {
                    if (!purchaseClient.handlePurchaseData(data)) {
                        Log.e(TAG, "onActivityResult handlePurchaseData false ");
                    }
                } else {
                    Log.e(TAG, "onActivityResult user canceled");
                }
                break;

        }
    }

    /**
     * The caller receives the message as an extra alongside the code. The handler uses RESULT_OK,
     * RESULT_CANCELED and 1.
     */
    final void finishWithResult(int code, String message) {
        Intent data = new Intent();
        data.putExtra("message", message);
        setResult(code, data);

        close();
    }

    /**
     * Sets RESULT_CANCELED with the message for the caller, then also shows the message as a
     * toast.
     */
    final void finishWithError(String message) {
        Logger.error(TAG, "**** One Bill Error: " + message);
        finishWithResult(RESULT_CANCELED, message);

        showToastAndClose(message);
    }

    final void showToastAndClose(String message) {
        Logger.showToast(getApplicationContext(), message);
        close();
    }

    /**
     * Every finish in this class passes through here, so the loading indicator is always hidden
     * before the activity goes away.
     */
    final void close() {
        showLoading(false);

        finish();
    }

    /**
     * Shows loading and asks the client whether billing is supported; billingSupportedListener
     * receives the answer. A missing client ends the activity with an error.
     */
    void checkBillingSupportedAndLoadPurchases() {
        Log.d(TAG, "checkBillingSupportedAndLoadPurchases()");

        if (purchaseClient == null) {
            finishWithError("PurchaseClient is not initialized.");
            Log.d(TAG, "PurchaseClient is not initialized");
            return;
        }

        showLoading(true);
        purchaseClient.isBillingSupportedAsync(5, billingSupportedListener);
    }

    /**
     * Asks the client for the user's in-app purchases, which queryPurchaseListener receives. A
     * missing client closes the activity with a toast.
     */
    void loadPurchase() {
        Log.i(TAG, "loadPurchase() :: productType - " + IapEnum.ProductType.IN_APP.getType());

        if (purchaseClient == null) {
            Log.e(TAG, "PurchaseClient is not initialized");
            showToastAndClose("PurchaseClient is not initialized");
            return;
        }

        showLoading(true);
        purchaseClient.queryPurchasesAsync(5, IapEnum.ProductType.IN_APP.getType(), queryPurchaseListener);
    }

    /**
     * Unlike the other entry points, a missing client here only logs and leaves the activity open.
     * The dialog goes through runOnUiThread, so it is shown on the main thread whichever thread
     * calls this, and PayOneLoginClickListener handles the confirmation.
     */
    void loadLoginFlow() {
        Log.d(TAG, "loadLoginFlow()");

        if (purchaseClient == null) {
            Log.d(TAG, "PurchaseClient is not initialized");
            return;
        }

        PayOneLoginClickListener confirmListener = new PayOneLoginClickListener(this);
        runOnUiThread(new PayOneDialogRunnable(this,
                "원스토어 계정 정보를 확인 할 수 없습니다. 로그인 하시겠습니까?",
                confirmListener));
    }

    /**
     * productId is non-null here because onCreate checks it, and purchaseDataList must not be null
     * because toString is called on it. Ids are compared ignoring case, and only the first match
     * is kept.
     */
    void onLoadPurchaseInApp(List<PurchaseData> purchaseDataList) {
        Log.i(TAG, "onLoadPurchaseInApp() :: purchaseDataList - " + purchaseDataList.toString());

        // an earlier purchase of the same product that has not been consumed yet
        PurchaseData purchaseData = null;
        for (PurchaseData item : purchaseDataList) {
            if (productId.equalsIgnoreCase(item.getProductId())) {
                purchaseData = item;
                break;
            }
        }

        // A match means the product was already paid for. Its data is saved in PurchaseStore under
        // its developer payload unless that key is already present, so repeated runs add no
        // duplicate, and it is verified with code 2 instead of being bought again. With no match,
        // a new purchase flow starts.
        if (purchaseData != null) {
            Logger.showToast(this, getResources().getString(R.string.sdk_pay_order_notice_old));
            if (!PurchaseStore.contains(purchaseData.getDeveloperPayload())) {
                PurchaseStore.save("onestore", purchaseData.getDeveloperPayload(), purchaseData.getSignature(),
                        purchaseData.getPurchaseData(), purchaseData.getPurchaseId(), purchaseData.getOrderId());
            }
            purchaseHandled.set(true);
            verifyPurchase(purchaseData, 2);
            return;
        }

        buyProduct(productId);
    }

    /**
     * Hands the purchase to the client for consumption, and consumeListener receives the outcome.
     * A missing client closes the activity with a toast.
     */
    void consumeItem(PurchaseData purchaseData) {
        Log.e(TAG, "consumeItem() :: getProductId - " + purchaseData.getProductId() + " getPurchaseId -" + purchaseData.getPurchaseId());

        if (purchaseClient == null) {
            Log.d(TAG, "PurchaseClient is not initialized");
            showToastAndClose("PurchaseClient is not initialized. - consumeItem");
            return;
        }

        purchaseClient.consumeAsync(5, purchaseData, consumeListener);
    }

    /**
     * Holds the activity weakly; messages that arrive after it has been collected are dropped.
     */
    public static final class OneStoreHandler extends Handler {
        private WeakReference<PayOneActivity> activityRef;

        public OneStoreHandler(PayOneActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            PayOneActivity activity = activityRef.get();
            if (activity == null) return;
            switch (msg.what) {
                case 1:
                    // arg1 carries the verification answer: 1000000 or 1000002 closes with
                    // RESULT_OK, and 1000006 shows a notice and closes with result code 1. Any
                    // other value leaves the activity open with no change.
                    if (msg.arg1 == 1000000 || msg.arg1 == 1000002) {
                        activity.finishWithResult(RESULT_OK,"订单验证成功，正在发钻中。。。");
                        break;
                    }

                    if(msg.arg1 == 1000006) {
                        Logger.showToast(activity, activity.getResources().getString(R.string.sdk_pay_google_notice_4));
                        activity.finishWithResult(1,"商品交易订单Google验证未通过");
                        break;
                    }
                    break;
                case 2:
                    Logger.showToast(activity, activity.getResources().getString(R.string.sdk_pay_error_fail));

                    // Message 2 always shows a failure toast and closes with RESULT_CANCELED and a
                    // payment-failed message.
                    activity.finishWithResult(RESULT_CANCELED,"支付失败");
                    break;
                case 3:
                    activity.showLoading(false);
                    // msg.obj must be the PurchaseData and arg1 the code to retry with, and both
                    // are handed to PayOneRetryClickListener.
                    final PurchaseData googlePurchaseData = (PurchaseData) msg.obj;
                    final int resultCode = msg.arg1;

                    final AlertDialog dialog = new AlertDialog.Builder(activity).create();
                    // show() comes before setContentView because AlertDialog installs its own
                    // layout when it is shown, which would replace a layout set earlier. Back and
                    // outside touches are disabled, so one of the two buttons has to be chosen.
                    dialog.show();
                    dialog.setContentView(R.layout.sdk_common_dialog_notitle);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);

                    {   //sureBtn
                        TextView sureBtn = (TextView) dialog
                                .findViewById(R.id.sdk_common_dialog_notitle_sure);
                        sureBtn.setText(activity.getResources().getString(R.string.sdk_pay_google_notice_alert_retry));
                        sureBtn.setOnClickListener(new PayOneRetryClickListener(activity, dialog, googlePurchaseData, resultCode));
                    }
                    {   //cancelBtn
                        TextView cancelBtn = (TextView) dialog
                                .findViewById(R.id.sdk_common_dialog_notitle_cancle);
                        cancelBtn.setText(activity.getResources().getString(R.string.sdk_pay_google_notice_alert_close));
                        cancelBtn.setOnClickListener(new PayOneErrorClickListener(activity, dialog));

                    }
                    ((TextView) dialog.findViewById(R.id.sdk_common_dialog_notitle_content))
                            .setText(activity.getResources().getString(R.string.sdk_pay_notice6));
                    break;

                case 103:
                    // Shows only a success toast; the activity stays open.
                    Logger.showToast(activity, activity.getResources().getString(R.string.sdk_pay_error_success));
                    break;
            }
        }
    }
}
