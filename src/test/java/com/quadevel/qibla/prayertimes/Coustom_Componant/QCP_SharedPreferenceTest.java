package com.quadevel.qibla.prayertimes.Coustom_Componant;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QCP_SharedPreferenceTest {

    @Test
    public void storedLocationReadsBackExactlyAndMissingKeyGivesDefault() {
        Context context = RuntimeEnvironment.getApplication();
        QCP_SharedPreference prefs = QCP_SharedPreference.getInstance(context);

        prefs.putDouble_to_Long(QCP_SharedPreference.KEY_Latitude, 51.5072);
        assertEquals(51.5072, prefs.getDouble_to_Long(QCP_SharedPreference.KEY_Latitude, 21.4225), 0.0);
        assertEquals(21.4225, prefs.getDouble_to_Long("no such key", 21.4225), 0.0);
        assertEquals(0.0, prefs.getDouble_to_Long("no such key"), 0.0);
    }
}
