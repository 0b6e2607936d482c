/*
 * Reads askid from a reply whose status is ok and passes it to onSuccess. A reply with any other
 * status, or one that fails to parse or lacks status or askid, goes to onAction with empty
 * strings. A VolleyError goes to onError.
 */
package com.calrenor.base.account;

import com.android.volley.VolleyError;
import com.calrenor.base.Exception.SdkException;
import com.calrenor.base.adapter.LoginHistoryAdapter.HistoryActionListener;

import org.json.JSONObject;

public final class AskIdCallback implements com.android.a.a.a.a_2 {
    private AccountApi api;
    private HistoryActionListener callback;

    public AskIdCallback(AccountApi api, HistoryActionListener callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public final void b(String response) {
        try {
            JSONObject json = new JSONObject(response);
            String status = json.getString("status");
            // Status is compared ignoring case, so "OK" also counts as success.
            if ("ok".equalsIgnoreCase(status)) {
                String askId = json.getString("askid");
                callback.onSuccess(askId, "");
            } else {
                callback.onAction("", "");
            }
        } catch (Exception ex) {
            callback.onAction("", "");
        }
    }

    @Override
    public final void a(VolleyError error) {
        callback.onError(new SdkException(""));
    }
}
