/*
 * Handles the reply requested by AccountApi.fetchLoginOnoff. The six platform switches are written
 * into the shared SdkCache.loginConfig before onSuccess, so other readers of the cache see them
 * whatever the listener does. A reply without header or body, a non-200 errorCode, or any
 * JSONException reports through onAction. A network error goes to onError with the error's
 * message.
 */
package com.calrenor.base.account;

import com.android.volley.VolleyError;
import com.calrenor.base.Exception.SdkException;
import com.calrenor.base.adapter.LoginHistoryAdapter.HistoryActionListener;
import com.calrenor.base.utils.SdkCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the login on/off reply, copies each platform switch into SdkCache.loginConfig, then hands
 * loginConfig to onSuccess.
 */
final class LoginOnoffCallback implements com.android.a.a.a.a_2 {
    private AccountApi api;
    private HistoryActionListener callback;

    LoginOnoffCallback(AccountApi api, HistoryActionListener callback) {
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

            // header and body are read with getJSONObject, so a value that is present but not an
            // object throws into the catch rather than yielding null.
            JSONObject header = json.getJSONObject("header");
            if (200 == header.optInt("errorCode")) {
                JSONObject body = json.getJSONObject("body");
                // getJSONObject throws when login_onoff is absent, so the catch reports it.
                JSONObject loginOnoffJson = body.getJSONObject("login_onoff");
                // optString gives "" for a missing platform key, so a switch absent from the reply
                // is reset to empty rather than kept.
                SdkCache.loginConfig.setLogin_type_onoff_facebook(
                    loginOnoffJson.optString("facebook"));
                SdkCache.loginConfig.setLogin_type_onoff_google(
                    loginOnoffJson.optString("google"));
                SdkCache.loginConfig.setLogin_type_onoff_vk(
                    loginOnoffJson.optString("vk"));
                SdkCache.loginConfig.setLogin_type_onoff_line(
                    loginOnoffJson.optString("line"));
                SdkCache.loginConfig.setLogin_type_onoff_twitter(
                    loginOnoffJson.optString("twitter"));
                SdkCache.loginConfig.setLogin_type_onoff_email(
                    loginOnoffJson.optString("email"));
                callback.onSuccess(SdkCache.loginConfig, "");
            } else {
                callback.onAction("", "");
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
