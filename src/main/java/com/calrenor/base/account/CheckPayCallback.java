/*
 * Turns a payment-confirmation reply into a result code for the listener. When the header
 * errorCode is 200 and the body status is success, order_status picks the code passed to
 * onSuccess. Any other header errorCode picks the code passed to onAction and logs the raw reply.
 * A body without success, or malformed JSON, reports 1000100 through onAction, and network errors
 * go to onError.
 */
package com.calrenor.base.account;

import com.android.volley.VolleyError;
import com.calrenor.base.Exception.SdkException;
import com.calrenor.base.adapter.LoginHistoryAdapter.HistoryActionListener;
import com.calrenor.base.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class CheckPayCallback implements com.android.a.a.a.a_2 {
    private AccountApi api;
    private HistoryActionListener callback;

    CheckPayCallback(AccountApi api, HistoryActionListener callback) {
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
                if ("success".equalsIgnoreCase(body.optString("status"))) {
                    int status = body.optInt("order_status");
                    int value;
                    // 10000 and any unlisted status both give 1000100; for example order_status
                    // 10003 leads to onSuccess("1000005", "").
                    if (10000 == status) {
                        value = 1000100;
                    } else if (10001 == status) {
                        value = 1000005;
                    } else if (10002 == status) {
                        value = 1000000;
                    } else if (10003 == status) {
                        value = 1000005;
                    } else if (10004 == status) {
                        value = 1000006;
                    } else if (10005 == status) {
                        value = 1000012;
                    } else {
                        value = 1000100;
                    }
                    callback.onSuccess(String.valueOf(value), "");
                    return;
                } else if (callback != null) {
                    callback.onAction("1000100", "");
                    return;
                }
            } else {
                int value;
                int code = header.optInt("errorCode");
                // For example errorCode 100015 leads to onAction("1000004", ""), while 100011,
                // 100013 and any unlisted code give 1000100.
                if (code == 100011) {
                    value = 1000100;
                } else if (code == 100012) {
                    value = 1000004;
                } else if (code == 100013) {
                    value = 1000100;
                } else if (code == 100014) {
                    value = 1000006;
                } else if (code == 100015) {
                    value = 1000004;
                } else if (code == 100016) {
                    value = 1000004;
                } else {
                    value = 1000100;
                }

                Logger.error("HttpService", "checkPay() return result:" + response);
                if (callback != null) {
                    callback.onAction(String.valueOf(value), "");
                    return;
                }
            }
        } catch (JSONException e) {
            if (callback != null) {
                callback.onAction("1000100", "");
            }
        }
    }


    @Override
    public final void a(VolleyError error) {
        callback.onError(new SdkException("Network is error"));
    }
}
