package com.quadevel.qibla.prayertimes;

import static com.quadevel.qibla.prayertimes.AppTestSupport.DAY;
import static com.quadevel.qibla.prayertimes.AppTestSupport.ZONE;
import static com.quadevel.qibla.prayertimes.AppTestSupport.idle;
import static com.quadevel.qibla.prayertimes.AppTestSupport.minutes;
import static com.quadevel.qibla.prayertimes.AppTestSupport.openDrawerItem;
import static com.quadevel.qibla.prayertimes.AppTestSupport.startedActivity;
import static com.quadevel.qibla.prayertimes.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;
import com.quadevel.qibla.prayertimes.Data.ProgressWheel;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Allah_names;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Compass;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Duas;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Halal_Places;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Home;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Info;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Islamic_Calender_New;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Monthly_Prayer_Time;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Mousque_Finder;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Prayer_Time;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Quran_Ayats;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Ramadan_CountDown;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Ramadan_Timings_Monthly;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Ramadan_Wishes;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Setting;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Six_Kalma;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Tasbeeh;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Zakat;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The core jobs from the launcher's start: the drawer, Home, today's prayer times, the monthly
 * table, the Qibla compass and the rate star. A test that depends on the hour sets the clock
 * (AppTestSupport.clockAt) and stores a place on the zone's meridian (local mean time = clock
 * time) at Makkah's latitude. Expected times come from NOAA's fractional-year formulas for the
 * sun, not from PrayTime.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CoreJobsTest.AnsweringGeocoder.class)
public class CoreJobsTest {

