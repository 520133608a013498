/*
 * Detects whether the app is in the background by recording, per activity local class name, 1 when
 * the activity starts and 0 when it stops, then treating the app as backgrounded when no entry is
 * 1. When the app enters the background, it records whether the SDK was running or a test was in
 * progress, and it pauses the SDK if background work is not allowed. When the app returns to the
 * foreground, it resumes the SDK if that recorded flag is set. A configuration change sets a flag
 * that makes the next onActivityStarted be ignored, and the flag also suppresses stop tracking
 * until it clears. Each background state change can restart location updates when the Play
 * location service's background mode no longer matches.
 */
package com.pritavex.nat.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.pritavex.utilities.TUException;
import com.pritavex.utilities.googleplayservices.TUGooglePlayLocationServices;
import com.pritavex.utilities.logger.TUBaseLogCode;

import java.util.HashMap;
import java.util.Map;

/**
 * Callbacks for detecting whether an application is in background or foreground.
 * Used to adjust the SDK's behaviour when the app moves between background and foreground.
 */
public class TNAT_SDK_BackgroundCheck implements Application.ActivityLifecycleCallbacks {

    private static boolean inBackground = false;
    /**
     * Set by BackgroundCheck.onConfigurationChanged and cleared only by the next
     * onActivityStarted.
     */
    private static boolean skipNextStartCheck = false;
    /**
     * A single shared instance, so unregisterCallbacks removes the same object that
     * registerCallbacks added.
     */
    private static BackgroundCheck componentCallbacks = new BackgroundCheck();
    private static boolean resumeOnForeground = false;

    /**
     * Keyed by getLocalClassName(), so two activities with the same local name share one entry.
     * The constructor replaces this map, which drops all tracked states.
     */
    static HashMap<String, Integer> activityStates = new HashMap<>();

    private static boolean isSkipNextStartCheck() {
        return skipNextStartCheck;
    }

    private static void setSkipNextStartCheck(Boolean skip) {
        skipNextStartCheck = skip;
    }

