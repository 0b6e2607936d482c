package com.calrenor.base.utils;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;

import com.calrenor.GoldSdkInterface;
import com.calrenor.base.entity.ControlInfo;
import com.calrenor.base.entity.LoginResponse;
import com.calrenor.base.entity.PayInfoDetail;
import com.calrenor.vo.UserInfo;

import java.util.List;
import java.util.Map;

/**
 * The SDK's state for the running game.
 */
public final class SdkCache {
    /** Server switches: login types, assistant, account switching, bind tip. */
    public static ControlInfo loginConfig = new ControlInfo();

    /** The account of the last server login; a failed login keeps status "fail". */
    public static LoginResponse userInfo;

    /** The last failed relation request (UserInfoFallbackListener). */
    public static LoginResponse failedUserInfo;

    /** The game's callbacks. */
    public static GoldSdkInterface gameListener;

    /** Packages by pay way, from pay/allPackage. */
    public static Map<String, List<PayInfoDetail>> payInfoMap;

    public static SharedPreferences preferences;

    /** The game screen's orientation, kept by GoldSdk.init for the SDK's own screens. */
    public static int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    /** Set by GoldSdk.purchase until its outcome is reported to the game. */
    public static boolean payPending;

    /** The login last handed to the game. */
    public static UserInfo loginInfo;
}
