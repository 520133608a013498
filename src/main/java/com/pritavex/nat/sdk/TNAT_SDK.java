package com.pritavex.nat.sdk;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import com.pritavex.qos.sdk.TTQoSSDK;
import com.pritavex.qos.sdk.TTQoSTestSize;
import com.pritavex.utilities.BroadcastConstants;
import com.pritavex.utilities.TUException;
import com.pritavex.utilities.TUUtilityFunctions;
import com.pritavex.utilities.connection.TUConnectionInformation;

import java.util.List;
import java.util.Map;

/**
 * <p>Entry point of the Network Analytics (NAT) SDK. The SDK must be initialized with a deployment key,
 * through {@link #initializeRunningInForeground} or {@link #initializeRunningInService}, before its
 * other functionality such as starting, stopping or exporting can be used.</p>
 */
public class TNAT_SDK {

    /**
     * Initializes the SDK to run in the foreground.
     *
     * @param deploymentKey     The deployment key
     * @param parentApplication The {@link Application}
     * @throws TUException
     */
    public static void initializeRunningInForeground(String deploymentKey, Application parentApplication)
            throws TUException {
        SdkActions.initializeInForeground(deploymentKey, parentApplication);
    }

    /**
     * Initializes the SDK to run in a service.
     *
     * @param deploymentKey     The deployment key
     * @param parentApplication The {@link Application}
     * @throws TUException
     */
    public static void initializeRunningInService(String deploymentKey, Application parentApplication) throws TUException {

        SdkActions.initializeRunningInService(deploymentKey, parentApplication);

    }

    /**
     * Checks to see if the SDK is initialized
     *
     * @return true if initialized, false if not initialized
     */
    public static boolean isInitialized() {
        return SdkState.isInitialized();
    }

    /**
     * <p>Starts data collection. The SDK must be initialized before running it.</p>
     *
     * @throws TUException
     */
    public static void start() throws TUException {
        // Start requires initialization. Stop below does not check it, so stopping an
        // uninitialized SDK is left to SdkActions.stopSdk.
        SdkActions.checkInitialized();
        SdkActions.startSdk(true);
    }

    /**
     * <p>Stops data collection</p>
     *
     * @throws TUException
     */
    public static void stop() throws TUException {
        // No initialization check is made here, unlike start.
        SdkActions.stopSdk(true);
    }

    /**
     * <p>Returns the soft file size limitation in bytes.</p>
     *
     * @return the soft file size limit
     * @throws TUException
     */
    public static long getSoftFileSizeLimitation() throws TUException {
        SdkActions.checkInitialized();
        return TNAT_SDK_SystemConfiguration.getSoftFileSizeLimitation();
    }

    /**
     * Sets the soft file size limitation
     *
     * @param byteLimit for setting the soft file size limit in terms of bytes
     * @throws TUException
     */
    public static void setSoftFileSizeLimitation(long byteLimit) throws TUException {
        SdkActions.checkInitialized();
        TNAT_SDK_SystemConfiguration.setSoftFileSizeLimitation(byteLimit);
    }

    /**
     * <p>Returns the hard file size limitation in bytes.</p>
     *
     * @return the hard file size limitation
     * @throws TUException
     */
    public static long getHardFileSizeLimitation() throws TUException {
        SdkActions.checkInitialized();
        return TNAT_SDK_SystemConfiguration.getHardFileSizeLimitation();
    }

    /**
     * This sets the hard file size limitation.
     *
     * @param byteLimit The number of bytes the hard file size limit is to be set to
     * @throws TUException
     */
    public static void setHardFileSizeLimitation(long byteLimit) throws TUException {
        SdkActions.checkInitialized();
        TNAT_SDK_SystemConfiguration.setHardFileSizeLimitation(byteLimit);
    }

    /**
     * Resets the network analytic settings to their default values
     *
     * @throws TUException
     */
    public static void resetNATSettingsToDefaultValues() throws TUException {
        // Every setter below checks initialization first, so on an uninitialized SDK the first
        // call throws and nothing changes. If a setter rejects its value, for example because a
        // location minimum is above the default used here, it throws partway through. Earlier
        // defaults then stay applied and later ones are left untouched. Settings not named here
        // keep their current values, including the WiFi test switches, the throughput test size
        // and the Server Response packet, delay and timeout settings.
        enablePassiveMode(NatSdkConfig.isRunEnabled);
        enablePeriodicServerResponseTest(true);
        // 60 seconds passes the 30-second minimum enforced by
        // setPeriodicServerResponseTestFrequency.
        setPeriodicServerResponseTestFrequency(60);
        enablePeriodicThroughputTest(true);
        // 300 seconds (5 minutes) passes the 120-second minimum enforced by
        // setPeriodicThroughputTestFrequency.
        setPeriodicThroughputTestFrequency(300);
        enableQoSTestOnConnectivityChange(true);
        enableQoSTestOnLocationChange(NatSdkConfig.allowNetworkUse);
        enableServerResponseTestOverCellular(true);
        enableThroughputTestOverCellular(false);
        enablePeriodicExporting(true);
        // 1440 minutes is 24 hours. Any nonzero frequency also enables periodic exporting, so this
        // call leaves exporting on whatever the line before passed.
        setPeriodicExportFrequency(1440);
        enableExportOverCellular(NatSdkConfig.isPassiveEnabled);
        enableExportOverWiFi(NatSdkConfig.isResponseEnabled);
        // 5 * 1024 * 1024 = 5,242,880 bytes. The product fits in an int and widens to the long
        // parameter.
        setSoftFileSizeLimitation(5 * 1024 * 1024);
        // 8 * 1024 * 1024 = 8,388,608 bytes, which is above the soft limit set on the line before.
        setHardFileSizeLimitation(8 * 1024 * 1024);
        // Each location value is checked against the SDK minimums and throws if it is below them.
        // 30 is in meters, and the three times below are in seconds.
        setLocationUpdateDistance(30);
        setLocationUpdateTime(20);
        // At 10 seconds this is the smallest of the three times checked against
        // getMinimumLocationUpdateTime. It is therefore the first to throw if that minimum is
        // above 10.
        setLocationPassiveUpdateTime(10);
        // 900 seconds is 15 minutes.
        setLocationBackgroundUpdateTime(900);
        setLocationRequestType(NatSdkConfig.locationRequestType);
        enableCollectingWifiScans(false);
        enableCollectingAppDataUsage(NatSdkConfig.isLocationFilterEnabled);
        // These three deltas can only be set through the private setters below. The values are in
        // seconds.
        applyMinPassiveTestDelta(NatSdkConfig.lastPassiveTimeSeconds);
        applyMinResponseTestDelta(NatSdkConfig.lastResponseTimeSeconds);
        applyMinThroughputTestDelta(NatSdkConfig.throughputTimeSeconds);
        enableDynamicConfiguration(true);
    }

    /**
     * Sets the minimum throughput test delta
     *
     * @param minThroughputTestDeltaInSeconds the delta to be set to
     * @throws TUException
     */
    private static void applyMinThroughputTestDelta(long minThroughputTestDeltaInSeconds) throws TUException {
        // The value is passed on without any range check, unlike the public frequency setters.
        SdkActions.checkInitialized();
        SdkSettings.setMinThroughputTestDelta(minThroughputTestDeltaInSeconds);
    }

    /**
     * Sets the minimum response test delta
     *
     * @param minResponseTestDeltaInSeconds the minimum response test delta to be set to
     * @throws TUException
     */
    private static void applyMinResponseTestDelta(long minResponseTestDeltaInSeconds) throws TUException {
        SdkActions.checkInitialized();
        SdkSettings.setMinResponseTestDelta(minResponseTestDeltaInSeconds);
    }

    /**
     * Sets the minimum passive test delta
     *
     * @param minPassiveTestDeltaInSeconds the minimum passive test delta to be set to
     * @throws TUException
     */
    private static void applyMinPassiveTestDelta(long minPassiveTestDeltaInSeconds) throws TUException {
        SdkActions.checkInitialized();
        SdkSettings.setMinPassiveTestDelta(minPassiveTestDeltaInSeconds);
    }