    /**
     * A null application throws. If SdkState already reports the callbacks as registered, the
     * method does nothing. Otherwise it requires API 14 (ICE_CREAM_SANDWICH) or higher, stores the
     * application in SdkState, and registers both callback objects before setting the flag.
     */
    static void registerCallbacks(Application natApplication, TNAT_SDK_BackgroundCheck mActivityBackgroundCheck)
            throws TUException {

        if (natApplication != null) {

            if(!SdkState.isCallbacksRegistered()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    SdkState.setApplication(natApplication);
                    natApplication.registerComponentCallbacks(componentCallbacks);
                    natApplication.registerActivityLifecycleCallbacks(mActivityBackgroundCheck);

                    SdkState.setCallbacksRegistered(true);
                } else {
                    throw new TUException("This device is currently not supported.");
                }
            }

        } else {
            throw new TUException(
                    "This device is currently not registered. Please register the SDK using the API call provided to continue.");
        }
    }

    /**
     * The caller must pass the same lifecycle callbacks instance that was registered; otherwise
     * the platform has nothing to remove for it, yet the registered flag is still cleared.
     */
    static void unregisterCallbacks(Application natApplication, TNAT_SDK_BackgroundCheck mActivityBackgroundCheck)
            throws TUException {

        if (natApplication != null) {

            if(SdkState.isCallbacksRegistered()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    natApplication.unregisterComponentCallbacks(componentCallbacks);
                    natApplication.unregisterActivityLifecycleCallbacks(mActivityBackgroundCheck);
                    SdkState.setCallbacksRegistered(false);
                } else {
                    throw new TUException("This device is currently not supported.");
                }
            }

        } else {
            throw new TUException(
                    "This device is currently not registered. Please register the SDK using the API call provided to continue.");
        }
    }

    static void updateBackgroundState(boolean backFlag, boolean fromInit) {
        inBackground = backFlag;

        // Location updates are restarted only on API 23 or higher, once LocationTracker is
        // initialized and Play location services are connected or connecting, and only when their
        // background mode differs from the new state.
        if (Build.VERSION.SDK_INT > 22) {
            if (LocationTracker.isLocationInitialized()
                    && (TUGooglePlayLocationServices.isConnected() || TUGooglePlayLocationServices.isConnecting())) {
                if (TUGooglePlayLocationServices.isIsRunningInBackground() != inBackground) {
                    SdkActions.restartLocationUpdates();
                }
            }
        }

        // Backgrounding during initialization arms resumeOnForeground, so the first evaluation
        // that finds a visible activity calls SdkActions.resumeSdk.
        if (fromInit && backFlag) {
            resumeOnForeground = true;
        }
    }

    static boolean isInBackground() {
        return inBackground;
    }

    /**
     * Creates the callbacks with an empty set of tracked activity states.
     **/
    public TNAT_SDK_BackgroundCheck() {
        initActivityStates();
    }

    private void initActivityStates() {
        activityStates = new HashMap<>();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The first start after a configuration change is not recorded; it only clears the skip
        // flag.
        if (!isSkipNextStartCheck()) {
            activityStates.put(activity.getLocalClassName(), 1);  // On starting, managed activity is visible
            evaluateBackgroundState();
        } else {
            setSkipNextStartCheck(false);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // While the skip flag is set, stops are not recorded either, and they do not clear the
        // flag.
        if (!isSkipNextStartCheck()) {
            activityStates.put(activity.getLocalClassName(), 0);
            evaluateBackgroundState();
        }
    }

    /**
     * This will check if all activities are stopped.
     *
     * @return true if no tracked activity is visible
     */
    static boolean areAllActivitiesStopped() {
        // An empty map makes this return true, so the app counts as backgrounded. For example,
        // {A:0, B:1} returns false at B, while {A:0, B:0} returns true.
        for (Map.Entry<String, Integer> entry : activityStates.entrySet()) {
            if (activityStates.get(entry.getKey()) == 1) { //If any of the activities is visible, the app is in the foreground; we are done.
                return false;
            }
        }
        return true; //All activities are stopped (not visible).
    }

    /**
     * Updates the background state from the tracked activity states.
     */
    private static void evaluateBackgroundState() {
        try {

            if (areAllActivitiesStopped()) { //If all activities are hidden; we have entered background.

                SdkLogger.logCoded(TUBaseLogCode.INFO.low, "TNAT_SDK_BackgroundCheck", "Application has entered background",
                        null);

                updateBackgroundState(true, false);

                // This overwrites any value armed during initialization with whether the SDK is
                // running or a test is in progress right now.
                resumeOnForeground = (TNAT_SDK.isRunning() || SdkActions.isTestInProgress);

                if (!SdkState.isBackgroundAllowed()) {
                    SdkActions.pauseInBackground(true);
                }


            }else { //An activity is still visible; we are in foreground.

                updateBackgroundState(false, false);

                // The flag is cleared before resuming, so a later foreground evaluation does not
                // resume the SDK a second time.
                if (resumeOnForeground) {
                    resumeOnForeground = false;
                    SdkActions.resumeSdk(SdkState.getContext(), SdkState.getSdkConfiguration());
                }

            }
        } catch (TUException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards directly to SdkState.setSdkEnabled.
     */
    public static void setVar(boolean truefalse) {
        applySdkEnabled(truefalse);
    }

    private static void applySdkEnabled(boolean truefalse) {
        SdkState.setSdkEnabled(truefalse);
    }

    /**
     * Component callbacks; a configuration change makes the next activity start be ignored.
     */
    protected static class BackgroundCheck implements ComponentCallbacks2 {

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            // Sets the skip flag so the next onActivityStarted is ignored.
            setSkipNextStartCheck(true);
            SdkLogger.i("ConfigurationChanged", "The configurationChanged has changed");
        }

        @Override
        public void onLowMemory() {
        }

        @Override
        public void onTrimMemory(int level) {
        }
    }
}
