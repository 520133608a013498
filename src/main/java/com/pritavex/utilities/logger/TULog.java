package com.pritavex.utilities.logger;

import android.content.Context;
import android.util.Log;

import com.pritavex.utilities.TUConfiguration;
import com.pritavex.utilities.TUUtilityFunctions;

/**
 * Logging for the utilities code, which has no logger of its own. Every message goes to the
 * Android log. An error-level message is also dropped into the error bucket, which the SDK's
 * logger empties and counts toward its daily error limit. A logged throwable that is a database
 * error is handed to the installed database error handler.
 */
public class TULog {

    public interface TUDBErrorHandler {
        void handleDBError(TUUtilityFunctions.DBError dbError);
    }

    private static TUDBErrorHandler dbErrorHandler = null;

    /**
     * The context of the SDK logger's last look at the bucket (the configuration preference
     * sharedPreferencesErrorBucket), with which utilitiesLog, given none, fills it.
     */
    private static volatile Context bucketContext = null;

    public static void setDbErrorHandler(TUDBErrorHandler handler) {
        dbErrorHandler = handler;
    }

    public static void utilitiesLog(int code, String tag, String msg, Throwable tr) {
        writeToAndroidLog(code, tag, msg, tr);

        if (TUBaseLogCode.isError(code)) {
            TUConfiguration.setValueFromPreferenceKey(bucketContext, TUConfiguration.sharedPreferencesErrorBucket, "true");
        }

        if (tr != null && dbErrorHandler != null) {
            TUUtilityFunctions.DBError dbError = TUUtilityFunctions.getDBError(tr);
            if (dbError != TUUtilityFunctions.DBError.NOT_DB_ERROR) {
                dbErrorHandler.handleDBError(dbError);
            }
        }
    }

    public static boolean hasErrorInBucket(Context context) {
        bucketContext = context;
        return "true".equals(TUConfiguration.getValueFromPreferenceKey(context, TUConfiguration.sharedPreferencesErrorBucket));
    }

    public static void emptyErrorBucket(Context context) {
        bucketContext = context;
        TUConfiguration.setValueFromPreferenceKey(context, TUConfiguration.sharedPreferencesErrorBucket, "false");
    }

    static void writeToAndroidLog(int code, String tag, String msg, Throwable tr) {
        if (TUBaseLogCode.isError(code)) {
            Log.e(tag, String.valueOf(msg), tr);
        } else if (TUBaseLogCode.WARNING.contains(code)) {
            Log.w(tag, String.valueOf(msg), tr);
        } else if (TUBaseLogCode.INFO.contains(code)) {
            Log.i(tag, String.valueOf(msg), tr);
        } else {
            Log.d(tag, String.valueOf(msg), tr);
        }
    }
}
