/*
 * Exercises the personal center screen against a local SdkServer whose login settings set
 * is_tip_bind to "0". Tests either log in as a guest through the real login screen or store an
 * email account directly, then build the center, read its header and the rows under
 * sdk_pcenter_fuc, and tap them. Each started intent is built into its own activity and run until
 * it finishes. Its result is then fed back with receiveResult one level at a time, in the order
 * the app passes results up. The checks cover which rows each account type sees, which screen and
 * request code each tap starts, and when the game is sent a NotifyRelogin event.
 */
package com.calrenor.activity;

import static com.calrenor.TestSupport.lastEvent;
import static com.calrenor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenor.TestSupport;
import com.calrenor.base.account.AccountApi;
import com.calrenor.base.report.AdjustReporter;
import com.calrenor.base.utils.SdkCache;
import com.google.signin.GoogleSignIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class PersonCenterActivityTest {
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.startGame();
        // A fresh server per test, so accounts made in one test never reach another.
        server = SdkServer.start();
        server.loginSettings.put("is_tip_bind", "0");
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp for this test.
        server.stop();
    }

    /** A guest login on the login screen, as the player makes it. */
    private static void guestLogin(LoginActivity login) throws InterruptedException {
        // The auto-login selector only exists once the login screen has loaded its layout, so the
        // click waits for it.
        waitFor(() -> login.findViewById(R.id.sdk_login_style_selector_auto) != null);
        login.findViewById(R.id.sdk_login_style_selector_auto).performClick();
        // The login counts as done once the login screen finishes.
        waitFor(login::isFinishing);
    }

    private static PersonCenterActivity center() {
        return Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
    }

    private static List<View> items(PersonCenterActivity center) {
        LinearLayout fuc = (LinearLayout) center.findViewById(R.id.sdk_pcenter_fuc);
        List<View> items = new ArrayList<>();
        for (int i = 1; i < fuc.getChildCount(); i++) { // child 0 is the divider
            items.add(fuc.getChildAt(i));
        }
        return items;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps the item and returns the screen it started (with its request code, -1 for none). */
    private static ShadowActivity.IntentForResult open(PersonCenterActivity center, View item) {
        item.performClick();
        // Robolectric removes each started intent from its queue as it is read, so successive taps
        // are checked in order and none is read twice.
        return shadowOf(center).getNextStartedActivityForResult();
    }

    private static void assertOpens(Class<?> screen, int requestCode, ShadowActivity.IntentForResult started) {
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
    }

    private static boolean sameArt(PersonCenterActivity center, View v, String name) {
        int id = center.getResources().getIdentifier(name, "drawable", center.getPackageName());
        // Drawables loaded from the same resource share a ConstantState. Comparing those checks
        // which image is shown without comparing pixels.
        return v.getBackground().getConstantState().equals(center.getDrawable(id).getConstantState());
    }

    @Test
    public void guestSeesUidAndBindItemsAndSwitchingAccountRelogsTheGame() throws Exception {
        guestLogin(Robolectric.buildActivity(LoginActivity.class).setup().get());
        // The game must have received a NotifyLogin event with result_code "100" before the center
        // is opened.
        assertEquals("100", new JSONObject(lastEvent("NotifyLogin")).getString("result_code"));
        // Kept to compare with the UID the header shows and the user_id of the later relogin
        // event.
        String uid = SdkCache.userInfo.uid;

        PersonCenterActivity center = center();
        assertEquals("UID:" + uid, text(center.getWindow().getDecorView(), R.id.sdk_pcenter_uid));
        assertEquals(center.getString(R.string.sdk_pcenter_notice_10),
                text(center.getWindow().getDecorView(), R.id.sdk_pcenter_nick));
        assertTrue(sameArt(center, center.findViewById(R.id.sdk_pcenter_pic), "sdk_common_logo"));
        List<View> items = items(center);
        // A guest sees three rows; the taps below show they start the bind screen, the account
        // switch and the pay history, in that order.
        assertEquals(3, items.size());
        assertEquals(center.getString(R.string.sdk_pcenter_notice_11), text(items.get(0), R.id.sdk_pcenter_fuc_item_title));
        assertTrue(sameArt(center, items.get(0).findViewById(R.id.sdk_pcenter_fuc_item_img), "sdk_pcenter_item_1"));

        ShadowActivity.IntentForResult bind = open(center, items.get(0));
        assertOpens(PersonalInfoActivity.class, 65533, bind);
        // The bind row marks its intent with formtype "bind-to-switch".
        assertEquals("bind-to-switch", bind.intent.getStringExtra("formtype"));
        // The header's personal info area opens the same screen with the same request code as the
        // bind row.
        assertOpens(PersonalInfoActivity.class, 65533, open(center, center.findViewById(R.id.sdk_pcenter_personalinfos)));
        // A request code of -1 means the screen was started without asking for a result.
        assertOpens(PayHistoryActivity.class, -1, open(center, items.get(2)));

        // Switch account with the server's history switch on: the login history lists the account,
        // its add icon leads to the login selector, and tapping the account logs it in again.
        ShadowActivity.IntentForResult change = open(center, items.get(1));
        assertOpens(LoginHistoryActivity.class, 65535, change);
        LoginHistoryActivity history = Robolectric.buildActivity(LoginHistoryActivity.class, change.intent).setup().get();
        waitFor(() -> history.adapter != null);
        history.findViewById(R.id.sdk_common_head_right).performClick();
        // The add icon's intent carries an empty uitype.
        assertEquals("", shadowOf(history).getNextStartedActivityForResult().intent.getStringExtra("uitype"));
        RecyclerView list = (RecyclerView) history.findViewById(R.id.sdk_login_history_listview);
        // Measured and laid out by hand so the RecyclerView creates its item views; without this
        // getChildCount would stay 0.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Only the guest account that just logged in is listed.
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).findViewById(R.id.sdk_login_history_item).performClick();
        ShadowActivity.IntentForResult relaunch = shadowOf(history).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, relaunch.intent).setup().get();
        waitFor(login::isFinishing);
        // Results travel back in the order the app passes them: login to history, then history to
        // center.
        shadowOf(history).receiveResult(relaunch.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertTrue(history.isFinishing());
        shadowOf(center).receiveResult(change.intent, shadowOf(history).getResultCode(), null);
        // The relogin event must carry the same user_id as the original login.
        JSONObject relogin = new JSONObject(lastEvent("NotifyRelogin"));
        assertEquals(uid, relogin.getString("user_id"));
        assertTrue(center.isFinishing());

        // With the switch off, the login screen opens as before.
        SdkCache.loginConfig.history_user_onoff_control = "0";
        // A fresh center picks up the changed config.
        PersonCenterActivity again = center();
        // The switch row then goes straight to LoginActivity, keeping request code 65535.
        assertOpens(LoginActivity.class, 65535, open(again, items(again).get(1)));
    }

    @Test
    public void emailAccountSeesItsNameLogoAndSafetyItems() throws Exception {
        SdkServer.Account account = server.newAccount("email");
        // Stores an email login directly, as a login answer would, with switching_onoff_control
        // set to "0".
        AccountApi.saveUserInfo(new JSONObject().put("uid", account.uid).put("token", account.token)
                .put("platform", "email").put("email", "player@example.com").put("switching_onoff_control", "0").toString());

        PersonCenterActivity center = center();
        assertEquals("player@example.com", text(center.getWindow().getDecorView(), R.id.sdk_pcenter_nick));
        assertTrue(sameArt(center, center.findViewById(R.id.sdk_pcenter_pic), "sdk_common_logo_email"));
        List<View> items = items(center);
        // An email account gets different rows from a guest: the safety screen, the password
        // screen and a third row titled by notice_4.
        assertEquals(Arrays.asList(center.getString(R.string.sdk_pcenter_notice_12),
                center.getString(R.string.sdk_pcenter_notice_13), center.getString(R.string.sdk_pcenter_notice_4)),
                Arrays.asList(text(items.get(0), R.id.sdk_pcenter_fuc_item_title),
                        text(items.get(1), R.id.sdk_pcenter_fuc_item_title), text(items.get(2), R.id.sdk_pcenter_fuc_item_title)));
        assertOpens(PersonalSafeActivity.class, -1, open(center, items.get(0)));
        assertOpens(LoginByFindPassword.class, -1, open(center, items.get(1)));
        // A connected account has no bind row to tap.
        assertFalse(center.findViewById(R.id.sdk_pcenter_personalinfos).hasOnClickListeners());
    }

    @Test
    public void onlyABindMadeFromTheCenterReloadsTheGameAsARelogin() throws Exception {
        guestLogin(Robolectric.buildActivity(LoginActivity.class).setup().get());
        String uid = SdkCache.userInfo.uid;
        PersonCenterActivity center = center();
        Intent other = open(center, center.findViewById(R.id.sdk_pcenter_personalinfos)).intent;
        // A RESULT_OK from the personal info area, even with "from" set to "sdk", must not close
        // the center.
        shadowOf(center).receiveResult(other, Activity.RESULT_OK, new Intent().putExtra("from", "sdk"));
        assertFalse(center.isFinishing());

        // The guest binds a Google account from the center's bind item.
        GoogleSignIn.account = new GoogleSignIn("Ann", "ann@example.com", "g-ann");
        ShadowActivity.IntentForResult bind = open(center, items(center).get(0));
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, bind.intent).setup().get();
        waitFor(() -> info.findViewById(R.id.sdk_login_style_selector_google) != null);
        info.findViewById(R.id.sdk_login_style_selector_google).performClick();
        ShadowActivity.IntentForResult google = shadowOf(info).getNextStartedActivityForResult();
        UserBindActivity binding = Robolectric.buildActivity(UserBindActivity.class, google.intent).setup().get();
        LoginActivityTest.runChild(binding);
        waitFor(binding::isFinishing);
        // Each result is returned against the intent its screen was started with: the bind flow to
        // the info screen, then the info screen to the center.
        shadowOf(info).receiveResult(google.intent, shadowOf(binding).getResultCode(), shadowOf(binding).getResultIntent());
        shadowOf(center).receiveResult(bind.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertTrue(center.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(center).getResultCode());
        JSONObject relogin = new JSONObject(lastEvent("NotifyRelogin"));
        assertEquals(uid, relogin.getString("user_id"));
        // The user_name comes from the Google account bound above, while the user_id stays the
        // guest's.
        assertEquals("Ann", relogin.getString("user_name"));
        // Tracking events sit in a queue until flushed, so it is flushed before counting; exactly
        // one register1 token means the bind was reported once.
        AdjustReporter.flushQueue();
        assertEquals(1, Collections.frequency(TestSupport.trackedTokens(), "register1"));
    }
}
