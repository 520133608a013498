package com.quadevel.qibla.prayertimes;

import static com.quadevel.qibla.prayertimes.AppTestSupport.choose;
import static com.quadevel.qibla.prayertimes.AppTestSupport.idle;
import static com.quadevel.qibla.prayertimes.AppTestSupport.openDrawerItem;
import static com.quadevel.qibla.prayertimes.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executor;

import stubserver.StubServer;

/**
 * A location chosen from Home (the device's fix) or from the prayer screen (the place
 * picker) is stored, its time zone is fetched from the stand-in Time Zone API, and the times change.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationJobTest {

    private final TimeZone zone = TimeZone.getDefault();
    private final Locale locale = Locale.getDefault();
    private final String baseUrl = QCP_Constant_Data.google_maps_base_url;
    private final String timeZoneUrl = QCP_Constant_Data.get_time_zone_url;
    private ShadowLocationManager locations;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetStaticState();
        // A winter day (15 January 2026, 12:00 UTC): London is at UTC+0, New York at UTC-5.
        WallClock.set(1768478400000L);
        AppTestSupport.useServicesAt(StubServer.start(0));
        // The time-zone task runs its request at once, so its answer is stored when execute returns.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The app in German, a language with a decimal comma: coordinates must still be stored.
        QCP_SharedPreference.getInstance(app).putString("Language_code", "de");
    }

    @After
    public void tearDown() {
        WallClock.reset();
        StubServer.stop();
        QCP_Constant_Data.google_maps_base_url = baseUrl;
        QCP_Constant_Data.get_time_zone_url = timeZoneUrl;
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static String[] times(View view) {
        return new String[]{text(view, R.id.txtFajr), text(view, R.id.txtDhuhr), text(view, R.id.txtAsr),
                text(view, R.id.txtMaghrib), text(view, R.id.txtIsha)};
    }

    @Test
    public void chosenLocationIsStoredWithItsTimeZoneAndTheTimesChange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QCP_SharedPreference prefs = QCP_SharedPreference.getInstance(app);
        MainActivity_new main = AppTestSupport.startFromLauncher().get();

        // Home: the place title, "automatic": the device's fix in London.
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(51.5074, -0.1278));
        View home = main.getSupportFragmentManager().findFragmentByTag("RTQ_Home").getView();
        choose(home, R.id.txt_Location_Title, 0);
        assertEquals(51.5074, prefs.getDouble_to_Long("Latitude", 0), 1e-9);
        assertEquals(-0.1278, prefs.getDouble_to_Long("Longitude", 0), 1e-9);
        assertEquals(0, prefs.getInt("Location_selection", -1));
        assertTrue(prefs.getBoolean("Is_updated_settings"));
        assertEquals(0.0, Double.parseDouble(prefs.getString("KEY_time_zone")), 0);
        // Home draws London's times at once: at 12:00 the next prayer is Dhuhr; iftar is Maghrib.
        String[] homeLondon = {text(home, R.id.txt_next_prayer_time), text(home, R.id.txt_iftar_time)};

        // The prayer screen: the place title, "manual": the picker hands back New York.
        View times = openDrawerItem(main, R.id.drawer_Prayer_Timings).getView();
        String[] london = times(times);
        assertEquals(Arrays.toString(new String[]{london[1], london[3]}), Arrays.toString(homeLondon));
        choose(times, R.id.txt_Location_Title, 1);
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.location.places.ui.AUTOCOMPLETE", picker.intent.getAction());
        Intent place = new Intent().putExtra("address", "New York, NY, USA")
                .putExtra("latLng", new LatLng(40.7128, -74.0060));
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, place);
        idle();
        assertEquals(40.7128, prefs.getDouble_to_Long("Latitude", 0), 1e-9);
        assertEquals(-74.0060, prefs.getDouble_to_Long("Longitude", 0), 1e-9);
        assertEquals(1, prefs.getInt("Location_selection", -1));
        assertFalse(prefs.getBoolean("Is_updated_settings"));
        assertEquals(-5.0, Double.parseDouble(prefs.getString("KEY_time_zone")), 0);
        assertEquals("New York, NY, USA", text(times, R.id.txt_Location_Title));
        String[] newYork = times(times);
        assertFalse(Arrays.toString(london) + " " + Arrays.toString(newYork), Arrays.equals(london, newYork));
    }

    /** A place picked in Settings gives the alarms set next from Settings its own zone. */
    @Test
    public void placeChosenInSettingsGivesTheAlarmsItsZone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity_new main = AppTestSupport.startFromLauncher().get();
        View settings = openDrawerItem(main, R.id.drawer_Settings).getView();
        choose(settings, R.id.ll_Location_Title, 1);
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        Intent place = new Intent().putExtra("address", "New York, NY, USA")
                .putExtra("latLng", new LatLng(40.7128, -74.0060));
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, place);
        idle();
        assertEquals(-5.0, Double.parseDouble(QCP_SharedPreference.getInstance(app).getString("KEY_time_zone")), 0);

        choose(settings, R.id.llManage_Notification, 1);
        String dhuhrAlarm = AlarmJobTest.alarmTime(
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)), "Dhuhr");
        assertEquals(text(openDrawerItem(main, R.id.drawer_Prayer_Timings).getView(), R.id.txtDhuhr), dhuhrAlarm);
    }

    /**
     * Under a decimal-comma language the fixes that the job's test does not take are
     * stored too: the prayer screen's own fix when it opens, its "automatic" location choice, and
     * Home's own fix when it opens.
     */
    @Test
    public void deviceFixesAreStoredUnderADecimalCommaLanguage() throws Exception {
        QCP_SharedPreference prefs = QCP_SharedPreference.getInstance(RuntimeEnvironment.getApplication());
        MainActivity_new main = AppTestSupport.startFromLauncher().get();
        double[][] fixes = {{48.137154, 11.576124}, {52.520008, 13.404954}, {50.110924, 8.682127}};

        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(fixes[0][0], fixes[0][1]));
        View times = openDrawerItem(main, R.id.drawer_Prayer_Timings).getView();
        assertEquals(fixes[0][1], prefs.getDouble_to_Long("Longitude", 0), 1e-9);

        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(fixes[1][0], fixes[1][1]));
        choose(times, R.id.txt_Location_Title, 0);
        assertEquals(fixes[1][1], prefs.getDouble_to_Long("Longitude", 0), 1e-9);

        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(fixes[2][0], fixes[2][1]));
        openDrawerItem(main, R.id.drawer_Home);
        assertEquals(fixes[2][0], prefs.getDouble_to_Long("Latitude", 0), 1e-9);
        assertEquals(fixes[2][1], prefs.getDouble_to_Long("Longitude", 0), 1e-9);
    }
}