    // Passive Settings
    /**
     * Returns a boolean value indicating whether Passive mode is enabled or not.
     *
     * @return boolean
     * @throws TUException
     */
    public static boolean isPassiveModeEnabled() throws TUException {
        SdkActions.checkInitialized();
        return SdkSettings.isPassiveModeEnabled();
    }

    /**
     * Sets whether passive mode is enabled or not.
     *
     * @param passiveModeEnabled Set to true to enable, false to disable passive mode.
     * @throws TUException
     */
    public static void enablePassiveMode(boolean passiveModeEnabled) throws TUException {
        SdkActions.checkInitialized();

        // Only the setting is stored here. Whether a running collection picks it up is left to
        // SdkSettings.
        SdkSettings.setPassiveModeEnabled(passiveModeEnabled);
    }

    /**
     * Checks if QoSTest is enabled on location change.
     *
     * @return boolean
     * @throws TUException
     */
    public static boolean isQoSTestOnLocationChange() throws TUException {
        SdkActions.checkInitialized();
        return SdkSettings.isQoSTestOnLocationChange();
    }

    /**
     * Enables or Disables the QoSTest on location change.
     *
     * @param qoSTestOnLocationChange true to enable and false to disable.
     * @throws TUException
     */
    public static void enableQoSTestOnLocationChange(boolean qoSTestOnLocationChange) throws TUException {
        SdkActions.checkInitialized();
        SdkSettings.setQoSTestOnLocationChange(qoSTestOnLocationChange);
    }

    /**
     * Allows periodic exporting to be enabled or disabled.
     *
     * @param exportTimerEnabled Set to true to enable, false to disable periodic exporting
     * @throws TUException
     */
    public static void enablePeriodicExporting(boolean exportTimerEnabled) throws TUException {
        SdkActions.checkInitialized();
        SdkSettings.setPeriodicExportEnabled(exportTimerEnabled);
    }

    /**
     * Gets whether periodic exporting is enabled or not.
     *
     * @return boolean
     * @throws TUException
     */
    public static boolean isPeriodicExportEnabled() throws TUException {
        SdkActions.checkInitialized();
        return SdkSettings.isPeriodicExportEnabled();
    }

    /**
     * Gets the Export Frequency, expressed in minutes between each execution.
     *
     * @return the number of minutes between each export
     * @throws TUException
     */
    public static int getPeriodicExportFrequency() throws TUException {
        SdkActions.checkInitialized();
        return SdkSettings.getPeriodicExportFrequency();
    }

    /**
     * Sets the Export Frequency, or 0 to disable it. Any other value enables periodic exporting.
     * Export is expressed in minutes between each execution.
     *
     * @param frequencyInMinutes
     * @throws TUException
     */
    public static void setPeriodicExportFrequency(int frequencyInMinutes) throws TUException {
        SdkActions.checkInitialized();
        // 0 turns periodic exporting off, and any other value turns it on, negative values
        // included. The frequency is stored in both cases, so a stored 0 stays in place if
        // exporting is later switched on with enablePeriodicExporting(true).
        if (frequencyInMinutes == 0) {
            SdkSettings.setPeriodicExportEnabled(false);
        } else {
            SdkSettings.setPeriodicExportEnabled(true);
        }
        SdkSettings.setExportFrequency(frequencyInMinutes);
    }

    /**
     * <p>Enables periodic Server Response Test.</p>
     *
     * @param enabled true to enable and false to disable.
     * @throws TUException
     */
    public static void enablePeriodicServerResponseTest(boolean enabled) throws TUException {
        SdkActions.checkInitialized();
        SdkSettings.enablePeriodicServerResponseTest(enabled);
    }

    /**
     * Enables or disables Server Response Test over Cellular.
     *
     * @param enable True to enable and false to disable.
     * @throws TUException
     */
    public static void enableServerResponseTestOverCellular(boolean enable) throws TUException {
        SdkActions.checkInitialized();
        SdkSettings.enableServerResponseTestOverCellular(enable);
    }

    /**
     * Enables or disables Throughput Test over Cellular.
     *
     * @param enable boolean
     * @throws TUException
     */
    public static void enableThroughputTestOverCellular(boolean enable) throws TUException {
        SdkActions.checkInitialized();
        SdkSettings.enableThroughputTestOverCellular(enable);
    }

    /**
     * Enables or disables Server Response Test over WiFi.
     *
     * @param enable boolean
     * @throws TUException
     */
    public static void enableServerResponseTestOverWifi(boolean enable) throws TUException {
        SdkActions.checkInitialized();
        SdkSettings.enableServerResponseTestOverWifi(enable);
    }

    /**
     * Enables or disables Throughput Test over WiFi
     *
     * @param enable boolean
     * @throws TUException
     */
    public static void enableThroughputTestOverWifi(boolean enable) throws TUException {
        SdkActions.checkInitialized();
        SdkSettings.enableThroughputTestOverWifi(enable);
    }

    /**
     * <p>Sets the Server Response Test Frequency in seconds. Values below 30 seconds are rejected.</p>
     *
     * @param frequencyInSeconds
     * @throws TUException
     */
    public static void setPeriodicServerResponseTestFrequency(int frequencyInSeconds) throws TUException {
        SdkActions.checkInitialized();
        // Only the lower bound is enforced. 30 itself is accepted, and this method sets no upper
        // limit.
        if (frequencyInSeconds < 30) {
            throw new TUException("Specified value is below minimum or above maximum threshold. See the Documentation for help.");
        }
        SdkSettings.setServerResponseTestFrequency(frequencyInSeconds);
    }

    /**
     * This grants exporting privileges over cellular.
     *
     * @param enable true to enable, false to disable
     * @throws TUException
     */
    public static void enableExportOverCellular(boolean enable) throws TUException {
        SdkActions.checkInitialized();
        SdkSettings.setExportOverCellular(enable);
    }

    /**
     * This indicates that the SDK has the ability to export data over cellular.
     *
     * @return boolean value that states whether data can be exported over cellular.
     * @throws TUException
     */
    public static boolean isExportingOnCellular() throws TUException {
        SdkActions.checkInitialized();
        return SdkSettings.isExportingOnCellular();
    }

    /**
     * This grants exporting privileges over a WiFi network
     *
     * @param enable true to enable, false to disable
     * @throws TUException
     */
    public static void enableExportOverWiFi(boolean enable) throws TUException {
        SdkActions.checkInitialized();
        SdkSettings.setExportOverWifi(enable);
    }

    /**
     * This indicates that the SDK can export data over a WiFi Connection.
     *
     * @return boolean value that states whether exporting is enabled over WiFi
     * @throws TUException
     */
    public static boolean isExportingOnWiFi() throws TUException {
        SdkActions.checkInitialized();
        return SdkSettings.isExportingOnWifi();
    }

    /**
     * Enables or disables dynamic configuration.
     *
     * @param enable enable or disable the dynamic configuration
     * @throws TUException
     */
    public static void enableDynamicConfiguration(boolean enable) throws TUException {
        SdkActions.checkInitialized();

        SdkSettings.setDynamicConfigurationEnabled(enable);
    }

    /**
     * @return true if dynamic configuration is enabled and false if not.
     * @throws TUException
     */
    public static boolean isDynamicConfigurationEnabled() throws TUException {
        SdkActions.checkInitialized();
        return SdkSettings.isDynamicConfigurationEnabled();
    }

    /**
     * <p>Enables periodic throughput test to occur.</p>
     *
     * @param enable true to enable and false to disable.
     * @throws TUException
     */
    public static void enablePeriodicThroughputTest(boolean enable) throws TUException {
        SdkActions.checkInitialized();
        SdkSettings.enablePeriodicThroughputTest(enable);
    }

    /**
     * Indicates if periodic Server Response Test is enabled or not.
     *
     * @return boolean
     * @throws TUException
     */
    public static boolean isPeriodicServerResponseTestEnabled() throws TUException {
        SdkActions.checkInitialized();
        return SdkSettings.isPeriodicServerResponseTestEnabled();
    }

    /**
     * Checks if periodic Server Response Test over Cellular is enabled/disabled
     *
     * @return boolean
     * @throws TUException
     */
    public static boolean isServerResponseTestOverCellularEnabled() throws TUException {
        SdkActions.checkInitialized();
        return SdkSettings.isServerResponseTestOverCellularEnabled();
    }

