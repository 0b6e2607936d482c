/*
 * Sends JSON POST requests through Volley and formats server timestamps. The constructor fixes the
 * URL, rewritten by serverUrl when the gold.sdk.server system property is set, along with optional
 * headers and an a_2 listener. a(JSONObject) fills in the uid and token from SdkCache and the
 * language from AppConfig, then queues the request on SdkCore's queue. Replies go to listener.b on
 * success and listener.a on error, with no caching and no retries.
 */
package com.android.a.a;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calrenor.base.entity.AppConfig;
import com.calrenor.base.utils.SdkCache;
import com.calrenor.base.utils.SdkCore;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class a {
    /** When set (e.g. http://127.0.0.1:8080), every request goes to this server instead of the URL's host. */
    public static final String SERVER_PROPERTY = "gold.sdk.server";

    /**
     * Resolved once in the constructor, so a later change to the server property does not affect
     * this instance.
     */
    private final String url;
    private final Map<String, String> headers;
    private final a_2 listener;

    /**
     * b receives the response body as a string; a receives the Volley error, including a timeout.
     */
    public interface a_2 {
        void b(String response);

        void a(VolleyError error);
    }

    public a(String url, Map<String, String> headers, a_2 listener) {
        this.url = serverUrl(url);
        this.headers = headers;
        this.listener = listener;
    }

    /** The address with its scheme and host replaced by the server setting, when that is set. */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        return server == null || server.isEmpty() ? url : url.replaceFirst("^[a-z]+://[^/]+", server);
    }

    /**
     * POSTs the body as JSON, adding the caller's uid, token and language unless the body has them.
     */
    public final void a(JSONObject body) {
        // A null body becomes a new empty object; otherwise the caller's own object is filled in
        // and sent.
        final JSONObject json = body == null ? new JSONObject() : body;
        try {
            // Keys the caller already set win; putOpt adds nothing for a null value, and both keys
            // are skipped while no user is cached.
            if (SdkCache.userInfo != null && !json.has("uid")) {
                json.putOpt("uid", SdkCache.userInfo.uid);
            }
            if (SdkCache.userInfo != null && !json.has("token")) {
                json.putOpt("token", SdkCache.userInfo.token);
            }
            if (!json.has("lang")) {
                json.putOpt("lang", AppConfig.get().language);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.b(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.a(error);
                    }
                }) {
            @Override
            public byte[] getBody() {
                // The body is serialized when Volley asks for it, from the same json object filled
                // in above.
                return json.toString().getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                // A null map falls back to Volley's default headers; a given map replaces them
                // entirely.
                return headers == null ? super.getHeaders() : headers;
            }
        };
        request.setShouldCache(false);
        // 10000 ms timeout, zero retries and a backoff multiplier of 1, so each request is tried
        // exactly once.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        SdkCore.getRequestQueue().add(request);
    }

    /** A server time in milliseconds as local "yyyy-MM-dd HH:mm:ss". */
    public static String a(Long millis) {
        // Formats in the device's default time zone; Locale.US keeps the digits ASCII. A null
        // argument throws NullPointerException when it is unboxed.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
