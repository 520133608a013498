/*
 * Decides whether a QoS test should run now. Passive tests check only elapsed time.
 * Server-response and throughput tests first pass a network-identity filter (the SSID on Wi-Fi, or
 * country/MCCMNC on mobile or with no connection) and a location-rectangle filter, and then a time
 * check. Elapsed time is the rounded current second minus the last run time, which is read from
 * SdkPreferences for passive tests and from TTQoSSDK for the other two. Separate preference
 * counters let a test go ahead only on every Nth call. Exceptions during filtering are logged and
 * treated as not allowed.
 */
package com.pritavex.nat.sdk;

import android.content.Context;
import android.location.Location;

import com.pritavex.qos.sdk.TTQoSDynamicTestContainer;
import com.pritavex.qos.sdk.TTQoSSDK;
import com.pritavex.utilities.TUUtilityFunctions;
import com.pritavex.utilities.googleplayservices.TUGooglePlayLocationServices;

import java.util.ArrayList;

public class TNAT_SDK_NetworkFilter {

    private static String TAG = "TNAT_SDK_NetworkFilter";

    /**
     * Starts false, so a connection type outside the five listed ones, or any exception, yields
     * false.
     */
    static boolean isNetworkAllowed(TTQoSDynamicTestContainer testType) {
        boolean isNetworkAllowed = false;

        try {
            int lastConnType = SdkState.getLastConnectionType();

            if(lastConnType == TNAT_ConnectionState.Wifi.getRepNumber() ||
                    lastConnType == TNAT_ConnectionState.WifiRoaming.getRepNumber()){
                ArrayList<String> SSIDFilter = FilterParser.parseFilter(testType.getSsidTestFilter());//SSID filter

                // For Wi-Fi, a null or empty SSID filter allows every network.
                if(SSIDFilter == null || SSIDFilter.isEmpty()){
                    isNetworkAllowed = true;
                }else{
                    // The match is exact, using contains and therefore equals, so a filter entry
                    // matches only if it equals the lowercased SSID.
                    String currentSSID = SdkState.getCurrentSsid().toLowerCase(); //compared in lower case
                    isNetworkAllowed = matchesFilter(SSIDFilter, currentSSID);
                }
            }else if(lastConnType == TNAT_ConnectionState.Mobile.getRepNumber() ||
                    lastConnType == TNAT_ConnectionState.None.getRepNumber() ||
                    lastConnType == TNAT_ConnectionState.MobileRoaming.getRepNumber()){
                ArrayList<String> countryFilter = FilterParser.parseFilter(testType.getMccCountryTestFilter());//COUNTRY filter
                ArrayList<String> MCCMNCFilter = FilterParser.parseFilter(testType.getMccmncTestFilter());//MCCMNC CODE filter

                // Unlike the SSID branch, a null parse result makes isEmpty() throw here, and the
                // catch below then leaves the result false.
                boolean isCountryFilterSet = !countryFilter.isEmpty();
                boolean isMCCMNCFilterSet = !MCCMNCFilter.isEmpty();

                if(isCountryFilterSet && isMCCMNCFilterSet){
                    // The country value is the text before the first '|' of getMccMnc(). For
                    // example, "X|Y" checks "X" against the country list and "X|Y" against the
                    // MCCMNC list, and a match in either list is enough. If the string has no '|',
                    // the country check uses the whole string.
                    isNetworkAllowed = matchesFilter(countryFilter, SdkState.getMccMnc().split("\\|")[0]) || matchesFilter(MCCMNCFilter, SdkState.getMccMnc());
                }else if (!isCountryFilterSet && isMCCMNCFilterSet){
                    isNetworkAllowed = matchesFilter(MCCMNCFilter, SdkState.getMccMnc());
                }else if (isCountryFilterSet && !isMCCMNCFilterSet){
                    isNetworkAllowed = matchesFilter(countryFilter, SdkState.getMccMnc().split("\\|")[0]);
                }else{//if both are not set, then the network is allowed
                    isNetworkAllowed = true;
                }
            }
        } catch (Exception e) {
            SdkLogger.logErrorThrowable(TAG, "Error during network ssid/mccmnc filtering.", e);
        }

        return isNetworkAllowed;
    }

