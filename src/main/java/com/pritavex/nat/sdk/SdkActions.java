package com.pritavex.nat.sdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;

import com.pritavex.qos.sdk.TTQoSDynamicTestContainer;
import com.pritavex.qos.sdk.TTQoSSDK;
import com.pritavex.qos.sdk.TTQoSTestSize;
import com.pritavex.qos.sdk.ThroughputTestSize;
import com.pritavex.utilities.BroadcastConstants;
import com.pritavex.utilities.BroadcastKeys;
import com.pritavex.utilities.DataUsageManager;
import com.pritavex.utilities.TUConfiguration;
import com.pritavex.utilities.TUConstantKeys;
import com.pritavex.utilities.TUException;
import com.pritavex.utilities.TUInitParams;
import com.pritavex.utilities.TURegistration;
import com.pritavex.utilities.TUUtilityFunctions;
import com.pritavex.utilities.TU_PhoneStateListener;
import com.pritavex.utilities.connection.ConnectivityReceiver;
import com.pritavex.utilities.connection.TUConnectionInformation;
import com.pritavex.utilities.googleplayservices.TUGooglePlayLocationServices;
import com.pritavex.utilities.logger.TULog;
import com.pritavex.utilities.logger.TULogger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's controller: initialisation behind the deployment-key check, start and stop of the
 * collection, the foreground/background pause, tests (on location or connectivity change and
 * periodic), export (on request and periodic), app data usage and the logger.
 *
 * <p>Initialisation: the key goes to the registration server (TURegistration). Only when the
 * server accepts it is the SDK initialised and the initialisation-complete broadcast sent. A
 * refusal, or a server that stays unreachable after TokenCheck's retries, leaves the SDK
 * uninitialised and sends the uninitialisation broadcast with the key. While initialised the key
 * is checked again on start once NatSdkConfig.tokenCheckIntervalSeconds have passed; a refusal
 * then uninitialises the SDK.</p>
 */
class SdkActions {

    private static final String TAG = "TNAT_SDK_Actions";

    static final int MODE_FOREGROUND = 0;
    static final int MODE_SERVICE = 1;

    static volatile boolean isTestInProgress = false;

    /**
     * The initialisation whose key is being checked or was accepted.
     */
    private static TUInitParams initParams = null;
    private static boolean validationReceiverRegistered = false;

    private static TULogger logger = null;
    private static TNAT_SDK_BackgroundCheck backgroundCheck = null;
    private static TU_PhoneStateListener phoneStateListener = null;
    private static WifiScanReceiver wifiScanReceiver = null;
    private static boolean connectionRowReceiverRegistered = false;
    /** Runs the periodic export and tests on the main thread while the SDK runs. */
    private static Handler scheduler = null;
    /** When app data usage was last recorded, and each uid's {rx, tx} bytes then; null before. */
    private static long usageRecordTime = 0;
    private static Map<Integer, long[]> usageCounters = null;

    // Initialisation and the deployment-key check

    static void initializeInForeground(String deploymentKey, Application application) throws TUException {
        initialize(deploymentKey, application, MODE_FOREGROUND);
    }

    static void initializeRunningInService(String deploymentKey, Application application) throws TUException {
        initialize(deploymentKey, application, MODE_SERVICE);
    }

    private static void initialize(String deploymentKey, Application application, int mode) throws TUException {
        if (!TUConfiguration.checkAPIVersionCompatibility()) {
            throw new TUException("This device is currently not supported.");
        }
        if (SdkState.isInitialized()) {
            return;
        }

        Context context = application.getApplicationContext();
        SdkState.setContext(context);
        SdkState.setApplication(application);
        initParams = new TUInitParams(context, deploymentKey, mode, mode, NatSdkConfig.getEmptyConfigJson(),
                null, context.getPackageName());

        registerValidationReceiver(context);
        TokenCheck.resetRetryState(context);
        TURegistration.isTokenValidNonBlocking(context, deploymentKey, initParams.getValidationMode(),
                initParams.getValidationConfig(), initParams.getValidationOptions());
    }

    private static void registerValidationReceiver(Context context) {
        if (!validationReceiverRegistered) {
            LocalBroadcastManager.getInstance(context).registerReceiver(validationReceiver,
                    new IntentFilter(TURegistration.getValidationResultAction()));
            validationReceiverRegistered = true;
        }
    }