    /**
     * Checks if the Periodic Throughput Test over Cellular is enabled/disabled
     *
     * @return boolean
     * @throws TUException
     */
    public static boolean isThroughputTestOverCellularEnabled() throws TUException {
        SdkActions.checkInitialized();
        return SdkSettings.isThroughputTestOverCellularEnabled();
    }

    /**
     * Checks if periodic Server Response Test over WiFi is enabled/disabled
     *
     * @return boolean
     * @throws TUException
     */
    public static boolean isServerResponseTestOverWifiEnabled() throws TUException {
        SdkActions.checkInitialized();
        return SdkSettings.isServerResponseTestOverWifiEnabled();
    }

    /**
     * Checks if the Periodic Throughput Test over WiFi is enabled/disabled
     *
     * @return boolean
     * @throws TUException
     */
    public static boolean isThroughputTestOverWifiEnabled() throws TUException {
        SdkActions.checkInitialized();
        return SdkSettings.isThroughputTestOverWifiEnabled();
    }

    /**
     * Gets the frequency at which Server Response Test will repeat.
     *
     * @return the number of seconds between each execution
     * @throws TUException
     */
    public static int getServerResponseTestFrequency() throws TUException {
        SdkActions.checkInitialized();
        return SdkSettings.getServerResponseTestFrequency();
    }

    /**
     * Gets the enabled state of periodic Throughput Test.
     *
     * @return boolean
     * @throws TUException
     */
    public static boolean isPeriodicThroughputTestEnabled() throws TUException {
        SdkActions.checkInitialized();
        return SdkSettings.isPeriodicThroughputTestEnabled();
    }

    /**
     * Gets the frequency at which Throughput Test will repeat.
     *
     * @return the number of seconds between each execution
     * @throws TUException
     */
    public static int getPeriodicThroughputTestFrequency() throws TUException {
        SdkActions.checkInitialized();
        return SdkSettings.getPeriodicThroughputTestFrequency();
    }

    /**
     * Sets the frequency at which periodic throughput will repeat. Values below 120 seconds are rejected.
     *
     * @param frequencyInSeconds
     * @throws TUException
     */
    public static void setPeriodicThroughputTestFrequency(int frequencyInSeconds) throws TUException {
        SdkActions.checkInitialized();
        // Only the lower bound is enforced. 120 itself is accepted, and this method sets no upper
        // limit.
        if (frequencyInSeconds < 120) {
            throw new TUException("Specified value is below minimum or above maximum threshold. See the Documentation for help.");
        }

        SdkSettings.setPeriodicThroughputTestFrequency(frequencyInSeconds);
    }

    /**
     * Gets the minimum threshold for the Throughput Test frequency in seconds
     *
     * @return int
     * @throws TUException
     */
    public static int getMinPeriodicThroughputTestFrequency() throws TUException {
        SdkActions.checkInitialized();
        return SdkSettings.getMinPeriodicThroughputTestFrequency();
    }

    /**
     * Gets the minimum threshold for the Export frequency
     *
     * @return int
     * @throws TUException
     */
    public static int getMinPeriodicExportFrequency() throws TUException {
        SdkActions.checkInitialized();
        return SdkSettings.getMinPeriodicExportFrequency();
    }

    /**
     * Gets the minimum threshold for the Server Response Test frequency in seconds
     *
     * @return int
     * @throws TUException
     */
    public static int getMinServerResponseTestFrequency() throws TUException {
        SdkActions.checkInitialized();
        return SdkSettings.getMinServerResponseTestFrequency();
    }

    /**
     * Enables Automatic QoS Test on Connection Activity
     *
     * @param ConnQoS true to enable, false to disable
     * @throws TUException
     */
    public static void enableQoSTestOnConnectivityChange(boolean ConnQoS) throws TUException {
        SdkActions.checkInitialized();
        SdkSettings.enableQoSTestOnConnectivityChange(ConnQoS);
    }

    /**
     * Checks whether Automatic QoS Test on Connection Activity is enabled
     *
     * @return boolean
     * @throws TUException
     */
    public static boolean isQoSTestOnConnectivityChangeEnabled() throws TUException {
        SdkActions.checkInitialized();
        return SdkSettings.isQoSTestOnConnectivityChangeEnabled();
    }

    /**
     * <p>Allows WiFi Scans to be enabled or disabled</p>
     *
     * @param collectWifiScans <code>true</code> enables WiFi Scanning
     *                         <code>false</code> disables WiFi Scanning
     * @throws TUException
     */
    public static void enableCollectingWifiScans(boolean collectWifiScans) throws TUException {
        SdkActions.checkInitialized();
        SdkSettings.enableCollectingWifiScans(collectWifiScans);
    }

    /**
     * @return <code>true</code> if Wifi Scanning is enabled, and <code>false</code> if not.
     * @throws TUException
     */
    public static boolean isCollectingWifiScans() throws TUException {
        SdkActions.checkInitialized();
        return SdkSettings.isCollectingWifiScans();
    }

    /**
     * <p>This allows users to disable/enable data collection consent. If the SDK is running, the new
     * consent is applied to the current settings, and the service is reinitialized when consent is missing.</p>
     *
     * @param context
     * @param collectionAllowed Indicates if data collection is allowed
     */
    public static void setDataCollectionAllowed(Context context, boolean collectionAllowed) {
        // The provider type is resolved without an initialization check and even when the SDK is
        // not running. This method assigns the result to the current settings only while running.
        SdkSettings.ProviderType userConsent = SdkSettings.resolveProviderType(context, collectionAllowed);
        if (TNAT_SDK.isRunning()) {
            SdkState.getCurrentSettings().defaultProviderType = userConsent;
            // The service is reinitialized only when the updated settings report no consent.
            // Granting consent while running only replaces the provider type.
            if (!SdkState.getCurrentSettings().hasDataCollectionConsent()) {
                ServiceController.reinitialize();
            }
        }
    }

    /**
     * <p>Enables or disables the collection of application data usage.</p>
     *
     * @param collectAppDataUsage <code>true</code> to enable data usage collection, <code>false</code> to disable
     *                            data usage collection.
     * @throws TUException
     */
    public static void enableCollectingAppDataUsage(boolean collectAppDataUsage) throws TUException {
        SdkActions.checkInitialized();
        SdkSettings.enableCollectingAppDataUsage(collectAppDataUsage);
    }

    /**
     * <p>Boolean that indicates if data usage is collected.</p>
     *
     * @return <code>true</code> if data usage is collected, <code>false</code> if not.
     * @throws TUException
     */
    public static boolean isCollectingAppDataUsage() throws TUException {
        SdkActions.checkInitialized();
        return SdkSettings.isCollectingAppDataUsage();
    }

    /**
     * Gets the location request type
     *
     * @return the value of the {@link TTNATLocationRequestType}
     * @throws TUException
     */
    public static TTNATLocationRequestType getLocationRequestType() throws TUException {
        SdkActions.checkInitialized();
        return LocationConfiguration.getLocationType();
    }

    /**
     * Sets the location request type
     *
     * @param locationType
     */
    public static void setLocationRequestType(TTNATLocationRequestType locationType) throws TUException {
        SdkActions.checkInitialized();

        LocationConfiguration.setLocationType(locationType);
    }

    /**
     * <p>Gets the minimum distance allowed for a location update to happen, expressed in meters.</p>
     *
     * @return the minimum distance allowed for a location update to happen.
     * @throws TUException
     */
    public static long getLocationUpdateDistance() throws TUException {
        SdkActions.checkInitialized();
        return LocationConfiguration.getLocationUpdateDistance();
    }

    /**
     * <p>Sets the distanceInMeters that needs to change for an update in app.</p>
     *
     * @param distanceInMeters
     * @throws TUException
     */
    public static void setLocationUpdateDistance(int distanceInMeters) throws TUException {
        SdkActions.checkInitialized();

        // The minimum is a long, and the int argument widens for the comparison. A value equal to
        // the minimum is accepted.
        if (distanceInMeters < getMinimumLocationUpdateDistance()) {
            throw new TUException("Specified value is below minimum or above maximum threshold. See the Documentation for help.");
        }
        LocationConfiguration.setLocationUpdateDistance(distanceInMeters);
    }

