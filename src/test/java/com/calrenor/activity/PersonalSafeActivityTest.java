/*
 * Tests the safe-email screen against a local SdkServer whose email account is saved into the SDK
 * the way a login answer would leave it. open() builds the screen and waits until the status
 * request has settled. bind() types an address and calls the bind handler directly. After each
 * bind, unbind, rejected input or server refusal, the tests check the server-side account's
 * safeEmail, the visible layout and the latest toast.
 */
package com.calrenor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenor.TestSupport;
import com.calrenor.base.account.AccountApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalSafeActivityTest {
    private SdkServer server;
    private SdkServer.Account account;
    private PersonalSafeActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startGame();
        server = SdkServer.start();
        // The server-side record for this account; the tests read and change its safeEmail and
        // token directly.
        account = server.newAccount("email");
        // What a login answer leaves in the SDK.
        AccountApi.saveUserInfo(new JSONObject().put("uid", account.uid).put("token", account.token)
                .put("platform", "email").put("email", "player@example.com").toString());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open() throws InterruptedException {
        activity = Robolectric.buildActivity(PersonalSafeActivity.class).setup().get();
        // The test treats the two layouts differing in visibility as the sign that the status
        // answer has been applied, so checks after open() see the server's state.
        TestSupport.waitFor(() -> activity.bindLayout.getVisibility() != activity.unbindLayout.getVisibility());
    }

    private void bind(String email) {
        ((EditText) activity.findViewById(R.id.sdk_login_safe_email)).setText(email);
        // Calls the button handler directly with a null view instead of clicking the button.
        activity.buttonOnClick_bind(null);
    }

    private String toast(int resId) {
        return activity.getString(resId);
    }

    @Test
    public void showsStatusBindsAndUnbindsTheSafeEmail() throws Exception {
        open();
        assertEquals(View.VISIBLE, activity.bindLayout.getVisibility());

        // The spaces around the address must be trimmed before it is stored, as the server record
        // shows.
        bind("  safe@example.com ");
        TestSupport.waitFor(() -> activity.unbindLayout.getVisibility() == View.VISIBLE);
        assertEquals("safe@example.com", account.safeEmail);
        assertEquals(toast(R.string.sdk_safe_bind_success), ShadowToast.getTextOfLatestToast());

        // A new visit reads the status from the server.
        open();
        assertEquals(View.VISIBLE, activity.unbindLayout.getVisibility());
        assertEquals("safe@example.com",
                ((TextView) activity.findViewById(R.id.sdk_login_safe_current)).getText().toString());

        activity.buttonOnClick_unBind(null);
        TestSupport.waitFor(() -> activity.bindLayout.getVisibility() == View.VISIBLE);
        // An unbound account holds an empty string, not null.
        assertEquals("", account.safeEmail);
        assertEquals(toast(R.string.sdk_safe_unbind_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyAndMalformedAddressesAreAnsweredBeforeAnyRequest() throws Exception {
        open();
        // A blank entry gets the missing-email hint.
        bind(" ");
        assertEquals(toast(R.string.sdk_common_member_hint_email), ShadowToast.getTextOfLatestToast());
        // An address without a domain gets the format error.
        bind("player@");
        assertEquals(toast(R.string.sdk_login_username_notice_error), ShadowToast.getTextOfLatestToast());
        // Gives any stray request time to run and then drains the main looper, so the unchanged
        // safeEmail shows that nothing was sent.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", account.safeEmail);
        assertEquals(View.VISIBLE, activity.bindLayout.getVisibility());
    }

    @Test
    public void serverRefusalsAreShown() throws Exception {
        open();
        // Unbinding with nothing bound: the server's message is shown.
        activity.buttonOnClick_unBind(null);
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The server's own message text becomes the toast, not a local string.
        assertEquals("no safe email is bound", ShadowToast.getTextOfLatestToast());

        // A session the server no longer knows cannot bind.
        account.token = "expired";
        bind("safe@example.com");
        // A refused bind shows the local failure string.
        TestSupport.waitFor(() -> toast(R.string.sdk_safe_bind_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", account.safeEmail);
    }
}
