// Stand-in for the maker's QoS test engine (com.pritavex.qos.sdk), which is not served: the bytes
// a throughput test of each size downloads and uploads. The MASSIVE sizes carry their megabytes in
// their names (download, upload); the other figures are this stand-in's own.
package com.pritavex.qos.sdk;

public class ThroughputTestSize {

    private static final long MB = 1024L * 1024L;

    private final long downloadSize;
    private final long uploadSize;

    public ThroughputTestSize(TTQoSTestSize.TestSize size) {
        switch (size) {
            case MICRO_TEST:
                downloadSize = MB / 4;
                uploadSize = MB / 8;
                break;
            case SMALL_TEST:
                downloadSize = MB;
                uploadSize = MB / 2;
                break;
            case MEDIUM_TEST:
                downloadSize = 2 * MB;
                uploadSize = MB;
                break;
            case MEDIUM_LARGE_TEST:
                downloadSize = 5 * MB;
                uploadSize = 2 * MB;
                break;
            case LARGE_TEST:
                downloadSize = 10 * MB;
                uploadSize = 5 * MB;
                break;
            case MASSIVE_TEST2010:
                downloadSize = 20 * MB;
                uploadSize = 10 * MB;
                break;
            case MASSIVE_TEST3015:
                downloadSize = 30 * MB;
                uploadSize = 15 * MB;
                break;
            case MASSIVE_TEST5025:
                downloadSize = 50 * MB;
                uploadSize = 25 * MB;
                break;
            case HUGE_TEST:
            case CONTINUOUS_TEST:
            default:
                downloadSize = 15 * MB;
                uploadSize = 7 * MB;
                break;
        }
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public long getUploadSize() {
        return uploadSize;
    }
}
