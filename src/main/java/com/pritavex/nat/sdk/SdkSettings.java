package com.pritavex.nat.sdk;

import android.content.Context;

import java.util.ArrayList;

/**
 * The SDK's collection, test and export settings, kept in SdkPreferences under string keys as
 * LocationConfiguration keeps the location settings. Each getter falls back to the value that
 * TNAT_SDK.resetNATSettingsToDefaultValues() restores.
 *
 * <p>An instance is a snapshot of the values the test scheduling reads (intervals, location-test
 * counts, location filters) and of the data-collection consent; SdkState hands them out.</p>
 */
class SdkSettings {

    private static final String KEY_PREFIX = "TNAT_SDK_SdkSettings.";

    private static final int MIN_SERVER_RESPONSE_TEST_FREQUENCY_SECONDS = 30;
    private static final int MIN_THROUGHPUT_TEST_FREQUENCY_SECONDS = 120;

    /**
     * Whether the user allowed data collection; UNKNOWN until the host app says.
     */
    enum ProviderType {
        UNKNOWN,
        CONSENTED,
        NOT_CONSENTED
    }

    ProviderType defaultProviderType;
    /**
     * Location updates per location-triggered throughput test.
     */
    int throughputTestCount;
    /**
     * Location updates per location-triggered server-response test.
     */
    int passiveTestCount;
    /**
     * Least seconds between two tests of each kind.
     */
    long passiveTestInterval;
    long serverResponseTestInterval;
    long throughputTestInterval;
    /**
     * Ranges [swLat, swLon, neLat, neLon] inside which tests may run; empty allows everywhere.
     */
    ArrayList<Double[]> locationFilters;

    boolean hasDataCollectionConsent() {
        return defaultProviderType == ProviderType.CONSENTED;
    }

    /**
     * A snapshot of the stored values.
     */
    static SdkSettings fromPreferences() {
        Context context = SdkState.getContext();
        SdkSettings settings = new SdkSettings();
        settings.defaultProviderType = readProviderType(context);
        settings.throughputTestCount = LocationConfiguration.getLocationThroughputTestDelta();
        settings.passiveTestCount = LocationConfiguration.getLocationServerResponseTestDelta();
        settings.passiveTestInterval = getLong("getMinPassiveTestDelta()", NatSdkConfig.lastPassiveTimeSeconds);
        settings.serverResponseTestInterval = getLong("getMinResponseTestDelta()", NatSdkConfig.lastResponseTimeSeconds);
        settings.throughputTestInterval = getLong("getMinThroughputTestDelta()", NatSdkConfig.throughputTimeSeconds);
        settings.locationFilters = NatSdkConfig.locationFilterRanges;
        return settings;
    }

    /**
     * Stores the user's choice and returns it as a provider type.
     */
    static ProviderType resolveProviderType(Context context, boolean collectionAllowed) {
        ProviderType type = collectionAllowed ? ProviderType.CONSENTED : ProviderType.NOT_CONSENTED;
        SdkPreferences.putStringPreference(context, KEY_PREFIX + "providerType", type.name());
        return type;
    }

    private static ProviderType readProviderType(Context context) {
        String stored = SdkPreferences.getStringPreference(context, KEY_PREFIX + "providerType", null);
        if (stored != null) {
            try {
                return ProviderType.valueOf(stored);
            } catch (IllegalArgumentException e) {
                SdkLogger.w(SdkPreferences.TAG, "Unknown stored provider type " + stored);
            }
        }
        return NatSdkConfig.defaultProviderType;
    }

    // Least time between tests, in seconds

    static void setMinThroughputTestDelta(long seconds) {
        putLong("getMinThroughputTestDelta()", seconds);
    }

    static void setMinResponseTestDelta(long seconds) {
        putLong("getMinResponseTestDelta()", seconds);
    }

    static void setMinPassiveTestDelta(long seconds) {
        putLong("getMinPassiveTestDelta()", seconds);
    }

    // Passive mode and triggers

    static boolean isPassiveModeEnabled() {
        return getBoolean("isPassiveModeEnabled()", NatSdkConfig.isRunEnabled);
    }

    static void setPassiveModeEnabled(boolean enabled) {
        putBoolean("isPassiveModeEnabled()", enabled);
    }

    static boolean isQoSTestOnLocationChange() {
        return getBoolean("isQoSTestOnLocationChange()", NatSdkConfig.allowNetworkUse);
    }

    static void setQoSTestOnLocationChange(boolean enabled) {
        putBoolean("isQoSTestOnLocationChange()", enabled);
    }

    static boolean isQoSTestOnConnectivityChangeEnabled() {
        return getBoolean("isQoSTestOnConnectivityChangeEnabled()", true);
    }

    static void enableQoSTestOnConnectivityChange(boolean enabled) {
        putBoolean("isQoSTestOnConnectivityChangeEnabled()", enabled);
    }

    // Server response test

    static boolean isPeriodicServerResponseTestEnabled() {
        return getBoolean("isPeriodicServerResponseTestEnabled()", true);
    }

    static void enablePeriodicServerResponseTest(boolean enabled) {
        putBoolean("isPeriodicServerResponseTestEnabled()", enabled);
    }

    static int getServerResponseTestFrequency() {
        return getInt("getServerResponseTestFrequency()", 60);
    }

