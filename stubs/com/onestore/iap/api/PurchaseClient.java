// Stand-in for One Store's billing client: an in-process store that answers every purchase unpaid
// (user canceled) unless a test approved the product with approve(productId).
package com.onestore.iap.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class PurchaseClient {

    public interface ServiceConnectionListener {
        void onConnected();

        void onDisconnected();

        void onErrorNeedUpdateException();
    }

    /** The errors every store call can end in. */
    public interface ErrorListener {
        void onError(IapResult result);

        void onErrorRemoteException();

        void onErrorSecurityException();

        void onErrorNeedUpdateException();
    }

    public interface BillingSupportedListener extends ErrorListener {
        void onSuccess();
    }

    public interface QueryPurchaseListener extends ErrorListener {
        void onSuccess(List<PurchaseData> list, String productType);
    }

    public interface PurchaseFlowListener extends ErrorListener {
        void onSuccess(PurchaseData purchaseData);
    }

    public interface ConsumeListener extends ErrorListener {
        void onSuccess(PurchaseData purchaseData);
    }

    public interface LoginFlowListener extends ErrorListener {
        void onSuccess();
    }

    public interface QueryProductsListener extends ErrorListener {
    }

    private static final Set<String> approved = new HashSet<>();
    private static final List<PurchaseData> owned = new ArrayList<>();
    private static final byte[] KEY = "onestore-standin-key".getBytes();

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The stub ignores both arguments; One Store's real client needs the context to bind to its
     * service.
     */
    public PurchaseClient(Context context, String appId) {
    }

    /** A test's own call: the next purchase of this product is paid. */
    public static synchronized void approve(String productId) {
        approved.add(productId);
    }

    /** The store's check of a purchase record and its signature. */
    public static boolean verify(String purchaseData, String signature) {
        return sign(purchaseData).equals(signature);
    }

    public static synchronized void reset() {
        approved.clear();
        owned.clear();
    }

    /**
     * Always reports connected; the real client can instead report a disconnection or a needed
     * update.
     */
    public void connect(final ServiceConnectionListener listener) {
        handler.post(new Runnable() {
            public void run() {
                listener.onConnected();
            }
        });
    }

    public void terminate() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Always succeeds whatever the API version, unlike the real check, which can end in an error.
     */
    public void isBillingSupportedAsync(int apiVersion, final BillingSupportedListener listener) {
        handler.post(new Runnable() {
            public void run() {
                listener.onSuccess();
            }
        });
    }

    /**
     * Returns every owned purchase without filtering by productType, unlike the real query.
     */
    public void queryPurchasesAsync(int apiVersion, final String productType, final QueryPurchaseListener listener) {
        final List<PurchaseData> list;
        synchronized (PurchaseClient.class) {
            list = new ArrayList<>(owned);
        }
        handler.post(new Runnable() {
            public void run() {
                listener.onSuccess(list, productType);
            }
        });
    }

    public void launchPurchaseFlowAsync(int apiVersion, Activity activity, int requestCode, final String productId,
            String productName, String productType, final String developerPayload, String gameUserId,
            boolean promotionApplicable, final PurchaseFlowListener listener) {
        // No payment screen opens: only a product approved beforehand is bought and anything else
        // ends as user canceled; the activity, request code and other arguments are ignored.
        handler.post(new Runnable() {
            public void run() {
                PurchaseData data = buy(productId, developerPayload);
                if (data == null) {
                    listener.onError(IapResult.RESULT_USER_CANCELED);
                } else {
                    listener.onSuccess(data);
                }
            }
        });
    }

    public void consumeAsync(int apiVersion, final PurchaseData purchaseData, final ConsumeListener listener) {
        handler.post(new Runnable() {
            public void run() {
                boolean removed = false;
                synchronized (PurchaseClient.class) {
                    for (PurchaseData item : owned) {
                        if (item.getPurchaseId().equals(purchaseData.getPurchaseId())) {
                            removed = owned.remove(item);
                            break;
                        }
                    }
                }
                if (removed) {
                    listener.onSuccess(purchaseData);
                } else {
                    listener.onError(IapResult.RESULT_ITEM_NOT_OWNED);
                }
            }
        });
    }

    public void launchLoginFlowAsync(int apiVersion, Activity activity, int requestCode,
            final LoginFlowListener listener) {
        // Signs in at once without showing One Store's login screen.
        handler.post(new Runnable() {
            public void run() {
                listener.onSuccess();
            }
        });
    }

    /** Flows here answer through their listeners, never through activity results. */
    public boolean handleLoginData(Intent data) {
        return false;
    }

    public boolean handlePurchaseData(Intent data) {
        return false;
    }

    private static synchronized PurchaseData buy(String productId, String developerPayload) {
        if (!approved.remove(productId)) {
            return null;
        }
        String purchaseId = UUID.randomUUID().toString();
        String orderId = "ONE-" + purchaseId.substring(0, 8);
        String json;
        try {
            json = new JSONObject().put("orderId", orderId).put("purchaseId", purchaseId)
                    .put("productId", productId).put("developerPayload", developerPayload)
                    .put("purchaseTime", System.currentTimeMillis()).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        PurchaseData data = new PurchaseData(productId, developerPayload, purchaseId, orderId, sign(json), json);
        owned.add(data);
        return data;
    }

    private static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            return java.util.Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