    private static boolean matchesFilter(ArrayList<String> filter, String currentConnection) {
        return filter.contains(currentConnection);
    }

    /**
     * A null filter gives false, and an empty filter gives true (no restriction). Otherwise the
     * method needs connected Play location services and a valid last known location.
     */
    static boolean isLocationInFilter(ArrayList<Double[]> locationFilter) {
        boolean locationInRangeList = false;

        try {
            if(locationFilter == null){
                locationInRangeList = false;
            }else if (locationFilter.isEmpty()) {
                locationInRangeList = true;//location is allowed
            } else if (!TUGooglePlayLocationServices.isConnected()) {
                locationInRangeList = false;
            } else {
                Location location = LocationTracker.getLastKnownAndroidLocation();

                if (!TUGooglePlayLocationServices.validLocation(location)) {//if location is not resolved, then the range cannot be verified
                    locationInRangeList = false;
                } else {
                    // Ranges are tried in order, and the first match returns true. A malformed
                    // range stops the loop with false, even if a later range would match. For
                    // example, [miss, malformed, hit] gives false.
                    for (Double[] locationRange : locationFilter) {
                        if (locationRange.length != 4) {//one or more of the location range coordinates are NOT found
                            locationInRangeList = false;
                            break;
                        } else {
                            // Each range is ordered as south-west latitude and longitude, then
                            // north-east latitude and longitude. A null element fails to unbox and
                            // throws, which the catch turns into false.
                            double swLat = locationRange[0];
                            double swLon = locationRange[1];
                            double neLat = locationRange[2];
                            double neLon = locationRange[3];

                            if (!TUGooglePlayLocationServices.validLatitudeAndLongitude(swLat, swLon) || !TUGooglePlayLocationServices.validLatitudeAndLongitude(neLat, neLon)) {
                                locationInRangeList = false;
                                break;//stop the iteration, range coordinates are incorrect
                            } else {
                                locationInRangeList = TUGooglePlayLocationServices.locationInRange(location, swLat, swLon, neLat, neLon);
                                if (locationInRangeList) {
                                    break;//stop the iteration, the correct range was found
                                }
                            }
                        }
                    }

                }
            }

        } catch (Exception e) {
            SdkLogger.logErrorThrowable(TAG, "isCurrentLocationInRange error", e);
            locationInRangeList = false;
        }

        return locationInRangeList;
    }

    static boolean shouldRunTest(Context thisContext, NetworkTestTypeTag type, TTQoSDynamicTestContainer testObject) {
        boolean testDue = false;

        long currentTimeInSeconds = TUUtilityFunctions.getCurrentTimeSecondsRounded(System.currentTimeMillis());

        // Passive tests check only elapsed time. Response and throughput tests also go through the
        // filters, via canRunTest.
        switch (type){
            case PassiveTAG:
                testDue = isPassiveDue(thisContext, currentTimeInSeconds);
                break;
            case ResponseTAG:
                testDue = canRunTest(testObject, thisContext, currentTimeInSeconds,false);
                break;
            case ThroughputTAG:
                testDue = canRunTest(testObject, thisContext, currentTimeInSeconds,true);
                break;
        }

        return testDue;
    }

    static boolean canRunTest(TTQoSDynamicTestContainer containerObject, Context thisContext, long currentTimeInSeconds, boolean isThroughput) {
        // Because && short-circuits, the time check is skipped whenever the filters reject the
        // test.
        return passesFilters(containerObject)  && isTestDue(thisContext, currentTimeInSeconds, isThroughput);
    }



