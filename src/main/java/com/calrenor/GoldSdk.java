package com.calrenor;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrenor.GoldSdkConstant.Language;
import com.calrenor.activity.LoginActivity;
import com.calrenor.activity.PayGameShopActivity;
import com.calrenor.activity.R;
import com.calrenor.base.account.AccountApi;
import com.calrenor.base.entity.AppConfig;
import com.calrenor.base.report.AdjustReporter;
import com.calrenor.base.utils.Logger;
import com.calrenor.base.utils.SdkCache;
import com.calrenor.base.utils.SdkCore;

/**
 * The SDK's entry points for the game.
 */
public final class GoldSdk {
    private static final String SDK_VERSION = "1.1.0";
    static final String ASSISTANT_TAG = "sdk_assistant";

    public static void setSdkInterfaceImpl(GoldSdkInterface impl) {
        SdkCache.gameListener = impl;
    }

    /**
     * Starts the SDK's parts for the game's activity; debug turns on test mode.
     */
    public static void init(Activity activity, boolean debug, Language language) {
        Logger.setTestMode(debug);
        AppConfig.get().language = language.name();
        SdkCache.orientation = activity.getRequestedOrientation();
        SdkCore.init(activity.getApplication());
    }

    /**
     * Logs the remembered user (AccountApi.cacheLoginResult) in again; with none, or when the
     * server refuses it, the player logs in on LoginActivity.
     */
    public static void login(Activity activity) {
        // The login the game asks for reaches it as NotifyLogin; later logins in the SDK's own
        // screens, such as switching account, are relogins (Logger.saveLoginInfo).
        SdkCache.loginInfo = null;
        if (TextUtils.isEmpty((String) Logger.getValue("recentlyuserinfos", ""))) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else {
            AccountApi.getInstance().login(new AutoLoginCallback(activity));
        }
    }

    public static void changeLanguage(Activity activity, Language language) {
        AppConfig.get().language = language.name();
    }

    /**
     * Queues an Adjust event for the token; an empty token is dropped when the queue is flushed.
     */
    public static void trackEvent(Activity activity, String token) {
        AdjustReporter.enqueueEvent(token, 0d, null);
    }

    /**
     * Opens the shop for the game's product; the outcome reaches the game once, through
     * paymentCallback.
     */
    public static void purchase(Activity activity, String productId, String serverId, String roleId, String ext) {
        SdkCache.payPending = true;
        Intent intent = new Intent(activity, PayGameShopActivity.class);
        intent.putExtra("product_id", productId);
        intent.putExtra("server_id", serverId);
        intent.putExtra("role_id", roleId);
        intent.putExtra("ext", ext);
        activity.startActivity(intent);
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * Shows the assistant, a small button over the game's screen that opens the user center, while
     * the server's assistant switch is on; hides it otherwise. Position 1 is the left edge, any
     * other value the right.
     */
    public static void showAssistant(Activity activity, int position, boolean show) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View assistant = content.findViewWithTag(ASSISTANT_TAG);
        if (assistant != null) {
            content.removeView(assistant);
        }
        if (show && SdkCache.loginConfig.getAssistant_onoff_control()) {
            TextView button = new TextView(activity);
            button.setTag(ASSISTANT_TAG);
            button.setBackgroundResource(R.drawable.sdk_common_logo);
            button.setOnClickListener(new AssistantClickListener(activity));
            int size = (int) (48 * activity.getResources().getDisplayMetrics().density + 0.5f);
            content.addView(button, new FrameLayout.LayoutParams(size, size,
                    Gravity.CENTER_VERTICAL | (position == 1 ? Gravity.LEFT : Gravity.RIGHT)));
        }
    }

    /** Sends what is still queued and stops the report timer. */
    public static void onDestroy() {
        AdjustReporter.shutdown();
    }
}
