package com.pritavex.nat.sdk;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;

/**
 * Test stand-in for Google Play services' fused location provider, which a JVM doesn't have: it
 * accepts the request and hands the fixes a test gives to the callback asked for.
 */
@Implements(FusedLocationProviderClient.class)
public class FusedLocationStandIn {

    private static LocationCallback callback;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback locationCallback, Looper looper) {
        callback = locationCallback;
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeLocationUpdates(LocationCallback locationCallback) {
        callback = null;
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Location> getLastLocation() {
        return Tasks.forResult(null);
    }

    /** The provider reports a fix. */
    static void deliver(double latitude, double longitude) {
        Location fix = new Location("fused");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(8f);
        callback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
    }
}
