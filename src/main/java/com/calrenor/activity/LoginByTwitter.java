package com.calrenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.twitter.signin.TwitterSignIn;

/**
 * Runs the Twitter login and reports back to LoginActivity: "name", "email", "token" and
 * "secret", 2 for cancel and 1 for error (no token to log in with).
 */
public class LoginByTwitter extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TwitterSignIn account = TwitterSignIn.authorize(this);
        if (account == null) {
            setResult(2);
        } else if (TextUtils.isEmpty(account.token)) {
            setResult(1);
        } else {
            setResult(RESULT_OK, new Intent()
                    .putExtra("name", account.name)
                    .putExtra("email", account.email)
                    .putExtra("token", account.token)
                    .putExtra("secret", account.secret));
        }
        finish();
    }
}
