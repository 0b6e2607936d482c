/*
 * Runs the game's payment calls end to end under Robolectric. GoldSDKImpl.PayItem opens the shop,
 * the shop goes to PayOrder, and PayOrder opens a store screen: Google Play billing, ONE store or
 * a web page. Results reach the game as NotifyPayResult events, while the local SdkServer holds
 * accounts and orders. setUp starts the server and game, resets both store clients, clears
 * DatabaseHelper's cached instance and logs in anonymously, so each test has a cached user. The
 * helpers follow the intents each screen starts, and back gives a store screen's result to
 * PayOrder. Result code 100 means success, and 501 a failed or cancelled payment.
 */
package com.calrenor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.vending.billing.PlayBillingService;
import com.calrenor.GoldSdk;
import com.calrenor.GoldSdkConstant;
import com.calrenor.TestSupport;
import com.calrenor.base.account.AccountApi;
import com.calrenor.base.database.DatabaseHelper;
import com.calrenor.base.purchase.PurchaseStore;
import com.calrenor.base.utils.Logger;
import com.calrenor.base.utils.SdkCache;
import com.calrenor.sdk.GoldSDKImpl;
import com.mole.sdk.MoleUtil;
import com.onestore.iap.api.PurchaseClient;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.PayEndpoints;
import sdkserver.SdkServer;

