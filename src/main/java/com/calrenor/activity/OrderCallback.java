package com.calrenor.activity;

import android.os.Message;

import com.calrenor.base.adapter.LoginHistoryAdapter;

/**
 * The answer of pay/PlacedOrder: a placed order opens the pay page of its pay way, a failed one
 * ends the purchase.
 */
final class OrderCallback implements LoginHistoryAdapter.HistoryActionListener {

    private PayOrder activity;

    OrderCallback(PayOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data, String tag) {
        activity.orderId = (String) data;
        Message msg = new Message();
        msg.what = 100;
        msg.obj = data;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void onAction(String url, String format) {
        PayOrder.notifyPayFinish(activity);
    }

    @Override
    public void onError(Exception e) {
        PayOrder.notifyPayFinish(activity);
    }
}
