package com.pritavex.nat.sdk;

import android.net.wifi.ScanResult;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Writes collected data to the database off the main thread. Each Bundle names its kind in
 * "Function": "ScanResultReceiver" (a Wi-Fi scan: "ScanResults", "TimeStamp" in seconds,
 * "Location") or "ConnectivityChange" (the extras of a connectivity broadcast). The result is the
 * number of rows written.
 */
class DatabaseInsertTask extends AsyncTask<Bundle, Void, Integer> {

    static final String FUNCTION_SCAN_RESULTS = "ScanResultReceiver";
    static final String FUNCTION_CONNECTIVITY_CHANGE = "ConnectivityChange";

    private final String operation;

    DatabaseInsertTask(String operation) {
        this.operation = operation;
    }

    @Override
    protected Integer doInBackground(Bundle... bundles) {
        int written = 0;
        for (Bundle bundle : bundles) {
            String function = bundle.getString("Function");
            if (FUNCTION_SCAN_RESULTS.equals(function)) {
                ArrayList<ScanResult> results = bundle.getParcelableArrayList("ScanResults");
                long timestamp = bundle.getLong("TimeStamp");
                String location = bundle.getString("Location");
                if (results != null) {
                    for (ScanResult result : results) {
                        if (TNAT_DB_Helper.insertRow(DatabaseSchema.wifiRow(result, timestamp, location),
                                DatabaseSchema.TABLE_WIFI, operation) > 0) {
                            written++;
                        }
                    }
                }
            } else if (FUNCTION_CONNECTIVITY_CHANGE.equals(function)) {
                if (TNAT_DB_Helper.insertRow(DatabaseSchema.connectionRow(bundle),
                        DatabaseSchema.TABLE_CONNECTION, operation) > 0) {
                    written++;
                }
            } else {
                SdkLogger.w(operation, "Nothing written for unknown function " + function);
            }
        }
        return written;
    }
}
