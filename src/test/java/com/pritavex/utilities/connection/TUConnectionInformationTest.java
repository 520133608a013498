package com.pritavex.utilities.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.CellIdentityCdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthLte;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;

import com.pritavex.nat.sdk.TNAT_ConnectionState;
import com.pritavex.utilities.TUConfiguration;
import com.pritavex.utilities.TUException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TUConnectionInformationTest {

    private static final int ERROR = TUException.getDefaultErrorCode();

    private Application app;
    private TelephonyManager telephony;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        TUConfiguration.setSimConfiguration(app);
    }

    private void connect(int type, int subtype, boolean roaming) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype,
                true, NetworkInfo.State.CONNECTED);
        info.setRoaming(roaming);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    private void joinAccessPoint(int rssi) {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Home");
        shadowOf(wifi).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf(wifi).setRssi(rssi);
        shadowOf(wifi).setFrequency(5180);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    /** Names the data SIM's slot through getDefaultDataPhoneId, which SimManager reads by reflection and Android 15 lacks. */
    public static class DataSimInSlot0 extends SubscriptionManager {
        public DataSimInSlot0(Context context) {
            super(context);
        }

        public int getDefaultDataPhoneId() {
            return 0;
        }
    }

    @Test
    public void wifiConnectionIsReadFromTheAccessPoint() {
        connect(ConnectivityManager.TYPE_WIFI, 0, false);
        joinAccessPoint(-55);

        assertTrue(TUConnectionInformation.isOnWifi(app));
        assertFalse(TUConnectionInformation.isOnMobile(app));
        assertEquals("Home", TUConnectionInformation.getDeviceSsid(app));
        assertEquals("aa:bb:cc:dd:ee:ff", TUConnectionInformation.getDeviceBssid(app));
        assertEquals(-55, TUConnectionInformation.getDeviceRssi(app, telephony, 0));
        TUConnectivityState state = TUConnectionInformation.getConnectivityState(app);
        assertEquals(TUConnectivityState.Wifi, state);
        assertEquals(TNAT_ConnectionState.Wifi, TNAT_ConnectionState.fromRepNumber(state.getRepNumber()));

        ConnectionDetails details = ConnectivityReceiver.createConnectionInfo(app, 1000L, state);
        assertEquals("Home", details.getSsid());
        assertEquals("aa:bb:cc:dd:ee:ff", details.getBssid());
        assertEquals(5180, details.getWifiFrequency());
        assertEquals(1000L, details.getTimestamp());
    }

    @Test
    public void wifiReadingsAreErrorsWithoutPermissionOrASaneSignal() {
        connect(ConnectivityManager.TYPE_WIFI, 0, true);
        joinAccessPoint(-127);

        assertEquals(TUConnectivityState.WifiRoaming, TUConnectionInformation.getConnectivityState(app));
        assertEquals(ERROR, TUConnectionInformation.getDeviceRssi(app, telephony, 0));

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        assertEquals(String.valueOf(ERROR), TUConnectionInformation.getDeviceBssid(app));
        assertEquals("", TUConnectionInformation.getDeviceSsid(app));
    }

    @Test
    public void mobileConnectionIsReadFromTheServingCell() {
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true);
        shadowOf(telephony).setNetworkOperatorName("Carrier");
        shadowOf(telephony).setNetworkOperator("302720");
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        CellInfo lte = CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("302").setMnc("720")
                        .setCi(1234).setTac(56).setPci(7).build())
                .setCellSignalStrength(new CellSignalStrengthLte(-70, -100, -10, 12, 9, 5))
                .build();
        List<CellInfo> cells = Collections.singletonList(lte);
        shadowOf(telephony).setAllCellInfo(cells);

        assertEquals(TUConnectivityState.MobileRoaming, TUConnectionInformation.getConnectivityState(app));
        assertEquals(TelephonyManager.NETWORK_TYPE_LTE, TUConnectionInformation.getCellularConnectionType(app));
        assertArrayEquals(new int[]{302, 720}, TUConnectionInformation.getCurrentMCCandMNC(telephony, cells, true));
        assertEquals(1234, TUConnectionInformation.getDeviceCellId(cells, true));
        assertEquals(56, TUConnectionInformation.getDeviceLac(cells, true));
        assertEquals(ERROR, TUConnectionInformation.getDeviceCellId(cells, false));

        ConnectionDetails details = ConnectivityReceiver.createConnectionInfo(app, 2000L, TUConnectivityState.MobileRoaming);
        assertEquals(TUConnectionTechnology.LTE.getRepNumber(), details.getTechnology());
        assertEquals("Carrier", details.getServiceProvider());
        assertEquals(1234, details.getCellId());
        assertEquals(56, details.getLac());
        assertEquals(7, details.getPci());
        assertEquals(302, details.getMcc());
        assertEquals(720, details.getMnc());

        // A dual-SIM device whose data SIM (slot 0) gives the LTE cell's RSSNR and CQI.
        shadowOf(telephony).setSimState(0, TelephonyManager.SIM_STATE_READY);
        ShadowSystemProperties.override("gsm.operator.numeric", "302720");
        TUConfiguration.setSimConfiguration(new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return name.equals(TELEPHONY_SUBSCRIPTION_SERVICE) ? new DataSimInSlot0(app) : super.getSystemService(name);
            }
        });
        Bundle signal = TUConnectionInformation.getMobileRssiForDualSIM(app, telephony);
        assertEquals(12, signal.getInt("RSSNR"));
        assertEquals(9, signal.getInt("CQI"));

        // A CDMA cell is the data SIM's by its system id (here other than its network id).
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_CDMA, false);
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        CdmaCellLocation location = new CdmaCellLocation();
        location.setCellLocationData(1, 0, 0, 4321, 7);
        shadowOf(telephony).setCellLocation(location);
        shadowOf(telephony).setAllCellInfo(Collections.<CellInfo>singletonList(new CellInfoCdma(
                CellInfo.CONNECTION_PRIMARY_SERVING, true, 0L, new CellIdentityCdma(7, 4321, 1, 0, 0, null, null),
                new CellSignalStrengthCdma(-85, -50, -90, -60, 5))));
        assertEquals(-85, TUConnectionInformation.getMobileRssiForDualSIM(app, telephony).getInt("RSSI"));
    }
}
