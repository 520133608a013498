/*
 * Builds and refreshes a home-screen widget row that shows today's Fajr, Dhuhr, Asr, Maghrib and
 * Isha times computed by PrayTime from stored location and settings. onUpdate and onReceive each
 * load the settings from QCP_SharedPreference into instance fields and into the static coordinates
 * of QCP_Constant_Data. Each then creates a fresh RemoteViews and runs the same helpers in order:
 * click intents, time texts, next-prayer highlight and alarm icons. Those helpers share state only
 * through fields such as remoteViews, timezone, current_timezone, prayerTimes and prayerNames, so
 * the settings must be loaded before they run. onEnabled registers this provider for
 * ACTION_DATE_CHANGED so that a date change passes through onReceive and redraws every instance,
 * and onDisabled unregisters it.
 */
package com.quadevel.qibla.prayertimes.widget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;
import com.quadevel.qibla.prayertimes.PrayTime;
import com.quadevel.qibla.prayertimes.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class RTQ_Horizontal_Widget extends AppWidgetProvider {

    public static final String TAG = "RTQ_Horizontal_Widget";

    /**
     * Actions carried by the click broadcasts built in call_click_event and sent to
     * RTQ_Horizontal_Receiver. The one for opening the app is tied to the main layout, and the
     * five alarm actions are tied to the five bell images.
     */
    public static final String ACTION_WIDGET_Open_APP = "ACTION_WIDGET_Open_APP";
    public static final String ACTION_WIDGET_Alarm_Fajr = "ACTION_WIDGET_Alarm_Fajr";
    public static final String ACTION_WIDGET_Alarm_Dhur = "ACTION_WIDGET_Alarm_Dhur";
    public static final String ACTION_WIDGET_Alarm_Asar = "ACTION_WIDGET_Alarm_Asar";
    public static final String ACTION_WIDGET_Alarm_Magrib = "ACTION_WIDGET_Alarm_Magrib";
    public static final String ACTION_WIDGET_Alarm_Isha = "ACTION_WIDGET_Alarm_Isha";
    /**
     * Set at the start of onUpdate and onReceive. Every helper reads it, so none of them may run
     * before one of those entry points.
     */
    private QCP_SharedPreference qcp_sharedPreference;
    /**
     * Rebuilt on each refresh. The helpers add their changes to it, and only the final
     * updateAppWidget call sends it to the widget host.
     */
    private RemoteViews remoteViews;

    private int devicesize_flag;
    /**
     * These four settings hold small codes that are passed straight to the matching PrayTime
     * setters. A stored value outside the handled range leaves PrayTime on its own default.
     */
    private int calculation_Methods;
    private int juristic_Methods;
    private int adjusting_Methods;
    private int time_Formats;
    private int daylights_time;
    private TextView txt_fajr;
    /**
     * Offset in hours worked out from the device zone and its daylight saving.
     * set_seleacted_high_light also adds the daylight-hours setting to it.
     */
    private double timezone;
    /**
     * Offset in hours parsed from the stored KEY_time_zone text. It is used for the calculation
     * unless Is_updated_settings is true, in which case timezone is used.
     */
    private double current_timezone;
    /**
     * Parallel lists filled by getPrayerTimes and getTimeNames, so the text at index i belongs to
     * the name at index i. Indices 0 to 6 are read as Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib
     * and Isha.
     */
    private ArrayList<String> prayerTimes;
    private ArrayList<String> prayerNames;
    /**
     * Current time in milliseconds plus a 62-second lead, compared against each prayer's time of
     * day.
     */
    private long current_time_stamp;
    /**
     * Index into prayerTimes of the prayer to highlight, or -1 when none was chosen.
     */
    private int current_prayer_Time = -1;
    /**
     * Becomes true at the first match, so later prayers in the list cannot replace the chosen one.
     */
    private boolean current_prayer_Time_flag = false;
    private int mGMTOffset;
    /**
     * Calendar for the moment of the refresh. The times are computed for its date.
     */
    private Calendar cal_prayer_time;
    private String strFajr, strSunrise, strDhuhr, strAsr, strSunset, strMaghrib, strIsha;
    /**
     * Static because the system creates a new provider object for each broadcast. The object
     * registered in onEnabled must stay reachable so that onDisabled, running on a different
     * object, can unregister it.
     */
    private static BroadcastReceiver registeredReceiver = null;


    /**
     * remoteViews must be created first because each helper writes into that field. This path sets
     * click intents, the prayer time texts, the highlight and the alarm icons.
     */
    private void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.rtq_horizontal_widget);
        call_click_event(context);
        azan_time();
        set_seleacted_high_light(context);
        display_alram_images_on_off(context);
        // Sends the complete views built above for this one widget id.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // All settings are read once before the loop, so every widget id is drawn from the same
        // values.
        qcp_sharedPreference = QCP_SharedPreference.getInstance(context);
        // With no stored position, the Makka coordinates are used. The result goes into static
        // fields that every other reader in the process shares.
        QCP_Constant_Data.dbl_value_Latitude = qcp_sharedPreference.getDouble_to_Long("Latitude", QCP_Constant_Data.Makka_Latitude);
        QCP_Constant_Data.dbl_value_Longitude = qcp_sharedPreference.getDouble_to_Long("Longitude", QCP_Constant_Data.Makka_Longitude);
        QCP_Constant_Data.dbl_value_Altitude = qcp_sharedPreference.getDouble_to_Long("Altitude");
        devicesize_flag = qcp_sharedPreference.getInt("devicesize_flag", 0);
        calculation_Methods = qcp_sharedPreference.getInt("calculation_Methods", 3);
        juristic_Methods = qcp_sharedPreference.getInt("juristic_Methods", 0);
        adjusting_Methods = qcp_sharedPreference.getInt("adjusting_Methods_new", 3);
        time_Formats = qcp_sharedPreference.getInt("time_Formats", 0);
        daylights_time = qcp_sharedPreference.getInt("daylights_time", 0);
        // If the stored text is not a number, parseDouble throws here, before any widget is drawn.
        String str_timezone = qcp_sharedPreference.getString("KEY_time_zone", "1000");
        current_timezone = Double.parseDouble(str_timezone);
        // Each id gets its own new RemoteViews, built from the fields loaded above.
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        Log.d(TAG, "Registering BatteryLine broadcast receiver...");
        // Keeps this object so that onDisabled can unregister exactly what was registered.
        registeredReceiver = this;
        // Registering on the application context keeps the receiver alive after this broadcast
        // ends. Each ACTION_DATE_CHANGED then arrives in onReceive, which redraws every instance.
        context.getApplicationContext().registerReceiver(registeredReceiver, new IntentFilter(Intent.ACTION_DATE_CHANGED));
    }

    @Override
    public void onDisabled(Context context) {
        Log.d(TAG, "Cleaning up Battery Line...");
        // The field is null if onEnabled did not run in this process, for example after the
        // process was restarted. In that case there is nothing to unregister.
        if (registeredReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, and the catch below absorbs it.
                context.getApplicationContext().unregisterReceiver(registeredReceiver);
            } catch (Exception e) {
                // Just ignore and log, cannot do anything about it
                Log.d(TAG, "Unable to deregister broadcast receiver: " + e);
            } finally {
                // Cleared in every outcome, so a later onEnabled starts with no stale reference.
                registeredReceiver = null;
            }
        }
    }

    @TargetApi(14)
    private static void setRemoteAdapter(Context context, @NonNull final RemoteViews views) {

    }

    private static void setRemoteAdapterV11(Context context, @NonNull final RemoteViews views) {

    }

    /**
     * Runs for every broadcast sent to this provider, including widget updates and the date-change
     * action. The views are rebuilt here before super.onReceive, which passes widget-update
     * broadcasts on to onUpdate. An update broadcast therefore builds the views twice.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        qcp_sharedPreference = QCP_SharedPreference.getInstance(context);
        QCP_Constant_Data.dbl_value_Latitude = qcp_sharedPreference.getDouble_to_Long("Latitude", QCP_Constant_Data.Makka_Latitude);
        QCP_Constant_Data.dbl_value_Longitude = qcp_sharedPreference.getDouble_to_Long("Longitude", QCP_Constant_Data.Makka_Longitude);
        QCP_Constant_Data.dbl_value_Altitude = qcp_sharedPreference.getDouble_to_Long("Altitude");
        devicesize_flag = qcp_sharedPreference.getInt("devicesize_flag", 0);
        calculation_Methods = qcp_sharedPreference.getInt("calculation_Methods", 3);
        juristic_Methods = qcp_sharedPreference.getInt("juristic_Methods", 0);
        adjusting_Methods = qcp_sharedPreference.getInt("adjusting_Methods_new", 3);
        time_Formats = qcp_sharedPreference.getInt("time_Formats", 0);
        daylights_time = qcp_sharedPreference.getInt("daylights_time", 0);
        String str_timezone = qcp_sharedPreference.getString("KEY_time_zone", "1000");
        current_timezone = Double.parseDouble(str_timezone);
        // Same sequence as updateAppWidget, but built once for the provider as a whole rather than
        // per widget id.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.rtq_horizontal_widget);
        call_click_event(context);
        azan_time();
        set_seleacted_high_light(context);
        display_alram_images_on_off(context);

        ComponentName componentName = new ComponentName(context, RTQ_Horizontal_Widget.class);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        // Updating by ComponentName applies these same views to every placed instance of this
        // provider.
        widgetManager.updateAppWidget(componentName, remoteViews);
        super.onReceive(context, intent);
    }

    /**
     * Each tappable area gets a broadcast PendingIntent aimed at RTQ_Horizontal_Receiver, told
     * apart only by its action string.
     */
    private void call_click_event(Context context) {
        Intent active = new Intent(context, RTQ_Horizontal_Receiver.class);
        active.setAction(ACTION_WIDGET_Alarm_Fajr);
        // Every PendingIntent uses request code 0 and flags 0. They stay separate because
        // Intent.filterEquals compares the action, and each action here is different.
        PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context, 0, active, 0);
        remoteViews.setOnClickPendingIntent(R.id.img_fajr, actionPendingIntent);

        Intent active1 = new Intent(context, RTQ_Horizontal_Receiver.class);
        active1.setAction(ACTION_WIDGET_Alarm_Dhur);
        actionPendingIntent = PendingIntent.getBroadcast(context, 0, active1, 0);
        remoteViews.setOnClickPendingIntent(R.id.img_dhur, actionPendingIntent);

        Intent active2 = new Intent(context, RTQ_Horizontal_Receiver.class);
        active2.setAction(ACTION_WIDGET_Alarm_Asar);
        actionPendingIntent = PendingIntent.getBroadcast(context, 0, active2, 0);
        remoteViews.setOnClickPendingIntent(R.id.img_asar, actionPendingIntent);

        Intent active3 = new Intent(context, RTQ_Horizontal_Receiver.class);
        active3.setAction(ACTION_WIDGET_Alarm_Magrib);
        actionPendingIntent = PendingIntent.getBroadcast(context, 0, active3, 0);
        remoteViews.setOnClickPendingIntent(R.id.img_magrib, actionPendingIntent);

        Intent active4 = new Intent(context, RTQ_Horizontal_Receiver.class);
        active4.setAction(ACTION_WIDGET_Alarm_Isha);
        actionPendingIntent = PendingIntent.getBroadcast(context, 0, active4, 0);
        remoteViews.setOnClickPendingIntent(R.id.img_isha, actionPendingIntent);

        Intent active5 = new Intent(context, RTQ_Horizontal_Receiver.class);
        active5.setAction(ACTION_WIDGET_Open_APP);
        actionPendingIntent = PendingIntent.getBroadcast(context, 0, active5, 0);
        // A tap on the main layout, outside the bell images, sends the open-app action.
        remoteViews.setOnClickPendingIntent(R.id.widget_horizontal_layout_main, actionPendingIntent);

    }

    /**
     * Computes today's times with the user's settings, formats them and writes the five shown
     * texts. Sunrise and Sunset are computed but not shown. Any exception is logged, and because
     * the texts are written only at the very end, a failure leaves the text views as the layout
     * defines them.
     */
    private void azan_time() {
        try {
            PrayTime prayers = new PrayTime();

            double getBaseTimeZone = prayers.getBaseTimeZone();
            Log.e("getBaseTimeZone", "" + getBaseTimeZone);

            double detectDaylightSaving = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + detectDaylightSaving);
            // A positive value is treated as milliseconds and converted to hours; a zero or
            // negative value is added as it is. The daylight setting is applied to the shown
            // times below, not here.
            if (detectDaylightSaving > 0) {
                String detectDaylight = QCP_Constant_Data.getHoursFromMillis((long) detectDaylightSaving);
                timezone = Double.parseDouble(detectDaylight) + getBaseTimeZone;
            } else {
                timezone = getBaseTimeZone + detectDaylightSaving;
            }
            // 1000 marks that no time zone has been stored yet
            if (current_timezone == 1000.0) {
                current_timezone = timezone;
            }
            // At this point current_timezone is either the stored offset or, when none was stored,
            // the offset just detected.
            Log.e("timezone", "" + current_timezone);

            // Each branch passes the same number it tests for, so the chain amounts to passing
            // values 0 to 3 through.
            if (time_Formats == 0) {
                prayers.setTimeFormat(0);
            } else if (time_Formats == 1) {
                prayers.setTimeFormat(1);
            } else if (time_Formats == 2) {
                prayers.setTimeFormat(2);
            } else if (time_Formats == 3) {
                prayers.setTimeFormat(3);
            }

            // Passes high-latitude codes 0 to 3 through to PrayTime.
            if (adjusting_Methods == 0) {
                prayers.setAdjustHighLats(0);
            } else if (adjusting_Methods == 1) {
                prayers.setAdjustHighLats(1);
            } else if (adjusting_Methods == 2) {
                prayers.setAdjustHighLats(2);
            } else if (adjusting_Methods == 3) {
                prayers.setAdjustHighLats(3);
            }

            // Asr codes 0 and 1 are passed through; any other code keeps PrayTime's default.
            if (juristic_Methods == 0) {
                prayers.setAsrJuristic(0);
            } else if (juristic_Methods == 1) {
                prayers.setAsrJuristic(1);
            }

            // Method codes 0 to 7 are passed through; other codes keep PrayTime's default.
            if (calculation_Methods == 0) {
                prayers.setCalcMethod(0);
            } else if (calculation_Methods == 1) {
                prayers.setCalcMethod(1);
            } else if (calculation_Methods == 2) {
                prayers.setCalcMethod(2);
            } else if (calculation_Methods == 3) {
                prayers.setCalcMethod(3);
            } else if (calculation_Methods == 4) {
                prayers.setCalcMethod(4);
            } else if (calculation_Methods == 5) {
                prayers.setCalcMethod(5);
            } else if (calculation_Methods == 6) {
                prayers.setCalcMethod(6);
            } else if (calculation_Methods == 7) {
                prayers.setCalcMethod(7);
            }

            // Seven zero offsets, one for each computed time, so no time is shifted by minutes.
            int[] offsets = {0, 0, 0, 0, 0, 0, 0};
            prayers.tune(offsets);
            new Date();

            TimeZone tz = TimeZone.getDefault();
            mGMTOffset = tz.getRawOffset();
            Log.d("Time zone", "" + tz.getDisplayName(true, TimeZone.LONG));

            // Times are computed for the date of this Calendar, which is the current day.
            cal_prayer_time = Calendar.getInstance();

            // When the flag is true, the freshly detected device offset is used; otherwise the
            // stored offset is used.
            boolean is_update = qcp_sharedPreference.getBoolean("Is_updated_settings");
            if (is_update) {
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time, QCP_Constant_Data.dbl_value_Latitude, QCP_Constant_Data.dbl_value_Longitude, timezone);
                prayerNames = prayers.getTimeNames();
            } else {
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time, QCP_Constant_Data.dbl_value_Latitude, QCP_Constant_Data.dbl_value_Longitude, current_timezone);
                prayerNames = prayers.getTimeNames();
            }

            // Reads fixed indices. A list with fewer than seven entries throws, and the catch then
            // skips every text update.
            strFajr = prayerTimes.get(0).toUpperCase();
            strSunrise = prayerTimes.get(1).toUpperCase();
            strDhuhr = prayerTimes.get(2).toUpperCase();
            strAsr = prayerTimes.get(3).toUpperCase();
            strSunset = prayerTimes.get(4).toUpperCase();
            strMaghrib = prayerTimes.get(5).toUpperCase();
            strIsha = prayerTimes.get(6).toUpperCase();


            // Format 3 gives numeric text, which is rounded to two decimals, so "5.4567" becomes
            // "5.46". The daylight shift is not applied in this format. String.format uses the
            // default locale, so the decimal mark can be a comma.
            if (time_Formats == 3) {

                strFajr = String.format("%.2f", Double.parseDouble(strFajr));
                strSunrise = String.format("%.2f", Double.parseDouble(strSunrise));
                strDhuhr = String.format("%.2f", Double.parseDouble(strDhuhr));
                strAsr = String.format("%.2f", Double.parseDouble(strAsr));
                strSunset = String.format("%.2f", Double.parseDouble(strSunset));
                strMaghrib = String.format("%.2f", Double.parseDouble(strMaghrib));
                strIsha = String.format("%.2f", Double.parseDouble(strIsha));

            } else if (daylights_time == 1) {

                strFajr = get_minus_one(strFajr);
                strSunrise = get_minus_one(strSunrise);
                strDhuhr = get_minus_one(strDhuhr);
                strAsr = get_minus_one(strAsr);
                strSunset = get_minus_one(strSunset);
                strMaghrib = get_minus_one(strMaghrib);
                strIsha = get_minus_one(strIsha);

            } else if (daylights_time == 2) {

                strFajr = get_plus_one(strFajr);
                strSunrise = get_plus_one(strSunrise);
                strDhuhr = get_plus_one(strDhuhr);
                strAsr = get_plus_one(strAsr);
                strSunset = get_plus_one(strSunset);
                strMaghrib = get_plus_one(strMaghrib);
                strIsha = get_plus_one(strIsha);

            } else {
                strFajr = get_24_format_auto_time(strFajr);
                strSunrise = get_24_format_auto_time(strSunrise);
                strDhuhr = get_24_format_auto_time(strDhuhr);
                strAsr = get_24_format_auto_time(strAsr);
                strSunset = get_24_format_auto_time(strSunset);
                strMaghrib = get_24_format_auto_time(strMaghrib);
                strIsha = get_24_format_auto_time(strIsha);
            }


            // Only five texts are shown, so strSunrise and strSunset are computed but never
            // displayed.
            remoteViews.setTextViewText(R.id.txt_fajr, strFajr);
            remoteViews.setTextViewText(R.id.txt_duhur, strDhuhr);
            remoteViews.setTextViewText(R.id.txt_asr, strAsr);
            remoteViews.setTextViewText(R.id.txt_magrib, strMaghrib);
            remoteViews.setTextViewText(R.id.txt_isha, strIsha);

        } catch (Exception e) {
            Log.e("widget azan_time Exception", "" + e.toString());
        }
    }

    /**
     * Recomputes today's times on its own PrayTime, then picks the first prayer whose start is
     * still ahead of now plus the lead, and highlights it. Any exception is logged and leaves the
     * views without a highlight.
     */
    public void set_seleacted_high_light(Context context) {
        try {
            // Reset at the start, because the same object may have set these fields on an earlier
            // call.
            current_prayer_Time = -1;
            current_prayer_Time_flag = false;
            cal_prayer_time = Calendar.getInstance();
            // look slightly ahead so a prayer starting within the next minute is treated as upcoming
            current_time_stamp = cal_prayer_time.getTimeInMillis() + 62000L;
            Calendar cal_prayer = null;
            PrayTime prayers_select = new PrayTime();

            double getBaseTimeZone = prayers_select.getBaseTimeZone();
            Log.e("getBaseTimeZone", "" + getBaseTimeZone);

            double detectDaylightSaving = prayers_select.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + detectDaylightSaving);
            if (detectDaylightSaving > 0) {
                String detectDaylight = QCP_Constant_Data.getHoursFromMillis((long) detectDaylightSaving);
                // Here the daylight-hours setting goes into the offset itself, because these times
                // are not shifted afterwards the way azan_time shifts them.
                timezone = Double.parseDouble(detectDaylight) + getBaseTimeZone + QCP_Constant_Data.getDaylightHours(daylights_time);
            } else {
                timezone = getBaseTimeZone + detectDaylightSaving + QCP_Constant_Data.getDaylightHours(daylights_time);
            }
            if (current_timezone == 1000.0) {
                current_timezone = timezone;
            }
            Log.e("timezone", "" + current_timezone);

            // Fixed at format 0 whatever the user setting, because the loop below splits each time
            // on ":" into an hour and a minute.
            prayers_select.setTimeFormat(0);

            if (adjusting_Methods == 0) {
                prayers_select.setAdjustHighLats(0);
            } else if (adjusting_Methods == 1) {
                prayers_select.setAdjustHighLats(1);
            } else if (adjusting_Methods == 2) {
                prayers_select.setAdjustHighLats(2);
            } else if (adjusting_Methods == 3) {
                prayers_select.setAdjustHighLats(3);
            }

            if (juristic_Methods == 0) {
                prayers_select.setAsrJuristic(0);
            } else if (juristic_Methods == 1) {
                prayers_select.setAsrJuristic(1);
            }

            if (calculation_Methods == 0) {
                prayers_select.setCalcMethod(0);
            } else if (calculation_Methods == 1) {
                prayers_select.setCalcMethod(1);
            } else if (calculation_Methods == 2) {
                prayers_select.setCalcMethod(2);
            } else if (calculation_Methods == 3) {
                prayers_select.setCalcMethod(3);
            } else if (calculation_Methods == 4) {
                prayers_select.setCalcMethod(4);
            } else if (calculation_Methods == 5) {
                prayers_select.setCalcMethod(5);
            } else if (calculation_Methods == 6) {
                prayers_select.setCalcMethod(6);
            } else if (calculation_Methods == 7) {
                prayers_select.setCalcMethod(7);
            }

            int[] offsets = {0, 0, 0, 0, 0, 0, 0};
            prayers_select.tune(offsets);
            // Same choice of offset as in azan_time, so the highlight and the shown texts use the
            // same zone.
            boolean is_update = qcp_sharedPreference.getBoolean("Is_updated_settings");
            if (is_update) {
                prayerTimes = prayers_select.getPrayerTimes(cal_prayer_time, QCP_Constant_Data.dbl_value_Latitude, QCP_Constant_Data.dbl_value_Longitude, timezone);
                prayerNames = prayers_select.getTimeNames();
            } else {
                prayerTimes = prayers_select.getPrayerTimes(cal_prayer_time, QCP_Constant_Data.dbl_value_Latitude, QCP_Constant_Data.dbl_value_Longitude, current_timezone);
                prayerNames = prayers_select.getTimeNames();
            }

            String str_prayer = null;
            // An empty list leaves current_prayer_Time at -1, so nothing is highlighted.
            if (prayerTimes.size() > 0) {

                for (int i = 0; i < prayerTimes.size(); i++) {
                    // Sunrise is skipped entirely, and Sunset is parsed but never compared.
                    // Neither can become the chosen index.
                    if (!prayerNames.get(i).equalsIgnoreCase("Sunrise")) {
                        if (prayerNames.get(i).equalsIgnoreCase("Sunset")) {
                            str_prayer = prayerTimes.get(i);
                            String[] strdata = str_prayer.split(":");
                            cal_prayer = Calendar.getInstance();
                            // Text without ":" or with non-digit parts throws here. The outer
                            // catch then drops the highlight for this refresh.
                            cal_prayer.set(Calendar.HOUR_OF_DAY, Integer.parseInt(strdata[0]));
                            cal_prayer.set(Calendar.MINUTE, Integer.parseInt(strdata[1]));
                            cal_prayer.set(Calendar.SECOND, 0);
                            cal_prayer.set(Calendar.MILLISECOND, 0);
                        } else {
                            str_prayer = prayerTimes.get(i);
                            String[] strdata = str_prayer.split(":");
                            cal_prayer = Calendar.getInstance();
                            cal_prayer.set(Calendar.HOUR_OF_DAY, Integer.parseInt(strdata[0]));
                            cal_prayer.set(Calendar.MINUTE, Integer.parseInt(strdata[1]));
                            cal_prayer.set(Calendar.SECOND, 0);
                            cal_prayer.set(Calendar.MILLISECOND, 0);
                            try {
                                if (!current_prayer_Time_flag) {
                                    // Entries are checked in list order, and the first one at or
                                    // after the stamp wins. At 16:00, a 12:30 Dhuhr fails and a
                                    // 16:10 Asr matches, giving index 3.
                                    if (current_time_stamp <= cal_prayer.getTimeInMillis()) {
                                        current_prayer_Time = i;
                                        current_prayer_Time_flag = true;
                                    } else {
                                        // past Isha: the next prayer is tomorrow's Fajr
                                        if (prayerNames.get(i).equalsIgnoreCase("Isha")) {
                                            current_prayer_Time = 0;
                                            current_prayer_Time_flag = true;
                                        }

                                    }
                                }
                            } catch (Exception e) {
                                Log.e("Exception", "" + e.toString());
                            }
                        }
                    }
                }

                Log.e("Muslim_Athan_Horizontal_Widget current_prayer_Time", "" + current_prayer_Time);
                // With -1, the text colors and icon tints stay as the layout defines them.
                if (current_prayer_Time != -1) {
                    set_current_prayer_time_bg(context, current_prayer_Time);
                }

            }
        } catch (Exception e) {
            Log.e("azan_time_start", "" + e.toString());
        }
    }

    /**
     * First resets all five texts, labels and icon tints to the plain colors, then colors only the
     * chosen entry. The index follows prayerTimes positions, so 2 marks the Dhuhr column. Indices
     * 1 and 4 match no column and leave everything plain.
     */
    private void set_current_prayer_time_bg(Context context, int current_prayer_Time) {

        remoteViews.setTextColor(R.id.txt_fajr, context.getResources().getColor(R.color.widget_text_color));
        remoteViews.setTextColor(R.id.txt_duhur, context.getResources().getColor(R.color.widget_text_color));
        remoteViews.setTextColor(R.id.txt_asr, context.getResources().getColor(R.color.widget_text_color));
        remoteViews.setTextColor(R.id.txt_magrib, context.getResources().getColor(R.color.widget_text_color));
        remoteViews.setTextColor(R.id.txt_isha, context.getResources().getColor(R.color.widget_text_color));

        remoteViews.setTextColor(R.id.lbl_fajr, context.getResources().getColor(R.color.widget_text_color));
        remoteViews.setTextColor(R.id.lbl_duhur, context.getResources().getColor(R.color.widget_text_color));
        remoteViews.setTextColor(R.id.lbl_asr, context.getResources().getColor(R.color.widget_text_color));
        remoteViews.setTextColor(R.id.lbl_magrib, context.getResources().getColor(R.color.widget_text_color));
        remoteViews.setTextColor(R.id.lbl_isha, context.getResources().getColor(R.color.widget_text_color));

        // setInt with "setColorFilter" calls ImageView.setColorFilter(int) on the remote view,
        // tinting the bell image.
        remoteViews.setInt(R.id.img_fajr, "setColorFilter", context.getResources().getColor(R.color.background_black_color));
        remoteViews.setInt(R.id.img_dhur, "setColorFilter", context.getResources().getColor(R.color.background_black_color));
        remoteViews.setInt(R.id.img_asar, "setColorFilter", context.getResources().getColor(R.color.background_black_color));
        remoteViews.setInt(R.id.img_magrib, "setColorFilter", context.getResources().getColor(R.color.background_black_color));
        remoteViews.setInt(R.id.img_isha, "setColorFilter", context.getResources().getColor(R.color.background_black_color));

        // Checked after the reset above, so only the chosen entry ends up with the highlight
        // colors.
        if (current_prayer_Time == 0) {
            remoteViews.setTextColor(R.id.txt_fajr, context.getResources().getColor(R.color.textmaincolor));
            remoteViews.setTextColor(R.id.lbl_fajr, context.getResources().getColor(R.color.textmaincolor));
            remoteViews.setInt(R.id.img_fajr, "setColorFilter", context.getResources().getColor(R.color.background_main_color));
        } else if (current_prayer_Time == 1) {
        } else if (current_prayer_Time == 2) {
            remoteViews.setTextColor(R.id.txt_duhur, context.getResources().getColor(R.color.textmaincolor));
            remoteViews.setTextColor(R.id.lbl_duhur, context.getResources().getColor(R.color.textmaincolor));
            remoteViews.setInt(R.id.img_dhur, "setColorFilter", context.getResources().getColor(R.color.background_main_color));
        } else if (current_prayer_Time == 3) {
            remoteViews.setTextColor(R.id.txt_asr, context.getResources().getColor(R.color.textmaincolor));
            remoteViews.setTextColor(R.id.lbl_asr, context.getResources().getColor(R.color.textmaincolor));
            remoteViews.setInt(R.id.img_asar, "setColorFilter", context.getResources().getColor(R.color.background_main_color));

        } else if (current_prayer_Time == 4) {
        } else if (current_prayer_Time == 5) {
            remoteViews.setTextColor(R.id.txt_magrib, context.getResources().getColor(R.color.textmaincolor));
            remoteViews.setTextColor(R.id.lbl_magrib, context.getResources().getColor(R.color.textmaincolor));
            remoteViews.setInt(R.id.img_magrib, "setColorFilter", context.getResources().getColor(R.color.background_main_color));
        } else if (current_prayer_Time == 6) {
            remoteViews.setTextColor(R.id.txt_isha, context.getResources().getColor(R.color.textmaincolor));
            remoteViews.setTextColor(R.id.lbl_isha, context.getResources().getColor(R.color.textmaincolor));
            remoteViews.setInt(R.id.img_isha, "setColorFilter", context.getResources().getColor(R.color.background_main_color));
        }


    }

    /**
     * Shows the sound_on or sound_off image for each of the five prayers. With nothing stored,
     * Fajr, Dhuhr, Asr and Isha show as on, and Maghrib shows as off.
     */
    private void display_alram_images_on_off(Context context) {
        try {
            boolean fajr_on = qcp_sharedPreference.getBoolean("KEY_Alarm_fajr", true);
            qcp_sharedPreference.getBoolean("KEY_Alarm_sunrise", false);
            boolean dhur_on = qcp_sharedPreference.getBoolean("KEY_Alarm_dhur", true);
            boolean asar_on = qcp_sharedPreference.getBoolean("KEY_Alarm_asar", true);
            qcp_sharedPreference.getBoolean("KEY_Alarm_sunset", true);
            boolean magrib_on = qcp_sharedPreference.getBoolean("KEY_Alarm_magrib", false);
            boolean isha_on = qcp_sharedPreference.getBoolean("KEY_Alarm_isha", true);

            // The on image is shown when the stored flag is true, and the off image otherwise.
            if (fajr_on) {
                remoteViews.setImageViewResource(R.id.img_fajr, R.drawable.sound_on);
            } else {
                remoteViews.setImageViewResource(R.id.img_fajr, R.drawable.sound_off);
            }
            if (dhur_on) {
                remoteViews.setImageViewResource(R.id.img_dhur, R.drawable.sound_on);
            } else {
                remoteViews.setImageViewResource(R.id.img_dhur, R.drawable.sound_off);
            }
            if (asar_on) {
                remoteViews.setImageViewResource(R.id.img_asar, R.drawable.sound_on);
            } else {
                remoteViews.setImageViewResource(R.id.img_asar, R.drawable.sound_off);
            }
            if (magrib_on) {
                remoteViews.setImageViewResource(R.id.img_magrib, R.drawable.sound_on);
            } else {
                remoteViews.setImageViewResource(R.id.img_magrib, R.drawable.sound_off);
            }
            if (isha_on) {
                remoteViews.setImageViewResource(R.id.img_isha, R.drawable.sound_on);
            } else {
                remoteViews.setImageViewResource(R.id.img_isha, R.drawable.sound_off);
            }
        } catch (Exception e) {
            Log.e("widget display_alram_images_on_off", e.toString());
        }

    }

    /**
     * Expects "hh:mm a" input, or "HH:mm" in format 0, for example "11:30 PM" becomes "00:30",
     * because the hour wraps past midnight and only HH:mm is kept. Text that does not parse is
     * returned unchanged.
     */
    private String get_plus_one(String old_time) {
        // Format 0 is parsed as "HH:mm" and any other format as "hh:mm a". Text that does not fit
        // the chosen pattern throws ParseException.
        SimpleDateFormat format = new SimpleDateFormat(time_Formats == 0 ? "HH:mm" : "hh:mm a");
        String str_new_time = null;
        try {
            Calendar cal_prayer = Calendar.getInstance();
            Date date = format.parse(old_time);

            // Only the hour and minute are taken from the parsed Date. They are placed onto
            // today's Calendar, so the parsed date itself plays no part.
            int hours = date.getHours();
            int min = date.getMinutes();
            Log.e("hours", "" + hours);
            Log.e("min", "" + min);
            cal_prayer.set(Calendar.HOUR_OF_DAY, hours);
            cal_prayer.set(Calendar.MINUTE, min);
            cal_prayer.set(Calendar.SECOND, 0);
            cal_prayer.set(Calendar.MILLISECOND, 0);
            // Adding an hour on a full Calendar carries a time past midnight into the next day
            // instead of producing hour 24.
            cal_prayer.add(Calendar.HOUR, 1);

            // Whatever the input pattern, a successful result is formatted as 24-hour "HH:mm"
            // text.
            SimpleDateFormat date_tme = new SimpleDateFormat("HH:mm");
            str_new_time = date_tme.format(cal_prayer.getTime());
            Log.e("str_new_time", "" + str_new_time);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("Exception", "" + e.toString());
        }
        // Both catch paths leave str_new_time null, and then the input is returned unchanged.
        if (str_new_time != null) {
            return str_new_time;
        } else {
            return old_time;
        }
    }

    /**
     * Mirror of get_plus_one that moves back one hour. In format 0, "00:30" becomes "23:30"
     * because the Calendar steps into the previous day and only the time is kept.
     */
    private String get_minus_one(String old_time) {
        SimpleDateFormat format = new SimpleDateFormat(time_Formats == 0 ? "HH:mm" : "hh:mm a");
        String str_new_time = null;
        try {
            Calendar cal_prayer = Calendar.getInstance();
            Date date = format.parse(old_time);

            int hours = date.getHours();
            int min = date.getMinutes();
            Log.e("hours", "" + hours);
            Log.e("min", "" + min);
            cal_prayer.set(Calendar.HOUR_OF_DAY, hours);
            cal_prayer.set(Calendar.MINUTE, min);
            cal_prayer.set(Calendar.SECOND, 0);
            cal_prayer.set(Calendar.MILLISECOND, 0);
            // Subtracting on the Calendar carries across midnight in the same way as the addition
            // in get_plus_one.
            cal_prayer.add(Calendar.HOUR, -1);

            SimpleDateFormat date_tme = new SimpleDateFormat("HH:mm");
            str_new_time = date_tme.format(cal_prayer.getTime());
            Log.e("str_new_time", "" + str_new_time);
        } catch (Exception e) {
            Log.e("Exception", "" + e.toString());
        }
        if (str_new_time != null) {
            return str_new_time;
        } else {
            return old_time;
        }
    }

    /**
     * Re-formats 12-hour text as 24-hour "HH:mm" without shifting it, so "05:12 PM" becomes
     * "17:12" and "12:05 AM" becomes "00:05".
     */
    private String get_24_format_auto_time(String old_time) {
        // The pattern is "hh:mm a" whatever time_Formats says. Text with no AM/PM marker, such as
        // format 0 output, fails to parse and is returned unchanged.
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
        String str_new_time = null;
        try {
            Calendar cal_prayer = Calendar.getInstance();
            Date date = format.parse(old_time);

            int hours = date.getHours();
            int min = date.getMinutes();
            Log.e("hours", "" + hours);
            Log.e("min", "" + min);
            cal_prayer.set(Calendar.HOUR_OF_DAY, hours);
            cal_prayer.set(Calendar.MINUTE, min);
            cal_prayer.set(Calendar.SECOND, 0);
            cal_prayer.set(Calendar.MILLISECOND, 0);

            SimpleDateFormat date_tme = new SimpleDateFormat("HH:mm");
            str_new_time = date_tme.format(cal_prayer.getTime());
            Log.e("str_new_time", "" + str_new_time);
        } catch (Exception e) {
            Log.e("Exception", "" + e.toString());
        }
        // A null result means the parse or the formatting failed, so the caller gets the original
        // text back.
        if (str_new_time != null) {
            return str_new_time;
        } else {
            return old_time;
        }
    }
}
