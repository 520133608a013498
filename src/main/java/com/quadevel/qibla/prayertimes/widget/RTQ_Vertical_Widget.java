/*
 * Draws a home-screen widget with today's date, the five daily prayer times, the place name for
 * the saved coordinates, and the alarm on/off icons. On each update, and on every other broadcast
 * the provider gets (including the date-change broadcast it registers when first enabled), it
 * reads the saved settings into fields and into static coordinates in QCP_Constant_Data. It then
 * builds a fresh RemoteViews, fills it through a fixed chain of helpers and pushes it to the
 * widget manager. Times are calculated twice with PrayTime: once in the user's format for display,
 * with an optional one-hour shift, and once in 24-hour form to pick the next prayer's row to
 * highlight. Taps on the icons or the layout send broadcasts to RTQ_Vertical_Receiver, tagged with
 * the action constants below.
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
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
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
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implementation of App Widget functionality.
 */
public class RTQ_Vertical_Widget extends AppWidgetProvider {
    /**
     * Intent actions attached to the five alarm icons, so RTQ_Vertical_Receiver gets each tap as a
     * broadcast carrying one of these strings. Because the strings differ, the PendingIntents
     * built in call_click_event stay separate even though they share request code 0.
     */
    public static final String ACTION_WIDGET_Alarm_Fajr = "ACTION_WIDGET_Alarm_Fajr";
    public static final String ACTION_WIDGET_Alarm_Dhur = "ACTION_WIDGET_Alarm_Dhur";
    public static final String ACTION_WIDGET_Alarm_Asar = "ACTION_WIDGET_Alarm_Asar";
    public static final String ACTION_WIDGET_Alarm_Magrib = "ACTION_WIDGET_Alarm_Magrib";
    public static final String ACTION_WIDGET_Alarm_Isha = "ACTION_WIDGET_Alarm_Isha";
    /**
     * Action sent when the widget's root layout is tapped rather than one of the alarm icons.
     */
    public static final String ACTION_WIDGET_Open_APP = "ACTION_WIDGET_Open_APP";
    public static final String TAG = "RTQ_Vertical_Widget";
    /**
     * Static so the object registered in onEnabled can still be unregistered in onDisabled, which
     * the system may call on a different provider instance; null means nothing is registered.
     */
    private static BroadcastReceiver registeredReceiver = null;
    /**
     * Copied from shared preferences at the start of onUpdate and onReceive. The prayer-time code
     * passes each listed value unchanged to the matching PrayTime setter, and any other value
     * leaves PrayTime's own default in place.
     */
    private int devicesize_flag,calculation_Methods, juristic_Methods, adjusting_Methods, time_Formats,daylights_time;
    /**
     * Device offset in hours, rebuilt by both calculations from PrayTime's base zone plus daylight
     * saving; only set_seleacted_high_light also adds the user's daylight setting.
     */
    private double timezone;
    /**
     * Index into the PrayTime result list of the row to highlight: 0 Fajr, 2 Dhuhr, 3 Asr, 5
     * Maghrib, 6 Isha, or -1 when none was chosen.
     */
    private int current_prayer_Time = -1;
    /**
     * Becomes true once the scan in set_seleacted_high_light has picked a row, so later entries in
     * the list can't replace that choice.
     */
    private boolean current_prayer_Time_flag = false;
    /**
     * Recreated for every refresh. All drawing helpers write into this object and the widget
     * manager receives it at the end, so it must be created before any helper runs.
     */
    private RemoteViews remoteViews;
    /**
     * Current time plus 62 seconds; a prayer counts as upcoming only if it starts at or after this
     * moment.
     */
    private long current_time_stamp;
    private QCP_SharedPreference qcp_sharedPreference;
    private TextView txt_fajr;
    private String strFajr, strDhuhr, strAsr, strSunset, strMaghrib, strSunrise, strIsha;
    private Calendar cal_prayer_time;
    /**
     * Parallel lists from PrayTime, where prayerNames.get(i) names the time in prayerTimes.get(i).
     * Both calculations overwrite them.
     */
    private ArrayList<String> prayerTimes;
    private ArrayList<String> prayerNames;
    /**
     * Hour offset saved under "KEY_time_zone". The default 1000 marks that nothing is saved, and
     * the first calculation of a refresh replaces it with the computed offset.
     */
    private double current_timezone;

