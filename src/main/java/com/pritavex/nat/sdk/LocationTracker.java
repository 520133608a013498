/*
 * Starts and stops location updates through one location-services client kept in SdkState, and
 * turns each location broadcast into a location-change test run. A client must already be stored,
 * for example by initLocationServices, before connectLocationServices runs, because that method
 * calls it without a null check. connectLocationServices registers a local broadcast receiver,
 * converts the configured second intervals to milliseconds and starts updates.
 * removeLocationServices reverses both steps. The receiver ignores broadcasts during a 10-second
 * warm-up that starts at registration. The last-known getters read the client class's static
 * accessors and return the fix as an array, a bracketed string or an Android Location.
 */
package com.pritavex.nat.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.pritavex.utilities.LocationBroadcastKeys;
import com.pritavex.utilities.googleplayservices.TUGooglePlayLocationServices;

//Class for requesting location information
class LocationTracker {

    private final static String TAG = "TNAT_LISTENER_Location";

    /**
     * Guards registration so the receiver is added once and removed only while it is added.
     */
    private static boolean receiverRegistered = false;

    /**
     * Set true only after the start call in connectLocationServices returns, and set false by
     * removeLocationServices; isLocationInitialized reports it.
     */
    private static boolean isInitialized = false;

    // WARMUP: wait 10 seconds after receiver registration before running location-triggered tests
    private static final long WARMUP_MS = 10000L;
    /**
     * Absolute wall-clock time in milliseconds, reset at each fresh registration; the receiver
     * drops broadcasts until this moment has passed.
     */
    private static long warmupEndTime = 0L;

    /**
     * An existing client is kept, so repeated calls never replace it or drop its state.
     */
    static void initLocationServices() {
    // only create a new location services client when needed
    if(SdkState.getLocationServices() == null){
        SdkState.setLocationServices(new TUGooglePlayLocationServices());
    }
    }

	static void connectLocationServices(boolean isBackground){
		SdkLogger.i(TAG, "connect To Location Services ");
        // Registering before updates start lets the first broadcasts be caught. A second call
        // while registered is a no-op and does not restart the warm-up.
        registerLocationReceiver();
        // first we'll set the active and passive updates in milliseconds, based upon config values specifying
        // update rate in seconds
        long updateTimeActive = SdkState.getConfig().activeUpdateSeconds * 1000L;
        // Config values are in seconds. For example, an activeUpdateSeconds of 30 gives an active
        // interval of 30000 ms.
        long updateTimePassive = SdkState.getConfig().passiveUpdateSeconds * 1000L;
        // now we'll see if we want to override the active interval for background location updates
        if (isBackground && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
            // Only for background starts on API levels above 22, the active interval is replaced,
            // for example backgroundUpdateSeconds 300 gives 300000 ms. The passive interval is
            // kept.
            updateTimeActive = SdkState.getConfig().backgroundUpdateSeconds * 1000L;
        }
        SdkLogger.d(TAG,"Init GooglePlayServ - BG:" + String.valueOf(isBackground) + ",A:" + updateTimeActive + ", P:" + updateTimePassive);
        SdkState.getLocationServices().connectToLocationServicesAndStart(SdkState.getContext(), true,
                SdkState.getConfig().updateDistanceMeters, updateTimeActive, updateTimePassive, toGooglePlayRequestType(SdkState.getConfig().locationRequestType), isBackground);
        // If the start call throws, this line is never reached and the flag stays false.
        isInitialized = true;
	}

    /**
     * Low power and high accuracy map by name; every other value falls through to balanced power
     * accuracy. A null argument would throw in the switch.
     */
    private static TUGooglePlayLocationServices.TULocationRequestType toGooglePlayRequestType(TNAT_SDK.TTNATLocationRequestType natRequestType){
        TUGooglePlayLocationServices.TULocationRequestType googleRequestType = TUGooglePlayLocationServices.TULocationRequestType.PRIORITY_BALANCED_POWER_ACCURACY;
        switch(natRequestType){
            case PRIORITY_LOW_POWER:
                googleRequestType = TUGooglePlayLocationServices.TULocationRequestType.PRIORITY_LOW_POWER;
                break;
            case PRIORITY_HIGH_ACCURACY:
                googleRequestType = TUGooglePlayLocationServices.TULocationRequestType.PRIORITY_HIGH_ACCURACY;
                break;
            //return balanced power by default
            default:
               break;
        }
        return googleRequestType;
    }

