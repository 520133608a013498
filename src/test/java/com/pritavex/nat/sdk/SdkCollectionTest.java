package com.pritavex.nat.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.pritavex.utilities.BroadcastKeys;
import com.pritavex.utilities.LocationBroadcastKeys;
import com.pritavex.utilities.connection.TUConnectionInformation;
import com.pritavex.utilities.logger.TULog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * The collection started behind the key check: the SDK is marked initialised, as an accepted key
 * leaves it, and started. The app classes run on Robolectric's clock, set to a date (their warm-up,
 * scan and periodic intervals pass with idleFor); Play services' fused location is
 * FusedLocationStandIn, and the per-uid traffic counters are UidTrafficStandIn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FusedLocationStandIn.class, UidTrafficStandIn.class}, instrumentedPackages = "com.pritavex")
public class SdkCollectionTest {

    private Application app;
    private final List<Intent> received = new ArrayList<>();
    private final BroadcastReceiver listener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            received.add(intent);
        }
    };

    private interface Check {
        boolean done();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SystemClock.setCurrentTimeMillis(1700000000000L);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE);
        SdkState.setContext(app);
        SdkState.setApplication(app);
        // The state the SDK is in once the registration server has accepted a key.
        SdkState.setInitialized(true);
        TULog.emptyErrorBucket(app);
        System.setProperty("pritavex.upload.url", StubServer.start(0) + "/uploadfile");
        SdkSettings.enableCollectingWifiScans(true);
        TNAT_SDK.start();
        idleUntil(new Check() {
            public boolean done() {
                return SdkActions.isLocationAvailable();
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        LocalBroadcastManager.getInstance(app).unregisterReceiver(listener);
        TNAT_SDK.stop();
        // A test that a connectivity change started ends before the database closes.
        for (int i = 0; i < 500 && SdkActions.isTestInProgress; i++) {
            Thread.sleep(10);
        }
        SdkState.setInitialized(false);
        System.clearProperty("pritavex.upload.url");
        StubServer.stop();
        TNAT_DB_Helper.closeDatabase();
    }

    private void listen(String... actions) {
        for (String action : actions) {
            LocalBroadcastManager.getInstance(app).registerReceiver(listener, new IntentFilter(action));
        }
    }

    /** Idles the main looper until the check holds, while the SDK's threads work. */
    private static void idleUntil(Check check) throws InterruptedException {
        for (int i = 0; i < 1000 && !check.done(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(check.done());
    }

    private Intent receivedAction(String action) {
        for (Intent intent : received) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    private Check broadcastOf(final String action) {
        return new Check() {
            public boolean done() {
                return receivedAction(action) != null;
            }
        };
    }

    /** The device joins the access point "Home", and Android announces the change. */
    private void joinWifi() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Home");
        shadowOf(wifi).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf(wifi).setFrequency(5180);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void locationUpdatesReachTheSdkBroadcastAndTriggerATest() throws Exception {
        listen(LocationBroadcastKeys.getLocationUpdateAction(), TNAT_SDK.getQosTestStartedAction(),
                TNAT_SDK.getQoSTestAction());
        FusedLocationStandIn.deliver(21.4225, 39.8262);
        idleUntil(broadcastOf(LocationBroadcastKeys.getLocationUpdateAction()));

        double[] fix = received.get(0).getDoubleArrayExtra(LocationBroadcastKeys.getLocationExtraKey());
        assertEquals(21.4225, fix[0], 0);
        assertEquals(39.8262, fix[1], 0);
        assertEquals(8.0, fix[3], 0);
        assertEquals(21.4225, LocationTracker.getLastKnownLatitude(), 0);
        // Within the 10 s warm-up no test starts; after it, an update starts the location test.
        assertNull(receivedAction(TNAT_SDK.getQosTestStartedAction()));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        FusedLocationStandIn.deliver(21.43, 39.83);
        idleUntil(broadcastOf(TNAT_SDK.getQoSTestAction()));
        assertTrue(receivedAction(TNAT_SDK.getQosTestStartedAction()) != null);
        assertEquals(1, DataAccess.getQoSDataCount());
    }

    @Test
    public void aConnectivityChangeIsBroadcastAndStored() throws Exception {
        listen(TNAT_SDK.getConnectivityChanged_Action());
        joinWifi();
        idleUntil(broadcastOf(TNAT_SDK.getConnectivityChanged_Action()));

        Intent change = received.get(0);
        assertEquals(2, change.getIntExtra(TNAT_SDK.getConnectivityChangedType_Extra(), 0)); // Wi-Fi
        assertEquals("Home", change.getStringExtra(BroadcastKeys.getConnectivityChangedSsid_Extra()));
        assertEquals("aa:bb:cc:dd:ee:ff", change.getStringExtra(BroadcastKeys.getConnectivityChangedBssid_Extra()));
        assertEquals(5180, change.getIntExtra(BroadcastKeys.getConnectivityChangedWifiFrequency_Extra(), 0));
        assertTrue(change.getLongExtra(TNAT_SDK.getConnectivityChangedTime_Extra(), 0) > 0);
        idleUntil(new Check() {
            public boolean done() {
                return DataAccess.getConnectionDataCount() == 1;
            }
        });
        int ssid = Arrays.asList(DataAccess.getConnectionColumnHeaders()).indexOf("Ssid");
        assertEquals("Home", DataAccess.getConnectionDataAsStringArray()[0][ssid]);
    }

    @Test
    public void wifiScanResultsAreStoredWithTheLocation() throws Exception {
        FusedLocationStandIn.deliver(21.4225, 39.8262);
        List<ScanResult> scan = new ArrayList<>();
        scan.add(ShadowScanResult.newInstance("Cafe", "aa:bb:cc:dd:ee:02", "[ESS]", -75, 5180));
        scan.add(ShadowScanResult.newInstance("Home", "aa:bb:cc:dd:ee:01", "[WPA2]", -40, 2412));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(scan);
        // Results are taken 10 s after the receiver started at the earliest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idleUntil(new Check() {
            public boolean done() {
                return DataAccess.getWifiDataCount() == 2;
            }
        });

        String[][] rows = DataAccess.getWifiVisibilityDataAsStringArray();
        List<String> columns = Arrays.asList(DataAccess.getWifiVisibilityColumnHeaders());
        assertEquals("Home", rows[0][columns.indexOf("Ssid")]); // strongest first
        assertEquals("Cafe", rows[1][columns.indexOf("Ssid")]);
        assertTrue(rows[0][columns.indexOf("Location")].startsWith("[21.4225,39.8262,"));
    }

    @Test
    public void theDailyErrorLimitStopsTheSdk() throws Exception {
        ContentValues row = new ContentValues();
        row.put("Timestamp", 1L);
        TNAT_DB_Helper.insertRow(row, "NoSuchTable", "test");
        TNAT_DB_Helper.insertRow(row, "NoSuchTable", "test");
        assertTrue(TNAT_SDK.isRunning());

        TNAT_DB_Helper.insertRow(row, "NoSuchTable", "test");
        assertFalse(TNAT_SDK.isRunning());
        // The kill switch keeps it stopped for the rest of the day.
        TNAT_SDK.start();
        assertFalse(TNAT_SDK.isRunning());
    }

    @Test
    public void exportUploadsTheCollectedTables() throws Exception {
        listen(TNAT_SDK.getExportComplete_Action());
        TNAT_DB_Helper.insertRow(DatabaseSchema.wifiRow(ShadowScanResult.newInstance("Home", "aa:bb:cc:dd:ee:01",
                "[WPA2]", -40, 2412), 1700000000L, "[21.4225,39.8262]"), DatabaseSchema.TABLE_WIFI, "test");
        TNAT_DB_Helper.insertRow(DatabaseSchema.wifiRow(ShadowScanResult.newInstance("Cafe", "aa:bb:cc:dd:ee:02",
                "[ESS]", -75, 5180), 1700000000L, "[21.4225,39.8262]"), DatabaseSchema.TABLE_WIFI, "test");

        assertTrue(TNAT_SDK.exportDB(true));
        idleUntil(broadcastOf(TNAT_SDK.getExportComplete_Action()));

        assertTrue(received.get(0).getBooleanExtra(TNAT_SDK.getExportCompleteSuccess_Extra(), false));
        assertEquals(1, StubServer.uploads().size());
        JSONObject tables = new JSONObject(StubServer.uploads().get(0)).getJSONObject("tables");
        JSONObject wifi = tables.getJSONObject("WifiVisibilityData");
        JSONArray rows = wifi.getJSONArray("rows");
        assertEquals(2, rows.length());
        int ssid = Arrays.asList(wifi.getJSONArray("columns").join(",").replace("\"", "").split(",")).indexOf("Ssid");
        assertEquals("Home", rows.getJSONArray(0).getString(ssid));
        assertEquals("Cafe", rows.getJSONArray(1).getString(ssid));
        assertEquals(0, tables.getJSONObject("QoSData").getJSONArray("rows").length());
    }

    @Test
    public void anExportTheNetworkDoesNotAllowIsSentOnTheNextConnectivityChange() throws Exception {
        listen(TNAT_SDK.getExportComplete_Action());
        TNAT_SDK.enableExportOverCellular(false);
        assertTrue(TUConnectionInformation.isOnMobile(app));

        assertFalse(TNAT_SDK.exportDB(false));
        joinWifi();
        idleUntil(broadcastOf(TNAT_SDK.getExportComplete_Action()));
        assertEquals(1, StubServer.uploads().size());
    }

    /** Each QoS row's column, in row order. */
    private static List<String> qosColumn(String name) {
        int column = Arrays.asList(DataAccess.getQoSColumnHeaders()).indexOf(name);
        List<String> values = new ArrayList<>();
        for (String[] row : DataAccess.getQoSDataAsStringArray()) {
            values.add(row[column]);
        }
        return values;
    }

    private Check qosRows(final int count) {
        return new Check() {
            public boolean done() {
                return DataAccess.getQoSDataCount() == count && !SdkActions.isTestInProgress;
            }
        };
    }

    private static Check uploads(final int count) {
        return new Check() {
            public boolean done() {
                return StubServer.uploads().size() == count;
            }
        };
    }

    @Test
    public void periodicExportsAndTestsRunAtTheirFrequenciesUntilStopped() throws Exception {
        listen(TNAT_SDK.getQosTestStartedAction());
        TNAT_SDK.setPeriodicExportFrequency(1);
        TNAT_SDK.setPeriodicServerResponseTestFrequency(90);
        TNAT_SDK.setPeriodicThroughputTestFrequency(120);
        TNAT_SDK.enableThroughputTestOverCellular(true);
        TNAT_SDK.stop();
        TNAT_SDK.start();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        idleUntil(uploads(1));
        assertEquals(0, DataAccess.getQoSDataCount());
        // At 90 s the server-response test alone, at 120 s the throughput test and the 2nd export.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        idleUntil(qosRows(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        idleUntil(qosRows(2));
        idleUntil(uploads(2));
        idleUntil(new Check() {
            public boolean done() {
                return received.size() == 2;
            }
        });
        assertEquals(Arrays.asList("3", "3"), qosColumn("TestTrigger"));
        String hasThroughput = TNAT_SDK.getQoSTestStartedExtraHasTp();
        assertFalse(received.get(0).getBooleanExtra(hasThroughput, true));
        assertTrue(received.get(1).getBooleanExtra(hasThroughput, false));

        TNAT_SDK.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        Thread.sleep(100);
        assertEquals(2, DataAccess.getQoSDataCount());
        assertEquals(2, StubServer.uploads().size());
    }

    @Test
    public void aConnectivityChangeRunsATestAndAppDataUsageIsRecorded() throws Exception {
        listen(TNAT_SDK.getExportComplete_Action());
        TNAT_SDK.enableCollectingAppDataUsage(true);
        int uid = app.getApplicationInfo().uid;
        UidTrafficStandIn.setBytes(uid, 1000, 200);
        // The change runs a test and takes the counters; the export, 30 s on, records the usage.
        joinWifi();
        idleUntil(qosRows(1));
        assertEquals(Arrays.asList("2"), qosColumn("TestTrigger"));

        UidTrafficStandIn.setBytes(uid, 5000, 700);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(TNAT_SDK.exportDB(true));
        idleUntil(broadcastOf(TNAT_SDK.getExportComplete_Action()));
        String[][] rows = DataAccess.getApplicationDataUsageAsStringArray();
        List<String> columns = Arrays.asList(DataAccess.getApplicationDataUsageColumnHeaders());
        assertEquals(1, rows.length);
        assertEquals(app.getPackageName(), rows[0][columns.indexOf("PackageName")]);
        assertEquals(String.valueOf(uid), rows[0][columns.indexOf("Uid")]);
        assertEquals("4000", rows[0][columns.indexOf("RxBytes")]);
        assertEquals("500", rows[0][columns.indexOf("TxBytes")]);
        assertEquals(30000L, Long.parseLong(rows[0][columns.indexOf("EndTime")])
                - Long.parseLong(rows[0][columns.indexOf("StartTime")]));
    }
}
