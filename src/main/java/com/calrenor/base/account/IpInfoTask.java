/*
 * Runnable that fetches the device's public IP location as JSON and copies ip, country, city and
 * region into the shared AppConfig.get() object. Only an HTTP 200 reply changes AppConfig. Any
 * exception is printed and swallowed, leaving earlier values in place. run blocks on network I/O,
 * so it must not run on Android's main thread.
 */
package com.calrenor.base.account;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.calrenor.base.entity.AppConfig;
import com.calrenor.base.utils.Logger;

import org.json.JSONObject;

public final class IpInfoTask implements Runnable {
    private AccountApi api;

    public IpInfoTask(AccountApi api) {
        this.api = api;
    }

    @Override
    public final void run() {
        try {
            HttpURLConnection conn = null;
            URL url;
            url = new URL("https://ipinfo.io/json");
            conn = (HttpURLConnection) url.openConnection();
            int responseCode = conn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == responseCode) {
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The body is gathered whole before decoding, so UTF-8 characters split across 1
                // KB chunk boundaries still decode intact.
                byte buffer[] = new byte[1024];
                int read;
                while ((read = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, read);
                    baos.flush();
                }
                is.close();
                String result = baos.toString("utf-8");

                Logger.debug("HttpService", "请求结果=" + result);
                JSONObject json = new JSONObject(result);
                // optString yields "" for a missing key, so a field absent from the reply
                // overwrites the earlier value with an empty string.
                AppConfig.get().ip = json.optString("ip");
                AppConfig.get().country = json.optString("country");
                AppConfig.get().city = json.optString("city");
                AppConfig.get().region = json.optString("region");
                Logger.debug("HttpService", "请求结果=" + AppConfig.get().country);
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
