package com.quadevel.qibla.prayertimes;

import static com.quadevel.qibla.prayertimes.AppTestSupport.idle;
import static com.quadevel.qibla.prayertimes.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;
import com.quadevel.qibla.prayertimes.widget.RTQ_Horizontal_Receiver;
import com.quadevel.qibla.prayertimes.widget.RTQ_Horizontal_Widget;
import com.quadevel.qibla.prayertimes.widget.RTQ_Vertical_Receiver;
import com.quadevel.qibla.prayertimes.widget.RTQ_Vertical_Widget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.List;
import java.util.TimeZone;

/**
 * An update of each home-screen widget fills its times and highlights the next prayer; a
 * tap on an alarm icon flips that prayer's alarm, a tap on the background opens the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetJobTest.ProviderWideAppWidgetManager.class)
public class WidgetJobTest {

    /**
     * The host's part: Android applies updateAppWidget(ComponentName, views) to every widget of
     * that provider, and partiallyUpdateAppWidget's views on top of the shown ones, which
     * Robolectric's AppWidgetManager leaves undone.
     */
    @Implements(AppWidgetManager.class)
    public static class ProviderWideAppWidgetManager extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }

        @Implementation
        protected void partiallyUpdateAppWidget(int[] ids, RemoteViews views) {
            for (int id : ids) {
                views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
            }
        }
    }

    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetStaticState();
    }

    @After
    public void tearDown() {
        WallClock.reset();
        TimeZone.setDefault(zone);
    }

    private static int drawable(View widget, int id) {
        return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void widgetsShowTimesHighlightNextPrayerAndTakeTaps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 9:00 on the equator where solar noon is 12:00: Fajr is over, Dhuhr (about 12:00) is next.
        AppTestSupport.clockAt(9 * 60, 0.0);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // As on a device, a full update replaces all that the widget showed.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        int widgetText = app.getResources().getColor(R.color.widget_text_color);
        Object[][] kinds = {
                {RTQ_Horizontal_Widget.class, R.layout.rtq_horizontal_widget, RTQ_Horizontal_Receiver.class, R.id.widget_horizontal_layout_main},
                {RTQ_Vertical_Widget.class, R.layout.rtq_vertical_widget, RTQ_Vertical_Receiver.class, R.id.widget_vertical_layout_main}};
        for (Object[] kind : kinds) {
            @SuppressWarnings("unchecked")
            Class<? extends AppWidgetProvider> provider = (Class<? extends AppWidgetProvider>) kind[0];
            int id = widgets.createWidget(provider, (Integer) kind[1]);
            Intent update = new Intent(app, provider).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id});
            app.sendBroadcast(update);
            idle();

            View widget = widgets.getViewFor(id);
            String dhuhr = text(widget, R.id.txt_duhur);
            assertTrue(provider + " Dhuhr " + dhuhr, dhuhr.compareTo("11:40") > 0 && dhuhr.compareTo("12:20") < 0);
            String[] shown = {text(widget, R.id.txt_fajr), dhuhr, text(widget, R.id.txt_asr),
                    text(widget, R.id.txt_magrib), text(widget, R.id.txt_isha)};
            for (int i = 1; i < shown.length; i++) {
                assertTrue(provider + " " + shown[i - 1] + " < " + shown[i], shown[i - 1].matches("\\d\\d:\\d\\d") && shown[i - 1].compareTo(shown[i]) < 0);
            }
            int[] rows = {R.id.txt_fajr, R.id.txt_duhur, R.id.txt_asr, R.id.txt_magrib, R.id.txt_isha};
            for (int row : rows) {
                int color = ((TextView) widget.findViewById(row)).getCurrentTextColor();
                if (row == R.id.txt_duhur) {
                    assertNotEquals(widgetText, color);
                } else {
                    assertEquals(widgetText, color);
                }
            }

            // Maghrib's alarm is off by default: the first tap on its icon turns it on.
            QCP_SharedPreference prefs = QCP_SharedPreference.getInstance(app);
            assertEquals(R.drawable.sound_off, drawable(widget, R.id.img_magrib));
            widget.findViewById(R.id.img_magrib).performClick();
            idle();
            assertTrue(prefs.getBoolean("KEY_Alarm_magrib", false));
            assertEquals(R.drawable.sound_on, drawable(widgets.getViewFor(id), R.id.img_magrib));
            assertEquals(dhuhr, text(widgets.getViewFor(id), R.id.txt_duhur));
            widget.findViewById(R.id.img_fajr).performClick();
            idle();
            assertFalse(prefs.getBoolean("KEY_Alarm_fajr", true));

            // The background opens the app through the widget's own receiver.
            widget.findViewById((Integer) kind[3]).performClick();
            idle();
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            assertEquals(((Class<?>) kind[2]).getName(), sent.get(sent.size() - 1).getComponent().getClassName());
            assertEquals(MainActivity_new.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // The next widget starts from the alarms' defaults again.
            app.getSharedPreferences("QCP_SharedPreference", Context.MODE_PRIVATE).edit()
                    .remove("KEY_Alarm_magrib").remove("KEY_Alarm_fajr").commit();
        }
    }
}
