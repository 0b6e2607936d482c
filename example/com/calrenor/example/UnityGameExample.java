/*
 * Runs a Robolectric test that plays a game driving GoldSDKImpl. It starts an SdkServer and builds
 * a plain Activity as the game screen. It then calls the SDK in a fixed order: create, init, game
 * data, login, purchase, toolbar, logout and destroy. Robolectric only records the activities an
 * app starts, so login and pay build each recorded target with its Intent and hand results back by
 * hand. idle drains the main looper between steps so that posted callbacks run before the next
 * check. The Adjust events recorded during the run are printed at the end, and the server is
 * stopped in finally even if a step throws.
 */
package com.calrenor.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.calrenor.activity.LoginActivity;
import com.calrenor.activity.LoginByGoogle;
import com.calrenor.activity.PayBillingActivity;
import com.calrenor.activity.PayGameShopActivity;
import com.calrenor.activity.PayOrder;
import com.calrenor.activity.R;
import com.calrenor.sdk.GoldSDKImpl;
import com.google.signin.GoogleSignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import sdkserver.SdkServer;

/**
 * Plays the Unity game's part: a game activity drives the SDK through GoldSDKImpl as the game's
 * C# side does, and every event the SDK sends back is printed as "[Unity] name data".
 * Run: mvn -B test -Dtest=UnityGameExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

    @Test
    public void play() throws Exception {
        // Started before any SDK call; the finally block stops it even when a step fails.
        SdkServer server = SdkServer.start();
        try {
            // setup() takes the activity through create, start and resume, so it has the content
            // view that the assistant check searches later.
            ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
            Activity game = controller.get();
            GoldSDKImpl sdk = GoldSDKImpl.GetInst();

            sdk.onCreate(game, null);
            sdk.InitSDK();
            sdk.SubmitGameData("{\"data_type\":1}");
            sdk.SubmitGameData("{\"data_type\":3,\"role_level\":12}");
            sdk.SubmitGameData("{\"data_type\":5,\"real_price\":4.99}");
            sdk.SubmitGameData("{\"data_type\":201,\"language_name\":\"German\"}");
            System.out.println("GetVersion: " + sdk.GetVersion());
            System.out.println("GetChannel: " + sdk.GetChannel());
            login(game, sdk);
            pay(game, sdk);
            sdk.ShowToolBar(true);
            // Prints true only if the content holds a view tagged "sdk_assistant", the tag
            // GoldSdk.showAssistant gives its button.
            System.out.println("ShowToolBar(true) shows the assistant: "
                    + (game.findViewById(android.R.id.content).findViewWithTag("sdk_assistant") != null));

            sdk.Logout();
            sdk.onDestroy(game);
            // Ends the game activity's lifecycle after the SDK has been told it is destroyed.
            controller.pause().stop().destroy();
            // Each recorded event is printed with its token; revenue and currency are appended
            // only when revenue is set.
            for (AdjustEvent event : Adjust.tracked) {
                System.out.println("[Adjust] " + event.eventToken
                        + (event.revenue == null ? "" : " " + event.revenue + " " + event.currency));
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Login(): prints the screen it opened, where the player picks Google (the stand-in signs in
     * Ann); the next Login() logs the remembered player in with no screen.
     */
    static void login(Activity game, GoldSDKImpl sdk) throws Exception {
        // Set before Login so the account is in place when LoginByGoogle calls
        // GoogleSignIn.signIn.
        GoogleSignIn.account = new GoogleSignIn("Ann", "ann@example.com", "google-ann");
        sdk.Login();
        // Takes the Intent recorded by the first Login, since Robolectric does not open it.
        Intent screen = shadowOf(game).getNextStartedActivity();
        System.out.println("Login opened " + screen.getComponent().getShortClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, screen).setup().get();
        idle();
        login.findViewById(R.id.sdk_login_style_selector_google).performClick();
        // The Google screen is started for a result, so its Intent comes from the for-result
        // record, which keeps the request code.
        Intent google = shadowOf(login).getNextStartedActivityForResult().intent;
        Activity signIn = Robolectric.buildActivity(LoginByGoogle.class, google).setup().get();
        // Delivers LoginByGoogle's result code and data to the login screen as if the Google
        // screen had returned.
        shadowOf(login).receiveResult(google, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        idle();
        // Cleared so that the check below sees only what the second Login starts.
        shadowOf(game).clearNextStartedActivities();
        sdk.Login();
        // A null here means the second Login started no activity.
        System.out.println("Login opened " + (shadowOf(game).getNextStartedActivity() == null ? "no screen" : "a screen"));
        idle();
    }

    /**
     * PayItem(): follows the screens it opens (shop, order, Google Play); the billing stand-in
     * answers unpaid, so the purchase ends in NotifyPayResult 501.
     */
    static void pay(Activity game, GoldSDKImpl sdk) throws Exception {
        sdk.PayItem("{\"item_id\":\"com.calrenor.vip.30\",\"server_id\":\"1\",\"role_id\":\"hero\",\"bill_number\":\"b-1\"}");
        // Each screen in the chain is built from the Intent its predecessor recorded: game to
        // shop, shop to order, order to billing.
        Intent shop = shadowOf(game).getNextStartedActivity();
        Activity shopScreen = Robolectric.buildActivity(PayGameShopActivity.class, shop).setup().get();
        idle();
        Intent order = shadowOf(shopScreen).getNextStartedActivity();
        PayOrder orderScreen = Robolectric.buildActivity(PayOrder.class, order).setup().get();
        idle();
        Intent pay = shadowOf(orderScreen).getNextStartedActivity();
        Activity payScreen = Robolectric.buildActivity(PayBillingActivity.class, pay).setup().get();
        idle();
        System.out.println("PayItem opened " + shop.getComponent().getShortClassName() + ", "
                + order.getComponent().getShortClassName() + ", " + pay.getComponent().getShortClassName()
                + ", which closed with result " + shadowOf(payScreen).getResultCode());
        // Hands the billing screen's result back to the order screen, which reports the purchase
        // outcome.
        shadowOf(orderScreen).receiveResult(pay, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
        idle();
    }

    /**
     * Runs 100 rounds of looper idle plus a 10 ms sleep, about 1000 ms in all. This gives work on
     * other threads, such as server replies, time to post to the main looper, and each round then
     * runs what was posted.
     */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
