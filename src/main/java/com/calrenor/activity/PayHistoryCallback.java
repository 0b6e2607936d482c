/*
 * Feeds the history request's result back to the activity. A success stores the data in
 * historyData before posting message 0, so it is set by the time the message is handled. Errors
 * and onAction clear the loading flag and post message 3.
 */
package com.calrenor.activity;

import com.calrenor.base.adapter.LoginHistoryAdapter;
import com.calrenor.base.utils.SdkCore;

final class PayHistoryCallback implements LoginHistoryAdapter.HistoryActionListener {

    private PayHistoryActivity activity;

    PayHistoryCallback(PayHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data, String tag) {
        // data must be an SdkCore, or the cast throws ClassCastException.
        activity.historyData = (SdkCore) data;
        activity.handler.sendEmptyMessage(0);
    }

    @Override
    public void onError(Exception e) {
        activity.loading.set(false);
        activity.handler.sendEmptyMessage(3);
    }

    @Override
    public void onAction(String url, String format) {
        activity.loading.set(false);
        activity.handler.sendEmptyMessage(3);
    }
}
