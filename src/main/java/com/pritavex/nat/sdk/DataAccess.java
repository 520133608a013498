package com.pritavex.nat.sdk;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * Read access to the collected data in the "TNData" database. Rows come in the order they were
 * written; the ranged reads return the rows whose row id lies from "from" to "to", both included.
 * A cursor is the caller's to close.
 */
class DataAccess {

    // Connection data

    static Cursor getConnectionDataAsCursor() {
        return query(DatabaseSchema.TABLE_CONNECTION);
    }

    static Cursor getConnectionDataAsCursor(int from, int to) {
        return query(DatabaseSchema.TABLE_CONNECTION, from, to);
    }

    static int getConnectionDataCount() {
        return count(DatabaseSchema.TABLE_CONNECTION);
    }

    static String[][] getConnectionDataAsStringArray() {
        return asStringArray(DatabaseSchema.TABLE_CONNECTION);
    }

    static String[] getConnectionColumnHeaders() {
        return columnHeaders(DatabaseSchema.TABLE_CONNECTION);
    }

    // Device data

    static Cursor getDeviceDataAsCursor() {
        return query(DatabaseSchema.TABLE_DEVICE);
    }

    static String[][] getDeviceDataAsStringArray() {
        return asStringArray(DatabaseSchema.TABLE_DEVICE);
    }

    static String[] getDeviceColumnHeaders() {
        return columnHeaders(DatabaseSchema.TABLE_DEVICE);
    }

    // QoS data

    static Cursor getQoSDataAsCursor() {
        return query(DatabaseSchema.TABLE_QOS);
    }

    static Cursor getQoSDataAsCursor(int from, int to) {
        return query(DatabaseSchema.TABLE_QOS, from, to);
    }

    static int getQoSDataCount() {
        return count(DatabaseSchema.TABLE_QOS);
    }

    static String[][] getQoSDataAsStringArray() {
        return asStringArray(DatabaseSchema.TABLE_QOS);
    }

    static String[] getQoSColumnHeaders() {
        return columnHeaders(DatabaseSchema.TABLE_QOS);
    }

    // Wi-Fi visibility data

    static Cursor getWifiDataAsCursor() {
        return query(DatabaseSchema.TABLE_WIFI);
    }

    static Cursor getWifiDataAsCursor(int from, int to) {
        return query(DatabaseSchema.TABLE_WIFI, from, to);
    }

    static int getWifiDataCount() {
        return count(DatabaseSchema.TABLE_WIFI);
    }

    static String[][] getWifiVisibilityDataAsStringArray() {
        return asStringArray(DatabaseSchema.TABLE_WIFI);
    }

    static String[] getWifiVisibilityColumnHeaders() {
        return columnHeaders(DatabaseSchema.TABLE_WIFI);
    }

    // Application data usage

    static Cursor getApplicationDataUsageAsCursor() {
        return query(DatabaseSchema.TABLE_APP_DATA_USAGE);
    }

    static Cursor getApplicationDataUsageAsCursor(int from, int to) {
        return query(DatabaseSchema.TABLE_APP_DATA_USAGE, from, to);
    }

    static int getApplicationDataUsageCount() {
        return count(DatabaseSchema.TABLE_APP_DATA_USAGE);
    }

    static String[][] getApplicationDataUsageAsStringArray() {
        return asStringArray(DatabaseSchema.TABLE_APP_DATA_USAGE);
    }

    static String[] getApplicationDataUsageColumnHeaders() {
        return columnHeaders(DatabaseSchema.TABLE_APP_DATA_USAGE);
    }

    /**
     * The row id of the table's latest row, or the not-performed code when it has none.
     */
    static long getLastRowId(String table) {
        Cursor cursor = database().rawQuery("SELECT max(_id) FROM " + table, null);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0)
                    : TNAT_SDK.getDefaultTestNotPerformedCode();
        } finally {
            cursor.close();
        }
    }

    private static SQLiteDatabase database() {
        return DatabaseProvider.getDatabase();
    }

    private static Cursor query(String table) {
        return database().query(table, null, null, null, null, null, "_id ASC");
    }

    private static Cursor query(String table, int from, int to) {
        return database().query(table, null, "_id >= ? AND _id <= ?",
                new String[]{String.valueOf(from), String.valueOf(to)}, null, null, "_id ASC");
    }

    private static int count(String table) {
        return (int) DatabaseUtils.queryNumEntries(database(), table);
    }

    private static String[][] asStringArray(String table) {
        Cursor cursor = query(table);
        try {
            String[][] rows = new String[cursor.getCount()][cursor.getColumnCount()];
            int row = 0;
            while (cursor.moveToNext()) {
                for (int column = 0; column < cursor.getColumnCount(); column++) {
                    rows[row][column] = cursor.getString(column);
                }
                row++;
            }
            return rows;
        } finally {
            cursor.close();
        }
    }

    private static String[] columnHeaders(String table) {
        Cursor cursor = database().query(table, null, null, null, null, null, null, "0");
        try {
            return cursor.getColumnNames();
        } finally {
            cursor.close();
        }
    }
}
