package com.pritavex.utilities.googleplayservices;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.pritavex.utilities.LocationBroadcastKeys;
import com.pritavex.utilities.TUException;
import com.pritavex.utilities.logger.TUBaseLogCode;
import com.pritavex.utilities.logger.TULog;

/**
 * Location updates from Google Play services' fused location provider. Each update is kept as the
 * last known location and sent as a local broadcast (LocationBroadcastKeys) whose extra holds
 * latitude, longitude, altitude, horizontal and vertical accuracy. A value the fix lacks, and
 * every value before the first fix, is the default error code.
 */
public class TUGooglePlayLocationServices {

    private static final String TAG = "TUGooglePlayLocation";

    public enum TULocationRequestType {
        PRIORITY_BALANCED_POWER_ACCURACY,
        PRIORITY_LOW_POWER,
        PRIORITY_HIGH_ACCURACY
    }

    private static volatile boolean connected = false;
    private static volatile boolean connecting = false;
    private static volatile boolean runningInBackground = false;

    private static volatile double lastLatitude = TUException.getDefaultErrorCode();
    private static volatile double lastLongitude = TUException.getDefaultErrorCode();
    private static volatile double lastAltitude = TUException.getDefaultErrorCode();
    private static volatile double lastHorizontalAccuracy = TUException.getDefaultErrorCode();
    private static volatile double lastVerticalAccuracy = TUException.getDefaultErrorCode();

    private Context context;
    private FusedLocationProviderClient client;

    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (locationResult != null) {
                handleLocation(locationResult.getLastLocation());
            }
        }
    };

    public TUGooglePlayLocationServices() {
    }

    /**
     * Requests updates from the fused provider; a refusal (no location permission) is logged.
     *
     * @param useLastLocation  also take the provider's last known location as the first update
     * @param minDistanceMeters the smallest movement that gives an update
     * @param activeIntervalMs  the interval this SDK asks for
     * @param passiveIntervalMs the fastest interval, at which updates requested by other apps
     *                          are also taken
     * @param isBackground      whether the app is in the background while these updates run
     */
    public void connectToLocationServicesAndStart(Context cont, boolean useLastLocation, int minDistanceMeters,
                                                  long activeIntervalMs, long passiveIntervalMs,
                                                  TULocationRequestType requestType, boolean isBackground) {
        context = cont.getApplicationContext();
        runningInBackground = isBackground;

        connecting = true;
        try {
            client = LocationServices.getFusedLocationProviderClient(context);
            LocationRequest request = LocationRequest.create()
                    .setPriority(toPriority(requestType))
                    .setInterval(activeIntervalMs)
                    .setFastestInterval(passiveIntervalMs)
                    .setSmallestDisplacement(minDistanceMeters);

            client.requestLocationUpdates(request, locationCallback, Looper.getMainLooper())
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            connected = true;
                            connecting = false;
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            connected = false;
                            connecting = false;
                            TULog.utilitiesLog(TUBaseLogCode.WARNING.high, TAG, "Location updates refused: " + e.getMessage(), e);
                        }
                    });

            if (useLastLocation) {
                client.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            handleLocation(location);
                        }
                    }
                });
            }
        } catch (Exception e) {
            connecting = false;
            TULog.utilitiesLog(TUBaseLogCode.WARNING.high, TAG, "Could not start location updates: " + e.getMessage(), e);
        }
    }

    public void stopLocationUpdates() {
        if (client != null) {
            try {
                client.removeLocationUpdates(locationCallback);
            } catch (Exception e) {
                TULog.utilitiesLog(TUBaseLogCode.WARNING.low, TAG, "Could not stop location updates: " + e.getMessage(), e);
            }
        }
        connected = false;
        connecting = false;
    }

    /**
     * Keeps the fix as the last known location and broadcasts it.
     */
    void handleLocation(Location location) {
        lastLatitude = location.getLatitude();
        lastLongitude = location.getLongitude();
        lastAltitude = location.hasAltitude() ? location.getAltitude() : TUException.getDefaultErrorCode();
        lastHorizontalAccuracy = location.hasAccuracy() ? location.getAccuracy() : TUException.getDefaultErrorCode();
        lastVerticalAccuracy = Build.VERSION.SDK_INT >= 26 && location.hasVerticalAccuracy()
                ? location.getVerticalAccuracyMeters() : TUException.getDefaultErrorCode();

        if (context != null) {
            Intent update = new Intent(LocationBroadcastKeys.getLocationUpdateAction());
            update.putExtra(LocationBroadcastKeys.getLocationExtraKey(), new double[]{lastLatitude, lastLongitude,
                    lastAltitude, lastHorizontalAccuracy, lastVerticalAccuracy});
            LocalBroadcastManager.getInstance(context).sendBroadcast(update);
        }
    }

    private static int toPriority(TULocationRequestType requestType) {
        switch (requestType) {
            case PRIORITY_LOW_POWER:
                return LocationRequest.PRIORITY_LOW_POWER;
            case PRIORITY_HIGH_ACCURACY:
                return LocationRequest.PRIORITY_HIGH_ACCURACY;
            default:
                return LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
        }
    }

    public static double getLastKnownLatitude() {
        return lastLatitude;
    }

    public static double getLastKnownLongitude() {
        return lastLongitude;
    }

    public static double getLastKnownAltitude() {
        return lastAltitude;
    }

    public static double getLastKnownHorizontalAccuracy() {
        return lastHorizontalAccuracy;
    }

    public static double getLastKnownVerticalAccuracy() {
        return lastVerticalAccuracy;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static boolean isConnecting() {
        return connecting;
    }

    public static boolean isIsRunningInBackground() {
        return runningInBackground;
    }

    public static boolean validLocation(Location location) {
        return location != null && validLatitudeAndLongitude(location.getLatitude(), location.getLongitude());
    }

    public static boolean validLatitudeAndLongitude(double latitude, double longitude) {
        return latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180;
    }

    /**
     * True when the location lies in the rectangle from the south-west to the north-east corner,
     * edges included. A rectangle whose west edge lies east of its east edge crosses the 180th
     * meridian.
     */
    public static boolean locationInRange(Location location, double swLat, double swLon, double neLat, double neLon) {
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        boolean latInRange = lat >= swLat && lat <= neLat;
        boolean lonInRange = swLon <= neLon ? (lon >= swLon && lon <= neLon) : (lon >= swLon || lon <= neLon);
        return latInRange && lonInRange;
    }
}
