/*
 * Reads sdk_order_id from a successful reply and passes it to onSuccess, giving "" when the key is
 * absent. A reply without header or body reports a fixed message through onAction. A non-200
 * errorCode, a status other than success, or unparseable JSON reports empty strings through
 * onAction, and the parse failure is also logged. Network errors go to onError.
 */
package com.calrenor.base.account;

import android.util.Log;

import com.android.volley.VolleyError;
import com.calrenor.base.Exception.SdkException;
import com.calrenor.base.adapter.LoginHistoryAdapter.HistoryActionListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class SendOrderCallback implements com.android.a.a.a.a_2 {
    private AccountApi api;
    private HistoryActionListener callback;

    public SendOrderCallback(AccountApi api, HistoryActionListener callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public final void b(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if ((!json.has("header")) || (!json.has("body"))) {
                callback.onAction("", "数据格式不正确！");
                return;
            }

            JSONObject header = json.optJSONObject("header");
            if (200 == header.optInt("errorCode")) {
                JSONObject body = json.optJSONObject("body");
                // Status is compared ignoring case, so "SUCCESS" is accepted as well.
                if ("success".equalsIgnoreCase(body.optString("status"))) {
                    callback.onSuccess(body.optString("sdk_order_id"), "");
                    return;
                }
            }
            callback.onAction("", "");
        } catch (JSONException e) {
            Log.e("HttpService", "sendOrder() fail!");
            callback.onAction("", "");
        }
    }

    @Override
    public final void a(VolleyError error) {
        callback.onError(new SdkException("Network is error"));
    }
}