    static void setServerResponseTestFrequency(int seconds) {
        putInt("getServerResponseTestFrequency()", seconds);
    }

    static int getMinServerResponseTestFrequency() {
        return MIN_SERVER_RESPONSE_TEST_FREQUENCY_SECONDS;
    }

    static boolean isServerResponseTestOverCellularEnabled() {
        return getBoolean("isServerResponseTestOverCellularEnabled()", true);
    }

    static void enableServerResponseTestOverCellular(boolean enabled) {
        putBoolean("isServerResponseTestOverCellularEnabled()", enabled);
    }

    static boolean isServerResponseTestOverWifiEnabled() {
        return getBoolean("isServerResponseTestOverWifiEnabled()", true);
    }

    static void enableServerResponseTestOverWifi(boolean enabled) {
        putBoolean("isServerResponseTestOverWifiEnabled()", enabled);
    }

    // Throughput test

    static boolean isPeriodicThroughputTestEnabled() {
        return getBoolean("isPeriodicThroughputTestEnabled()", true);
    }

    static void enablePeriodicThroughputTest(boolean enabled) {
        putBoolean("isPeriodicThroughputTestEnabled()", enabled);
    }

    static int getPeriodicThroughputTestFrequency() {
        return getInt("getPeriodicThroughputTestFrequency()", 300);
    }

    static void setPeriodicThroughputTestFrequency(int seconds) {
        putInt("getPeriodicThroughputTestFrequency()", seconds);
    }

    static int getMinPeriodicThroughputTestFrequency() {
        return MIN_THROUGHPUT_TEST_FREQUENCY_SECONDS;
    }

    static boolean isThroughputTestOverCellularEnabled() {
        return getBoolean("isThroughputTestOverCellularEnabled()", false);
    }

    static void enableThroughputTestOverCellular(boolean enabled) {
        putBoolean("isThroughputTestOverCellularEnabled()", enabled);
    }

    static boolean isThroughputTestOverWifiEnabled() {
        return getBoolean("isThroughputTestOverWifiEnabled()", true);
    }

    static void enableThroughputTestOverWifi(boolean enabled) {
        putBoolean("isThroughputTestOverWifiEnabled()", enabled);
    }

    // Export

    static boolean isPeriodicExportEnabled() {
        return getBoolean("isPeriodicExportEnabled()", true);
    }

    static void setPeriodicExportEnabled(boolean enabled) {
        putBoolean("isPeriodicExportEnabled()", enabled);
    }

    /**
     * Minutes between exports.
     */
    static int getPeriodicExportFrequency() {
        return getInt("getPeriodicExportFrequency()", 1440);
    }

    static void setExportFrequency(int minutes) {
        putInt("getPeriodicExportFrequency()", minutes);
    }

    /**
     * TNAT_SDK.setPeriodicExportFrequency enforces no minimum; 0 turns periodic exporting off.
     */
    static int getMinPeriodicExportFrequency() {
        return 0;
    }

    static boolean isExportingOnCellular() {
        return getBoolean("isExportingOnCellular()", NatSdkConfig.isPassiveEnabled);
    }

    static void setExportOverCellular(boolean enabled) {
        putBoolean("isExportingOnCellular()", enabled);
    }

    static boolean isExportingOnWifi() {
        return getBoolean("isExportingOnWifi()", NatSdkConfig.isResponseEnabled);
    }

    static void setExportOverWifi(boolean enabled) {
        putBoolean("isExportingOnWifi()", enabled);
    }

    // Collection

    static boolean isDynamicConfigurationEnabled() {
        return getBoolean("isDynamicConfigurationEnabled()", true);
    }

    static void setDynamicConfigurationEnabled(boolean enabled) {
        putBoolean("isDynamicConfigurationEnabled()", enabled);
    }

    static boolean isCollectingWifiScans() {
        return getBoolean("isCollectingWifiScans()", false);
    }

    static void enableCollectingWifiScans(boolean enabled) {
        putBoolean("isCollectingWifiScans()", enabled);
    }

    static boolean isCollectingAppDataUsage() {
        return getBoolean("isCollectingAppDataUsage()", NatSdkConfig.isLocationFilterEnabled);
    }

    static void enableCollectingAppDataUsage(boolean enabled) {
        putBoolean("isCollectingAppDataUsage()", enabled);
    }

    private static boolean getBoolean(String name, boolean defaultValue) {
        return SdkPreferences.getBooleanPreferenceWithDefault(SdkState.getContext(), KEY_PREFIX + name, defaultValue);
    }

    private static void putBoolean(String name, boolean value) {
        SdkPreferences.putBooleanPreference(SdkState.getContext(), KEY_PREFIX + name, value);
    }

    private static int getInt(String name, int defaultValue) {
        return SdkPreferences.getIntPreferenceWithDefault(SdkState.getContext(), KEY_PREFIX + name, defaultValue);
    }

    private static void putInt(String name, int value) {
        SdkPreferences.putIntPreference(SdkState.getContext(), KEY_PREFIX + name, value);
    }

    private static long getLong(String name, long defaultValue) {
        return SdkPreferences.getLongPreferenceWithDefault(SdkState.getContext(), KEY_PREFIX + name, defaultValue);
    }

    private static void putLong(String name, long value) {
        SdkPreferences.putLongPreference(SdkState.getContext(), KEY_PREFIX + name, value);
    }
}
