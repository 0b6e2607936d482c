/*
 * Drives the SDK bridge singleton through a Robolectric activity and checks what it reports:
 * events sent to the game, the resolved language, and the Adjust tokens and revenue it tracks.
 * Tests start the game, then feed JSON to SubmitGameData or call InitSDK. Queued tokens are read
 * after onDestroy or after waiting for the report timer, while a purchase's revenue event is
 * already tracked before either.
 */
package com.calrenor.sdk;

import static com.calrenor.TestSupport.lastEvent;
import static com.calrenor.TestSupport.startGame;
import static com.calrenor.TestSupport.trackedTokens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.calrenor.TestSupport;
import com.calrenor.base.entity.AppConfig;
import com.calrenor.base.report.AdjustReporter;
import com.calrenor.base.utils.SdkCache;
import com.mole.sdk.MoleLog;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoldSDKImplTest {
    /**
     * One instance is shared by every test, which is why state is reset in tearDown.
     */
    private final GoldSDKImpl sdk = GoldSDKImpl.GetInst();

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void onCreateReadsSettingsRegistersCallbacksAndTracksStartPlay() {
        // Forced off first so that the true value afterwards can only come from onCreate.
        MoleLog.showLog = false;
        Activity game = startGame();
        assertTrue(MoleLog.showLog);
        assertNotNull(SdkCache.gameListener);
        // Queued tokens reach Adjust only on a flush, so start1 is read after onDestroy.
        sdk.onDestroy(game);
        assertEquals(Arrays.asList("start1"), trackedTokens());
    }

    @Test
    public void initSdkReportsFinishAndResolvesTheLanguage() {
        Activity game = startGame();
        assertEquals("{\"result_code\":\"100\"}", lastEvent("NotifyInitFinish"));
        // With no saved language the result is EN; a saved Korean becomes KO, and an unknown name
        // such as Klingon falls back to EN.
        assertEquals("EN", AppConfig.get().language);

        saveLanguage(game, "Korean");
        sdk.InitSDK();
        assertEquals("KO", AppConfig.get().language);

        saveLanguage(game, "Klingon");
        sdk.InitSDK();
        assertEquals("EN", AppConfig.get().language);
    }

    @Test
    public void languageChangeIsUsedAndSavedForTheNextInit() {
        Activity game = startGame();
        sdk.SubmitGameData("{\"data_type\":201,\"language_name\":\"ChineseTraditional\"}");
        assertEquals("ZH_TW", AppConfig.get().language);
        // Cleared so that the next InitSDK can only get ZH_TW from the name saved under
        // lastLanguage.
        AppConfig.get().language = null;
        sdk.InitSDK();
        assertEquals("ZH_TW", AppConfig.get().language);
        assertEquals("ChineseTraditional", game.getSharedPreferences("game_language", Context.MODE_PRIVATE)
                .getString("lastLanguage", ""));

        sdk.SubmitGameData("{\"data_type\":201,\"language_name\":\"English\"}");
        assertEquals("EN", AppConfig.get().language);
        sdk.InitSDK();
        assertEquals("EN", AppConfig.get().language);
    }

    @Test
    public void submittedGameDataTracksEachTypesToken() {
        Activity game = startGame();
        for (int type : new int[]{1, 2, 6, 301, 302, 303, 4}) {
            sdk.SubmitGameData("{\"data_type\":" + type + "}");
        }
        sdk.onDestroy(game);
        assertEquals(Arrays.asList("start1", "login1", "level1", "tutorial1", "unzip1", "update1", "loading1"),
                trackedTokens());
    }

    @Test
    public void levelUpTracksTheTokenOfTheLevelsBand() {
        Activity game = startGame();
        // Each level maps to the highest band among 3, 5, 10, 15, 20, 25 and 30 not above it: 4
        // gives level3, 29 gives level25 and 47 gives level30, while 2 is below every band and
        // tracks nothing, so eleven levels yield ten tokens.
        for (int level : new int[]{2, 3, 4, 5, 12, 19, 20, 25, 29, 30, 47}) {
            sdk.SubmitGameData("{\"data_type\":3,\"role_level\":" + level + "}");
        }
        sdk.onDestroy(game);
        assertEquals(Arrays.asList("start1", "level3", "level3", "level5", "level10", "level15", "level20",
                "level25", "level25", "level30", "level30"), trackedTokens());
    }

    @Test
    public void purchaseTracksRevenueWithTheCurrencyAndThePerUserToken() {
        Activity game = startGame();
        sdk.SubmitGameData("{\"data_type\":5,\"real_price\":4.99}");
        // The revenue event is tracked at once, so it is first in the list before any flush.
        AdjustEvent revenue = Adjust.tracked.get(0);
        assertEquals("revenue1", revenue.eventToken);
        assertEquals(4.99, revenue.revenue, 0.001);
        assertEquals("USD", revenue.currency);
        sdk.onDestroy(game);
        // After the flush the queued start1 follows, then the per-user revuser1, which carries no
        // revenue.
        assertEquals(Arrays.asList("revenue1", "start1", "revuser1"), trackedTokens());
        assertNull(Adjust.tracked.get(2).revenue);
    }

    @Test
    public void logoutVersionAndChannel() {
        startGame();
        sdk.Logout();
        assertEquals("{\"result_code\":\"100\"}", lastEvent("NotifyLogout"));
        assertEquals("1.1.0", sdk.GetVersion());
        assertEquals("GoldSDK_Android", sdk.GetChannel());
    }

    @Test
    public void reportTimerFlushesTheQueueWithoutOnDestroy() throws Exception {
        startGame();
        sdk.SubmitGameData("{\"data_type\":6}");
        // There is no onDestroy here: the test polls until the report timer has flushed the queue.
        TestSupport.waitFor(() -> trackedTokens().contains("tutorial1"));
        assertEquals(Arrays.asList("start1", "tutorial1"), trackedTokens());
    }

    @Test
    public void emptyTokensAreDroppedAndOnlyPositiveRevenueIsAttached() {
        // Called directly without startGame: an empty token without revenue is dropped, one with
        // 2.5 EUR is tracked under revenue, and the -1 revenue of paid is not attached.
        AdjustReporter.enqueueEvent("", 0d, "USD");
        AdjustReporter.enqueueEvent("", 2.5, "EUR");
        AdjustReporter.enqueueEvent("paid", -1d, "EUR");
        AdjustReporter.flushQueue();
        assertEquals(Arrays.asList("revenue", "paid"), trackedTokens());
        assertEquals(2.5, Adjust.tracked.get(0).revenue, 0.001);
        assertNull(Adjust.tracked.get(1).revenue);
    }

    /**
     * commit writes synchronously, so the next InitSDK reads this name.
     */
    private static void saveLanguage(Activity game, String name) {
        game.getSharedPreferences("game_language", Context.MODE_PRIVATE).edit()
                .putString("lastLanguage", name).commit();
    }
}