    /**
     * <p>Gets the minimum time elapsed between location updates.</p>
     *
     * @return the minimum time elapsed (time between updates) between location updates.
     * @throws TUException
     */
    public static long getLocationUpdateTime() throws TUException {
        SdkActions.checkInitialized();
        return LocationConfiguration.getLocationActiveUpdateTime();
    }

    /**
     * <p>Sets the minimum time elapsed (Time between updates) between location updates
     * expressed in seconds.</p>
     *
     * @param timeInSeconds
     * @throws TUException
     */
    public static void setLocationUpdateTime(int timeInSeconds) throws TUException {
        SdkActions.checkInitialized();

        // A value equal to the minimum is accepted.
        if (timeInSeconds < getMinimumLocationUpdateTime()) {
            throw new TUException("Specified value is below minimum or above maximum threshold. See the Documentation for help.");
        }

        LocationConfiguration.setLocationUpdateTime(timeInSeconds);
    }

    /**
     * <p>Sets the minimum time elapsed between passive location updates
     * expressed in seconds.</p>
     *
     * @param timeInSeconds
     * @throws TUException
     */
    public static void setLocationPassiveUpdateTime(int timeInSeconds) throws TUException {
        SdkActions.checkInitialized();

        // Passive updates share the minimum used for active updates, getMinimumLocationUpdateTime.
        if (timeInSeconds < getMinimumLocationUpdateTime()) {
            throw new TUException("Specified value is below minimum or above maximum threshold. See the Documentation for help.");
        }

        LocationConfiguration.setLocationPassiveUpdateTime(timeInSeconds);
    }

    /**
     * Stores the background update time in seconds through
     * LocationConfiguration.setLocationRequestTimeout. It is bounded below by the same minimum as
     * the active and passive times.
     */
    public static void setLocationBackgroundUpdateTime(int numberOfSeconds) throws TUException {
        SdkActions.checkInitialized();

        if (numberOfSeconds < getMinimumLocationUpdateTime()) {
            throw new TUException("Specified value is below minimum or above maximum threshold. See the Documentation for help.");
        }
        LocationConfiguration.setLocationRequestTimeout(numberOfSeconds);
    }

    /**
     * Gets the minimum distance allowed between location updates.
     *
     * @return the minimum location update distance
     */
    public static long getMinimumLocationUpdateDistance() {
        // No initialization check is made. setLocationUpdateDistance compares against this value.
        return LocationConfiguration.getMinimumLocationUpdateDistance();
    }

    /**
     * Gets the minimum time allowed between location updates.
     *
     * @return the minimum location update time
     */
    public static long getMinimumLocationUpdateTime() {
        // No initialization check is made. The active, passive and background time setters all
        // compare against this value.
        return LocationConfiguration.getMinimumLocationUpdateTime();
    }

    /**
     * <p>Checks to see if the SDK is running.</p>
     *
     * @return <code>true</code> if running and <code>false</code> if not
     */
    public static boolean isRunning() {
        return SdkState.isRunning();
    }

    /**
     * <p>Returns the Device Id from the NAT SDK.</p>
     *
     * @return the device id
     * @throws TUException
     */
    public static String getIdentifier() throws TUException {
        SdkActions.checkInitialized();

        // The device id is read from preferences through the context held by SdkState.
        Context context = SdkState.getContext();
        return SdkPreferences.getDeviceId(context);
    }

    /**
     * Gets the service provider name of the current service provider
     *
     * @return MNO Name
     * @throws TUException
     */
    public static String getConnectedServiceProvider() throws TUException {
        SdkActions.checkInitialized();
        // The service provider is read from the TelephonyManager of the SDK context at call time.
        TelephonyManager manager = (TelephonyManager) SdkState.getContext().getSystemService(Context.TELEPHONY_SERVICE);

        return TUConnectionInformation.getCurrentServiceProvider(manager);
    }

    /**
     * Returns the device's connected Location Area Code
     *
     * @return Location Area Code of the connected cell.
     */
    public static int getConnectedLAC() throws TUException {
        SdkActions.checkInitialized();
        Context ctx = SdkState.getContext();

        // Cell infos are read only with the location permission. Without it a null list goes to
        // the helper along with the false flag.
        boolean isLocAvail = TUUtilityFunctions.checkLocationPermissionAvailability(ctx);
        List<CellInfo> allCellInfos = null;

        // Cell infos are only read when the location permission is available
        TelephonyManager telephony = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (isLocAvail) {
            allCellInfos = telephony.getAllCellInfo();
        }

        return TUConnectionInformation.getDeviceLac(allCellInfos, isLocAvail);
    }

    /**
     * Returns the device's connected Cell Identifier
     *
     * @return Cell ID of the connected cell.
     */
    public static int getConnectedCID() throws TUException {
        SdkActions.checkInitialized();
        Context ctx = SdkState.getContext();

        // This uses the same permission gate as getConnectedLAC, so without permission the helper
        // gets a null list and a false flag.
        boolean isLocAvail = TUUtilityFunctions.checkLocationPermissionAvailability(ctx);
        List<CellInfo> allCellInfos = null;

        // Cell infos are only read when the location permission is available
        TelephonyManager telephony = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (isLocAvail) {
            allCellInfos = telephony.getAllCellInfo();
        }
        return TUConnectionInformation.getDeviceCellId(allCellInfos, isLocAvail);
    }

    /**
     * Gets BSSID of the wireless Access Point
     *
     * @return The BSSID
     * @throws TUException
     */
    public static String getConnectedBSSID() throws TUException {
        SdkActions.checkInitialized();
        Context context = SdkState.getContext();
        return TUConnectionInformation.getDeviceBssid(context);
    }

    /**
     * Gets SSID of the wireless Access Point
     *
     * @return The SSID
     * @throws TUException
     */
    public static String getConnectedSSID() throws TUException {
        SdkActions.checkInitialized();
        Context context = SdkState.getContext();
        return TUConnectionInformation.getDeviceSsid(context);
    }

    /**
     * Gets the currently connected signal strength
     *
     * @return the device signal strength
     */
    public static int getCurrentRSSI() throws TUException {
        SdkActions.checkInitialized();
        Context context = SdkState.getContext();
        TelephonyManager manager = (TelephonyManager) SdkState.getContext().getSystemService(Context.TELEPHONY_SERVICE);

        // The network type is read from the same TelephonyManager at call time and passed along
        // with the context.
        return TUConnectionInformation.getDeviceRssi(context, manager, manager.getNetworkType());
    }

    /**
     * Gets the frequency of the currently connected WiFi network.
     *
     * @return The frequency
     * @throws TUException
     */
    public static int getCurrentConnectedWifiFrequency() throws TUException {
        SdkActions.checkInitialized();
        Context context = SdkState.getContext();
        // The WiFi info comes from SdkState rather than being queried here.
        return TUConnectionInformation.getCurrentConnectedWifiFrequency(context, SdkState.getWifiInfo());
    }

    /**
     * Gets the current connection type.
     *
     * @return The connection state
     * @throws TUException
     */
    public static TNAT_ConnectionState getCurrentConnectionType() throws TUException {
        SdkActions.checkInitialized();
        Context context = SdkState.getContext();
        // The state is converted through its representation number, so TNAT_ConnectionState and
        // the utility connectivity state must agree on those numbers.
        return TNAT_ConnectionState.fromRepNumber(TUConnectionInformation.getConnectivityState(context).getRepNumber());
    }

    /**
     * Gets the current cellular connection type.
     *
     * @return An integer describing the cellular connection type
     * @throws TUException
     */
    public static int getCellularConnectionType() throws TUException {
        SdkActions.checkInitialized();
        Context context = SdkState.getContext();
        return TUConnectionInformation.getCellularConnectionType(context);
    }

    /**
     * Returns whether the device is connected to wifi or not
     *
     * @return <code>true</code> if wifi is connected and <code>false</code> if not.
     * @throws TUException
     */
    public static boolean isWifiConnected() throws TUException {
        SdkActions.checkInitialized();
        Context context = SdkState.getContext();
        return TUConnectionInformation.isOnWifi(context);
    }

