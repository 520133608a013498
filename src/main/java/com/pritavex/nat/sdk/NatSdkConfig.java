/*
 * Holds the SDK's fixed tuning values (intervals, size caps, counts, timeouts, weights, action and
 * extra-key strings) as compile-time constants, next to mutable static fields that other SDK
 * classes read and assign as shared runtime state: run and feature switches, filter lists, pending
 * keys and last-test timestamps. The broadcast action and extra-key strings are private and
 * reached only through their getters. The QoS defaults are taken from TTQoSSDK once, when the
 * class is initialized, so later reads return those captured values unless other code assigns the
 * fields.
 */
package com.pritavex.nat.sdk;

import com.pritavex.qos.sdk.TTQoSSDK;
import com.pritavex.qos.sdk.TTQoSTestSize;

import java.util.ArrayList;

/**
 * Central configuration constants and runtime state for the NAT SDK:
 * test intervals, server endpoints, feature flags, retry settings and runtime state flags.
 */
class NatSdkConfig {

    static final boolean isDebugMode = false;
    static final boolean isTestMode = false;

    /**
     * A retry interval measured in seconds, unlike archiveIntervalMinutes below, which is measured
     * in minutes.
     */
    static final int retryIntervalSeconds = 60;
    static final boolean isAutoRunEnabled = true;
    static final int serverResponseIntervalSeconds = 300;
    static final public boolean allowBackground = true;
    static final boolean isFilterEnabled = true;
    static final boolean isPassiveTestEnabled = false;
    static final boolean isDkPersistEnabled = true;
    /**
     * 24 * 60 = 1440 minutes, which is one day.
     */
    static final int archiveIntervalMinutes = 24 * 60; // 24 hours

    /**
     * 5 * 1024 is an int (5120), and multiplying it by the long 1024 widens the result, giving
     * 5,242,880 bytes as a long.
     */
    static final long maxDbFileBytes = 5 * 1024 * (long) 1024;//5MB
    /**
     * Computed the same way as maxDbFileBytes: 8 * 1024 * 1024 = 8,388,608 bytes.
     */
    static final long maxUploadBytes = 8 * 1024 * (long) 1024;//8MB

    static final int sampleCountWindow = 30;

    public static final int maxPacketCount = 20;
    static final int passiveTestCount = 1;
    static final int throughputTestCount = 1;

    static final boolean isLocationRequired = false;
    static final boolean isBackgroundAllowed = true;

    static final int maxConnectRetries = 5;
    static final int maxAttemptCount = 10;
    /**
     * Private, so code outside this class reads it only through getThroughputThreshold().
     */
    private static final double throughputThreshold = 0.9;

    private static final String QOSTP_ACTION = "TNAT: QoSTP_Action";
    private static final String DSC_PROCESSED_ACTION = "TNAT: DSC_PROCESSED_Action";
    private static final String DSC_NEW_EXTRA = "TNAT: DSC_IS_NEW_EXTRA";
    private static final String INIT_COMPLETE_ACTION = "TNAT: INITIALIZATION_COMPLETE";
    private static final String INIT_SUCCESS_ACTION = "TNAT: INITIALIZATION_SUCCESS";
    private static final String INIT_INCOMING_DSC_ACTION = "TNAT: INITIALIZATION_INCOMING_DSC";
    private static final String NAT_ARCHIVE_COMPLETE_ACTION = "TNAT: NAT_ARCHIVE_COMPLETE_ACTION";

    private static final String UNINIT_COMPLETE_ACTION = "TNAT: UNINITIALIZATION_COMPLETE_ACTION";
    private static final String NAT_UNINIT_KEY_EXTRA = "TNAT: NAT_UNINITIALIZATION_COMPLETE_KEY_EXTRA";
    private static final String UNINIT_REFERRER_EXTRA = "TNAT: UNINITIALIZATION_COMPLETE_REFERRER_EXTRA";
    private static final String UNINIT_IS_DK_EXTRA = "TNAT: UNINITIALIZATION_COMPLETE_IS_DK_EXTRA";

