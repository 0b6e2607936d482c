// Part of the SDK web server stand-in: the user-center endpoints (the caller's safe email).
package sdkserver;

import org.json.JSONObject;

import java.util.regex.Pattern;

final class UserCenterEndpoints {
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    static void register(SdkServer server) {
        server.route("/sdk/1.1/safe/email", new SdkServer.Endpoint() {
            @Override
            public JSONObject handle(SdkServer s, JSONObject req) throws Exception {
                SdkServer.Account account = s.caller(req);
                if (account == null) {
                    return SdkServer.fail(401, "not logged in");
                }
                return SdkServer.ok(new JSONObject().put("status", "success").put("safe_email", account.safeEmail));
            }
        });
        server.route("/sdk/1.1/safe/emailBind", new SdkServer.Endpoint() {
            @Override
            public JSONObject handle(SdkServer s, JSONObject req) throws Exception {
                SdkServer.Account account = s.caller(req);
                if (account == null) {
                    return SdkServer.fail(401, "not logged in");
                }
                String email = req.optString("safe_email").trim();
                if (!EMAIL.matcher(email).matches()) {
                    return SdkServer.fail(402, "invalid email");
                }
                account.safeEmail = email;
                return SdkServer.ok(new JSONObject().put("status", "success").put("send_email_status", 1));
            }
        });
        server.route("/sdk/1.1/safe/emailUnbind", new SdkServer.Endpoint() {
            @Override
            public JSONObject handle(SdkServer s, JSONObject req) throws Exception {
                SdkServer.Account account = s.caller(req);
                if (account == null) {
                    return SdkServer.fail(401, "not logged in");
                }
                if (account.safeEmail.isEmpty()) {
                    return SdkServer.fail(403, "no safe email is bound");
                }
                account.safeEmail = "";
                return SdkServer.ok(new JSONObject().put("status", "success").put("send_email_status", 1));
            }
        });
    }
}
