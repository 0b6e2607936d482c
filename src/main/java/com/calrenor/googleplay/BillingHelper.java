/*
 * Wraps PlayBillingService. Purchase and consume run inside runnables posted to a main-looper
 * handler, so their listeners are called on the main thread. dispose sets a flag that each
 * runnable checks and removes the runnables still queued. Raw service items are two-string arrays,
 * which toPurchase turns into GooglePurchase objects. queryPurchases calls the service directly on
 * the caller's thread.
 */
package com.calrenor.googleplay;

import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.PlayBillingService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the Google Play billing service: buys a product for an SDK order, lists the purchases
 * not consumed yet and consumes them. Purchase and consume answer on the main thread.
 */
public final class BillingHelper {

    public interface PurchaseListener {
        void onPurchaseFinished(BillingResult result, GooglePurchase purchase);
    }

    public interface ConsumeListener {
        void onConsumeFinished(GooglePurchase purchase, BillingResult result);
    }

    /**
     * Bound to the main looper whatever thread creates the helper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Checked when each posted runnable starts, so work posted after dispose also does nothing.
     */
    private boolean disposed;

    /** Owned purchases that are not consumed yet. */
    public List<GooglePurchase> queryPurchases() {
        List<GooglePurchase> list = new ArrayList<>();
        for (String[] item : PlayBillingService.getPurchases()) {
            list.add(toPurchase(item));
        }
        return list;
    }

    /** Buys productId; the SDK order id travels with the purchase as its payload. */
    public void launchPurchaseFlow(final String productId, final String sdkOrderId, final PurchaseListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (disposed) return;
                // A null item is reported as user-canceled and any other item as OK, so the
                // listener sees no other codes from this path.
                String[] item = PlayBillingService.buy(productId, sdkOrderId);
                if (item == null) {
                    listener.onPurchaseFinished(new BillingResult(PlayBillingService.RESULT_USER_CANCELED), null);
                } else {
                    listener.onPurchaseFinished(new BillingResult(PlayBillingService.RESULT_OK), toPurchase(item));
                }
            }
        });
    }

    public void consumeAsync(final GooglePurchase purchase, final ConsumeListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (disposed) return;
                // The consume return code is passed through unchanged.
                listener.onConsumeFinished(purchase, new BillingResult(PlayBillingService.consume(purchase.purchaseToken)));
            }
        });
    }

    /** Drops the answers still on their way. */
    public void dispose() {
        disposed = true;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Codes other than 0, 1 and 8 get a generic text, so 7 gives "7:Unknown error".
     */
    public static String getResponseMessage(int code) {
        switch (code) {
            case 0:
                return "0:OK";
            case 1:
                return "1:User canceled";
            case 8:
                return "8:Item not owned";
            default:
                return code + ":Unknown error";
        }
    }

    /**
     * item[0] is the purchase JSON and item[1] its signature. The SDK order id is read back from
     * developerPayload. Malformed JSON leaves all four parsed fields null, while a missing key
     * gives "".
     */
    private static GooglePurchase toPurchase(String[] item) {
        GooglePurchase purchase = new GooglePurchase();
        purchase.purchaseData = item[0];
        purchase.signature = item[1];
        try {
            JSONObject json = new JSONObject(item[0]);
            purchase.productId = json.optString("productId");
            purchase.sdkOrderId = json.optString("developerPayload");
            purchase.purchaseToken = json.optString("purchaseToken");
            purchase.orderId = json.optString("orderId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return purchase;
    }
}
