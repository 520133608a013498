package com.pritavex.utilities.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.content.LocalBroadcastManager;

import com.pritavex.utilities.BroadcastKeys;
import com.pritavex.utilities.TUConfiguration;
import com.pritavex.utilities.TUException;
import com.pritavex.utilities.logger.TUBaseLogCode;
import com.pritavex.utilities.logger.TULog;

/**
 * This class monitors changes to the device connection status.
 */
public class ConnectivityReceiver {
    /**
     * The tag name used in logging.
     */
    private static final String TAG = "TUConnectivityReceiver";
    /**
     * Boolean to keep track of whether we have started DHCP.
     */
    private static boolean obtainingIpStarted = false;
    /**
     * Boolean to keep track of when we are authenticating.
     */
    private static boolean authenticating = false;
    /**
     * Boolean to keep track of when we are connecting to the WiFi network.
     */
    private static boolean connectingNetwork = false;
    /**
     * Boolean to keep track of when we are connected to the WiFi Network.
     */
    private static boolean networkConnected = false;
    /**
     * Boolean to keep track of if the supplicant has completed.
     */
    private static boolean supplicantCompleted = false;
    /**
     * The Time Stamp for when we started connecting to a WiFi Network.
     */
    private static long connectingTimestamp = TUException.getDefaultErrorCode();
    /**
     * The Time Stamp for when we started authentication to a WiFi Network.
     */
    private static long authenticatingTimestamp = TUException.getDefaultErrorCode();
    /**
     * The Time Stamp for when we started DHCP.
     */
    private static long obtainingIpTimestamp = TUException.getDefaultErrorCode();
    /**
     * The time it took from the Authentication to the start of obtaining an IP address.
     */
    private static long authToIpDuration = TUException.getDefaultErrorCode();
    /**
     * The time it took from the start of DHCP to the completed connection.
     */
    private static long ipToCompletedDuration = TUException.getDefaultErrorCode();
    /**
     * The BSSID of the WiFi Access Point that we connected to.
     */
    private static String connectedBssid = "";
    /**
     * The user consent.
     */
    private static boolean userConsent = false;
    /**
     * The technology that we connected to.
     */
    private static int connTechnology = TUException.getDefaultErrorCode();
    /**
     * The LAC that we connected to.
     */
    private static int connLac = TUException.getDefaultErrorCode();
    /**
     * The Cell ID that we connected to.
     */
    private static int connCid = TUException.getDefaultErrorCode();
    /**
     * The Physical Cell Id that we connected to.
     */
    private static int connPci = TUException.getDefaultErrorCode();
    /**
     * The Time Stamp of when the successfully connected to a network.
     */
    private static long connectionTimestamp = TUException.getDefaultErrorCode();
    /**
     * The connectivity State of the device, Mobile, Wifi, or Unknown.
     */
    private static TUConnectivityState connectivityState = TUConnectivityState.Unknown;
    /**
     * Boolean checking if Receivers are Registered.
     */
    private static boolean receiverRegistered = false;
    /**
     * Broadcast Receiver listens for changes to connectivity.
     */
    private static BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        /**
         * Fires whenever the connectivity changes.  And uses switch case
         * to call the appropriate method to parse the data.
         *
         * @param context the application context
         * @param intent  the fired action
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // A null action makes the String switch throw. The catch at the end logs it, and the
            // event is then dropped.
            String action = intent.getAction();
            // Taken once per event, so every duration and timestamp derived from this event shares
            // the same clock value.
            long connChangeTimestamp = System.currentTimeMillis();
            try {
                switch (action) {
                    case WifiManager.NETWORK_STATE_CHANGED_ACTION: {
                        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                        if (info != null) {
                            NetworkInfo.State ns = info.getState();
                            handleNetworkState(context, ns, connChangeTimestamp);
                        }
                        break;
                    }
                    case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                        SupplicantState suppState = intent.getParcelableExtra(
                                WifiManager.EXTRA_NEW_STATE);
                        NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(suppState);
                        handleSupplicantState(context, state, suppState, connChangeTimestamp);
                        break;
                    case ConnectivityManager.CONNECTIVITY_ACTION: {

                        ConnectionDetails wifiConnInfo = createConnectionInfo(context,
                                connChangeTimestamp,
                                TUConnectionInformation.getConnectivityState(context));

                        // Durations are only attached for WiFi states. Other states are passed on
                        // with whatever timings the details were built with.
                        if (wifiConnInfo.getConnectivityState() == TUConnectivityState.Wifi ||
                                wifiConnInfo.getConnectivityState() == TUConnectivityState.WifiRoaming) {
                            String wifiBssid = wifiConnInfo.getBssid();
                            // no BSSID yet and the network is not connected: wait for a later event
                            if (wifiBssid.equals("") && !networkConnected) {
                                // Leaving here skips handleConnectionResult entirely. The same
                                // connection is reported later by the network CONNECTED or
                                // supplicant COMPLETED path.
                                break;
                            }
                            // The DHCP duration is only computed here when no earlier handler set
                            // it, and 0 counts as unset. For example, with obtaining IP started at
                            // 1000 ms and this event at 1350 ms, the duration is 350.
                            if (ipToCompletedDuration == TUException.getDefaultErrorCode() ||
                                    ipToCompletedDuration == 0) {
                                if (obtainingIpTimestamp != TUException.getDefaultErrorCode()) {
                                    ipToCompletedDuration = connChangeTimestamp -
                                            obtainingIpTimestamp;
                                } else {
                                    ipToCompletedDuration = TUException.getDefaultErrorCode();
                                }
                            }
                            // While no connection has been recorded since start or unregister,
                            // both durations are reported as not performed instead of partial
                            // timings.
                            if (connectivityState == TUConnectivityState.Unknown) {
                                ipToCompletedDuration = TUException.getDefaultTestNotPerformedCode();
                                authToIpDuration = TUException.getDefaultTestNotPerformedCode();
                            }
                            wifiConnInfo.setAuthenticationTime(authToIpDuration);
                            wifiConnInfo.setDhcpResponseTime(ipToCompletedDuration);
                            // The reset also clears networkConnected and the supplicant flags, so
                            // later events for this connection start timing from scratch.
                            resetWifiTimers();
                        }
                        // Runs for every connectivity state, not just WiFi, so a switch to mobile
                        // or None is handled from this action alone.
                        handleConnectionResult(context, wifiConnInfo);
                        break;
                    }
                }
            } catch (Exception e) {
                TULog.utilitiesLog(TUBaseLogCode.ERROR.high, TAG, "Error in conn receiver: " +
                        e.getMessage(), e);
            }
        }
    };
    /**
     * Only handleConnectionResult holds this lock. The timing fields and flags are read and
     * written outside it.
     */
    private static final Object lock = new Object();

