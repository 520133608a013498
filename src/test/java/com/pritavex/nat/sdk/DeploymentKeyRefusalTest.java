package com.pritavex.nat.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.pritavex.utilities.TUException;
import com.pritavex.utilities.TURegistration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * A host app's part: it initialises the SDK with a deployment key, starts it once initialised and
 * reports the uninitialisation. The registration server (the stand-in server) refuses every key.
 * Also the README's try of the key check: it prints the refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class DeploymentKeyRefusalTest {

    private Intent initialized;
    private Intent uninitialized;

    @Before
    public void setUp() throws Exception {
        SdkState.setInitialized(false);
        System.setProperty(TURegistration.SERVER_PROPERTY, StubServer.start(0));
    }

    @After
    public void tearDown() {
        System.clearProperty(TURegistration.SERVER_PROPERTY);
        StubServer.stop();
    }

    @Test
    public void theRegistrationServerRefusesTheKey() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(application);
        broadcasts.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initialized = intent;
                try {
                    TNAT_SDK.start();
                } catch (TUException e) {
                    throw new AssertionError(e);
                }
            }
        }, new IntentFilter(TNAT_SDK.getInitializationCompleteAction()));
        broadcasts.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                uninitialized = intent;
                System.out.println("SDK uninitialised: key " + intent.getStringExtra(TNAT_SDK.getUninitializationComplete_KeyExtra())
                        + " refused (deployment key: " + intent.getBooleanExtra(TNAT_SDK.getUninitializationComplete_isDKExtra(), false) + ")");
            }
        }, new IntentFilter(TNAT_SDK.getUninitializationCompleteAction()));

        TNAT_SDK.initializeRunningInForeground("host-deployment-key", application);

        for (int i = 0; i < 500 && uninitialized == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(uninitialized);
        assertEquals("host-deployment-key", uninitialized.getStringExtra(TNAT_SDK.getUninitializationComplete_KeyExtra()));
        assertTrue(uninitialized.getBooleanExtra(TNAT_SDK.getUninitializationComplete_isDKExtra(), false));
        // The server answered with a refusal: no retry, as an unreachable server gets.
        assertEquals(0, TokenCheck.readRetryAttempts(application));
        assertNull(initialized);
        assertFalse(TNAT_SDK.isInitialized());
        assertFalse(TNAT_SDK.isRunning());
        try {
            SdkActions.checkInitialized();
            fail("TUException expected");
        } catch (TUException expected) {
            // every call behind the check is refused
        }
    }
}
