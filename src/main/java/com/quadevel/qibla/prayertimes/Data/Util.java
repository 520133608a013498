package com.quadevel.qibla.prayertimes.Data;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * HTTP helper for the web services the screens call (time zone, places).
 */
public class Util {

    /**
     * Sends an HTTP request and returns the response body as UTF-8 text. params, when given, are
     * form-encoded: appended to the URL for GET, sent as the body for any other method.
     *
     * @throws MalformedURLException when url is not a valid URL
     * @throws IOException when the request fails or the server answers with an error status
     */
    public static String openUrl(String url, String method, Bundle params)
            throws MalformedURLException, IOException {
        if ("GET".equals(method) && params != null) {
            url = url + (url.contains("?") ? "&" : "?") + encodeUrl(params);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            if (!"GET".equals(method) && params != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = conn.getOutputStream();
                os.write(encodeUrl(params).getBytes("UTF-8"));
                os.close();
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            is.close();
            return body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private static String encodeUrl(Bundle params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (String key : params.keySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
        }
        return sb.toString();
    }
}
