package com.calrenor.base.utils;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;

/**
 * Runs the Facebook login for LoginByFacebook, whose outcome reaches loginListener.
 */
public final class FacebookHelper {
    /** Set by LoginByFacebook before each login. */
    public static LoginListener loginListener;

    public interface LoginListener extends FacebookCallback {
    }

    public static void login(Activity activity) {
        LoginManager.getInstance().logIn(activity, loginListener);
    }

    /** Hands a screen result to the Facebook login, which completes it and calls the listener. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
