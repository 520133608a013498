package com.pritavex.nat.sdk;

import com.pritavex.qos.sdk.TTQoSTestSize;

/**
 * The QoS test parameters, kept in SdkPreferences like LocationConfiguration's values. Each getter
 * falls back to the default NatSdkConfig took from the QoS engine.
 */
class TNAT_SDK_QOS_Configuration {

    private static final String KEY_PREFIX = "TNAT_SDK_QOS_Configuration.";

    static TTQoSTestSize.TestSize getQoSTestSize() {
        String stored = SdkPreferences.getStringPreference(SdkState.getContext(), KEY_PREFIX + "getQoSTestSize()", null);
        if (stored != null) {
            try {
                return TTQoSTestSize.TestSize.valueOf(stored);
            } catch (IllegalArgumentException e) {
                SdkLogger.w(SdkPreferences.TAG, "Unknown stored test size " + stored + "; the default is used");
            }
        }
        return NatSdkConfig.getDefaultThroughputTestSize();
    }

    static void setQoSTestSize(TTQoSTestSize.TestSize testSize) {
        SdkPreferences.putStringPreference(SdkState.getContext(), KEY_PREFIX + "getQoSTestSize()", testSize.name());
    }

    static int getNumberOfServerResponseTestPackets() {
        return getInt("getNumberOfServerResponseTestPackets()", NatSdkConfig.getMinimumPacketCount());
    }

    static void setNumberOfServerResponseTestPackets(int packets) {
        putInt("getNumberOfServerResponseTestPackets()", packets);
    }

    static int getServerResponseTestPacketSize() {
        return getInt("getServerResponseTestPacketSize()", NatSdkConfig.getMinimumResponsePacketSize());
    }

    static void setServerResponseTestPacketSize(int packetSize) {
        putInt("getServerResponseTestPacketSize()", packetSize);
    }

    static int getServerResponseTestTimeOut() {
        return getInt("getServerResponseTestTimeOut()", NatSdkConfig.getMinimumServerResponseTimeout());
    }

    static void setServerResponseTimeOut(int timeoutInSeconds) {
        putInt("getServerResponseTestTimeOut()", timeoutInSeconds);
    }

    static int getServerResponseTestPacketDelay() {
        return getInt("getServerResponseTestPacketDelay()", NatSdkConfig.getDefaultServerResponsePacketDelay());
    }

    static void setServerResponseTestPacketDelay(int delayInMs) {
        putInt("getServerResponseTestPacketDelay()", delayInMs);
    }

    static int getThroughputTestDownloadTimeOut() {
        return getInt("getThroughputTestDownloadTimeOut()", NatSdkConfig.getMinimumThroughputDownloadTimeout());
    }

    static void setThroughputTestDownloadTimeOut(int timeoutInSeconds) {
        putInt("getThroughputTestDownloadTimeOut()", timeoutInSeconds);
    }

    static int getThroughputTestUploadTimeOut() {
        return getInt("getThroughputTestUploadTimeOut()", NatSdkConfig.getMinimumThroughputUploadTimeout());
    }

    static void setThroughputTestUploadTimeOut(int timeoutInSeconds) {
        putInt("getThroughputTestUploadTimeOut()", timeoutInSeconds);
    }

    private static int getInt(String name, int defaultValue) {
        return SdkPreferences.getIntPreferenceWithDefault(SdkState.getContext(), KEY_PREFIX + name, defaultValue);
    }

    private static void putInt(String name, int value) {
        SdkPreferences.putIntPreference(SdkState.getContext(), KEY_PREFIX + name, value);
    }
}
