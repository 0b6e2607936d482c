/*
 * Builds JSON request bodies for the login, relation, payment-confirmation and order-list
 * endpoints. Each body goes to a new com.android.a.a.a along with a callback object from this
 * package, so replies are handled by those callbacks rather than here. All endpoints share one
 * base path, and the single instance holds no state of its own. Login state flows through statics:
 * saveUserInfo replaces SdkCache.userInfo and updates SdkCache.loginConfig. cacheLoginResult then
 * writes userType, uid and token, joined by Constants.SEPARATOR, under the recentlyuserinfos key,
 * and login later splits that entry to choose auto login.
 */
package com.calrenor.base.account;

import android.text.TextUtils;

import com.calrenor.base.Exception.SdkException;
import com.calrenor.base.adapter.LoginHistoryAdapter.HistoryActionListener;
import com.calrenor.base.entity.AccountInfo;
import com.calrenor.base.entity.LoginResponse;
import com.calrenor.base.utils.Constants;
import com.calrenor.base.utils.Logger;
import com.calrenor.base.utils.SdkCache;
import com.calrenor.googleplay.GooglePurchase;
import com.onestore.iap.api.PurchaseData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountApi {
    /**
     * Eagerly created singleton; the private constructor below makes getInstance the only way to
     * reach it.
     */
    private static final AccountApi INSTANCE = new AccountApi();

    private AccountApi() {
    }

    public static AccountApi getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches the per-platform login switches with a null body; LoginOnoffCallback stores them in
     * SdkCache.loginConfig.
     */
    public final void fetchLoginOnoff(HistoryActionListener callback) {
        com.android.a.a.a request = new com.android.a.a.a(
            "https://api-sdk.vendor.example/sdk/1.1/login/onoff", null,
            new LoginOnoffCallback(this, callback));
        request.a((JSONObject) null);
    }

    /**
     * Picks between auto login and a first login from the stored recentlyuserinfos entry. With an
     * entry, its three fields go to /login/AutoLogin; without one, user_type 1 with an empty uid
     * and token goes to /login/UserLogin.
     */
    public final void login(HistoryActionListener callback) {
        String entryPoint = "/login/UserLogin";
        int userType;
        String uid;
        String token;
        String recentUser = (String) Logger.getValue("recentlyuserinfos", "");
        if (recentUser != null && !TextUtils.isEmpty(recentUser)) {
            entryPoint = "/login/AutoLogin";
            // Stored as "userType<SEPARATOR>uid<SEPARATOR>token"
            String[] parts = recentUser.split(Constants.SEPARATOR);
            // The entry must split into at least three parts with a numeric first part; for
            // example "2<SEP>u123<SEP>tok" gives userType 2, uid u123 and token tok.
            userType = Integer.valueOf(parts[0]);
            uid = parts[1];
            token = parts[2];
        } else {
            userType = 1;
            uid = "";
            token = "";
        }
        JSONObject postData = new JSONObject();
        try {
            postData.put("user_type", userType);
            postData.put("token", token);
            postData.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendLoginRequest(entryPoint, postData, callback);
    }

    /**
     * Builds a UserLogin body from userType: 3 sends the platform token and nickname, 1 sends an
     * anonymous login, and any other value sends an empty JSON object. Every case posts to
     * /login/UserLogin.
     */
    public final void userLogin(int userType, String platform, String platformToken,
            String nickname, String thirdUid, HistoryActionListener callback) {
        JSONObject postData = new JSONObject();
        int type = userType;
        if (type == 3) {
            try {
                // Caller type 3 is sent to the server as user_type 2, so the value 3 never leaves
                // this method.
                postData.put("user_type", 2);
                postData.put("platform", platform);
                postData.put("platform_token", platformToken);
                // sns_uid is always sent empty; third_uid is sent only when thirdUid is
                // non-empty.
                postData.put("sns_uid", "");
                postData.put("sns_nick_name", nickname);
                if (!TextUtils.isEmpty(thirdUid)) {
                    postData.put("third_uid", thirdUid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type == 1) {
            try {
                postData.put("user_type", 1);
                postData.put("anonymous", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String entryPoint = "/login/UserLogin";
        sendLoginRequest(entryPoint, postData, callback);
    }

    /**
     * Appends entryPoint to the base path, using /login/UserLogin when entryPoint is null or
     * empty, and routes the reply to UserInfoResponseListener.
     */
    public final void sendLoginRequest(String entryPoint, JSONObject data,
            HistoryActionListener callback) {
        if (TextUtils.isEmpty(entryPoint)) {
            entryPoint = "/login/UserLogin";
        }
        String loginUrl = "https://api-sdk.vendor.example/sdk/1.1" + entryPoint;
        com.android.a.a.a request = new com.android.a.a.a(
            loginUrl, null, new UserInfoResponseListener(this, callback));
        request.a(data);
    }

    /**
     * Replaces SdkCache.userInfo with a LoginResponse built from the login JSON and copies the
     * on/off switches into SdkCache.loginConfig; malformed JSON is printed and swallowed before the
     * cache changes.
     */
    public static void saveUserInfo(String jsonLogin) {
        try {
            LoginResponse userInfo = new LoginResponse();
            JSONObject jsonObject = new JSONObject(jsonLogin);
            // The new nickname is taken from the previous cached entry's uid before that entry is
            // replaced; on a first login it is not assigned here.
            if (SdkCache.userInfo != null) {
                userInfo.nickname = SdkCache.userInfo.uid;
            }
            userInfo.status = "ok";
            userInfo.uid = "" + jsonObject.optString("uid");
            userInfo.token = jsonObject.optString("token");
            // When user_type is absent, loginType keeps the value LoginResponse gives it;
            // cacheLoginResult later turns any non-positive value into 1.
            if (jsonObject.has("user_type")) {
                userInfo.loginType = jsonObject.optInt("user_type");
            }
            userInfo.avatar = "";
            userInfo.email = "";
            SdkCache.loginConfig.setAssistant_onoff_control(jsonObject.optString("assistant_onoff_control"));
            SdkCache.loginConfig.setSwitching_onoff_control(jsonObject.optString("switching_onoff_control"));
            SdkCache.loginConfig.history_user_onoff_control = (jsonObject.optString("history_user_onoff_control"));
            SdkCache.loginConfig.is_tip_bind = (jsonObject.optString("is_tip_bind"));
            userInfo.platform = jsonObject.optString("platform");
            userInfo.username = jsonObject.optString("nickname");
            // When an email field is present, it overrides nickname as the username.
            if (jsonObject.has("email")) {
                userInfo.username = jsonObject.optString("email");
            }
            // parseMultiInfo runs after the swap, so it fills accounts on the instance that
            // SdkCache.userInfo now holds.
            SdkCache.userInfo = userInfo;
            parseMultiInfo(userInfo, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fails at once through onError when Logger.hasUserInfo() is false. Otherwise it posts the
     * caller's data unchanged to the relation endpoint, and UserInfoFallbackListener handles the
     * reply.
     */
    public final void fetchRelations(JSONObject data, HistoryActionListener callback) {
        if (!Logger.hasUserInfo()) {
            callback.onError(new SdkException("User info is null"));
            return;
        }
        String relationUrl = "https://api-sdk.vendor.example/sdk/1.1/relation/UserRela";
        com.android.a.a.a request = new com.android.a.a.a(relationUrl, null,
            new UserInfoFallbackListener(this, callback));
        request.a(data);
    }

    /**
     * Turns the optional muti_info array into AccountInfo entries, each marked verified. An absent
     * or empty array gives an empty list, and a JSONException while reading one element skips only
     * that element.
     */
    private static void parseMultiInfo(LoginResponse userInfo, JSONObject jsonLogin) {
        List<AccountInfo> accountInfos = new ArrayList<AccountInfo>();
        if (jsonLogin.has("muti_info")) {
            JSONArray mutiInfo;
            try {
                mutiInfo = jsonLogin.getJSONArray("muti_info");
            } catch (JSONException e) {
                e.printStackTrace();
                // If muti_info is present but is not an array, the method returns without
                // assigning accounts at all.
                return;
            }
            if (mutiInfo == null || mutiInfo.length() <= 0) {
                userInfo.accounts = accountInfos;
                return;
            }
            int len = mutiInfo.length();
            for(int i = 0; i < len; i++) {
                try {
                    AccountInfo accountInfo = new AccountInfo();
                    JSONObject jsonObject = (JSONObject) mutiInfo.get(i);
                    accountInfo.verified = true;
                    accountInfo.platform = jsonObject.optString("platform");
                    accountInfo.username = jsonObject.optString("uname");
                    accountInfo.nickname = jsonObject.optString("nick_name");
                    // A username of null or the text "null" in any case becomes empty; for example
                    // "NULL" becomes "", while "Nullable" is kept.
                    if ((accountInfo.username == null || accountInfo.username.equalsIgnoreCase(
                        "null"))) {
                        accountInfo.username = "";
                    }
                    if ((accountInfo.nickname == null || accountInfo.nickname.equalsIgnoreCase(
                        "null"))) {
                        accountInfo.nickname = "";
                    }
                    accountInfos.add(accountInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            userInfo.accounts = accountInfos;
        } else {
            userInfo.accounts = accountInfos;
        }
    }

    /**
     * Packs the Google purchase fields, plus the caller's page type as requestFrom, into a body
     * with pay_way google for confirmPay.
     */
    public final void payGoogle(
            GooglePurchase purchase, int sdkPayPagerType, HistoryActionListener callback) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("pay_way", "google");
            jsonData.put("product_id", purchase.productId);
            jsonData.put("sdk_order_id", purchase.sdkOrderId);
            jsonData.put("google_token", purchase.purchaseToken);
            jsonData.put("google_order_id", purchase.orderId);
            jsonData.put("trace_signature", purchase.signature);
            jsonData.put("trace_data", purchase.purchaseData);
            jsonData.put("requestFrom", sdkPayPagerType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        confirmPay(jsonData, callback);
    }

    /**
     * Uses the same body shape as payGoogle, but sdk_order_id comes from the developer payload,
     * and the store's ids go in purchase_id and one_order_id.
     */
    public final void payOnestore(
            PurchaseData data, int sdkPayPagerType, HistoryActionListener callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("pay_way", "onestore");
            params.put("product_id", data.getProductId());
            params.put("sdk_order_id", data.getDeveloperPayload());
            params.put("purchase_id", data.getPurchaseId());
            params.put("one_order_id", data.getOrderId());
            params.put("trace_signature", data.getSignature());
            params.put("trace_data", data.getPurchaseData());
            params.put("requestFrom", sdkPayPagerType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        confirmPay(params, callback);
    }

    /**
     * Both payment paths end here; CheckPayCallback turns the reply's order_status or error code
     * into the code passed to the listener.
     */
    private void confirmPay(JSONObject data, HistoryActionListener callback) {
        String payConfirmUrl = "https://api-sdk.vendor.example/sdk/1.1/pay/confirm";
        com.android.a.a.a requester = new com.android.a.a.a(
            payConfirmUrl, null, new CheckPayCallback(this, callback));
        requester.a(data);
    }

    /**
     * Requests one page of orders with a fixed page_limit of 30, which must match the pageCount
     * that OrderListCallback reports.
     */
    public final void fetchOrderList(int page, HistoryActionListener callback) {
        if (!Logger.hasUserInfo()) {
            callback.onError(new SdkException("UserInfo is null."));
            return;
        }
        JSONObject uploadParams = new JSONObject();
        try {
            uploadParams.put("page", page);
            uploadParams.put("page_limit", 30);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String serverUrl = "https://api-sdk.vendor.example/sdk/1.1/pay/orderList";
        com.android.a.a.a request = new com.android.a.a.a(
            serverUrl, null, new OrderListCallback(this, callback, page));
        request.a(uploadParams);
    }

    /**
     * Returns "" for null or empty input and the UTF-8 form-encoded text otherwise; for example "a
     * b&c" becomes "a+b%26c". If UTF-8 were unsupported, the input would be returned unchanged.
     */
    public static String urlEncode(String content) {
        if (content == null || TextUtils.isEmpty(content)) {
            return "";
        } else {
            try {
                return URLEncoder.encode(content, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return content;
    }

    // Applies a login response and remembers the user for the next auto login.
    static void cacheLoginResult(JSONObject json) {
        saveUserInfo(json.toString());
        // This runs even when saveUserInfo failed, so any previously cached user is written again;
        // only a null cache skips the write.
        if (SdkCache.userInfo != null) {
            // A non-positive loginType falls back to 1, so the stored entry always starts with a
            // positive type that login can parse as an integer.
            int loginType = SdkCache.userInfo.loginType > 0 ? SdkCache.userInfo.loginType : 1;
            String uid = SdkCache.userInfo.uid;
            String token = SdkCache.userInfo.token;
            Logger.putValue("recentlyuserinfos",
                new StringBuffer().append(loginType).append(Constants.SEPARATOR).append(uid)
                    .append(Constants.SEPARATOR).append(token).toString());
        }
    }

    /**
     * Stores the given string under currentuserinfos through Logger.putValue, separate from the
     * recentlyuserinfos entry used for auto login.
     */
    static void saveCurrentUserInfo(String userInfo) {
        Logger.putValue("currentuserinfos", userInfo);
    }
}
