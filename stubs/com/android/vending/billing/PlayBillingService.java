// Stand-in for the Google Play billing service: an in-process store that answers every purchase
// unpaid (user canceled) unless a test approved the product with approve(productId).
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public final class PlayBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    private static final Set<String> approved = new HashSet<>();
    /** Owned, unconsumed purchases: token -> {purchase data, signature}. */
    private static final Map<String, String[]> owned = new LinkedHashMap<>();
    private static final byte[] KEY = "googleplay-standin-key".getBytes();

    private PlayBillingService() {
    }

    /** A test's own call: the next purchase of this product is paid. */
    public static synchronized void approve(String productId) {
        approved.add(productId);
    }

    public static synchronized void reset() {
        approved.clear();
        owned.clear();
    }

    /** Buys the product; null when it is not paid. */
    public static synchronized String[] buy(String productId, String developerPayload) {
        if (!approved.remove(productId)) {
            return null;
        }
        String token = UUID.randomUUID().toString();
        String data;
        try {
            data = new JSONObject().put("orderId", "GPA." + token.substring(0, 8)).put("productId", productId)
                    .put("purchaseToken", token).put("developerPayload", developerPayload)
                    .put("purchaseTime", System.currentTimeMillis()).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        String[] purchase = {data, sign(data)};
        owned.put(token, purchase);
        return purchase;
    }

    public static synchronized List<String[]> getPurchases() {
        return new ArrayList<>(owned.values());
    }

    public static synchronized int consume(String purchaseToken) {
        return owned.remove(purchaseToken) == null ? RESULT_ITEM_NOT_OWNED : RESULT_OK;
    }

    /** The store's check of a purchase record and its signature. */
    public static boolean verify(String purchaseData, String signature) {
        return sign(purchaseData).equals(signature);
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
