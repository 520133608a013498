/*
 * Drives a vertical prayer-times home-screen widget from broadcasts. On every broadcast it builds
 * a fresh RemoteViews, loads location and calculation settings from QCP_SharedPreference into
 * fields and into static fields of QCP_Constant_Data, and then acts on the intent's action. A
 * date-change broadcast fills in the date, five prayer times, the highlighted next prayer and the
 * city name, and replaces the whole widget. Each alarm action flips one stored on/off flag and
 * swaps that prayer's icon, and the open action starts MainActivity_new; these are pushed as a
 * partial update. PrayTime computes the day's times twice per date change: azan_time formats them
 * for display, and set_seleacted_high_light uses format 0 for time comparison, with both writing
 * the shared timezone and list fields.
 */
package com.quadevel.qibla.prayertimes.widget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;
import com.quadevel.qibla.prayertimes.MainActivity_new;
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
 * Fields pass values between the helpers during one onReceive call. Each call reloads the settings
 * and rebuilds the views before any helper reads them.
 */
public class RTQ_Vertical_Receiver extends BroadcastReceiver {

    /**
     * Every helper records its changes here, and onReceive sends the result to the widget at the
     * end of the call.
     */
    private RemoteViews remoteViews;

    private TextView txt_fajr;
    private QCP_SharedPreference qcp_sharedPreference;
    /**
     * These setting codes are read in onReceive. The helpers hand a code to PrayTime only when it
     * falls in the range its if-chain lists; any other value leaves PrayTime's own setting in
     * place.
     */
    private int devicesize_flag, calculation_Methods, juristic_Methods, daylights_time, adjusting_Methods, time_Formats;

    /**
     * timezone is worked out from the device zone on each computation. current_timezone comes from
     * the stored "KEY_time_zone" string, and 1000 marks that no zone was stored.
     */
    private double timezone, current_timezone;
    private int mGMTOffset;
    private String strFajr = "", strSunrise = "", strDhuhr = "", strAsr = "", strSunset = "", strMaghrib = "", strIsha = "";

    private Context context;

    /**
     * The two lists are parallel: index i of prayerNames labels index i of prayerTimes. Both are
     * overwritten by azan_time and again by set_seleacted_high_light.
     */
    private ArrayList<String> prayerTimes;
    private ArrayList<String> prayerNames;

    private Calendar cal_prayer_time;

    /**
     * This is the current time plus 62 seconds, and it is compared with each prayer's time of day.
     */
    private long current_time_stamp;

    /**
     * Index into prayerTimes of the prayer to highlight, or -1 when none was found. The flag stops
     * the search at the first match.
     */
    private int current_prayer_Time = -1;
    private boolean current_prayer_Time_flag =false;

    @Override
    public void onReceive(Context context, Intent intent) {

        // A new RemoteViews holds only the calls made during this broadcast. A partial update
        // therefore changes only what this action set.
        remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.rtq_vertical_widget);

        this.context = context;

        qcp_sharedPreference = QCP_SharedPreference.getInstance(context);
        // When no location is stored, the Makka coordinates are used. The values go into static
        // fields so that the prayer calculation and the geocoder read the same position.
        QCP_Constant_Data.dbl_value_Latitude = qcp_sharedPreference.getDouble_to_Long("Latitude", QCP_Constant_Data.Makka_Latitude);
        QCP_Constant_Data.dbl_value_Longitude = qcp_sharedPreference.getDouble_to_Long("Longitude", QCP_Constant_Data.Makka_Longitude);
        QCP_Constant_Data.dbl_value_Altitude = qcp_sharedPreference.getDouble_to_Long("Altitude");