    private static final BroadcastReceiver validationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onKeyValidated(intent.getStringExtra(TURegistration.getDeploymentKeyExtra()),
                    intent.getIntExtra(TURegistration.getValidationResultExtra(), TURegistration.RESULT_UNREACHABLE));
        }
    };

    /**
     * The registration server's answer for a key. Answers for any other key than the current
     * initialisation's are ignored.
     */
    private static void onKeyValidated(String deploymentKey, int result) {
        TUInitParams params = initParams;
        if (params == null || !params.getDeploymentKey().equals(deploymentKey)) {
            return;
        }
        Context context = params.getContext();

        if (result == TURegistration.RESULT_ACCEPTED) {
            SdkPreferences.setLastDkCheckTime(context, System.currentTimeMillis());
            TokenCheck.resetRetryState(context);
            if (!SdkState.isInitialized()) {
                completeInitialization(params);
            }
        } else if (result == TURegistration.RESULT_REFUSED) {
            uninitialize(params);
        } else if (!SdkState.isInitialized()) {
            // No answer: try again, waiting as TokenCheck does, until the retries run out.
            if (TokenCheck.readRetryAttempts(context) < NatSdkConfig.maxPrecheckRetries) {
                TokenCheck.checkTokenWithRetry(params);
            } else {
                uninitialize(params);
            }
        }
    }

    private static void completeInitialization(TUInitParams params) {
        Context context = params.getContext();
        SdkState.setInitialized(true);
        SdkLogger.installDbErrorHandler();
        try {
            backgroundCheck = new TNAT_SDK_BackgroundCheck();
            TNAT_SDK_BackgroundCheck.registerCallbacks(SdkState.getApplication(), backgroundCheck);
        } catch (TUException e) {
            SdkLogger.logErrorThrowable(TAG, "Could not register the background callbacks", e);
        }
        // Running in a service means starting while the app may be in the background.
        TNAT_SDK_BackgroundCheck.updateBackgroundState(params.getInitFlags() == MODE_SERVICE, true);

        if (SdkPreferences.getDeviceId(context) == null) {
            SdkPreferences.setDeviceId(context, UUID.randomUUID().toString());
        }
        TNAT_DB_Helper.insertRow(DatabaseSchema.deviceRow(
                TUUtilityFunctions.getCurrentTimeSecondsRounded(System.currentTimeMillis()),
                SdkPreferences.getDeviceId(context), context.getPackageName()), DatabaseSchema.TABLE_DEVICE,
                "Device data");

        Intent complete = new Intent(NatSdkConfig.getInitCompleteAction());
        complete.putExtra(NatSdkConfig.getInitSuccessAction(), true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(complete);
    }

    /**
     * Stops and uninitialises the SDK, then sends the uninitialisation broadcast with the key
     * that was refused.
     */
    private static void uninitialize(TUInitParams params) {
        Context context = params.getContext();
        try {
            stopSdk(false);
        } catch (TUException e) {
            SdkLogger.logErrorThrowable(TAG, "Could not stop the SDK", e);
        }
        SdkState.setInitialized(false);
        if (SdkState.isCallbacksRegistered()) {
            try {
                TNAT_SDK_BackgroundCheck.unregisterCallbacks(SdkState.getApplication(), backgroundCheck);
            } catch (TUException e) {
                e.printStackTrace();
            }
        }
        initParams = null;

        Intent uninit = new Intent(NatSdkConfig.getUninitCompleteAction());
        uninit.putExtra(NatSdkConfig.getNatUninitKeyExtra(), params.getDeploymentKey());
        uninit.putExtra(NatSdkConfig.getUninitIsDkExtra(), true);
        uninit.putExtra(NatSdkConfig.getUninitReferrerExtra(), params.getReferrer());
        LocalBroadcastManager.getInstance(context).sendBroadcast(uninit);
    }

    static void checkInitialized() throws TUException {
        if (!SdkState.isInitialized()) {
            throw new TUException("The SDK is not initialized. Initialize it with a deployment key first.");
        }
    }

    // Start and stop

    /**
     * Starts the collection: connectivity changes, the phone state, location updates and, when
     * enabled, Wi-Fi scans. Nothing starts while the error-limit kill switch is set.
     *
     * @param fromUser whether the host app asked for it (rather than a return to the foreground)
     */
    static void startSdk(boolean fromUser) throws TUException {
        checkInitialized();
        Context context = SdkState.getContext();
        if (fromUser) {
            SdkState.setSdkEnabled(true);
        }
        SdkLogger.resetErrorCountIfExpired(System.currentTimeMillis());
        if (SdkPreferences.isKillSwitchActivated(context)) {
            SdkLogger.w(TAG, "Not started: the daily error limit was reached");
            return;
        }
        if (SdkState.isRunning()) {
            return;
        }

        ConnectivityReceiver.registerReceiver(context, SdkState.getCurrentSettings().hasDataCollectionConsent());
        if (!connectionRowReceiverRegistered) {
            LocalBroadcastManager.getInstance(context).registerReceiver(connectionRowReceiver,
                    new IntentFilter(BroadcastKeys.getConnectivityChanged_Action()));
            connectionRowReceiverRegistered = true;
        }

        TU_PhoneStateListener.enableTelephonyManager(context);
        if (phoneStateListener == null) {
            phoneStateListener = new TU_PhoneStateListener();
        }
        phoneStateListener.startUpTelephoneManager(context);

        LocationTracker.initLocationServices();
        LocationTracker.connectLocationServices(TNAT_SDK_BackgroundCheck.isInBackground());

        if (SdkSettings.isCollectingWifiScans() && wifiScanReceiver == null) {
            wifiScanReceiver = new WifiScanReceiver(System.currentTimeMillis());
            context.registerReceiver(wifiScanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }

        SdkState.setRunning(true);
        usageCounters = null;
        scheduler = new Handler(Looper.getMainLooper());
        schedule(periodicExport, SdkSettings.getPeriodicExportFrequency() * 60L);
        schedule(periodicServerResponseTest, SdkSettings.getServerResponseTestFrequency());
        schedule(periodicThroughputTest, SdkSettings.getPeriodicThroughputTestFrequency());

        long sinceKeyCheck = System.currentTimeMillis() - SdkPreferences.getLastDkCheckTime(context);
        if (initParams != null && sinceKeyCheck >= NatSdkConfig.tokenCheckIntervalSeconds * 1000L) {
            TokenCheck.checkTokenWithRetry(initParams);
        }
    }

    /**
     * @param fromUser whether the host app asked for it; the SDK then stays stopped when the
     *                 app comes back to the foreground
     */
    static void stopSdk(boolean fromUser) throws TUException {
        if (fromUser) {
            SdkState.setSdkEnabled(false);
        }
        if (!SdkState.isRunning()) {
            return;
        }
        Context context = SdkState.getContext();

        ConnectivityReceiver.unregisterReceiver(context);
        if (connectionRowReceiverRegistered) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(connectionRowReceiver);
            connectionRowReceiverRegistered = false;
        }
        if (phoneStateListener != null) {
            phoneStateListener.stopTelephoneManager();
        }
        LocationTracker.removeLocationServices();
        if (wifiScanReceiver != null) {
            context.unregisterReceiver(wifiScanReceiver);
            wifiScanReceiver = null;
        }

        scheduler.removeCallbacksAndMessages(null);
        SdkState.clearCurrentSettings();
        SdkState.setRunning(false);
    }

    /**
     * Runs the task again after the given seconds while the SDK runs. A frequency of 0 or less
     * leaves it stopped until the next start.
     */
    private static void schedule(Runnable task, long seconds) {
        if (SdkState.isRunning() && seconds > 0) {
            scheduler.postDelayed(task, seconds * 1000L);
        }
    }

    /** Each run reads its setting and frequency afresh, so a change applies from the next run. */
    private static final Runnable periodicExport = new Runnable() {
        @Override
        public void run() {
            if (SdkSettings.isPeriodicExportEnabled()) {
                exportDatabase(false, true, false);
            }
            schedule(this, SdkSettings.getPeriodicExportFrequency() * 60L);
        }
    };

    private static final Runnable periodicServerResponseTest = new Runnable() {
        @Override
        public void run() {
            if (SdkSettings.isPeriodicServerResponseTestEnabled()) {
                runTest(TNAT_SDK_TEST_TRIGGER_ENUM.Periodic, 0L, false);
            }
            schedule(this, SdkSettings.getServerResponseTestFrequency());
        }
    };

    private static final Runnable periodicThroughputTest = new Runnable() {
        @Override
        public void run() {
            if (SdkSettings.isPeriodicThroughputTestEnabled()) {
                runTest(TNAT_SDK_TEST_TRIGGER_ENUM.Periodic, 0L, true);
            }
            schedule(this, SdkSettings.getPeriodicThroughputTestFrequency());
        }
    };

    /**
     * Stores each connectivity change as a row of the connection table, records the app data
     * usage, runs a test when tests on connectivity change are on, and tries again an export that
     * the previous network did not allow.
     */
    private static final BroadcastReceiver connectionRowReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                extras.putString("Function", DatabaseInsertTask.FUNCTION_CONNECTIVITY_CHANGE);
                TUUtilityFunctions.executeConcurrentAsync(new DatabaseInsertTask("Connection change"), extras);
            }
            recordAppDataUsage(context);
            runTest(TNAT_SDK_TEST_TRIGGER_ENUM.ConnectivityChange, 0L);
            if (SdkPreferences.getPendingExport(context)) {
                exportDatabase(false, false, true);
            }
        }
    };

    static void pauseInBackground(boolean inBackground) throws TUException {
        if (inBackground && SdkState.isRunning()) {
            stopSdk(false);
        }
    }

    /**
     * Starts the SDK again after a pause, unless it was stopped on purpose. The location updates
     * take their values from the configuration at start.
     */
    static void resumeSdk(Context context, SdkState.Configuration configuration) throws TUException {
        if (SdkState.isInitialized() && SdkState.isSdkEnabled() && !SdkState.isRunning()) {
            startSdk(false);
        }
    }

    // Location

    static boolean isLocationAvailable() {
        return LocationTracker.isLocationInitialized() && TUGooglePlayLocationServices.isConnected();
    }

    /**
     * Requests the location updates again, for the app's current foreground or background state.
     */
    static void restartLocationUpdates() {
        LocationTracker.removeLocationServices();
        LocationTracker.connectLocationServices(TNAT_SDK_BackgroundCheck.isInBackground());
    }

    // Tests

    /**
     * Runs a QoS test for the trigger, after delayMillis, on its own thread. The test runs only
     * when its kind is enabled for the current network and it passes the network filter and the
     * mobile data gate; its result is stored in the QoS table and broadcast.
     */
    static void runTest(TNAT_SDK_TEST_TRIGGER_ENUM trigger, long delayMillis) {
        runTest(trigger, delayMillis, true);
    }

    /**
     * @param withThroughput whether a throughput test may follow the server-response test
     */
    private static void runTest(final TNAT_SDK_TEST_TRIGGER_ENUM trigger, final long delayMillis,
                                final boolean withThroughput) {
        if (!SdkState.isRunning() || isTestInProgress) {
            return;
        }
        if (trigger == TNAT_SDK_TEST_TRIGGER_ENUM.LocationChange && !SdkSettings.isQoSTestOnLocationChange()) {
            return;
        }
        if (trigger == TNAT_SDK_TEST_TRIGGER_ENUM.ConnectivityChange
                && !SdkSettings.isQoSTestOnConnectivityChangeEnabled()) {
            return;
        }
        isTestInProgress = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (delayMillis > 0) {
                        Thread.sleep(delayMillis);
                    }
                    performTest(trigger, withThroughput);
                } catch (Exception e) {
                    SdkLogger.logErrorThrowable(TAG, "QoS test failed", e);
                } finally {
                    isTestInProgress = false;
                }
            }
        }, "TNAT_QOS_TEST").start();
    }

    private static void performTest(TNAT_SDK_TEST_TRIGGER_ENUM trigger, boolean withThroughput) {
        Context context = SdkState.getContext();
        boolean onWifi = TUConnectionInformation.isOnWifi(context);
        // No dynamic configuration has been received, so the test has no network filters.
        TTQoSDynamicTestContainer test = new TTQoSDynamicTestContainer(null, null, null);

        int packets = TNAT_SDK_QOS_Configuration.getNumberOfServerResponseTestPackets();
        int packetSize = TNAT_SDK_QOS_Configuration.getServerResponseTestPacketSize();
        TTQoSTestSize.TestSize size = TNAT_SDK_QOS_Configuration.getQoSTestSize();

        boolean responseEnabled = onWifi ? SdkSettings.isServerResponseTestOverWifiEnabled()
                : SdkSettings.isServerResponseTestOverCellularEnabled();
        boolean throughputEnabled = onWifi ? SdkSettings.isThroughputTestOverWifiEnabled()
                : SdkSettings.isThroughputTestOverCellularEnabled();

        boolean runResponse = responseEnabled
                && TNAT_SDK_NetworkFilter.shouldRunTest(context, TNAT_SDK_NetworkFilter.NetworkTestTypeTag.ResponseTAG, test)
                && MobileTestGate.isServerResponseTestAllowed(context, packets, packetSize)
                && (trigger != TNAT_SDK_TEST_TRIGGER_ENUM.LocationChange
                || TNAT_SDK_NetworkFilter.incrementTestCounter(context, false));
        boolean runThroughput = withThroughput && runResponse && throughputEnabled
                && TNAT_SDK_NetworkFilter.shouldRunTest(context, TNAT_SDK_NetworkFilter.NetworkTestTypeTag.ThroughputTAG, test)
                && MobileTestGate.isQoSTestAllowed(context, size)
                && (trigger != TNAT_SDK_TEST_TRIGGER_ENUM.LocationChange
                || TNAT_SDK_NetworkFilter.incrementTestCounter(context, true));
        if (!runResponse) {
            return;
        }

        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(context);
        Intent started = new Intent(TTQoSSDK.getQosTestStartedAction());
        started.putExtra(TTQoSSDK.getQoSTestStartedExtraHasTp(), runThroughput);
        broadcasts.sendBroadcast(started);

        // The engine is handed every parameter below, changed ones included.
        FilterParser.settingsChanged = false;
        long txBytes = TrafficStats.getTotalTxBytes();
        long rxBytes = TrafficStats.getTotalRxBytes();
        long txPackets = TrafficStats.getTotalTxPackets();
        long rxPackets = TrafficStats.getTotalRxPackets();
        long start = System.currentTimeMillis();
        boolean passed = TTQoSSDK.startTest(context, NatSdkConfig.getServerHost(), NatSdkConfig.getDownloadUrl(),
                NatSdkConfig.getUploadUrl(), size, packets, packetSize,
                TNAT_SDK_QOS_Configuration.getServerResponseTestPacketDelay(),
                TNAT_SDK_QOS_Configuration.getServerResponseTestTimeOut(),
                TNAT_SDK_QOS_Configuration.getThroughputTestDownloadTimeOut(),
                TNAT_SDK_QOS_Configuration.getThroughputTestUploadTimeOut(), runThroughput);
        long end = System.currentTimeMillis();

        Bundle signal = TUConnectionInformation.getSignalInfoAsBundle(context, SdkState.getWifiInfo(),
                currentNetworkType(context));
        int notPerformed = TNAT_SDK.getDefaultTestNotPerformedCode();
        TestResult result = new TestResult((int) DataAccess.getLastRowId(DatabaseSchema.TABLE_CONNECTION),
                runThroughput && passed, start, end, passed,
                TrafficStats.getTotalTxBytes() - txBytes, TrafficStats.getTotalRxBytes() - rxBytes,
                TrafficStats.getTotalTxPackets() - txPackets, TrafficStats.getTotalRxPackets() - rxPackets,
                runThroughput && passed ? new ThroughputTestSize(size).getDownloadSize() : notPerformed,
                runThroughput && passed ? new ThroughputTestSize(size).getUploadSize() : notPerformed,
                trigger.getRepNumber(),
                TTQoSSDK.getAverageJitterResults(), TTQoSSDK.getMaximumJitterResults(), TTQoSSDK.getMinimumJitterResults(),
                TTQoSSDK.getAverageLatency(), TTQoSSDK.getMaximumLatency(), TTQoSSDK.getMinimumLatency(),
                TTQoSSDK.getNumPacketsSent(), TTQoSSDK.getNumberofPacketsLost(), TTQoSSDK.getPacketLossPercentage(),
                TTQoSSDK.getPacketsOutOfSequence(), TTQoSSDK.getPacketsDiscarded(), TTQoSSDK.getPacketDiscardPercentage(),
                TTQoSSDK.getDownloadThroughputMeasurement(), TTQoSSDK.getUploadThroughputMeasurement(),
                serverField(runThroughput && passed, NatSdkConfig.getDownloadUrl()),
                serverField(runThroughput && passed, NatSdkConfig.getUploadUrl()),
                serverField(passed, NatSdkConfig.getServerHost()),
                signal.getInt(TUConstantKeys.getLinkSpeedKey()), signal.getInt(TUConstantKeys.getRssiKey()),
                signal.getInt(TUConstantKeys.getRsrpKey()), signal.getInt(TUConstantKeys.getRsrqKey()),
                signal.getInt(TUConstantKeys.getRssnrKey()), signal.getInt(TUConstantKeys.getCqiKey()),
                signal.getInt(TUConstantKeys.getTimingAdvanceKey()));
        TNAT_DB_Helper.insertRow(DatabaseSchema.qosRow(result), DatabaseSchema.TABLE_QOS, "QoS test");
        if (TUConnectionInformation.isOnMobile(context)) {
            DataUsageManager.addCellularUsage(context, result.getTxBytes() + result.getRxBytes());
        }

        Intent done = new Intent(NatSdkConfig.getQosTpAction());
        done.putExtra(TTQoSSDK.getQoSTestExtraPassed(), passed);
        done.putExtra(TTQoSSDK.getQosTestExtraHasThroughput(), result.isThroughputOccurred());
        done.putExtra(TTQoSSDK.getQoSTestExtraStartTime(), start);
        done.putExtra(TTQoSSDK.getQosTestExtraEndTime(), end);
        broadcasts.sendBroadcast(done);
    }

    /**
     * A server used by a test as "[server,]"; "[,]" for a test that was not performed.
     */
    private static String serverField(boolean used, String server) {
        return used ? "[" + server + ",]" : "[,]";
    }

    /**
     * The mobile network type, which is also the technology's rep number; unknown without
     * permission to read it.
     */
    private static int currentNetworkType(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
        } catch (SecurityException e) {
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
    }

    // Export

    /**
     * Exports the collected tables: they are sent as one JSON document to the upload address
     * (NatSdkConfig). The export runs on its own thread and ends with the export-complete broadcast.
     *
     * @param forced   export even over a network on which exporting is off
     * @param periodic set by the periodic export; such an export is handled as an unforced one
     * @param retry    a retry of a failed export, skipped within NatSdkConfig.retryIntervalSeconds
     *                 of the last attempt
     * @return whether an export was started
     */
    static boolean exportDatabase(boolean forced, boolean periodic, boolean retry) {
        final Context context = SdkState.getContext();
        long now = System.currentTimeMillis();
        if (SdkPreferences.getExportInProgress(context)) {
            return false;
        }
        if (retry && now - SdkPreferences.getLastExportAttempt(context) < NatSdkConfig.retryIntervalSeconds * 1000L) {
            return false;
        }
        boolean allowedHere = TUConnectionInformation.isOnWifi(context) ? SdkSettings.isExportingOnWifi()
                : TUConnectionInformation.isOnMobile(context) && SdkSettings.isExportingOnCellular();
        if (!forced && !allowedHere) {
            SdkPreferences.setPendingExport(context, true);
            return false;
        }

        recordAppDataUsage(context);
        SdkPreferences.setExportInProgress(context, true);
        SdkPreferences.setLastExportAttempt(context, now);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    success = uploadTables();
                } catch (Exception e) {
                    SdkLogger.logErrorThrowable(TAG, "Export failed", e);
                }
                boolean failedBefore = SdkPreferences.isLastExportFailed(context);
                if (success) {
                    SdkPreferences.setLastExportTime(context, System.currentTimeMillis());
                    SdkPreferences.setPendingExport(context, false);
                }
                SdkPreferences.setFirstSuccessExportAfterFail(context, success && failedBefore);
                SdkPreferences.setLastExportFailed(context, !success);
                SdkPreferences.setExportInProgress(context, false);

                Intent complete = new Intent(BroadcastConstants.getExportComplete_Action());
                complete.putExtra(BroadcastConstants.getExportCompleteSuccess_Extra(), success);
                LocalBroadcastManager.getInstance(context).sendBroadcast(complete);
            }
        }, "TNAT_EXPORT").start();
        return true;
    }

    private static final String[] EXPORTED_TABLES = {DatabaseSchema.TABLE_DEVICE, DatabaseSchema.TABLE_CONNECTION,
            DatabaseSchema.TABLE_QOS, DatabaseSchema.TABLE_WIFI, DatabaseSchema.TABLE_APP_DATA_USAGE};

    private static boolean uploadTables() throws Exception {
        JSONObject tables = new JSONObject();
        for (String table : EXPORTED_TABLES) {
            tables.put(table, tableAsJson(table));
        }
        JSONObject document = new JSONObject();
        document.put("tables", tables);

        HttpURLConnection connection = TUUtilityFunctions.postJson(NatSdkConfig.getUploadUrl(), document.toString(),
                NatSdkConfig.connectTimeoutSeconds * 1000, NatSdkConfig.readTimeoutSeconds * 1000);
        try {
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                SdkLogger.w(TAG, "Export refused: HTTP " + status);
                return false;
            }
        } finally {
            connection.disconnect();
        }
        return true;
    }

    /**
     * The table's rows, as {"columns": [...], "rows": [[...], ...]}.
     */
    private static JSONObject tableAsJson(String table) throws Exception {
        JSONObject json = new JSONObject();
        android.database.Cursor cursor = DatabaseProvider.getDatabase().query(table, null, null,
                null, null, null, "_id ASC");
        try {
            json.put("columns", new JSONArray(java.util.Arrays.asList(cursor.getColumnNames())));
            JSONArray rows = new JSONArray();
            while (cursor.moveToNext()) {
                JSONArray row = new JSONArray();
                for (int column = 0; column < cursor.getColumnCount(); column++) {
                    row.put(cursor.isNull(column) ? JSONObject.NULL : cursor.getString(column));
                }
                rows.put(row);
            }
            json.put("rows", rows);
        } finally {
            cursor.close();
        }
        return json;
    }

    // App data usage

    /**
     * While collecting app data usage is on, stores one row per installed app whose uid received
     * or sent bytes since the previous record. The first record after start, or after collecting
     * was off, only takes the counters.
     */
    static synchronized void recordAppDataUsage(Context context) {
        if (!SdkSettings.isCollectingAppDataUsage()) {
            usageCounters = null;
            return;
        }
        long now = System.currentTimeMillis();
        Map<Integer, long[]> counters = new HashMap<>();
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            long rx = TrafficStats.getUidRxBytes(app.uid);
            long tx = TrafficStats.getUidTxBytes(app.uid);
            if (rx == TrafficStats.UNSUPPORTED || tx == TrafficStats.UNSUPPORTED || counters.containsKey(app.uid)) {
                continue;
            }
            counters.put(app.uid, new long[]{rx, tx});
            long[] before = usageCounters == null ? null : usageCounters.get(app.uid);
            if (before != null && (rx > before[0] || tx > before[1])) {
                TNAT_DB_Helper.insertRow(DatabaseSchema.appDataUsageRow(usageRecordTime, now, app.packageName, app.uid,
                        rx - before[0], tx - before[1]), DatabaseSchema.TABLE_APP_DATA_USAGE, "App data usage");
            }
        }
        usageCounters = counters;
        usageRecordTime = now;
    }

    // Logging and errors

    /**
     * Gives SdkLogger the SDK's logger, which writes to the SDK's log file.
     */
    static void initializeLogger() {
        logger = new TULogger(SdkState.getContext());
        SdkLogger.setLogger(logger);
    }

    static void clearLogs() {
        if (logger != null) {
            logger.clear();
        }
        TULog.emptyErrorBucket(SdkState.getContext());
    }

    /**
     * Marks the database failure; a full or corrupt database is also marked for clean-up, and a
     * corrupt one is closed so that it is opened afresh.
     */
    static void handleDbError(TUUtilityFunctions.DBError dbError) {
        Context context = SdkState.getContext();
        SdkPreferences.setDbFailure(context, true);
        if (dbError == TUUtilityFunctions.DBError.DB_FULL || dbError == TUUtilityFunctions.DBError.DB_CORRUPT) {
            SdkPreferences.setDbCleanupPending(context, true);
        }
        if (dbError == TUUtilityFunctions.DBError.DB_CORRUPT) {
            TNAT_DB_Helper.closeDatabase();
        }
    }

    /**
     * Called once the SDK was stopped for reaching the daily error limit; the kill switch keeps it
     * stopped until the error period ends.
     */
    static void onErrorLimitReached() {
        android.util.Log.w(TAG, "The daily error limit was reached; the SDK stays stopped until the error period ends.");
    }
}
