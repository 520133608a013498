/*
 * Wraps a TULogger and enforces a daily error budget. Each counted error raises a count persisted
 * in SdkPreferences, and once the count reaches the daily maximum the kill switch is set, the SDK
 * is stopped and SdkActions is notified. When a full period has passed since the stored start
 * time, the count, kill switch and TULog error bucket are reset. Nothing is logged until SdkState
 * reports initialized, and a pending error in TULog's bucket is counted as an extra error.
 */
package com.pritavex.nat.sdk;

import com.pritavex.utilities.TUException;
import com.pritavex.utilities.TUUtilityFunctions;
import com.pritavex.utilities.logger.TUBaseLogCode;
import com.pritavex.utilities.logger.TULog;
import com.pritavex.utilities.logger.TULogger;

public class SdkLogger {

    private static final int ERROR_PERIOD_DAYS = 1;
    private static final int DEFAULT_MAX_DAILY_ERRORS = 3;
    /**
     * Equals 86,400,000 ms; the int product fits and is widened to long when multiplied in
     * isErrorPeriodExpired.
     */
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    private static TULogger logger;

    /**
     * The recursive call returns only once the logger field is non-null, so
     * SdkActions.initializeLogger must end up calling setLogger.
     */
    private static TULogger getLogger() {
        if (logger != null) {
            return logger;
        }
        // The actions class is expected to install the logger via setLogger()
        SdkActions.initializeLogger();
        return getLogger();
    }

    static void setLogger(TULogger logger) {
        SdkLogger.logger = logger;
    }

    protected static void installDbErrorHandler() {
        TULog.setDbErrorHandler(new TULog.TUDBErrorHandler() {
            @Override
            public void handleDBError(TUUtilityFunctions.DBError dbError) {
                SdkActions.handleDbError(dbError);
            }
        });
    }

    static int getErrorPeriodDays() {
        return ERROR_PERIOD_DAYS;
    }

    static int getMaxDailyErrors() {
        int errors = getLogger().getMaximumNumberOfDailyErrors(SdkState.getContext());
        // Integer.MIN_VALUE and the TUException default error code are treated as no configured
        // limit, giving DEFAULT_MAX_DAILY_ERRORS (3).
        if (errors == Integer.MIN_VALUE || errors == TUException.getDefaultErrorCode()) {
            errors = DEFAULT_MAX_DAILY_ERRORS;
        }

        return errors;
    }

    private static boolean shutdownIfErrorLimitReached() {
        long currentTime = System.currentTimeMillis();
        boolean shutdown = false;
        // The period is checked before counting, so the first error after a period has ended is
        // counted as 1 in the fresh period.
        resetErrorCountIfExpired(currentTime);

        int numErrors = incrementDailyErrorCount();

        // Example with a limit of 3: a stored count of 2 becomes 3, and since 3 >= 3 the SDK shuts
        // down. Every further error in the same period takes this branch again.
        if (numErrors >= getMaxDailyErrors()) {
            try {
                SdkPreferences.setKillSwitchActivated(SdkState.getContext(), true);
                TNAT_SDK.stop();

                SdkActions.onErrorLimitReached();
            } catch (TUException e) {
                e.printStackTrace();
            }
            shutdown = true;
        }

        return shutdown;
    }

    static boolean resetErrorCountIfExpired(long currentTime) {
        boolean expired = isErrorPeriodExpired(currentTime);
        if (expired) {
            // The new period starts at the current time, not at the end of the previous one, and
            // the kill switch is cleared along with the count.
            setErrorPeriodStart(currentTime);
            resetErrorCount();
            SdkPreferences.setKillSwitchActivated(SdkState.getContext(), false);
            TULog.emptyErrorBucket(SdkState.getContext());
        }

        return expired;
    }

    static int incrementDailyErrorCount() {
        int count = SdkPreferences.getErrorCountInPeriod(SdkState.getContext());
        ++count;

        return SdkPreferences.setErrorCountInPeriod(SdkState.getContext(), count);
    }

    static int resetErrorCount() {
        return SdkPreferences.setErrorCountInPeriod(SdkState.getContext(), 0);
    }

    static void setErrorPeriodStart(long currentTime) {
        SdkPreferences.setErrorPeriodStartTime(SdkState.getContext(), currentTime);
    }

    static boolean isErrorPeriodExpired(long currentTime) {
        long dayStart = SdkPreferences.getErrorPeriodStartTime(SdkState.getContext());
        // Example: with a start of 1,000 ms and one day, the period is expired at 86,401,000 ms or
        // later.
        long errorPeriodInMs = getErrorPeriodDays() * ONE_DAY_MILLIS;

        return currentTime >= (dayStart + errorPeriodInMs);
    }

