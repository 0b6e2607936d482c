/*
 * Shows the signed-in user's header and a list of account actions that depends on the login
 * platform. onResume refreshes the uid, avatar and name from SdkCache.userInfo and rebuilds the
 * item list each time. showFunctionItems turns that list into rows in the function container.
 * onActivityResult closes the screen after an OK result for code 65535. After a 65533 result
 * marked bind-to-switch, it may save the login and have the game reload before closing.
 */
package com.calrenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.base.utils.Logger;
import com.calrenor.base.utils.SdkCache;
import com.calrenor.base.utils.SdkController;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心
 */
public class PersonCenterActivity extends BaseActivity {

	long lastClickTime = 0L;
	int clickCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_pcenter);
		setupToolbar(R.drawable.sdk_common_head_sysback, 0, null);
		setTitle(getString(R.string.sdk_pcenter_notice_2));
		showLoading(false);
	}

	/**
	 * An empty list hides the container. Otherwise old rows are removed first so repeated resumes
	 * do not stack duplicates, then one divider goes on top, followed by one inflated row per
	 * item.
	 */
	private void showFunctionItems(List<FunctionItem> items) {
		LinearLayout fuc = (LinearLayout) findViewById(R.id.sdk_pcenter_fuc);
		if (items.size() <= 0) {
			fuc.setVisibility(View.GONE);
		} else {
			if (fuc.getChildCount() > 0) {
				fuc.removeAllViews();
			}
			for (int i = 0, len = items.size(); i < len; i++) {
				if(i == 0) {//添加分割线
					LinearLayout dividerView = new LinearLayout(getApplicationContext());
					// About 1dp in pixels, rounded: density 3.0 gives 3.5, cast to 3px; density
					// 1.5 gives 2.0, so 2px.
					dividerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (1F * Logger.getDensity() + 0.5F)));
					dividerView.setBackgroundResource(R.color.sdk_color_list_divider_e0e0e0);
					fuc.addView(dividerView);
				}

				FunctionItem item = items.get(i);
				View v = getLayoutInflater().inflate(R.layout.sdk_pcenter_fuc_item, null);
				TextView image = (TextView)v.findViewById(R.id.sdk_pcenter_fuc_item_img);
				TextView title = (TextView)v.findViewById(R.id.sdk_pcenter_fuc_item_title);
				TextView notice = (TextView)v.findViewById(R.id.sdk_pcenter_fuc_item_notice);
				TextView tag = (TextView) v.findViewById(R.id.sdk_pcenter_fuc_item_tag);

				// An empty icon name leaves the row's default background; any other name is looked
				// up as a drawable by name.
				if (!TextUtils.isEmpty(item.iconName)) {
					int imgId = Logger.getResId("com.calrenor.activity", "drawable", item.iconName);
					image.setBackgroundResource(imgId);
				}
				title.setText(getString(item.title));
				notice.setText("");
				tag.setVisibility(View.GONE);
				// The item id is kept as the view tag, and the click listener receives the whole
				// item.
				v.setTag(item.id);
				v.setOnClickListener(new FunctionItemClickListener(this, item));

				fuc.addView(v);
			}
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		TextView uid = (TextView)findViewById(R.id.sdk_pcenter_uid);
		TextView nick = (TextView)findViewById(R.id.sdk_pcenter_nick);
		TextView pic = (TextView)findViewById(R.id.sdk_pcenter_pic);


		// With no user info the header keeps its layout defaults.
		if(SdkCache.userInfo != null){
			uid.setText("UID:" + SdkCache.userInfo.uid);

			String platform = SdkCache.userInfo.platform;
			boolean hasOwnLogo = false;
			// Only these six platforms get a logo named sdk_common_logo_ plus the platform, for
			// example sdk_common_logo_line, and show the username. Any other platform, such as
			// anonymous, gets the common logo and a generic name.
			if("facebook".equals(platform)
					|| "twitter".equals(platform)
					|| "line".equals(platform)
					|| "google".equals(platform)
					|| "vk".equals(platform)
					|| "email".equals(platform)
					) {
				hasOwnLogo = true;
			}
			if(hasOwnLogo) {
				int imgId = Logger.getResId("com.calrenor.activity", "drawable", "sdk_common_logo_" + SdkCache.userInfo.platform);
				pic.setBackgroundResource(imgId);
				nick.setText(SdkCache.userInfo.username);
			} else {
				pic.setBackgroundResource(R.drawable.sdk_common_logo);
				nick.setText(getString(R.string.sdk_pcenter_notice_10));
			}
		}
		// The row gets a click listener only when not connected, which matches
		// PersonalInfoActivity closing itself in the connected state.
		if(!Logger.isConnected()){
			LinearLayout personalInfos = (LinearLayout)findViewById(R.id.sdk_pcenter_personalinfos);
			personalInfos.setOnClickListener(new PersonalInfoClickListener(this));
		}

		// Rows keep insertion order: id 1 for anonymous users, ids 3 and 5 for email users, id 2
		// when switching is on, and id 4 always last. An email user with switching on sees 3, 5,
		// 2, 4.
		List<FunctionItem> items = new ArrayList<FunctionItem>();
		if(SdkCache.userInfo != null && "anonymous".equalsIgnoreCase(SdkCache.userInfo.platform)) {//匿名用户
			FunctionItem functionItem = new FunctionItem();
			functionItem.id = 1;
			functionItem.iconName = "sdk_pcenter_item_1";
			functionItem.title = R.string.sdk_pcenter_notice_11;
			functionItem.showFlag = 0;
			items.add(functionItem);
		}
		if(SdkCache.userInfo != null && "email".equalsIgnoreCase(SdkCache.userInfo.platform)) {//邮箱用户
			FunctionItem functionItem = new FunctionItem();
			functionItem.id = 3;
			functionItem.iconName = "sdk_pcenter_item_1";
			functionItem.title = R.string.sdk_pcenter_notice_12;
			functionItem.showFlag = 0;
			items.add(functionItem);
		}
		if(SdkCache.userInfo != null && "email".equalsIgnoreCase(SdkCache.userInfo.platform)) {//邮箱用户
			FunctionItem functionItem = new FunctionItem();
			functionItem.id = 5;
			functionItem.iconName = "sdk_pcenter_item_5";
			functionItem.title = R.string.sdk_pcenter_notice_13;
			functionItem.showFlag = 0;
			items.add(functionItem);
		}
		
		if(SdkCache.userInfo != null && SdkCache.loginConfig.getSwitching_onoff_control()){
			FunctionItem functionItem = new FunctionItem();
			functionItem.id = 2;
			functionItem.iconName = "sdk_pcenter_item_2";
			functionItem.title = R.string.sdk_head_title_changeuser;
			functionItem.showFlag = 0;
			items.add(functionItem);
		}
		FunctionItem functionItem = new FunctionItem();
		functionItem.id =4;
		functionItem.iconName = "sdk_pcenter_item_4";
		functionItem.title = R.string.sdk_pcenter_notice_4;
		functionItem.showFlag = 0;
		items.add(functionItem);

		showFunctionItems(items);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// An OK result from the screen behind code 65535 closes this one as well.
		if(requestCode == 65535 && resultCode == RESULT_OK) {
			finish();
		} else if(requestCode == 65533 && data != null
				&& "bind-to-switch".equalsIgnoreCase(data.getStringExtra("from"))) {
			// Only when isBindSwitch() is false are RESULT_OK set and the login saved. The game is
			// reloaded and cached data released only if a game listener exists. The screen
			// finishes either way.
			if(!Logger.isBindSwitch()) {
				setResult(RESULT_OK);
				Logger.clearBindSwitch();
				Logger.saveLoginInfo();
				if(SdkCache.gameListener != null) {
					SdkCache.gameListener.reloadGame(Logger.getLoginInfo());
					SdkController.release();//清理缓冲数据
				}
			}
			finish();
		}
	}
	

	/**
	 * Describes one row: id becomes the view tag, iconName is a drawable name and title is a
	 * string resource id.
	 */
	final class FunctionItem {
		int id;
		String iconName;
		int title;

		int showFlag;
		private PersonCenterActivity activity = PersonCenterActivity.this;
	}

}
