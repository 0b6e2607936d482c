/*
 * Handles an email-send reply. When the header errorCode is 200 and the body status is success,
 * onSuccess receives send_email_status as an int, or 0 when it is absent. Otherwise the header's
 * errorCode and errorMsg go to onAction as strings, and if either is missing the JSONException
 * path reports empty strings instead. Network errors go to onError with the error's message.
 */
package com.calrenor.base.account;

import com.android.volley.VolleyError;
import com.calrenor.base.Exception.SdkException;
import com.calrenor.base.adapter.LoginHistoryAdapter.HistoryActionListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class SendEmailCallback implements com.android.a.a.a.a_2 {
    private AccountApi api;
    private HistoryActionListener callback;

    public SendEmailCallback(AccountApi api, HistoryActionListener callback) {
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

            JSONObject header = json.getJSONObject("header");
            if (200 == header.optInt("errorCode")) {
                JSONObject body = json.optJSONObject("body");
                if ("success".equalsIgnoreCase(body.optString("status"))) {
                    callback.onSuccess(body.optInt("send_email_status"), "");
                    return;
                }
            }
            if (callback != null) {
                // getString also turns a numeric errorCode into text, so 100012 is reported as
                // "100012".
                callback.onAction(header.getString("errorCode"), header.getString("errorMsg"));
            }
        } catch (JSONException e) {
            if (callback != null) {
                callback.onAction("", "");
            }
        }
    }

    @Override
    public final void a(VolleyError error) {
        if (callback != null) {
            callback.onError(new SdkException(error.getMessage()));
        }
    }
}
