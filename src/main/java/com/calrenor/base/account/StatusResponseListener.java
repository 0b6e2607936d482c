/*
 * Checks a JSON reply for success and reports only the outcome to a HistoryActionListener. A 200
 * header with a body status of "success" calls onSuccess with two empty strings, and no body data
 * is passed on. Other well-formed replies call onAction with the header's code and message as
 * text. A reply without a header or body gets a fixed message, unparseable text gets empty
 * strings, and a VolleyError becomes onError.
 */
package com.calrenor.base.account;

import com.android.volley.VolleyError;
import com.calrenor.base.Exception.SdkException;
import com.calrenor.base.adapter.LoginHistoryAdapter.HistoryActionListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatusResponseListener implements com.android.a.a.a.a_2 
{
    private AccountApi store;
    private HistoryActionListener callback;

    public StatusResponseListener(AccountApi mStore, HistoryActionListener listener) 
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
                    if ("success".equalsIgnoreCase(body.optString("status"))) 
                    {
                        callback.onSuccess("", "");
                        return;
                    }
                }
                // optString yields an empty string for a missing field; for example errorCode 403
                // with no errorMsg gives onAction("403", "").
                callback.onAction(header.optString("errorCode"), header.optString("errorMsg"));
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
