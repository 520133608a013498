package com.quadevel.qibla.prayertimes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Starts the app as Android does, from the manifest's launcher, and clears the static state that
 * the app keeps between starts (a new process would start without it).
 */
public final class AppTestSupport {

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
        Robolectric.buildActivity(launcher.asSubclass(android.app.Activity.class), launch).setup();
        shadowOf(Looper.getMainLooper()).idle();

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
        shadowOf(Looper.getMainLooper()).idle();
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
}