    /**
     * Returns whether the device is connected to cellular or not
     *
     * @return <code>true</code> if cellular is connected and <code>false</code> if not.
     * @throws TUException
     */
    public static boolean isCellularConnected() throws TUException {
        SdkActions.checkInitialized();
        Context context = SdkState.getContext();
        return TUConnectionInformation.isOnMobile(context);
    }

    /**
     * Gets the string based initialization complete action.
     *
     * @return the initialization complete action
     */
    public static String getInitializationCompleteAction() {
        // The broadcast action and extra names are read without an initialization check, so
        // receivers can be registered before the SDK is initialized.
        return NatSdkConfig.getInitCompleteAction();
    }

    /**
     * Gets the string based uninitialization complete action.
     *
     * @return the uninitialization complete action
     */
    public static String getUninitializationCompleteAction() {
        return NatSdkConfig.getUninitCompleteAction();
    }

    /**
     * Gets the string based key extra of the uninitialization.
     *
     * @return the uninitialization key extra
     */
    public static String getUninitializationComplete_KeyExtra() {
        return NatSdkConfig.getNatUninitKeyExtra();
    }

    /**
     * Gets the string based referrer extra of the uninitialization.
     *
     * @return the uninitialization referrer extra
     */
    public static String getUninitializationComplete_ReferrerExtra() {
        return NatSdkConfig.getUninitReferrerExtra();
    }

    /**
     * Gets the string based "is DK" extra of the uninitialization.
     *
     * @return the uninitialization "is DK" extra
     */
    public static String getUninitializationComplete_isDKExtra() {
        return NatSdkConfig.getUninitIsDkExtra();
    }

    public static String getInitializationComplete_SuccessExtra() {
        return NatSdkConfig.getInitSuccessAction();
    }

    public static String getIncomingDSC_Extra() {
        return NatSdkConfig.getInitIncomingDscAction();
    }

    public static String getQoSTestAction() {
        return NatSdkConfig.getQosTpAction();
    }

    public static String getNewDSCAction() {
        return NatSdkConfig.getDscProcessedAction();
    }

    public static String getQoSTestExtraPassed() {
        return TTQoSSDK.getQoSTestExtraPassed();
    }

    public static String getQosTestExtraHasThroughput() {
        return TTQoSSDK.getQosTestExtraHasThroughput();
    }

    public static String getQoSTestExtraStartTime() {
        return TTQoSSDK.getQoSTestExtraStartTime();
    }

    public static String getQosTestExtraEndTime() {
        return TTQoSSDK.getQosTestExtraEndTime();
    }

    public static String getQosTestStartedAction() {
        return TTQoSSDK.getQosTestStartedAction();
    }

    public static String getQoSTestStartedExtraHasTp() {
        return TTQoSSDK.getQoSTestStartedExtraHasTp();
    }

    /**
     * This code and the not-performed code below come from TTQoSSDK and need no initialization.
     */
    public static int getDefaultErrorCode() {
        return TTQoSSDK.getDefaultErrorCode();
    }

    public static int getDefaultTestNotPerformedCode() {
        return TTQoSSDK.getDefaultTestNotPerformedCode();
    }

    public static String getMaximumDBFileSizeLimitExceeded_Action() {
        return BroadcastConstants.getMaximumDBFileSizeLimitExceeded_Action();
    }

    public static String getMaximumDBFileSizeLimitExceeded_Extra() {
        return BroadcastConstants.getMaximumDBFileSizeLimitExceeded_Extra();
    }

    /**
     * Maps the public size enum onto the QoS library enum by constant name. MEDIUM_LARGE_TEST has
     * no case, keeps the initial value and so still maps to the library's MEDIUM_LARGE_TEST. A
     * constant added to TNAT_TestSize without a case here would also become MEDIUM_LARGE_TEST. A
     * switch on a null enum throws NullPointerException.
     */
    private static TTQoSTestSize.TestSize toTotalTest(TNAT_TestSize testSize) {
        TTQoSTestSize.TestSize qosSize = TTQoSTestSize.TestSize.MEDIUM_LARGE_TEST;
        switch (testSize) {
            case MICRO_TEST:
                qosSize = TTQoSTestSize.TestSize.MICRO_TEST;
                break;
            case SMALL_TEST:
                qosSize = TTQoSTestSize.TestSize.SMALL_TEST;
                break;
            case MEDIUM_TEST:
                qosSize = TTQoSTestSize.TestSize.MEDIUM_TEST;
                break;
            case LARGE_TEST:
                qosSize = TTQoSTestSize.TestSize.LARGE_TEST;
                break;
            case HUGE_TEST:
                qosSize = TTQoSTestSize.TestSize.HUGE_TEST;
                break;
            case CONTINUOUS_TEST:
                qosSize = TTQoSTestSize.TestSize.CONTINUOUS_TEST;
                break;
            case MASSIVE_TEST2010:
                qosSize = TTQoSTestSize.TestSize.MASSIVE_TEST2010;
                break;
            case MASSIVE_TEST3015:
                qosSize = TTQoSTestSize.TestSize.MASSIVE_TEST3015;
                break;
            case MASSIVE_TEST5025:
                qosSize = TTQoSTestSize.TestSize.MASSIVE_TEST5025;
                break;
        }
        return qosSize;
    }

    /**
     * This is the inverse of toTotalTest and uses the same MEDIUM_LARGE_TEST default for any size
     * without a case. Both switches must list the same names, or a size written and read back
     * comes out different.
     */
    private static TNAT_TestSize toTestSize(TTQoSTestSize.TestSize testSize) {
        TNAT_TestSize tsize = TNAT_TestSize.MEDIUM_LARGE_TEST;
        switch (testSize) {
            case MICRO_TEST:
                tsize = TNAT_TestSize.MICRO_TEST;
                break;
            case SMALL_TEST:
                tsize = TNAT_TestSize.SMALL_TEST;
                break;
            case MEDIUM_TEST:
                tsize = TNAT_TestSize.MEDIUM_TEST;
                break;
            case LARGE_TEST:
                tsize = TNAT_TestSize.LARGE_TEST;
                break;
            case HUGE_TEST:
                tsize = TNAT_TestSize.HUGE_TEST;
                break;
            case CONTINUOUS_TEST:
                tsize = TNAT_TestSize.CONTINUOUS_TEST;
                break;
            case MASSIVE_TEST2010:
                tsize = TNAT_TestSize.MASSIVE_TEST2010;
                break;
            case MASSIVE_TEST3015:
                tsize = TNAT_TestSize.MASSIVE_TEST3015;
                break;
            case MASSIVE_TEST5025:
                tsize = TNAT_TestSize.MASSIVE_TEST5025;
                break;
        }
        return tsize;
    }

    /**
     * <p>Gets the size of the Throughput Test.</p>
     *
     * @return the throughput test size
     * @throws TUException
     */
    public static TNAT_TestSize getThroughputTestSize() throws TUException {
        SdkActions.checkInitialized();
        // The library size is converted back to the public enum, and any unmatched size comes back
        // as MEDIUM_LARGE_TEST.
        return toTestSize(TNAT_SDK_QOS_Configuration.getQoSTestSize());
    }

    /**
     * <p>Sets the size of the Throughput Test.</p>
     *
     * @param testSize the throughput test size
     * @throws TUException
     */
    public static void setThroughputTestSize(TNAT_TestSize testSize) throws TUException {
        SdkActions.checkInitialized();
        // The flag is set before the size is converted. A null testSize therefore throws
        // NullPointerException in toTotalTest after settingsChanged is already true.
        FilterParser.settingsChanged = true;

        TNAT_SDK_QOS_Configuration.setQoSTestSize(toTotalTest(testSize));
    }

    /**
     * Gets the number of packets that are sent out in a Server Response Test.
     *
     * @return the number of packets
     * @throws TUException
     */
    public static int getNumberOfServerResponseTestPackets() throws TUException {
        SdkActions.checkInitialized();
        return TNAT_SDK_QOS_Configuration.getNumberOfServerResponseTestPackets();
    }

