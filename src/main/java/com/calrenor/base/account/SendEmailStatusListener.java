/*
 * Reads the send-email status from a JSON reply and passes it to a HistoryActionListener as an
 * Integer. On a 200 header with a success status, onSuccess receives the body's send_email_status
 * number. Otherwise onAction receives the header's errorCode and errorMsg, which are read with
 * getString, so a missing field ends in the catch instead. On a VolleyError, onError carries that
 * error's own message.
 */
package com.calrenor.base.account;

import com.android.volley.VolleyError;
import com.calrenor.base.Exception.SdkException;
import com.calrenor.base.adapter.LoginHistoryAdapter.HistoryActionListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class SendEmailStatusListener implements com.android.a.a.a.a_2 
{
    private AccountApi store;
    private HistoryActionListener callback;

    public SendEmailStatusListener(AccountApi mStore, HistoryActionListener listener) 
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
                // getJSONObject throws when header is not an object, which sends that reply to the
                // catch below.
                JSONObject header = jsonObject.getJSONObject("header");
                int errorCode = header.optInt("errorCode");
                if (200 == errorCode) 
                {
                    JSONObject body = jsonObject.optJSONObject("body");
                    if ("success".equalsIgnoreCase(body.optString("status"))) 
                    {
                        // optInt yields 0 when send_email_status is missing or not a number, so 0
                        // also reaches onSuccess.
                        callback.onSuccess(Integer.valueOf(body.optInt("send_email_status")), "");
                        return; 
                    }
                }
                if (callback != null) 
                {
                    // getString throws when either field is missing, so such a reply ends in the
                    // catch with empty strings. A numeric code such as 500 comes back as the text
                    // "500".
                    callback.onAction(header.getString("errorCode"), header.getString("errorMsg"));
                }
            }
            else 
            {
               callback.onAction("", "\u6570\u636e\u683c\u5f0f\u4e0d\u6b63\u786e\uff01");
               return;
            }
        } 
        catch (JSONException e) 
        {
            if (callback != null)
            {
                callback.onAction("", "");
            }
        }
    }

    @Override  
    public final void a(VolleyError error) 
    {
        if (callback != null) 
        {
            // The exception takes the VolleyError's message rather than a fixed text.
            callback.onError(new SdkException(error.getMessage()));
        }
    }
}
