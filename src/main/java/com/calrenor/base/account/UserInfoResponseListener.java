/*
 * Handles a user-details reply in much the same way as UserInfoFallbackListener on code 200: it
 * caches the body, then calls onSuccess with SdkCache.userInfo and "0". On any other code it
 * writes the failure into the shared SdkCache.userInfo object, creating that object if it is null.
 * It then calls onSuccess with null and "". A malformed reply goes to onAction, and a VolleyError
 * becomes onError with that error's message.
 */
package com.calrenor.base.account;

import com.android.volley.VolleyError;
import com.calrenor.base.Exception.SdkException;
import com.calrenor.base.adapter.LoginHistoryAdapter.HistoryActionListener;
import com.calrenor.base.entity.LoginResponse;
import com.calrenor.base.utils.Logger;
import com.calrenor.base.utils.SdkCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉取用户详细信息
 *
 */
final class UserInfoResponseListener implements com.android.a.a.a.a_2 
{
    private AccountApi store;  
    private HistoryActionListener callback;

    UserInfoResponseListener(AccountApi mStore, HistoryActionListener listener) 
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
                	AccountApi.cacheLoginResult(body);
                	AccountApi.saveUserInfo(body.toString());

                    if (callback != null) 
                    {
                        callback.onSuccess(SdkCache.userInfo, "0");
                    }       
                }
                else 
                {
                    // The cached user object is reused, so any fields other than status, avatar
                    // and email keep their earlier values.
                    if(SdkCache.userInfo == null) 
                    {
                        SdkCache.userInfo = new LoginResponse();
                    }
                    SdkCache.userInfo.status = "fail";
                    SdkCache.userInfo.avatar = ""+errorCode;
                    // optString stores an empty string when errorMsg is missing, so this path does
                    // not throw.
                    SdkCache.userInfo.email = header.optString("errorMsg");
                    if (callback != null) 
                    {
                        // Null goes to the callback here, and the failure details are kept only in
                        // SdkCache.userInfo; for example, code 500 leaves status "fail" and avatar
                        // "500".
                        callback.onSuccess(null, "");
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
        	Logger.debug("HttpService", "Result not json. Init SystemCache.userInfoDo fail!");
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
            callback.onError(new SdkException(error.getMessage()));
        }
    }
}