    /**
     * A JSON array with one element whose meta, conditions and config objects are all empty;
     * getEmptyConfigJson() returns it.
     */
    private static final String EMPTY_CONFIG_JSON = "[{\"meta\":{},\"conditions\":{},\"config\":{}}]";


    static final boolean isCollectionEnabled = true;

    /**
     * The two weights are each 0.5, so together they sum to 1.0.
     */
    static final double lowWeight = 0.5;
    static final double highWeight = 0.5;

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 is computed in int arithmetic. It fits below
     * Integer.MAX_VALUE (2,147,483,647) and is then widened to long.
     */
    static final long ONE_DAY_MILLIS = (24 * 60 * 60 * 1000);

    public static final int maxServerPackets = 10;
    /**
     * 15 * 60 = 900 seconds.
     */
    public static final int tokenCheckIntervalSeconds = 15 * 60;

    /**
     * connectTimeoutSeconds is 120 seconds and readTimeoutSeconds is 30 seconds; both are in
     * seconds, not milliseconds.
     */
    static final int connectTimeoutSeconds = 120;
    static final int readTimeoutSeconds = 30;
    static final int initialRetryCount = 0;
    static final SdkSettings.ProviderType defaultProviderType  = SdkSettings.ProviderType.UNKNOWN;
    static final TNAT_SDK.TTNATLocationRequestType locationRequestType = TNAT_SDK.TTNATLocationRequestType.PRIORITY_BALANCED_POWER_ACCURACY;

    /**
     * These three fields are non-final but private, and nothing in this class assigns them, so
     * each keeps its initial value.
     */
    private static String serverHost = "qos-server.example";
    private static String uploadUrl = "https://upload-bucket.example/uploadfile";
    private static String downloadUrl ="https://download-cdn.example/download/testfile";

    /**
     * From here down, the fields are mutable static state shared across the SDK. Other classes
     * assign them directly, and this class gives no ordering or locking around those writes.
     */
    static boolean isRunEnabled = true;
    public static boolean allowNetworkUse = true;
    static boolean isPassiveEnabled = true;
    static boolean isResponseEnabled = true;
    static boolean isThroughputEnabled = true;

    static boolean isLocationFilterEnabled = false;
    static boolean isSdkRunning = false;
    static long lastTestTimeMillis = 0;
    /**
     * This is a boxed Boolean, autoboxed from false, so it starts non-null.
     */
    static Boolean isPendingAction = false;

    /**
     * The filter lists start empty, and each field can be replaced or mutated by other code.
     */
    static ArrayList<String> ssidList = new ArrayList<>();
    static ArrayList<String> mccmncList = new ArrayList<>();
    static ArrayList<String> countryList = new ArrayList<>();
    static ArrayList<Double[]> locationFilterRanges = new ArrayList<>();
    static ArrayList<String> cellIdList = new ArrayList<>();

    /**
     * Timestamps held in seconds. The value 0 means no time has been recorded yet.
     */
    static long lastPassiveTimeSeconds = 0;
    static long lastResponseTimeSeconds = 0;
    static long throughputTimeSeconds = 0;


    // QoS SDK defaults
    static TTQoSTestSize.TestSize defaultThroughputTestSize = TTQoSSDK.getDefaultThroughputTestSize();
    /**
     * Each of these Integer defaults is read from TTQoSSDK during static initialization, in
     * declaration order. The class therefore cannot finish loading until those calls return.
     */
    static Integer minimumPacketCount = TTQoSSDK.getMinimumNumberOfPackets();
    static Integer minimumResponsePacketSize = TTQoSSDK.getMinimumServerResponseTestPacketSize();
    static Integer minimumServerResponseTimeout = TTQoSSDK.getMinimumServerResponseTimeOut();
    static Integer minimumThroughputDownloadTimeout = TTQoSSDK.getMinimumThroughputTestDownloadTimeout();
    static Integer minimumThroughputUploadTimeout = TTQoSSDK.getMinimumThroughputTestUploadTimeout();
    static Integer defaultServerResponsePacketDelay = TTQoSSDK.getDefaultServerResponsePacketDelay();

