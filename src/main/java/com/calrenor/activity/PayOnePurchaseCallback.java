/*
 * Turns the server's verification reply for one purchase into the next step in PayOneActivity.
 * onSuccess reads the reply as an integer code. Two codes post empty message 2. Four codes store
 * the code in verifyResult and consume the item. Any other code, like onError and onAction, posts
 * message 3 with the purchase data and request code.
 */
package com.calrenor.activity;

import android.os.Message;

import com.calrenor.base.adapter.LoginHistoryAdapter;
import com.calrenor.base.utils.Logger;
import com.onestore.iap.api.PurchaseData;

final class PayOnePurchaseCallback implements LoginHistoryAdapter.HistoryActionListener {

    private PayOneActivity activity;
    private PurchaseData purchaseData;
    /**
     * Echoed in arg1 of every message 3.
     */
    private int requestCode;

    PayOnePurchaseCallback(PayOneActivity activity, PurchaseData purchaseData,
                           int requestCode) {
        this.activity = activity;
        this.purchaseData = purchaseData;
        this.requestCode = requestCode;
    }

    @Override
    public void onSuccess(Object data, String tag) {
        Message msg = new Message();
        // data must be a String of decimal digits: "1000001" becomes 1000001 and breaks out onto
        // the consume path.
        int code = Integer.valueOf((String) data);
        switch (code) {
            case 1000004:
            case 1000100:
                // Codes 1000004 and 1000100 post message 2 without consuming the item.
                activity.handler.sendEmptyMessage(2);
                return;

            // These four codes go on to consumeItem. Any unlisted code posts message 3 with
            // the purchase and the request code in arg1.
            case 1000000:
            case 1000001:
            case 1000002:
            case 1000006:
                break;
            default:
                msg.what = 3;
                msg.obj = purchaseData;
                msg.arg1 = this.requestCode;
                activity.handler.sendMessage(msg);
                return;
        }
        Logger.debug(activity.TAG, "Code=" + code + "; Start consume." + purchaseData.toString());
        // Stored on the activity before consumeItem is called, so the code is already there while
        // consumption runs.
        activity.verifyResult = code;
        activity.consumeItem(purchaseData);
    }

    @Override
    public void onError(Exception e) {
        Message msg = new Message();
        msg.what = 3;
        msg.obj = purchaseData;
        msg.arg1 = this.requestCode;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onAction(String url, String format) {
        Message msg = new Message();
        msg.what = 3;
        msg.obj = purchaseData;
        msg.arg1 = this.requestCode;
        activity.handler.sendMessage(msg);
    }
}
