package com.quadevel.qibla.prayertimes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android does, from the manifest's launcher, and clears the static state that
 * the app keeps between starts (a new process would start without it); then the steps a user takes
 * and the readings that the job tests share.
 */
public final class AppTestSupport {

    /** The device's zone and the day of the tests that set the clock (clockAt). */
    static final ZoneOffset ZONE = ZoneOffset.ofHours(3);
    static final LocalDate DAY = LocalDate.of(2025, 1, 15);

    private AppTestSupport() {
    }

    /** Forgets the static state of an earlier start: preferences handle, database, flags, location. */
    public static void resetStaticState() throws Exception {
        Field instance = QCP_SharedPreference.class.getDeclaredField("ft_SharedPreference");
        instance.setAccessible(true);
        instance.set(null, null);
        QCP_Constant_Data.dbAdapter = null;
        QCP_Constant_Data.AppFirstTime_flag = true;
        QCP_Constant_Data.language_change_flag = false;
        QCP_Constant_Data.language = null;
        QCP_Constant_Data.dbl_value_Latitude = 0;
        QCP_Constant_Data.dbl_value_Longitude = 0;
        QCP_Constant_Data.dbl_value_Altitude = 0;
        QCP_Constant_Data.is_option_menu_visible = false;
        QCP_Constant_Data.landscape_portart = false;
        QCP_Constant_Data.prayer_time_flag = false;
    }

    /**
     * Points the app's Google web-service addresses at base (such as the stand-in server's), as the
     * system property google.maps.base.url does when the app's classes load.
     */
    public static void useServicesAt(String base) {
        QCP_Constant_Data.google_maps_base_url = base;
        QCP_Constant_Data.get_time_zone_url = base + "/maps/api/timezone/json?location=";
    }

    /**
     * Starts the launcher activity of the manifest, waits past its splash delay, then starts the
     * activity it asked for and returns its controller (resumed and visible).
     */
    public static ActivityController<MainActivity_new> startFromLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        Robolectric.buildActivity(launcher.asSubclass(Activity.class), launch).setup();
        idle();

        Intent next = null;
        long end = SystemClock.uptimeMillis() + 10000;
        while (next == null && SystemClock.uptimeMillis() < end) {
            Thread.sleep(100);
            next = shadowOf(app).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("the launcher started no activity");
        }
        ActivityController<MainActivity_new> main =
                Robolectric.buildActivity(MainActivity_new.class, next).setup();
        idle();
        return main;
    }

    /** Collects the texts of the visible TextViews under view, in layout order. */
    public static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the wall clock and the main looper on by a second. */
    static void tick() throws Exception {
        WallClock.advance(1000);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /** Picks a drawer item as a tap on the NavigationView does and returns the fragment shown. */
    static Fragment openDrawerItem(MainActivity_new main, int itemId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps the view, then the item of the single-choice dialog it opened; returns that dialog. */
    static AlertDialog choose(View root, int viewId, int item) {
        root.findViewById(viewId).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        idle();
        return dialog;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Minutes after midnight of "HH:mm", or of "hh:mm AM". */
    static int minutes(String time) {
        int hours = Integer.parseInt(time.substring(0, 2));
        if (time.endsWith("M")) {
            hours = hours % 12 + (time.endsWith("PM") ? 12 : 0);
        }
        return hours * 60 + Integer.parseInt(time.substring(3, 5));
    }

    /** The next activity the app started, past the location-permission requests. */
    static Intent startedActivity() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        assertNotNull(intent);
        return intent;
    }

    /** Builds and shows the next activity the app started (past the permission requests), a cls. */
    static <T extends Activity> ActivityController<T> startNext(Class<T> cls) {
        Intent next = startedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, next).setup();
        idle();
        return controller;
    }

    /** Gives every sound 60 s and returns the shadows of the MediaPlayers made from now on. */
    static List<ShadowMediaPlayer> recordPlayers() {
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(60000, 0);
            }
        });
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        return players;
    }

    /**
     * Sets the device's zone to ZONE and the wall clock to minutesOfDay on DAY, and stores a place
     * at latitude on that zone's meridian (45 E), where local mean time is clock time. Returns the
     * time set.
     */
    static long clockAt(int minutesOfDay, double latitude) throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone(ZONE));
        long now = DAY.atStartOfDay(ZONE).plusMinutes(minutesOfDay).toInstant().toEpochMilli();
        WallClock.set(now);
        QCP_SharedPreference prefs = QCP_SharedPreference.getInstance(RuntimeEnvironment.getApplication());
        prefs.putDouble_to_Long("Latitude", latitude);
        prefs.putDouble_to_Long("Longitude", 45.0);
        return now;
    }
}
