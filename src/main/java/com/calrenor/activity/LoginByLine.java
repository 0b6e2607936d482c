package com.calrenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.linecorp.signin.LineSignIn;

/**
 * Runs the LINE login and reports back to LoginActivity: "display_name", "user_id" and
 * "accessToken", 2 for cancel and 1 for error (no token to log in with).
 */
public class LoginByLine extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LineSignIn account = LineSignIn.login(this);
        if (account == null) {
            setResult(2);
        } else if (TextUtils.isEmpty(account.accessToken)) {
            setResult(1);
        } else {
            setResult(RESULT_OK, new Intent()
                    .putExtra("display_name", account.displayName)
                    .putExtra("user_id", account.userId)
                    .putExtra("accessToken", account.accessToken));
        }
        finish();
    }
}