/** The payment jobs, from the game's PayItem through the screens, the stores and the server. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    /**
     * The verification route; several tests point it at a failing handler to force the retry path.
     */
    private static final String CONFIRM = "/sdk/1.1/pay/confirm";
    private SdkServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        server = SdkServer.start();
        game = TestSupport.startGame();
        PlayBillingService.reset();
        PurchaseClient.reset();
        // Sets DatabaseHelper's static instance field to null, so a helper left by an earlier test
        // is not reused.
        Field db = DatabaseHelper.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
        // An anonymous login; the wait is needed because userInfo is cached asynchronously and the
        // pay calls need a user.
        AccountApi.getInstance().userLogin(1, "anonymous", "", "", "", null);
        TestSupport.waitFor(Logger::hasUserInfo);
    }

    @After
    public void tearDown() {
        server.stop();
        TestSupport.reset();
    }

    @Test
    public void googlePlayPurchaseIsVerifiedConsumedAndReported100() throws Exception {
        // Approving the product makes the Play billing client return a purchase for it.
        PlayBillingService.approve("com.calrenor.gold.60");
        PayGameShopActivity shop = payItem("com.calrenor.gold.60", "r1");
        TestSupport.waitFor(() -> shop.productList != null);
        RecyclerView list = (RecyclerView) shop.findViewById(R.id.sdk_pay_channel_list);
        // This product offers two channels in the shop; clicking the first goes to PayOrder and
        // then to Play billing.
        assertEquals(2, list.getAdapter().getItemCount());
        // View holders only exist after measure and layout, so findViewHolderForAdapterPosition
        // would return null without this.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        PayOrder order = open(shop, PayOrder.class);
        PayBillingActivity billing = open(order, PayBillingActivity.class);
        TestSupport.waitFor(billing::isFinishing);
        back(order, billing);
        assertEquals("100", payResult());
        // After success the server order has status 10002, the purchase has been consumed, and
        // PurchaseStore no longer holds the order.
        assertEquals("10002", serverOrder(order.orderId).getString("status"));
        assertTrue(PlayBillingService.getPurchases().isEmpty());
        assertFalse(PurchaseStore.contains(order.orderId));
    }

    @Test
    public void leavingTheShopByItsHomeButtonReportsTheCancelOnce() throws Exception {
        PayGameShopActivity shop = payItem("com.calrenor.gold.60", "r1");
        TestSupport.waitFor(() -> shop.productList != null);
        // The home button finishes the shop; the loop counts logged events whose text starts with
        // "NotifyPayResult " and requires exactly one.
        shop.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(shop.isFinishing());
        int reports = 0;
        for (String event : MoleUtil.events) {
            if (event.startsWith("NotifyPayResult ")) reports++;
        }
        assertEquals(1, reports);
        assertEquals("501", payResult());
    }

    @Test
    public void failedGoogleVerificationOffersRetryAndTheStoredPurchaseIsSettledLater() throws Exception {
        PlayBillingService.approve("com.calrenor.vip.30");
        // Confirm fails with 100013, so billing shows a retry dialog and keeps the purchase in
        // PurchaseStore.
        server.route(CONFIRM, (s, req) -> SdkServer.fail(100013, "busy"));
        PayOrder first = order("com.calrenor.vip.30");
        PayBillingActivity billing = open(first, PayBillingActivity.class);
        AlertDialog dialog = retryDialog();
        assertTrue(PurchaseStore.contains(first.orderId));
        // Retrying fails again and shows the dialog once more; cancel then ends billing with
        // result 11.
        dialog.findViewById(R.id.sdk_common_dialog_notitle_sure).performClick();
        dialog = retryDialog();
        dialog.findViewById(R.id.sdk_common_dialog_notitle_cancle).performClick();
        assertEquals(11, shadowOf(billing).getResultCode());
        back(first, billing);
        assertEquals("501", payResult());
        // The purchase stays stored locally and unconsumed at Play, ready to be settled by a later
        // payment.
        assertTrue(PurchaseStore.contains(first.orderId));
        assertEquals(1, PlayBillingService.getPurchases().size());

        // Re-registering the pay routes replaces the failing confirm, so the next payment also
        // settles the stored purchase.
        PayEndpoints.register(server);
        PayOrder second = order("com.calrenor.vip.30");
        billing = open(second, PayBillingActivity.class);
        TestSupport.waitFor(billing::isFinishing);
        back(second, billing);
        assertEquals("100", payResult());
        // The stored purchase settles the first order (10002), while the second order stays at
        // 10000 and the game still gets 100.
        assertEquals("10002", serverOrder(first.orderId).getString("status"));
        assertEquals("10000", serverOrder(second.orderId).getString("status"));
        assertFalse(PurchaseStore.contains(first.orderId));
        assertTrue(PlayBillingService.getPurchases().isEmpty());
    }

    @Test
    public void retriedGoogleVerificationThatTheServerRefusesReports501() throws Exception {
        PlayBillingService.approve("com.calrenor.vip.30");
        server.route(CONFIRM, (s, req) -> SdkServer.fail(100013, "busy"));
        PayOrder order = order("com.calrenor.vip.30");
        PayBillingActivity billing = open(order, PayBillingActivity.class);
        AlertDialog dialog = retryDialog();
        // Confirm now answers with order_status 10004, so the retry ends billing with result 1 and
        // the order stays at 10000.
        server.route(CONFIRM, (s, req) -> SdkServer.ok(new JSONObject().put("status", "success").put("order_status", 10004)));
        dialog.findViewById(R.id.sdk_common_dialog_notitle_sure).performClick();
        TestSupport.waitFor(billing::isFinishing);
        assertEquals(1, shadowOf(billing).getResultCode());
        back(order, billing);
        assertEquals("501", payResult());
        assertEquals("10000", serverOrder(order.orderId).getString("status"));
    }

    @Test
    public void oneStoreVerifiesAnEarlierUnconsumedPurchaseBeforeBuying() throws Exception {
        // ONE store has an approved purchase, but the first verification fails and is cancelled,
        // leaving that purchase unconsumed.
        PurchaseClient.approve("kr.calrenor.gem.100");
        server.route(CONFIRM, (s, req) -> SdkServer.fail(100013, "busy"));
        PayOrder first = order("kr.calrenor.gem.100");
        PayOneActivity one = open(first, PayOneActivity.class);
        retryDialog().findViewById(R.id.sdk_common_dialog_notitle_cancle).performClick();
        back(first, one);
        assertEquals("501", payResult());

        PayEndpoints.register(server);
        PayOrder second = order("kr.calrenor.gem.100");
        // For the second order the ONE store screen verifies the earlier purchase first; that
        // settles the first order, and the screen returns RESULT_OK.
        one = open(second, PayOneActivity.class);
        TestSupport.waitFor(one::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(one).getResultCode());
        back(second, one);
        assertEquals("100", payResult());
        assertEquals("10002", serverOrder(first.orderId).getString("status"));
        assertEquals("10000", serverOrder(second.orderId).getString("status"));
        assertFalse(PurchaseStore.contains(first.orderId));
    }

    @Test
    public void unpaidStoreReports501AndOneMatchGoesStraightToTheOrder() throws Exception {
        // No purchase is approved, so the ONE store screen returns RESULT_CANCELED and the game
        // gets 501.
        PayOrder order = order("kr.calrenor.gem.100");
        PayOneActivity one = open(order, PayOneActivity.class);
        TestSupport.waitFor(one::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(one).getResultCode());
        back(order, one);
        assertEquals("501", payResult());
        assertEquals("10000", serverOrder(order.orderId).getString("status"));
    }

    @Test
    public void productWithoutPackageReportsNoPackage() throws Exception {
        // An item the server has no package for makes the shop finish at once and report 501, with
        // the server's message as the result text.
        PayGameShopActivity shop = payItem("zz.yy.xx.1", "r1");
        TestSupport.waitFor(shop::isFinishing);
        assertEquals("501", payResult());
        assertEquals("productid没有对应的套餐信息", new JSONObject(TestSupport.lastEvent("NotifyPayResult")).getString("result"));
    }

    @Test
    public void missingRoleIdEndsTheOrderWithError102() throws Exception {
        // An empty role_id makes PayOrder end with " ErrorCode:102", and no order is placed on the
        // server.
        PayOrder order = open(payItem("kr.calrenor.gem.100", ""), PayOrder.class);
        TestSupport.waitFor(order::isFinishing);
        assertEquals("501", payResult());
        assertEquals(" ErrorCode:102", new JSONObject(TestSupport.lastEvent("NotifyPayResult")).getString("result"));
        assertTrue(server.accounts.get(SdkCache.userInfo.uid).orders.isEmpty());
    }

    @Test
    public void webPayLoadsTheServersOrderPageHandsAppLinksOnAndBackReportsCancel() throws Exception {
        GoldSdk.init(game, true, GoldSdkConstant.Language.EN);
        PayOrder order = order("web.calrenor.gold.60");
        PayCommonActivity web = open(order, PayCommonActivity.class);
        // The WebView is the first child of the container layout.
        WebView view = (WebView) ((LinearLayout) web.findViewById(R.id.sdk_pay_common_web)).getChildAt(0);
        // The page URL is built from the order id and uid; fetching it directly checks that the
        // server's page shows the order's fields.
        String page = server.url() + "/redirect?oid=" + order.orderId + "&uid=" + SdkCache.userInfo.uid;
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        HttpURLConnection http = (HttpURLConnection) new URL(page).openConnection();
        // The \A delimiter makes the scanner return the whole stream as one token.
        String html = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        for (String part : new String[]{order.orderId, "web.calrenor.gold.60", "0.99 USD", "common", "waiting for payment"}) {
            assertTrue(part, html.contains(part));
        }
        String other = server.newAccount("anonymous").uid;
        // The same page requested with another account's uid gives 404.
        assertEquals(404, ((HttpURLConnection) new URL(page.replaceFirst("uid=.*", "uid=" + other)).openConnection()).getResponseCode());

        for (String link : new String[]{"sms:12345", "https://web-pay.line.me/pay/1"}) {
            // For both sms and LINE Pay links the WebViewClient takes over the load and starts an
            // activity whose data is the link itself.
            assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
            assertEquals(link, shadowOf(web).getNextStartedActivity().getDataString());
        }
        assertFalse(web.isFinishing());
        // Back on the web screen sets result 4, which PayOrder turns into 501 for the game.
        web.onBackPressed();
        assertEquals(4, shadowOf(web).getResultCode());
        back(order, web);
        assertEquals("501", payResult());
    }

    @Test
    public void payHistoryShowsTheEmptyTextThenPagesOfOrders() throws Exception {
        PayHistoryActivity history = Robolectric.buildActivity(PayHistoryActivity.class).setup().get();
        TestSupport.waitFor(() -> history.adapter != null);
        // With no orders yet, the empty-list text is shown.
        assertEquals(View.VISIBLE, history.findViewById(R.id.sdk_pay_history_nodata).getVisibility());

        SdkServer.Account account = server.accounts.get(SdkCache.userInfo.uid);
        // With 31 orders the first page shows 30; an idle scroll at the end loads the next page,
        // giving 31.
        for (int i = 0; i < 31; i++) {
            PayEndpoints.placeOrder(account, "com.calrenor.gold.60", "google", "s1", "r1", "");
        }
        PayHistoryActivity paged = Robolectric.buildActivity(PayHistoryActivity.class).setup().get();
        TestSupport.waitFor(() -> paged.adapter != null);
        ListView list = paged.listView;
        assertEquals(30, list.getAdapter().getCount());
        // Selecting row 29 and laying out the list puts the last row on screen, so the listener
        // sees the end of the list.
        list.setSelection(29);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Calls the listener with SCROLL_STATE_IDLE, just as a real scroll would when it stops.
        scrollListener(list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestSupport.waitFor(() -> paged.adapter.getCount() == 31);
        assertEquals(31, paged.adapter.getCount());
        assertEquals(View.GONE, paged.findViewById(R.id.sdk_pay_history_nodata).getVisibility());
    }

    // ---- helpers

    private PayGameShopActivity payItem(String itemId, String roleId) throws Exception {
        // The shop is expected to be started from the game activity.
        GoldSDKImpl.GetInst().PayItem(new JSONObject().put("item_id", itemId).put("server_id", "s1")
                .put("role_id", roleId).put("bill_number", "b1").toString());
        return open(game, PayGameShopActivity.class);
    }

    /** PayItem for a product with one package: the shop goes straight to the placed order. */
    private PayOrder order(String itemId) throws Exception {
        PayOrder order = open(payItem(itemId, "r1"), PayOrder.class);
        // orderId is set only after the server has placed the order, so callers must wait for it
        // before they use it.
        TestSupport.waitFor(() -> order.orderId != null);
        return order;
    }

    private static <T extends Activity> T open(Activity from, Class<T> cls) throws InterruptedException {
        // A one-slot array carries the intent out of the lambda, which can only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // If waitFor stops without an intent, the message names the screen that never started.
        assertNotNull(cls.getSimpleName() + " not started", next[0]);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }

    /** Hands the pay screen's result back to the order screen, as Android does when it closes. */
    private static void back(PayOrder order, Activity pay) throws InterruptedException {
        // The pay screen must have finished; passing its own intent back lets PayOrder match the
        // result to its request.
        assertTrue(pay.isFinishing());
        shadowOf(order).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        TestSupport.waitFor(order::isFinishing);
    }

    private static AlertDialog retryDialog() throws InterruptedException {
        // Waits for a showing AlertDialog, because the latest dialog could be of another type or
        // one already dismissed.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String payResult() throws Exception {
        return new JSONObject(TestSupport.lastEvent("NotifyPayResult")).getString("result_code");
    }

    private JSONObject serverOrder(String orderId) throws Exception {
        // Scans the current user's server orders for a matching local_order_id and returns null if
        // there is none, so getString on the result would then throw.
        for (JSONObject order : server.accounts.get(SdkCache.userInfo.uid).orders) {
            if (order.getString("local_order_id").equals(orderId)) return order;
        }
        return null;
    }

    private static AbsListView.OnScrollListener scrollListener(ListView list) throws Exception {
        // ListView has no getter for its scroll listener, so it is read from AbsListView's private
        // mOnScrollListener field.
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        return (AbsListView.OnScrollListener) field.get(list);
    }
}