    /**
     * Sets the number of packets sent out in a Server Response Test. The value must lie between
     * {@link #getMinimumNumberOfPackets()} and {@link #getMaximumNumberOfPackets()}.
     *
     * @param packetNum the number of Packets that will be set.
     * @throws TUException
     */
    public static void setNumberOfServerResponseTestPackets(int packetNum) throws TUException {
        // The range is checked before initialization, so an out-of-range count throws even when
        // the SDK is not initialized. Both bounds are inclusive, and they come from TTQoSSDK,
        // which needs no initialization.
        if (packetNum < TNAT_SDK.getMinimumNumberOfPackets() ||
                packetNum > TNAT_SDK.getMaximumNumberOfPackets()) {
            throw new TUException("Specified value is below minimum or above maximum threshold. See the Documentation for help.");
        }
        SdkActions.checkInitialized();
        // The flag is raised only after the value passed the range check and the SDK is
        // initialized, so a rejected value leaves it as it was.
        FilterParser.settingsChanged = true;
        TNAT_SDK_QOS_Configuration.setNumberOfServerResponseTestPackets(packetNum);
    }

    /**
     * <p>Gets the size of the packet for Server Response Test (Response Test).</p>
     *
     * @return the size of the packet in bytes
     * @throws TUException
     */
    public static int getServerResponseTestPacketSize() throws TUException {
        SdkActions.checkInitialized();
        return TNAT_SDK_QOS_Configuration.getServerResponseTestPacketSize();
    }

    /***
     * Sets the size of the packet for Server Response Test (Response Test). The value must lie between
     * {@link #getMinimumServerResponseTestPacketSize()} and {@link #getMaximumServerResponseTestPacketSize()}.
     *
     * @param packetSize sets packet size in bytes
     * @throws TUException
     */
    public static void setServerResponseTestPacketSize(int packetSize) throws TUException {
        // This follows the same order as the packet count setter: the inclusive range check first,
        // then the initialization check, then the flag.
        if (packetSize < TNAT_SDK.getMinimumServerResponseTestPacketSize() ||
                packetSize > TNAT_SDK.getMaximumServerResponseTestPacketSize()) {
            throw new TUException("Specified value is below minimum or above maximum threshold. See the Documentation for help.");
        }
        SdkActions.checkInitialized();
        FilterParser.settingsChanged = true;
        TNAT_SDK_QOS_Configuration.setServerResponseTestPacketSize(packetSize);
    }

    /**
     * <p>Gets the amount of time a Server Response Test (Response Test) will
     * wait for each individual packet to respond before a timeout is declared.</p>
     *
     * @return the amount of time the Server Response Test (Response Test)
     * will wait for each package to respond.
     * @throws TUException
     */
    public static int getServerResponseTestTimeOut() throws TUException {
        SdkActions.checkInitialized();
        return TNAT_SDK_QOS_Configuration.getServerResponseTestTimeOut();
    }

    /**
     * <p>Sets the amount of time a Server Response Test (Response Test) will
     * wait for each individual packet to respond before a timeout is declared.</p>
     *
     * @param timeoutInSeconds Sets the amount of time in seconds
     * @throws TUException
     */
    public static void setServerResponseTestTimeOut(int timeoutInSeconds) throws TUException {
        // Only a lower bound is checked here. Any value at or above
        // getMinimumServerResponseTimeOut is accepted.
        if (timeoutInSeconds < TNAT_SDK.getMinimumServerResponseTimeOut()) {
            throw new TUException("Specified value is below minimum or above maximum threshold. See the Documentation for help.");
        }

        SdkActions.checkInitialized();
        FilterParser.settingsChanged = true;
        TNAT_SDK_QOS_Configuration.setServerResponseTimeOut(timeoutInSeconds);
    }

    /**
     * <p>Gets the amount of time in between packets when the packets are
     * sent out, expressed in milliseconds.</p>
     *
     * @return the amount of time in between packet responses.
     * @throws TUException
     */
    public static int getServerResponseTestPacketDelay() throws TUException {
        SdkActions.checkInitialized();
        return TNAT_SDK_QOS_Configuration.getServerResponseTestPacketDelay();
    }

    /**
     * <p>Sets the amount of time in between packets when the packets are
     * sent out, expressed in milliseconds.</p>
     *
     * @param delayInMs sets the amount of time in milliseconds.
     * @throws TUException
     */
    public static void setServerResponseTestPacketDelay(int delayInMs) throws TUException {
        // Here the initialization check runs before the range check, and
        // FilterParser.settingsChanged is not set, unlike the other Server Response setters in
        // this class.
        SdkActions.checkInitialized();
        if (delayInMs < TNAT_SDK.getMinimumServerResponsePacketDelay() ||
                delayInMs > TNAT_SDK.getMaximumServerResponsePacketDelay()) {
            throw new TUException("Specified value is below minimum or above maximum threshold. See the Documentation for help.");
        }
        TNAT_SDK_QOS_Configuration.setServerResponseTestPacketDelay(delayInMs);
    }

    /**
     * <p>Gets the amount of time a download test will wait before declaring a timeout.</p>
     *
     * @return timeout expressed in seconds.
     * @throws TUException
     */
    public static int getThroughputTestDownloadTimeOut() throws TUException {
        SdkActions.checkInitialized();
        return TNAT_SDK_QOS_Configuration.getThroughputTestDownloadTimeOut();
    }

    /**
     * <p>Sets the amount of time a download test will wait before declaring a timeout.</p>
     *
     * @param timeoutInSeconds sets the amount of time in seconds.
     * @throws TUException
     */
    public static void setThroughputTestDownloadTimeOut(int timeoutInSeconds) throws TUException {
        // Only the minimum is enforced, and a value equal to it is accepted.
        if (timeoutInSeconds < TNAT_SDK.getMinimumThroughputTestDownloadTimeout()) {
            throw new TUException("Specified value is below minimum or above maximum threshold. See the Documentation for help.");
        }
        SdkActions.checkInitialized();
        FilterParser.settingsChanged = true;
        TNAT_SDK_QOS_Configuration.setThroughputTestDownloadTimeOut(timeoutInSeconds);
    }

    /**
     * <p>Gets the amount of time an upload test will wait before declaring a timeout.</p>
     *
     * @return return timeout expressed in seconds.
     * @throws TUException
     */
    public static int getThroughputTestUploadTimeOut() throws TUException {
        SdkActions.checkInitialized();
        return TNAT_SDK_QOS_Configuration.getThroughputTestUploadTimeOut();
    }

    /**
     * <p>Sets the amount of time an upload test will wait before declaring a timeout.</p>
     *
     * @param timeoutInSeconds Sets the amount of time in seconds.
     * @throws TUException
     */
    public static void setThroughputTestUploadTimeOut(int timeoutInSeconds) throws TUException {
        // Only the minimum is enforced, and a value equal to it is accepted.
        if (timeoutInSeconds < TNAT_SDK.getMinimumThroughputTestUploadTimeout()) {
            throw new TUException("Specified value is below minimum or above maximum threshold. See the Documentation for help.");
        }
        SdkActions.checkInitialized();
        FilterParser.settingsChanged = true;
        TNAT_SDK_QOS_Configuration.setThroughputTestUploadTimeOut(timeoutInSeconds);
    }

    /**
     * Gets the minimum number of packets for a Server Response Test
     *
     * @return The minimum number of packets
     */
    public static int getMinimumNumberOfPackets() {
        // The threshold getters need no initialization, so a caller can validate values before
        // initializing. The setters above use the same getters.
        return TTQoSSDK.getMinimumNumberOfPackets();
    }

    /**
     * <p>Gets the maximum number of packets for a Server Response Test (Response Test).</p>
     *
     * @return the maximum number of packets.
     */
    public static int getMaximumNumberOfPackets() {
        return TTQoSSDK.getMaximumNumberOfPackets();
    }

    public static int getMinimumServerResponseTestPacketSize() {
        return TTQoSSDK.getMinimumServerResponseTestPacketSize();
    }

    public static int getMaximumServerResponseTestPacketSize() {
        return TTQoSSDK.getMaximumServerResponseTestPacketSize();
    }

    public static int getMinimumServerResponseTimeOut() {
        return TTQoSSDK.getMinimumServerResponseTimeOut();
    }

    public static int getMinimumThroughputTestDownloadTimeout() {
        return TTQoSSDK.getMinimumThroughputTestDownloadTimeout();
    }

    public static int getMinimumThroughputTestUploadTimeout() {
        return TTQoSSDK.getMinimumThroughputTestUploadTimeout();
    }

