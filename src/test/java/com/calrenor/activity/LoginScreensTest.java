/*
 * Runs each third-party login screen and the member (email) screens against a local SdkServer.
 * setUp nulls the static account of every provider sign-in class, so a provider screen has a
 * signed-in user only when a test sets one. Provider logins start from LoginActivityTest.login
 * with a uitype, and runChild plays the provider screen and passes its result back to
 * LoginActivity. The member tests build LoginByMember and LoginByFindPassword directly, type into
 * their fields, and check the server's answers shown as toasts.
 */
package com.calrenor.activity;

import static com.calrenor.TestSupport.lastEvent;
import static com.calrenor.TestSupport.waitFor;
import static com.calrenor.activity.LoginActivityTest.event;
import static com.calrenor.activity.LoginActivityTest.login;
import static com.calrenor.activity.LoginActivityTest.runChild;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.calrenor.TestSupport;
import com.calrenor.base.utils.SdkCache;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.signin.GoogleSignIn;
import com.linecorp.signin.LineSignIn;
import com.twitter.signin.TwitterSignIn;
import com.vk.signin.VKSignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    SdkServer server;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        TestSupport.startGame();
        LoginManager.account = null;
        GoogleSignIn.account = null;
        LineSignIn.account = null;
        TwitterSignIn.account = null;
        VKSignIn.account = null;
    }

    @After
    public void tearDown() {
        server.stop();
        TestSupport.reset();
    }

    @Test
    public void eachThirdPartyLoginGoesThroughItsStandIn() throws Exception {
        LoginManager.account = new AccessToken("fb-1", "Fay", "fay@example.com");
        GoogleSignIn.account = new GoogleSignIn("Gus", "gus@example.com", "g-1");
        LineSignIn.account = new LineSignIn("U1", "Lin", "l-1");
        TwitterSignIn.account = new TwitterSignIn("Tia", "tia@example.com", "t-1", "t-secret");
        VKSignIn.account = new VKSignIn("Vic", "vic@example.com", "v-1", "v-secret");
        // Each row holds the uitype, the platform the cache must show, the user name, and the
        // third-party uid the server must store.
        String[][] logins = {{"3", "facebook", "Fay", "fb-1"}, {"11", "google", "Gus", "g-1"},
                {"12", "line", "Lin", "l-1"}, {"10", "twitter", "Tia", "t-1"}, {"13", "vk", "Vic", "v-1"}};
        for (String[] expected : logins) {
            // Cleared on each pass so the asserts see only this login's user.
            SdkCache.userInfo = null;
            LoginActivity activity = login(expected[0], null);
            Activity provider = runChild(activity);
            assertEquals(Activity.RESULT_OK, shadowOf(provider).getResultCode());
            waitFor(activity::isFinishing);
            assertEquals(expected[1], SdkCache.userInfo.platform);
            assertEquals(expected[2], SdkCache.userInfo.username);
            SdkServer.Account account = server.accounts.get(SdkCache.userInfo.uid);
            assertEquals(expected[3], account.thirdUid);
            // Once any NotifyRelogin has been logged, the latest NotifyRelogin is checked instead
            // of NotifyLogin.
            assertEquals(account.uid, event(lastEvent("NotifyRelogin") == null ? "NotifyLogin" : "NotifyRelogin")
                    .getString("user_id"));
        }
        // Each provider login created its own server account, so there are five.
        assertEquals(5, server.accounts.size());
    }

    @Test
    public void cancelledSignInLogsNobodyIn() throws Exception {
        LoginActivity activity = login("11", null);
        // No Google account is set, so the Google screen ends with result 2 and nobody is logged
        // in or created on the server.
        assertEquals(2, shadowOf(runChild(activity)).getResultCode());
        assertFalse(activity.isFinishing());
        assertNull(lastEvent("NotifyLogin"));
        assertTrue(server.accounts.isEmpty());
    }

    @Test
    public void memberLoginShowsTheServersErrorThenLogsIn() throws Exception {
        // The member account's third uid is its email and userType is 2; the password is checked
        // on the server.
        SdkServer.Account member = server.newAccount("email");
        member.email = "mia@example.com";
        member.thirdUid = member.email;
        member.password = "secret1";
        member.userType = 2;
        LoginActivity activity = login("14", null);
        org.robolectric.shadows.ShadowActivity.IntentForResult started =
                shadowOf(activity).getNextStartedActivityForResult();
        // Built directly from the started intent instead of through runChild, because the test
        // types into the screen before it finishes.
        LoginByMember screen = Robolectric.buildActivity(LoginByMember.class, started.intent).setup().get();
        ((EditText) screen.findViewById(R.id.sdk_login_style_member_username)).setText("mia@example.com");
        ((EditText) screen.findViewById(R.id.sdk_login_style_member_password)).setText("wrong");
        screen.findViewById(R.id.sdk_login_style_member_login).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A wrong password shows the server's message and leaves the screen open.
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The find-password button starts LoginByFindPassword without asking for a result.
        screen.findViewById(R.id.sdk_login_style_member_findpw).performClick();
        assertEquals(LoginByFindPassword.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        ((EditText) screen.findViewById(R.id.sdk_login_style_member_password)).setText("secret1");
        screen.findViewById(R.id.sdk_login_style_member_login).performClick();
        waitFor(screen::isFinishing);
        // The member screen's result reaches LoginActivity without data; NotifyLogin then names
        // the member, with the email as user_name.
        shadowOf(activity).receiveResult(started.intent, shadowOf(screen).getResultCode(), null);
        assertEquals(member.uid, event("NotifyLogin").getString("user_id"));
        assertEquals("mia@example.com", event("NotifyLogin").getString("user_name"));
    }

    @Test
    public void passwordResetAnswersEachAddressAndTheServerSendsTheMail() throws Exception {
        SdkServer.Account member = server.newAccount("email");
        member.email = "mia@example.com";
        member.thirdUid = member.email;
        LoginByFindPassword screen = Robolectric.buildActivity(LoginByFindPassword.class).setup().get();
        EditText address = (EditText) screen.findViewById(R.id.sdk_login_style_member_findpw_username);
        // Each row holds the typed address and the toast it must give: empty, malformed, unknown,
        // and a known account.
        String[][] answers = {{"", "Please enter your email address"}, {"mia@", "The email address is not valid"},
                {"nobody@example.com", "No account with this email"}, {"mia@example.com", "A password reset mail was sent"}};
        for (String[] answer : answers) {
            // Reset on every pass so the wait sees this row's toast, not the previous one.
            ShadowToast.reset();
            address.setText(answer[0]);
            // Called directly with a null view instead of through a click.
            screen.findPassword(null);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(answer[1], ShadowToast.getTextOfLatestToast());
        }
        // Only the known address made the server send a mail, and the screen then finishes with
        // result 4.
        assertEquals(1, member.mails.size());
        assertEquals(4, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }
}
