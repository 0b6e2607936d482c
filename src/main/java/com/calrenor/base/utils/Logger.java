package com.calrenor.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import com.calrenor.vo.UserInfo;

/**
 * Logging, toasts, preferences, resource lookup and the state checks the SDK screens share.
 */
public final class Logger {
    private static Context context;
    private static boolean initialized;
    private static boolean testMode;
    private static boolean reloadDisabled;
    private static boolean bindSwitch;

    public static void init() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** The debug flag given to GoldSdk.init; pay pages use the sandbox in test mode. */
    public static void setTestMode(boolean debug) {
        testMode = debug;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void showToast(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context ctx, int resId) {
        Toast.makeText(ctx, resId, Toast.LENGTH_SHORT).show();
    }

    public static float getDensity() {
        return context.getResources().getDisplayMetrics().density;
    }

    /** A resource id by name in the SDK's own package; 0 when there is none. */
    public static int getResId(String type, String name) {
        return getResId(context.getPackageName(), type, name);
    }

    public static int getResId(String pkg, String type, String name) {
        return context.getResources().getIdentifier(name, type, pkg);
    }

    public static Object getValue(String key, Object defValue) {
        Object value = SdkCache.preferences == null ? null : SdkCache.preferences.getAll().get(key);
        return value == null ? defValue : value;
    }

    public static void putValue(String key, String value) {
        SdkCache.preferences.edit().putString(key, value).apply();
    }

    public static boolean hasUserInfo() {
        return SdkCache.userInfo != null && !TextUtils.isEmpty(SdkCache.userInfo.uid);
    }

    /** A user bound to a platform, i.e. not a guest. */
    public static boolean isConnected() {
        return hasUserInfo() && !"anonymous".equalsIgnoreCase(SdkCache.userInfo.platform);
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isReloadDisabled() {
        return reloadDisabled;
    }

    public static boolean isBindSwitch() {
        return bindSwitch;
    }

    public static void clearBindSwitch() {
        bindSwitch = false;
    }

    /**
     * Keeps the logged-in account for the game: operation 1 for the first login since the game's
     * last GoldSdk.login call, 2 for every later one.
     */
    public static void saveLoginInfo() {
        UserInfo info = new UserInfo();
        info.username = SdkCache.userInfo.username;
        info.uid = SdkCache.userInfo.uid;
        info.token = SdkCache.userInfo.token;
        info.operation = SdkCache.loginInfo == null ? 1 : 2;
        SdkCache.loginInfo = info;
    }

    public static UserInfo getLoginInfo() {
        return SdkCache.loginInfo;
    }

    /** Reports the outcome of a purchase to the game, once per GoldSdk.purchase. */
    public static void notifyPayResult(int code, String msg) {
        if (!SdkCache.payPending) {
            return;
        }
        SdkCache.payPending = false;
        if (SdkCache.gameListener != null) {
            SdkCache.gameListener.paymentCallback(code, msg);
        }
    }
}