    /**
     * Register receiver for start listening to connection changes.
     *
     * @param context     the application context
     * @param userConsent whether or not the user has given consent
     */
    public static void registerReceiver(Context context, boolean userConsent) {
        // Repeat calls while registered change nothing, including the consent. Use setUserConsent
        // to change consent on a registered receiver.
        if (!receiverRegistered) {
            setUserConsent(userConsent);
            IntentFilter ConnectedFilter = new IntentFilter();
            ConnectedFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            ConnectedFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            ConnectedFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            context.registerReceiver(connectivityReceiver, ConnectedFilter);
            receiverRegistered = true;
        }
    }

    /**
     * Unregister receiver stop raising events on connection changes.
     *
     * @param context the application context
     */
    public static void unregisterReceiver(Context context) {
        // This clears the recorded connection, so the first result after the next register takes
        // the initial branch of handleConnectionResult. WiFi timers and flags are not reset here.
        if (receiverRegistered) {
            context.unregisterReceiver(connectivityReceiver);
            connectivityState = TUConnectivityState.Unknown;
            connectedBssid = "";
            resetConnectionIds();
            connectionTimestamp = TUException.getDefaultErrorCode();
            receiverRegistered = false;
        }
    }

    /**
     * Sets the user consent flag that is passed along when connection details are reported.
     *
     * @param consent whether or not the user has given consent
     */
    public static void setUserConsent(boolean consent) {
        userConsent = consent;
    }

