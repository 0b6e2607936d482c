// Part of the SDK web server stand-in: the login and account endpoints (login switches; guest,
// platform, member and auto login; login history; account binding; password reset mails). The
// stand-in sign-ins' tokens stand for the player's id on the platform, and the stand-in serves one
// device: one guest account, and every login it saw is that device's history.
package sdkserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AccountEndpoints {
    private static final String DEVICE = "device-1";
    private static final List<String> PLATFORMS = Arrays.asList("facebook", "google", "line", "twitter", "vk");

    static void register(SdkServer server) {
        try {
            JSONObject onoff = new JSONObject();
            for (String platform : PLATFORMS) {
                onoff.put(platform, "1");
            }
            onoff.put("email", "1");
            server.loginSettings = new JSONObject().put("login_onoff", onoff)
                    .put("assistant_onoff_control", "1").put("switching_onoff_control", "1")
                    .put("history_user_onoff_control", "1").put("is_tip_bind", "1");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        server.route("/sdk/1.1/login/onoff", (s, req) ->
                SdkServer.ok(new JSONObject().put("login_onoff", s.loginSettings.getJSONObject("login_onoff"))));
        server.route("/sdk/1.1/login/UserLogin", AccountEndpoints::userLogin);
        server.route("/sdk/1.1/login/AutoLogin", AccountEndpoints::autoLogin);
        server.route("/sdk/1.1/login/MemberLogin", AccountEndpoints::memberLogin);
        server.route("/sdk/1.1/login/history", AccountEndpoints::history);
        server.route("/sdk/1.1/relation/UserRela", AccountEndpoints::bind);
        server.route("/sdk/1.1/password/iforgot", AccountEndpoints::resetPassword);
    }

    /** user_type 1: the device's guest, made at its first guest login; 2: the platform_token's account. */
    private static JSONObject userLogin(SdkServer s, JSONObject req) throws Exception {
        SdkServer.Account account;
        if (req.optInt("user_type") == 1) {
            account = find(s, "anonymous", DEVICE);
            if (account == null) {
                account = s.newAccount("anonymous");
                account.thirdUid = DEVICE;
            }
        } else if (req.optInt("user_type") == 2) {
            String platform = req.optString("platform");
            String thirdUid = req.optString("platform_token");
            if (!PLATFORMS.contains(platform) || thirdUid.isEmpty()) {
                return SdkServer.fail(400, "unknown platform or no token");
            }
            account = find(s, platform, thirdUid);
            if (account == null) {
                account = s.newAccount(platform);
                account.thirdUid = thirdUid;
                account.nickname = req.optString("sns_nick_name");
                account.userType = 2;
            }
        } else {
            return SdkServer.fail(400, "unknown user_type");
        }
        return loggedIn(s, account, true);
    }

    private static JSONObject autoLogin(SdkServer s, JSONObject req) throws Exception {
        SdkServer.Account account = s.caller(req);
        return account == null ? SdkServer.fail(401, "The login has expired, please log in again")
                : loggedIn(s, account, false);
    }

    private static JSONObject memberLogin(SdkServer s, JSONObject req) throws Exception {
        SdkServer.Account account = find(s, "email", req.optString("email").toLowerCase());
        if (account == null) {
            return SdkServer.fail(404, "No account with this email");
        }
        if (!account.password.equals(req.optString("password"))) {
            return SdkServer.fail(403, "Wrong password");
        }
        return loggedIn(s, account, true);
    }

    /** The logins seen, latest first, up to page_limit. */
    private static JSONObject history(SdkServer s, JSONObject req) throws Exception {
        List<SdkServer.Account> seen = new ArrayList<>();
        for (SdkServer.Account account : s.accounts.values()) {
            if (account.lastLogin > 0) {
                seen.add(account);
            }
        }
        Collections.sort(seen, new Comparator<SdkServer.Account>() {
            @Override
            public int compare(SdkServer.Account a, SdkServer.Account b) {
                return Long.compare(b.lastLogin, a.lastLogin);
            }
        });
        JSONArray list = new JSONArray();
        for (SdkServer.Account account : seen.subList(0, Math.min(seen.size(), req.optInt("page_limit", 500)))) {
            list.put(new JSONObject().put("nickname", account.nickname).put("platform", account.platform)
                    .put("update_time", account.lastLogin / 1000).put("uid", account.uid)
                    .put("third_uid", account.thirdUid));
        }
        return SdkServer.ok(new JSONObject().put("retinfo", new JSONObject().put("historylist", list)));
    }

    /** Binds the calling guest to a platform account (email: address and password) no one has yet. */
    private static JSONObject bind(SdkServer s, JSONObject req) throws Exception {
        SdkServer.Account account = s.caller(req);
        String platform = req.optString("platform");
        String token = req.optString("platform_token");
        String name = req.optString("sns_nick_name");
        if (account == null) {
            return SdkServer.fail(401, "not logged in");
        }
        if (!"anonymous".equals(account.platform)) {
            return SdkServer.fail(409, "Only a guest account can be bound");
        }
        boolean email = "email".equals(platform);
        String thirdUid = email ? name.toLowerCase() : token;
        if (!(email || PLATFORMS.contains(platform)) || token.isEmpty() || thirdUid.isEmpty()) {
            return SdkServer.fail(400, "unknown platform or no token");
        }
        if (find(s, platform, thirdUid) != null) {
            return SdkServer.fail(409, "This " + platform + " account belongs to another player");
        }
        account.platform = platform;
        account.thirdUid = thirdUid;
        account.nickname = name;
        account.userType = 2;
        if (email) {
            account.email = name;
            account.password = token;
        }
        return SdkServer.ok(loginBody(s, account));
    }

    private static JSONObject resetPassword(SdkServer s, JSONObject req) throws Exception {
        SdkServer.Account account = find(s, "email", req.optString("email").toLowerCase());
        if (account == null) {
            return SdkServer.fail(404, "No account with this email");
        }
        account.mails.add("password reset (" + req.optString("lang") + ")");
        return SdkServer.ok(new JSONObject().put("status", "success").put("send_email_status", 1));
    }

    private static SdkServer.Account find(SdkServer s, String platform, String thirdUid) {
        for (SdkServer.Account account : s.accounts.values()) {
            if (platform.equals(account.platform) && thirdUid.equals(account.thirdUid)) {
                return account;
            }
        }
        return null;
    }

    /** A login starts a new session (token) unless it resumes the remembered one. */
    private static JSONObject loggedIn(SdkServer s, SdkServer.Account account, boolean newSession)
            throws Exception {
        if (newSession) {
            account.token = UUID.randomUUID().toString();
        }
        account.lastLogin = System.currentTimeMillis();
        return SdkServer.ok(loginBody(s, account));
    }

    private static JSONObject loginBody(SdkServer s, SdkServer.Account account) throws Exception {
        boolean guest = "anonymous".equals(account.platform);
        JSONArray bound = new JSONArray();
        if (!guest) {
            bound.put(new JSONObject().put("platform", account.platform).put("nick_name", account.nickname)
                    .put("uname", account.email == null ? account.nickname : account.email));
        }
        JSONObject body = new JSONObject().put("uid", account.uid).put("token", account.token)
                .put("user_type", account.userType).put("platform", account.platform)
                .put("nickname", account.nickname).put("muti_info", bound)
                .put("is_tip_bind", guest ? s.loginSettings.optString("is_tip_bind") : "0");
        for (String control : new String[] {"assistant_onoff_control", "switching_onoff_control",
                "history_user_onoff_control"}) {
            body.put(control, s.loginSettings.optString(control));
        }
        if (account.email != null) {
            body.put("email", account.email);
        }
        return body;
    }
}
