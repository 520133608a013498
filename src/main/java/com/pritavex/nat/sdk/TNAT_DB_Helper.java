package com.pritavex.nat.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pritavex.utilities.TUDatabaseUtilities;

/**
 * Process-wide singleton holding the "TNData" database.
 */
class TNAT_DB_Helper extends SQLiteOpenHelper {
    static final String TAG = "TNAT_DB_Helper";
    private static TNAT_DB_Helper instance;

    /**
     * instanceLock guards creation of the singleton, and writeLock serialises every insertRow
     * call.
     */
    static Object instanceLock = new Object();
    static Object writeLock = new Object();


    private TNAT_DB_Helper(Context context) {
        // Raising the version from TNAT_SDK_SystemConfiguration triggers onUpgrade when the
        // database is next opened.
        super(context, "TNData", null, TNAT_SDK_SystemConfiguration.getDatabaseVersion());
    }

    public static TNAT_DB_Helper getInstance(Context ctx) {
        synchronized (instanceLock) {
            // Use the application context so that an Activity context is not leaked.
            if (instance == null) {
                instance = new TNAT_DB_Helper(ctx.getApplicationContext());
            }
            return instance;
        }
    }

    /**
     * Takes writeLock, then instanceLock. If no instance exists, the null dereference is caught and the
     * method returns false. After a successful close, the next getInstance builds a new helper.
     */
    protected static boolean closeDatabase() {
        synchronized (writeLock) {
        synchronized (instanceLock) {

        try {
            (instance).close();
            instance = null;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        }
        }
    }

    /**
     * Inserts a row into the given table.
     * @return the row id, -1 on failure, or 0 if an SQLException occurred
     */
    static long insertRow(ContentValues initialValues, String DBTable, String operation) {
        synchronized (writeLock) {
            long passOrFail = 0;

            int isEmpty;
            SQLiteDatabase db;
    
            try {
                db = DatabaseProvider.getDatabase();
                // A checkTables result of -1 or -2 is treated as unusable tables, and the insert
                // is skipped with -1.
                isEmpty = TUDatabaseUtilities.checkTables(db);
    
                if(isEmpty == -2 || isEmpty == -1){
                    passOrFail = -1;
                    String error = "Error during obtaining DB tables! isEmpty = " + isEmpty;
                    SdkLogger.w(operation, error);
                }else{
                    passOrFail = db.insertOrThrow(DBTable, null, initialValues);
    
                    if (passOrFail == -1){
                        String error = "Error inserting row in DB table - (db.insertOrThrow)";
                        SdkLogger.w(operation, error);
                    }
                }
    
            } catch (SQLException e) {
                String error = "Exception during inserting row in DB table " + operation;
                SdkLogger.logErrorThrowable(operation, error, e);
            }
    
            return passOrFail;
        }

    }

    // Called when no database exists on disk and a new one needs to be created.
    @Override
    public void onCreate(SQLiteDatabase db) {
        // This is the only place tables are created. onUpgrade and onDowngrade only log, so a
        // version change leaves the existing tables and data as they are.
        DatabaseSchema.createTables(db);
    }

    // Called when the database on disk has an older version than the current one.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        SdkLogger.i(TAG, "SQLITE DB upgraded");
    }

    // Called when the database has been opened.
    @Override
    public void onOpen(SQLiteDatabase db) {
        SdkLogger.i(TAG, "SQLITE DB opened");
    }

    // Called when the database on disk has a newer version than the current one.
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        SdkLogger.i(TAG, "SQLITE DB downgraded");
    }
}
