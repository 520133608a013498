package com.pritavex.utilities.connection;

import android.content.Context;

import com.pritavex.utilities.logger.TUBaseLogCode;
import com.pritavex.utilities.logger.TULog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Looks up the device's public IP address: {@code GET <address>} answers with the address as
 * plain text, the address being the system property {@value #PUBLIC_IP_URL_PROPERTY}, by default
 * a placeholder. The address found (or "0.0.0.0" on failure) becomes
 * TUConnectionInformation's public address, and the result is broadcast with the request's id.
 */
public class PublicIpTask implements Runnable {

    public static final String PUBLIC_IP_URL_PROPERTY = "pritavex.publicip.url";
    private static final String DEFAULT_PUBLIC_IP_URL = "https://ip.example/";
    private static final int TIMEOUT_MS = 15000;
    private static final String TAG = "TUPublicIpTask";

    private final int requestId;
    private final Context context;

    public PublicIpTask(int requestId, Context context) {
        this.requestId = requestId;
        this.context = context;
    }

    @Override
    public void run() {
        String address = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(System.getProperty(PUBLIC_IP_URL_PROPERTY, DEFAULT_PUBLIC_IP_URL))
                    .openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                String line = reader.readLine();
                reader.close();
                if (line != null) {
                    address = line.trim();
                }
            }
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "Public IP lookup failed: " + e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        TUConnectionInformation.setPublicIpAddress(address != null ? address : "0.0.0.0");
        TUConnectionInformation.broadcastPublicIpAddress(context, address != null, requestId);
    }
}
