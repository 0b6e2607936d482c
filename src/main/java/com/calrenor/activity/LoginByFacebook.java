/*
 * Runs a Facebook login and reports back to LoginActivity through result codes. onCreate installs
 * a static listener, logs out any current session and starts login through FacebookHelper.
 * Activity results are passed to FacebookHelper. On success the listener asks the Graph API for
 * the user's profile; on cancel or error it sets result 2 or 1 and finishes.
 */
package com.calrenor.activity;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.calrenor.base.utils.FacebookHelper;
import com.calrenor.base.utils.Logger;

import java.lang.ref.WeakReference;

public class LoginByFacebook extends BaseActivity {

	/**
	 * Only checked for null in onActivityResult; every helper call goes through static members.
	 */
	private FacebookHelper facebookHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		facebookHelper = new FacebookHelper();
		// The listener is a static field, so it holds this activity weakly to avoid keeping it
		// alive after it finishes.
		FacebookHelper.loginListener = new FacebookLoginListener(this);
		// Logging out first means login always starts a new session instead of reusing a cached
		// token.
		LoginManager.getInstance().logOut();
		FacebookHelper.login(this);
	}

	static final class FacebookLoginListener implements FacebookHelper.LoginListener {
		WeakReference<LoginByFacebook> activityRef;
		
		FacebookLoginListener(LoginByFacebook activity) {
			activityRef = new WeakReference<>(activity);
		}
		
		/**
		 * Requests the listed profile fields for the current token; FacebookProfileCallback
		 * receives the reply.
		 */
		@Override
		public final void onSuccess() {
			Logger.error("LoginByFacebook","============FB login onSuccess()");
			final GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                    new FacebookProfileCallback(this));
			final Bundle parameters = new Bundle();
			parameters.putString("fields", "id,name,birthday,email,first_name,middle_name,last_name");
			request.setParameters(parameters);
			request.executeAsync();
		}

		@Override
		public final void onCancel() {
			Logger.error("LoginByFacebook","============FB login onCancel()");
			// Code 2 is the value LoginActivity treats as a Facebook cancel.
			activityRef.get().setResult(2);
			activityRef.get().finish();
		}

		@Override
		public final void onError(FacebookException error) {
			Logger.error("123","============FB login onError()");
			error.printStackTrace();
			// Code 1 is the value LoginActivity treats as a Facebook error, which can trigger its
			// fallback to the selector.
			activityRef.get().setResult(1);
			activityRef.get().finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		if (facebookHelper != null) {
			FacebookHelper.onActivityResult(requestCode, responseCode, intent);
		}
	}
}
