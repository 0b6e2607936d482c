// Part of the SDK web server stand-in: the payment endpoints. Packages come from packages.json
// beside this file; orders are kept on the account that placed them.
package sdkserver;

import com.android.vending.billing.PlayBillingService;
import com.onestore.iap.api.PurchaseClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PayEndpoints {
    private static final AtomicLong nextOrder = new AtomicLong(System.currentTimeMillis());

    public static void register(SdkServer server) {
        server.route("/sdk/1.1/pay/allPackage", new SdkServer.Endpoint() {
            public JSONObject handle(SdkServer s, JSONObject req) throws Exception {
                if (s.caller(req) == null) return SdkServer.fail(100001, "Please log in");
                return SdkServer.ok(new JSONObject().put("status", "success")
                        .put("package_all", new JSONArray().put(new JSONObject().put("package", packages()))));
            }
        });
        server.route("/sdk/1.1/pay/PlacedOrder", new SdkServer.Endpoint() {
            public JSONObject handle(SdkServer s, JSONObject req) throws Exception {
                SdkServer.Account account = s.caller(req);
                if (account == null) return SdkServer.fail(100001, "Please log in");
                JSONObject order = placeOrder(account, req.optString("product_id"), req.optString("pay_way"),
                        req.optString("server_id"), req.optString("role_id"), req.optString("ext"));
                if (order == null) return SdkServer.fail(100010, "No such package");
                return SdkServer.ok(new JSONObject().put("status", "success")
                        .put("sdk_order_id", order.getString("local_order_id")));
            }
        });
        server.route("/sdk/1.1/pay/confirm", new SdkServer.Endpoint() {
            public JSONObject handle(SdkServer s, JSONObject req) throws Exception {
                SdkServer.Account account = s.caller(req);
                if (account == null) return SdkServer.fail(100001, "Please log in");
                return confirm(account, req);
            }
        });
        // The web pay page of one of the player's orders.
        server.page("/redirect", new SdkServer.Page() {
            public String handle(SdkServer s, Map<String, String> query) throws Exception {
                SdkServer.Account account = s.accounts.get(String.valueOf(query.get("uid")));
                JSONObject order = account == null ? null : findOrder(account, query.get("oid"));
                if (order == null) return null;
                return "<html><body><h1>Order " + order.getString("local_order_id") + "</h1>"
                        + "<p>Product: " + order.getString("product_id") + "</p>"
                        + "<p>Amount: " + order.getString("amount") + " " + order.getString("currency") + "</p>"
                        + "<p>Pay way: " + order.getString("pay_way") + "</p>"
                        + "<p>Status: " + ("10002".equals(order.getString("status")) ? "paid" : "waiting for payment")
                        + "</p></body></html>";
            }
        });
        server.route("/sdk/1.1/pay/orderList", new SdkServer.Endpoint() {
            public JSONObject handle(SdkServer s, JSONObject req) throws Exception {
                SdkServer.Account account = s.caller(req);
                if (account == null) return SdkServer.fail(100001, "Please log in");
                int limit = Math.max(1, req.optInt("page_limit", 30));
                int from = (Math.max(1, req.optInt("page", 1)) - 1) * limit;
                JSONArray orders = new JSONArray();
                // Newest first.
                for (int i = account.orders.size() - 1 - from; i >= 0 && orders.length() < limit; i--) {
                    orders.put(account.orders.get(i));
                }
                return SdkServer.ok(new JSONObject().put("status", "success").put("orders", orders));
            }
        });
    }

    /** Places an order for the package of this product and pay way; null when there is none. */
    public static JSONObject placeOrder(SdkServer.Account account, String productId, String payWay,
            String serverId, String roleId, String ext) throws Exception {
        JSONObject price = findPrice(productId, payWay);
        if (price == null) return null;
        JSONObject order = new JSONObject().put("local_order_id", "SDK" + nextOrder.incrementAndGet())
                .put("product_id", productId).put("pay_way", payWay).put("server_id", serverId)
                .put("role_id", roleId).put("ext", ext).put("amount", price.getString("amount"))
                .put("currency", price.getString("currency")).put("game_coins", price.getString("game_coins"))
                .put("rewards", "0").put("status", "10000").put("store_trade_no", "")
                .put("place_time", String.valueOf(System.currentTimeMillis() / 1000));
        account.orders.add(order);
        return order;
    }

    /**
     * Checks the store's purchase against the caller's order: order_status 10002 for a good purchase
     * (also for an order already handled, which is not credited twice), 10004 for a bad one.
     */
    private static JSONObject confirm(SdkServer.Account account, JSONObject req) throws Exception {
        JSONObject order = findOrder(account, req.optString("sdk_order_id"));
        if (order == null) return SdkServer.fail(100011, "No such order");
        String data = req.optString("trace_data");
        String signature = req.optString("trace_signature");
        boolean signed;
        String token;
        String storeOrderId;
        if ("google".equals(req.optString("pay_way"))) {
            signed = PlayBillingService.verify(data, signature);
            token = req.optString("google_token");
            storeOrderId = req.optString("google_order_id");
        } else if ("onestore".equals(req.optString("pay_way"))) {
            signed = PurchaseClient.verify(data, signature);
            token = req.optString("purchase_id");
            storeOrderId = req.optString("one_order_id");
        } else {
            return SdkServer.fail(100013, "Unknown pay way");
        }
        JSONObject purchase = signed ? new JSONObject(data) : new JSONObject();
        boolean valid = signed && order.getString("product_id").equals(purchase.optString("productId"))
                && order.getString("local_order_id").equals(purchase.optString("developerPayload"))
                && token.equals(purchase.optString("google".equals(req.optString("pay_way")) ? "purchaseToken" : "purchaseId"))
                && storeOrderId.equals(purchase.optString("orderId"));
        JSONObject body = new JSONObject().put("status", "success");
        if (!valid) return SdkServer.ok(body.put("order_status", 10004));
        if ("10002".equals(order.getString("status"))) {
            return SdkServer.ok(body.put("order_status", 10002).put("message", "already handled"));
        }
        order.put("status", "10002").put("store_trade_no", storeOrderId);
        return SdkServer.ok(body.put("order_status", 10002));
    }

    private static JSONObject findOrder(SdkServer.Account account, String orderId) throws Exception {
        for (JSONObject order : account.orders) {
            if (order.getString("local_order_id").equals(orderId)) return order;
        }
        return null;
    }

    private static JSONObject findPrice(String productId, String payWay) throws Exception {
        JSONArray packages = packages();
        for (int i = 0; i < packages.length(); i++) {
            JSONArray prices = packages.getJSONObject(i).getJSONArray("price");
            for (int j = 0; j < prices.length(); j++) {
                JSONObject price = prices.getJSONObject(j);
                if (price.getString("product_id").equals(productId) && price.getString("pay_way").equals(payWay)) {
                    return price;
                }
            }
        }
        return null;
    }

    private static JSONArray packages() throws Exception {
        try (InputStream in = PayEndpoints.class.getResourceAsStream("packages.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
    }
}
