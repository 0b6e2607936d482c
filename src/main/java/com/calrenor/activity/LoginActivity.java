/*
 * Runs the SDK login flow and ends by reporting the result to the game. onCreate reads the
 * "uitype" extra and picks a step. That step is one of three things: a provider sub-activity,
 * anonymous login, or loading the login config for the method selector. Provider results come back
 * through onActivityResult and are sent to AccountApi. AccountApi replies through
 * LoginResultCallback, which posts numbered messages to LoginHandler on the main thread, and those
 * messages lead to finishLogin. loginStack records the steps shown, onKeyDown walks back through
 * it, and loggingIn blocks back navigation while a request is pending.
 */
package com.calrenor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.calrenor.base.account.AccountApi;
import com.calrenor.base.adapter.LoginHistoryAdapter.HistoryActionListener;
import com.calrenor.base.utils.Logger;
import com.calrenor.base.utils.ReloadNotifier;
import com.calrenor.base.utils.SdkCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";
    /**
     * Each provider sub-activity is started with its own request code, and onActivityResult picks
     * the matching branch by that code alone.
     */
    private final int googleRequestCode = 10000;
    private final int facebookRequestCode = 10001;
    private final int lineRequestCode = 10002;
    private final int twitterRequestCode = 10003;
    private final int vkRequestCode = 10006;
    private final int memberRequestCode = 10007;
    /**
     * Nothing here starts an activity with this code, but any result that carries it goes straight
     * to finishLogin regardless of resultCode.
     */
    final int reloadRequestCode = 10005;
    private View pendingView;
    /**
     * True from the moment a server login request is sent until the handler processes its reply;
     * onKeyDown ignores the back key while it is set.
     */
    private boolean loggingIn = false;
    public LoginHandler handler = null;

    /**
     * Parsed from the "uitype" extra; -1 means the extra was missing or not a number, and it then
     * acts as the selector step.
     */
    private int uiType = -1;

    /**
     * Static and holding only a weak reference, so queued messages don't keep a finished activity
     * in memory. Message 0 is server success, 1 is the post-login bind check, 3 and 5 are errors,
     * and 2 is ignored.
     */
    public static final class LoginHandler extends Handler {
        private WeakReference<LoginActivity> activityRef;

        LoginHandler(LoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            // If the activity has already been collected, the message is dropped with no effect.
            LoginActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        activity.showLoading(false);
                        // Success requires cached user info whose status is exactly "ok"; any
                        // other outcome shows the generic error toast and the flow stays on this
                        // screen.
                        if (SdkCache.userInfo != null && "ok".equals(SdkCache.userInfo.status)) {
                            Logger.showToast(activity, activity.getResources().getString(R.string.sdk_login_result_1));
                            // Continues through the handler to case 1 rather than finishing here,
                            // so the bind prompt check always follows a successful server login.
                            activity.handler.sendEmptyMessage(1);
                        } else {
                            Logger.showToast(activity, activity.getString(R.string.sdk_common_errorcode_negative_999) + ".Error code:" + (SdkCache.userInfo == null ? "" : SdkCache.userInfo.avatar));
                        }
                        activity.loggingIn = false;
                        break;
                    case 1:
                        activity.loggingIn = false;
                        // With no config, or with the bind tip turned off, login completes right
                        // away; otherwise a two-choice prompt is shown and its listeners decide
                        // what happens next.
                        if (SdkCache.loginConfig == null || !SdkCache.loginConfig.getIs_tip_bind()) {
                            activity.finishLogin();
                        } else if (!activity.destroyed) {
                            AlertDialog dialog = new AlertDialog.Builder(activity).create();
                            // show() comes before setContentView because an AlertDialog builds its
                            // own content when first shown, which would replace a layout set
                            // earlier.
                            dialog.show();
                            dialog.setContentView(R.layout.sdk_common_dialog_notitle);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setOnKeyListener(new BindTipKeyListener(activity));
                            ((TextView) dialog.findViewById(R.id.sdk_common_dialog_notitle_content)).setText(activity.getResources().getString(R.string.sdk_login_notice_19));
                            TextView bindNowView = (TextView) dialog.findViewById(R.id.sdk_common_dialog_notitle_sure);
                            bindNowView.setText(activity.getResources().getString(R.string.sdk_login_notice_20));
                            bindNowView.setOnClickListener(new BindTipConfirmListener(activity, dialog));
                            ((TextView) dialog.findViewById(R.id.sdk_common_dialog_notitle_cancle)).setVisibility(View.GONE);
                            TextView toGameView = (TextView) dialog.findViewById(R.id.sdk_common_dialog_notitle_text);
                            toGameView.setText(activity.getResources().getString(R.string.sdk_bind_togame));
                            toGameView.setVisibility(View.VISIBLE);
                            toGameView.setOnClickListener(new BindToGameListener(activity, dialog));
                        }
                        break;
                    case 2:
                        break;
                    // Cases 3 and 5 come from LoginResultCallback.onAction and onError. Each
                    // clears the spinner and loggingIn so the user can retry or go back.
                    case 3:
                        activity.showLoading(false);
                        Logger.showToast(activity, activity.getResources().getString(R.string.sdk_error_exception));
                        activity.loggingIn = false;
                        break;
                    case 5:
                        activity.showLoading(false);
                        Logger.showToast(activity, activity.getResources().getString(R.string.sdk_login_notice_autologin_exception));
                        activity.loggingIn = false;
                        break;
                }
            }
        }
    }


    /**
     * History of steps passed to showLoginStep, in order. onKeyDown pops it to go back, and the
     * values 0 and -1 mark selector steps.
     */
    List<Integer> loginStack = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new LoginHandler(this);
        // third_uid and email pass through to the member screen and to server requests. A
        // non-empty third_uid also makes any failed provider login finish this activity.
        String uiTypeExtra = this.getIntent().getStringExtra("uitype");
        third_uid = this.getIntent().getStringExtra("third_uid");
        email = this.getIntent().getStringExtra("email");

        try {
            // Integer.valueOf throws NumberFormatException for both null and non-numeric text, so
            // a missing extra also ends up as -1.
            uiType = Integer.valueOf(uiTypeExtra);
        } catch (NumberFormatException e) {
            uiType = -1;
        }
        // Starting at the selector discards any cached user, which also keeps the anonymous button
        // visible in showLoginSelector.
        if (uiType == -1) {
            SdkCache.userInfo = null;
        }
        showLoading(true);// 登陆开始

        showLoginStep(uiType);

        // Runs after showLoginStep. uid is only set when cached user info survived, which means
        // uiType was not -1.
        if (null != SdkCache.userInfo && !TextUtils.isEmpty(SdkCache.userInfo.uid)) {
            uid = SdkCache.userInfo.uid;
        }
    }

    private void showLoginStep(int stepType) {
        if (loginStack == null) {
            loginStack = new ArrayList<Integer>();
        }

        // The step is pushed before dispatch, so every path through showLoginStep, including back
        // navigation, adds exactly one entry.
        loginStack.add(Integer.valueOf(stepType));

        switch (stepType) {
            case 9: // anonymous
                loginAnonymously();
                break;
            case 3: // facebook
                Intent facebook = new Intent();
                facebook.setClass(this, LoginByFacebook.class);
                startActivityForResult(facebook, facebookRequestCode);
                break;
            case 11: // google
                Intent google = new Intent();
                google.setClass(this, LoginByGoogle.class);
                startActivityForResult(google, googleRequestCode);
                break;
            case 12: // line
                Intent line = new Intent();
                line.setClass(this, LoginByLine.class);
                startActivityForResult(line, lineRequestCode);
                break;
            case 14: // member
                Intent member = new Intent();
                member.setClass(this, LoginByMember.class);
                // The email and third_uid extras are attached only when an email was supplied; an
                // empty email sends neither.
                if (!TextUtils.isEmpty(email)) {
                    member.putExtra("email", email);
                    member.putExtra("third_uid", third_uid);
                }
                startActivityForResult(member, memberRequestCode);
                break;
            case 10: // twitter
                Intent twitter = new Intent();
                twitter.setClass(this, LoginByTwitter.class);
                startActivityForResult(twitter, twitterRequestCode);
                break;
            case 13: // vk
                Intent vk = new Intent();
                vk.setClass(this, LoginByVK.class);
                startActivityForResult(vk, vkRequestCode);
                break;
            // Covers -1, 0 and any value not listed above. All of them load the login config
            // through loadConfig.
            default:
                // 加载登录配置
                loadConfig();
                break;
        }
    }

    private String uid = null;
    private String third_uid = "";
    private String email = "";

    /**
     * The config reply is handled by LoginConfigCallback, which holds this activity.
     */
    private void loadConfig() {
        AccountApi
                .getInstance()
                .fetchLoginOnoff(new LoginConfigCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // line
        if (requestCode == lineRequestCode) {
            if (resultCode == RESULT_OK) {
                String displayName = data.getStringExtra("display_name");
                String userId = data.getStringExtra("user_id");
                String token = data.getStringExtra("accessToken");

                showLoading(true);// 登陆开始
                loggingIn = true;

                Logger.error(TAG, displayName + "\n" + userId);
                // Line, Google and Facebook all use userLogin with type 3 and the platform name;
                // only the token and display name differ.
                AccountApi.getInstance().userLogin(3, "line", token, displayName, third_uid, new LoginResultCallback());
            } else {
                // login fail!
                showLoading(false);// 登陆结束
                // A result code of 1 from a provider activity means an exception and gets a toast.
                // Any other non-OK code, such as a cancel, fails silently.
                if (resultCode == 1) {
                    Logger.showToast(this, getString(R.string.sdk_error_exception));
                }
                Logger.error(TAG, "login fail! " + requestCode + "  " + resultCode);
                if (!TextUtils.isEmpty(third_uid)) {
                    finish();
                }
            }
        }

        // google
        if (requestCode == googleRequestCode) {
            if (resultCode == RESULT_OK) {
                // The name falls back to the email when it is empty, so the server always receives
                // some display name if either extra is present.
                String displayName = data.getStringExtra("name");
                data.getStringExtra("email");
                String token = data.getStringExtra("token");
                if (TextUtils.isEmpty(displayName)) {
                    displayName = data.getStringExtra("email");
                }

                showLoading(true);

                loggingIn = true;
                AccountApi.getInstance().userLogin(3, "google", token, displayName, third_uid, new LoginResultCallback());
            } else {
                // login fail!
                showLoading(false);
                if (resultCode == 1) {
                    Logger.showToast(this, getString(R.string.sdk_error_exception));
                }
                Logger.error(TAG, "login fail! " + requestCode + "  " + resultCode);
                if (!TextUtils.isEmpty(third_uid)) {
                    finish();
                }
            }
        }

        // facebook
        if (requestCode == facebookRequestCode) {
            if (resultCode == RESULT_OK) {
                Logger.error(TAG, "============FB login RESULT_SUCCESS()");
                String displayName = data.getStringExtra("name");
                data.getStringExtra("email");
                String token = data.getStringExtra("token");

                showLoading(true);
                loggingIn = true;
                AccountApi.getInstance().userLogin(3, "facebook", token, displayName, third_uid, new LoginResultCallback());
            } else if (resultCode == 2) {
                Logger.error(TAG, "============FB login onCancel()");
                showLoading(false);
                if (!TextUtils.isEmpty(third_uid)) {
                    finish();
                }
            } else if (resultCode == 1) {
                Logger.error(TAG, "============FB login RESULT_EXCEPTION()");
                showLoading(false);
                // When Facebook was the only step, shown at startup with uitype 3, an error falls
                // back to the selector. For example, stack [3] becomes [] and then [0] after
                // showLoginStep(0). In any other case an error shows a toast.
                if (loginStack.size() == 1 && 3 == loginStack.get(0).intValue()) {
                    loginStack.clear();
                    showLoginStep(0);
                } else {
                    Logger.showToast(this, getString(R.string.sdk_error_exception));
                    if (!TextUtils.isEmpty(third_uid)) {
                        finish();
                    }
                }
            } else {
                // login fail!
                showLoading(false);
                if (!TextUtils.isEmpty(third_uid)) {
                    finish();
                }
            }
        }

        // twitter
        if (requestCode == twitterRequestCode) {
            if (resultCode == RESULT_OK) {
                String displayName = data.getStringExtra("name");
                String email = data.getStringExtra("email");
                String token = data.getStringExtra("token");
                String secret = data.getStringExtra("secret");

                Logger.error(TAG, "games    -----    " + displayName + "  " + email);
                if (TextUtils.isEmpty(displayName)) {
                    displayName = data.getStringExtra("email");
                }

                showLoading(true);
                loggingIn = true;
                AccountApi api = AccountApi.getInstance();
                String thirdUid = this.third_uid;
                LoginResultCallback callback = new LoginResultCallback();
                // Twitter and VK build the request body directly and call sendLoginRequest with
                // user_type 2, unlike the userLogin calls above. Only Twitter sends
                // platform_secret.
                JSONObject body = new JSONObject();
                try {
                    body.put("user_type", 2);
                    body.put("platform", "twitter");
                    body.put("platform_token", token);
                    body.put("platform_secret", secret);
                    body.put("sns_uid", "");
                    body.put("sns_nick_name", displayName);
                    if (!TextUtils.isEmpty(thirdUid)) {
                        body.put("third_uid", thirdUid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                api.sendLoginRequest("", body, callback);

            } else {
                // login fail!
                showLoading(false);
                if (resultCode == 1) {
                    Logger.showToast(this, getString(R.string.sdk_error_exception));
                }
                Logger.error(TAG, "login fail! " + requestCode + "  " + resultCode);
                if (!TextUtils.isEmpty(third_uid)) {
                    finish();
                }
            }
        }

        // vk
        if (requestCode == vkRequestCode) {
            if (resultCode == RESULT_OK) {
                String displayName = data.getStringExtra("name");
                String email = data.getStringExtra("email");
                String token = data.getStringExtra("token");
                data.getStringExtra("secret");

                Logger.error(TAG, "sdk    -----    " + displayName + "  " + email);
                if (TextUtils.isEmpty(displayName)) {
                    displayName = data.getStringExtra("email");
                }

                showLoading(true);
                loggingIn = true;
                AccountApi api = AccountApi.getInstance();
                String thirdUid = this.third_uid;
                LoginResultCallback callback = new LoginResultCallback();
                JSONObject body = new JSONObject();
                try {
                    body.put("user_type", 2);
                    body.put("platform", "vk");
                    body.put("platform_token", token);
                    body.put("sns_uid", "");
                    body.put("sns_nick_name", displayName);
                    if (!TextUtils.isEmpty(thirdUid)) {
                        body.put("third_uid", thirdUid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                api.sendLoginRequest("", body, callback);

            } else {
                // login fail!
                showLoading(false);
                if (resultCode == 1) {
                    Logger.showToast(this, getString(R.string.sdk_error_exception));
                }
                Logger.error(TAG, "login fail! " + requestCode + "  " + resultCode);
                if (!TextUtils.isEmpty(third_uid)) {
                    finish();
                }
            }
        }

        //member
        if (requestCode == memberRequestCode) {
            if (resultCode == RESULT_OK) {
                finishLogin();
            } else {
                // login fail!
                showLoading(false);
                if (resultCode == 1) {
                    Logger.showToast(this, getString(R.string.sdk_error_exception));
                }
                Logger.error(TAG, "login fail! " + requestCode + "  " + resultCode);
                if (!TextUtils.isEmpty(third_uid)) {
                    finish();
                }
            }
        }

        // reload
        if (requestCode == reloadRequestCode) {
            finishLogin();
        }
    }

    /**
     * Bound to the selector buttons by id. These taps start providers directly and do not push to
     * loginStack, so the stack's top stays the selector step.
     */
    public void buttonOnClick(View v) {
        if (v == null) {
            return;
        }

        // facebook
        if (v.getId() == R.id.sdk_login_style_selector_facebook) {
            Intent intent = new Intent();
            intent.setClass(this, LoginByFacebook.class);
            startActivityForResult(intent, facebookRequestCode);
            pendingView = null;
        } else if (v.getId() == R.id.sdk_login_style_selector_twitter2) {
            Intent intent = new Intent();
            intent.setClass(this, LoginByTwitter.class);
            startActivityForResult(intent, twitterRequestCode);
            pendingView = null;
        } else if (v.getId() == R.id.sdk_login_style_selector_google) {
            Intent intent = new Intent();
            intent.setClass(this, LoginByGoogle.class);
            startActivityForResult(intent, googleRequestCode);
        } else if (v.getId() == R.id.sdk_login_style_selector_line) {
            Intent intent = new Intent();
            intent.setClass(this, LoginByLine.class);
            startActivityForResult(intent, lineRequestCode);
        } else if (v.getId() == R.id.sdk_login_style_selector_vk) {
            Intent intent = new Intent();
            intent.setClass(this, LoginByVK.class);
            startActivityForResult(intent, vkRequestCode);
        } else if (v.getId() == R.id.sdk_login_style_selector_auto) {
            loginAnonymously();
        } else if (v.getId() == R.id.sdk_login_style_selector_member) {
            // Unlike case 14 in showLoginStep, no email or third_uid extras are added here.
            Intent intent = new Intent();
            intent.setClass(this, LoginByMember.class);
            startActivityForResult(intent, memberRequestCode);
        }
    }

    /**
     * Type 1 with the "anonymous" platform and empty token and name; third_uid is still forwarded.
     */
    private void loginAnonymously() {
        showLoading(true);
        loggingIn = true;
        AccountApi
                .getInstance()
                .userLogin(
                        1, "anonymous", "", "", third_uid, new LoginResultCallback());
    }

    /**
     * If reload is disabled, none of the result, saving or game notification happens and the
     * activity just finishes without setting a result.
     */
    final void finishLogin() {
        if (!Logger.isReloadDisabled()) {
            setResult(RESULT_OK);
            Logger.saveLoginInfo();
            // 重载游戏
            if (SdkCache.gameListener != null) {
                // The game listener is only told to reload when one is registered; saving the
                // login info happens either way.
                SdkCache.gameListener.reloadGame(Logger.getLoginInfo());
                ReloadNotifier.notifyReloaded();
            }
        }

        this.finish();
    }

    /**
     * Posts through the handler rather than touching views here. The handler was created on the
     * main thread in onCreate, so message handling runs on that thread. onSuccess maps to 0,
     * onError to 5 and onAction to 3.
     */
    final class LoginResultCallback implements HistoryActionListener {
        /**
         * Holds the outer activity strongly, so a pending request keeps the activity alive until
         * the callback fires.
         */
        private LoginActivity activity;

        LoginResultCallback() {
            this.activity = LoginActivity.this;
        }

        @Override
        public final void onSuccess(Object result, String msg) {
            this.activity.handler.sendEmptyMessage(0);
        }

        @Override
        public final void onError(Exception ex) {
            this.activity.handler.sendEmptyMessage(5);
        }

        @Override
        public final void onAction(String code, String msg) {
            this.activity.handler.sendEmptyMessage(3);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a login request is pending, the method returns false without calling super.
        // Otherwise the keyboard is hidden and the back key is always consumed, returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK && !loggingIn) {
            // 收起键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // Result code 2 is the same value the provider activities use for a user cancel.
            if (loginStack == null) {
                setResult(2);
                finish();
                return true;
            }

            int count = loginStack.size();
            // If the previous entry is -1, the top is replaced with step 0. For example, [-1, 0]
            // becomes [-1], then showLoginStep(0) makes it [-1, 0] again, so the selector reloads.
            if (count >= 2 && -1 == loginStack.get(count - 2).intValue()) {
                // 如果上一个为用户选择，则显示用户选择登录
                loginStack.remove(count - 1);
                showLoginStep(0);
                return true;
            }

            // Stack [x, 0], where x is not -1, means the selector was reached from one other step,
            // and back ends the activity.
            if (count == 2 && loginStack.get(1).intValue() == 0) {// finish directly
                setResult(2);
                finish();
                return true;
            }

            // A lone selector step, such as after the Facebook fallback, consumes back and does
            // nothing, so the user can't leave that way.
            if (count == 1 && loginStack.get(0).intValue() == 0) {
                // 如果只有一个，并且是选择登录，则忽略返回键
                return true;
            }

            // Both the top and the previous entry are dropped, and the previous one is replayed,
            // which pushes it again. For example, [5, 7, 9] becomes [5], then showLoginStep(7)
            // makes it [5, 7].
            if (count > 1) {
                // 回到上一个登录步骤
                List<Integer> newloginStack = new ArrayList();
                for (int i = 0; i < count - 2; i++) {
                    newloginStack.add(i, loginStack.get(i));
                }
                int lastId = loginStack.get(count - 2);
                loginStack = newloginStack;
                showLoginStep(lastId);
                return true;
            }

            // A single step other than 0, for example -1 or a provider code, ends the activity
            // with result 2.
            if (loginStack.get(0).intValue() != 0) {
                setResult(2);
                loginStack.clear();
                finish();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginStack != null) {
            loginStack.clear();
        }
        // Drops queued login messages so none are handled after teardown.
        handler.removeCallbacksAndMessages(null);
    }

    // 显示登录方式选择界面，按配置隐藏关闭的登录方式
    void showLoginSelector() {
        // The selector layout replaces the current content, and loadingView is cleared so no view
        // from the previous layout is kept.
        setContentView(R.layout.sdk_login_style_selector);
        loadingView = null;
        showLoading(true);
        // When the first step was 0 there is no earlier screen to go back to, so the toolbar is
        // hidden; otherwise it gets a back icon and the title.
        if (loginStack.get(0).intValue() == 0) {
            toolbar = (Toolbar) findViewById(R.id.sdk_common_action_toolbar);
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
        } else {
            setupToolbar(R.drawable.sdk_common_head_sysback, 0, null);
            setTitle(getString(R.string.sdk_login_title));
        }
        showLoading(false);
        // Each provider button stays visible only when the config explicitly turns it on. A null
        // config hides all of them, leaving only the anonymous button.
        if (SdkCache.loginConfig == null || !SdkCache.loginConfig.getLogin_type_onoff_line()) {
            findViewById(R.id.sdk_login_style_selector_line).setVisibility(View.GONE);
        }
        if (SdkCache.loginConfig == null || !SdkCache.loginConfig.getLogin_type_onoff_vk()) {
            findViewById(R.id.sdk_login_style_selector_vk).setVisibility(View.GONE);
        }
        if (SdkCache.loginConfig == null || !SdkCache.loginConfig.getLogin_type_onoff_twitter()) {
            findViewById(R.id.sdk_login_style_selector_twitter2).setVisibility(View.GONE);
        }
        if (SdkCache.loginConfig == null || !SdkCache.loginConfig.getLogin_type_onoff_facebook()) {
            findViewById(R.id.sdk_login_style_selector_facebook).setVisibility(View.GONE);
        }
        if (SdkCache.loginConfig == null || !SdkCache.loginConfig.getLogin_type_onoff_google()) {
            findViewById(R.id.sdk_login_style_selector_google).setVisibility(View.GONE);
        }
        if (SdkCache.loginConfig == null || !SdkCache.loginConfig.getLogin_type_onoff_email()) {
            findViewById(R.id.sdk_login_style_selector_member).setVisibility(View.GONE);
        }
        // The anonymous button is hidden when the cached user is already anonymous, matched
        // ignoring case.
        if (SdkCache.userInfo != null && "anonymous".equalsIgnoreCase(SdkCache.userInfo.platform)) {
            findViewById(R.id.sdk_login_style_selector_auto).setVisibility(View.GONE);
        }
    }
}
