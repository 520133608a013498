package com.pritavex.utilities.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.pritavex.utilities.TUException;
import com.pritavex.utilities.logger.TUBaseLogCode;
import com.pritavex.utilities.logger.TULog;

/**
 * WiFi Connection Information.
 */
public class WifiConnectionInfo extends ConnectionInfo {
    /**
     * The tag name used in logging.
     */
    private static final String TAG = "TUConnection_WIFI_Info";
    /**
     * The Basic Service Set Identification is the MAC address of the access point.
     */
    private String bssid = "";
    /**
     * The Service Set Identifier is the network name of the WiFi Network.
     */
    private String ssid = "";
    /**
     * The time it takes to get the DHCP IP address.
     */
    private long dhcpResponseTime = TUException.getDefaultTestNotPerformedCode();
    /**
     * The time it takes to authenticate to a network.
     */
    private long authenticationTime = TUException.getDefaultTestNotPerformedCode();
    /**
     * The frequency of the WiFi connection.
     */
    private int wifiFrequency = TUException.getDefaultErrorCode();

    /**
     * Instantiates a new WiFi Connection Information object.
     *
     * @param cont               the application context
     * @param scts               the current system time
     * @param isOnWifi           whether or not we are on WiFi
     * @param connectivityState  the connectivity state
     */
    WifiConnectionInfo(Context cont, long scts, boolean isOnWifi,
                       TUConnectivityState connectivityState) {

        // The super call runs first with the given state. When isOnWifi is false, no WiFi reads
        // happen, every WiFi field keeps its default, and the passed state is left unchanged.
        super(scts, connectivityState);
        if (isOnWifi) {
            // A failure in any of the three reads is logged and swallowed. Values read before the
            // failure are kept, later ones keep their defaults, and the state below is still
            // re-resolved.
            try {
                WifiManager wiFiManager = (WifiManager) cont.getSystemService(Context.WIFI_SERVICE);
                this.bssid = TUConnectionInformation.getDeviceBssid(cont);
                this.ssid = TUConnectionInformation.getDeviceSsid(cont);
                this.wifiFrequency = TUConnectionInformation.
                        getCurrentConnectedWifiFrequency(cont, wiFiManager);
            } catch (Exception e) {
                TULog.utilitiesLog(TUBaseLogCode.ERROR.low, TAG,
                        "Could not retrieve Wifi value when creating WiFi Info object", e);
            }
            // double check the connectivity
            this.setConnectivityState(this.resolveConnectivityState(cont));
        }
    }

    /**
     * Resolving the current connectivity state.
     *
     * @param cont the application context
     * @return the determined connectivity state
     */
    private TUConnectivityState resolveConnectivityState(Context cont) {
        // Any exception maps to None, including the one thrown when there is no active network and
        // getActiveNetworkInfo returns null. An active network that is not WiFi maps to Unknown,
        // never to a mobile state.
        ConnectivityManager currentConnectivity =
                (ConnectivityManager) cont.getSystemService(Context.CONNECTIVITY_SERVICE);
        TUConnectivityState connType;
        try {
            NetworkInfo netInfo = currentConnectivity.getActiveNetworkInfo();
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                if (netInfo.isRoaming()) {
                    connType = TUConnectivityState.WifiRoaming;
                } else {
                    connType = TUConnectivityState.Wifi;
                }
            } else {
                connType = TUConnectivityState.Unknown;
            }
        } catch (Exception e) {
            connType = TUConnectivityState.None;
        }
        return connType;
    }

    /**
     * Returns the BSSID.
     *
     * @return the BSSID
     */
    protected String getBssid() {
        return bssid;
    }

    /**
     * Returns the SSID.
     *
     * @return the SSID
     */
    protected String getSsid() {
        return ssid;
    }

    /**
     * Returns the DHCP response time.
     *
     * @return the DHCP response time
     */
    long getDhcpResponseTime() {
        // Nothing in this class assigns this or the authentication time, so both keep the
        // not-performed code unless set elsewhere.
        return dhcpResponseTime;
    }

    /**
     * Returns the authentication time.
     *
     * @return the authentication time
     */
    long getAuthenticationTime() {
        return authenticationTime;
    }

    /**
     * Returns the WiFi frequency.
     *
     * @return the WiFi frequency
     */
    int getWifiFrequency() {
        // Defaults to the error code rather than the not-performed code. It keeps that value when
        // not on WiFi or when the frequency read fails.
        return wifiFrequency;
    }
}
