package com.pritavex.utilities.connection;

/**
 * The kind of connection the device has. TNAT_ConnectionState takes its rep numbers from here.
 */
public enum TUConnectivityState {
    Unknown(0),
    None(1),
    Wifi(2),
    WifiRoaming(3),
    Mobile(4),
    MobileRoaming(5);

    private final int repNumber;

    TUConnectivityState(int repNumber) {
        this.repNumber = repNumber;
    }

    public int getRepNumber() {
        return repNumber;
    }
}
