/*
 * Manages the account's safe email. onResume shows loading and passes a status query to a with
 * SafeEmailListener wrapping EmailStatusCallback, so the state is reread each time the screen
 * comes back. The bind and unbind buttons build a JSON body with the language, plus the trimmed
 * email for bind. Each passes its body the same way, with its own listener and callback.
 */
package com.calrenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calrenor.base.account.AccountApi;
import com.calrenor.base.account.SafeEmailListener;
import com.calrenor.base.account.SendEmailListener;
import com.calrenor.base.account.SendEmailStatusListener;
import com.calrenor.base.entity.AppConfig;
import com.calrenor.base.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全邮箱
 */
public class PersonalSafeActivity extends BaseActivity {

	/**
	 * Looked up once in onCreate, which runs before onResume starts the first query.
	 */
	LinearLayout bindLayout, unbindLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_login_safe);
		setBackButton(new SafeBackListener(this), R.drawable.sdk_common_head_sysback);
		setTitle(getString(R.string.sdk_pcenter_notice_12));

		bindLayout = (LinearLayout)findViewById(R.id.sdk_login_safe_bind);
		unbindLayout = (LinearLayout)findViewById(R.id.sdk_login_safe_unbind);
	}

	@Override
	protected void onResume(){
		super.onResume();

		showLoading(true);
		new com.android.a.a.a("https://api.sdk-service.example/sdk/1.1/safe/email", null, new SafeEmailListener(AccountApi.getInstance(), new EmailStatusCallback(this))).a((JSONObject) null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void buttonOnClick_unBind(View view) {
		showLoading(true);
		JSONObject params = new JSONObject();
		try {
			// JSONObject.put drops the key when the value is null, so an unset language is left
			// out of the body.
			params.put("lang", AppConfig.get().language);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new com.android.a.a.a("https://api.sdk-service.example/sdk/1.1/safe/emailUnbind", null, new SendEmailStatusListener(AccountApi.getInstance(), new EmailUnbindCallback(this))).a(params);
	}

	public void buttonOnClick_bind(View view) {
		EditText text = (EditText)this.findViewById(R.id.sdk_login_safe_email);
		// Nothing happens if the layout has no email field.
		if(text == null) {
			return;
		}
		String email = text.getText().toString().trim();
		// Empty or invalid input stops with a toast before loading is shown.
		if(TextUtils.isEmpty(email)) {
			Logger.showToast(this, this.getResources().getString(R.string.sdk_common_member_hint_email));
			return;
		}
		if (!Logger.isValidEmail(email)) {
			Logger.showToast(this, this.getResources().getString(R.string.sdk_login_username_notice_error));
			return;
		}

		showLoading(true);
		JSONObject params = new JSONObject();
		try {
			params.put("safe_email", email);
			params.put("lang", AppConfig.get().language);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new com.android.a.a.a("https://api.sdk-service.example/sdk/1.1/safe/emailBind", null, new SendEmailListener(AccountApi.getInstance(), new EmailBindCallback(this))).a(params);
	}
}
