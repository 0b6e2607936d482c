/*
 * Reads a safe email address from a JSON reply and passes it to a HistoryActionListener. A header
 * errorCode of 200, together with a body status of "success" in any letter case, calls onSuccess
 * with the body's safe_email text. Any other well-formed reply calls onAction with empty strings.
 * A reply lacking a header or body calls onAction with a fixed message, and a VolleyError becomes
 * onError.
 */
package com.calrenor.base.account;

import com.android.volley.VolleyError;
import com.calrenor.base.Exception.SdkException;
import com.calrenor.base.adapter.LoginHistoryAdapter.HistoryActionListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class SafeEmailListener implements com.android.a.a.a.a_2 
{
    private AccountApi store;
    private HistoryActionListener callback;

    public SafeEmailListener(AccountApi mStore, HistoryActionListener listener) 
    {
        store = mStore;
        callback = listener;
    }

    @Override  
    public final void b(String result) 
    {
        try
        {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("header") && jsonObject.has("body"))
            {
                JSONObject header = jsonObject.optJSONObject("header");
                int errorCode = header.optInt("errorCode");
                if (200 == errorCode) 
                {
                    JSONObject body = jsonObject.optJSONObject("body");
                    // optString yields an empty string when status is missing, and that fails this
                    // test.
                    if ("success".equalsIgnoreCase(body.optString("status"))) 
                    {
                        callback.onSuccess(body.optString("safe_email"), "");
                        return;
                    }
                }
                // A non-200 code and a 200 reply without a success status both arrive here with
                // empty strings, so the caller cannot tell them apart.
                callback.onAction("", "");
            }
            else
            {
                 callback.onAction("", "\u6570\u636e\u683c\u5f0f\u4e0d\u6b63\u786e\uff01");
                 return;
            }
        }
        catch(JSONException e) 
        {
            callback.onAction("", "");
        }
    }

    @Override  
    public final void a(VolleyError error)
    {
        callback.onError(new SdkException("Network is error"));
    }
}
