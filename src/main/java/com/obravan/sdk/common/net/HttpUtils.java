/*
 * Blocking HTTP POST helpers. doPost encodes a map as a URL-encoded form or a JSON object as text.
 * Both go through post, which sends the body as UTF-8. post returns the reply on status 200, and
 * null on any other status or any exception. Callers have to run it off the main thread, as Api
 * does through App's pool.
 */
package com.obravan.sdk.common.net;

import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

public class HttpUtils {

    private static final String TAG = "ENJOY_HTTP";

    /**
     * Posts the map as a form; null values are sent empty.
     */
    public static String doPost(String url, int connectTimeout, int readTimeout, Map<?, ?> params) {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            // The '&' goes before each pair except the first, so {a=1, b=x y} becomes a=1&b=x+y;
            // pairs follow the map's iteration order.
            if (body.length() > 0) {
                body.append('&');
            }
            Object value = entry.getValue() == null ? "" : entry.getValue();
            body.append(URLEncoder.encode(String.valueOf(entry.getKey()), StandardCharsets.UTF_8))
                    .append('=')
                    .append(URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8));
        }
        return post(url, connectTimeout, readTimeout, "application/x-www-form-urlencoded", body.toString());
    }

    public static String doPost(String url, int connectTimeout, int readTimeout, JSONObject json) {
        return post(url, connectTimeout, readTimeout, "application/json", json.toString());
    }

    /**
     * Returns the reply body on HTTP 200, else null.
     */
    private static String post(String url, int connectTimeout, int readTimeout, String contentType, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // The charset suffix tells the server that the body written below is UTF-8.
            conn.setRequestProperty("Content-Type", contentType + "; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Reading getResponseCode completes the request. A reply other than 200 is logged with
            // its code, and its body is not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "Post " + url + " => HTTP " + conn.getResponseCode());
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            Log.e(TAG, "Post " + url + " Error => " + e);
            return null;
        } finally {
            if (conn != null) {
                // In finally, so the connection is released on success, on an error and on the
                // early null return alike.
                conn.disconnect();
            }
        }
    }
}