    /**
     * The throughput counter uses throughputTestCount. The server-response counter uses
     * passiveTestCount. With a delta of 3, stored counts 0 and 1 are saved as 1 and 2 and return
     * false, and the third call reaches 3, resets the counter to 0 and returns true. A delta of 1
     * or less returns true on every call.
     */
    static boolean incrementTestCounter(Context thisContext, boolean performTp) {
        int currentCount;
        int delta;

        if(performTp){
            currentCount = SdkPreferences.getLocationThroughputTestCounter(thisContext);
            delta = SdkState.getSettings().throughputTestCount;
        }else{
            currentCount = SdkPreferences.getLocationServerResponseTestCounter(thisContext);
            delta = SdkState.getSettings().passiveTestCount;
        }

        boolean runTest;

        if (++currentCount >= delta) {
            resetTestCount(thisContext, performTp);
            runTest = true;
        } else {
            saveTestCount(thisContext, currentCount, performTp);
            runTest = false;
        }
        return runTest;
    }

    private static void saveTestCount(Context thisContext, int currentCount, boolean doTP) {
        if(doTP){
            SdkPreferences.setLocationThroughputTestCounter(thisContext, currentCount);
        }else{
            SdkPreferences.setLocationServerResponseTestCounter(thisContext, currentCount);
        }
    }

    private static void resetTestCount(Context thisContext, boolean doTP) {
        if(doTP) {
            SdkPreferences.setLocationThroughputTestCounter(thisContext, 0);
        }else {
            SdkPreferences.setLocationServerResponseTestCounter(thisContext, 0);
        }
    }

    protected static boolean isPassiveDue(Context thisContext, long currentTimeInSeconds) {
        long passiveMaxDelta = SdkState.getSettings().passiveTestInterval;
        long pass = getLastTestTime(thisContext, NetworkTestTypeTag.PassiveTAG);

        // For example, with an interval of 3600, a last time of 1000 and a current time of 4600,
        // the delta is 3600 and the test is due. A last time of 0 makes it due once the current
        // time reaches the interval. A last time later than now gives a negative delta, so the
        // test is not due.
        long timeDelta = currentTimeInSeconds - pass;

        return (timeDelta >= passiveMaxDelta);
    }

    private static boolean isResponseDue(Context thisContext, long currentTimeInSeconds) {
        long responseMaxDelta = SdkState.getSettings().serverResponseTestInterval;
        long resp = getLastTestTime(thisContext, NetworkTestTypeTag.ResponseTAG);

        long timeDelta = currentTimeInSeconds-resp;

        return (timeDelta >= responseMaxDelta);
    }

    private static boolean isThroughputDue(Context thisContext, long currentTimeInSeconds) {
        long throughputMaxDelta = SdkState.getSettings().throughputTestInterval;
        long thru = getLastTestTime(thisContext, NetworkTestTypeTag.ThroughputTAG);

        long timeDelta = currentTimeInSeconds - thru;

        return (timeDelta >= throughputMaxDelta);
    }

    protected static boolean passesFilters(TTQoSDynamicTestContainer containerObject) {
        return isNetworkAllowed((containerObject)) && isLocationInFilter(SdkState.getSettings().locationFilters);
    }

    protected static boolean isTestDue(Context thisContext, long currentTimeInSeconds, boolean isThroughput) {
        return isThroughput ? isThroughputDue(thisContext, currentTimeInSeconds) : isResponseDue(thisContext, currentTimeInSeconds);
    }

    /**
     * Only passive timestamps are written here, through the same preference that getLastTestTime
     * reads for PassiveTAG. Response and throughput times come from TTQoSSDK.
     */
    static boolean saveTimestamp(Context thisContext, long timeInSeconds) {
        boolean insertedCorrectly = SdkPreferences.setPassiveTestCounter(thisContext, timeInSeconds);
        return insertedCorrectly;
    }

    static long getLastTestTime(Context thisContext, NetworkTestTypeTag networkTag){
        long returnCounter = 0;

        switch (networkTag){
            case PassiveTAG:
                returnCounter = SdkPreferences.getPassiveTestCounter(thisContext);
                break;
            case ResponseTAG:
                returnCounter = TTQoSSDK.getLastServerResponseTestTimeInSeconds(thisContext);
                break;
            case ThroughputTAG:
                returnCounter = TTQoSSDK.getLastThroughputTestTimeInSeconds(thisContext);
                break;
        }

        return returnCounter;
    }

    public enum NetworkTestTypeTag {
        PassiveTAG,
        ResponseTAG,
        ThroughputTAG
    }
}
