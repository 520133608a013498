package com.pritavex.utilities.connection;

import android.content.Context;

import com.pritavex.utilities.TUConfiguration;
import com.pritavex.utilities.TUException;
import com.pritavex.utilities.TUUtilityFunctions;
import com.pritavex.utilities.logger.TUBaseLogCode;
import com.pritavex.utilities.logger.TULog;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * Reports one new connection (a Wi-Fi access point or a serving cell) to the reporting server:
 * {@code POST <address>} with a JSON body, the address being the system property
 * {@value #REPORT_URL_PROPERTY}, by default a placeholder. A report is made only with the user's
 * consent and for a connection whose identifiers were read; after a report the next one of the
 * same kind waits at least {@link #MIN_REPORT_INTERVAL_MS}.
 */
public class ConnectionDetailsReporter implements Runnable {

    public static final String REPORT_URL_PROPERTY = "pritavex.report.url";
    private static final String DEFAULT_REPORT_URL = "https://report.example/v1/connections";
    static final long MIN_REPORT_INTERVAL_MS = 60 * 1000L;
    private static final int TIMEOUT_MS = 30000;
    private static final String TAG = "TUConnectionReporter";

    private final boolean isWifi;
    private final boolean shouldReport;
    private final Context context;
    private final long timestamp;
    private final JSONObject report = new JSONObject();

    ConnectionDetailsReporter(boolean appCanCollect, String bssid, String ssid, Context context, long timestamp) {
        this.isWifi = true;
        this.context = context;
        this.timestamp = timestamp;
        this.shouldReport = appCanCollect && bssid != null && !bssid.equals("")
                && !bssid.equals(String.valueOf(TUException.getDefaultErrorCode()));
        try {
            report.put("type", "wifi");
            report.put("bssid", bssid);
            report.put("ssid", ssid);
            report.put("time", timestamp);
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "Could not build the Wi-Fi report", e);
        }
    }

    ConnectionDetailsReporter(boolean appCanCollect, int cellId, int lac, int mcc, int mnc, int technology,
                              Context context, long timestamp) {
        this.isWifi = false;
        this.context = context;
        this.timestamp = timestamp;
        this.shouldReport = appCanCollect && cellId != TUException.getDefaultErrorCode()
                && lac != TUException.getDefaultErrorCode();
        try {
            report.put("type", "cell");
            report.put("cellId", cellId);
            report.put("lac", lac);
            report.put("mcc", mcc);
            report.put("mnc", mnc);
            report.put("technology", technology);
            report.put("time", timestamp);
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "Could not build the cell report", e);
        }
    }

    static boolean isReportDue(Context context, boolean isWifi, long currentTime) {
        long lastReport = TUConfiguration.getLongForPreferenceKey(context, lastReportKey(isWifi));
        return currentTime - lastReport >= MIN_REPORT_INTERVAL_MS;
    }

    private static String lastReportKey(boolean isWifi) {
        return isWifi ? TUConfiguration.sharedPreferencesLastWiFiReportTime
                : TUConfiguration.sharedPreferencesLastCellReportTime;
    }

    boolean getShouldReport() {
        return shouldReport;
    }

    @Override
    public void run() {
        if (!shouldReport) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            report.put("deploymentKey", TUConfiguration.getDeploymentKey(context));
            connection = TUUtilityFunctions.postJson(System.getProperty(REPORT_URL_PROPERTY, DEFAULT_REPORT_URL),
                    report.toString(), TIMEOUT_MS, TIMEOUT_MS);
            int status = connection.getResponseCode();
            if (status >= 200 && status < 300) {
                TUConfiguration.setLongForPreferenceKey(context, lastReportKey(isWifi), timestamp);
            } else {
                TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "Connection report refused: HTTP " + status, null);
            }
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "Connection report failed: " + e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
