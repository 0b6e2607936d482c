/*
 * Launches the sign-in screen named by the "platform" extra, waits for its result, then builds a
 * JSON body from the extras it returns and sends it to AccountApi.fetchRelations. UserBindCallback
 * reports that request's answer and finishes the activity. formType is kept on the activity
 * because the callback reads it when it sets the result. An unknown platform, or a sign-in that
 * does not end with RESULT_OK, finishes the activity without sending anything.
 */
package com.calrenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrenor.base.account.AccountApi;
import com.calrenor.base.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds the current account to the "platform" chosen on PersonalInfoActivity: the player signs in
 * through that platform's LoginBy* screen, then AccountApi.fetchRelations ties the sign-in to the
 * account. A bind ends with RESULT_OK and the caller's "formtype" as "from".
 */
public class UserBindActivity extends BaseActivity {
    /**
     * Package-private so UserBindCallback can read it when it sets the result.
     */
    String formType;
    private String platform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoading(true);
        formType = getIntent().getStringExtra("formtype");
        platform = getIntent().getStringExtra("platform");
        Intent intent = new Intent();
        // A null or unknown platform reaches the else branch: finish() without setResult, so the
        // caller gets RESULT_CANCELED.
        if ("google".equals(platform)) {
            intent.setClass(this, LoginByGoogle.class);
        } else if ("facebook".equals(platform)) {
            intent.setClass(this, LoginByFacebook.class);
        } else if ("twitter".equals(platform)) {
            intent.setClass(this, LoginByTwitter.class);
        } else if ("vk".equals(platform)) {
            intent.setClass(this, LoginByVK.class);
        } else if ("line".equals(platform)) {
            intent.setClass(this, LoginByLine.class);
        } else if ("email".equals(platform)) {
            intent.setClass(this, LoginByMember.class);
            // Only the email screen gets the bind flag.
            intent.putExtra("bind", true);
        } else {
            finish();
            return;
        }
        // onActivityResult does not check this request code, since this activity starts only this
        // one screen.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancel (0) ends quietly, while RESULT_FIRST_USER (1) also shows an error toast. Neither
        // case sets a result.
        if (resultCode != RESULT_OK) {
            if (resultCode == 1) {
                Logger.showToast(this, R.string.sdk_error_exception);
            }
            finish();
            return;
        }
        // The sign-in screens name their extras as LoginActivity reads them.
        boolean line = "line".equals(platform);
        // Line returns display_name and accessToken, and every other platform returns name and
        // token. An empty name falls back to the email extra.
        String name = data.getStringExtra(line ? "display_name" : "name");
        if (TextUtils.isEmpty(name)) {
            name = data.getStringExtra("email");
        }
        JSONObject body = new JSONObject();
        try {
            body.put("platform", platform);
            body.put("platform_token", data.getStringExtra(line ? "accessToken" : "token"));
            // putOpt leaves the key out when no secret came back. With Android's JSONObject, put
            // with a null value also leaves its key out.
            body.putOpt("platform_secret", data.getStringExtra("secret"));
            body.put("sns_nick_name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AccountApi.getInstance().fetchRelations(body, new UserBindCallback(this));
    }
}
