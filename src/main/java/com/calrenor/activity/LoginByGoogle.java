package com.calrenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.signin.GoogleSignIn;

/**
 * Runs the Google sign-in and reports back to LoginActivity: "name", "email" and "token", 2 for
 * cancel and 1 for error (no token to log in with).
 */
public class LoginByGoogle extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignIn account = GoogleSignIn.signIn(this);
        if (account == null) {
            setResult(2);
        } else if (TextUtils.isEmpty(account.idToken)) {
            setResult(1);
        } else {
            setResult(RESULT_OK, new Intent()
                    .putExtra("name", account.name)
                    .putExtra("email", account.email)
                    .putExtra("token", account.idToken));
        }
        finish();
    }
}
