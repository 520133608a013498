package com.quadevel.qibla.prayertimes.Data;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * HTTP helper for the web services the screens call (time zone, places).
 */
public class Util {

    /**
     * Sends an HTTP request with the given method and returns the response body as UTF-8 text.
     * Every caller puts its parameters in the URL and passes null for params.
     *
     * @throws MalformedURLException when url is not a valid URL
     * @throws IOException when the request fails or the server answers with an error status
     */
    public static String openUrl(String url, String method, Bundle params)
            throws MalformedURLException, IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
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
}
