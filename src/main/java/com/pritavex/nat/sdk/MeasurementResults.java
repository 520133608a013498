package com.pritavex.nat.sdk;

import com.pritavex.qos.sdk.TTQoSSDK;

/**
 * The QoS engine's latest results, taken together when this object is made, for easier access
 * than one getter per value. A value the last test did not measure holds the not-performed code.
 */
public class MeasurementResults {

    public final double downloadThroughput;
    public final double uploadThroughput;
    public final double averageJitter;
    public final double maximumJitter;
    public final double minimumJitter;
    public final double averageLatency;
    public final double minimumLatency;
    public final double maximumLatency;
    public final int packetsSent;
    public final int packetsLost;
    public final double packetLossPercentage;
    public final double packetDiscardPercentage;
    public final int packetsDiscarded;
    public final int packetsOutOfSequence;

    public MeasurementResults() {
        downloadThroughput = TTQoSSDK.getDownloadThroughputMeasurement();
        uploadThroughput = TTQoSSDK.getUploadThroughputMeasurement();
        averageJitter = TTQoSSDK.getAverageJitterResults();
        maximumJitter = TTQoSSDK.getMaximumJitterResults();
        minimumJitter = TTQoSSDK.getMinimumJitterResults();
        averageLatency = TTQoSSDK.getAverageLatency();
        minimumLatency = TTQoSSDK.getMinimumLatency();
        maximumLatency = TTQoSSDK.getMaximumLatency();
        packetsSent = TTQoSSDK.getNumPacketsSent();
        packetsLost = TTQoSSDK.getNumberofPacketsLost();
        packetLossPercentage = TTQoSSDK.getPacketLossPercentage();
        packetDiscardPercentage = TTQoSSDK.getPacketDiscardPercentage();
        packetsDiscarded = TTQoSSDK.getPacketsDiscarded();
        packetsOutOfSequence = TTQoSSDK.getPacketsOutOfSequence();
    }
}
