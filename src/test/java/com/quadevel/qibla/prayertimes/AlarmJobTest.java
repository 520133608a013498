package com.quadevel.qibla.prayertimes;

import static com.quadevel.qibla.prayertimes.AppTestSupport.choose;
import static com.quadevel.qibla.prayertimes.AppTestSupport.idle;
import static com.quadevel.qibla.prayertimes.AppTestSupport.minutes;
import static com.quadevel.qibla.prayertimes.AppTestSupport.openDrawerItem;
import static com.quadevel.qibla.prayertimes.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;

import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;
import com.quadevel.qibla.prayertimes.widget.RTQ_Horizontal_Widget;
import com.quadevel.qibla.prayertimes.widget.RTQ_Vertical_Widget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * The prayer screen schedules the prayers' alarms, and an alarm reaching RTQ_AlarmReceiver
 * opens the adhan popup (mode 0), posts a notification (mode 1) or does nothing (mode 2). The
 * prayer screen's System.currentTimeMillis() reads Robolectric's clock, which stands still
 * (instrumentedPackages), so it schedules all its alarms in one millisecond.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.quadevel.qibla.prayertimes.fragment.RTQ_Prayer_Time")
public class AlarmJobTest {

    private final TimeZone zone = TimeZone.getDefault();
    private List<ShadowMediaPlayer> players;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetStaticState();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Riyadh"));
        players = AppTestSupport.recordPlayers();
    }

    @After
    public void tearDown() {
        WallClock.reset();
        TimeZone.setDefault(zone);
    }

    private static int prayerAlarms(ShadowAlarmManager alarms) {
        int count = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (RTQ_AlarmReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                count++;
            }
        }
        return count;
    }

    /** The time that the alarm scheduled last for the named prayer carries. */
    static String alarmTime(ShadowAlarmManager alarms, String name) {
        String time = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (name.equals(intent.getStringExtra(QCP_Constant_Data.NAME))) {
                time = intent.getStringExtra(QCP_Constant_Data.TIME);
            }
        }
        return time;
    }

    /**
     * "Minus hour" moves the alarms set from Settings and from the prayer screen, the prayer
     * screen's times and both widgets' 24-hour times one hour back, all alike.
     */
    @Test
    @Config(shadows = WidgetJobTest.ProviderWideAppWidgetManager.class)
    public void daylightMinusHourMovesAlarmsAndShownTimesAnHourBack() throws Exception {
        long now = AppTestSupport.DAY.atTime(14, 0).toInstant(AppTestSupport.ZONE).toEpochMilli();
        WallClock.set(now);
        SystemClock.setCurrentTimeMillis(now);
        Application app = RuntimeEnvironment.getApplication();
        MainActivity_new main = AppTestSupport.startFromLauncher().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        View times = openDrawerItem(main, R.id.drawer_Prayer_Timings).getView();
        int dhuhr = minutes(text(times, R.id.txtDhuhr));
        assertEquals(dhuhr, minutes(alarmTime(alarms, "Dhuhr")));

        choose(openDrawerItem(main, R.id.drawer_Settings).getView(), R.id.ll_Daylight_Time_Formats, 1);
        choose(openDrawerItem(main, R.id.drawer_Settings).getView(), R.id.llManage_Notification, 1);
        assertEquals(dhuhr - 60, minutes(alarmTime(alarms, "Dhuhr")));
        times = openDrawerItem(main, R.id.drawer_Prayer_Timings).getView();
        assertEquals(dhuhr - 60, minutes(text(times, R.id.txtDhuhr)));
        assertEquals(dhuhr - 60, minutes(alarmTime(alarms, "Dhuhr")));

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int[][] kinds = {{0, R.layout.rtq_horizontal_widget}, {1, R.layout.rtq_vertical_widget}};
        for (int[] kind : kinds) {
            Class<? extends android.appwidget.AppWidgetProvider> provider =
                    kind[0] == 0 ? RTQ_Horizontal_Widget.class : RTQ_Vertical_Widget.class;
            int id = widgets.createWidget(provider, kind[1]);
            Intent update = new Intent(app, provider).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id});
            app.sendBroadcast(update);
            idle();
            assertEquals(provider.getSimpleName(), dhuhr - 60, minutes(text(widgets.getViewFor(id), R.id.txt_duhur)));
        }
    }

    @Test
    public void prayerScreenSchedulesAlarmsAndAlarmOpensPopupOrNotification() throws Exception {
        // 14:00 in Riyadh, on both clocks: Fajr and Dhuhr are over, so their alarms start tomorrow.
        long now = AppTestSupport.DAY.atTime(14, 0).toInstant(AppTestSupport.ZONE).toEpochMilli();
        WallClock.set(now);
        SystemClock.setCurrentTimeMillis(now);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity_new main = AppTestSupport.startFromLauncher().get();
        openDrawerItem(main, R.id.drawer_Prayer_Timings);

        // One alarm for each of the five prayers (not Sunrise, Sunset), each its own PendingIntent.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(5, scheduled.size());
        Set<String> names = new HashSet<String>();
        Set<PendingIntent> operations = new HashSet<PendingIntent>();
        Intent isha = null;
        Intent maghrib = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(RTQ_AlarmReceiver.class.getName(), intent.getComponent().getClassName());
            assertTrue(alarm.getTriggerAtMs() > now);
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            names.add(intent.getStringExtra(QCP_Constant_Data.NAME));
            operations.add(alarm.operation);
            if ("Isha".equals(intent.getStringExtra(QCP_Constant_Data.NAME))) {
                isha = intent;
            } else if ("Maghrib".equals(intent.getStringExtra(QCP_Constant_Data.NAME))) {
                maghrib = intent;
            }
        }
        assertEquals("[Asr, Dhuhr, Fajr, Isha, Maghrib]", new java.util.TreeSet<String>(names).toString());
        assertEquals(5, operations.size());
        String ishaTime = isha.getStringExtra(QCP_Constant_Data.TIME);

        // Mode 0 (the default): Isha's alarm is on, so its intent opens the popup, plays the
        // chosen adhan and vibrates as chosen; Maghrib's alarm is off by default, so its intent
        // opens nothing.
        QCP_SharedPreference prefs = QCP_SharedPreference.getInstance(app);
        prefs.putInt("Adhan_sound", 1);
        prefs.putInt("Manage_Vibration", 1);
        app.sendBroadcast(new Intent(maghrib));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        app.sendBroadcast(new Intent(isha));
        idle();
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(RTQ_Popus_window_Alarm.class.getName(), popup.getComponent().getClassName());
        ActivityController<RTQ_Popus_window_Alarm> window =
                Robolectric.buildActivity(RTQ_Popus_window_Alarm.class, popup).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.Its_time_for) + " Isha: " + ishaTime,
                shadowOf(dialog).getMessage().toString());
        ShadowMediaPlayer adhan = players.get(players.size() - 1);
        assertEquals(R.raw.azan, adhan.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, adhan.getState());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        window.destroy();
        // The receiver rescheduled and Settings reschedules on choosing a mode: each cancels
        // the previous run's alarms, whoever set them, so one alarm per prayer stays (beside the
        // receiver's one-shot widget redraws).
        assertEquals(5, prayerAlarms(alarms));

        // Mode 1, chosen in Settings: a notification "NAME TIME".
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        choose(openDrawerItem(main, R.id.drawer_Settings).getView(), R.id.llManage_Notification, 1);
        assertEquals(5, prayerAlarms(alarms));
        app.sendBroadcast(new Intent(isha));
        idle();
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Isha " + ishaTime, shadowOf(posted.get(0)).getContentText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Mode 2: nothing.
        notifications.cancelAll();
        int created = players.size();
        prefs.putInt("manage_Notification", 2);
        app.sendBroadcast(new Intent(isha));
        idle();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(created, players.size());
    }
}