	//code for location services
    private static void registerLocationReceiver(){
      if(!receiverRegistered){
		  // Example: registering at time T makes broadcasts before T + 10000 ms be ignored.
		  warmupEndTime = System.currentTimeMillis() + WARMUP_MS;
		  IntentFilter locationUpdates = new IntentFilter(LocationBroadcastKeys.getLocationUpdateAction());
          // Through LocalBroadcastManager, only broadcasts sent in-process with that manager reach
          // this receiver.
          LocalBroadcastManager.getInstance(SdkState.getContext()).registerReceiver(locationReceiver, locationUpdates);
          receiverRegistered = true;
      }
    }

    /**
     * The receiver is removed first, so no test is triggered while updates stop. The client stays
     * in SdkState, so a later init reuses it.
     */
    static void removeLocationServices() {
        SdkLogger.i(TAG, "Removing location services");
        unregisterLocationReceiver();
        if(SdkState.getLocationServices()!=null) {
            SdkState.getLocationServices().stopLocationUpdates();
        }
        isInitialized = false;
    }

	private static void unregisterLocationReceiver(){
		if(receiverRegistered && locationReceiver != null){
            LocalBroadcastManager.getInstance(SdkState.getContext()).unregisterReceiver(locationReceiver);
            receiverRegistered = false;
        }
	}

	private static BroadcastReceiver locationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context thisContext, Intent locationInformation) {
			SdkLogger.i(TAG, "new Location Received");
			// check to see if the data received is the correct type
            Bundle locationExtras = locationInformation.getExtras();
            double[] locations = locationExtras.getDoubleArray(LocationBroadcastKeys.getLocationExtraKey());
            if (locations != null) {
                // Fixes that arrive during the warm-up are dropped without any test run.
                if (!LocationTracker.isWarmupComplete()) {
                    return;
                }
				if (SdkState.getConfig().allowNetworkUse) {
                    // The test runs only when the config allows network use; otherwise the fix is
                    // ignored.
                    SdkActions.runTest(TNAT_SDK_TEST_TRIGGER_ENUM.LocationChange,0L);
                }
            }
		}
	};

	private static boolean isWarmupComplete() {
		// The comparison is strict, so a broadcast at exactly warmupEndTime still counts as
		// warm-up.
		return System.currentTimeMillis() > warmupEndTime;
	}

    static double[] getLastKnownLocation() {	
        // Index order is latitude, longitude, altitude, horizontal accuracy, vertical accuracy;
        // getLastKnownLocationString uses the same order.
        double[] location = new double[] { 0, 0, 0, 0, 0 };
        location[0] = getLastKnownLatitude();
        location[1] = getLastKnownLongitude();
        location[2] = getLastKnownAltitude();
        location[3] = getLastKnownHorizontalAccuracy();
        location[4] = getLastKnownVerticalAccuracy();
		return location;
    }

    static double getLastKnownLatitude() {
        return TUGooglePlayLocationServices.getLastKnownLatitude();
    }

	static double getLastKnownLongitude() {
        return TUGooglePlayLocationServices.getLastKnownLongitude();
    }

    private static double getLastKnownAltitude() {
        return TUGooglePlayLocationServices.getLastKnownAltitude();
    }

    private static double getLastKnownHorizontalAccuracy() {
        return TUGooglePlayLocationServices.getLastKnownHorizontalAccuracy();
    }

    private static double getLastKnownVerticalAccuracy() {
        return TUGooglePlayLocationServices.getLastKnownVerticalAccuracy();
    }

	static String getLastKnownLocationString(){
        // Builds text like "[45.5,-73.6,30.0,5.0,3.0]" using Java's default double-to-string form,
        // with no spaces.
        String loc = "[";
        loc += getLastKnownLatitude();
        loc += ",";
        loc += getLastKnownLongitude();
        loc += ",";
        loc += getLastKnownAltitude();
        loc += ",";
        loc += getLastKnownHorizontalAccuracy();
        loc += ",";
        loc += getLastKnownVerticalAccuracy();
        loc+="]";
        return loc;
	}

    static Location getLastKnownAndroidLocation() {
        // Only latitude and longitude are copied; altitude and both accuracies are left unset on
        // the returned Location.
        Location loc = new Location("");
        loc.setLatitude(getLastKnownLatitude());
        loc.setLongitude(getLastKnownLongitude());
        return loc;
    }

    public static boolean isLocationInitialized() {
        return isInitialized;
    }
}
