/*
 * Callbacks the SDK calls on the game object that setSdkInterfaceImpl stores in
 * SdkCache.gameListener.
 */
package com.calrenor;

import com.calrenor.vo.UserInfo;

/**
 * Callbacks the game registers through GoldSdk.setSdkInterfaceImpl.
 */
public interface GoldSdkInterface {
    void quitApplication(int resultCode, String msg);

    /**
     * AutoLoginCallback passes null here when the server could not be reached, and the login info
     * when the login succeeds.
     */
    void reloadGame(UserInfo userInfo);

    void paymentCallback(int code, String msg);

    void connectCallback(String username, int type, String msg);

    void fbShareCallback(int resultCode, int downloadCount, String msg);
}