    /** The device's geocoder: answers with the address the test gives and notes where it was asked. */
    @Implements(Geocoder.class)
    public static class AnsweringGeocoder {
        static Address answer;
        static double askedLatitude, askedLongitude;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            askedLatitude = latitude;
            askedLongitude = longitude;
            List<Address> found = new ArrayList<Address>();
            if (answer != null) {
                found.add(answer);
            }
            return found;
        }
    }

    private static final double LAT = 21.4225, LNG = 45, TZ = 3;
    private static final int[] HIJRI_MONTHS = {R.string.Muharram, R.string.Safar, R.string.Rabial_awwal,
            R.string.Rabial_thani, R.string.Jumada_al_awwal, R.string.Jumada_al_thani, R.string.Rajab,
            R.string.Shaaban, R.string.Ramadan, R.string.Shawwal, R.string.Dhu_al_Qidah, R.string.Dhu_al_Hijjah};

    private TimeZone savedZone;
    private Locale savedLocale;
    private Application app;
    private QCP_SharedPreference prefs;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetStaticState();
        savedZone = TimeZone.getDefault();
        savedLocale = Locale.getDefault();
        app = RuntimeEnvironment.getApplication();
        prefs = QCP_SharedPreference.getInstance(app);
        AnsweringGeocoder.answer = null;
    }

    @After
    public void tearDown() {
        WallClock.reset();
        TimeZone.setDefault(savedZone);
        Locale.setDefault(savedLocale);
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(savedZone));
    }

    @Test
    public void drawerOpensEachScreenAndBackReturns() throws Exception {
        Class<?>[] screens = {RTQ_Home.class, RTQ_Prayer_Time.class, RTQ_Monthly_Prayer_Time.class,
                RTQ_Ramadan_Timings_Monthly.class, RTQ_Ramadan_Wishes.class, RTQ_Ramadan_CountDown.class,
                RTQ_Compass.class, RTQ_Tasbeeh.class, Makka_Live_Activity.class, RTQ_Islamic_Calender_New.class,
                RTQ_Mousque_Finder.class, RTQ_Halal_Places.class, RTQ_Allah_names.class, RTQ_Six_Kalma.class,
                RTQ_Duas.class, RTQ_Quran_Ayats.class, RTQ_Zakat.class, RTQ_Setting.class, RTQ_Info.class};
        MainActivity_new main = AppTestSupport.startFromLauncher().get();
        for (int i = 0; i < screens.length; i++) {
            Menu drawer = MainActivity_new.navigationView.getMenu();
            Fragment before = container(main);
            Fragment shown = openDrawerItem(main, drawer.getItem(i).getItemId());
            assertTrue("item " + i + " checked", drawer.getItem(i).isChecked());
            if (Activity.class.isAssignableFrom(screens[i])) {
                // An activity over the drawer screen: Back closes it and leaves that screen as it was.
                Activity live = AppTestSupport.startNext(screens[i].asSubclass(Activity.class)).get();
                live.onBackPressed();
                assertTrue(live.isFinishing());
                assertSame(before, container(main));
                assertFalse(main.isFinishing());
                continue;
            }
            assertEquals(screens[i], shown.getClass());
            if (screens[i] == RTQ_Info.class) {
                assertEquals("Prayer Times", text(main, R.id.txt_info_app_name));
                assertEquals("Version 1.0", text(main, R.id.txt_info_version));
            }
            main.onBackPressed();
            idle();
            if (i == 0 || i == 2) {
                // Home and the monthly table are not on the back stack: Back leaves the app.
                assertTrue(main.isFinishing());
                main = Robolectric.buildActivity(MainActivity_new.class).setup().get();
                idle();
            } else {
                assertEquals("Back from item " + i, RTQ_Home.class, container(main).getClass());
            }
        }
    }

    @Test
    public void homeShowsDatesNextPrayerCountdownSuhoorIftarAndPlace() throws Exception {
        long now = placeWithClockAt(10 * 60);
        Address place = new Address(Locale.ENGLISH);
        place.setLocality("Al Lith");
        place.setCountryName("Saudi Arabia");
        AnsweringGeocoder.answer = place;
        MainActivity_new main = AppTestSupport.startFromLauncher().get();

        assertEquals(DAY.format(DateTimeFormatter.ofPattern("dd MMMM yyyy", Locale.ENGLISH)),
                text(main, R.id.txt_current_date));
        int[] hijri = hijri(DAY);
        assertEquals(String.format(Locale.ENGLISH, "%02d %s %d", hijri[2], main.getString(HIJRI_MONTHS[hijri[1] - 1]),
                hijri[0]), text(main, R.id.txt_current_hijri_date));

        // Defaults: Muslim World League angles, Shafii Asr, suhoor 10 minutes before Fajr.
        double[] sun = expectedTimes(DAY, LAT, LNG, TZ, 18, 17, 1);
        assertEquals("Dhuhr", text(main, R.id.txt_next_prayer_name));
        String dhuhr = text(main, R.id.txt_next_prayer_time);
        assertMinutes(sun[2], dhuhr);
        String suhoor = text(main, R.id.txt_suhur_time);
        assertMinutes(sun[0] - 10, suhoor);
        assertMinutes(sun[5], text(main, R.id.txt_iftar_time));
        assertEquals("Al Lith, Saudi Arabia", text(main, R.id.txt_Location_Title));
        assertEquals(LAT, AnsweringGeocoder.askedLatitude, 1e-9);
        assertEquals(LNG, AnsweringGeocoder.askedLongitude, 1e-9);

        long next = millisAt(DAY, dhuhr);
        long left = countdown(main);
        assertEquals((next - now) / 1000.0, left, 2);
        AppTestSupport.tick();
        long later = countdown(main);
        assertTrue("ticks: " + left + " then " + later, later < left);
        assertEquals((next - now - 1000) / 1000.0, later, 2);
        // The wheel shows the part of the Fajr-to-Dhuhr window that has gone, out of 360.
        long window = (next - millisAt(DAY, suhoor)) / 1000 - 10 * 60;
        assertEquals(360 - later * 360 / window, progress(main.findViewById(R.id.progressBar_home)), 1);
    }

    @Test
    public void prayerTimesShowSevenRowsInEachFormatAndStoreAlarmToggles() throws Exception {
        placeWithClockAt(10 * 60);
        prefs.putInt("calculation_Methods", 2); // ISNA: Fajr and Isha at 15 degrees
        prefs.putInt("juristic_Methods", 1); // Hanafi: Asr at twice the shadow
        MainActivity_new main = AppTestSupport.startFromLauncher().get();
        double[] sun = expectedTimes(DAY, LAT, LNG, TZ, 15, 15, 2);
        int[] rows = {R.id.txtFajr, R.id.txtSunrise, R.id.txtDhuhr, R.id.txtAsr, R.id.txtSunset,
                R.id.txtMaghrib, R.id.txtIsha};
        String[] patterns = {"\\d\\d:\\d\\d", "\\d\\d:\\d\\d [AP]M", "\\d\\d:\\d\\d", "\\d+\\.\\d\\d"};
        for (int format = 0; format < 4; format++) {
            prefs.putInt("time_Formats", format);
            main.findViewById(R.id.ll_home_prayer_time).performClick();
            idle();
            assertEquals(RTQ_Prayer_Time.class, container(main).getClass());
            for (int r = 0; r < 7; r++) {
                String shown = text(main, rows[r]);
                assertTrue(format + ": " + shown, shown.matches(patterns[format]));
                double minutes = format == 3 ? Double.parseDouble(shown) * 60 : minutes(shown);
                // Format 2 drops AM/PM: compare on a 12-hour dial.
                int dial = format == 2 ? 720 : 1440;
                double off = ((minutes - sun[r]) % dial + dial * 1.5) % dial - dial / 2.0;
                assertEquals(format + " row " + r + ": " + shown, 0, off, 2);
            }
            if (format < 3) {
                main.onBackPressed();
                idle();
            }
        }

        int[] toggles = {R.id.img_fajr, R.id.img_sunrise, R.id.img_dhur, R.id.img_asar, R.id.img_sunset,
                R.id.img_magrib, R.id.img_isha};
        String[] keys = {"KEY_Alarm_fajr", "KEY_Alarm_sunrise", "KEY_Alarm_dhur", "KEY_Alarm_asar",
                "KEY_Alarm_sunset", "KEY_Alarm_magrib", "KEY_Alarm_isha"};
        boolean[] before = {true, false, true, true, true, false, true};
        for (int k = 0; k < 7; k++) {
            ImageView toggle = main.findViewById(toggles[k]);
            toggle.performClick();
            assertEquals(keys[k], !before[k], prefs.getBoolean(keys[k], before[k]));
            assertEquals(keys[k], before[k] ? R.drawable.sound_off_white : R.drawable.sound_on_white,
                    shadowOf(toggle.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void monthlyTableHasOneRowPerDayTodayHighlightedAndArrowsChangeMonth() throws Exception {
        placeWithClockAt(10 * 60);
        MainActivity_new main = AppTestSupport.startFromLauncher().get();
        openDrawerItem(main, R.id.drawer_Monthly_Prayer);
        assertMonth(main, DAY.withDayOfMonth(1));
        shadowOf(main).clickMenuItem(R.id.arrow_right);
        idle();
        assertMonth(main, DAY.withDayOfMonth(1).plusMonths(1));
        shadowOf(main).clickMenuItem(R.id.arrow_left);
        shadowOf(main).clickMenuItem(R.id.arrow_left);
        idle();
        assertMonth(main, DAY.withDayOfMonth(1).minusMonths(1));
    }

    @Test
    public void qiblaCompassPointsToKaabaAndTurnsWithHeading() throws Exception {
        prefs.putDouble_to_Long("Latitude", 51.5072); // London
        prefs.putDouble_to_Long("Longitude", -0.1276);
        prefs.putInt("Location_selection", 1);
        MainActivity_new main = AppTestSupport.startFromLauncher().get();
        SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor field = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(gravity);
        shadowOf(sensors).addSensor(field);
        openDrawerItem(main, R.id.drawer_Qibla_Compass);

        // Initial great-circle course from London to the Kaaba: 118.99 degrees east of north.
        ImageView needle = main.findViewById(R.id.img_compass_needle);
        ImageView dial = main.findViewById(R.id.img_compass_dial);
        assertEquals(118.99, needle.getRotation(), 0.2);
        String shown = text(main, R.id.txt_qibla_bearing);
        assertEquals(shown, 118.99, Double.parseDouble(shown.replaceAll("[^0-9.]", "")), 0.15);

        // Lying flat with its top to the east: north (the field's level part) is along the device's -x.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gravity)
                .setValues(new float[]{0, 0, 9.81f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(field)
                .setValues(new float[]{-20, 0, -40}).build());
        // The magnetic heading of 90 degrees is turned into a true one by London's declination.
        float heading = 90 + new GeomagneticField(51.5072f, -0.1276f, 0f, System.currentTimeMillis()).getDeclination();
        assertEquals(-heading, dial.getRotation(), 0.1);
        assertEquals(118.99 - heading, needle.getRotation(), 0.2);
    }

    @Test
    public void rateStarOpensTheAppsMarketPage() throws Exception {
        MainActivity_new main = AppTestSupport.startFromLauncher().get();
        assertTrue(toolbarMenu(main).findItem(R.id.share_st).isVisible());
        shadowOf(main).clickMenuItem(R.id.share_st);
        Intent market = startedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.quadevel.qibla.prayertimes", market.getDataString());
    }

    /**
     * Home's times with nothing stored, and the next prayer across midnight: from Isha to Fajr, on
     * Home and on today's prayer times.
     */
    @Test
    public void makkahWithNothingStoredAndFajrNextThroughTheNight() throws Exception {
        // Nothing stored: Home computes for Makkah.
        TimeZone.setDefault(TimeZone.getTimeZone(ZONE));
        WallClock.set(DAY.atTime(12, 0).toInstant(ZONE).toEpochMilli());
        MainActivity_new main = AppTestSupport.startFromLauncher().get();
        assertMinutes(expectedTimes(DAY, 21.4225, 39.8262, 3, 18, 17, 1)[5], text(main, R.id.txt_iftar_time));

        // Between midnight and Fajr the next prayer is Fajr, on Home and on today's prayer times.
        main.finish();
        AppTestSupport.resetStaticState();
        prefs = QCP_SharedPreference.getInstance(app);
        placeWithClockAt(2 * 60);
        main = AppTestSupport.startFromLauncher().get();
        assertEquals("Fajr", text(main, R.id.txt_next_prayer_name));
        // The wheel counts from last night's Isha, so part of it has gone.
        assertTrue(progress(main.findViewById(R.id.progressBar_home)) > 0);
        assertEquals(RTQ_Prayer_Time.class, openDrawerItem(main, R.id.drawer_Prayer_Timings).getClass());
        assertEquals("Fajr", text(main, R.id.txt_next_prayer_name));

        // After Isha the countdown runs to tomorrow's Fajr, also when Home is shown again: once
        // that Fajr is over, Home moves on to Dhuhr.
        main.finish();
        AppTestSupport.resetStaticState();
        prefs = QCP_SharedPreference.getInstance(app);
        placeWithClockAt(23 * 60);
        ActivityController<MainActivity_new> shown = AppTestSupport.startFromLauncher();
        shown.pause().stop().start().resume();
        assertEquals("Fajr", text(shown.get(), R.id.txt_next_prayer_name));
        WallClock.advance(8 * 3600 * 1000L);
        shadowOf(Looper.getMainLooper()).idleFor(70, TimeUnit.SECONDS);
        assertEquals("Dhuhr", text(shown.get(), R.id.txt_next_prayer_name));
    }

    // ------------------------------------------------------------------------------------------

    /** The clock at minutesOfDay with a place at LAT (clockAt), stored as a place search stores it. */
    private long placeWithClockAt(int minutesOfDay) throws Exception {
        long now = AppTestSupport.clockAt(minutesOfDay, LAT);
        prefs.putString("KEY_time_zone", String.valueOf(TZ));
        prefs.putInt("Location_selection", 1);
        return now;
    }

    /**
     * Minutes after midnight of Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib (at sunset) and Isha,
     * each with the sun worked out again at its first estimate.
     */
    private static double[] expectedTimes(LocalDate date, double lat, double lng, double tz,
                                          double fajrAngle, double ishaAngle, int asrShadow) {
        double[] altitude = {-fajrAngle, -0.833, 0, 0, -0.833, -0.833, -ishaAngle};
        double phi = Math.toRadians(lat);
        double[] minutes = new double[7];
        for (int i = 0; i < 7; i++) {
            double hour = 12;
            for (int pass = 0; pass < 2; pass++) {
                double g = 2 * Math.PI / 365 * (date.getDayOfYear() - 1 + (hour - tz - 12) / 24);
                double eq = 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g)
                        - 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
                double dec = 0.006918 - 0.399912 * Math.cos(g) + 0.070257 * Math.sin(g)
                        - 0.006758 * Math.cos(2 * g) + 0.000907 * Math.sin(2 * g)
                        - 0.002697 * Math.cos(3 * g) + 0.00148 * Math.sin(3 * g);
                double a = i == 3 ? Math.atan(1 / (asrShadow + Math.tan(Math.abs(phi - dec))))
                        : Math.toRadians(altitude[i]);
                double h = i == 2 ? 0 : 4 * Math.toDegrees(Math.acos(
                        (Math.sin(a) - Math.sin(phi) * Math.sin(dec)) / (Math.cos(phi) * Math.cos(dec))));
                hour = (720 - 4 * lng - eq + 60 * tz + (i < 2 ? -h : h)) / 60;
            }
            minutes[i] = hour * 60;
        }
        return minutes;
    }

    /** The tabular Islamic date, civil epoch, leap years 2, 5, 7, 10, 13, 16, 18, 21, 24, 26, 29: y, m, d. */
    private static int[] hijri(LocalDate date) {
        long l = date.toEpochDay() + 2440588 - 1948440 + 10632;
        long n = (l - 1) / 10631;
        l = l - 10631 * n + 354;
        long j = ((10985 - l) / 5316) * ((50 * l) / 17719) + (l / 5670) * ((43 * l) / 15238);
        l = l - ((30 - j) / 15) * ((17719 * j) / 50) - (j / 16) * ((15238 * j) / 43) + 29;
        long m = (24 * l) / 709;
        return new int[]{(int) (30 * n + j - 30), (int) m, (int) (l - (709 * m) / 24)};
    }

    private void assertMonth(MainActivity_new main, LocalDate first) {
        assertEquals(first.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH)),
                toolbarMenu(main).findItem(R.id.txt_month).getTitle().toString());
        ListView list = main.findViewById(R.id.monthly_prayer_list);
        assertEquals(first.lengthOfMonth(), list.getAdapter().getCount());
        for (int d = 0; d < first.lengthOfMonth(); d++) {
            View row = list.getAdapter().getView(d, null, list);
            assertEquals(String.format(Locale.ENGLISH, "%02d", d + 1), text(row, R.id.txt_Date));
            assertMinutes(expectedTimes(first.plusDays(d), LAT, LNG, TZ, 18, 17, 1)[2], text(row, R.id.txt_Dhuhr));
            boolean isToday = first.plusDays(d).equals(DAY);
            assertEquals(first.plusDays(d).toString(),
                    isToday ? R.drawable.rounded_corner_white_20_edge : R.drawable.rounded_corner_20_edge,
                    shadowOf(row.findViewById(R.id.ll_monthly_prayer_main).getBackground()).getCreatedFromResId());
        }
    }

    private static void assertMinutes(double expected, String shown) {
        assertEquals(shown, expected, minutes(shown), 2);
    }

    private static long millisAt(LocalDate day, String time) {
        return day.atTime(LocalTime.parse(time)).toInstant(ZONE).toEpochMilli();
    }

    private static long countdown(Activity main) {
        return Long.parseLong(text(main, R.id.txt_next_prayer_hour)) * 3600
                + Long.parseLong(text(main, R.id.txt_next_prayer_min)) * 60
                + Long.parseLong(text(main, R.id.txt_next_prayer_sec));
    }

    private static int progress(ProgressWheel wheel) throws Exception {
        Field progress = ProgressWheel.class.getDeclaredField("progress");
        progress.setAccessible(true);
        return progress.getInt(wheel);
    }

    private static Fragment container(MainActivity_new main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static Menu toolbarMenu(Activity main) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
    }
}
