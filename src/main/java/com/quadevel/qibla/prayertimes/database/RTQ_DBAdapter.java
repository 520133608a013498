/*
 * Wraps one writable SQLiteDatabase obtained through RTQ_DatabaseHelper and exposes thin insert,
 * update, delete and query calls on it. open() must run first, because it creates the helper and
 * the database that every other instance method uses, and close() releases them through the
 * helper. open() only opens the file and does not call prepareDatabase, so copying the bundled
 * database is a separate step.
 */
package com.quadevel.qibla.prayertimes.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;

public class RTQ_DBAdapter {
    private String TAG = "QCP_DBAdapter";
    private RTQ_DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private Context context;
    private String str_path;


    public RTQ_DBAdapter(Context context) {
        this.context = context;
    }


    /**
     * Cuts the file name off the platform database path to get its directory; for example,
     * /data/data/pkg/databases/ramadantimes.sqlite3 becomes /data/data/pkg/databases, and the
     * helper later appends /ramadantimes.sqlite3 again. If that throws, the parent of the files
     * directory plus /databases is used instead.
     */
    public RTQ_DBAdapter open() throws SQLException {
        try {

            File dbFile = context.getDatabasePath(RTQ_DatabaseHelper.DATABASE_NAME);
            String str_dbFile_path = dbFile.getAbsolutePath();
            Log.e("str_dbFile_path", str_dbFile_path);
            str_path = str_dbFile_path.substring(0, str_dbFile_path.lastIndexOf("/"));
            Log.e("str_path", str_path);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            str_path = context.getFilesDir().getParent() + "/databases";
            Log.e("str_path", str_path);
        }
        dbHelper = new RTQ_DatabaseHelper(context, str_path);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails.
     */
    public long insertTableData(String TABLE_NAME, ContentValues iValues) {
        long count = 0;
        database.beginTransaction();
        count = database.insert(TABLE_NAME, null, iValues);
        database.setTransactionSuccessful();
        database.endTransaction();
        return count;
    }

    public long updateTableData(String TABLE_NAME, ContentValues values, String wherecluse, String[] whereArgs) {
        long count = 0;
        database.beginTransaction();
        count = database.update(TABLE_NAME, values, wherecluse, whereArgs);
        database.setTransactionSuccessful();
        database.endTransaction();
        return count;
    }

    public void deleteTableData(String TABLE_NAME) {
        database.execSQL("BEGIN TRANSACTION;");
        database.delete(TABLE_NAME, null, null);
        database.execSQL("END TRANSACTION;");
    }

    /**
     * True only when at least one row with that language_code was removed.
     */
    public synchronized boolean deleteLanguage(String TABLE_NAME, String LANGUAGE_CODE) {
        return database.delete(TABLE_NAME, "language_code = ?", new String[]{LANGUAGE_CODE}) > 0;
    }

    public synchronized Cursor fetchAllData(String TABLE_NAME, String orderBy) {
        return database.query(TABLE_NAME, null, null, null, null, null,
                orderBy);
    }

    public synchronized Cursor execQuery(String sql, String[] aValue) {
        return database.rawQuery(sql, aValue);
    }

    public synchronized void execSQL(String sql) {
        database.execSQL(sql);
    }

    /**
     * The cursor must sit on a row and contain the named column.
     */
    public static final String getDataFromColumn(Cursor c, String name) {
        int index = c.getColumnIndex(name);
        return c.getString(index);
    }


    /**
     * Returns how many rows matched the where clause; a null clause deletes every row.
     */
    public int delete(String table_name, String whereclause, String[] whereargs) {
        int row = 0;
        row = database.delete(table_name, whereclause, whereargs);
        return row;
    }
}
