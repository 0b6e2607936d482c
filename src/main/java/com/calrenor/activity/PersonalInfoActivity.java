/*
 * Lets a user pick a platform to bind the current account to, then passes the bind result back to
 * its caller. onCreate refuses when Logger.isConnected() is true, defaults formType to sdk, and
 * asks AccountApi for the login switches with BindResultCallback. initBindView builds the selector
 * with only the enabled platforms visible. A button click starts UserBindActivity with the
 * platform and formType under request code 65534. An OK result from it is forwarded unchanged
 * before this screen finishes.
 */
package com.calrenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calrenor.base.account.AccountApi;
import com.calrenor.base.utils.Logger;
import com.calrenor.base.utils.SdkCache;

public class PersonalInfoActivity extends BaseActivity {

	/**
	 * Taken from the formtype extra, else sdk, and passed to UserBindActivity on every click.
	 */
	private String formType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Logger.isConnected()) {
			Logger.showToast(this, R.string.sdk_bind_same_platform);
			finish();
			return;
		}

		if(getIntent() != null) {
			formType = getIntent().getStringExtra("formtype");
		}
		if(TextUtils.isEmpty(formType)) {
			formType = "sdk";
		}
		showLoading(true);
		AccountApi.getInstance().fetchLoginOnoff(new BindResultCallback(this));
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
		// A successful bind hands its data back to this screen's caller unchanged.
		if(requestCode == 65534 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
    }

    public void buttonOnClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, UserBindActivity.class);
		intent.putExtra("formtype", formType);

        // A view that matches none of these ids still opens UserBindActivity, only without a
        // platform extra.
        if(view.getId() == R.id.sdk_login_style_selector_google) {	// google
            intent.putExtra("platform", "google");
        } else if(view.getId() == R.id.sdk_login_style_selector_facebook) { // facebook
            intent.putExtra("platform", "facebook");
        } else if(view.getId() == R.id.sdk_login_style_selector_twitter2) { // twitter
            intent.putExtra("platform", "twitter");
        } else if(view.getId() == R.id.sdk_login_style_selector_vk) { // vkontakte
            intent.putExtra("platform", "vk");
        } else if(view.getId() == R.id.sdk_login_style_selector_line) { // line
			intent.putExtra("platform", "line");
		} else if(view.getId() == R.id.sdk_login_style_selector_member) { // member
			intent.putExtra("platform", "email");
		}
		startActivityForResult(intent, 65534);
    }

	// 显示绑定方式选择页，隐藏未开启的登录方式
	static void initBindView(PersonalInfoActivity activity) {
		activity.setContentView(R.layout.sdk_login_style_selector);
		activity.setBackButton(new BindBackListener(activity), R.drawable.sdk_common_head_sysback);
		activity.setTitle(activity.getString(R.string.sdk_bind_title));
		if(SdkCache.loginConfig == null || !SdkCache.loginConfig.getLogin_type_onoff_line()) {
			activity.findViewById(R.id.sdk_login_style_selector_line).setVisibility(View.GONE);
		}
		if(SdkCache.loginConfig == null || !SdkCache.loginConfig.getLogin_type_onoff_vk()) {
			activity.findViewById(R.id.sdk_login_style_selector_vk).setVisibility(View.GONE);
		}
		if(SdkCache.loginConfig == null || !SdkCache.loginConfig.getLogin_type_onoff_twitter()) {
			activity.findViewById(R.id.sdk_login_style_selector_twitter2).setVisibility(View.GONE);
		}
		if(SdkCache.loginConfig == null || !SdkCache.loginConfig.getLogin_type_onoff_facebook()) {
			activity.findViewById(R.id.sdk_login_style_selector_facebook).setVisibility(View.GONE);
		}
		if(SdkCache.loginConfig == null || !SdkCache.loginConfig.getLogin_type_onoff_google()) {
			activity.findViewById(R.id.sdk_login_style_selector_google).setVisibility(View.GONE);
		}
		if(SdkCache.loginConfig == null || !SdkCache.loginConfig.getLogin_type_onoff_email()) {
			activity.findViewById(R.id.sdk_login_style_selector_member).setVisibility(View.GONE);
		}
		activity.findViewById(R.id.sdk_login_style_selector_auto).setVisibility(View.GONE);
		activity.showLoading(false);
	}

}
