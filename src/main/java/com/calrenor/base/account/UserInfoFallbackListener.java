/*
 * Handles a user-details reply. On a 200 header it caches the body through AccountApi and then
 * passes SdkCache.userInfo to onSuccess with "0". On any other code it stores the failure in a
 * fresh SdkCache.failedUserInfo and passes that to onSuccess with "". A failed fetch therefore
 * also arrives through onSuccess, and the second argument tells the two cases apart. A reply
 * without a header or body, or text that cannot be parsed, goes to onAction.
 */
package com.calrenor.base.account;

import android.util.Log;

import com.android.volley.VolleyError;
import com.calrenor.base.Exception.SdkException;
import com.calrenor.base.adapter.LoginHistoryAdapter.HistoryActionListener;
import com.calrenor.base.entity.LoginResponse;
import com.calrenor.base.utils.SdkCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉取用户详细信息
 *
 */
final class UserInfoFallbackListener implements com.android.a.a.a.a_2 
{
    private AccountApi store;
    private HistoryActionListener callback;

    UserInfoFallbackListener(AccountApi mStore, HistoryActionListener listener) 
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
                JSONObject header = jsonObject.getJSONObject("header");
                int errorCode = header.optInt("errorCode");
                if (200 == errorCode) 
                {
                    JSONObject body = jsonObject.getJSONObject("body");
                    // SdkCache.userInfo is read for the callback only after both of these calls
                    // return.
                    AccountApi.cacheLoginResult(body);
                    AccountApi.saveUserInfo(body.toString());

                    if (callback != null) 
                    {
                        callback.onSuccess(SdkCache.userInfo, "0");
                    }
                } 
                else 
                {
                    // A new object is made on each failure, with the code placed in avatar and the
                    // message in email; code 401 is stored as "401". If errorMsg is missing,
                    // getString throws after this object has already replaced the old one, and the
                    // catch reports onAction instead.
                    SdkCache.failedUserInfo = new LoginResponse();
                    SdkCache.failedUserInfo.avatar = ""+ errorCode;
                    SdkCache.failedUserInfo.email = header.getString("errorMsg");
                    if (callback != null) 
                    {
                        callback.onSuccess(SdkCache.failedUserInfo, "");
                    }
                }
            } 
            else 
            {
               if (callback != null)
               {
                   callback.onAction("", "\u6570\u636e\u683c\u5f0f\u4e0d\u6b63\u786e\uff01");
               }
               return;
            }
        } 
        catch (JSONException e) 
        {
            Log.e("HttpService", "Init SystemCache.userInfo fail!");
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
            callback.onError(new SdkException("Network is error"));
        }
    }
}
