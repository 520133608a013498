/*
 * Stores location tuning values as integer preferences through SdkPreferences, using the context
 * held by SdkState, and each getter returns a fixed default when nothing has been stored. A setter
 * and its getter share one key string, so the key text, not the method name, ties a pair together.
 * The request type is kept as an enum ordinal, and the two minimums at the end are constants that
 * are never stored.
 */
package com.pritavex.nat.sdk;

class LocationConfiguration {

    static void setLocationUpdateDistance(int distanceInMeters) {
        // Same key as getLocationUpdateDistance; changing the string in only one of the two leaves
        // stored values unreadable by the other.
        String key = "TNAT_SDK_LocationConfiguration.getLocationUpdateDistance()";
        SdkPreferences.putIntPreference(SdkState.getContext(), key, distanceInMeters);
    }

    static int getLocationUpdateDistance() {
        String key = "TNAT_SDK_LocationConfiguration.getLocationUpdateDistance()";
        // Falls back to 30 when no distance has been stored.
        return SdkPreferences.getIntPreferenceWithDefault(SdkState.getContext(), key, 30);
    }

    protected static void setLocationUpdateTime(int timeInSeconds) {
        // The key names the active update time, so this setter is the writer for
        // getLocationActiveUpdateTime.
        String key = "TNAT_SDK_LocationConfiguration.getLocationActiveUpdateTime()";
        SdkPreferences.putIntPreference(SdkState.getContext(), key, timeInSeconds);
    }

    protected static int getLocationActiveUpdateTime() {
        String key = "TNAT_SDK_LocationConfiguration.getLocationActiveUpdateTime()";
        // The default of 20 applies until setLocationUpdateTime has run.
        return SdkPreferences.getIntPreferenceWithDefault(SdkState.getContext(), key, 20);
    }

    protected static void setLocationPassiveUpdateTime(int timeInSeconds) {
        String key = "TNAT_SDK_LocationConfiguration.getLocationPassiveUpdateTime";
        SdkPreferences.putIntPreference(SdkState.getContext(), key, timeInSeconds);
    }

    protected static int getLocationPassiveUpdateTime() {
        String key = "TNAT_SDK_LocationConfiguration.getLocationPassiveUpdateTime";
        return SdkPreferences.getIntPreferenceWithDefault(SdkState.getContext(), key, 10);
    }

    protected static void setLocationRequestTimeout(int timeInSeconds) {
        String key = "l3";
        SdkPreferences.putIntPreference(SdkState.getContext(), key, timeInSeconds);
    }

    protected static int getLocationRequestTimeout() {
        String key = "l3";
        // Shares the key "l3" with setLocationRequestTimeout and defaults to 900.
        return SdkPreferences.getIntPreferenceWithDefault(SdkState.getContext(), key, 900);
    }

    static void setLocationType(TNAT_SDK.TTNATLocationRequestType newType) {
        String key = "TNAT_SDK_LocationConfiguration.getLocationType()";
        // Only the ordinal is persisted, so reordering or inserting constants in
        // TTNATLocationRequestType changes which type a stored value maps to.
        int locType = newType.ordinal();
        SdkPreferences.putIntPreference(SdkState.getContext(), key, locType);
    }

    static TNAT_SDK.TTNATLocationRequestType getLocationType() {
        String key = "TNAT_SDK_LocationConfiguration.getLocationType()";
        int pref = SdkPreferences.getIntPreferenceWithDefault(SdkState.getContext(), key, NatSdkConfig.locationRequestType.ordinal());
        // The stored ordinal indexes values() directly, so a value outside 0 to values().length -
        // 1 throws ArrayIndexOutOfBoundsException. Without a stored value, the ordinal of
        // NatSdkConfig.locationRequestType is used.
        return TNAT_SDK.TTNATLocationRequestType.values()[pref];
    }

    //location

    static void setLocationServerResponseTestDelta(int SRDelta) {
        String key = "TNAT_SDK_LocationConfiguration.getLocationServerResponseTestDelta()";
        SdkPreferences.putIntPreference(SdkState.getContext(), key, SRDelta);
    }

    static int getLocationServerResponseTestDelta() {
        String key = "TNAT_SDK_LocationConfiguration.getLocationServerResponseTestDelta()";
        // Both test deltas default to 1 when unset.
        return SdkPreferences.getIntPreferenceWithDefault(SdkState.getContext(), key, 1);

    }

    static void setLocationThroughputTestDelta(int ThroughputDelta) {
        String key = "TNAT_SDK_LocationConfiguration.getLocationThroughputTestDelta()";
        SdkPreferences.putIntPreference(SdkState.getContext(), key, ThroughputDelta);
    }

    static int getLocationThroughputTestDelta() {
        String key = "TNAT_SDK_LocationConfiguration.getLocationThroughputTestDelta()";
        return SdkPreferences.getIntPreferenceWithDefault(SdkState.getContext(), key, 1);
    }

    //Min Location
    static long getMinimumLocationUpdateDistance() {
        // Fixed minimums that no preference or setter affects.
        return 5L;
    }

    static long getMinimumLocationUpdateTime() {
        return 10L;
    }

}
