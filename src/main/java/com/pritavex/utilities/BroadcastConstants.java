package com.pritavex.utilities;

/**
 * Broadcast names the SDK publishes to host apps. The connectivity names are the ones
 * ConnectivityReceiver sends (BroadcastKeys), so a listener registered with these receives them.
 */
public class BroadcastConstants {

    private static final String DB_FILE_SIZE_LIMIT_EXCEEDED_ACTION = "TNAT: MAXIMUM_DB_FILE_SIZE_LIMIT_EXCEEDED_ACTION";
    private static final String DB_FILE_SIZE_LIMIT_EXCEEDED_EXTRA = "TNAT: MAXIMUM_DB_FILE_SIZE_LIMIT_EXCEEDED_EXTRA";
    private static final String EXPORT_COMPLETE_ACTION = "TNAT: EXPORT_COMPLETE_ACTION";
    private static final String EXPORT_COMPLETE_SUCCESS_EXTRA = "TNAT: EXPORT_COMPLETE_SUCCESS_EXTRA";

    public static String getMaximumDBFileSizeLimitExceeded_Action() {
        return DB_FILE_SIZE_LIMIT_EXCEEDED_ACTION;
    }

    public static String getMaximumDBFileSizeLimitExceeded_Extra() {
        return DB_FILE_SIZE_LIMIT_EXCEEDED_EXTRA;
    }

    public static String getExportCompleteSuccess_Extra() {
        return EXPORT_COMPLETE_SUCCESS_EXTRA;
    }

    public static String getExportComplete_Action() {
        return EXPORT_COMPLETE_ACTION;
    }

    public static String getConnectivityChanged_Action() {
        return BroadcastKeys.getConnectivityChanged_Action();
    }

    public static String getConnectivityChangedType_Extra() {
        return BroadcastKeys.getConnectivityChangedType_Extra();
    }

    public static String getConnectivityChangedTime_Extra() {
        return BroadcastKeys.getConnectivityChangedTime_Extra();
    }
}
