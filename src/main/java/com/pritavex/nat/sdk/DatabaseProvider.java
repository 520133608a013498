package com.pritavex.nat.sdk;

import android.database.sqlite.SQLiteDatabase;

class DatabaseProvider {

    /**
     * The SDK's "TNData" database, opened for writing.
     */
    static SQLiteDatabase getDatabase() {
        return TNAT_DB_Helper.getInstance(SdkState.getContext()).getWritableDatabase();
    }
}
