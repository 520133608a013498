package com.pritavex.utilities.connection;

import com.pritavex.utilities.TUException;

/**
 * The {@code ConnectionDetails} class is used by {@link TUConnectionInformation}
 * and {@link ConnectivityReceiver} to report changes to the
 * users connection.
 */
public class ConnectionDetails {
    /**
     * The Connectivity State is the type of connection the user has.
     */
    private TUConnectivityState connectivityState = TUConnectivityState.Unknown;
    /**
     * The Connections Technology, can be one of the many types of Cell Technology, or it can be
     * Wifi, or it can be Unknown.
     */
    private int technology = TUConnectionTechnology.UNKNOWN.getRepNumber();
    /**
     * The Name of the Service Provider.
     */
    private String serviceProvider = "";
    /**
     * The System Current Time Stamp when the connection occurred.
     */
    private long timestamp = TUException.getDefaultTestNotPerformedCode();
    /**
     * The Cell ID.
     */
    private int cellId = TUException.getDefaultTestNotPerformedCode();
    /**
     * The LAC.
     */
    private int lac = TUException.getDefaultTestNotPerformedCode();
    /**
     * The BSSID, the MAC address of the Access Point.
     */
    private String bssid = "";
    /**
     * The SSID.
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
     * The Mobile Country Code.
     */
    private int mcc = TUException.getDefaultTestNotPerformedCode();
    /**
     * The Mobile Network Code.
     */
    private int mnc = TUException.getDefaultTestNotPerformedCode();
    /**
     * The Devices time zone.
     */
    private int timezone = TUException.getDefaultTestNotPerformedCode();
    /**
     * The Physical Cell ID.
     */
    private int pci = TUException.getDefaultTestNotPerformedCode();
    /**
     * The Cell Channel.
     */
    private int mobileChannel = TUException.getDefaultTestNotPerformedCode();
    /**
     * The Wifi Frequency.
     */
    private int wifiFrequency = TUException.getDefaultTestNotPerformedCode();
    /**
     * The Base Station Identify Code.
     */
    private int bsic = TUException.getDefaultTestNotPerformedCode();

    /**
     * Instantiates a new Connection Information.
     */
    public ConnectionDetails() {
    }

    /**
     * Instantiates a new Connection Information.
     *
     * @param connType     the connection type
     * @param tech         the connection technology
     * @param sp           the service provider name
     * @param scts         a system current time stamp
     * @param cid          a cell id
     * @param lac          a lac
     * @param BSSID        a BSSID
     * @param SSID         a SSID
     * @param DHCPRespTime a DHCP response time
     * @param AuthTime     an authentication time
     * @param mcc          a mobile country code
     * @param mnc          a mobile network code
     * @param tzone        the timezone
     * @param pci          a physical cell id
     * @param mobileChan   the mobile channel
     * @param wifiFreq     the wifi frequency
     * @param bsic         the base station identity code
     */
    public ConnectionDetails(TUConnectivityState connType, int tech, String sp, long scts, int cid,
                             int lac, String BSSID, String SSID, long DHCPRespTime, long AuthTime, int mcc, int mnc,
                             int tzone, int pci, int mobileChan, int wifiFreq, int bsic) {
        // The arguments are stored exactly as given, with no range or null checks, so a null
        // BSSID, SSID or provider passed here replaces the empty-string default.
        this.connectivityState = connType;
        this.technology = tech;
        this.serviceProvider = sp;
        this.timestamp = scts;
        this.cellId = cid;
        this.lac = lac;
        this.bssid = BSSID;
        this.ssid = SSID;
        this.dhcpResponseTime = DHCPRespTime;
        this.authenticationTime = AuthTime;
        this.mcc = mcc;
        this.mnc = mnc;
        this.timezone = tzone;
        this.pci = pci;
        this.mobileChannel = mobileChan;
        this.wifiFrequency = wifiFreq;
        this.bsic = bsic;

    }

    /**
     * Instantiates a new Connection Information.
     *
     * @param connInfo the connection information to wrapped in the {@link ConnectionDetails}
     */
    ConnectionDetails(ConnectionInfo connInfo) {
        // Base fields are copied for every input, so a null connInfo throws here. Then at most one
        // of the cell or WiFi copies runs, chosen by runtime type. Fields of the other kind keep
        // their not-performed defaults, and a plain ConnectionInfo yields base fields only.
        this.copyBaseInfo(connInfo);
        if (connInfo instanceof CellConnectionInfo) {
            this.copyMobileInfo((CellConnectionInfo) connInfo);
        } else if (connInfo instanceof WifiConnectionInfo) {
            this.copyWifiInfo((WifiConnectionInfo) connInfo);
        }
    }

    /**
     * Copy Base info.
     *
     * @param connInfo the connection info
     */
    private void copyBaseInfo(ConnectionInfo connInfo) {
        // Technology is not part of the base copy, so for WiFi and base-only details it stays
        // UNKNOWN.
        this.connectivityState = connInfo.getConnectivityState();
        this.timestamp = connInfo.getTimestamp();
        this.timezone = connInfo.getTimeZone();
    }

