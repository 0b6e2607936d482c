/*
 * Shows a loading state, prepares a request to a login-history endpoint, and later renders the
 * returned entries in a vertical list, from which the user can open LoginActivity for a result.
 * onCreate builds a LoginHistoryListener around a LoginHistoryCallback that holds this activity.
 * The static showLoginHistory builds the list from the loginHistories field, so that field must be
 * filled before it runs. Errors reach the screen through LoginHandler, which ends the loading
 * state and shows a toast. A successful login result is passed on to this activity's caller and
 * closes it.
 */
package com.calrenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.calrenor.base.account.AccountApi;
import com.calrenor.base.account.LoginHistoryListener;
import com.calrenor.base.adapter.LoginHistoryAdapter;
import com.calrenor.base.entity.LoginHistory;
import com.calrenor.base.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHistoryActivity extends BaseActivity {

    final static String TAG = LoginHistoryActivity.class.getSimpleName();

    /**
     * Request code shared by both launch methods and matched in onActivityResult; because it is a
     * final field with a constant initializer, it can serve as a switch case label.
     */
    private final int loginRequestCode = 10000;

    LoginHandler handler = null;

    /**
     * onCreate never assigns this list, yet showLoginHistory hands it to the adapter, which keeps
     * this same reference.
     */
    List<LoginHistory> loginHistories;
    RecyclerView historyListView = null;
    LoginHistoryAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        showLoading(true);

        // Created before the request is sent so that posted messages have a target; onDestroy
        // relies on this field being non-null.
        handler = new LoginHandler(this);

        AccountApi api = AccountApi.getInstance();
        LoginHistoryCallback callback = new LoginHistoryCallback(this);

        // Asks for the first page with up to 500 entries; a JSONException is only printed, so the
        // request would go out without those keys.
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("page", 1);
            parameter.put("page_limit", 500);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request object is given the endpoint, a null second argument and a listener that
        // combines the account API with the callback for this activity; it then receives the
        // paging parameters.
        com.android.a.a.a request = new com.android.a.a.a(
                "https://api-sdk.vendor.example/sdk/1.1/login/history",
                null,
                new LoginHistoryListener(api, callback)
        );

        request.a(parameter);

    }

    public final void launchLogin(String uitype, String third_uid) {
        // Passing an empty email makes launchLoginWithEmail leave the email extra out.
        this.launchLoginWithEmail(uitype, third_uid, "");
    }

    public final void launchLoginWithEmail(String uitype, String third_uid, String email) {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        intent.putExtra("uitype", uitype);
        intent.putExtra("third_uid", third_uid);
        // The email extra is added only when it is non-empty, so LoginActivity finds it absent
        // rather than blank.
        if(!android.text.TextUtils.isEmpty(email)) {
            intent.putExtra("email", email);
        }
        startActivityForResult(intent, loginRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case loginRequestCode :
                // Every login result code is forwarded to this activity's caller, but only
                // RESULT_OK closes this screen; for example, RESULT_CANCELED (0) is forwarded and
                // the history list stays open.
                setResult(resultCode);
                if(resultCode == Activity.RESULT_OK){
                    finish();
                }
                break;
            default:
                break;
        }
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
        // A null token removes every pending message and callback, so queued error messages are
        // not handled after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    // Builds the history list once the login history has been loaded
    static void showLoginHistory(LoginHistoryActivity activity) {
        // Reads loginHistories, which must be set before this call; the toolbar gets a back icon
        // and an add icon whose clicks go to LoginHistoryHeadClickListener.
        activity.setContentView(R.layout.sdk_login_history);
        activity.setupToolbar(R.drawable.sdk_common_head_sysback, R.drawable.sdk_login_history_add,
                new LoginHistoryHeadClickListener(activity));
        activity.historyListView = (RecyclerView) activity.findViewById(R.id.sdk_login_history_listview);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        activity.historyListView.setLayoutManager(manager);
        activity.adapter = new LoginHistoryAdapter(activity, activity.loginHistories);
        activity.historyListView.setAdapter(activity.adapter);
        activity.adapter.notifyDataSetChanged();
    }

    /**
     * Holds the activity only through a weak reference, so pending messages do not keep a
     * destroyed activity alive; messages that arrive after it has been collected are dropped.
     */
    public static final class LoginHandler extends Handler {

        private WeakReference<LoginHistoryActivity> activityRef;

        LoginHandler(LoginHistoryActivity activity) {
            this.activityRef = new WeakReference<LoginHistoryActivity>(activity);
        }

        @Override
        public final void handleMessage (Message msg) {
            LoginHistoryActivity activity = activityRef.get();

            if(activity == null) {
                return;
            }

            switch (msg.what) {
                // Codes 1 and 2 are accepted but do nothing; codes 3 and 5 both end the loading
                // state and differ only in the toast text.
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    activity.showLoading(false);
                    Logger.showToast(activity, activity.getResources().getString(R.string.sdk_error_exception));
                    break;
                case 5:
                    activity.showLoading(false);
                    Logger.showToast(activity, activity.getResources().getString(R.string.sdk_login_notice_autologin_exception));
                    break;
                default:
                    break;
            }
        }
    }

}
