package com.pritavex.utilities;

/**
 * Action and extra names of the connectivity-change broadcast that ConnectivityReceiver sends.
 * The public names in BroadcastConstants return these same strings.
 */
public class BroadcastKeys {

    private static final String PREFIX = "TU: CONNECTIVITY_CHANGED_";

    public static String getConnectivityChanged_Action() {
        return PREFIX + "ACTION";
    }

    public static String getConnectivityChangedType_Extra() {
        return PREFIX + "TYPE_EXTRA";
    }

    public static String getConnectivityChangedAuthenticationTime_Extra() {
        return PREFIX + "AUTHENTICATION_TIME_EXTRA";
    }

    public static String getConnectivityChangedBsic_Extra() {
        return PREFIX + "BSIC_EXTRA";
    }

    public static String getConnectivityChangedBssid_Extra() {
        return PREFIX + "BSSID_EXTRA";
    }

    public static String getConnectivityChangedCellId_Extra() {
        return PREFIX + "CELL_ID_EXTRA";
    }

    public static String getConnectivityChangedDhcpResponseTime_Extra() {
        return PREFIX + "DHCP_RESPONSE_TIME_EXTRA";
    }

    public static String getConnectivityChangedLac_Extra() {
        return PREFIX + "LAC_EXTRA";
    }

    public static String getConnectivityChangedMnc_Extra() {
        return PREFIX + "MNC_EXTRA";
    }

    public static String getConnectivityChangedMcc_Extra() {
        return PREFIX + "MCC_EXTRA";
    }

    public static String getConnectivityChangedMobileChannel_Extra() {
        return PREFIX + "MOBILE_CHANNEL_EXTRA";
    }

    public static String getConnectivityChangedPci_Extra() {
        return PREFIX + "PCI_EXTRA";
    }

    public static String getConnectivityChangedServiceProvider_Extra() {
        return PREFIX + "SERVICE_PROVIDER_EXTRA";
    }

    public static String getConnectivityChangedSsid_Extra() {
        return PREFIX + "SSID_EXTRA";
    }

    public static String getConnectivityChangedTechnology_Extra() {
        return PREFIX + "TECHNOLOGY_EXTRA";
    }

    public static String getConnectivityChangedTimezone_Extra() {
        return PREFIX + "TIMEZONE_EXTRA";
    }

    public static String getConnectivityChangedWifiFrequency_Extra() {
        return PREFIX + "WIFI_FREQUENCY_EXTRA";
    }

    public static String getConnectivityChangedTime_Extra() {
        return PREFIX + "TIME_EXTRA";
    }
}
