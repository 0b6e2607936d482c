/*
 * Robolectric test that drives GoldSDKImpl against a local SdkServer, finding the assistant view
 * by its tag under the game's content view. The view must be absent before login and appear after
 * an auto login. Clicking it must open PersonCenterActivity, and ShowToolBar(false) removes it.
 * Once the server's assistant_onoff_control is "0", it stays absent after the next login.
 */
package com.calrenor;

import static com.calrenor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.calrenor.activity.LoginActivity;
import com.calrenor.activity.PersonCenterActivity;
import com.calrenor.activity.R;
import com.calrenor.sdk.GoldSDKImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class AssistantTest {
    private SdkServer server;

    /**
     * The server is started inside the test and stopped after each one.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Null when the assistant is not attached to the game's content view.
     */
    private static View assistant(Activity game) {
        return game.findViewById(android.R.id.content).findViewWithTag(GoldSdk.ASSISTANT_TAG);
    }

    @Test
    public void showToolBarFollowsTheServersAssistantSwitch() throws Exception {
        server = SdkServer.start();
        server.loginSettings.put("is_tip_bind", "0");
        Activity game = TestSupport.startGame();
        // Before a login the switch is off.
        GoldSDKImpl.GetInst().ShowToolBar(true);
        assertNull(assistant(game));

        GoldSDKImpl.GetInst().Login();
        // Robolectric only records started intents, so the login screen is built from the recorded
        // one.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        // Idles the main looper until the auto-login button exists, waiting at most ten seconds.
        waitFor(() -> login.findViewById(R.id.sdk_login_style_selector_auto) != null);
        login.findViewById(R.id.sdk_login_style_selector_auto).performClick();
        // The login screen finishing marks the login as complete.
        waitFor(login::isFinishing);

        GoldSDKImpl.GetInst().ShowToolBar(true);
        assertNotNull(assistant(game));
        assistant(game).performClick();
        assertEquals(PersonCenterActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        GoldSDKImpl.GetInst().ShowToolBar(false);
        assertNull(assistant(game));

        // The server turns the assistant off: the next login hides it for good.
        server.loginSettings.put("assistant_onoff_control", "0");
        GoldSDKImpl.GetInst().Login();
        // The second Login builds no screen here, so the test waits until the new settings reach
        // SdkCache.loginConfig.
        waitFor(() -> !com.calrenor.base.utils.SdkCache.loginConfig.getAssistant_onoff_control());
        GoldSDKImpl.GetInst().ShowToolBar(true);
        assertNull(assistant(game));
    }
}
