package com.calrenor.base.utils;

/**
 * Told after the game was reloaded with the logged-in user: what was cached for the previous
 * account goes.
 */
public final class ReloadNotifier {

    public static void notifyReloaded() {
        SdkController.release();
    }
}
