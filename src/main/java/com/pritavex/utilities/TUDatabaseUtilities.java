package com.pritavex.utilities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pritavex.utilities.logger.TUBaseLogCode;
import com.pritavex.utilities.logger.TULog;

public class TUDatabaseUtilities {

    private static final String TAG = "TUDatabaseUtilities";

    /**
     * Counts the database's own tables (Android's and SQLite's bookkeeping tables left out).
     *
     * @return the number of tables; -1 when there are none; -2 when the database is missing,
     * closed or cannot be read
     */
    public static int checkTables(SQLiteDatabase db) {
        if (db == null || !db.isOpen()) {
            return -2;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table'"
                    + " AND name NOT LIKE 'android_%' AND name NOT LIKE 'sqlite_%'", null);
            cursor.moveToFirst();
            int tables = cursor.getInt(0);
            return tables == 0 ? -1 : tables;
        } catch (Exception e) {
            TULog.utilitiesLog(TUBaseLogCode.ERROR.low, TAG, "Could not read the database tables", e);
            return -2;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
