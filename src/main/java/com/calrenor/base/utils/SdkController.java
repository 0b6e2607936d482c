package com.calrenor.base.utils;

/**
 * Clears what the SDK cached for the previous account after the game was reloaded with another one.
 */
public final class SdkController {

    public static void release() {
        SdkCache.payInfoMap = null;
        SdkCache.failedUserInfo = null;
    }
}
