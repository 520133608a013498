// Stand-in for the maker's QoS test engine (com.pritavex.qos.sdk), which is not served. It keeps
// the values a test is configured with and the engine's ranges, but performs no network test:
// every test is reported as not performed, with the SDK's not-performed code in each result.
package com.pritavex.qos.sdk;

import android.content.Context;

import com.pritavex.utilities.TUException;

public class TTQoSSDK {

    // Ranges (packets; bytes; seconds; milliseconds)
    private static final int MIN_PACKETS = 1;
    private static final int MAX_PACKETS = 100;
    private static final int MIN_PACKET_SIZE = 16;
    private static final int MAX_PACKET_SIZE = 1500;
    private static final int MIN_SERVER_RESPONSE_TIMEOUT = 1;
    private static final int MIN_DOWNLOAD_TIMEOUT = 5;
    private static final int MIN_UPLOAD_TIMEOUT = 5;
    private static final int DEFAULT_PACKET_DELAY = 100;
    private static final int MIN_PACKET_DELAY = 0;
    private static final int MAX_PACKET_DELAY = 1000;

    // The configuration of the latest test request
    private static String serverHost;
    private static String downloadUrl;
    private static String uploadUrl;
    private static TTQoSTestSize.TestSize testSize = TTQoSTestSize.TestSize.MEDIUM_TEST;
    private static int numberOfPackets;
    private static int packetSize;
    private static int packetDelay;
    private static int serverResponseTimeout;
    private static int downloadTimeout;
    private static int uploadTimeout;
    private static boolean throughputRequested;

    /**
     * Keeps the configuration and reports the test as not performed (false).
     */
    public static boolean startTest(Context context, String host, String download, String upload,
                                    TTQoSTestSize.TestSize size, int packets, int sizeOfPacket, int delayMs,
                                    int responseTimeout, int dlTimeout, int ulTimeout, boolean withThroughput) {
        serverHost = host;
        downloadUrl = download;
        uploadUrl = upload;
        testSize = size;
        numberOfPackets = packets;
        packetSize = sizeOfPacket;
        packetDelay = delayMs;
        serverResponseTimeout = responseTimeout;
        downloadTimeout = dlTimeout;
        uploadTimeout = ulTimeout;
        throughputRequested = withThroughput;
        return false;
    }

    public static TTQoSTestSize.TestSize getDefaultThroughputTestSize() {
        return TTQoSTestSize.TestSize.MEDIUM_TEST;
    }

    public static int getMinimumNumberOfPackets() {
        return MIN_PACKETS;
    }

    public static int getMaximumNumberOfPackets() {
        return MAX_PACKETS;
    }

    public static int getMinimumServerResponseTestPacketSize() {
        return MIN_PACKET_SIZE;
    }

    public static int getMaximumServerResponseTestPacketSize() {
        return MAX_PACKET_SIZE;
    }

    public static int getMinimumServerResponseTimeOut() {
        return MIN_SERVER_RESPONSE_TIMEOUT;
    }

    public static int getMinimumThroughputTestDownloadTimeout() {
        return MIN_DOWNLOAD_TIMEOUT;
    }

    public static int getMinimumThroughputTestUploadTimeout() {
        return MIN_UPLOAD_TIMEOUT;
    }

    public static int getDefaultServerResponsePacketDelay() {
        return DEFAULT_PACKET_DELAY;
    }

    public static int getMinimumServerResponsePacketDelay() {
        return MIN_PACKET_DELAY;
    }

    public static int getMaximumServerResponsePacketDelay() {
        return MAX_PACKET_DELAY;
    }

    public static int getDefaultErrorCode() {
        return TUException.getDefaultErrorCode();
    }

    public static int getDefaultTestNotPerformedCode() {
        return TUException.getDefaultTestNotPerformedCode();
    }

    public static String getQoSTestExtraPassed() {
        return "TTQoS: TEST_PASSED_EXTRA";
    }

    public static String getQosTestExtraHasThroughput() {
        return "TTQoS: TEST_HAS_THROUGHPUT_EXTRA";
    }

    public static String getQoSTestExtraStartTime() {
        return "TTQoS: TEST_START_TIME_EXTRA";
    }

    public static String getQosTestExtraEndTime() {
        return "TTQoS: TEST_END_TIME_EXTRA";
    }

    public static String getQosTestStartedAction() {
        return "TTQoS: TEST_STARTED_ACTION";
    }

    public static String getQoSTestStartedExtraHasTp() {
        return "TTQoS: TEST_STARTED_HAS_THROUGHPUT_EXTRA";
    }

    public static double getDownloadThroughputMeasurement() {
        return getDefaultTestNotPerformedCode();
    }

    public static double getUploadThroughputMeasurement() {
        return getDefaultTestNotPerformedCode();
    }

    public static double getAverageJitterResults() {
        return getDefaultTestNotPerformedCode();
    }

    public static double getMaximumJitterResults() {
        return getDefaultTestNotPerformedCode();
    }

    public static double getMinimumJitterResults() {
        return getDefaultTestNotPerformedCode();
    }

    public static double getAverageLatency() {
        return getDefaultTestNotPerformedCode();
    }

    public static double getMinimumLatency() {
        return getDefaultTestNotPerformedCode();
    }

    public static double getMaximumLatency() {
        return getDefaultTestNotPerformedCode();
    }

    public static int getNumPacketsSent() {
        return getDefaultTestNotPerformedCode();
    }

    public static int getNumberofPacketsLost() {
        return getDefaultTestNotPerformedCode();
    }

    public static double getPacketLossPercentage() {
        return getDefaultTestNotPerformedCode();
    }

    public static double getPacketDiscardPercentage() {
        return getDefaultTestNotPerformedCode();
    }

    public static int getPacketsDiscarded() {
        return getDefaultTestNotPerformedCode();
    }

    public static int getPacketsOutOfSequence() {
        return getDefaultTestNotPerformedCode();
    }

    /**
     * No test is ever performed, so there is no last test time: 0 means never.
     */
    public static long getLastServerResponseTestTimeInSeconds(Context context) {
        return 0;
    }

    public static long getLastThroughputTestTimeInSeconds(Context context) {
        return 0;
    }
}
