/*
 * Receives the Facebook Graph profile request's reply and finishes LoginByFacebook with a result.
 * The activity is reached through the listener's activityRef, and nothing happens if that yields
 * null. A missing profile or access token gives result 1; otherwise RESULT_OK carries the name,
 * email and token.
 */
package com.calrenor.activity;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import org.json.JSONObject;

/**
 * The signed-in Facebook user's profile: LoginByFacebook returns "name", "email" and "token" to
 * LoginActivity, or 1 when the profile could not be read.
 */
final class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    private LoginByFacebook.FacebookLoginListener listener;

    FacebookProfileCallback(LoginByFacebook.FacebookLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCompleted(JSONObject user) {
        // Null when the activity is no longer held; then no result is set and nothing is finished.
        LoginByFacebook activity = listener.activityRef.get();
        if (activity == null) {
            return;
        }
        AccessToken token = AccessToken.getCurrentAccessToken();
        // Both the profile and a current access token are needed, because the token is what
        // LoginActivity logs in with.
        if (user == null || token == null) {
            activity.setResult(1);
        } else {
            // optString returns "" for a missing field, so a profile without an email still
            // succeeds with an empty "email".
            activity.setResult(Activity.RESULT_OK, new Intent()
                    .putExtra("name", user.optString("name"))
                    .putExtra("email", user.optString("email"))
                    .putExtra("token", token.getToken()));
        }
        // Called on both paths, so LoginActivity always receives the result that was set.
        activity.finish();
    }
}
