/*
 * Reports the game shop request's outcome to the activity's handler. Any success posts empty
 * message 0 and ignores the data; onAction and onError both post message 3.
 */
package com.calrenor.activity;

import com.calrenor.base.adapter.LoginHistoryAdapter;

final class PayGameShopCallback implements LoginHistoryAdapter.HistoryActionListener {

    private PayGameShopActivity activity;

    PayGameShopCallback(PayGameShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data, String tag) {
        activity.handler.sendEmptyMessage(0);
    }

    @Override
    public void onAction(String url, String format) {
        activity.handler.sendEmptyMessage(3);
    }

    @Override
    public void onError(Exception e) {
        activity.handler.sendEmptyMessage(3);
    }
}