    public static int getMinimumServerResponsePacketDelay() {
        return TTQoSSDK.getMinimumServerResponsePacketDelay();
    }

    public static int getMaximumServerResponsePacketDelay() {
        return TTQoSSDK.getMaximumServerResponsePacketDelay();
    }

    /**
     * A method transparently returning Throughput Test Download results from the underlying SDK.
     *
     * @return Download throughput
     */
    public static double getDownloadThroughputMeasurement() {
        // This measurement getter and the ones after it pass straight through to TTQoSSDK without
        // an initialization check.
        return TTQoSSDK.getDownloadThroughputMeasurement();
    }

    /**
     * A method transparently returning Throughput Test Upload results from the underlying SDK.
     *
     * @return Upload throughput
     */
    public static double getUploadThroughputMeasurement() {
        return TTQoSSDK.getUploadThroughputMeasurement();
    }

    /**
     * A method transparently returning Average Jitter results from the underlying SDK.
     */
    public static double getAverageJitterResults() {
        return TTQoSSDK.getAverageJitterResults();
    }

    /**
     * A method transparently returning Maximum Jitter results from the underlying SDK.
     */
    public static double getMaximumJitterResults() {
        return TTQoSSDK.getMaximumJitterResults();
    }

    /**
     * A method transparently returning Minimum Jitter results from the underlying SDK.
     */
    public static double getMinimumJitterResults() {
        return TTQoSSDK.getMinimumJitterResults();
    }

    /**
     * A method transparently returning Average Latency results from the underlying SDK.
     */
    public static double getAverageLatency() {
        return TTQoSSDK.getAverageLatency();
    }

    /**
     * A method transparently returning Minimum Latency results from the underlying SDK.
     */
    public static double getMinimumLatency() {
        return TTQoSSDK.getMinimumLatency();
    }

    /**
     * A method transparently returning Maximum Latency results from the underlying SDK.
     */
    public static double getMaximumLatency() {
        return TTQoSSDK.getMaximumLatency();
    }

    /**
     * A method transparently returning Number of Packets Sent results from the underlying SDK.
     */
    public static int getNumPacketsSent() {
        return TTQoSSDK.getNumPacketsSent();
    }

    /**
     * A method transparently returning Number of Packets Lost results from the underlying SDK.
     */
    public static int getNumberofPacketsLost() {
        return TTQoSSDK.getNumberofPacketsLost();
    }

    /**
     * A method transparently returning the packet loss percentage from the underlying SDK.
     *
     * @return the percentage of packets lost.
     */
    public static double getPacketLossPercentage() {
        return TTQoSSDK.getPacketLossPercentage();
    }

    /**
     * A method transparently returning the packet discard percentage from the underlying SDK.
     *
     * @return the percentage of packets discarded.
     */
    public static double getPacketDiscardPercentage() {
        return TTQoSSDK.getPacketDiscardPercentage();
    }

    /**
     * A method transparently returning the total number of discarded packets from the underlying SDK.
     *
     * @return the number of packets discarded.
     */
    public static int getPacketsDiscarded() {
        return TTQoSSDK.getPacketsDiscarded();
    }

    /**
     * A method transparently returning the total number of packets that came out of sequence from the underlying SDK.
     *
     * @return the number of packets that came out of sequence.
     */
    public static int getPacketsOutOfSequence() {
        return TTQoSSDK.getPacketsOutOfSequence();
    }

    /**
     * Returns a MeasurementResults object which allows you to access the results easily
     * and with less complicated method names.
     */
    public static MeasurementResults getMeasurementResults() {
        // A new MeasurementResults is created on each call, and no initialization check is made.
        return new MeasurementResults();
    }

    /**
     * Exports the database.
     *
     * @param forcedExport whether the export is forced
     * @return the result of the export
     * @throws TUException
     */
    public static boolean exportDB(boolean forcedExport) throws TUException {
        SdkActions.checkInitialized();
        // From this entry point the two trailing arguments are always false. Only the forced flag
        // comes from the caller.
        return SdkActions.exportDatabase(forcedExport, false, false);
    }

    /**
     * <p>The string based success extra of the Export Complete.</p>
     *
     * @return the string based success extra of the export complete
     */
    public static String getExportCompleteSuccess_Extra() {
        return BroadcastConstants.getExportCompleteSuccess_Extra();
    }

    /**
     * <p>The string based Action of the Export Complete.</p>
     *
     * @return the string based action of the export complete
     */
    public static String getExportComplete_Action() {
        return BroadcastConstants.getExportComplete_Action();
    }

    /**
     * Gets the action for when the connectivity changes
     *
     * @return the action for when the connectivity changes
     */
    public static String getConnectivityChanged_Action() {
        return BroadcastConstants.getConnectivityChanged_Action();
    }

    /**
     * Gets the extra of the connectivity changed action, for the type of connectivity
     */
    public static String getConnectivityChangedType_Extra() {
        return BroadcastConstants.getConnectivityChangedType_Extra();
    }

    /**
     * Gets the extra of the connectivity changed action, for the time the connectivity changed
     */
    public static String getConnectivityChangedTime_Extra() {
        return BroadcastConstants.getConnectivityChangedTime_Extra();
    }

    /**
     * <p>Returns a cursor over all connection data points in the database.</p>
     *
     * @return a {@link Cursor} over all connection data.
     * @throws TUException
     */
    public static Cursor getConnectionDataAsCursor() throws TUException {
        SdkActions.checkInitialized();
        return DataAccess.getConnectionDataAsCursor();
    }

    /**
     * <p>Returns a cursor over a range of connection data points in the database.</p>
     *
     * @param from Indicates the row that the retrieval starts at.
     * @param to   Indicates the row that the retrieval goes up to.
     * @return a {@link Cursor} over the connection data.
     */
    public static Cursor getConnectionDataAsCursor(int from, int to) throws TUException {
        // from and to are passed through unchecked. Their bounds and meaning are decided by
        // DataAccess.
        SdkActions.checkInitialized();
        return DataAccess.getConnectionDataAsCursor(from, to);
    }

    /**
     * <p>Gets the total number of connection rows in the database.</p>
     *
     * @return the total number of connection rows
     * @throws TUException
     */
    public static int getConnectionDataCount() throws TUException {
        SdkActions.checkInitialized();
        return DataAccess.getConnectionDataCount();
    }

    /**
     * <p>Returns all connection data points in the database.</p>
     *
     * @return a two-dimensional {@link String} array containing all connection data.
     * @throws TUException
     */
    public static String[][] getConnectionDataAsStringArray() throws TUException {
        SdkActions.checkInitialized();
        return DataAccess.getConnectionDataAsStringArray();
    }

    /**
     * <p>Returns the column headers of the connection data.</p>
     *
     * @return an array of column headers.
     * @throws TUException
     */
    public static String[] getConnectionColumnHeaders() throws TUException {
        SdkActions.checkInitialized();

        return DataAccess.getConnectionColumnHeaders();
    }

    /**
     * <p>Returns a cursor over all device data points in the database.</p>
     *
     * @return a {@link Cursor} over all device data.
     * @throws TUException
     */
    public static Cursor getDeviceDataAsCursor() throws TUException {
        SdkActions.checkInitialized();

        return DataAccess.getDeviceDataAsCursor();
    }

    /**
     * <p>Returns all device data points in the database.</p>
     *
     * @return a two-dimensional {@link String} array containing all device data.
     * @throws TUException
     */
    public static String[][] getDeviceDataAsStringArray() throws TUException {
        SdkActions.checkInitialized();

        return DataAccess.getDeviceDataAsStringArray();
    }

    /**
     * <p>Returns the column headers of the device data.</p>
     *
     * @return an array of column headers.
     * @throws TUException
     */
    public static String[] getDeviceColumnHeaders() throws TUException {
        SdkActions.checkInitialized();

        return DataAccess.getDeviceColumnHeaders();
    }

    /**
     * <p>Returns a cursor over all QoS test data points in the database.</p>
     *
     * @return a {@link Cursor} over all QoS Test data.
     * @throws TUException
     */
    public static Cursor getQoSDataAsCursor() throws TUException {
        SdkActions.checkInitialized();
        return DataAccess.getQoSDataAsCursor();
    }