    /**
     * Unlike maxConnectRetries and maxAttemptCount, this limit is not final and can be reassigned
     * at runtime.
     */
    static int maxPrecheckRetries = 10;

    static boolean isInitialized = false;

    static ArrayList<String> pendingDkList = new ArrayList<>();

    static double getThroughputThreshold() {
        return throughputThreshold;
    }
    static String getInitSuccessAction() {
        return INIT_SUCCESS_ACTION;
    }
    static String getInitIncomingDscAction() {
        return INIT_INCOMING_DSC_ACTION;
    }
    static String getInitCompleteAction() {
        return INIT_COMPLETE_ACTION;
    }
    static String getQosTpAction() {
        return QOSTP_ACTION;
    }

    static String getDscProcessedAction() {
        return DSC_PROCESSED_ACTION;
    }
    static String getDscNewExtra() {
        return DSC_NEW_EXTRA;
    }

    /** Returns the action string for NAT uninitialization complete broadcast. */
    static public String getUninitCompleteAction() {
        return UNINIT_COMPLETE_ACTION;
    }

    /** Returns the intent extra key for NAT SDK uninitialization broadcast. */
    static public String getNatUninitKeyExtra() {
        return NAT_UNINIT_KEY_EXTRA;
    }

    /** Returns the uninit referrer key extra key. */
    static public String getUninitReferrerExtra() {
        return UNINIT_REFERRER_EXTRA;
    }

    /** Returns the uninit is-DK extra key. */
    static public String getUninitIsDkExtra() {
        return UNINIT_IS_DK_EXTRA;
    }

    /** Returns the action string indicating NAT archive operation is complete. */
    static public String getNatArchiveCompleteAction() {
        return NAT_ARCHIVE_COMPLETE_ACTION;
    }

    /** Returns an empty config JSON array placeholder. */
    static public String getEmptyConfigJson() {
        return EMPTY_CONFIG_JSON;
    }
    /**
     * The three endpoints are private and nothing in this class reassigns them, so these getters
     * return the initial values, except that the upload URL is the system property pritavex.upload.url when set.
     */
    static String getServerHost(){
        return serverHost;
    }

    /**
     * System.getProperty is evaluated on every call, so setting the property after this class has
     * loaded still takes effect. When the property is absent, the method falls back to the private
     * uploadUrl.
     */
    static String getUploadUrl() {return System.getProperty("pritavex.upload.url", uploadUrl);}
    static String getDownloadUrl() {return downloadUrl;}


    public static long getThroughputTimeSeconds() {
        return throughputTimeSeconds;
    }


    /**
     * The getters below return the current field values. Because the fields are non-final, a
     * getter may return something other than the TTQoSSDK default if other code has reassigned the
     * field.
     */
    public static TTQoSTestSize.TestSize getDefaultThroughputTestSize() {
        return defaultThroughputTestSize;
    }

    public static Integer getMinimumPacketCount() {
        return minimumPacketCount;
    }

    public static Integer getMinimumResponsePacketSize() {
        return minimumResponsePacketSize;
    }

    public static Integer getMinimumServerResponseTimeout() {
        return minimumServerResponseTimeout;
    }

    public static Integer getMinimumThroughputDownloadTimeout() {
        return minimumThroughputDownloadTimeout;
    }

    public static Integer getMinimumThroughputUploadTimeout() {
        return minimumThroughputUploadTimeout;
    }

    public static Integer getDefaultServerResponsePacketDelay() {
        return defaultServerResponsePacketDelay;
    }
}
