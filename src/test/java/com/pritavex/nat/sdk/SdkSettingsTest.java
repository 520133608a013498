package com.pritavex.nat.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pritavex.utilities.TUException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkSettingsTest {

    @Before
    public void setUp() {
        SdkState.setContext(RuntimeEnvironment.getApplication());
        // The state the SDK is in once the registration server has accepted a key.
        SdkState.setInitialized(true);
    }

    @After
    public void tearDown() {
        SdkState.setInitialized(false);
    }

    @Test
    public void settingsAreStoredAndReadBack() throws TUException {
        TNAT_SDK.setPeriodicThroughputTestFrequency(600);
        TNAT_SDK.enableCollectingWifiScans(true);
        TNAT_SDK.enableThroughputTestOverCellular(true);
        TNAT_SDK.setPeriodicExportFrequency(0);
        TNAT_SDK.setThroughputTestSize(TNAT_SDK.TNAT_TestSize.LARGE_TEST);
        TNAT_SDK.setLocationUpdateDistance(50);
        TNAT_SDK.setLocationUpdateTime(45);

        assertEquals(600, TNAT_SDK.getPeriodicThroughputTestFrequency());
        assertTrue(TNAT_SDK.isCollectingWifiScans());
        assertTrue(TNAT_SDK.isThroughputTestOverCellularEnabled());
        assertFalse(TNAT_SDK.isPeriodicExportEnabled());
        assertEquals(TNAT_SDK.TNAT_TestSize.LARGE_TEST, TNAT_SDK.getThroughputTestSize());
        // The location updates run with the stored location values.
        assertEquals(50, SdkState.getConfig().updateDistanceMeters);
        assertEquals(45, SdkState.getConfig().activeUpdateSeconds);
    }

    @Test
    public void frequenciesBelowTheirMinimumAreRefused() throws TUException {
        assertEquals(30, TNAT_SDK.getMinServerResponseTestFrequency());
        assertEquals(120, TNAT_SDK.getMinPeriodicThroughputTestFrequency());
        TNAT_SDK.setPeriodicServerResponseTestFrequency(30);
        TNAT_SDK.setPeriodicThroughputTestFrequency(120);

        assertRefused(new Setter() {
            public void set() throws TUException {
                TNAT_SDK.setPeriodicServerResponseTestFrequency(29);
            }
        });
        assertRefused(new Setter() {
            public void set() throws TUException {
                TNAT_SDK.setPeriodicThroughputTestFrequency(119);
            }
        });
        assertRefused(new Setter() {
            public void set() throws TUException {
                TNAT_SDK.setLocationUpdateTime(9);
            }
        });
        assertEquals(30, TNAT_SDK.getServerResponseTestFrequency());
        assertEquals(120, TNAT_SDK.getPeriodicThroughputTestFrequency());
        assertEquals(20, TNAT_SDK.getLocationUpdateTime());
    }

    @Test
    public void resetRestoresTheDefaults() throws TUException {
        TNAT_SDK.setPeriodicServerResponseTestFrequency(900);
        TNAT_SDK.enableThroughputTestOverCellular(true);
        TNAT_SDK.enablePeriodicExporting(false);
        TNAT_SDK.setLocationRequestType(TNAT_SDK.TTNATLocationRequestType.PRIORITY_HIGH_ACCURACY);
        TNAT_SDK.setSoftFileSizeLimitation(1000);
        SdkSettings.setMinResponseTestDelta(600);

        TNAT_SDK.resetNATSettingsToDefaultValues();

        assertEquals(60, TNAT_SDK.getServerResponseTestFrequency());
        assertFalse(TNAT_SDK.isThroughputTestOverCellularEnabled());
        assertTrue(TNAT_SDK.isPeriodicExportEnabled());
        assertEquals(1440, TNAT_SDK.getPeriodicExportFrequency());
        assertEquals(TNAT_SDK.TTNATLocationRequestType.PRIORITY_BALANCED_POWER_ACCURACY, TNAT_SDK.getLocationRequestType());
        assertEquals(5 * 1024 * 1024, TNAT_SDK.getSoftFileSizeLimitation());
        assertEquals(0, SdkState.getSettings().serverResponseTestInterval);
    }

    private interface Setter {
        void set() throws TUException;
    }

    private static void assertRefused(Setter setter) {
        try {
            setter.set();
            fail("TUException expected");
        } catch (TUException expected) {
            // refused
        }
    }
}
