package com.quadevel.qibla.prayertimes;

import static com.quadevel.qibla.prayertimes.AppTestSupport.minutes;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Expected times are the moments the sun's centre reaches each altitude (no atmosphere model,
 * horizon -0.833 degrees), computed for these dates with PyEphem's VSOP87 ephemeris; the
 * high-latitude rules are applied to its sunrise and sunset by hand. One minute of tolerance covers
 * rounding and the low-precision solar formulae.
 */
public class PrayTimeTest {

    private static final double MAKKAH_LAT = 21.4225, MAKKAH_LNG = 39.8262;
    private static final double LONDON_LAT = 51.5072, LONDON_LNG = -0.1276;

    private static ArrayList<String> times(PrayTime pt, int y, int m, int d, double lat, double lng, double tz) {
        return pt.getPrayerTimes(new GregorianCalendar(y, m - 1, d), lat, lng, tz);
    }

    private static void assertClock(String expected, String actual) {
        assertEquals(actual, minutes(expected), minutes(actual), 1);
    }

    @Test
    public void makkahUmmAlQuraShafiiWithTune() {
        PrayTime pt = new PrayTime();
        pt.setCalcMethod(4);
        pt.setAsrJuristic(0);
        pt.setTimeFormat(0);
        ArrayList<String> t = times(pt, 2024, 3, 20, MAKKAH_LAT, MAKKAH_LNG, 3);
        String[] expected = {"05:08", "06:25", "12:28", "15:53", "18:32", "18:32", "20:02"};
        for (int i = 0; i < 7; i++) {
            assertClock(expected[i], t.get(i));
        }
        assertEquals("Isha is 90 min after Maghrib", minutes(t.get(5)) + 90, minutes(t.get(6)));

        // Suhoor as RTQ_Home asks for it: Fajr moved 10 minutes earlier.
        pt.tune(new int[]{-10, 0, 0, 0, 0, 0, 0});
        ArrayList<String> tuned = times(pt, 2024, 3, 20, MAKKAH_LAT, MAKKAH_LNG, 3);
        assertEquals(minutes(t.get(0)) - 10, minutes(tuned.get(0)));
        assertEquals(t.get(2), tuned.get(2));
        assertEquals("Fajr", pt.getTimeNames().get(0));
        assertEquals("Maghrib", pt.getTimeNames().get(5));
    }

    @Test
    public void londonWinterIsnaHanafiInThe12HourAndDecimalFormats() throws Exception {
        PrayTime pt = new PrayTime();
        pt.setCalcMethod(2);
        pt.setAsrJuristic(1);
        pt.setTimeFormat(1);
        ArrayList<String> t = times(pt, 2024, 12, 10, LONDON_LAT, LONDON_LNG, 0);
        String[] expected = {"06:12", "07:55", "11:54", "14:05", "15:51", "15:51", "17:35"};
        // Callers upper-case format 1 and parse it with "hh:mm a".
        SimpleDateFormat twelveHour = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        SimpleDateFormat twentyFour = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        for (int i = 0; i < 7; i++) {
            Date parsed = twelveHour.parse(t.get(i).toUpperCase());
            assertClock(expected[i], twentyFour.format(parsed));
        }

        pt.setTimeFormat(2);
        String isha12 = times(pt, 2024, 12, 10, LONDON_LAT, LONDON_LNG, 0).get(6);
        assertEquals(t.get(6).substring(0, 5), isha12);
        assertEquals("05:", isha12.substring(0, 3));

        pt.setTimeFormat(3);
        double ishaHours = Double.parseDouble(times(pt, 2024, 12, 10, LONDON_LAT, LONDON_LNG, 0).get(6));
        assertEquals(17 + 35 / 60.0, ishaHours, 1.5 / 60);
    }

    @Test
    public void londonMidsummerMwlHighLatitudeRules() {
        PrayTime pt = new PrayTime();
        pt.setCalcMethod(3);
        pt.setTimeFormat(0);
        // The sun stays above -15 degrees all night: no 18 degree Fajr, no 17 degree Isha.
        pt.setAdjustHighLats(0);
        ArrayList<String> t = times(pt, 2024, 6, 21, LONDON_LAT, LONDON_LNG, 1);
        assertEquals("-----", t.get(0));
        assertEquals("-----", t.get(6));
        assertClock("04:43", t.get(1));
        assertClock("13:02", t.get(2));
        assertClock("17:25", t.get(3));
        assertClock("21:22", t.get(4));

        // Night from sunset 21:21:38 to sunrise 04:43:12 is 7 h 21.6 min.
        String[][] expected = {
                {"01:02", "01:02"},   // 1: middle of the night
                {"03:40", "22:25"},   // 2: one seventh of the night before sunrise / after sunset
                {"02:31", "23:27"},   // 3: 18/60 and 17/60 of the night
        };
        for (int rule = 1; rule <= 3; rule++) {
            pt.setAdjustHighLats(rule);
            t = times(pt, 2024, 6, 21, LONDON_LAT, LONDON_LNG, 1);
            assertClock(expected[rule - 1][0], t.get(0));
            assertClock(expected[rule - 1][1], t.get(6));
        }
    }
}