    /**
     * Draws one widget instance. The only order the helpers need is that the fresh RemoteViews
     * exists before any of them writes to it and that the push comes last.
     */
    private void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                 int appWidgetId) {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.rtq_vertical_widget);
        call_click_event(context);
        azan_time();
        set_seleacted_high_light(context);
        display_city_state_country(context);
        display_alram_images_on_off(context);
        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    /**
     * Loads the settings once and then redraws each instance. Every instance gets the same
     * content, because nothing but the final push depends on the id.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        qcp_sharedPreference = QCP_SharedPreference.getInstance(context);
        // The coordinates go into static fields of QCP_Constant_Data, which both calculations and
        // the geocoder lookup read. When nothing is saved, the Makka constants are used.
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
        // If the saved value is not a number, parseDouble throws NumberFormatException, and
        // nothing here catches it.
        current_timezone = Double.parseDouble(str_timezone);
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Runs when the first instance is placed. Registers this provider object for
     * ACTION_DATE_CHANGED, so the date change reaches onReceive and the new day's times are drawn.
     */
    @Override
    public void onEnabled(Context context) {
        Log.d(TAG, "Registering BatteryLine broadcast receiver...");
        // Register broadcast receiver for date change events
        registeredReceiver = this;
        // A receiver callback's own context refuses registerReceiver, so the application context
        // is used here. onDisabled must unregister through that same context.
        context.getApplicationContext()
                .registerReceiver(registeredReceiver, new IntentFilter(Intent.ACTION_DATE_CHANGED));
    }

    /**
     * Runs when the last instance is removed and undoes the registration made in onEnabled.
     */
    @Override
    public void onDisabled(Context context) {
        Log.d(TAG, "Cleaning up Battery Line...");
        if (registeredReceiver != null) {
            try {
                context.getApplicationContext().unregisterReceiver(registeredReceiver);
            } catch (Exception e) {
                // For example, IllegalArgumentException when the receiver was never registered
                // with this context; it is logged and not rethrown.
                Log.d(TAG, "Unable to deregister broadcast receiver: " + e);
            } finally {
                // Cleared even when unregistering fails, so a second call skips the block.
                registeredReceiver = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static void setRemoteAdapter(Context context, @NonNull final RemoteViews views) {

    }

    @SuppressWarnings("deprecation")
    private static void setRemoteAdapterV11(Context context, @NonNull final RemoteViews views) {
    }

    /**
     * Runs for every broadcast this provider receives, including the date change registered in
     * onEnabled. It redraws all instances at once instead of one id at a time.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        qcp_sharedPreference = QCP_SharedPreference.getInstance(context);
        // Same settings load as in onUpdate; the two copies must be kept in step.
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
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.rtq_vertical_widget);
        call_click_event(context);
        azan_time();
        set_seleacted_high_light(context);
        display_city_state_country(context);
        display_alram_images_on_off(context);
        // retrieve the widget
        ComponentName componentName = new ComponentName(context, RTQ_Vertical_Widget.class);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        widgetManager.updateAppWidget(componentName, remoteViews);


        // The base class then dispatches the standard widget actions to onUpdate, onEnabled,
        // onDisabled and the like. As a result, an update broadcast draws the widget here and
        // again in onUpdate.
        super.onReceive(context, intent);
    }

    /**
     * Each PendingIntent is a broadcast to RTQ_Vertical_Receiver, all with request code 0 and
     * flags 0. They stay separate only because the system matches pending intents by their intent,
     * and the action strings differ.
     */
    private void call_click_event(Context context) {

        Intent clickIntent = new Intent(context, RTQ_Vertical_Receiver.class);
        clickIntent.setAction(ACTION_WIDGET_Alarm_Fajr);
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent,
                0);
        remoteViews.setOnClickPendingIntent(R.id.img_fajr, clickPendingIntent);

        Intent clickIntent_dhur = new Intent(context, RTQ_Vertical_Receiver.class);
        clickIntent_dhur.setAction(ACTION_WIDGET_Alarm_Dhur);
        clickPendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent_dhur,
                0);
        remoteViews.setOnClickPendingIntent(R.id.img_dhur, clickPendingIntent);

        Intent clickIntent_asar = new Intent(context, RTQ_Vertical_Receiver.class);
        clickIntent_asar.setAction(ACTION_WIDGET_Alarm_Asar);
        clickPendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent_asar,
                0);
        remoteViews.setOnClickPendingIntent(R.id.img_asar, clickPendingIntent);

        Intent clickIntent_magrib = new Intent(context, RTQ_Vertical_Receiver.class);
        clickIntent_magrib.setAction(ACTION_WIDGET_Alarm_Magrib);
        clickPendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent_magrib,
                0);
        remoteViews.setOnClickPendingIntent(R.id.img_magrib, clickPendingIntent);

        Intent clickIntent_isha = new Intent(context, RTQ_Vertical_Receiver.class);
        clickIntent_isha.setAction(ACTION_WIDGET_Alarm_Isha);
        clickPendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent_isha,
                0);
        remoteViews.setOnClickPendingIntent(R.id.img_isha, clickPendingIntent);

        // Open the app
        Intent clickIntent_Open_APP = new Intent(context, RTQ_Vertical_Receiver.class);
        clickIntent_Open_APP.setAction(ACTION_WIDGET_Open_APP);
        clickPendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent_Open_APP,
                0);
        // The root layout's handler catches taps anywhere outside the five icons, which have their
        // own handlers.
        remoteViews.setOnClickPendingIntent(R.id.widget_vertical_layout_main, clickPendingIntent);
    }

    /**
     * Computes today's times for display and writes the date and the five prayer times into
     * remoteViews. The text views are set only at the end, so any exception is logged and leaves
     * every time and date field unset for this refresh.
     */
    private void azan_time() {
        try {
            PrayTime prayers = new PrayTime();
            double getBaseTimeZone = prayers.getBaseTimeZone();
            Log.e("getBaseTimeZone", "" + getBaseTimeZone);
            double detectDaylightSaving = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + detectDaylightSaving);
            // A positive daylight value is treated as milliseconds and converted to hours before
            // being added. Otherwise it is added as it is. The daylight setting is applied to the
            // shown times below, not here.
            if (detectDaylightSaving > 0) {
                String detectDaylight = QCP_Constant_Data.getHoursFromMillis((long) detectDaylightSaving);
                timezone = Double.parseDouble(detectDaylight) + getBaseTimeZone;
            } else {
                timezone = getBaseTimeZone + detectDaylightSaving;
            }

            // Only the unsaved marker 1000 is replaced; a saved offset is kept. This runs before
            // set_seleacted_high_light in every refresh, so the same check there then sees this
            // value, which has no daylight hours in it.
            if (current_timezone == 1000) {
                current_timezone = timezone;
            }
            Log.e("timezone", "" + current_timezone);
            // Each chain passes the stored setting straight through. A value outside the listed
            // ones skips the setter and leaves PrayTime's default.
            if (time_Formats == 0) {
                prayers.setTimeFormat(0);
            } else if (time_Formats == 1) {
                prayers.setTimeFormat(1);
            } else if (time_Formats == 2) {
                prayers.setTimeFormat(2);
            } else if (time_Formats == 3) {
                prayers.setTimeFormat(3);
            }
            if (adjusting_Methods == 0) {
                prayers.setAdjustHighLats(0);
            } else if (adjusting_Methods == 1) {
                prayers.setAdjustHighLats(1);
            } else if (adjusting_Methods == 2) {
                prayers.setAdjustHighLats(2);
            } else if (adjusting_Methods == 3) {
                prayers.setAdjustHighLats(3);
            }
            if (juristic_Methods == 0) {
                prayers.setAsrJuristic(0);
            } else if (juristic_Methods == 1) {
                prayers.setAsrJuristic(1);
            }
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
            // All offsets are zero, so tune applies no per-time minute adjustment.
            int[] offsets = {0, 0, 0, 0, 0, 0, 0}; // {Fajr,Sunrise,Dhuhr,Asr,Sunset,Maghrib,Isha}
            prayers.tune(offsets);

            Date now = new Date();
            TimeZone tz = TimeZone.getDefault();
            mGMTOffset = tz.getRawOffset();
            Log.d("Time zone", "" + tz.getDisplayName(true, TimeZone.LONG));
            cal_prayer_time = Calendar.getInstance();
            // Day of the month as a plain number, e.g. "7", shown next to the formatted weekday
            // and month names.
            String str_date = String.valueOf(cal_prayer_time.get(Calendar.DATE));
            String ste_day = QCP_Constant_Data.day_full_mFormatter.format(cal_prayer_time.getTime());
            String ste_month = QCP_Constant_Data.month_full_mFormatter.format(cal_prayer_time.getTime());
            // When "Is_updated_settings" is true, the freshly computed offset is used and the
            // saved one is ignored. Otherwise the saved offset is used, or the computed one if
            // nothing was saved.
            boolean is_update = qcp_sharedPreference.getBoolean("Is_updated_settings");
            if (is_update) {
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time, QCP_Constant_Data.dbl_value_Latitude, QCP_Constant_Data.dbl_value_Longitude, timezone);
                prayerNames = prayers.getTimeNames();
            } else {
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time, QCP_Constant_Data.dbl_value_Latitude, QCP_Constant_Data.dbl_value_Longitude, current_timezone);
                prayerNames = prayers.getTimeNames();
            }
            // Indices follow the order in the offsets comment above. Upper-casing shows any am/pm
            // marker as AM/PM.
            strFajr = prayerTimes.get(0).toUpperCase();
            strSunrise = prayerTimes.get(1).toUpperCase();
            strDhuhr = prayerTimes.get(2).toUpperCase();
            strAsr = prayerTimes.get(3).toUpperCase();
            strSunset = prayerTimes.get(4).toUpperCase();
            strMaghrib = prayerTimes.get(5).toUpperCase();
            strIsha = prayerTimes.get(6).toUpperCase();
            // Format 3 produces a decimal number of hours, which is rounded to two places (e.g.
            // 5.2166 becomes "5.22") with no daylight shift. String.format uses the default
            // locale, so the separator may be a comma.
            if (time_Formats == 3) {
                strFajr = String.format("%.2f", Double.parseDouble(strFajr));
                strSunrise = String.format("%.2f", Double.parseDouble(strSunrise));
                strDhuhr = String.format("%.2f", Double.parseDouble(strDhuhr));
                strAsr = String.format("%.2f", Double.parseDouble(strAsr));
                strSunset = String.format("%.2f", Double.parseDouble(strSunset));
                strMaghrib = String.format("%.2f", Double.parseDouble(strMaghrib));
                strIsha = String.format("%.2f", Double.parseDouble(strIsha));
            } else {
                // Every other format is expected to parse as "hh:mm a", or "HH:mm" in format 0
                // for the shifts. Entries that fail to parse are returned unchanged by the helpers
                // below.
                if(daylights_time==1)
                {
                    strFajr = get_minus_one(strFajr);
                    strSunrise = get_minus_one(strSunrise);
                    strDhuhr = get_minus_one(strDhuhr);
                    strAsr = get_minus_one(strAsr);
                    strSunset = get_minus_one(strSunset);
                    strMaghrib = get_minus_one(strMaghrib);
                    strIsha = get_minus_one(strIsha);
                }
                else if(daylights_time==2)
                {
                    strFajr = get_plus_one(strFajr);
                    strSunrise = get_plus_one(strSunrise);
                    strDhuhr = get_plus_one(strDhuhr);
                    strAsr = get_plus_one(strAsr);
                    strSunset = get_plus_one(strSunset);
                    strMaghrib = get_plus_one(strMaghrib);
                    strIsha = get_plus_one(strIsha);
                }
                else {
                    // With no daylight shift, 12-hour strings are rewritten as 24-hour, e.g.
                    // "07:45 PM" becomes "19:45". A string without an AM/PM marker fails that
                    // parse and is kept as it is.
                    strFajr = get_24_format_auto_time(strFajr);
                    strSunrise = get_24_format_auto_time(strSunrise);
                    strDhuhr = get_24_format_auto_time(strDhuhr);
                    strAsr = get_24_format_auto_time(strAsr);
                    strSunset = get_24_format_auto_time(strSunset);
                    strMaghrib = get_24_format_auto_time(strMaghrib);
                    strIsha = get_24_format_auto_time(strIsha);
                }
            }
            // Only the date and the five prayer rows get text. The sunrise and sunset strings are
            // not placed in this layout.
            remoteViews.setTextViewText(R.id.txt_day, ste_day);
            remoteViews.setTextViewText(R.id.txt_month, ste_month);
            remoteViews.setTextViewText(R.id.txt_date, str_date);
            remoteViews.setTextViewText(R.id.txt_fajr, strFajr);
            remoteViews.setTextViewText(R.id.txt_duhur, strDhuhr);
            remoteViews.setTextViewText(R.id.txt_asr, strAsr);
            remoteViews.setTextViewText(R.id.txt_magrib, strMaghrib);
            remoteViews.setTextViewText(R.id.txt_isha, strIsha);
        } catch (Exception e) {
            Log.e("widget azan_time Exception", "" + e.toString());
        }
    }

    private int mGMTOffset;

    /**
     * Recomputes today's times in 24-hour form and highlights the row of the next prayer. The
     * selection state is reset first, so a call that fails before choosing leaves
     * current_prayer_Time at -1 and changes no colours.
     */
    public void set_seleacted_high_light(Context context) {
        try {
            current_prayer_Time = -1;
            current_prayer_Time_flag = false;
            cal_prayer_time = Calendar.getInstance();
            // Because of the 62-second margin, a prayer starting within about a minute counts as
            // passed. For example, at 12:00:30 with Dhuhr at 12:01 the cutoff is 12:01:32, so
            // Dhuhr is skipped and Asr is highlighted.
            current_time_stamp = cal_prayer_time.getTimeInMillis() + 62000;
            PrayTime prayers_select = new PrayTime();
            double getBaseTimeZone = prayers_select.getBaseTimeZone();
            Log.e("getBaseTimeZone", "" + getBaseTimeZone);
            double detectDaylightSaving = prayers_select.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + detectDaylightSaving);
            if (detectDaylightSaving > 0) {
                String detectDaylight = QCP_Constant_Data.getHoursFromMillis((long) detectDaylightSaving);
                // Unlike in azan_time, the daylight setting is added to the offset here through
                // getDaylightHours. The compared times shift instead of the shown strings.
                timezone = Double.parseDouble(detectDaylight) + getBaseTimeZone + QCP_Constant_Data.getDaylightHours(daylights_time);
            } else {
                timezone = getBaseTimeZone + detectDaylightSaving + QCP_Constant_Data.getDaylightHours(daylights_time);
            }

            if (current_timezone == 1000) {
                current_timezone = timezone;
            }
            Log.e("timezone", "" + current_timezone);

            // The user's format is not used here. The loop below splits each time on ":" and
            // parses hour and minute as integers, so it needs format 0.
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
            int[] offsets = {0, 0, 0, 0, 0, 0, 0}; // {Fajr,Sunrise,Dhuhr,Asr,Sunset,Maghrib,Isha}
            prayers_select.tune(offsets);

            boolean is_update = qcp_sharedPreference.getBoolean("Is_updated_settings");
            if (is_update) {
                prayerTimes = prayers_select.getPrayerTimes(cal_prayer_time, QCP_Constant_Data.dbl_value_Latitude, QCP_Constant_Data.dbl_value_Longitude, timezone);
                prayerNames = prayers_select.getTimeNames();
            } else {
                prayerTimes = prayers_select.getPrayerTimes(cal_prayer_time, QCP_Constant_Data.dbl_value_Latitude, QCP_Constant_Data.dbl_value_Longitude, current_timezone);
                prayerNames = prayers_select.getTimeNames();
            }
            // An empty result skips both the scan and the highlight.
            if (prayerTimes.size() > 0) {
                for (int i = 0; i < prayerTimes.size(); i++) {
                    // Names are matched case-insensitively against the strings from getTimeNames.
                    // Sunrise is skipped and Sunset is never compared, so only the five prayers
                    // can be selected.
                    if (!prayerNames.get(i).equalsIgnoreCase("Sunrise")) {
                        if (prayerNames.get(i).equalsIgnoreCase("Sunset")) {
                            String str_prayer = prayerTimes.get(i);
                            String[] strdata = str_prayer.split(":");
                            Calendar cal_prayer = Calendar.getInstance();
                            cal_prayer.set(Calendar.HOUR_OF_DAY, Integer.parseInt(strdata[0]));
                            cal_prayer.set(Calendar.MINUTE, Integer.parseInt(strdata[1]));
                            cal_prayer.set(Calendar.SECOND, 0);
                            cal_prayer.set(Calendar.MILLISECOND, 0);
                        } else {
                            String str_prayer = prayerTimes.get(i);
                            String[] strdata = str_prayer.split(":");
                            // Calendar.getInstance carries today's date, so each prayer becomes
                            // today's clock time, with seconds and milliseconds cleared before the
                            // comparison.
                            Calendar cal_prayer = Calendar.getInstance();
                            cal_prayer.set(Calendar.HOUR_OF_DAY, Integer.parseInt(strdata[0]));
                            cal_prayer.set(Calendar.MINUTE, Integer.parseInt(strdata[1]));
                            cal_prayer.set(Calendar.SECOND, 0);
                            cal_prayer.set(Calendar.MILLISECOND, 0);
                            try {
                                if (!current_prayer_Time_flag) {
                                    // The first entry in list order that starts at or after the
                                    // cutoff wins.
                                    if (current_time_stamp <= cal_prayer.getTimeInMillis()) {
                                        current_prayer_Time = i;
                                        current_prayer_Time_flag = true;
                                    } else {
                                        // If Isha is reached with nothing chosen and is also past
                                        // the cutoff, Fajr (index 0) is chosen. For example, at
                                        // 23:00 with Isha at 20:30, row 0 is highlighted.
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
                // The index stays -1 only when nothing was chosen, e.g. a name list without
                // "Isha". The colours then stay as the layout defines them.
                if (current_prayer_Time != -1) {
                    set_current_prayer_time_bg(context, current_prayer_Time);
                }
            }
        } catch (Exception e) {
            Log.e("azan_time_start", "" + e.toString());
        }
    }

    /**
     * Paints all five rows in their normal colours first and then marks only the requested one, so
     * at most one row is highlighted. Indices 1 and 4, the sunrise and sunset positions, highlight
     * nothing.
     */
    private void set_current_prayer_time_bg(Context context, int current_prayer_Time) {
        remoteViews.setInt(R.id.ll_fajr,"setBackgroundColor",context.getResources().getColor(R.color.fully_transparent_color));
        remoteViews.setInt(R.id.ll_duhur,"setBackgroundColor",context.getResources().getColor(R.color.fully_transparent_color));
        remoteViews.setInt(R.id.ll_asr,"setBackgroundColor",context.getResources().getColor(R.color.fully_transparent_color));
        remoteViews.setInt(R.id.ll_magrib,"setBackgroundColor",context.getResources().getColor(R.color.fully_transparent_color));
        remoteViews.setInt(R.id.ll_isha,"setBackgroundColor",context.getResources().getColor(R.color.fully_transparent_color));

        remoteViews.setTextColor(R.id.txt_fajr,context.getResources().getColor(R.color.widget_text_color));
        remoteViews.setTextColor(R.id.txt_duhur,context.getResources().getColor(R.color.widget_text_color));
        remoteViews.setTextColor(R.id.txt_asr,context.getResources().getColor(R.color.widget_text_color));
        remoteViews.setTextColor(R.id.txt_magrib,context.getResources().getColor(R.color.widget_text_color));
        remoteViews.setTextColor(R.id.txt_isha,context.getResources().getColor(R.color.widget_text_color));

        remoteViews.setTextColor(R.id.lbl_fajr,context.getResources().getColor(R.color.widget_text_color));
        remoteViews.setTextColor(R.id.lbl_duhur,context.getResources().getColor(R.color.widget_text_color));
        remoteViews.setTextColor(R.id.lbl_asr,context.getResources().getColor(R.color.widget_text_color));
        remoteViews.setTextColor(R.id.lbl_magrib,context.getResources().getColor(R.color.widget_text_color));
        remoteViews.setTextColor(R.id.lbl_isha,context.getResources().getColor(R.color.widget_text_color));

        // Icons are tinted black in the normal state; the selected row below switches its icon to
        // white.
        remoteViews.setInt(R.id.img_fajr, "setColorFilter", context.getResources().getColor(R.color.background_black_color));
        remoteViews.setInt(R.id.img_dhur, "setColorFilter", context.getResources().getColor(R.color.background_black_color));
        remoteViews.setInt(R.id.img_asar, "setColorFilter", context.getResources().getColor(R.color.background_black_color));
        remoteViews.setInt(R.id.img_magrib, "setColorFilter", context.getResources().getColor(R.color.background_black_color));
        remoteViews.setInt(R.id.img_isha, "setColorFilter", context.getResources().getColor(R.color.background_black_color));

        if (current_prayer_Time == 0) {
            remoteViews.setInt(R.id.ll_fajr, "setBackgroundColor", context.getResources().getColor(R.color.selected_row_color));
            remoteViews.setTextColor(R.id.txt_fajr, context.getResources().getColor(R.color.textwhitecolor));
            remoteViews.setTextColor(R.id.lbl_fajr, context.getResources().getColor(R.color.textwhitecolor));
            remoteViews.setInt(R.id.img_fajr, "setColorFilter", context.getResources().getColor(R.color.background_white_color));
        } else if (current_prayer_Time == 1) {
        } else if (current_prayer_Time == 2) {
            remoteViews.setInt(R.id.ll_duhur, "setBackgroundColor", context.getResources().getColor(R.color.selected_row_color));
            remoteViews.setTextColor(R.id.txt_duhur, context.getResources().getColor(R.color.textwhitecolor));
            remoteViews.setTextColor(R.id.lbl_duhur, context.getResources().getColor(R.color.textwhitecolor));
            remoteViews.setInt(R.id.img_dhur, "setColorFilter", context.getResources().getColor(R.color.background_white_color));
        } else if (current_prayer_Time == 3) {
            remoteViews.setInt(R.id.ll_asr, "setBackgroundColor", context.getResources().getColor(R.color.selected_row_color));
            remoteViews.setTextColor(R.id.txt_asr, context.getResources().getColor(R.color.textwhitecolor));
            remoteViews.setTextColor(R.id.lbl_asr, context.getResources().getColor(R.color.textwhitecolor));
            remoteViews.setInt(R.id.img_asar, "setColorFilter", context.getResources().getColor(R.color.background_white_color));
        } else if (current_prayer_Time == 4) {
        } else if (current_prayer_Time == 5) {
            remoteViews.setInt(R.id.ll_magrib, "setBackgroundColor", context.getResources().getColor(R.color.selected_row_color));
            remoteViews.setTextColor(R.id.txt_magrib, context.getResources().getColor(R.color.textwhitecolor));
            remoteViews.setTextColor(R.id.lbl_magrib, context.getResources().getColor(R.color.textwhitecolor));
            remoteViews.setInt(R.id.img_magrib, "setColorFilter", context.getResources().getColor(R.color.background_white_color));
        } else if (current_prayer_Time == 6) {
            remoteViews.setInt(R.id.ll_isha, "setBackgroundColor", context.getResources().getColor(R.color.selected_row_color));
            remoteViews.setTextColor(R.id.txt_isha, context.getResources().getColor(R.color.textwhitecolor));
            remoteViews.setTextColor(R.id.lbl_isha, context.getResources().getColor(R.color.textwhitecolor));
            remoteViews.setInt(R.id.img_isha, "setColorFilter", context.getResources().getColor(R.color.background_white_color));
        }
    }

    /**
     * Sets each of the five icons to sound_on or sound_off from its saved flag; by default all are
     * on except Maghrib. The sunrise and sunset flags are read but have no icon here. An exception
     * is logged and leaves the icons not yet set as the layout had them.
     */
    private void display_alram_images_on_off(Context context) {
        try {
            boolean fajr_on = qcp_sharedPreference.getBoolean("KEY_Alarm_fajr", true);
            boolean sunrise_on = qcp_sharedPreference.getBoolean("KEY_Alarm_sunrise", false);
            boolean dhur_on = qcp_sharedPreference.getBoolean("KEY_Alarm_dhur", true);
            boolean asar_on = qcp_sharedPreference.getBoolean("KEY_Alarm_asar", true);
            boolean sunset_on = qcp_sharedPreference.getBoolean("KEY_Alarm_sunset", true);
            boolean magrib_on = qcp_sharedPreference.getBoolean("KEY_Alarm_magrib", false);
            boolean isha_on = qcp_sharedPreference.getBoolean("KEY_Alarm_isha", true);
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
     * Parses a 12-hour "hh:mm a" string ("HH:mm" in format 0), adds one hour, and returns it as 24-hour "HH:mm". The
     * result wraps past midnight with no day shown, so "11:30 PM" becomes "00:30". Unparseable
     * input is returned as it is.
     */
    private String get_plus_one(String old_time) {
        // Format 0 is read as 24-hour, and every other format as 12-hour with an AM/PM marker; a
        // string that doesn't match fails and is returned unchanged.
        SimpleDateFormat format = new SimpleDateFormat(time_Formats == 0 ? "HH:mm" : "hh:mm a");
        String str_new_time = null;
        try {
            Calendar cal_prayer = Calendar.getInstance();
            // The AM/PM marker is read in the default locale. The resulting Date holds only a
            // clock time, whose hour and minute are copied onto today's Calendar.
            Date date = format.parse(old_time);
            int hours = date.getHours();
            int min = date.getMinutes();
            Log.e("hours", "" + hours);
            Log.e("min", "" + min);
            cal_prayer.set(Calendar.HOUR_OF_DAY, hours);
            cal_prayer.set(Calendar.MINUTE, min);
            cal_prayer.set(Calendar.SECOND, 0);
            cal_prayer.set(Calendar.MILLISECOND, 0);

            // Calendar.add carries into the next day, and the "HH:mm" output drops the date. The
            // result is always 24-hour even for 12-hour input, e.g. "05:12 AM" gives "06:12".
            cal_prayer.add(Calendar.HOUR, 1);
            SimpleDateFormat date_tme = new SimpleDateFormat("HH:mm");
            str_new_time = date_tme.format(cal_prayer.getTime());
            Log.e("str_new_time", "" + str_new_time);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("Exception", "" + e.toString());
        }
        // str_new_time is still null whenever parsing or formatting threw.
        if (str_new_time != null) {
            return str_new_time;
        } else {
            return old_time;
        }
    }
  /**
   * Mirror of get_plus_one that subtracts one hour and wraps backwards past midnight, e.g. "00:20"
   * in format 0 gives "23:20"; any failure returns the input unchanged.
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

            cal_prayer.add(Calendar.HOUR,-1);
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

    private String get_24_format_auto_time(String old_time) {
        // Unlike the two shift helpers, this always reads the 12-hour pattern, so strings from
        // format 0 don't parse and pass through unchanged. "12:10 AM" maps to hour 0 and gives
        // "00:10".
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
        if (str_new_time != null) {
            return str_new_time;
        } else {
            return old_time;
        }
    }

    /**
     * Reverse-geocodes the stored coordinates and writes the locality name into the city label.
     */
    private void display_city_state_country(Context context) {
        try {
            Geocoder geocoder;
            List<Address> addresses;
            geocoder = new Geocoder(context, Locale.getDefault());
            // Asks for at most one match. An empty list makes get(0) throw, and a failed lookup
            // throws IOException; both are caught below and leave the city label untouched.
            addresses = geocoder.getFromLocation(QCP_Constant_Data.dbl_value_Latitude, QCP_Constant_Data.dbl_value_Longitude, 1);
            String cityName = addresses.get(0).getLocality();

            // A match with no locality blanks the label instead of showing the text "null".
            if (cityName == null) {
                cityName = "";
            }
            remoteViews.setTextViewText(R.id.txt_city, cityName);
            Log.e("cityName", "" + cityName);
        } catch (Exception e) {
            Log.e("getFromLocation", "" + e.toString());
        }
    }
}
