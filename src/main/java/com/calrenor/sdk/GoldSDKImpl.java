/*
 * Connects the game's MoleSDKApi calls to GoldSdk. onCreate loads key/value settings from the
 * gamesettings.txt asset into platform, registers a callback handler and reports the start-play
 * token. InitSDK, Login, PayItem, SubmitGameData and the other API calls become GoldSdk calls;
 * several are posted to the UI thread, and SubmitGameData maps a numeric data_type to an event
 * token looked up in platform. Results come back through GoldInterfaceImpl, which turns each
 * GoldSdk callback into a named game event carrying a result_code. onCreate must run before any
 * method that uses appActivity or platform, and the chosen language is kept both in
 * currentGameLanguage and in SharedPreferences.
 */
package com.calrenor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.calrenor.GoldSdk;
import com.calrenor.GoldSdkConstant.Language;
import com.calrenor.GoldSdkInterface;
import com.calrenor.vo.UserInfo;
import com.mole.sdk.MoleLog;
import com.mole.sdk.MoleSDKApi;
import com.mole.sdk.MoleSDKData;
import com.mole.sdk.MoleUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class GoldSDKImpl extends MoleSDKApi 
{
	/**
	 * Created lazily on the first GetInst call; every later call returns that same instance.
	 */
	private static GoldSDKImpl _inst;
    public static GoldSDKImpl GetInst()
	{
		if(_inst == null)
		{
			_inst = new GoldSDKImpl();
		}
		return _inst;
	}	
    /**
     * Set only in onCreate. Every method that posts to the UI thread, reads preferences or tracks
     * an event dereferences it, so onCreate has to come first.
     */
    private Activity appActivity;
    /**
     * Holds the parsed gamesettings.txt. The ADJUST_TOKEN_* constants, language_name, currency and
     * debug_mode are keys into it.
     */
    private MoleSDKData.BaseData platform = new MoleSDKData.BaseData();
    /**
     * Used as a key both in the settings file and in the change-language payload of
     * SubmitGameData.
     */
    final String LANGUAGE_NAME = "language_name";
    /**
     * Read only by InitSDK, which passes it to GoldSdk.init as the debug flag.
     */
    AtomicBoolean isDebug = new AtomicBoolean(false);
    /**
     * Display names the game sends or stores; the name at position i maps to languages[i].
     */
    String[] languageNames = {
    		"English",
    		"German",
    		"Greek",
    		"Spanish",
    		 "French",
    		 "Italian",
    		 "Korean",
    		 "Dutch",
    		 "Polish",
    		 "Portuguese",
    		 "Russian",
    		 "Swedish",
    		 "Turkish",
    		 "Vietnamese",
    		 "Thai",
    		 "Japanese",
    		 "ChineseTraditional",
    		 "Chinese",
    		 "Arabic"
    };
    // Index-aligned with languageNames; Arabic has no SDK language and falls back to English
    final Language[] languages = {
    		Language.EN,
    		Language.DE,
    		Language.EL,
    		Language.ES,
    		Language.FR,
    		Language.IT,
    		Language.KO,
    		Language.NL,
    		Language.PL,
    		Language.PT,
    		Language.RU,
    		Language.SV,
    		Language.TR,
    		Language.VI,
    		Language.TH,
    		Language.JA,
    		Language.ZH_TW,
    		Language.ZH,
    		Language.EN,
    };
    /**
     * The language last handed to GoldSdk. InitSDK sets it, and SubmitGameData compares against it
     * so that a repeated request is ignored.
     */
    Language currentGameLanguage = Language.EN;
    
    /**
     * Values of data_type in the SubmitGameData payload. Any other value, such as 4, matches no
     * branch and does nothing.
     */
    int DATA_TYPE_ENTER_GAME = 1;
    int DATA_TYPE_CREATE_ROLE = 2;
    int DATA_TYPE_ROLE_LEVEL_UP = 3;
    int DATA_TYPE_GAME_PURCHASE = 5;
    int DATA_TYPE_TUTORIAL_COMPLETE = 6;
    int DATA_TYPE_CHANGE_LANGUAGE = 201;
    int DATA_TYPE_UNZIP = 301;
    int DATA_TYPE_UPDATE_RESOURCE = 302;
    int DATA_TYPE_LOAD_RESOURCE = 303;
    
    /**
     * These are setting keys, not tokens; the actual token is the value platform.GetData returns
     * for the key.
     */
    final String ADJUST_TOKEN_LOGIN = "adjust_token_login";
    final String ADJUST_TOKEN_LEVEL1 = "adjust_token_level1";
    final String ADJUST_TOKEN_LEVEL3 = "adjust_token_level3";
    final String ADJUST_TOKEN_LEVEL5 = "adjust_token_level5";
    final String ADJUST_TOKEN_LEVEL10 = "adjust_token_level10";
    final String ADJUST_TOKEN_LEVEL15 = "adjust_token_level15";
    final String ADJUST_TOKEN_LEVEL20 = "adjust_token_level20";
    final String ADJUST_TOKEN_LEVEL25 = "adjust_token_level25";
    final String ADJUST_TOKEN_LEVEL30 = "adjust_token_level30";
    final String ADJUST_TOKEN_REVENUE = "adjust_token_revenue";
    final String ADJUST_TOKEN_REVENUE_USER = "adjust_token_revenue_user";
    final String ADJUST_TOKEN_CREATE_ORDER = "adjust_token_create_order";
    final String ADJUST_TOKEN_COMPLETE_TUTORIAL = "adjust_token_complete_tutorial";
    final String ADJUST_TOKEN_REGEISTER = "adjust_token_regeister";
    final String ADJUST_TOKEN_START_PLAY = "adjust_token_start_play";
    final String ADJUST_TOKEN_COMPLETE_UNZIP = "adjust_token_complete_unzip";
    final String ADJUST_TOKEN_COMPLETE_UPDATE = "adjust_token_complete_update";
    final String ADJUST_TOKEN_LOADING_FINISH = "adjust_token_loading_finish";
    
    @Override
	public void onCreate(Activity activity, Bundle bundle) 
	{
    	appActivity = activity;
		// Init must run before the trackEvent call below, because the start-play token is read
		// from platform, which Init fills.
		Init();
        GoldSdk.setSdkInterfaceImpl(new GoldInterfaceImpl());
        GoldSdk.trackEvent(appActivity, platform.GetData(ADJUST_TOKEN_START_PLAY));
	}
	@Override
	public void onResume(Activity activity) 
	{
		MoleLog.i("onResume");
	}
	@Override
	public void onPause(Activity activity) 
	{
		MoleLog.i("onPause");
	}
	@Override
	public void onStop(Activity activity) 
	{
		MoleLog.i("onStop");
	}
	@Override
	public void onDestroy(Activity activity) 
	{
		MoleLog.i("onDestroy");
		
		// The only lifecycle hook that forwards to GoldSdk; the other hooks just log.
		GoldSdk.onDestroy();
	}
	@Override
	public void onRestart(Activity activity) 
	{
		MoleLog.i("onRestart");
	}
	@Override
	public void onStart(Activity activity) 
	{
		MoleLog.i("onStart");
	}
	@Override
	public void onNewIntent(Activity activity, Intent intent) 
	{
		MoleLog.i("onNewIntent");
	}
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) 
	{
		MoleLog.i("onActivityResult");
		
	}
	@Override
	public void onConfigurationChanged(Activity activity, Configuration newConfig) 
	{
		MoleLog.i("onConfigurationChanged");
	}
	@Override 
	public void InitSDK()
	{
		MoleLog.i("Call InitSDK");		 
		// GoldSdk.init is only posted here. NotifyInitFinish with code 100 is sent right after
		// posting, without waiting for init to run or report an outcome.
		appActivity.runOnUiThread(new Runnable(){
        	public void run(){
        		// getLanguage picks the saved preference first, then the language_name setting,
        		// then English. For example, with no saved value and a setting of German, this
        		// gives Language.DE.
        		currentGameLanguage = getLanguageByName(getLanguage());
        		MoleLog.i("currentGameLanguage:"+currentGameLanguage);
                GoldSdk.init(appActivity, isDebug.get(),currentGameLanguage);
        	} 
        });
		
		MoleSDKData.BaseData data = new MoleSDKData.BaseData();
		data.SetData("result_code", String.valueOf(100));
		MoleUtil.SendUnityEvent("NotifyInitFinish", data.DataToString());
	}
	
	private void Init()
	{
		// If the asset yields an empty string, platform stays empty and MoleLog.showLog is left as
		// it was.
		String settingStr = MoleUtil.getFromAssets(appActivity,"gamesettings.txt");
		if(settingStr.length() > 0)
		{
			platform.StringToData(settingStr);
			
			// Only a debug_mode of exactly 1 turns logging on; any other value, including 0, turns
			// it off.
			if(platform.GetInt("debug_mode") == 1)
			{
				MoleLog.showLog = true;
			}
			else
			{
				MoleLog.showLog = false;
			}
			MoleLog.i("Read gamesettings:" + settingStr);
		}
		else
		{
			MoleLog.e("Read gamesettings.txt error!");
		}
	}
	
	@Override 
	public void Login()
	{
		MoleLog.i("Call Login");
		// Only starts the login. The user data arrives later through GoldInterfaceImpl.reloadGame.
		appActivity.runOnUiThread(new Runnable(){
        	public void run(){
        		GoldSdk.login(appActivity);
        	} 
        });
	}
	
	@Override 
	public void Logout()
	{
		MoleLog.i("Call Logout");
		
		// Does not call GoldSdk; it always reports success to the game.
		MoleSDKData.BaseData data = new MoleSDKData.BaseData();
		data.SetData("result_code", String.valueOf(100));
		MoleUtil.SendUnityEvent("NotifyLogout", data.DataToString());
	}
	
	@Override 
	public void SwitchAccount()
	{
		MoleLog.i("Call SwitchAccount");
	}
	
	 
	/**
	 * Matching is exact and case-sensitive against languageNames. A null, empty or unlisted name gives
	 * EN. languageNames and languages must stay the same length and in the same order.
	 */
	private Language getLanguageByName(String name){
		for (int i = 0; i < languageNames.length; i++) {
			if(languageNames[i].equals(name)){
				return languages[i];
			}
		}
		return Language.EN;
	}

	

	
	private String getLanguage(){
		// The same file and key that saveLanguage writes. The empty default sends the lookup on to
		// the fallbacks.
		String languageNameByUser = appActivity.getSharedPreferences("game_language", Context.MODE_PRIVATE)
                .getString("lastLanguage", "");
		if(TextUtils.isEmpty(languageNameByUser)){
			languageNameByUser = platform.GetData(LANGUAGE_NAME);
		}
		if(TextUtils.isEmpty(languageNameByUser)){
			languageNameByUser = "English";
		}
		return languageNameByUser;
	}
	/**
	 * The display name is stored, not the Language value, because getLanguageByName maps it
	 * back.
	 */
	private void saveLanguage(String name){
		SharedPreferences pref = appActivity.getSharedPreferences("game_language", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString("lastLanguage", name);
		edit.apply();
		edit.commit();
	}
	@Override 
	public void SubmitGameData(String jsonStr)
	{
		MoleLog.i("SubmitGameData:" + jsonStr);
		
		MoleSDKData.BaseData data = new MoleSDKData.BaseData();
		// The payload is parsed into its own BaseData. Event values come from the payload, while
		// tokens come from platform.
		data.StringToData(jsonStr);
		int dataType = data.GetInt("data_type");
		if(dataType == DATA_TYPE_CHANGE_LANGUAGE){
			String name = data.GetData(LANGUAGE_NAME);
			Language language = getLanguageByName(name);
			// The language is switched and the name saved only when the mapped language differs.
			// For example, with current EN, sending Arabic maps to EN, so nothing is sent and
			// Arabic is not saved.
			if(language!=currentGameLanguage){
				GoldSdk.changeLanguage(appActivity,language);
				currentGameLanguage = language;
				saveLanguage(name);
			}
		}else if(dataType == DATA_TYPE_ENTER_GAME){
			GoldSdk.trackEvent(appActivity, platform.GetData(ADJUST_TOKEN_LOGIN));
		}else if(dataType == DATA_TYPE_CREATE_ROLE){
			GoldSdk.trackEvent(appActivity, platform.GetData(ADJUST_TOKEN_LEVEL1));
		}else if(dataType == DATA_TYPE_ROLE_LEVEL_UP){
			// Levels are bucketed by lower bound: 7 gives the level-5 token, 12 the level-10
			// token, and 40 the level-30 token. Levels below 3 leave the token empty, so nothing
			// is tracked, and the same holds when a configured token is empty.
			int playerLevel = data.GetInt("role_level");
			String levelToken = "";
			if (playerLevel >= 3 && playerLevel < 5){
				levelToken = platform.GetData(ADJUST_TOKEN_LEVEL3);
			}else if (playerLevel >= 5 && playerLevel < 10){
				levelToken = platform.GetData(ADJUST_TOKEN_LEVEL5);
			}else if (playerLevel >= 10 && playerLevel < 15){
				levelToken = platform.GetData(ADJUST_TOKEN_LEVEL10);
			}else if (playerLevel >= 15 && playerLevel < 20){
				levelToken = platform.GetData(ADJUST_TOKEN_LEVEL15);
			}else if (playerLevel >= 20 && playerLevel < 25){
				levelToken = platform.GetData(ADJUST_TOKEN_LEVEL20);
			}else if (playerLevel >= 25 && playerLevel < 30){
				levelToken = platform.GetData(ADJUST_TOKEN_LEVEL25);
			}else if (playerLevel >= 30){
				levelToken = platform.GetData(ADJUST_TOKEN_LEVEL30);
			}
			if(!TextUtils.isEmpty(levelToken)){
				GoldSdk.trackEvent(appActivity, levelToken);
			}
		}else if(dataType == DATA_TYPE_GAME_PURCHASE){
			// Revenue goes straight to Adjust, using real_price from the payload and currency from
			// settings. Any exception is only logged, and the revenue-user event below is still
			// sent.
			try{
				AdjustEvent adjustEvent = new AdjustEvent(platform.GetData(ADJUST_TOKEN_REVENUE));
				adjustEvent.setRevenue(Double.valueOf(data.GetFloat("real_price")), platform.GetData("currency"));
				Adjust.trackEvent(adjustEvent);
			}catch(Exception e){
				Log.e("MoleSDK_Android", e.toString());
			}
			GoldSdk.trackEvent(appActivity, platform.GetData(ADJUST_TOKEN_REVENUE_USER));
		}else if(dataType == DATA_TYPE_TUTORIAL_COMPLETE){
			GoldSdk.trackEvent(appActivity, platform.GetData(ADJUST_TOKEN_COMPLETE_TUTORIAL));
		}else if(dataType == DATA_TYPE_UNZIP){
			GoldSdk.trackEvent(appActivity, platform.GetData(ADJUST_TOKEN_COMPLETE_UNZIP));
		}else if(dataType == DATA_TYPE_UPDATE_RESOURCE){
			GoldSdk.trackEvent(appActivity, platform.GetData(ADJUST_TOKEN_COMPLETE_UPDATE));
		}else if(dataType == DATA_TYPE_LOAD_RESOURCE){
			GoldSdk.trackEvent(appActivity, platform.GetData(ADJUST_TOKEN_LOADING_FINISH));
		}
		
	}
	
	@Override 
	public void ShowToolBar(boolean isShow)
	{
		GoldSdk.showAssistant(appActivity,1, isShow);
	}
	
	@Override 
	public void ExitGame()
	{
		MoleLog.i("Call ExitGame");
	}
	
	@Override 
	public String GetVersion()
	{
		return GoldSdk.getSdkVersion();
	}
	
	@Override 
	public String GetChannel()
	{
		return "GoldSDK_Android";
	}
	
	@Override 
	public void PayItem(String jsonStr)
	{
		MoleLog.i("Call PayItem:" + jsonStr);
		
		// bill_number is passed to purchase as the trade number. The create-order event is tracked
		// right after the request; the payment result arrives later through paymentCallback.
		MoleSDKData.PayInfoData data = new MoleSDKData.PayInfoData();
		data.StringToData(jsonStr);
		
		String goods_id = data.GetData("item_id");
		String server_id = data.GetData("server_id");
		String role_id = data.GetData("role_id");
		String trade_no = data.GetData("bill_number");
        GoldSdk.purchase(appActivity, goods_id,server_id,role_id, trade_no);
        GoldSdk.trackEvent(appActivity, platform.GetData(ADJUST_TOKEN_CREATE_ORDER));
	}
	
	@Override 
	public void AddLocalPush(Context context, String jsonStr)
	{
		
	}
	
	@Override 
	public void RemoveLocalPush(Context context,String jsonStr)
	{
		
	}
	
	@Override 
	public void RemoveAllLocalPush(Context context)
	{
		
	}
    
	
    
    /**
     * Registered with GoldSdk in onCreate. Each callback builds a fresh BaseData and sends one
     * named event to the game.
     */
    private class GoldInterfaceImpl implements GoldSdkInterface{
      @Override
      public void quitApplication(int resultCode, String msg) {
    	  MoleSDKData.BaseData data = new MoleSDKData.BaseData();
  			data.SetData("result_code", String.valueOf(100));
  			// msg and code are joined with no space before the code. For example, msg "bye" with
  			// code 2 gives "bye type is2".
  			data.SetData("result", msg+" type is"+resultCode);
  			MoleUtil.SendUnityEvent("NotifyExitGame", data.DataToString());
      }
 
      @Override
      public void reloadGame(UserInfo userInfo) {
    	  MoleSDKData.BaseData data = new MoleSDKData.BaseData();
    	  // A null user is reported as a failed login with result_code -100 and no user fields.
    	  if(userInfo == null){
    		  	data.SetData("result_code",String.valueOf(-100));
  				MoleUtil.SendUnityEvent("NotifyLogin", data.DataToString());
    	  }else{
    		  data.SetData("result_code", String.valueOf(100));
    		  data.SetData("user_name", userInfo.username);
    		  data.SetData("user_id", userInfo.uid);
    		  data.SetData("session_id", userInfo.token);
    		  
	    	  // Operation 1 sends NotifyLogin and tracks the register token. Any other operation
	    	  // sends NotifyRelogin with the same fields and tracks nothing.
	    	  if(userInfo.operation == 1){
	    		  MoleUtil.SendUnityEvent("NotifyLogin", data.DataToString());
	    		  GoldSdk.trackEvent(appActivity, platform.GetData(ADJUST_TOKEN_REGEISTER));
	    	  }else{
	    		  MoleUtil.SendUnityEvent("NotifyRelogin", data.DataToString());
	    	  }
    	  }
      }
      
	@Override
	public void paymentCallback(int code, String msg) {
		MoleSDKData.BaseData data = new MoleSDKData.BaseData();
		// Every switch branch overwrites this starting value.
		int resultCode = 501;
  		// Activity.RESULT_OK (-1) maps to 100 and code 3 maps to 504. Everything else, for example
  		// 0, maps to 501.
  		switch(code){
  			case Activity.RESULT_OK:
  				resultCode = 100;
  				break;
  			case 3:
  				resultCode = 504;
  				break;
  			default:
  				resultCode = 501;
  				break;
  		}
  		data.SetData("result_code", String.valueOf(resultCode));
		data.SetData("result", msg);
		MoleUtil.SendUnityEvent("NotifyPayResult", data.DataToString());
	}

	@Override
	public void connectCallback(String username, int type, String msg) {
		
	}
	@Override
	public void fbShareCallback(int resultCode, int downloadCount, String msg) {
		
	}

    }
}
