package com.pritavex.nat.sdk;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;

import com.pritavex.utilities.BroadcastKeys;

/**
 * The tables of the "TNData" database and the rows the SDK writes into them. Every table has an
 * "_id" row id, which orders the rows and which the ranged reads of DataAccess select on.
 */
class DatabaseSchema {

    static final String TABLE_CONNECTION = "ConnectionData";
    static final String TABLE_DEVICE = "DeviceData";
    static final String TABLE_QOS = "QoSData";
    static final String TABLE_WIFI = "WifiVisibilityData";
    static final String TABLE_APP_DATA_USAGE = "AppDataUsage";

    private static final String[][] CONNECTION_COLUMNS = {
            {"Timestamp", "INTEGER"}, {"ConnectionType", "INTEGER"}, {"Technology", "INTEGER"},
            {"ServiceProvider", "TEXT"}, {"CellId", "INTEGER"}, {"Lac", "INTEGER"}, {"Mcc", "INTEGER"},
            {"Mnc", "INTEGER"}, {"Pci", "INTEGER"}, {"Bsic", "INTEGER"}, {"MobileChannel", "INTEGER"},
            {"Bssid", "TEXT"}, {"Ssid", "TEXT"}, {"WifiFrequency", "INTEGER"},
            {"AuthenticationTime", "INTEGER"}, {"DhcpResponseTime", "INTEGER"}, {"Timezone", "INTEGER"}};

    private static final String[][] DEVICE_COLUMNS = {
            {"Timestamp", "INTEGER"}, {"DeviceId", "TEXT"}, {"Manufacturer", "TEXT"}, {"Model", "TEXT"},
            {"OsVersion", "TEXT"}, {"ApiLevel", "INTEGER"}, {"SdkVersion", "TEXT"}, {"PackageName", "TEXT"}};

    private static final String[][] QOS_COLUMNS = {
            {"ConnectionId", "INTEGER"}, {"ThroughputOccurred", "INTEGER"}, {"StartTime", "INTEGER"},
            {"EndTime", "INTEGER"}, {"Passed", "INTEGER"}, {"TxBytes", "INTEGER"}, {"RxBytes", "INTEGER"},
            {"TxPackets", "INTEGER"}, {"RxPackets", "INTEGER"}, {"DownloadSize", "INTEGER"},
            {"UploadSize", "INTEGER"}, {"TestTrigger", "INTEGER"}, {"AverageJitter", "REAL"},
            {"MaximumJitter", "REAL"}, {"MinimumJitter", "REAL"}, {"AverageLatency", "REAL"},
            {"MaximumLatency", "REAL"}, {"MinimumLatency", "REAL"}, {"PacketsSent", "INTEGER"},
            {"PacketsLost", "INTEGER"}, {"PacketLossPercent", "REAL"}, {"PacketsOutOfSequence", "INTEGER"},
            {"PacketsDiscarded", "INTEGER"}, {"DiscardPercent", "REAL"}, {"DownloadThroughput", "REAL"},
            {"UploadThroughput", "REAL"}, {"DownloadServer", "TEXT"}, {"UploadServer", "TEXT"},
            {"ServerResponseServer", "TEXT"}, {"LinkSpeed", "INTEGER"}, {"RSSI", "INTEGER"},
            {"RSRP", "INTEGER"}, {"RSRQ", "INTEGER"}, {"RSSNR", "INTEGER"}, {"CQI", "INTEGER"},
            {"TA", "INTEGER"}};

    private static final String[][] WIFI_COLUMNS = {
            {"Timestamp", "INTEGER"}, {"Bssid", "TEXT"}, {"Ssid", "TEXT"}, {"Frequency", "INTEGER"},
            {"Level", "INTEGER"}, {"Capabilities", "TEXT"}, {"Location", "TEXT"}};

    private static final String[][] APP_DATA_USAGE_COLUMNS = {
            {"StartTime", "INTEGER"}, {"EndTime", "INTEGER"}, {"PackageName", "TEXT"}, {"Uid", "INTEGER"},
            {"RxBytes", "INTEGER"}, {"TxBytes", "INTEGER"}};

    static void createTables(SQLiteDatabase db) {
        createTable(db, TABLE_CONNECTION, CONNECTION_COLUMNS);
        createTable(db, TABLE_DEVICE, DEVICE_COLUMNS);
        createTable(db, TABLE_QOS, QOS_COLUMNS);
        createTable(db, TABLE_WIFI, WIFI_COLUMNS);
        createTable(db, TABLE_APP_DATA_USAGE, APP_DATA_USAGE_COLUMNS);
    }