        devicesize_flag = qcp_sharedPreference.getInt("devicesize_flag", 0);
        calculation_Methods = qcp_sharedPreference.getInt("calculation_Methods", 3);
        juristic_Methods = qcp_sharedPreference.getInt("juristic_Methods", 0);
        adjusting_Methods = qcp_sharedPreference.getInt("adjusting_Methods_new", 3);
        time_Formats = qcp_sharedPreference.getInt("time_Formats", 0);
        daylights_time = qcp_sharedPreference.getInt("daylights_time", 0);
        // The stored zone is kept as text and parsed here. A missing key yields the 1000 marker,
        // while a stored value that is not numeric throws out of onReceive before any update is
        // sent.
        String str_timezone = qcp_sharedPreference.getString("KEY_time_zone", "1000");
        current_timezone = Double.parseDouble(str_timezone);

        // The order matters: azan_time writes the visible times first, then the highlight pass
        // recomputes the lists in format 0, and only then is the city looked up. The highlight
        // pass never touches the time texts.
        if (intent.getAction().equals(Intent.ACTION_DATE_CHANGED)) {

            azan_time();
            set_seleacted_high_light(context);
            display_city_state_country(context);

        }

        // Custom action strings are compared exactly. An action that matches none of them records
        // no changes but still reaches the partial update below.
        if (intent.getAction().equals("ACTION_WIDGET_Alarm_Fajr")) {
            set_Alarm_Fajr(context);
        } else if (intent.getAction().equals("ACTION_WIDGET_Alarm_Dhur")) {
            set_Alarm_Dhur(context);
        } else if (intent.getAction().equals("ACTION_WIDGET_Alarm_Asar")) {
            set_Alarm_Asar(context);
        } else if (intent.getAction().equals("ACTION_WIDGET_Alarm_Magrib")) {
            set_Alarm_Magrib(context);
        } else if (intent.getAction().equals("ACTION_WIDGET_Alarm_Isha")) {
            set_Alarm_Isha(context);
        } else if (intent.getAction().equals("ACTION_WIDGET_Open_APP")) {
            call_Activity(context);
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, RTQ_Vertical_Widget.class);
        // updateAppWidget replaces the widget's whole view set, so it is used only after a date
        // change has filled every field. partiallyUpdateAppWidget merges just the calls recorded
        // here into what the widget already shows, so an alarm toggle changes one icon and leaves
        // the times and highlight as they were.
        if (intent.getAction().equals(Intent.ACTION_DATE_CHANGED)) {
            appWidgetManager.updateAppWidget(thisWidget, remoteViews);
        } else {
            appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(thisWidget), remoteViews);
        }
    }


    /**
     * Computes today's prayer times with the stored calculation settings and writes the date and
     * the Fajr, Dhuhr, Asr, Maghrib and Isha texts into remoteViews. The texts are first converted
     * by the daylight helpers according to daylights_time.
     */
    private void azan_time() {
        try {
            PrayTime prayers = new PrayTime();

            double getBaseTimeZone = prayers.getBaseTimeZone();
            Log.e("getBaseTimeZone", "" + getBaseTimeZone);

            double detectDaylightSaving = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + detectDaylightSaving);

            // A positive DST amount is turned into hours through getHoursFromMillis. Zero or a
            // negative value is added as is. The daylight setting is applied to the shown times
            // below, not here.
            if (detectDaylightSaving > 0) {

                String str_days = QCP_Constant_Data.getHoursFromMillis((long) detectDaylightSaving);
                timezone = Double.parseDouble(str_days) + getBaseTimeZone;

            } else {
                timezone = detectDaylightSaving + getBaseTimeZone;
            }
            // With no stored zone, the computed zone becomes current_timezone for the rest of this
            // call. set_seleacted_high_light, which runs next, then sees a real value and keeps
            // this one.
            if (current_timezone == 1000){
                current_timezone = timezone;
            }
            Log.e("timezone", "" + current_timezone);
            // Each branch passes the code through unchanged. The chain only limits which codes
            // reach PrayTime, for example time_Formats 5 sets nothing.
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

            // There is one zero offset for each of the seven computed times, so no time is shifted
            // by tuning.
            int[] offsets = {0, 0, 0, 0, 0, 0, 0};
            prayers.tune(offsets);

            Date now = new Date();
            TimeZone tz = TimeZone.getDefault();
            mGMTOffset = tz.getRawOffset();
            Log.d("Time zone", "" + tz.getDisplayName(true, TimeZone.LONG));

            // The calendar holds the current moment, so the times are computed for today's date.
            // The same instant supplies the day-of-month number, such as "7", and the day and
            // month names shown on the widget.
            cal_prayer_time = Calendar.getInstance();

            String str_date = String.valueOf(cal_prayer_time.get(Calendar.DATE));
            String ste_day = QCP_Constant_Data.day_full_mFormatter.format(cal_prayer_time.getTime());
            String ste_month = QCP_Constant_Data.month_full_mFormatter.format(cal_prayer_time.getTime());


            // When Is_updated_settings is true, the freshly computed device zone is used.
            // Otherwise the stored zone is used, or the computed one if none was stored. For
            // example, with a stored "3.0" and a computed 4.0, the flag decides whether the times
            // use +3 or +4 hours.
            boolean is_update = qcp_sharedPreference.getBoolean("Is_updated_settings");
            if (is_update) {
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time, QCP_Constant_Data.dbl_value_Latitude,
                        QCP_Constant_Data.dbl_value_Longitude, timezone);

                prayerNames = prayers.getTimeNames();
            } else {
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time, QCP_Constant_Data.dbl_value_Latitude,
                        QCP_Constant_Data.dbl_value_Longitude, current_timezone);

                prayerNames = prayers.getTimeNames();
            }

            // Seven results are read by position: 0 Fajr, 1 Sunrise, 2 Dhuhr, 3 Asr, 4 Sunset, 5
            // Maghrib, 6 Isha. A shorter list throws, and the catch below leaves every time text
            // unset for this update.
            strFajr = prayerTimes.get(0).toUpperCase();
            strSunrise = prayerTimes.get(1).toUpperCase();
            strDhuhr = prayerTimes.get(2).toUpperCase();
            strAsr = prayerTimes.get(3).toUpperCase();
            strSunset = prayerTimes.get(4).toUpperCase();
            strMaghrib = prayerTimes.get(5).toUpperCase();
            strIsha = prayerTimes.get(6).toUpperCase();

            // In format 3 each result is parsed as a number and rounded to two decimals, so
            // "5.4166" is shown as "5.42". The daylight shift is not applied to these values.
            if (time_Formats == 3) {
                strFajr = String.format("%.2f", Double.parseDouble(strFajr));
                strSunrise = String.format("%.2f", Double.parseDouble(strSunrise));
                strDhuhr = String.format("%.2f", Double.parseDouble(strDhuhr));
                strAsr = String.format("%.2f", Double.parseDouble(strAsr));
                strSunset = String.format("%.2f", Double.parseDouble(strSunset));
                strMaghrib = String.format("%.2f", Double.parseDouble(strMaghrib));
                strIsha = String.format("%.2f", Double.parseDouble(strIsha));

            } else {

                // The shift helpers read "HH:mm" in format 0 and "hh:mm a" otherwise; the
                // 24-hour helper reads "hh:mm a". Text that fails to parse is returned unchanged.
                // Results are 24-hour HH:mm. Example "05:30 PM": daylights_time 1 gives "16:30",
                // 2 gives "18:30", anything else gives "17:30"
                if (daylights_time == 1) {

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
            }

            // Only five rows are filled. Sunrise and Sunset are computed but not shown.
            remoteViews.setTextViewText(R.id.txt_day, ste_day);
            remoteViews.setTextViewText(R.id.txt_month, ste_month);
            remoteViews.setTextViewText(R.id.txt_date, str_date);

            remoteViews.setTextViewText(R.id.txt_fajr, strFajr);
            remoteViews.setTextViewText(R.id.txt_duhur, strDhuhr);
            remoteViews.setTextViewText(R.id.txt_asr, strAsr);
            remoteViews.setTextViewText(R.id.txt_magrib, strMaghrib);
            remoteViews.setTextViewText(R.id.txt_isha, strIsha);

        } catch (Exception e) {
            // Any failure above, including a time string that does not parse, aborts the remaining
            // view updates in this method. The widget then shows no new times.
            Log.e("widget azan_time Exception", "" + e.toString());
        }

    }


    /**
     * Finds the next prayer after the current time and colours its row. It recomputes the day's
     * times in format 0 and compares each one, as a time on today's date, with current_time_stamp.
     * Example: at 14:00:00 the stamp is 14:01:02, Fajr and Dhuhr have passed, and an Asr of 15:45
     * is later, so index 3 is highlighted.
     */
    public void set_seleacted_high_light(Context context) {
        try {
            // The search state is reset so that a value from an earlier call cannot carry over.
            current_prayer_Time = -1;
            current_prayer_Time_flag =false;

            cal_prayer_time = Calendar.getInstance();

            // Shifted slightly ahead so a prayer that has just started is no longer treated as upcoming
            current_time_stamp = cal_prayer_time.getTimeInMillis() + 62000;

            PrayTime prayers_select = new PrayTime();

            double getBaseTimeZone = prayers_select.getBaseTimeZone();
            Log.e("getBaseTimeZone", "" + getBaseTimeZone);

            double detectDaylightSaving = prayers_select.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + detectDaylightSaving);

            if (detectDaylightSaving > 0) {
                String str_days = QCP_Constant_Data.getHoursFromMillis((long) detectDaylightSaving);
                double str_daystnt = Double.parseDouble(str_days);
                // The daylight setting enters the zone itself here through getDaylightHours,
                // whereas azan_time shifts the displayed text instead.
                timezone = str_daystnt + getBaseTimeZone + QCP_Constant_Data.getDaylightHours(daylights_time);

            } else {
                timezone = detectDaylightSaving + getBaseTimeZone + QCP_Constant_Data.getDaylightHours(daylights_time);
            }
            // When called from onReceive, azan_time has already replaced the marker. This fallback
            // applies only if the marker is still present.
            if (current_timezone == 1000){
                current_timezone = timezone;
            }
            Log.e("timezone", "" + current_timezone);

            // Format 0 yields "HH:mm" text, as the shift helpers also expect. The split on ':' and
            // parseInt below depend on that.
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

            boolean is_update = qcp_sharedPreference.getBoolean("Is_updated_settings");

            if (is_update) {
                prayerTimes = prayers_select.getPrayerTimes(cal_prayer_time, QCP_Constant_Data.dbl_value_Latitude,
                        QCP_Constant_Data.dbl_value_Longitude, timezone);

                prayerNames = prayers_select.getTimeNames();
            } else {
                prayerTimes = prayers_select.getPrayerTimes(cal_prayer_time, QCP_Constant_Data.dbl_value_Latitude,
                        QCP_Constant_Data.dbl_value_Longitude, current_timezone);

                prayerNames = prayers_select.getTimeNames();
            }

            // The loop walks the times in order and skips Sunrise and Sunset, so only the five
            // prayers can be chosen. A time that does not split into numeric hour and minute
            // throws to the outer catch, and the highlight is then skipped.
            if (prayerTimes.size() > 0) {
                for (int i = 0; i < prayerTimes.size(); i++) {

                    if (prayerNames.get(i).equalsIgnoreCase("Sunrise")) {
                        continue;
                    }
                    if (prayerNames.get(i).equalsIgnoreCase("Sunset")) {

                        String str_prayer = prayerTimes.get(i);
                        String[] strdata = str_prayer.split(":");

                        Calendar cal_prayer = Calendar.getInstance();
                        cal_prayer.set(Calendar.HOUR_OF_DAY, Integer.parseInt(strdata[0]));
                        cal_prayer.set(Calendar.MINUTE, Integer.parseInt(strdata[1]));
                        cal_prayer.set(Calendar.SECOND, 00);
                        cal_prayer.set(Calendar.MILLISECOND, 00);

                        continue;
                    }

                    String str_prayer = prayerTimes.get(i);
                    String[] strdata = str_prayer.split(":");

                    // The calendar keeps today's date and takes only the prayer's hour and minute.
                    // Every comparison therefore stays within the current day.
                    Calendar cal_prayer = Calendar.getInstance();
                    cal_prayer.set(Calendar.HOUR_OF_DAY, Integer.parseInt(strdata[0]));
                    cal_prayer.set(Calendar.MINUTE, Integer.parseInt(strdata[1]));
                    cal_prayer.set(Calendar.SECOND, 00);
                    cal_prayer.set(Calendar.MILLISECOND, 00);

                    try {
                        // Only the first prayer at or after the stamp is taken. Later, greater
                        // times cannot replace it.
                        if (!current_prayer_Time_flag) {
                            if (current_time_stamp <= cal_prayer.getTimeInMillis()) {

                                current_prayer_Time = i;
                                current_prayer_Time_flag = true;

                            } else {
                                // After Isha the next prayer is the following day's Fajr
                                if (prayerNames.get(i).equalsIgnoreCase("Isha")) {

                                    current_prayer_Time = 0;
                                    current_prayer_Time_flag = true;
                                }
                            }
                        }
                    } catch (Exception ex) {
                        Log.e("Exception", "" + ex.toString());
                    }
                }

                Log.e("Muslim_Athan_Horizontal_Widget current_prayer_Time", "" + current_prayer_Time);

                // With -1, no row is recoloured, and the rows keep the colours the layout already
                // has.
                if (current_prayer_Time != -1){
                    set_current_prayer_time_bg(context,current_prayer_Time);
                }
            }
        } catch (Exception e) {
            Log.e("azan_time_start", "" + e.toString());
        }
    }

    /**
     * Clears all five rows to the plain style and then paints the chosen one, so exactly one row
     * carries the selected colours. Indices 0, 2, 3, 5 and 6 map to Fajr, Dhuhr, Asr, Maghrib and
     * Isha; 1 and 4 leave every row plain.
     */
    private void set_current_prayer_time_bg(Context context, int current_prayer_Time) {

        remoteViews.setInt(R.id.ll_fajr, "setBackgroundColor", context.getResources().getColor(R.color.fully_transparent_color));
        remoteViews.setInt(R.id.ll_duhur, "setBackgroundColor", context.getResources().getColor(R.color.fully_transparent_color));
        remoteViews.setInt(R.id.ll_asr, "setBackgroundColor", context.getResources().getColor(R.color.fully_transparent_color));
        remoteViews.setInt(R.id.ll_magrib, "setBackgroundColor", context.getResources().getColor(R.color.fully_transparent_color));
        remoteViews.setInt(R.id.ll_isha, "setBackgroundColor", context.getResources().getColor(R.color.fully_transparent_color));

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

        // The alarm icons in the plain rows get a black tint, and the selected row switches to
        // white to stand out against selected_row_color.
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
     * Flips the stored Fajr alarm flag and shows the icon for the new state. When the alarm was
     * on, or unset (which defaults to true), it is turned off and sound_off is shown; otherwise it
     * is turned on and sound_on is shown.
     */
    private void set_Alarm_Fajr(Context context) {
        try {

            boolean fajr_on = qcp_sharedPreference.getBoolean("KEY_Alarm_fajr", true);
            if (fajr_on) {
                remoteViews.setImageViewResource(R.id.img_fajr, R.drawable.sound_off);
                qcp_sharedPreference.putBoolean("KEY_Alarm_fajr", false);

            } else {
                remoteViews.setImageViewResource(R.id.img_fajr, R.drawable.sound_on);
                qcp_sharedPreference.putBoolean("KEY_Alarm_fajr", true);
            }

        } catch (Exception e) {
            Log.e("set_Alarm_Fajr display_alram_images_on_off", e.toString());
        }
    }

    /**
     * Same toggle as set_Alarm_Fajr, applied to the Dhuhr flag and icon; an unset flag counts as
     * on.
     */
    private void set_Alarm_Dhur(Context context) {

        try {

            boolean dhur_on = qcp_sharedPreference.getBoolean("KEY_Alarm_dhur", true);
            if (dhur_on) {
                remoteViews.setImageViewResource(R.id.img_dhur, R.drawable.sound_off);
                qcp_sharedPreference.putBoolean("KEY_Alarm_dhur", false);

            } else {
                remoteViews.setImageViewResource(R.id.img_dhur, R.drawable.sound_on);
                qcp_sharedPreference.putBoolean("KEY_Alarm_dhur", true);
            }

        } catch (Exception e) {
            Log.e("set_Alarm_Dhur display_alram_images_on_off", e.toString());
        }
    }

    /**
     * Same toggle for Asr, where an unset flag also counts as on.
     */
    private void set_Alarm_Asar(Context context) {

        try {

            boolean asar_on = qcp_sharedPreference.getBoolean("KEY_Alarm_asar", true);
            if (asar_on) {
                remoteViews.setImageViewResource(R.id.img_asar, R.drawable.sound_off);
                qcp_sharedPreference.putBoolean("KEY_Alarm_asar", false);

            } else {
                remoteViews.setImageViewResource(R.id.img_asar, R.drawable.sound_on);
                qcp_sharedPreference.putBoolean("KEY_Alarm_asar", true);

            }

        } catch (Exception e) {
            Log.e("set_Alarm_Asar display_alram_images_on_off", e.toString());
        }
    }

    private void set_Alarm_Magrib(Context context) {

        try {

            // Unlike the other four prayers, an unset Maghrib flag counts as off. The first tap
            // therefore turns it on and shows sound_on.
            boolean magrib_on = qcp_sharedPreference.getBoolean("KEY_Alarm_magrib", false);
            if (magrib_on) {
                remoteViews.setImageViewResource(R.id.img_magrib, R.drawable.sound_off);
                qcp_sharedPreference.putBoolean("KEY_Alarm_magrib", false);

            } else {
                remoteViews.setImageViewResource(R.id.img_magrib, R.drawable.sound_on);
                qcp_sharedPreference.putBoolean("KEY_Alarm_magrib", true);
            }

        } catch (Exception e) {
            Log.e("set_Alarm_Magrib display_alram_images_on_off", e.toString());
        }
    }

    /**
     * Opens MainActivity_new when the widget sends its open action. A failure to start it is
     * logged, and the broadcast still finishes its partial update.
     */
    private void call_Activity(Context context) {
        try {
            Intent contentIntent = new Intent(context, MainActivity_new.class);

            // A receiver's Context is not an Activity, so starting an activity from it requires a
            // new task.
            contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(contentIntent);
        } catch (Exception e) {
            Log.e("widget MainActivity", e.toString());
        }
    }

    /**
     * Same toggle for Isha, with an unset flag counting as on.
     */
    private void set_Alarm_Isha(Context context) {
        try {
            boolean isha_on = qcp_sharedPreference.getBoolean("KEY_Alarm_isha", true);
            if (isha_on) {
                remoteViews.setImageViewResource(R.id.img_isha, R.drawable.sound_off);
                qcp_sharedPreference.putBoolean("KEY_Alarm_isha", false);

            } else {
                remoteViews.setImageViewResource(R.id.img_isha, R.drawable.sound_on);
                qcp_sharedPreference.putBoolean("KEY_Alarm_isha", true);
            }

        } catch (Exception e) {
            Log.e("set_Alarm_Isha display_alram_images_on_off", e.toString());
        }
    }

    /**
     * Parses a 12-hour "hh:mm a" time ("HH:mm" in format 0), adds one hour and returns it as 24-hour HH:mm. "11:30 PM"
     * becomes "00:30" because the date is dropped. Input that fails to parse is returned unchanged
     */
    private String get_plus_one(String old_time) {
        SimpleDateFormat inFormat = new SimpleDateFormat(time_Formats == 0 ? "HH:mm" : "hh:mm a");
        String str_new_time = null;
        try {
            Calendar cal_prayer = Calendar.getInstance();
            Date date = inFormat.parse(old_time);
            // The deprecated Date getters read the parsed value in the default zone, the same zone
            // the parser used. Hours and minutes therefore come back as written, and they are then
            // copied onto today's calendar.
            int hours = date.getHours();
            int min = date.getMinutes();
            Log.e("hours", "" + hours);
            Log.e("min", "" + min);

            cal_prayer.set(Calendar.HOUR_OF_DAY, hours);
            cal_prayer.set(Calendar.MINUTE, min);
            cal_prayer.set(Calendar.SECOND, 00);
            cal_prayer.set(Calendar.MILLISECOND, 00);
            cal_prayer.add(Calendar.HOUR, +1);

            SimpleDateFormat date_tme = new SimpleDateFormat("HH:mm");
            str_new_time = date_tme.format(cal_prayer.getTime());
            Log.e("str_new_time", "" + str_new_time);
        } catch (final ParseException e) {
            // Both catch branches leave str_new_time null, so the text that could not be parsed is
            // returned as given.
            e.printStackTrace();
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
     * Parses the time like get_plus_one, subtracts one hour and returns 24-hour "HH:mm". Because
     * the date is dropped, "00:15" in format 0 becomes "23:15". Text that fails to parse is
     * returned unchanged.
     */
    private String get_minus_one(String old_time) {
        SimpleDateFormat inFormat = new SimpleDateFormat(time_Formats == 0 ? "HH:mm" : "hh:mm a");
        String str_new_time = null;
        try {
            Calendar cal_prayer = Calendar.getInstance();
            Date date = inFormat.parse(old_time);
            int hours = date.getHours();
            int min = date.getMinutes();
            Log.e("hours", "" + hours);
            Log.e("min", "" + min);

            cal_prayer.set(Calendar.HOUR_OF_DAY, hours);
            cal_prayer.set(Calendar.MINUTE, min);
            cal_prayer.set(Calendar.SECOND, 00);
            cal_prayer.set(Calendar.MILLISECOND, 00);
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
     * Converts 12-hour "hh:mm a" text to 24-hour "HH:mm" without shifting it. For example, "05:30
     * PM" gives "17:30" and "12:10 AM" gives "00:10". The pattern is always 12-hour, so "HH:mm"
     * text from format 0 has no AM/PM marker, fails to parse and is returned unchanged.
     */
    private String get_24_format_auto_time(String old_time) {
        SimpleDateFormat inFormat = new SimpleDateFormat("hh:mm a");
        String str_new_time = null;
        try {
            Calendar cal_prayer = Calendar.getInstance();
            Date date = inFormat.parse(old_time);
            int hours = date.getHours();
            int min = date.getMinutes();
            Log.e("hours", "" + hours);
            Log.e("min", "" + min);

            cal_prayer.set(Calendar.HOUR_OF_DAY, hours);
            cal_prayer.set(Calendar.MINUTE, min);
            cal_prayer.set(Calendar.SECOND, 00);
            cal_prayer.set(Calendar.MILLISECOND, 00);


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
     * Looks up the locality for the stored coordinates with the platform Geocoder and shows it in
     * txt_city. A null locality is shown as an empty string.
     */
    private void display_city_state_country(Context context) {
        try {
            Geocoder geocoder;
            List<Address> addresses;
            geocoder = new Geocoder(context, Locale.getDefault());

            String cityName = "";
            // At most one address is requested. An empty result makes get(0) throw, the catch logs
            // it, and txt_city is left as it was.
            addresses = geocoder.getFromLocation(QCP_Constant_Data.dbl_value_Latitude, QCP_Constant_Data.dbl_value_Longitude, 1);
            cityName = addresses.get(0).getLocality();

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
