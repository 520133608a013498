package com.quadevel.qibla.prayertimes;

import static com.quadevel.qibla.prayertimes.AppTestSupport.choose;
import static com.quadevel.qibla.prayertimes.AppTestSupport.idle;
import static com.quadevel.qibla.prayertimes.AppTestSupport.minutes;
import static com.quadevel.qibla.prayertimes.AppTestSupport.openDrawerItem;
import static com.quadevel.qibla.prayertimes.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;

import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** The Settings screen's dialogs store their choices and the prayer screens follow them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    private final TimeZone zone = TimeZone.getDefault();
    private final Locale locale = Locale.getDefault();
    private List<ShadowMediaPlayer> players;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetStaticState();
        // No stored place: the times are Makkah's, in Makkah's zone, on 21 June 2024.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Riyadh"));
        WallClock.set(1718960400000L);
        players = AppTestSupport.recordPlayers();
    }

    @After
    public void tearDown() {
        WallClock.reset();
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    @Test
    public void settingsDialogsStoreChoicesAndPrayerScreensFollow() throws Exception {
        MainActivity_new main = AppTestSupport.startFromLauncher().get();
        View times = openDrawerItem(main, R.id.drawer_Prayer_Timings).getView();
        int fajr = minutes(text(times, R.id.txtFajr));
        int asr = minutes(text(times, R.id.txtAsr));
        int isha = minutes(text(times, R.id.txtIsha));

        Fragment settings = openDrawerItem(main, R.id.drawer_Settings);
        View view = settings.getView();
        assertEquals("2000", text(view, R.id.txt_Radius));

        AlertDialog methods = choose(view, R.id.llCalculation_Methods, 2);
        assertEquals(main.getString(R.string.Islamic_Society_of_North_America), shadowOf(methods).getItems()[2].toString());
        choose(view, R.id.llJuristic_Methods, 1);
        choose(view, R.id.llAdjusting_Methods, 1);
        choose(view, R.id.llTime_Formats, 1);
        choose(view, R.id.ll_sohoor_time_before, 25);
        choose(view, R.id.llManage_Notification, 1);
        choose(view, R.id.llManage_manage_vibration, 1);
        choose(view, R.id.ll_Distance_Unit, 1);
        choose(view, R.id.ll_Radius, 4);

        // The adhan dialog: the short adhan's play button previews raw/azan, its row chooses it.
        view.findViewById(R.id.llManage_Adhan_Sound).performClick();
        idle();
        View sound = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        sound.findViewById(R.id.img_play_Adhan_sound).performClick();
        ShadowMediaPlayer preview = players.get(players.size() - 1);
        assertTrue(preview.getSourceUri().toString().endsWith("/raw/azan"));
        assertEquals(ShadowMediaPlayer.State.STARTED, preview.getState());
        sound.findViewById(R.id.ll_Adhan_sound).performClick();
        idle();
        assertTrue(preview.getState() != ShadowMediaPlayer.State.STARTED);

        QCP_SharedPreference prefs = QCP_SharedPreference.getInstance(main);
        int[] stored = {prefs.getInt("calculation_Methods", -1), prefs.getInt("juristic_Methods", -1),
                prefs.getInt("adjusting_Methods_new", -1), prefs.getInt("time_Formats", -1),
                prefs.getInt("sohoor_time_before", -1), prefs.getInt("manage_Notification", -1),
                prefs.getInt("Manage_Vibration", -1), prefs.getInt("Adhan_sound", -1),
                prefs.getInt("distance Unit", -1), prefs.getInt("radius", -1)};
        assertEquals("[2, 1, 2, 1, 25, 1, 1, 1, 1, 4]", java.util.Arrays.toString(stored));
        assertEquals(main.getString(R.string.Islamic_Society_of_North_America), text(view, R.id.txtCalculation_Methods));
        assertEquals(main.getString(R.string.Hanafi), text(view, R.id.txtJuristic_Methods));
        assertEquals(main.getString(R.string.th_of_night), text(view, R.id.txtAdjusting_Methods));
        assertEquals(main.getString(R.string.Adhan_sound), text(view, R.id.txtManage_Adhan_Sound));
        assertEquals("10000", text(view, R.id.txt_Radius));

        // The prayer screen follows: 12-hour times, ISNA's 15 degree angles (later Fajr, earlier
        // Isha than the Muslim World League's 18/17), the Hanafi Asr (later).
        times = openDrawerItem(main, R.id.drawer_Prayer_Timings).getView();
        String fajr12 = text(times, R.id.txtFajr);
        assertTrue(fajr12, fajr12.endsWith(" AM"));
        assertTrue(minutes(fajr12) > fajr);
        assertTrue(minutes(text(times, R.id.txtAsr)) > asr);
        assertTrue(minutes(text(times, R.id.txtIsha)) < isha);
        // Home shows suhoor 25 minutes before that Fajr.
        View home = openDrawerItem(main, R.id.drawer_Home).getView();
        assertEquals(minutes(fajr12) - 25, minutes(text(home, R.id.txt_suhur_time)));

        // The high-latitude rule shows where the sun stays above -18 degrees all night: in London
        // at midsummer (UTC+1) Fajr and Isha are a seventh of the night (sunset 21:22 to sunrise
        // 04:43) from sunrise and sunset.
        prefs.putDouble_to_Long("Latitude", 51.5072);
        prefs.putDouble_to_Long("Longitude", -0.1276);
        prefs.putString("KEY_time_zone", "1.0");
        times = openDrawerItem(main, R.id.drawer_Prayer_Timings).getView();
        assertEquals(minutes("03:40 AM"), minutes(text(times, R.id.txtFajr)), 1);
        assertEquals(minutes("10:25 PM"), minutes(text(times, R.id.txtIsha)), 1);
    }

    @Test
    public void languageChangeRestartsOnSettingsInThatLanguage() throws Exception {
        MainActivity_new main = AppTestSupport.startFromLauncher().get();
        View view = openDrawerItem(main, R.id.drawer_Settings).getView();
        choose(view, R.id.ll_Language_Title, 4);

        QCP_SharedPreference prefs = QCP_SharedPreference.getInstance(main);
        assertEquals(4, prefs.getInt("Language_index", -1));
        assertEquals("fr", prefs.getString("Language_code"));
        assertEquals("fr", Locale.getDefault().getLanguage());
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity_new.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        MainActivity_new again = Robolectric.buildActivity(MainActivity_new.class, restart).setup().get();
        idle();
        assertNotNull(again.getSupportFragmentManager().findFragmentByTag("RTQ_Setting"));
        NavigationView nav = again.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().getItem(17).isChecked());
        assertEquals(R.id.drawer_Settings, nav.getMenu().getItem(17).getItemId());
        View restarted = again.getSupportFragmentManager().findFragmentByTag("RTQ_Setting").getView();
        assertEquals(QCP_Constant_Data.get_language(again)[4].toString(), text(restarted, R.id.txt_Language_Title));
        assertEquals("fr", QCP_Constant_Data.language);
        assertFalse(QCP_Constant_Data.language_change_flag);
    }
}
