package com.pritavex.nat.sdk;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.pritavex.utilities.connection.TUConnectionInformation;
import com.pritavex.utilities.googleplayservices.TUGooglePlayLocationServices;

import java.util.Map;

/**
 * The SDK's runtime state. The initialised and running flags are NatSdkConfig's runtime flags.
 */
class SdkState {

    /**
     * The location configuration the location updates run with. The active and passive intervals,
     * the background interval and the update distance are the ones stored by
     * LocationConfiguration.
     */
    static class Configuration {
        /**
         * Seconds between active location updates.
         */
        final int activeUpdateSeconds;
        final int passiveUpdateSeconds;
        final int backgroundUpdateSeconds;
        /**
         * Meters the device must move for a location update.
         */
        final int updateDistanceMeters;
        final TNAT_SDK.TTNATLocationRequestType locationRequestType;
        final boolean allowNetworkUse;

        Configuration() {
            activeUpdateSeconds = LocationConfiguration.getLocationActiveUpdateTime();
            passiveUpdateSeconds = LocationConfiguration.getLocationPassiveUpdateTime();
            backgroundUpdateSeconds = LocationConfiguration.getLocationRequestTimeout();
            updateDistanceMeters = LocationConfiguration.getLocationUpdateDistance();
            locationRequestType = LocationConfiguration.getLocationType();
            allowNetworkUse = NatSdkConfig.allowNetworkUse;
        }
    }

    private static Context context = null;
    private static Application application = null;
    private static TUGooglePlayLocationServices locationServices = null;
    private static SdkSettings currentSettings = null;
    private static boolean callbacksRegistered = false;
    private static boolean sdkEnabled = true;
    private static boolean androidOShutdown = false;
    private static Map dataMap = null;

    static Context getContext() {
        return context;
    }

    static void setContext(Context appContext) {
        context = appContext;
    }

    static void setApplication(Application app) {
        application = app;
    }

    static Application getApplication() {
        return application;
    }

    static TUGooglePlayLocationServices getLocationServices() {
        return locationServices;
    }

    static void setLocationServices(TUGooglePlayLocationServices services) {
        locationServices = services;
    }

    static Configuration getConfig() {
        return new Configuration();
    }

    static Configuration getSdkConfiguration() {
        return getConfig();
    }

    static boolean isInitialized() {
        return NatSdkConfig.isInitialized;
    }

    static void setInitialized(boolean initialized) {
        NatSdkConfig.isInitialized = initialized;
    }

    static boolean isRunning() {
        return NatSdkConfig.isSdkRunning;
    }

    static void setRunning(boolean running) {
        NatSdkConfig.isSdkRunning = running;
    }

    /**
     * The settings in force while the SDK runs; made from the stored settings on first use and
     * dropped when the SDK stops.
     */
    static SdkSettings getCurrentSettings() {
        if (currentSettings == null) {
            currentSettings = SdkSettings.fromPreferences();
        }
        return currentSettings;
    }

    static void clearCurrentSettings() {
        currentSettings = null;
    }

    /**
     * The stored settings as they are now.
     */
    static SdkSettings getSettings() {
        return SdkSettings.fromPreferences();
    }

    static WifiManager getWifiInfo() {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    static void setAndroidOShutdownFlag(boolean shutdown) {
        androidOShutdown = shutdown;
    }

    static void setDataMap(Map map) {
        dataMap = map;
    }

    static boolean isCallbacksRegistered() {
        return callbacksRegistered;
    }

    static void setCallbacksRegistered(boolean registered) {
        callbacksRegistered = registered;
    }

    static boolean isBackgroundAllowed() {
        return NatSdkConfig.isBackgroundAllowed;
    }

    /**
     * Whether the SDK may run: false once the host app or the user stopped it, so that coming
     * back to the foreground does not start it again.
     */
    static boolean isSdkEnabled() {
        return sdkEnabled;
    }

    static void setSdkEnabled(boolean enabled) {
        sdkEnabled = enabled;
    }

    /**
     * The rep number (TNAT_ConnectionState) of the device's connection.
     */
    static int getLastConnectionType() {
        return TUConnectionInformation.getConnectivityState(context).getRepNumber();
    }

    static String getCurrentSsid() {
        return TUConnectionInformation.getDeviceSsid(context);
    }

    /**
     * The network's "mcc|mnc", for example "302|720". The part before '|' is the mobile country
     * code, which the country filter matches.
     */
    static String getMccMnc() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int[] mccMnc = TUConnectionInformation.getCurrentMCCandMNC(telephonyManager, null, false);
        return mccMnc[0] + "|" + mccMnc[1];
    }
}
