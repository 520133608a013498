package com.pritavex.utilities.connection;

import android.content.Context;

import java.util.TimeZone;

/**
 * The part of a connection snapshot that every kind of connection has: when it was seen, the
 * connectivity state, and the device's time-zone offset at that moment. WifiConnectionInfo and
 * CellConnectionInfo add what is particular to their kind.
 */
public class ConnectionInfo {

    private final long timestamp;
    private TUConnectivityState connectivityState;
    /**
     * The offset from UTC in milliseconds, daylight saving included.
     */
    private final int timeZone;

    ConnectionInfo(long timestamp, TUConnectivityState connectivityState) {
        this.timestamp = timestamp;
        this.connectivityState = connectivityState;
        this.timeZone = TimeZone.getDefault().getOffset(timestamp);
    }

    public TUConnectivityState getConnectivityState() {
        return connectivityState;
    }

    void setConnectivityState(TUConnectivityState connectivityState) {
        this.connectivityState = connectivityState;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getTimeZone() {
        return timeZone;
    }

    static ConnectionDetails wrapConnectionInfo(Context cont, long scts, TUConnectivityState connState) {
        return new ConnectionDetails(new WifiConnectionInfo(cont, scts, TUConnectionInformation.isOnWifi(cont), connState));
    }

    /**
     * @param hasDataConnection whether mobile data is the active connection; if not, the
     *                          technology is the one the phone is registered on
     */
    static ConnectionDetails wrapCellConnectionInfo(Context cont, long scts, TUConnectivityState connState,
                                                    boolean hasDataConnection) {
        return new ConnectionDetails(new CellConnectionInfo(cont, scts, connState, hasDataConnection));
    }

    static ConnectionDetails wrapBaseConnectionInfo(long scts, TUConnectivityState connState) {
        return new ConnectionDetails(new ConnectionInfo(scts, connState));
    }
}
