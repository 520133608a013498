// Stand-in for the maker's QoS test engine (com.pritavex.qos.sdk), which is not served: the
// throughput test sizes that the SDK's settings name.
package com.pritavex.qos.sdk;

public class TTQoSTestSize {

    public enum TestSize {
        MICRO_TEST,
        SMALL_TEST,
        MEDIUM_TEST,
        MEDIUM_LARGE_TEST,
        LARGE_TEST,
        HUGE_TEST,
        CONTINUOUS_TEST,
        MASSIVE_TEST2010,
        MASSIVE_TEST3015,
        MASSIVE_TEST5025
    }
}
