package com.pritavex.nat.sdk;

import com.pritavex.utilities.connection.TUConnectivityState;

/**
 * The device's connection type as the public API reports it. Each takes the rep number of the
 * utilities' TUConnectivityState of the same name, so a state converts through its number.
 */
public enum TNAT_ConnectionState {
    Unknown(TUConnectivityState.Unknown),
    None(TUConnectivityState.None),
    Wifi(TUConnectivityState.Wifi),
    WifiRoaming(TUConnectivityState.WifiRoaming),
    Mobile(TUConnectivityState.Mobile),
    MobileRoaming(TUConnectivityState.MobileRoaming);

    private final int repNumber;

    TNAT_ConnectionState(TUConnectivityState state) {
        this.repNumber = state.getRepNumber();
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