    private static void createTable(SQLiteDatabase db, String table, String[][] columns) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String[] column : columns) {
            sql.append(", ").append(column[0]).append(' ').append(column[1]);
        }
        db.execSQL(sql.append(')').toString());
    }

    /**
     * One visible access point of a scan; timestamp in seconds, location as
     * "[lat,lon,alt,hAcc,vAcc]".
     */
    static ContentValues wifiRow(ScanResult result, long timestampSeconds, String location) {
        ContentValues row = new ContentValues();
        row.put("Timestamp", timestampSeconds);
        row.put("Bssid", result.BSSID);
        row.put("Ssid", result.SSID);
        row.put("Frequency", result.frequency);
        row.put("Level", result.level);
        row.put("Capabilities", result.capabilities);
        row.put("Location", location);
        return row;
    }

    /**
     * A connection change, from the extras of the connectivity broadcast.
     */
    static ContentValues connectionRow(Bundle extras) {
        ContentValues row = new ContentValues();
        row.put("Timestamp", extras.getLong(BroadcastKeys.getConnectivityChangedTime_Extra()));
        row.put("ConnectionType", extras.getInt(BroadcastKeys.getConnectivityChangedType_Extra()));
        row.put("Technology", extras.getInt(BroadcastKeys.getConnectivityChangedTechnology_Extra()));
        row.put("ServiceProvider", extras.getString(BroadcastKeys.getConnectivityChangedServiceProvider_Extra()));
        row.put("CellId", extras.getInt(BroadcastKeys.getConnectivityChangedCellId_Extra()));
        row.put("Lac", extras.getInt(BroadcastKeys.getConnectivityChangedLac_Extra()));
        row.put("Mcc", extras.getInt(BroadcastKeys.getConnectivityChangedMcc_Extra()));
        row.put("Mnc", extras.getInt(BroadcastKeys.getConnectivityChangedMnc_Extra()));
        row.put("Pci", extras.getInt(BroadcastKeys.getConnectivityChangedPci_Extra()));
        row.put("Bsic", extras.getInt(BroadcastKeys.getConnectivityChangedBsic_Extra()));
        row.put("MobileChannel", extras.getInt(BroadcastKeys.getConnectivityChangedMobileChannel_Extra()));
        row.put("Bssid", extras.getString(BroadcastKeys.getConnectivityChangedBssid_Extra()));
        row.put("Ssid", extras.getString(BroadcastKeys.getConnectivityChangedSsid_Extra()));
        row.put("WifiFrequency", extras.getInt(BroadcastKeys.getConnectivityChangedWifiFrequency_Extra()));
        row.put("AuthenticationTime", extras.getLong(BroadcastKeys.getConnectivityChangedAuthenticationTime_Extra()));
        row.put("DhcpResponseTime", extras.getLong(BroadcastKeys.getConnectivityChangedDhcpResponseTime_Extra()));
        row.put("Timezone", extras.getInt(BroadcastKeys.getConnectivityChangedTimezone_Extra()));
        return row;
    }

    static ContentValues deviceRow(long timestampSeconds, String deviceId, String packageName) {
        ContentValues row = new ContentValues();
        row.put("Timestamp", timestampSeconds);
        row.put("DeviceId", deviceId);
        row.put("Manufacturer", Build.MANUFACTURER);
        row.put("Model", Build.MODEL);
        row.put("OsVersion", Build.VERSION.RELEASE);
        row.put("ApiLevel", Build.VERSION.SDK_INT);
        row.put("SdkVersion", TNAT_SDK_SystemConfiguration.getSDKVersion());
        row.put("PackageName", packageName);
        return row;
    }

    static ContentValues appDataUsageRow(long startTime, long endTime, String packageName, int uid, long rxBytes,
                                         long txBytes) {
        ContentValues row = new ContentValues();
        row.put("StartTime", startTime);
        row.put("EndTime", endTime);
        row.put("PackageName", packageName);
        row.put("Uid", uid);
        row.put("RxBytes", rxBytes);
        row.put("TxBytes", txBytes);
        return row;
    }

    static ContentValues qosRow(TestResult result) {
        ContentValues row = new ContentValues();
        row.put("ConnectionId", result.getConnId());
        row.put("ThroughputOccurred", result.isThroughputOccurred());
        row.put("StartTime", result.getStart());
        row.put("EndTime", result.getEnd());
        row.put("Passed", result.isPassFail());
        row.put("TxBytes", result.getTxBytes());
        row.put("RxBytes", result.getRxBytes());
        row.put("TxPackets", result.getTxPackets());
        row.put("RxPackets", result.getRxPackets());
        row.put("DownloadSize", result.getDltpSize());
        row.put("UploadSize", result.getUltpSize());
        row.put("TestTrigger", result.getTrigger());
        row.put("AverageJitter", result.getAvgJitter());
        row.put("MaximumJitter", result.getMaxJitter());
        row.put("MinimumJitter", result.getMinJitter());
        row.put("AverageLatency", result.getAvgLatency());
        row.put("MaximumLatency", result.getMaxLatency());
        row.put("MinimumLatency", result.getMinLatency());
        row.put("PacketsSent", result.getPacketsSent());
        row.put("PacketsLost", result.getPacketsLost());
        row.put("PacketLossPercent", result.getPacketsLostPercent());
        row.put("PacketsOutOfSequence", result.getPacketsOutOfSeq());
        row.put("PacketsDiscarded", result.getPacketsDiscarded());
        row.put("DiscardPercent", result.getDiscardPercent());
        row.put("DownloadThroughput", result.getDlTp());
        row.put("UploadThroughput", result.getUlTp());
        row.put("DownloadServer", result.getDltpServer());
        row.put("UploadServer", result.getUltpServer());
        row.put("ServerResponseServer", result.getSrServer());
        row.put("LinkSpeed", result.getLinkSpeed());
        row.put("RSSI", result.getRssi());
        row.put("RSRP", result.getRsrp());
        row.put("RSRQ", result.getRsrq());
        row.put("RSSNR", result.getRssnr());
        row.put("CQI", result.getCqi());
        row.put("TA", result.getTa());
        return row;
    }
}
