// Stand-in for the Unity host's MoleLog: the bridge's log switch and output.
package com.mole.sdk;

import android.util.Log;

public class MoleLog {
    public static boolean showLog = false;

    public static void i(String msg) {
        if (showLog) {
            Log.i("MoleSDK_Android", msg);
        }
    }

    public static void e(String msg) {
        Log.e("MoleSDK_Android", msg);
    }
}
