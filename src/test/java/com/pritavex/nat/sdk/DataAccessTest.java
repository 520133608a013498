package com.pritavex.nat.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DataAccessTest {

    @Before
    public void setUp() {
        SdkState.setContext(RuntimeEnvironment.getApplication());
        // A fresh database: the helper may still hold one another test opened.
        TNAT_DB_Helper.closeDatabase();
    }

    @After
    public void tearDown() {
        TNAT_DB_Helper.closeDatabase();
    }

    private static long insertQoSRow(int rssi) {
        TestResult result = new TestResult(1, false, 1000L, 2000L, true, 10L, 20L, 1L, 2L, 1, 54, rssi, -90, -10, 5, 9, 3);
        return TNAT_DB_Helper.insertRow(DatabaseSchema.qosRow(result), DatabaseSchema.TABLE_QOS, "test");
    }

    @Test
    public void qosRowsWrittenAreReadBack() {
        assertEquals(1L, insertQoSRow(-70));
        assertEquals(2L, insertQoSRow(-80));
        assertEquals(3L, insertQoSRow(-90));

        assertEquals(3, DataAccess.getQoSDataCount());
        String[] headers = DataAccess.getQoSColumnHeaders();
        int rssiColumn = Arrays.asList(headers).indexOf("RSSI");
        assertTrue(rssiColumn > 0);
        assertEquals("-80", DataAccess.getQoSDataAsStringArray()[1][rssiColumn]);

        Cursor range = DataAccess.getQoSDataAsCursor(2, 3);
        assertEquals(2, range.getCount());
        range.moveToFirst();
        assertEquals(-80, range.getInt(range.getColumnIndexOrThrow("RSSI")));
        assertEquals(TNAT_SDK.getDefaultTestNotPerformedCode(), range.getLong(range.getColumnIndexOrThrow("DownloadSize")));
        range.close();
    }

    @Test
    public void aRowForAMissingTableIsNotWritten() {
        assertEquals(0L, TNAT_DB_Helper.insertRow(DatabaseSchema.qosRow(
                new TestResult(1, false, 0L, 0L, false, 0L, 0L, 0L, 0L, 1, 0, 0, 0, 0, 0, 0, 0)), "NoSuchTable", "test"));
        assertEquals(0, DataAccess.getQoSDataCount());
    }
}
