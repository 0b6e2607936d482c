// Stand-in for the Facebook login: signs in the user a test or the example set, cancels when none.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;

public final class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    /** The Facebook user the next login signs in; null makes the player cancel. */
    public static AccessToken account;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /** Answers on the main thread, as the real login does once its own screen closes. */
    public void logIn(Activity activity, final FacebookCallback callback) {
        final AccessToken user = account;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (user == null) {
                    callback.onCancel();
                } else {
                    AccessToken.setCurrentAccessToken(user);
                    callback.onSuccess();
                }
            }
        });
    }

    /** The stand-in opens no screen of its own, so no result is ever its. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
