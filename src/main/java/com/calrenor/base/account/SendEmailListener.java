/*
 * Reports the outcome of a send-email request from a JSON reply to a HistoryActionListener. A
 * header errorCode of 200 with a body status of "success" calls onSuccess with send_email_status
 * as text. Other well-formed replies call onAction with the numeric header code as a string. A
 * reply without a header or body gets a fixed message, unparseable text gets empty strings, and a
 * VolleyError becomes onError.
 */
package com.calrenor.base.account;

import com.android.volley.VolleyError;
import com.calrenor.base.Exception.SdkException;
import com.calrenor.base.adapter.LoginHistoryAdapter.HistoryActionListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送邮箱验证
 *
 */
public final class SendEmailListener implements com.android.a.a.a.a_2 
{
    private AccountApi store;
    private HistoryActionListener callback;

    public SendEmailListener(AccountApi mStore, HistoryActionListener listener) 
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
                        callback.onSuccess(body.optString("send_email_status"), "");
                        return;
                    }
                }
                // optInt turns a missing or non-numeric code into 0, so the caller sees "0"; a 200
                // reply without a success status sends "200".
                callback.onAction(""+header.optInt("errorCode"), "");
            }
            else 
            {
                callback.onAction("", "\u6570\u636e\u683c\u5f0f\u4e0d\u6b63\u786e\uff01");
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
