// Stand-in for the Unity host's MoleUtil: keeps and logs the events the game would receive.
package com.mole.sdk;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MoleUtil {
    /** Every event sent to the game, oldest first, as "name data". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void SendUnityEvent(String name, String data) {
        events.add(name + " " + data);
        System.out.println("[Unity] " + name + " " + data);
    }

    public static String getFromAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            MoleLog.e("getFromAssets " + fileName + ": " + e);
            return "";
        }
    }
}
