package com.pritavex.nat.sdk;

/**
 * The device's connection type as the public API reports it. The rep numbers are those of the
 * utilities' TUConnectivityState, so a state converts through its number.
 */
public enum TNAT_ConnectionState {
    Unknown(0),
    None(1),
    Wifi(2),
    WifiRoaming(3),
    Mobile(4),
    MobileRoaming(5);

    private final int repNumber;

    TNAT_ConnectionState(int repNumber) {
        this.repNumber = repNumber;
    }

    public int getRepNumber() {
        return repNumber;
    }

    /**
     * A number that is no state's gives Unknown.
     */
    public static TNAT_ConnectionState fromRepNumber(int repNumber) {
        for (TNAT_ConnectionState state : values()) {
            if (state.repNumber == repNumber) {
                return state;
            }
        }
        return Unknown;
    }
}
