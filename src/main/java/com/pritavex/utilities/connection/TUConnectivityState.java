package com.pritavex.utilities.connection;

/**
 * The kind of connection the device has. The rep numbers are the ones TNAT_ConnectionState uses
 * for the same states.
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
