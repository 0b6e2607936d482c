/*
 * Checks that a guest can bind its account to one third-party platform through the bind tip, and
 * that any later bind is refused. setUp starts the local SdkServer and the game and presets the
 * Google and Facebook sign-in accounts. tearDown stops the server and resets shared state. The
 * test moves through the screens by hand. It takes the intent each screen started for a result
 * from its Robolectric shadow, builds the next activity from that intent, and passes the result
 * back with receiveResult, so every hop between screens is visible.
 */
package com.calrenor.activity;

import static com.calrenor.TestSupport.waitFor;
import static com.calrenor.activity.LoginActivityTest.event;
import static com.calrenor.activity.LoginActivityTest.runChild;
import static com.calrenor.activity.LoginActivityTest.selector;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.calrenor.TestSupport;
import com.calrenor.base.utils.SdkCache;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.signin.GoogleSignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class AccountBindTest {
    SdkServer server;

    @Before
    public void setUp() throws Exception {
        // Started fresh for each test and stopped in tearDown, so accounts and routes are rebuilt
        // every time.
        server = SdkServer.start();
        TestSupport.startGame();
        // The third argument is the third-party uid; the asserts below expect the server to store
        // "g-ann" after the bind.
        GoogleSignIn.account = new GoogleSignIn("Ann", "ann@example.com", "g-ann");
        LoginManager.account = new AccessToken("fb-ann", "Ann", "ann@example.com");
    }

    @After
    public void tearDown() {
        server.stop();
        TestSupport.reset();
    }

    @Test
    public void guestBindsToAPlatformFromTheBindTipAndCannotBindAgain() throws Exception {
        LoginActivity login = selector();
        // The bind tip is not switched off here, so a guest login shows the tip dialog instead of
        // going straight to the game.
        login.findViewById(R.id.sdk_login_style_selector_auto).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog tip = ShadowDialog.getLatestDialog();
        // The tip's sure button starts PersonalInfoActivity for a result from the login screen.
        tip.findViewById(R.id.sdk_common_dialog_notitle_sure).performClick();

        // choice keeps the intent that login started, because the final result has to be handed
        // back with that same intent.
        ShadowActivity.IntentForResult choice = shadowOf(login).getNextStartedActivityForResult();
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, choice.intent).setup().get();
        waitFor(() -> info.findViewById(R.id.sdk_login_style_selector_google) != null);
        info.findViewById(R.id.sdk_login_style_selector_google).performClick();
        // Picking Google on the info screen starts UserBindActivity with a "platform" extra naming
        // the provider.
        ShadowActivity.IntentForResult bind = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("google", bind.intent.getStringExtra("platform"));
        UserBindActivity binding = Robolectric.buildActivity(UserBindActivity.class, bind.intent).setup().get();
        // runChild plays out the sign-in screen that UserBindActivity started and returns its
        // result, so the bind request can reach the server.
        runChild(binding);
        waitFor(binding::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(binding).getResultCode());
        assertEquals("sdk", shadowOf(binding).getResultIntent().getStringExtra("from"));
        // Giving info the bind screen's result makes info finish; its result code is then passed
        // on to login without data.
        shadowOf(info).receiveResult(bind.intent, Activity.RESULT_OK, shadowOf(binding).getResultIntent());
        assertTrue(info.isFinishing());
        shadowOf(login).receiveResult(choice.intent, shadowOf(info).getResultCode(), null);

        // The uid cached after the bind looks up the server account, which must now carry Google
        // as platform and the Google uid, and NotifyLogin must name the same uid.
        SdkServer.Account account = server.accounts.get(SdkCache.userInfo.uid);
        assertEquals("google", account.platform);
        assertEquals("g-ann", account.thirdUid);
        assertEquals(account.uid, event("NotifyLogin").getString("user_id"));
        assertEquals("Ann", event("NotifyLogin").getString("user_name"));

        // Built without an intent for an account that is already bound, the info screen finishes
        // at once with a toast.
        PersonalInfoActivity again = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals("This account is already bound", ShadowToast.getTextOfLatestToast());

        // A direct Facebook bind on the bound account ends with RESULT_CANCELED and a toast, and
        // the server record still says google.
        UserBindActivity facebook = Robolectric.buildActivity(UserBindActivity.class,
                new Intent().putExtra("platform", "facebook")).setup().get();
        runChild(facebook);
        waitFor(facebook::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(facebook).getResultCode());
        assertEquals("Only a guest account can be bound", ShadowToast.getTextOfLatestToast());
        assertEquals("google", account.platform);
    }
}
