// Stand-in for the Facebook SDK's Graph request: "me" answers with the signed-in user's profile.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {
    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    /**
     * Unlike the Facebook SDK's callback, which also receives a GraphResponse, this one gets only
     * the user.
     */
    public interface GraphJSONObjectCallback {
        /** user is null when the request failed. */
        void onCompleted(JSONObject user);
    }

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers on the main thread with the requested fields the stand-in user has. */
    public void executeAsync() {
        // No Graph API call is made; the answer comes from the token's own fields.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject user = null;
                if (token != null) {
                    user = new JSONObject();
                    try {
                        for (String field : parameters.getString("fields", "").split(",")) {
                            if ("name".equals(field)) {
                                user.put("name", token.name);
                            } else if ("email".equals(field)) {
                                user.put("email", token.email);
                            }
                        }
                    } catch (JSONException e) {
                        user = null;
                    }
                }
                callback.onCompleted(user);
            }
        });
    }
}
