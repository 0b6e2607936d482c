package com.calrenor;

import android.app.Activity;
import android.content.Intent;

import com.calrenor.activity.LoginActivity;
import com.calrenor.base.adapter.LoginHistoryAdapter.HistoryActionListener;
import com.calrenor.base.utils.Logger;
import com.calrenor.base.utils.ReloadNotifier;
import com.calrenor.base.utils.SdkCache;

/**
 * Answer to GoldSdk.login's auto login: the user reaches the game as LoginActivity.finishLogin
 * hands it on; a refused login opens LoginActivity; an unreachable server is a failed login
 * (reloadGame(null)).
 */
final class AutoLoginCallback implements HistoryActionListener {
    private Activity activity;

    AutoLoginCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object obj, String msg) {
        if (obj == null) {
            onAction("", "");
            return;
        }
        Logger.saveLoginInfo();
        if (SdkCache.gameListener != null) {
            SdkCache.gameListener.reloadGame(Logger.getLoginInfo());
            ReloadNotifier.notifyReloaded();
        }
    }

    @Override
    public final void onAction(String code, String msg) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    public final void onError(Exception exception) {
        if (SdkCache.gameListener != null) {
            SdkCache.gameListener.reloadGame(null);
        }
    }
}
