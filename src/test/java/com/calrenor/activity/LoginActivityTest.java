/*
 * Drives LoginActivity and the login history screen under Robolectric against a local SdkServer,
 * and checks the events the SDK sends to the game. setUp starts the server and the game activity
 * and clears the Google account; tearDown stops the server and resets shared state. The static
 * helpers are shared with the other login test classes. login builds a LoginActivity for one step,
 * and selector waits until the provider buttons exist. runChild plays a started child screen to
 * its end and returns its result, and event parses the latest event of a name. Tests wait with
 * waitFor because the screens fill in their content asynchronously.
 */
package com.calrenor.activity;

import static com.calrenor.TestSupport.lastEvent;
import static com.calrenor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.calrenor.TestSupport;
import com.calrenor.base.utils.SdkCache;
import com.calrenor.sdk.GoldSDKImpl;
import com.google.signin.GoogleSignIn;
import com.mole.sdk.MoleUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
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
public class LoginActivityTest {
    SdkServer server;
    /**
     * The activity returned by startGame; GoldSDKImpl.Login starts its screens from here, and the
     * tests read them through its shadow.
     */
    Activity game;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        game = TestSupport.startGame();
        // Null, so no test starts signed in to Google unless it sets an account itself.
        GoogleSignIn.account = null;
    }

    @After
    public void tearDown() {
        server.stop();
        TestSupport.reset();
    }

    /** A LoginActivity started as the given step ("uitype"), null for none. */
    static LoginActivity login(String uitype, String thirdUid) {
        // Both extras are put in even when null, so getStringExtra returns null for them; a null
        // uitype gives the provider selector.
        Intent intent = new Intent().putExtra("uitype", uitype).putExtra("third_uid", thirdUid);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * The selector's buttons only appear after the activity has loaded, so callers must not touch
     * them before this returns.
     */
    static LoginActivity selector() throws InterruptedException {
        LoginActivity activity = login(null, null);
        waitFor(() -> activity.findViewById(R.id.sdk_login_style_selector_auto) != null);
        return activity;
    }

    /** Runs the screen the parent started for a result and hands the result back. */
    static Activity runChild(Activity parent) throws Exception {
        // Throws if the parent started nothing for a result, because started is then null.
        ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        // The child's class comes from the component name in the started intent, so this works for
        // any screen the parent opens.
        Activity child = Robolectric.buildActivity(
                Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class),
                started.intent).setup().get();
        // Waits for the child to finish first; reading its result code earlier would give the
        // default value.
        waitFor(child::isFinishing);
        // The same intent is handed back so the parent can match the result to the request it
        // made.
        shadowOf(parent).receiveResult(started.intent, shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        return child;
    }

    /**
     * lastEvent gives the payload of the most recent event with this name; parsing null throws, so
     * call this only once the event exists.
     */
    static JSONObject event(String name) throws Exception {
        return new JSONObject(lastEvent(name));
    }

    @Test
    public void firstLoginThenAutoLoginThenFailureReachTheGame() throws Exception {
        // is_tip_bind "0" turns the bind tip off, so a guest login reaches the game without the
        // dialog.
        server.loginSettings.put("is_tip_bind", "0");
        // No user is saved yet, so Login opens LoginActivity from the game.
        GoldSDKImpl.GetInst().Login();
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, opened).setup().get();
        waitFor(() -> activity.findViewById(R.id.sdk_login_style_selector_auto) != null);
        activity.findViewById(R.id.sdk_login_style_selector_auto).performClick();
        waitFor(() -> lastEvent("NotifyLogin") != null);
        // The guest login created the only account on the server, so the first value is that
        // account.
        SdkServer.Account guest = server.accounts.values().iterator().next();
        JSONObject login = event("NotifyLogin");
        // "100" is the success code; user_id and session_id must be the server's uid and token.
        assertEquals("100", login.getString("result_code"));
        assertEquals(guest.uid, login.getString("user_id"));
        assertEquals(guest.token, login.getString("session_id"));
        assertTrue(login.has("user_name"));
        assertTrue(activity.isFinishing());

        // Clears the logged events so the next wait sees only the automatic login's NotifyLogin.
        MoleUtil.events.clear();
        GoldSDKImpl.GetInst().Login();
        waitFor(() -> lastEvent("NotifyLogin") != null);
        // With a saved session, the second Login signs in through the server without opening any
        // screen.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(guest.uid, event("NotifyLogin").getString("user_id"));
        assertEquals(guest.token, event("NotifyLogin").getString("session_id"));

        // Making AutoLogin throw turns the third Login into a failure that is reported with result
        // code -100.
        server.route("/sdk/1.1/login/AutoLogin", (s, req) -> {
            throw new IOException("server down");
        });
        GoldSDKImpl.GetInst().Login();
        waitFor(() -> lastEvent("NotifyLogin").contains("-100"));
        assertEquals("-100", event("NotifyLogin").getString("result_code"));
    }

    @Test
    public void refusedAutoLoginOpensTheLoginScreen() throws Exception {
        server.loginSettings.put("is_tip_bind", "0");
        LoginActivity activity = selector();
        activity.findViewById(R.id.sdk_login_style_selector_auto).performClick();
        waitFor(activity::isFinishing);
        // Changing the server-side token makes the saved session invalid, so Login falls back to
        // opening LoginActivity.
        server.accounts.values().iterator().next().token = "logged-in-elsewhere";

        GoldSDKImpl.GetInst().Login();
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selectorShowsOnlyTheProvidersTheServerSwitchesOn() throws Exception {
        // Turning vk and line off in login_onoff hides those two buttons, while the other five
        // stay visible.
        server.loginSettings.getJSONObject("login_onoff").put("vk", "0").put("line", "0");
        LoginActivity activity = selector();
        assertEquals(View.GONE, activity.findViewById(R.id.sdk_login_style_selector_vk).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sdk_login_style_selector_line).getVisibility());
        for (int id : new int[] {R.id.sdk_login_style_selector_facebook, R.id.sdk_login_style_selector_google,
                R.id.sdk_login_style_selector_twitter2, R.id.sdk_login_style_selector_member,
                R.id.sdk_login_style_selector_auto}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }

        // An onoff answer without switches makes the screen show the generic error toast;
        // resetting the toast first keeps an older toast from ending the wait.
        server.route("/sdk/1.1/login/onoff", (s, req) -> SdkServer.ok(new JSONObject()));
        ShadowToast.reset();
        LoginActivity noSwitches = login(null, null);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(noSwitches.getString(R.string.sdk_error_exception), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestLoginOffersTheBindTipBothWays() throws Exception {
        LoginActivity toGame = selector();
        toGame.findViewById(R.id.sdk_login_style_selector_auto).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertNull(lastEvent("NotifyLogin"));
        ShadowDialog.getLatestDialog().findViewById(R.id.sdk_common_dialog_notitle_text).performClick();
        assertEquals("100", event("NotifyLogin").getString("result_code"));
        assertTrue(toGame.isFinishing());

        // Resets the dialog record so the wait below sees the new tip, not the one from the first
        // half.
        ShadowDialog.reset();
        LoginActivity bind = selector();
        bind.findViewById(R.id.sdk_login_style_selector_auto).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.sdk_common_dialog_notitle_sure).performClick();
        assertFalse(tip.isShowing());
        ShadowActivity.IntentForResult started = shadowOf(bind).getNextStartedActivityForResult();
        assertEquals(PersonalInfoActivity.class.getName(), started.intent.getComponent().getClassName());
        // Cancelling the info screen still ends the login: NotifyRelogin is sent and the screen
        // finishes.
        shadowOf(bind).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertNotNull(lastEvent("NotifyRelogin"));
        assertTrue(bind.isFinishing());
    }

    @Test
    public void failedServerLoginShowsItsErrorCode() throws Exception {
        // UserLogin fails with code 503; the toast shows that code, the screen stays open and no
        // event reaches the game.
        server.route("/sdk/1.1/login/UserLogin", (s, req) -> SdkServer.fail(503, "closed"));
        LoginActivity activity = selector();
        activity.findViewById(R.id.sdk_login_style_selector_auto).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Login failed.Error code:503", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(lastEvent("NotifyLogin"));

        // With userInfo null, sending message 0 to the handler and idling the main looper runs the
        // failure path, which shows the toast with an empty code.
        SdkCache.userInfo = null;
        activity.handler.sendEmptyMessage(0);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("Login failed.Error code:", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backKeyFollowsTheStepHistory() throws Exception {
        LoginActivity fromGame = selector();
        // A stack of just [-1] means the screen was opened from the game, so back finishes it with
        // result 2.
        assertTrue(back(fromGame, -1));
        assertEquals(2, shadowOf(fromGame).getResultCode());
        assertTrue(fromGame.isFinishing());

        LoginActivity afterStep = selector();
        // With the stack [3, 0], back also finishes the screen.
        assertTrue(back(afterStep, 3, 0));
        assertTrue(afterStep.isFinishing());

        LoginActivity root = selector();
        // With the selector [0] as the only step, back is consumed but the screen stays open.
        assertTrue(back(root, 0));
        assertFalse(root.isFinishing());
        // With 9 on top of -1 the stack becomes [-1, 0]; with [5, 7, 8] back just drops the top
        // entry, giving [5, 7].
        back(root, -1, 9);
        assertEquals(Arrays.asList(-1, 0), root.loginStack);
        back(root, 5, 7, 8);
        assertEquals(Arrays.asList(5, 7), root.loginStack);
        assertFalse(root.isFinishing());
    }

    private static boolean back(LoginActivity activity, Integer... stack) {
        // Copies into an ArrayList because the activity changes loginStack in place, and
        // Arrays.asList gives a list of fixed size.
        activity.loginStack = new ArrayList<>(Arrays.asList(stack));
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void facebookErrorAsOnlyStepFallsBackToTheSelector() throws Exception {
        // uitype "3" starts LoginByFacebook for a result.
        LoginActivity activity = login("3", null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginByFacebook.class.getName(), started.intent.getComponent().getClassName());
        // Result code 1 from that only step returns the screen to the selector, with the stack [0]
        // and the toolbar hidden.
        shadowOf(activity).receiveResult(started.intent, 1, null);
        waitFor(() -> activity.findViewById(R.id.sdk_login_style_selector_auto) != null);
        assertEquals(Arrays.asList(0), activity.loginStack);
        assertEquals(View.GONE, activity.findViewById(R.id.sdk_common_action_toolbar).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void historyListsPastLoginsAndRelaunchesOne() throws Exception {
        server.loginSettings.put("is_tip_bind", "0");
        GoogleSignIn.account = new GoogleSignIn("Ann", "ann@example.com", "g-ann");
        // A Google login (uitype "11") with the tip off, followed by a guest login; the wait looks
        // for NotifyRelogin, which that second login sends.
        runChild(login("11", null));
        waitFor(() -> lastEvent("NotifyLogin") != null);
        LoginActivity guest = selector();
        guest.findViewById(R.id.sdk_login_style_selector_auto).performClick();
        waitFor(() -> lastEvent("NotifyRelogin") != null);

        LoginHistoryActivity history = Robolectric.buildActivity(LoginHistoryActivity.class).setup().get();
        waitFor(() -> history.adapter != null);
        RecyclerView list = (RecyclerView) history.findViewById(R.id.sdk_login_history_listview);
        // A RecyclerView has no child views until it is measured and laid out, so getChildCount
        // would be 0 without this.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        View google = list.getChildAt(1);
        assertEquals("Ann", ((android.widget.TextView) google.findViewById(R.id.sdk_login_history_item_name)).getText());
        // Clicking a history row starts LoginActivity with that login's uitype and third-party uid
        // as extras.
        google.findViewById(R.id.sdk_login_history_item).performClick();

        ShadowActivity.IntentForResult relaunch = shadowOf(history).getNextStartedActivityForResult();
        assertEquals("11", relaunch.intent.getStringExtra("uitype"));
        assertEquals("g-ann", relaunch.intent.getStringExtra("third_uid"));
        // Clearing the cached user lets the wait below see the relaunched login's user and nothing
        // older.
        SdkCache.userInfo = null;
        runChild(Robolectric.buildActivity(LoginActivity.class, relaunch.intent).setup().get());
        waitFor(() -> SdkCache.userInfo != null);
        assertEquals("google", SdkCache.userInfo.platform);

        // An empty history answer makes the screen show the generic error toast.
        server.route("/sdk/1.1/login/history", (s, req) -> SdkServer.ok(new JSONObject()));
        ShadowToast.reset();
        LoginHistoryActivity noList = Robolectric.buildActivity(LoginHistoryActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(noList.getString(R.string.sdk_error_exception), ShadowToast.getTextOfLatestToast());
    }
}
