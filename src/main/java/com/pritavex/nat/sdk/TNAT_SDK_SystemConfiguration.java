package com.pritavex.nat.sdk;

import com.pritavex.utilities.DatabaseStatus;
import com.pritavex.utilities.TUConfiguration;

/**
 * The SDK's identity and the database file-size limits. The limits are kept in the utilities'
 * configuration preferences, where DatabaseStatus reads the hard limit.
 */
class TNAT_SDK_SystemConfiguration {

    private static final int DATABASE_VERSION = 1;
    private static final String SDK_VERSION = "1.0.0";
    private static final int SDK_ID = 1;
    private static final String SOFT_FILE_SIZE_LIMIT_KEY = "DBSoftFileSizeLimit";

    static int getDatabaseVersion() {
        return DATABASE_VERSION;
    }

    /**
     * The database size at which collected data should be exported, by default
     * NatSdkConfig.maxDbFileBytes.
     */
    static long getSoftFileSizeLimitation() {
        long limit = TUConfiguration.getLongForPreferenceKey(SdkState.getContext(), SOFT_FILE_SIZE_LIMIT_KEY);
        return limit > 0 ? limit : NatSdkConfig.maxDbFileBytes;
    }

    static void setSoftFileSizeLimitation(long byteLimit) {
        TUConfiguration.setLongForPreferenceKey(SdkState.getContext(), SOFT_FILE_SIZE_LIMIT_KEY, byteLimit);
    }

    /**
     * The database size at which nothing more is stored (DatabaseStatus.isFull).
     */
    static long getHardFileSizeLimitation() {
        return DatabaseStatus.getHardFileSizeLimit(SdkState.getContext());
    }

    static void setHardFileSizeLimitation(long byteLimit) {
        TUConfiguration.setLongForPreferenceKey(SdkState.getContext(), DatabaseStatus.HARD_FILE_SIZE_LIMIT_KEY, byteLimit);
    }

    static String getSDKVersion() {
        return SDK_VERSION;
    }

    static int getSdkId() {
        return SDK_ID;
    }
}
