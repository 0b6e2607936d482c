package com.calrenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vk.signin.VKSignIn;

/**
 * Runs the VK login and reports back to LoginActivity: "name", "email", "token" and "secret", 2
 * for cancel and 1 for error (no token to log in with).
 */
public class LoginByVK extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VKSignIn account = VKSignIn.login(this);
        if (account == null) {
            setResult(2);
        } else if (TextUtils.isEmpty(account.accessToken)) {
            setResult(1);
        } else {
            setResult(RESULT_OK, new Intent()
                    .putExtra("name", account.name)
                    .putExtra("email", account.email)
                    .putExtra("token", account.accessToken)
                    .putExtra("secret", account.secret));
        }
        finish();
    }
}
