package com.pritavex.utilities;

import android.content.Context;

import java.io.File;

/**
 * Whether a database file has reached the hard file-size limit, after which nothing more is
 * written to it. The limit is kept in the configuration preferences.
 */
public class DatabaseStatus {

    public static final String HARD_FILE_SIZE_LIMIT_KEY = "DBHardFileSizeLimit";
    /**
     * 8 * 1024 * 1024 = 8,388,608 bytes.
     */
    public static final long DEFAULT_HARD_FILE_SIZE_LIMIT = 8L * 1024 * 1024;

    public static long getHardFileSizeLimit(Context context) {
        long limit = TUConfiguration.getLongForPreferenceKey(context, HARD_FILE_SIZE_LIMIT_KEY);
        return limit > 0 ? limit : DEFAULT_HARD_FILE_SIZE_LIMIT;
    }

    public static boolean isFull(Context context, String databaseName) {
        File database = context.getDatabasePath(databaseName);
        return database.exists() && database.length() >= getHardFileSizeLimit(context);
    }
}
