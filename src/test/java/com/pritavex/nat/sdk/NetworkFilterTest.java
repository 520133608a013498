package com.pritavex.nat.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.pritavex.qos.sdk.TTQoSDynamicTestContainer;
import com.pritavex.qos.sdk.TTQoSTestSize;
import com.pritavex.utilities.TUConfiguration;
import com.pritavex.utilities.googleplayservices.TUGooglePlayLocationServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FusedLocationStandIn.class)
public class NetworkFilterTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkState.setContext(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        // No location updates running.
        new TUGooglePlayLocationServices().stopLocationUpdates();
    }

    private void connect(int type) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    private static boolean allowed(String ssids, String countries, String operators) {
        return TNAT_SDK_NetworkFilter.isNetworkAllowed(new TTQoSDynamicTestContainer(ssids, countries, operators));
    }

    @Test
    public void wifiTestsFollowTheSsidFilter() {
        connect(ConnectivityManager.TYPE_WIFI);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Home");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        assertTrue(allowed(null, null, null));
        assertTrue(allowed("[\"home\",\"office\"]", null, null));
        assertFalse(allowed("[\"office\"]", null, null));
        // A filter that cannot be read restricts nothing on Wi-Fi.
        assertTrue(allowed("home", null, null));
    }

    @Test
    public void mobileTestsFollowTheCountryAndOperatorFilters() {
        connect(ConnectivityManager.TYPE_MOBILE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("302720");

        assertTrue(allowed(null, null, null));
        assertTrue(allowed(null, "[\"302\"]", null));
        assertFalse(allowed(null, "[\"310\"]", null));
        assertTrue(allowed(null, null, "[\"302|720\"]"));
        assertFalse(allowed(null, null, "[\"302|610\"]"));
        assertTrue(allowed(null, "[\"310\"]", "[\"302|720\"]"));
        // A filter that cannot be read refuses on mobile.
        assertFalse(allowed(null, "302", null));
    }

    @Test
    public void testsAreDueAfterTheirIntervalInsideTheLocationFilter() {
        SdkSettings.setMinPassiveTestDelta(3600);
        TNAT_SDK_NetworkFilter.saveTimestamp(app, 1000);
        assertFalse(TNAT_SDK_NetworkFilter.isPassiveDue(app, 4599));
        assertTrue(TNAT_SDK_NetworkFilter.isPassiveDue(app, 4600));

        assertFalse(TNAT_SDK_NetworkFilter.isLocationInFilter(null));
        assertTrue(TNAT_SDK_NetworkFilter.isLocationInFilter(new ArrayList<Double[]>()));
        ArrayList<Double[]> ranges = new ArrayList<>();
        ranges.add(new Double[]{40.0, -80.0, 50.0, -70.0});
        // No location fix yet, so no range can be checked.
        assertFalse(TNAT_SDK_NetworkFilter.isLocationInFilter(ranges));
        new TUGooglePlayLocationServices().connectToLocationServicesAndStart(app, false, 0, 1000, 1000,
                TUGooglePlayLocationServices.TULocationRequestType.PRIORITY_HIGH_ACCURACY, false);
        shadowOf(Looper.getMainLooper()).idle();
        FusedLocationStandIn.deliver(45.0, -75.0);
        assertTrue(TNAT_SDK_NetworkFilter.isLocationInFilter(ranges));
        FusedLocationStandIn.deliver(30.0, -75.0);
        assertFalse(TNAT_SDK_NetworkFilter.isLocationInFilter(ranges));

        // A throughput test on every third location update.
        LocationConfiguration.setLocationThroughputTestDelta(3);
        assertFalse(TNAT_SDK_NetworkFilter.incrementTestCounter(app, true));
        assertFalse(TNAT_SDK_NetworkFilter.incrementTestCounter(app, true));
        assertTrue(TNAT_SDK_NetworkFilter.incrementTestCounter(app, true));
    }

    @Test
    public void mobileTestsMustFitTheMonthlyDataQuota() {
        connect(ConnectivityManager.TYPE_MOBILE);
        assertTrue(MobileTestGate.isQoSTestAllowed(app, TTQoSTestSize.TestSize.MASSIVE_TEST5025));
        assertTrue(MobileTestGate.isServerResponseTestAllowed(app, 10, 1000));

        // 60 MB already used this period leaves no room for a 75 MB test.
        TUConfiguration.setLongForPreferenceKey(app, "CurrentMonthlyCellUsage", 60L * 1024 * 1024);
        assertFalse(MobileTestGate.isQoSTestAllowed(app, TTQoSTestSize.TestSize.MASSIVE_TEST5025));
        assertTrue(MobileTestGate.isQoSTestAllowed(app, TTQoSTestSize.TestSize.MICRO_TEST));

        connect(ConnectivityManager.TYPE_WIFI);
        assertTrue(MobileTestGate.isQoSTestAllowed(app, TTQoSTestSize.TestSize.MASSIVE_TEST5025));
    }
}
