package com.pritavex.utilities.logger;

import android.content.Context;
import android.util.Log;

import com.pritavex.utilities.TUConfiguration;
import com.pritavex.utilities.TUException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The SDK's logger. Each message goes to the Android log and is appended as one line to the SDK's
 * log file in the app's files directory, which clear() deletes. Writing an error line marks the
 * configuration preference telling that the logs hold an error.
 */
public class TULogger {

    private static final String LOG_FILE_NAME = "tnat_sdk.log";
    /**
     * Configuration key for the daily error limit, set from the dynamic server configuration.
     */
    public static final String MAX_DAILY_ERRORS_KEY = "MaxDailyErrors";

    private final Context context;

    public TULogger(Context context) {
        this.context = context;
    }

    /**
     * Returns the configured limit, or the default error code when none is configured or the
     * stored text is not a number.
     */
    public int getMaximumNumberOfDailyErrors(Context cont) {
        String value = TUConfiguration.getValueFromPreferenceKey(cont, MAX_DAILY_ERRORS_KEY);
        if (value == null) {
            return TUException.getDefaultErrorCode();
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return TUException.getDefaultErrorCode();
        }
    }

    public void log(int code, String tag, String msg, Throwable tr) {
        TULog.writeToAndroidLog(code, tag, msg, tr);
        String level = TUBaseLogCode.isError(code) ? "E" : TUBaseLogCode.WARNING.contains(code) ? "W"
                : TUBaseLogCode.INFO.contains(code) ? "I" : "D";
        append(level, tag, msg + (tr != null ? " " + Log.getStackTraceString(tr) : ""));
    }

    public void e(String tag, String msg, String stackTrace) {
        Log.e(tag, msg + " " + stackTrace);
        append("E", tag, msg + " " + stackTrace);
    }

    public void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
        append("E", tag, msg + (tr != null ? " " + Log.getStackTraceString(tr) : ""));
    }

    public void w(String tag, String msg) {
        Log.w(tag, msg);
        append("W", tag, msg);
    }

    public void i(String tag, String msg) {
        Log.i(tag, msg);
        append("I", tag, msg);
    }

    public void d(String tag, String msg) {
        Log.d(tag, msg);
        append("D", tag, msg);
    }

    /**
     * Deletes the log file and clears the error mark.
     */
    public synchronized void clear() {
        if (context == null) {
            return;
        }
        File file = new File(context.getFilesDir(), LOG_FILE_NAME);
        if (file.exists()) {
            file.delete();
        }
        TUConfiguration.setValueFromPreferenceKey(context, TUConfiguration.sharedPreferenceHasErrorInLogs, "false");
    }

    private synchronized void append(String level, String tag, String msg) {
        if (context == null) {
            return;
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(context.getFilesDir(), LOG_FILE_NAME), true);
            writer.write(System.currentTimeMillis() + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.w("TULogger", "Could not write the SDK log file", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (level.equals("E")) {
            TUConfiguration.setValueFromPreferenceKey(context, TUConfiguration.sharedPreferenceHasErrorInLogs, "true");
        }
    }
}