    /**
     * <p>Returns a cursor over a range of QoS test data points in the database.</p>
     *
     * @param from Indicates the row that the retrieval starts at.
     * @param to   Indicates the row that the retrieval goes up to.
     * @return a {@link Cursor} over the QoS Test data.
     * @throws TUException
     */
    public static Cursor getQoSDataAsCursor(int from, int to) throws TUException {
        // from and to are passed through unchecked to DataAccess.
        SdkActions.checkInitialized();
        return DataAccess.getQoSDataAsCursor(from, to);
    }

    /**
     * <p>Gets the total number of QoS test rows in the database.</p>
     *
     * @return the total number of QoS test rows
     * @throws TUException
     */
    public static int getQoSDataCount() throws TUException {
        SdkActions.checkInitialized();
        return DataAccess.getQoSDataCount();
    }

    /**
     * <p>Returns all QoS Test data in the database.</p>
     *
     * @return a two-dimensional {@link String} array containing all QoS Test data.
     * @throws TUException
     */
    public static String[][] getQoSDataAsStringArray() throws TUException {
        SdkActions.checkInitialized();

        return DataAccess.getQoSDataAsStringArray();
    }

    /**
     * Returns the array of column headers of QoS Test data.
     *
     * @return an array of column headers.
     * @throws TUException
     */
    public static String[] getQoSColumnHeaders() throws TUException {
        SdkActions.checkInitialized();

        return DataAccess.getQoSColumnHeaders();
    }

    /**
     * <p>Returns a cursor over all WiFi visibility data points in the database.</p>
     *
     * @return a {@link Cursor} over WiFi visibility data.
     * @throws TUException
     */
    public static Cursor getWifiDataAsCursor() throws TUException {
        SdkActions.checkInitialized();
        return DataAccess.getWifiDataAsCursor();
    }

    /**
     * <p>Returns a cursor over a range of WiFi visibility data points in the database.</p>
     *
     * @param from Indicates the row that the retrieval starts at.
     * @param to   Indicates the row that the retrieval goes up to.
     * @return a {@link Cursor} over WiFi visibility data.
     * @throws TUException
     */
    public static Cursor getWifiDataAsCursor(int from, int to) throws TUException {
        // from and to are passed through unchecked to DataAccess.
        SdkActions.checkInitialized();
        return DataAccess.getWifiDataAsCursor(from, to);
    }

    /**
     * <p>Gets the total number of wifi visibility rows in the database.</p>
     *
     * @return the total number of wifi visibility rows
     * @throws TUException
     */
    public static int getWifiDataCount() throws TUException {
        SdkActions.checkInitialized();
        return DataAccess.getWifiDataCount();
    }

    /**
     * Returns all WiFi Visibility data in the database.
     *
     * @return a two-dimensional {@link String} array containing all WiFi Visibility data.
     * @throws TUException
     */
    public static String[][] getWifiVisibilityDataAsStringArray() throws TUException {
        SdkActions.checkInitialized();

        return DataAccess.getWifiVisibilityDataAsStringArray();
    }

    /**
     * Returns the array of column headers of WiFi visibility data.
     *
     * @return an array of column headers.
     * @throws TUException
     */
    public static String[] getWifiVisibilityColumnHeaders() throws TUException {
        SdkActions.checkInitialized();

        return DataAccess.getWifiVisibilityColumnHeaders();
    }

    /**
     * Returns a {@link Cursor} over all application data usage data points in the database.
     *
     * @return a {@link Cursor} over application data usage data
     * @throws TUException
     */
    public static Cursor getApplicationDataUsageAsCursor() throws TUException {
        SdkActions.checkInitialized();
        return DataAccess.getApplicationDataUsageAsCursor();
    }

    /**
     * Returns a {@link Cursor} over a range of application data usage data points in the database.
     *
     * @param from Indicates the row that the retrieval starts at.
     * @param to   Indicates the row that the retrieval goes up to.
     * @return a {@link Cursor} over application data usage data
     */
    public static Cursor getApplicationDataUsageAsCursor(int from, int to) throws TUException {
        // from and to are passed through unchecked to DataAccess.
        SdkActions.checkInitialized();
        return DataAccess.getApplicationDataUsageAsCursor(from, to);
    }

    /**
     * Queries the number of application data usage rows in the database
     *
     * @return the number of application data usage rows
     * @throws TUException
     */
    public static int getApplicationDataUsageCount() throws TUException {
        SdkActions.checkInitialized();
        return DataAccess.getApplicationDataUsageCount();
    }

    /**
     * Returns a two dimensional string array containing application data usage data.
     *
     * @return a two dimensional string array containing application data usage data
     * @throws TUException
     */
    public static String[][] getApplicationDataUsageAsStringArray() throws TUException {
        SdkActions.checkInitialized();

        return DataAccess.getApplicationDataUsageAsStringArray();
    }

    /**
     * Returns the array of column headers of Data Usage data.
     *
     * @return an array of column headers
     * @throws TUException
     */
    public static String[] getApplicationDataUsageColumnHeaders() throws TUException {
        SdkActions.checkInitialized();

        return DataAccess.getApplicationDataUsageColumnHeaders();
    }

    /**
     * Clears the collected logs.
     *
     * @throws TUException
     */
    public static void clearLogs() throws TUException {
        SdkActions.checkInitialized();

        SdkActions.clearLogs();
    }

    /**
     * <p>Returns the SDK Version.</p>
     *
     * @return the SDK Version
     */
    public static String getSDKVersion() {
        // The version can be read without initializing the SDK.
        return TNAT_SDK_SystemConfiguration.getSDKVersion();
    }

    /**
     * <p>Returns the SDK ID.</p>
     *
     * @return the SDK ID
     */
    public static int getSdkId() {
        // The SDK id can be read without initializing the SDK.
        return TNAT_SDK_SystemConfiguration.getSdkId();
    }


    /**
     * Each constant carries its own number, and the numbers do not follow declaration order.
     * MEDIUM_LARGE_TEST is declared fourth but carries 6, so LARGE_TEST has ordinal 4 and number
     * 3. Any value that is stored or compared as an int must go through getNumberValue and
     * getTestSizeFromInt rather than ordinal(), or the sizes shift by one from LARGE_TEST onward.
     */
    public enum TNAT_TestSize {
        MICRO_TEST(0),
        SMALL_TEST(1),
        MEDIUM_TEST(2),
        MEDIUM_LARGE_TEST(6),
        LARGE_TEST(3),
        HUGE_TEST(4),
        CONTINUOUS_TEST(5),
        MASSIVE_TEST2010(7),
        MASSIVE_TEST3015(8),
        MASSIVE_TEST5025(9);

        private int numberValue = 0;

        TNAT_TestSize(int numberValue) {
            this.numberValue = numberValue;
        }

        /**
         * The number is fixed per constant by the constructor and never changes afterwards.
         */
        public int getNumberValue() {
            return numberValue;
        }

        /**
         * The ten constants use the numbers 0 to 9 once each, so every int in that range maps to
         * exactly one constant.
         */
        public static TNAT_TestSize getTestSizeFromInt(int tsize) {
            for (TNAT_TestSize test : TNAT_TestSize.values()) {
                if (test.getNumberValue() == tsize) {
                    return test;
                }
            }
            // Any number outside 0..9, for example -1 or 10, falls back to MEDIUM_LARGE_TEST
            // without failing, so a bad stored value quietly becomes that size.
            return MEDIUM_LARGE_TEST;
        }
    }

    /**
     * The priority numbers 1 to 3 differ from the ordinals 0 to 2. Use getPriority wherever the
     * number is needed.
     */
    public enum TTNATLocationRequestType {
        PRIORITY_BALANCED_POWER_ACCURACY(1),
        PRIORITY_HIGH_ACCURACY(2),
        PRIORITY_LOW_POWER(3);

        int priority = 0;

        TTNATLocationRequestType(int prior) {
            priority = prior;
        }

        public int getPriority() {
            return priority;
        }
    }



    public static void setAndroidOShutdown() {
        // The flag is only ever set to true here. Nothing in this class clears it.
        SdkState.setAndroidOShutdownFlag(true);
    }

    public static void resetMap() {
        // The cast to the raw Map type fixes the parameter type that the null argument is resolved
        // against.
        SdkState.setDataMap((Map) null);
    }
}
