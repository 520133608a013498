/*
 * Gates network tests on data usage limits. On a connection that TUConnectionInformation does not
 * report as mobile, both checks return true; on mobile, they return DataUsageManager's verdict.
 */
package com.pritavex.nat.sdk;

import android.content.Context;

import com.pritavex.qos.sdk.TTQoSTestSize;
import com.pritavex.qos.sdk.ThroughputTestSize;
import com.pritavex.utilities.DataUsageManager;
import com.pritavex.utilities.connection.TUConnectionInformation;

public class MobileTestGate {

    static boolean isServerResponseTestAllowed(Context cont, int numberOfServerResponseTestPackets, int serverResponseTestPacketSize) {
        boolean result = true;

        if (TUConnectionInformation.isOnMobile(cont)) {
            // Only the server response packets are checked here; no throughput volume is passed.
            result = DataUsageManager.isServerResponseTestWithinLimit(cont, numberOfServerResponseTestPackets, serverResponseTestPacketSize);
        }

        return result;
    }

    static boolean isQoSTestAllowed(Context cont, TTQoSTestSize.TestSize tSize) {
        boolean result = true;

        if (TUConnectionInformation.isOnMobile(cont)) {
            // Upload and download byte counts come from the ThroughputTestSize for tSize, and the
            // server response packet count and size come from TNAT_SDK_QOS_Configuration, so the
            // limit check covers both parts of a QoS test.
            ThroughputTestSize test = new ThroughputTestSize(tSize);
            long upload = test.getUploadSize();
            long download = test.getDownloadSize();
            int numberOfServerResponseTestPackets = TNAT_SDK_QOS_Configuration.getNumberOfServerResponseTestPackets();
            int serverResponseTestPacketSize = TNAT_SDK_QOS_Configuration.getServerResponseTestPacketSize();
            result = DataUsageManager.isTestWithinLimit(cont, numberOfServerResponseTestPackets, serverResponseTestPacketSize, download, upload);
        }

        return result;
    }
}
