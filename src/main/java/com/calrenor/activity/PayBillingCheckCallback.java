/*
 * Turns the server's reply about one Google purchase into a message for the activity's handler, so
 * the activity picks the next step. onSuccess reads the reply as an integer code and sorts it into
 * three groups. onError and onAction both fall back to message 3 with the purchase attached.
 */
package com.calrenor.activity;

import android.os.Message;

import com.calrenor.base.adapter.LoginHistoryAdapter;
import com.calrenor.base.utils.Logger;
import com.calrenor.googleplay.GooglePurchase;

/**
 * 本地与服务器验证结果回调处理器
 */
final class PayBillingCheckCallback implements LoginHistoryAdapter.HistoryActionListener {

    private PayBillingActivity activity;
    /**
     * Attached to every message 3 and message 100; on the 1000004/1000100 path it goes to
     * handlePurchase instead.
     */
    private GooglePurchase purchase;

    PayBillingCheckCallback(PayBillingActivity activity, GooglePurchase purchase) {
        this.activity = activity;
        this.purchase = purchase;
    }

    @Override
    public void onSuccess(Object data, String tag) {
        Message msg = new Message();
        // The reply must be a String of decimal digits: "1000002" gives code 1000002, which breaks
        // out of the switch onto the consume path.
        int code = Integer.valueOf((String) data);
        switch (code) {
            case 1000004:
            case 1000100:
                // Codes 1000004 and 1000100 skip consumption: the purchase goes to the static
                // handlePurchase, then an empty message 2 follows.
                PayBillingActivity.handlePurchase(purchase);
                activity.handler.sendEmptyMessage(2);
                return;

            case 1000000:
            case 1000001:
            case 1000002:
            case 1000006:
                break;
            default:
                msg.what = 3;
                msg.obj = purchase;
                activity.handler.sendMessage(msg);
                return;
        }

        // Reached only for the four codes that break; message 100 carries the code in arg1 and the
        // purchase in obj.
        Logger.debug("PayBillingActivity", "Code=" + code + "; Start consume." + purchase.toString());
        msg.what = 100;
        msg.arg1 = code;
        msg.obj = purchase;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onError(Exception e) {
        Message msg = new Message();
        msg.what = 3;
        msg.obj = purchase;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onAction(String url, String format) {
        Message msg = new Message();
        msg.what = 3;
        msg.obj = purchase;
        activity.handler.sendMessage(msg);
    }
}
