// Stand-in for One Store's installer check: the One Store service counts as installed.
package com.onestore.iap.api;

import android.content.Context;

public final class AppInstaller {

    private AppInstaller() {
    }

    public static boolean isInstalledOneStoreService(Context context) {
        return true;
    }
}
