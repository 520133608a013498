package com.quadevel.qibla.prayertimes.Coustom_Componant;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.Locale;

public class QCP_Constant_DataTest {

    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void daylightMillisBecomeHoursThatParseInADecimalCommaLocale() {
        Locale.setDefault(Locale.GERMANY);
        // The callers add this to the base zone: timezone = parseDouble(hours) + base + manual.
        assertEquals(1.0, Double.parseDouble(QCP_Constant_Data.getHoursFromMillis(3600000L)), 0.0);
        assertEquals(0.5, Double.parseDouble(QCP_Constant_Data.getHoursFromMillis(1800000L)), 0.0);
        assertEquals(0.0, Double.parseDouble(QCP_Constant_Data.getHoursFromMillis(0L)), 0.0);
    }
}
