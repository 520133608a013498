/*
 * Handles Wi-Fi scan broadcasts by throttling them and checking that a usable location fix has
 * moved or aged. It then reads the scan results, orders them strongest signal first, and queues
 * them with a timestamp and a location string for a background database insert. Throttle and
 * location state live in instance fields, so they carry over only while the same receiver instance
 * keeps receiving broadcasts. A broadcast must pass two gates: at least 10 s since the last
 * accepted broadcast, and either a changed latitude or longitude, or 10 minutes since results were
 * last taken.
 */
package com.pritavex.nat.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.pritavex.utilities.DatabaseStatus;
import com.pritavex.utilities.TUException;
import com.pritavex.utilities.TUUtilityFunctions;

import java.util.ArrayList;
import java.util.List;

//////////////////////////////////////////////////////////////////////////////////////////////////////
//WifiScanReceiver
//////////////////////////////////////////////////////////////////////////////////////////////////////
//Broadcast Receiver that handles Wifi Scan Intents

class WifiScanReceiver extends BroadcastReceiver {

    //Private Member Variables
    List<ScanResult> scanResults;
    /**
     * After sorting, this refers to the same list object as scanResults, because the sort works in
     * place and returns its argument.
     */
    List<ScanResult> sortedScanResults;
    static final int MIN_SCAN_INTERVAL_MS = 10000; //wait 10 seconds since last scan before pursuing scan results
    static final long MIN_REPEAT_INTERVAL_MS = 600000; //repeat scan every 10 minutes at same location (lat/long)
    /**
     * Updated whenever the 10-second gate passes, even if the location or permission checks later
     * reject the broadcast.
     */
    private long lastScanTime;
    /**
     * Stays -1 until results are first taken. Until then the 10-minute repeat branch cannot fire,
     * so only a location change lets results through.
     */
    private long lastResultTime = -1;
    /**
     * Starting at the error sentinel means the first valid fix always differs and counts as a
     * change.
     */
    double prevLatitude = TUException.getDefaultErrorCode();
    double prevLongitude = TUException.getDefaultErrorCode();
    double latitude = TUException.getDefaultErrorCode();
    double longitude = TUException.getDefaultErrorCode();	
    static String TAG = "TNAT_LISTENER_Wifi";

    /**
     * Seeds the throttle. Passing the current time ignores broadcasts for the first 10 s; passing
     * 0 lets the first one through.
     */
    protected WifiScanReceiver(long InitialScanTime){
        super();
        lastScanTime = InitialScanTime;
    }

    @Override
    public void onReceive(Context c, Intent intent) {

        //Only Pursue Scan if last scan was more than 10 seconds ago
        long newTime = System.currentTimeMillis();
        // Example: with lastScanTime 100000, a broadcast at 105000 gives 5000 < 10000 and is
        // ignored, leaving lastScanTime unchanged.
        if (newTime - lastScanTime >= MIN_SCAN_INTERVAL_MS) {
            lastScanTime = newTime;

            //Only pursue scan results if location services are available and it's been 10 minutes since previous scan results with same latitude/longitude 
            if (SdkActions.isLocationAvailable()) {
                latitude = com.pritavex.nat.sdk.LocationTracker.getLastKnownLatitude();
                longitude = com.pritavex.nat.sdk.LocationTracker.getLastKnownLongitude();
                // Coordinates are compared exactly, so any tiny difference counts as movement.
                // Example with an unchanged fix: lastResultTime 1000000 and newTime 1500000 give
                // 500000 < 600000, so the broadcast is rejected; at 1600000 it passes.
                if (latitude != TUException.getDefaultErrorCode() && longitude != TUException.getDefaultErrorCode() && 
						(latitude != prevLatitude || longitude != prevLongitude || (lastResultTime != -1 && newTime - lastResultTime >= MIN_REPEAT_INTERVAL_MS))) {
					prevLatitude = latitude;
					prevLongitude = longitude;
					// Set before results are read, so even with a missing permission or an empty
					// list the 10-minute repeat timer restarts.
					lastResultTime = lastScanTime;
					
					//Get Scan Results
					SdkLogger.i(TAG, "New Scan Results in");
					WifiManager wifiManager = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);	
					try{
						// check android 6.0 runtime permissions before calling .getScanResults()
                        if (TUUtilityFunctions.advancedCheckforPermission(SdkState.getContext(), android.Manifest.permission.ACCESS_WIFI_STATE)){
                            scanResults = wifiManager.getScanResults();
                            if (scanResults != null) {
                                if (scanResults.size() != 0) {
                                    //Sort Results According to RSSI
                                    sortedScanResults = sortByLevelDescending(scanResults);
                                    //Store Results
                                    storeScanResults(sortedScanResults);
                                }
                            }
                        }
					} catch (Exception e) {
                        String error = "Error Retrieving Scan Results";
                        SdkLogger.logErrorThrowable(TAG, error, e);
					}
                }
            }
        }
    }

    /**
     * Bubble sort by signal level, descending and in place; equal levels keep their order.
     * Example: levels -70, -50, -60 become -50, -60, -70. Any exception here is caught by
     * onReceive.
     */
    private List<ScanResult> sortByLevelDescending(List<ScanResult> sortedScanResults)
    {
        boolean swappedOnPrevRun = true;
        ScanResult temp;
        while (swappedOnPrevRun)
        {
            swappedOnPrevRun = false;
            for (int i = 0; i < sortedScanResults.size() - 1; i ++)
            {
                if (sortedScanResults.get(i).level < sortedScanResults.get(i + 1).level)
                {
                    swappedOnPrevRun = true;
                    temp = sortedScanResults.get(i);
                    sortedScanResults.set(i, sortedScanResults.get(i + 1));
                    sortedScanResults.set(i + 1, temp);
                }
            }
        }

        return sortedScanResults;
    }

    private void storeScanResults(List<ScanResult> scanResults){
        //Return if TNData is full
        if (DatabaseStatus.isFull(SdkState.getContext(),"TNData") == false) {
            //Prepare Data
            long unixTimeStamp = TUUtilityFunctions.getCurrentTimeSecondsRounded(System.currentTimeMillis());
            Bundle extras = new Bundle();
            // The cast needs the list to be an ArrayList; otherwise the ClassCastException is
            // caught and logged in onReceive.
            extras.putParcelableArrayList("ScanResults", (ArrayList<ScanResult>) scanResults);
            extras.putLong("TimeStamp", unixTimeStamp);
            extras.putString("Function","ScanResultReceiver");
            //Append Location Data
            String locArray = com.pritavex.nat.sdk.LocationTracker.getLastKnownLocationString();
            extras.putString("Location", locArray);

            //Insert into Database
            DatabaseInsertTask insertDBInfo = new DatabaseInsertTask("Wifi results in");
            // The insert runs asynchronously with this Bundle as its only argument, so onReceive
            // returns before the data is written.
            TUUtilityFunctions.executeConcurrentAsync(insertDBInfo, new Bundle[] {extras});
        }
    }
}