    protected static boolean logCoded(int code, String tag, String msg, Throwable tr) {
        boolean errorFail = false;

        if (SdkState.isInitialized()) {
            if (SdkState.isRunning()) {
                // An error code is counted before it is logged. A pending error in TULog's bucket
                // is emptied and counted as a second error, and that second result replaces the
                // first.
                if (TUBaseLogCode.isError(code)) {
                    errorFail = shutdownIfErrorLimitReached();

                    if (TULog.hasErrorInBucket(SdkState.getContext())) {
                        TULog.emptyErrorBucket(SdkState.getContext());
                        errorFail = shutdownIfErrorLimitReached();
                    }
                }

                if (!errorFail) {
                    String returnTag = tag;
                    if (TUBaseLogCode.isError(code)) {
                        int errorCount = SdkPreferences.getErrorCountInPeriod(SdkState.getContext());
                        // Error tags carry the period count; for example, tag "Net" with count 2
                        // becomes "Net: 2".
                        returnTag = tag + ": " + errorCount;
                    }

                    getLogger().log(code, returnTag, msg, tr);
                }

                // Database errors are handed to SdkActions even when a shutdown suppressed the
                // message.
                if (tr != null) {
                    TUUtilityFunctions.DBError dbError = TUUtilityFunctions.getDBError(tr);
                    if (dbError != TUUtilityFunctions.DBError.NOT_DB_ERROR) {
                        SdkActions.handleDbError(dbError);
                    }
                }
            }
        }

        return errorFail;
    }

    /**
     * Follows the same error path as logCoded without the running check, and always logs at error
     * level.
     */
    protected static boolean logErrorStackTrace(String tag, String msg, String stackTrace) {
        boolean errorFail = false;

        if (SdkState.isInitialized()) {
            errorFail = shutdownIfErrorLimitReached();

            if (TULog.hasErrorInBucket(SdkState.getContext())) {
                TULog.emptyErrorBucket(SdkState.getContext());
                errorFail = shutdownIfErrorLimitReached();
            }

            if (!errorFail) {
                int errorCount = SdkPreferences.getErrorCountInPeriod(SdkState.getContext());
                getLogger().e(tag + ": " + errorCount, msg, stackTrace);
            }
        }

        return errorFail;
    }

    protected static boolean logErrorThrowable(String tag, String msg, Throwable tr) {
        boolean errorFail = false;

        if (SdkState.isInitialized()) {
            errorFail = shutdownIfErrorLimitReached();

            if (TULog.hasErrorInBucket(SdkState.getContext())) {
                TULog.emptyErrorBucket(SdkState.getContext());
                errorFail = shutdownIfErrorLimitReached();
            }

            if (!errorFail) {
                int errorCount = SdkPreferences.getErrorCountInPeriod(SdkState.getContext());
                getLogger().e(tag + ": " + errorCount, msg, tr);
            }

            if (tr != null) {
                TUUtilityFunctions.DBError dbError = TUUtilityFunctions.getDBError(tr);
                if (dbError != TUUtilityFunctions.DBError.NOT_DB_ERROR) {
                    SdkActions.handleDbError(dbError);
                }
            }
        }


        return errorFail;
    }

    /**
     * Here the message is logged first and the bucket is checked afterwards. The shutdown result
     * is ignored, so the message is written even if this call reaches the limit.
     */
    static void w(String tag, String msg) {

        if (SdkState.isInitialized()) {
            getLogger().w(tag, msg);

            if (TULog.hasErrorInBucket(SdkState.getContext())) {
                TULog.emptyErrorBucket(SdkState.getContext());
                shutdownIfErrorLimitReached();
            }
        }
    }

    protected static void i(String tag, String msg) {

        if (SdkState.isInitialized()) {
            getLogger().i(tag, msg);

            if (TULog.hasErrorInBucket(SdkState.getContext())) {
                TULog.emptyErrorBucket(SdkState.getContext());
                shutdownIfErrorLimitReached();
            }
        }
    }

    /**
     * As in w, a pending bucket error counts against the daily limit even though the message
     * itself is debug level.
     */
    protected static void d(String tag, String msg) {

        if (SdkState.isInitialized()) {
            getLogger().d(tag, msg);

            if (TULog.hasErrorInBucket(SdkState.getContext())) {
                TULog.emptyErrorBucket(SdkState.getContext());
                shutdownIfErrorLimitReached();
            }
        }
    }
}
