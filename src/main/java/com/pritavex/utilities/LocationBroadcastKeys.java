package com.pritavex.utilities;

/**
 * The local broadcast that carries each location update. Its extra is a double[] of latitude,
 * longitude, altitude, horizontal accuracy and vertical accuracy, in that order.
 */
public class LocationBroadcastKeys {

    public static String getLocationUpdateAction() {
        return "TU: LOCATION_UPDATE_ACTION";
    }

    public static String getLocationExtraKey() {
        return "TU: LOCATION_EXTRA";
    }
}
