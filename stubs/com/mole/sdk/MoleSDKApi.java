// Stand-in for the Unity host's MoleSDKApi: the calls the game makes into the SDK bridge.
package com.mole.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public abstract class MoleSDKApi {
    public abstract void onCreate(Activity activity, Bundle bundle);
    public abstract void onResume(Activity activity);
    public abstract void onPause(Activity activity);
    public abstract void onStop(Activity activity);
    public abstract void onDestroy(Activity activity);
    public abstract void onRestart(Activity activity);
    public abstract void onStart(Activity activity);
    public abstract void onNewIntent(Activity activity, Intent intent);
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    public abstract void onConfigurationChanged(Activity activity, Configuration newConfig);
    public abstract void InitSDK();
    public abstract void Login();
    public abstract void Logout();
    public abstract void SwitchAccount();
    public abstract void SubmitGameData(String jsonStr);
    public abstract void ShowToolBar(boolean isShow);
    public abstract void ExitGame();
    public abstract String GetVersion();
    public abstract String GetChannel();
    public abstract void PayItem(String jsonStr);
    public abstract void AddLocalPush(Context context, String jsonStr);
    public abstract void RemoveLocalPush(Context context, String jsonStr);
    public abstract void RemoveAllLocalPush(Context context);
}
