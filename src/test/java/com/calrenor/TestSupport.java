/*
 * Static helpers shared by the tests. reset clears SdkCache, AppConfig and the recorded Adjust and
 * MoleUtil events. startGame builds a plain activity and runs the SDK's onCreate and InitSDK on
 * it, in that order. waitFor drives the paused main looper until a condition holds. lastEvent and
 * trackedTokens read the recorded lists while holding each list's lock.
 */
package com.calrenor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.calrenor.base.entity.AppConfig;
import com.calrenor.base.entity.ControlInfo;
import com.calrenor.base.report.AdjustReporter;
import com.calrenor.base.utils.SdkCache;
import com.calrenor.sdk.GoldSDKImpl;
import com.mole.sdk.MoleUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Shared by the tests: clean SDK state, a started game, waiting on the paused main looper. */
public final class TestSupport {

    public static void reset() {
        AdjustReporter.flushQueue();
        Adjust.tracked.clear();
        MoleUtil.events.clear();
        // A fresh ControlInfo rather than null, matching SdkCache's own initial value.
        SdkCache.loginConfig = new ControlInfo();
        SdkCache.userInfo = null;
        SdkCache.failedUserInfo = null;
        SdkCache.gameListener = null;
        SdkCache.payInfoMap = null;
        SdkCache.loginInfo = null;
        AppConfig.get().language = null;
        AppConfig.get().defaultPayWay = null;
    }

    /** A stand-in game activity with the SDK created and initialised as the Unity game does. */
    public static Activity startGame() {
        // Reset first so state from an earlier test cannot leak into this game.
        reset();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GoldSDKImpl.GetInst().onCreate(game, null);
        GoldSDKImpl.GetInst().InitSDK();
        return game;
    }

    /**
     * Polls every 10 ms for up to 10000 ms and returns quietly on timeout, leaving the caller's
     * assertion to fail. The final idle runs tasks posted after the condition turned true.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last event sent to the game under this name, or null. */
    public static String lastEvent(String name) {
        // Later matches overwrite earlier ones, so the last event wins.
        String found = null;
        synchronized (MoleUtil.events) {
            for (String event : MoleUtil.events) {
                // The trailing space keeps "pay" from matching "payment …". For name "login", the
                // event "login ok" yields "ok".
                if (event.startsWith(name + " ")) {
                    found = event.substring(name.length() + 1);
                }
            }
        }
        return found;
    }

    public static List<String> trackedTokens() {
        List<String> tokens = new ArrayList<>();
        // Holds the list's own lock while iterating, and returns tokens in tracking order.
        synchronized (Adjust.tracked) {
            for (AdjustEvent event : Adjust.tracked) {
                tokens.add(event.eventToken);
            }
        }
        return tokens;
    }
}