    /**
     * Reset connection ids.
     */
    private static void resetConnectionIds() {
        connTechnology = TUException.getDefaultErrorCode();
        connCid = TUException.getDefaultErrorCode();
        connLac = TUException.getDefaultErrorCode();
        connPci = TUException.getDefaultErrorCode();
    }

    /**
     * Set connection identities.
     *
     * @param technology the cell technology
     * @param cid        the cell id
     * @param lac        the LAC
     * @param pci        the physical cell id
     */
    private static void setConnectionIds(int technology, int cid, int lac, int pci) {
        connTechnology = technology;
        connCid = cid;
        connLac = lac;
        connPci = pci;
    }

    /**
     * Handle the change in connection.
     *
     * @param context the application context
     * @param results the connection details that define the change in connection
     */
    public static void handleConnectionResult(Context context, ConnectionDetails results) {
        synchronized (lock) {
            TUConnectivityState connState;
            try {
                // A null results throws here. The catch below logs it, and the recorded state is
                // left as it was.
                connState = results.getConnectivityState();
                TUConnectivityState oldState = connectivityState;
                // The first result after start or unregister is broadcast but never passed to
                // reportConnectionDetails. A None result is only stored, with no broadcast.
                if (oldState == TUConnectivityState.Unknown) {
                    connectivityState = results.getConnectivityState();
                    if (connState != TUConnectivityState.None) {
                        connectedBssid = results.getBssid();
                        setConnectionIds(results.getTechnology(), results.getCellId(),
                                results.getLac(), results.getPci());
                        broadcastConnectionInfo(context, results);
                        TUConnectionInformation.updatePublicIpAddress(context, 0);
                    }
                } else {
                    switch (connState) {
                        case Wifi:
                        case WifiRoaming: {
                            String connectedBSSID = results.getBssid();
                            // A result counts as new unless the old state was WiFi and the BSSID
                            // is unchanged. Switching between Wifi and WifiRoaming on the same
                            // BSSID is therefore not reported.
                            if (!((oldState == TUConnectivityState.Wifi || oldState ==
                                    TUConnectivityState.WifiRoaming) && connectedBssid != null &&
                                    connectedBssid.equals(connectedBSSID))) {
                                connectivityState = connState;
                                connectedBssid = connectedBSSID;
                                // Cell identifiers are cleared so that a later mobile result is
                                // never matched against a stale cell.
                                resetConnectionIds();
                                broadcastConnectionInfo(context, results);
                                // The recorded time comes from the details, that is the event
                                // time, not the moment of handling.
                                connectionTimestamp = results.getTimestamp();
                                TUConnectionInformation.reportConnectionDetails(context, true,
                                        userConsent, connectionTimestamp, results);
                                TUConnectionInformation.updatePublicIpAddress(context, 0);
                            }
                            break;
                        }
                        case Mobile:
                        case MobileRoaming: {
                            int technology = results.getTechnology();
                            int connectedCID = results.getCellId();
                            int connectedLAC = results.getLac();
                            int connectedPCI = results.getPci();
                            // A mobile result is a duplicate only if the technology, cell id, LAC
                            // and PCI all match the previous mobile connection. Any single
                            // difference is reported as a new connection.
                            if (!((oldState == TUConnectivityState.Mobile || oldState ==
                                    TUConnectivityState.MobileRoaming) && connCid == connectedCID &&
                                    connTechnology == technology && connLac == connectedLAC &&
                                    connPci == connectedPCI)) {
                                connectivityState = connState;
                                setConnectionIds(technology, connectedCID, connectedLAC,
                                        connectedPCI);
                                connectedBssid = "";
                                broadcastConnectionInfo(context, results);
                                connectionTimestamp = results.getTimestamp();
                                TUConnectionInformation.reportConnectionDetails(context, false,
                                        userConsent, connectionTimestamp, results);
                                TUConnectionInformation.updatePublicIpAddress(context, 0);
                            }
                            break;
                        }
                        // None, Unknown and any other state are broadcast but never reported.
                        // Storing Unknown here makes the next result take the initial branch at
                        // the top.
                        default: {
                            int technology = results.getTechnology();
                            int connectedCID = results.getCellId();
                            int connectedLAC = results.getLac();
                            int connectedPCI = results.getPci();
                            if (!(oldState == TUConnectivityState.None && connCid ==
                                    connectedCID &&
                                    connTechnology == technology && connLac == connectedLAC &&
                                    connPci == connectedPCI)) {
                                connectivityState = connState;
                                setConnectionIds(technology, connectedCID, connectedLAC,
                                        connectedPCI);
                                connectedBssid = "";
                                broadcastConnectionInfo(context, results);
                                connectionTimestamp = results.getTimestamp();
                                TUConnectionInformation.updatePublicIpAddress(context, 0);
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                TULog.utilitiesLog(TUBaseLogCode.ERROR.high, TAG,
                        "Error in conn receiver: check conn state: " +
                        e.getMessage(), e);
            }
        }
    }

    /**
     * Handle the changed supplicant state.
     *
     * @param context              the application context
     * @param state                the state of the change in connection
     * @param stat                 the supplicant state
     * @param suppChangeTimestamp the time stamp of the supplicant state change
     */
    private static void handleSupplicantState(Context context, NetworkInfo.DetailedState state,
                                              SupplicantState stat,
                                              long suppChangeTimestamp) {
        // Association starting and a full disconnect both discard any partial timing.
        if (state == NetworkInfo.DetailedState.CONNECTING && stat == SupplicantState.ASSOCIATING) {
            resetWifiTimers();
        }
        if (state == NetworkInfo.DetailedState.DISCONNECTED && stat ==
                SupplicantState.DISCONNECTED) {
            resetWifiTimers();
        }
        if (state == NetworkInfo.DetailedState.CONNECTING && stat == SupplicantState.ASSOCIATED) {
            // start timer for connecting to WiFi
            resetWifiTimers();
            // Association marks the start point for the auth-to-IP fallback below. authenticating
            // is cleared so the next AUTHENTICATING is timed.
            connectingTimestamp = suppChangeTimestamp;
            authenticating = false;
            TULog.utilitiesLog(TUBaseLogCode.DEBUG.low, TAG, "CONNECTING: " +
                    suppChangeTimestamp, null);
        } else if (state == NetworkInfo.DetailedState.AUTHENTICATING) {
            // authentication started
            if (!authenticating) {
                // Only the first AUTHENTICATING after a reset is timed, so repeated events keep
                // the earliest timestamp.
                authenticatingTimestamp = suppChangeTimestamp;
                authenticating = true;
                TULog.utilitiesLog(TUBaseLogCode.DEBUG.low, TAG, "AUTHENTICATING: " +
                        suppChangeTimestamp, null);
            }
        } else if (state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
            // done with authentication and start Obtaining IP address
            authenticating = false;
            // Only the first OBTAINING_IPADDR is timed. Repeats do not move the DHCP start or
            // recompute the auth duration.
            if (!obtainingIpStarted) {
                obtainingIpStarted = true;
                obtainingIpTimestamp = suppChangeTimestamp;
                TULog.utilitiesLog(TUBaseLogCode.DEBUG.low, TAG, "OBTAINING IP ADDRESS: " +
                        suppChangeTimestamp, null);
                // The duration is measured from authentication start, falling back to association
                // start. For example, with association at 100, authentication at 250 and obtaining
                // IP at 400, the duration is 150. Without an authentication event it would be 300.
                if (authenticatingTimestamp != TUException.getDefaultErrorCode()) {
                    authToIpDuration = obtainingIpTimestamp - authenticatingTimestamp;
                } else if (connectingTimestamp != TUException.getDefaultErrorCode()) {
                    authToIpDuration = obtainingIpTimestamp - connectingTimestamp;
                } else {
                    authToIpDuration = TUException.getDefaultErrorCode();
                }
            }
        }
        // the supplicant is done; if not already connecting, report the WiFi connection
        if (stat == SupplicantState.COMPLETED) {
            TULog.utilitiesLog(TUBaseLogCode.DEBUG.low, TAG, "SupplicantState.COMPLETED: " +
                    suppChangeTimestamp, null);
            // This flag lets a later network CONNECTED be processed even when no network
            // CONNECTING event was seen.
            supplicantCompleted = true;
            // While a network CONNECTING is in progress, reporting is left to the CONNECTED
            // network event.
            if (!connectingNetwork) {

                // This reads the static field. The local declared below shadows it only from its
                // declaration onward.
                if (connectivityState == TUConnectivityState.Unknown) {
                    ipToCompletedDuration = TUException.getDefaultTestNotPerformedCode();
                    authToIpDuration = TUException.getDefaultTestNotPerformedCode();
                } else if (obtainingIpTimestamp != TUException.getDefaultErrorCode()) {
                    ipToCompletedDuration = suppChangeTimestamp - obtainingIpTimestamp;
                } else {
                    ipToCompletedDuration = TUException.getDefaultErrorCode();
                }
                // connected before connectivity changed recorded
                TUConnectivityState connectivityState =
                        TUConnectionInformation.getConnectivityState(context);
                // This is the freshly queried local state, not the recorded static state used just
                // above.
                if (connectivityState == TUConnectivityState.Wifi ||
                        connectivityState == TUConnectivityState.WifiRoaming) {
                    // if wifi then collect info and connect, otherwise do nothing
                    ConnectionDetails wifiConnInfo =
                            createConnectionInfo(context, suppChangeTimestamp,
                                    TUConnectionInformation.getConnectivityState(context));
                    // The durations must be set before resetWifiTimers clears them.
                    wifiConnInfo.setAuthenticationTime(authToIpDuration);
                    wifiConnInfo.setDhcpResponseTime(ipToCompletedDuration);
                    // The reset also clears supplicantCompleted and connectingNetwork, so a
                    // following network CONNECTED for the same connection does not report it
                    // again.
                    resetWifiTimers();
                    handleConnectionResult(context, wifiConnInfo);
                }
            }
        }
    }

    /**
     * Handle a changed network state.
     *
     * @param context          the application context
     * @param ns               the network state
     * @param currentTimestamp the time stamp of the network state change
     */
    private static void handleNetworkState(Context context, NetworkInfo.State ns,
                                           long currentTimestamp) {
        // Clearing connectingNetwork and networkConnected makes the CONNECTIVITY_ACTION branch
        // wait while no BSSID is known.
        if (ns == NetworkInfo.State.DISCONNECTING || ns == NetworkInfo.State.DISCONNECTED) {
            TULog.utilitiesLog(TUBaseLogCode.DEBUG.low, TAG,
                    "NetworkInfo.State.DISCONNECT(ing/ED): ", null);
            networkConnected = false;
            connectingNetwork = false;
            // reset DHCP time
            ipToCompletedDuration = TUException.getDefaultTestNotPerformedCode();
        } else if (ns == NetworkInfo.State.CONNECTING) {
            TULog.utilitiesLog(TUBaseLogCode.DEBUG.low, TAG,
                    "NetworkInfo.State.CONNECTING: ", null);
            if (!connectingNetwork) {
                connectingNetwork = true;
            }
        } else if (ns == NetworkInfo.State.CONNECTED) {
            TULog.utilitiesLog(TUBaseLogCode.DEBUG.low, TAG, "NetworkInfo.State.CONNECTED: ", null);
            // A CONNECTED state with neither a CONNECTING event nor a completed supplicant since
            // the last reset is ignored.
            if (!connectingNetwork && !supplicantCompleted) {
                networkConnected = false;
                connectingNetwork = false;
            } else {
                networkConnected = true;
                if (connectivityState == TUConnectivityState.Unknown) {
                    ipToCompletedDuration = TUException.getDefaultTestNotPerformedCode();
                    authToIpDuration = TUException.getDefaultTestNotPerformedCode();
                } else if (obtainingIpTimestamp != TUException.getDefaultErrorCode()) {
                    // For example, with the DHCP start at 2000 ms and CONNECTED at 2600 ms, the
                    // duration is 600.
                    ipToCompletedDuration = currentTimestamp - obtainingIpTimestamp;
                } else {
                    ipToCompletedDuration = TUException.getDefaultErrorCode();
                }
                // connected before connectivity changed recorded
                TUConnectivityState connectivityState =
                        TUConnectionInformation.getConnectivityState(context);
                if (connectivityState == TUConnectivityState.Wifi ||
                        connectivityState == TUConnectivityState.WifiRoaming) {
                    // if wifi then collect info and connect, otherwise do nothing
                    ConnectionDetails wifiConnInfo =
                            createConnectionInfo(context, currentTimestamp,
                                    TUConnectionInformation.getConnectivityState(context));
                    wifiConnInfo.setAuthenticationTime(authToIpDuration);
                    wifiConnInfo.setDhcpResponseTime(ipToCompletedDuration);
                    resetWifiTimers();
                    handleConnectionResult(context, wifiConnInfo);
                }
            }
        }
    }

    /**
     * Reset wifi timers.
     */
    private static void resetWifiTimers() {
        // Timestamps and durations go back to the error code, which every computation treats as
        // unset. The flags are cleared too, so the next connection attempt starts timing fresh.
        connectingTimestamp = TUException.getDefaultErrorCode();
        authenticatingTimestamp = TUException.getDefaultErrorCode();
        authToIpDuration = TUException.getDefaultErrorCode();
        obtainingIpTimestamp = TUException.getDefaultErrorCode();
        ipToCompletedDuration = TUException.getDefaultErrorCode();

        authenticating = false;
        networkConnected = false;
        connectingNetwork = false;
        supplicantCompleted = false;
        obtainingIpStarted = false;
    }

    /**
     * Broadcast connection info locally within the application.
     *
     * @param context        the application context
     * @param connectionInfo the connection info found
     */
    private static void broadcastConnectionInfo(Context context, ConnectionDetails connectionInfo) {
        // A local broadcast only reaches receivers registered with LocalBroadcastManager in this
        // process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(buildConnectionIntent(connectionInfo));
    }

    /**
     * Builds the connection change broadcast.
     *
     * @param connectionInfo the connection found
     * @return the intent to broadcast
     */
    private static Intent buildConnectionIntent(ConnectionDetails connectionInfo) {
        Intent ConnChange = new Intent();
        ConnChange.setAction(BroadcastKeys.getConnectivityChanged_Action());
        // The state is sent as its rep number. Every extra is always put, so receivers get the
        // defaults for fields that do not apply to this connection type.
        ConnChange.putExtra(BroadcastKeys.getConnectivityChangedType_Extra(),
                connectionInfo.getConnectivityState().getRepNumber());
        ConnChange.putExtra(BroadcastKeys.getConnectivityChangedAuthenticationTime_Extra(), connectionInfo.getAuthenticationTime());
        ConnChange.putExtra(BroadcastKeys.getConnectivityChangedBsic_Extra(), connectionInfo.getBsic());
        ConnChange.putExtra(BroadcastKeys.getConnectivityChangedBssid_Extra(), connectionInfo.getBssid());
        ConnChange.putExtra(BroadcastKeys.getConnectivityChangedCellId_Extra(), connectionInfo.getCellId());
        ConnChange.putExtra(BroadcastKeys.getConnectivityChangedDhcpResponseTime_Extra(), connectionInfo.getDhcpResponseTime());
        ConnChange.putExtra(BroadcastKeys.getConnectivityChangedLac_Extra(), connectionInfo.getLac());
        ConnChange.putExtra(BroadcastKeys.getConnectivityChangedMnc_Extra(), connectionInfo.getMnc());
        ConnChange.putExtra(BroadcastKeys.getConnectivityChangedMcc_Extra(), connectionInfo.getMcc());
        ConnChange.putExtra(BroadcastKeys.getConnectivityChangedMobileChannel_Extra(), connectionInfo.getMobileChannel());
        ConnChange.putExtra(BroadcastKeys.getConnectivityChangedPci_Extra(), connectionInfo.getPci());
        ConnChange.putExtra(BroadcastKeys.getConnectivityChangedServiceProvider_Extra(), connectionInfo.getServiceProvider());
        ConnChange.putExtra(BroadcastKeys.getConnectivityChangedSsid_Extra(), connectionInfo.getSsid());
        ConnChange.putExtra(BroadcastKeys.getConnectivityChangedTechnology_Extra(), connectionInfo.getTechnology());
        ConnChange.putExtra(BroadcastKeys.getConnectivityChangedTimezone_Extra(), connectionInfo.getTimezone());
        ConnChange.putExtra(BroadcastKeys.getConnectivityChangedWifiFrequency_Extra(), connectionInfo.getWifiFrequency());
        ConnChange.putExtra(BroadcastKeys.getConnectivityChangedTime_Extra(), connectionInfo.getTimestamp());
        return ConnChange;
    }

    /**
     * Record connection.
     *
     * @param timestamp the time stamp
     * @param cid       the cell id
     * @param lac       the LAC
     * @param connTech  the connection technology
     * @param pci       the physical cell id
     * @param bssid     the mac address of the access point
     * @param connState the connection state
     */
    public static void recordConnection(long timestamp, int cid, int lac, int connTech, int pci,
                                        String bssid, TUConnectivityState connState) {
        // This seeds the recorded connection so that a matching later result is treated as a
        // duplicate and not reported. The WiFi timers are cleared as well.
        connectionTimestamp = timestamp;
        setConnectionIds(connTech, cid, lac, pci);
        connectedBssid = bssid;
        connectivityState = connState;
        resetWifiTimers();
    }

    /**
     * Get the time stamp.
     *
     * @return the time stamp
     */
    public static long getConnectionTimestamp() {
        return connectionTimestamp;
    }

    /**
     * Creates the Connection Information.
     *
     * @see ConnectionInfo
     * @param cont the application context
     * @param scts the system time stamp
     * @param connState the connection state found
     * @return the information about the connection we found
     */
    public static ConnectionDetails createConnectionInfo(Context cont,
                                                         long scts,
                                                         TUConnectivityState connState) {
        ConnectionDetails connectionDetails;
        // WiFi and mobile states get their type-specific info. Unknown and any other state get
        // base info only.
        if (connState == TUConnectivityState.Wifi || connState == TUConnectivityState.WifiRoaming) {
            connectionDetails = ConnectionInfo.wrapConnectionInfo(cont,scts,connState);
        } else if (connState == TUConnectivityState.Mobile || connState == TUConnectivityState.MobileRoaming) {
            connectionDetails = ConnectionInfo.wrapCellConnectionInfo(cont,scts,connState, true);
        } else if (connState == TUConnectivityState.None) {
            // If Grabbing the cell connection failed, then wrap base connection info
            connectionDetails = ConnectionInfo.wrapCellConnectionInfo(cont,scts,connState, false);
            // If every cell field still holds the error code and the technology is UNKNOWN,
            // nothing useful was read, so plain base info is returned instead.
            if (connectionDetails.getCellId() == TUException.getDefaultErrorCode() && connectionDetails.getLac() == TUException.getDefaultErrorCode() && connectionDetails.getMcc() == TUException.getDefaultErrorCode() && connectionDetails.getMnc() == TUException.getDefaultErrorCode() && connectionDetails.getTechnology() == TUConnectionTechnology.UNKNOWN.getRepNumber()) {
                connectionDetails = ConnectionInfo.wrapBaseConnectionInfo(scts,connState);
            }
        } else {
            connectionDetails = ConnectionInfo.wrapBaseConnectionInfo(scts,connState);
        }
        return connectionDetails;

    }

}
