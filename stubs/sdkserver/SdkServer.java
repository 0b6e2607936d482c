// Stand-in for the SDK's web server: a small HTTP server on this machine that answers the SDK's
// endpoints with the {"header":{"errorCode","errorMsg"},"body":{...}} envelope and its web pages
// with HTML, and keeps its state in memory. start() points the SDK's requests at it through the
// gold.sdk.server setting.
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class SdkServer {
    /** Handles one endpoint: the request body in, the whole envelope out. */
    public interface Endpoint {
        JSONObject handle(SdkServer server, JSONObject request) throws Exception;
    }

    /** Answers one web page: the query's parameters in, HTML out, or null for 404. */
    public interface Page {
        String handle(SdkServer server, Map<String, String> query) throws Exception;
    }

    /** One account the server knows. */
    public static final class Account {
        public String uid;
        public String token;
        public String platform;
        public String nickname = "";
        public String email;
        public String password;
        public String thirdUid = "";
        public String safeEmail = "";
        public int userType = 1;
        /** The account's orders, oldest first (PayEndpoints). */
        public final java.util.List<JSONObject> orders = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** Last login time in ms, 0 before the first; the logins seen make the login history. */
        public long lastLogin;
        /** Password reset mails sent to the account. */
        public final java.util.List<String> mails = new java.util.ArrayList<>();
    }

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Login switches and account controls, set by AccountEndpoints. */
    public JSONObject loginSettings;
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private final Map<String, Page> pages = new ConcurrentHashMap<>();
    private final HttpServer http;
    private int nextUid = 10001;

    private SdkServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        AccountEndpoints.register(this);
        PayEndpoints.register(this);
        UserCenterEndpoints.register(this);
    }

    /** Starts a server on a free port of 127.0.0.1 and points the SDK at it. */
    public static SdkServer start() throws IOException {
        SdkServer server = new SdkServer();
        server.http.start();
        System.setProperty(com.android.a.a.a.SERVER_PROPERTY, server.url());
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty(com.android.a.a.a.SERVER_PROPERTY);
        http.stop(0);
    }

    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    public void page(String path, Page page) {
        pages.put(path, page);
    }

    public synchronized Account newAccount(String platform) {
        Account account = new Account();
        account.uid = String.valueOf(nextUid++);
        account.token = UUID.randomUUID().toString();
        account.platform = platform;
        accounts.put(account.uid, account);
        return account;
    }

    /** The account whose uid and token the request carries, or null. */
    public Account caller(JSONObject request) {
        Account account = accounts.get(request.optString("uid"));
        return account != null && account.token.equals(request.optString("token")) ? account : null;
    }

    public static JSONObject ok(JSONObject body) throws Exception {
        return envelope(200, "", body);
    }

    public static JSONObject fail(int code, String msg) throws Exception {
        return envelope(code, msg, new JSONObject());
    }

    private static JSONObject envelope(int code, String msg, JSONObject body) throws Exception {
        return new JSONObject().put("header", new JSONObject().put("errorCode", code).put("errorMsg", msg))
                .put("body", body);
    }

    private void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] reply;
        try {
            String path = exchange.getRequestURI().getPath();
            Page page = pages.get(path);
            Endpoint endpoint = routes.get(path);
            String html = page == null ? null : page.handle(this, query(exchange.getRequestURI().getRawQuery()));
            if (html != null) {
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                reply = html.getBytes(StandardCharsets.UTF_8);
            } else if (endpoint == null) {
                status = 404;
                reply = "not found".getBytes(StandardCharsets.UTF_8);
            } else {
                String body = read(exchange.getRequestBody());
                JSONObject request = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
                reply = endpoint.handle(this, request).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
