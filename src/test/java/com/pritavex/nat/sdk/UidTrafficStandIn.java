package com.pritavex.nat.sdk;

import android.net.TrafficStats;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.HashMap;
import java.util.Map;

/**
 * Test stand-in for the kernel's per-uid traffic counters, which Robolectric's TrafficStats shadow
 * has no setter for: it gives the received and sent bytes a test sets for a uid.
 */
@Implements(TrafficStats.class)
public class UidTrafficStandIn extends ShadowTrafficStats {

    private static final Map<Integer, long[]> bytes = new HashMap<>();

    static void setBytes(int uid, long rxBytes, long txBytes) {
        bytes.put(uid, new long[]{rxBytes, txBytes});
    }

    @Implementation
    protected static long getUidRxBytes(int uid) {
        return bytes.containsKey(uid) ? bytes.get(uid)[0] : TrafficStats.UNSUPPORTED;
    }

    @Implementation
    protected static long getUidTxBytes(int uid) {
        return bytes.containsKey(uid) ? bytes.get(uid)[1] : TrafficStats.UNSUPPORTED;
    }
}
