/*
 * Shows a form that takes an email address and starts a password reset request for it.
 * findPassword checks that the field is non-empty and is a valid email, then builds a JSON body
 * with the email and app language. Every way of leaving the screen sets result code 4 with a
 * "message" extra through finishWithMessage.
 */
package com.calrenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.calrenor.base.account.AccountApi;
import com.calrenor.base.account.SendEmailCallback;
import com.calrenor.base.entity.AppConfig;
import com.calrenor.base.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginByFindPassword extends BaseActivity {
	private EditText usernameField;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_login_style_member_findpw);
		showLoading(false);
		usernameField = (EditText) findViewById(R.id.sdk_login_style_member_findpw_username);
	}

	/**
	 * finishWithMessage only sets the result, so finish is called explicitly here.
	 */
	public void backToLogin(View v) {
		finishWithMessage("\u7528\u6237\u53d6\u6d88\u64cd\u4f5c");
		finish();
	}
	/**
	 * 找回密码
	 */
	public void findPassword(View v) {
		// Surrounding whitespace is trimmed, so input of only spaces counts as empty.
		String username = usernameField.getText().toString().trim();
		// 用户名不能为空
		if (TextUtils.isEmpty(username)) {
			Logger.showToast(this,getResources().getString(R.string.sdk_common_member_hint_email));
			return;
		}

		// Only reached for non-empty input; each failed check shows its own toast and sends no
		// request.
		if (!Logger.isValidEmail(username)) {
			Logger.showToast(this,getResources().getString(R.string.sdk_login_username_notice_error));
			return;
		}
		// The spinner is left on here; turning it off is up to the listener passed with the
		// request.
		showLoading(true);
		AccountApi api = AccountApi.getInstance();
		SendEmailListner listener = new SendEmailListner(this);
		JSONObject body = new JSONObject();
		try {
			body.put("email", username);
			body.put("lang", AppConfig.get().language);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The request body and a SendEmailCallback wrapping AccountApi and the listener are passed
		// to this object.
		new com.android.a.a.a("https://api-sdk.game-vendor.example/sdk/1.1/password/iforgot", null,
				new SendEmailCallback(api, listener)).a(body);
	}

	/**
	 * Sets result 4 with the message extra but does not finish the activity; each caller handles
	 * closing.
	 */
	private void finishWithMessage(String msg) {
		setResult(4, new Intent().putExtra("message", msg));
	}

	@Override
	public void onBackPressed() {
		finishWithMessage("\u7528\u6237\u53d6\u6d88\u64cd\u4f5c");
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		finishWithMessage("\u7528\u6237\u53d6\u6d88\u64cd\u4f5c");
		return super.onOptionsItemSelected(item);
	}
}
