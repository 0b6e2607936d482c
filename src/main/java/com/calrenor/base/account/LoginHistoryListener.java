/*
 * Turns a JSON reply into a list of LoginHistory records and reports the result to a
 * HistoryActionListener. A reply must hold both a header and a body. If the header errorCode is
 * 200 and retinfo.historylist is a non-empty array, onSuccess receives one record per element. Any
 * other well-formed reply goes to onAction with the header's code and message. Text that fails to
 * parse goes to onAction with empty strings, and a VolleyError passed to a becomes onError.
 */
package com.calrenor.base.account;

import com.android.volley.VolleyError;
import com.calrenor.base.Exception.SdkException;
import com.calrenor.base.adapter.LoginHistoryAdapter.HistoryActionListener;
import com.calrenor.base.entity.LoginHistory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录历史列表回调
 */
public final class LoginHistoryListener implements com.android.a.a.a.a_2 
{
    private AccountApi store;
    /**
     * Every outcome is sent here, and no call checks it for null, so it must be set.
     */
    private HistoryActionListener callback;
    
    public LoginHistoryListener(AccountApi mStore, HistoryActionListener listener)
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
                // Only code 200 can reach the success path; any other code, or 200 with a missing
                // or empty list, falls through to onAction below.
                if (200 == errorCode) 
                {
                    JSONObject body = jsonObject.optJSONObject("body");
                    JSONObject retInfo = body.optJSONObject("retinfo");
                    // opt returns null when retinfo or historylist is absent, and the check below
                    // treats that like an empty list.
                    JSONArray historyList = retInfo == null ? null : (JSONArray)retInfo.opt("historylist");
                    if (historyList != null && historyList.length() > 0) 
                    {
                        List<LoginHistory> list = new ArrayList<>();
                        for (int i = 0; i < historyList.length(); i++) 
                        {
                            JSONObject jsonObj = (JSONObject)historyList.get(i);
                            LoginHistory info = new LoginHistory ();
                            // optString gives an empty string for any missing field, so a partial
                            // record still enters the list.
                            info.name = jsonObj.optString("nickname");
                            info.platform = jsonObj.optString("platform");
                            info.time = jsonObj.optString("update_time");
                            info.uid = jsonObj.optString("uid");
                            info.third_uid = jsonObj.optString("third_uid");
                            list.add(info);
                        }
                        callback.onSuccess(list, "");
                        return;
                    }
                }
                // For example, a 200 reply with an empty list arrives here as onAction("200",
                // message), with the code passed as text.
                callback.onAction(header.optString("errorCode"), header.optString("errorMsg"));
            }
            else
            {
                 callback.onAction("", "\u6570\u636e\u683c\u5f0f\u4e0d\u6b63\u786e\uff01");
            }
        }
        catch(JSONException e) 
        {
        	// Parse errors and failed element reads both end here with two empty strings.
        	callback.onAction("", "");
        }
    }

    @Override  
    public final void a(VolleyError error)
    {
    	callback.onError(new SdkException("Network is error"));
    }
}
