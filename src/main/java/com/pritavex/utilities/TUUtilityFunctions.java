package com.pritavex.utilities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.os.AsyncTask;
import android.os.Process;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Small helpers shared by the SDK and the utilities code.
 */
public class TUUtilityFunctions {

    /**
     * Android's "unavailable" value for cell identities and signal readings, and the largest
     * 28-bit LTE cell identity, which the platform also reports when the value is unknown.
     */
    private static final int SIGNAL_MAX_VALUE = 268435455;

    /**
     * Kinds of database failure, found from the exception that reported them.
     */
    public enum DBError {
        NOT_DB_ERROR,
        DB_FULL,
        DB_CORRUPT,
        DB_LOCKED,
        DB_READ_ONLY,
        DB_CANT_OPEN,
        DB_DISK_IO,
        DB_OTHER
    }

    /**
     * Maps the platform's "unavailable" values to the default error code; any other value is
     * returned unchanged.
     */
    public static int normalizeIfError(int value) {
        if (value == Integer.MAX_VALUE || value == SIGNAL_MAX_VALUE) {
            return TUException.getDefaultErrorCode();
        }
        return value;
    }

    /**
     * True when this process holds the permission. Any failure of the check counts as not held.
     */
    public static boolean advancedCheckforPermission(Context context, String permission) {
        try {
            return context.checkPermission(permission, Process.myPid(), Process.myUid())
                    == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when either the fine or the coarse location permission is held.
     */
    public static boolean checkLocationPermissionAvailability(Context context) {
        return advancedCheckforPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || advancedCheckforPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Milliseconds to whole seconds, rounded to the nearest second.
     */
    public static long getCurrentTimeSecondsRounded(long timeInMillis) {
        return Math.round(timeInMillis / 1000.0);
    }

    /**
     * Runs the task on the shared thread pool, so several tasks run side by side instead of one
     * after another on the serial executor.
     */
    @SafeVarargs
    public static <P> void executeConcurrentAsync(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Walks the throwable and its causes and names the first SQLite failure found.
     */
    public static DBError getDBError(Throwable tr) {
        Throwable current = tr;
        while (current != null) {
            if (current instanceof SQLiteFullException) {
                return DBError.DB_FULL;
            } else if (current instanceof SQLiteDatabaseCorruptException) {
                return DBError.DB_CORRUPT;
            } else if (current instanceof SQLiteDatabaseLockedException) {
                return DBError.DB_LOCKED;
            } else if (current instanceof SQLiteReadOnlyDatabaseException) {
                return DBError.DB_READ_ONLY;
            } else if (current instanceof SQLiteCantOpenDatabaseException) {
                return DBError.DB_CANT_OPEN;
            } else if (current instanceof SQLiteDiskIOException) {
                return DBError.DB_DISK_IO;
            } else if (current instanceof SQLiteException) {
                return DBError.DB_OTHER;
            }
            current = current.getCause() == current ? null : current.getCause();
        }
        return DBError.NOT_DB_ERROR;
    }

    /**
     * Sends json to url by POST and returns the open connection, from which the caller reads the
     * answer; the caller disconnects it.
     */
    public static HttpURLConnection postJson(String url, String json, int connectTimeoutMs, int readTimeoutMs)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(connectTimeoutMs);
        connection.setReadTimeout(readTimeoutMs);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try {
            OutputStream out = connection.getOutputStream();
            try {
                out.write(json.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            connection.disconnect();
            throw e;
        }
        return connection;
    }
}