    /**
     * Copy Wifi info.
     *
     * @param connInfo the connection info
     */
    private void copyWifiInfo(WifiConnectionInfo connInfo) {
        // The WiFi copy leaves technology, service provider and all cell identifiers at their
        // defaults. ConnectivityReceiver replaces the DHCP and authentication times copied here
        // with its own measured durations, through the setters below.
        this.bssid = connInfo.getBssid();
        this.ssid = connInfo.getSsid();
        this.dhcpResponseTime = connInfo.getDhcpResponseTime();
        this.authenticationTime = connInfo.getAuthenticationTime();
        this.wifiFrequency = connInfo.getWifiFrequency();

    }

    /**
     * Copy cell info.
     *
     * @param connInfo the connection info
     */
    private void copyMobileInfo(CellConnectionInfo connInfo) {
        // The cell copy leaves BSSID, SSID, the WiFi frequency and both WiFi timings at their
        // defaults.
        this.technology = connInfo.getTechnology();
        this.serviceProvider = connInfo.getServiceProvider();
        this.cellId = connInfo.getCellId();
        this.lac = connInfo.getLac();
        this.mcc = connInfo.getMcc();
        this.mnc = connInfo.getMnc();
        this.pci = connInfo.getPci();
        this.bsic = connInfo.getBsic();
        // mobileChannel is filled from getPsc(), so getMobileChannel() and the mobile channel
        // broadcast extra carry that value.
        this.mobileChannel = connInfo.getPsc();
    }

    /**
     * Returns the connectivity state.
     *
     * @return the connectivity state
     */
    public TUConnectivityState getConnectivityState() {
        return connectivityState;
    }

    /**
     * Returns the technology.
     *
     * @return the technology
     */
    public int getTechnology() {
        return technology;
    }

    /**
     * Returns the service provider.
     *
     * @return the service provider
     */
    public String getServiceProvider() {
        return serviceProvider;
    }

    /**
     * Returns the time stamp.
     *
     * @return the time stamp
     */
    public long getTimestamp() {
        // Holds the not-performed code when built with the no-argument constructor. Otherwise it
        // holds the time of the event the details were built for.
        return timestamp;
    }

    /**
     * Returns the cell id.
     *
     * @return the cell id
     */
    public int getCellId() {
        return cellId;
    }

    /**
     * Returns the lac.
     *
     * @return the lac
     */
    public int getLac() {
        return lac;
    }

    /**
     * Returns the bssid.
     *
     * @return the bssid
     */
    public String getBssid() {
        return bssid;
    }

    /**
     * Returns the ssid.
     *
     * @return the ssid
     */
    public String getSsid() {
        return ssid;
    }

    /**
     * Returns the dhcp response time.
     *
     * @return the dhcp response time
     */
    public long getDhcpResponseTime() {
        return dhcpResponseTime;
    }

    /**
     * Returns the authentication time.
     *
     * @return the authentication time
     */
    public long getAuthenticationTime() {
        return authenticationTime;
    }

    /**
     * Returns the mobile country code.
     *
     * @return the mcc
     */
    public int getMcc() {
        return mcc;
    }

    /**
     * Returns the mobile network code.
     *
     * @return the mnc
     */
    public int getMnc() {
        return mnc;
    }

    /**
     * Returns the time zone.
     *
     * @return the time zone
     */
    public int getTimezone() {
        return timezone;
    }

    /**
     * Returns the physical cell id.
     *
     * @return the physical cell id
     */
    public int getPci() {
        return pci;
    }

    /**
     * Returns the mobile channel.
     *
     * @return the mobile channel
     */
    public int getMobileChannel() {
        return mobileChannel;
    }

    /**
     * Returns the wifi frequency.
     *
     * @return the wifi frequency
     */
    public int getWifiFrequency() {
        return wifiFrequency;
    }

    /**
     * Returns the base station identity code.
     *
     * @return the base station identity code
     */
    public int getBsic() {
        return bsic;
    }

    /**
     * Set the dhcpResponseTime.
     *
     * @param DHCPResponseTime the time it takes to get a response from the DHCP server
     */
    public void setDhcpResponseTime(long DHCPResponseTime) {
        // Together with setAuthenticationTime, this is the only way to change a built instance.
        // ConnectivityReceiver calls both just before reporting a WiFi connection.
        this.dhcpResponseTime = DHCPResponseTime;
    }

    /**
     * Set the authentication time.
     *
     * @param authenticationTime the time it takes to authenticate to an AP
     */
    public void setAuthenticationTime(long authenticationTime) {
        // The value may be a duration in milliseconds, the error code or the not-performed code.
        // Callers must check for the two codes before treating it as a time.
        this.authenticationTime = authenticationTime;
    }
}
