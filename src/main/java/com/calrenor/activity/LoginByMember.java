/*
 * Checks the typed email and password and then takes one of two paths: in bind mode it hands both
 * back to the caller at once, otherwise it posts them to /login/MemberLogin and
 * MemberLoginCallback closes the screen. The reset button opens LoginByFindPassword instead. Only
 * the email field can be prefilled, from the starting intent.
 */
package com.calrenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.calrenor.base.account.AccountApi;
import com.calrenor.base.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Email member login: logs in with the server itself and then returns RESULT_OK to LoginActivity.
 * Started by UserBindActivity with "bind", it returns the address ("email") and password ("token")
 * to bind the account to instead. Offers the password reset (LoginByFindPassword).
 */
public class LoginByMember extends BaseActivity {
    private EditText emailField;
    private EditText passwordField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_login_style_member);
        setupToolbar(R.drawable.sdk_common_head_sysback, 0, null);
        setTitle(getString(R.string.sdk_login_member_title));
        emailField = (EditText) findViewById(R.id.sdk_login_style_member_username);
        passwordField = (EditText) findViewById(R.id.sdk_login_style_member_password);
        // LoginActivity forwards the address of a login picked from the history.
        String email = getIntent().getStringExtra("email");
        if (!TextUtils.isEmpty(email)) {
            emailField.setText(email);
        }
    }

    /**
     * Only the reset button is told apart by id; any other view passed in runs the login, so a new
     * button routed here needs its own id check before the login code.
     */
    public void buttonOnClick(View v) {
        if (v.getId() == R.id.sdk_login_style_member_findpw) {
            startActivity(new Intent(this, LoginByFindPassword.class));
            return;
        }
        // The email is trimmed but the password is taken as typed, so leading or trailing spaces
        // in a password are sent.
        String email = emailField.getText().toString().trim();
        String password = passwordField.getText().toString();
        // Checks run in the order empty email, email format, empty password; the first failure
        // shows its toast and stops.
        if (TextUtils.isEmpty(email)) {
            Logger.showToast(this, R.string.sdk_common_member_hint_email);
            return;
        }
        if (!Logger.isValidEmail(email)) {
            Logger.showToast(this, R.string.sdk_login_username_notice_error);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Logger.showToast(this, R.string.sdk_login_member_hint_password);
            return;
        }
        // Bind mode returns before any request is made or the loading indicator is shown.
        if (getIntent().getBooleanExtra("bind", false)) {
            setResult(RESULT_OK, new Intent().putExtra("email", email).putExtra("token", password));
            finish();
            return;
        }
        // The loading indicator stays until MemberLoginCallback hides it, which each of its three
        // methods does first.
        showLoading(true);
        JSONObject body = new JSONObject();
        try {
            body.put("email", email);
            body.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AccountApi.getInstance().sendLoginRequest("/login/MemberLogin", body, new MemberLoginCallback(this));
    }
}
