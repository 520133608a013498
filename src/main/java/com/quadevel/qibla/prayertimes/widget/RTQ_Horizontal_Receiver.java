/*
 * Refreshes a home-screen prayer-times widget when broadcasts arrive. onReceive first loads the
 * location and calculation settings from shared preferences into fields and into static location
 * values. It then branches on the intent action. A date change recomputes the day's times with
 * PrayTime, writes five of them into the layout and highlights the next prayer. Each alarm action
 * flips one stored sound flag and swaps its icon, and one action opens the main activity. Every
 * helper writes into the one RemoteViews built at the start of onReceive, which is pushed to the
 * widget only at the end.
 */
package com.quadevel.qibla.prayertimes.widget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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
import java.util.TimeZone;

public class RTQ_Horizontal_Receiver extends BroadcastReceiver {

    /**
     * Rebuilt on each broadcast and shared by every helper. Nothing reaches the widget until
     * onReceive pushes it in its final step.
     */
    private RemoteViews remoteViews;
    private QCP_SharedPreference qcp_sharedPreference;
    private TextView txt_fajr;
    /**
     * Option codes read from preferences at the start of each broadcast. Unset keys default to
     * calculation 3, juristic 0, high-latitude adjustment 3, time format 0 and daylight setting 0.
     * mGMTOffset holds the default zone's raw offset in milliseconds, without daylight saving.
     */
    private int devicesize_flag, calculation_Methods, juristic_Methods, adjusting_Methods,
            time_Formats, daylights_time, mGMTOffset;
    /**
     * timezone is computed on each run from PrayTime's base zone plus its daylight value.
     * current_timezone is the stored setting, where 1000 marks that no zone was saved.
     */
    private double timezone, current_timezone;
    private Calendar cal_prayer_time;
    /**
     * Parallel lists: index i of prayerTimes belongs to the name at index i of prayerNames. The
     * order is Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha.
     */
    private ArrayList<String> prayerTimes;
    private ArrayList<String> prayerNames;
    private String strFajr, strSunrise, strDhuhr, strAsr, strSunset, strMaghrib, strIsha;
    /**
     * Index into prayerTimes of the prayer to highlight, with -1 meaning none. The flag stops the
     * search at the first match.
     */
    private int current_prayer_Time = -1;
    /**
     * Current time in milliseconds plus 62 seconds. It is compared against each prayer time.
     */
    private long current_time_stamp;
    private boolean current_prayer_Time_flag = false;
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Holds only this broadcast's edits, so the partial update at the end sends just the
        // changed views.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.rtq_horizontal_widget);
        this.context = context;
        //Setting up shared preference
        qcp_sharedPreference = QCP_SharedPreference.getInstance(context);
        //Setting device location info
        QCP_Constant_Data.dbl_value_Latitude = qcp_sharedPreference.getDouble_to_Long("Latitude", QCP_Constant_Data.Makka_Latitude);
        QCP_Constant_Data.dbl_value_Longitude = qcp_sharedPreference.getDouble_to_Long("Longitude", QCP_Constant_Data.Makka_Longitude);
        QCP_Constant_Data.dbl_value_Altitude = qcp_sharedPreference.getDouble_to_Long("Altitude");

        //Getting other informations
        devicesize_flag = qcp_sharedPreference.getInt("devicesize_flag", 0);
        calculation_Methods = qcp_sharedPreference.getInt("calculation_Methods", 3);
        juristic_Methods = qcp_sharedPreference.getInt("juristic_Methods", 0);
        adjusting_Methods = qcp_sharedPreference.getInt("adjusting_Methods_new", 3);
        time_Formats = qcp_sharedPreference.getInt("time_Formats", 0);
        daylights_time = qcp_sharedPreference.getInt("daylights_time", 0);
        // The stored text must be numeric, because parseDouble runs here outside any try block.
        // The default "1000" is the no-zone marker checked later.
        String str_timezone = qcp_sharedPreference.getString("KEY_time_zone", "1000");
        current_timezone = Double.parseDouble(str_timezone);
        // azan_time fills in the five time texts. set_seleacted_high_light then runs its own
        // calculation to choose which prayer to color.
        if (intent.getAction().equals("android.intent.action.DATE_CHANGED")) {
            azan_time();
            set_seleacted_high_light(context);
        }
        // Only one of these actions is handled per broadcast. Each alarm action toggles a single
        // prayer's stored flag and icon.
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

        // Targets every instance of the widget provider component.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName widget = new ComponentName(context, RTQ_Horizontal_Widget.class);
        // A full update replaces the whole widget with this RemoteViews, which is only complete
        // after a date change. Sending the sparse, icon-only views of an alarm toggle as a full
        // update would lose the shown times, so those are merged with a partial update instead.
        if (intent.getAction().equals("android.intent.action.DATE_CHANGED")) {
            appWidgetManager.updateAppWidget(widget, remoteViews);
        } else {
            appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(widget), remoteViews);
        }
    }

    /**
     * Computes today's times and writes Fajr, Dhuhr, Asr, Maghrib and Isha into the layout.
     * Sunrise and Sunset are computed but not shown. Any exception is logged and stops the
     * remaining steps.
     */
    private void azan_time() {
        try {
            PrayTime prayers = new PrayTime();

            double getBaseTimeZone = prayers.getBaseTimeZone();
            Log.e("getBaseTimeZone", "" + getBaseTimeZone);
            double detectDaylightSaving = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + detectDaylightSaving);

            // A positive daylight value is converted from milliseconds to hours, and that string
            // must parse as a double. A zero or negative value is added as it is. The daylight
            // setting is applied to the shown times below, not here.
            if (detectDaylightSaving > 0) {
                String detectDaylight = QCP_Constant_Data.getHoursFromMillis((long) detectDaylightSaving);
                timezone = Double.parseDouble(detectDaylight) + getBaseTimeZone;
            } else {
                timezone = getBaseTimeZone + detectDaylightSaving;
            }

            // Example: with the stored "1000", a base zone of 3.0 and a daylight value of 0,
            // current_timezone becomes 3.0.
            if (current_timezone == 1000) {
                current_timezone = timezone;
            }
            Log.e("timezone", "" + current_timezone);

            // Stored setting values are passed to PrayTime as its option codes
            if (time_Formats == 0) {
                prayers.setTimeFormat(0);
            } else if (time_Formats == 1) {
                prayers.setTimeFormat(1);
            } else if (time_Formats == 2) {
                prayers.setTimeFormat(2);
            } else if (time_Formats == 3) {
                prayers.setTimeFormat(3);
            }

            // A code outside 0–3 matches no branch, so PrayTime keeps its own setting. The same
            // holds for juristic codes outside 0–1 and calculation codes outside 0–7.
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

            int[] offsets = {0, 0, 0, 0, 0, 0, 0}; // {Fajr,Sunrise,Dohr,Asr,Sunset,Maghrib,Isha}
            prayers.tune(offsets);

            Date now = new Date();
            // tz is used only for the raw offset and the log. getDisplayName(true, 1) asks for the
            // long daylight-saving name.
            TimeZone tz = TimeZone.getDefault();

            mGMTOffset = tz.getRawOffset();

            Log.d("Time zone", "" + tz.getDisplayName(true, 1));

            // The current date in the default zone picks the day that PrayTime calculates.
            cal_prayer_time = Calendar.getInstance();

            boolean is_update = qcp_sharedPreference.getBoolean("Is_updated_settings");

            // When the flag is set, the freshly computed zone is used and the stored one is
            // ignored. Otherwise the stored zone is used, which equals the computed zone if
            // nothing was stored.
            if (is_update) {

                prayerTimes = prayers.getPrayerTimes(cal_prayer_time,
                        QCP_Constant_Data.dbl_value_Latitude, QCP_Constant_Data.dbl_value_Longitude,
                        timezone);
                prayerNames = prayers.getTimeNames();
            } else {
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time, QCP_Constant_Data.dbl_value_Latitude, QCP_Constant_Data.dbl_value_Longitude,
                        current_timezone);
                prayerNames = prayers.getTimeNames();
            }

            // If PrayTime returns fewer than seven entries, get throws and the outer catch skips
            // all the text updates. toUpperCase uses the default locale.
            strFajr = prayerTimes.get(0).toUpperCase();
            strSunrise = prayerTimes.get(1).toUpperCase();
            strDhuhr = prayerTimes.get(2).toUpperCase();
            strAsr = prayerTimes.get(3).toUpperCase();
            strSunset = prayerTimes.get(4).toUpperCase();
            strMaghrib = prayerTimes.get(5).toUpperCase();
            strIsha = prayerTimes.get(6).toUpperCase();

            // Format 3 text is parsed as a number and rounded to two decimals, for example
            // "5.4567" becomes "5.46". The daylight shift is not applied in this format.
            // String.format uses the default locale, so the decimal separator may be a comma.
            if (time_Formats == 3) {
                strFajr = String.format("%.2f", Double.parseDouble(strFajr));
                strSunrise = String.format("%.2f", Double.parseDouble(strSunrise));
                strDhuhr = String.format("%.2f", Double.parseDouble(strDhuhr));
                strAsr = String.format("%.2f", Double.parseDouble(strAsr));
                strSunset = String.format("%.2f", Double.parseDouble(strSunset));
                strMaghrib = String.format("%.2f", Double.parseDouble(strMaghrib));
                strIsha = String.format("%.2f", Double.parseDouble(strIsha));
            } else {
                // In every other format the text is re-parsed ("HH:mm" in format 0 for the shifts,
                // else "hh:mm a") and always comes back as 24-hour "HH:mm". Text that does not
                // parse is returned unchanged, without any hour shift.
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

            // All five texts are set together at the end, so a failure earlier in this method
            // leaves none of them changed.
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
     * Recalculates today's times and picks the first prayer that is still ahead, then recolors it.
     * Example: at 14:00 with Dhuhr at 12:30 and Asr at 15:45, Fajr and Dhuhr have passed and Asr
     * (index 3) is chosen. Once Isha has passed, index 0 (Fajr) is chosen. Any exception is logged
     * and no highlight is applied.
     */
    public void set_seleacted_high_light(Context context) {

        try {
            current_prayer_Time = -1;
            current_prayer_Time_flag = false;
            cal_prayer_time = Calendar.getInstance();
            // A prayer starting within the next 62 seconds counts as already passed. Example: at
            // 15:44:30 the stamp is 15:45:32, so an Asr at 15:45 is skipped and the next prayer is
            // chosen.
            current_time_stamp = (cal_prayer_time.getTimeInMillis()) + 62000;// add 62 seconds

            PrayTime prayers_select = new PrayTime();

            double getBaseTimeZone = prayers_select.getBaseTimeZone();
            Log.e("getBaseTimeZone", "" + getBaseTimeZone);
            double detectDaylightSaving = prayers_select.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + detectDaylightSaving);

            // Unlike azan_time, this adds the hours that getDaylightHours returns for the daylight
            // setting directly into the zone.
            if (detectDaylightSaving > 0) {
                String detectDaylight = QCP_Constant_Data.getHoursFromMillis((long) detectDaylightSaving);
                timezone = Double.parseDouble(detectDaylight) + getBaseTimeZone + QCP_Constant_Data.getDaylightHours(daylights_time);
            } else {
                timezone = getBaseTimeZone + detectDaylightSaving + QCP_Constant_Data.getDaylightHours(daylights_time);
            }

            // On a date change azan_time has already replaced the 1000 marker with its own zone,
            // which lacks the daylight hours added above. Those hours then reach getPrayerTimes
            // only through timezone in the is_update branch.
            if (current_timezone == 1000) {
                current_timezone = timezone;
            }
            Log.e("timezone", "" + current_timezone);

            // The loop below splits each time on ":" and parses both parts as integers. Any text
            // after the minutes would make parseInt throw.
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

            int[] offsets = {0, 0, 0, 0, 0, 0, 0}; // {Fajr,Sunrise,Dohr,Asr,Sunset,Maghrib,Isha}
            prayers_select.tune(offsets);


            boolean is_update = qcp_sharedPreference.getBoolean("Is_updated_settings");

            if (is_update) {

                prayerTimes = prayers_select.getPrayerTimes(cal_prayer_time,
                        QCP_Constant_Data.dbl_value_Latitude, QCP_Constant_Data.dbl_value_Longitude,
                        timezone);
                prayerNames = prayers_select.getTimeNames();
            } else {
                prayerTimes = prayers_select.getPrayerTimes(cal_prayer_time, QCP_Constant_Data.dbl_value_Latitude, QCP_Constant_Data.dbl_value_Longitude,
                        current_timezone);
                prayerNames = prayers_select.getTimeNames();
            }

            // An empty list skips the search entirely, so nothing is highlighted.
            if (prayerTimes.size() > 0) {

                for (int i = 0; i < prayerTimes.size(); i++) {

                    // Sunrise is never a candidate. Sunset is parsed but never compared, so it
                    // cannot be chosen either.
                    if (prayerNames.get(i).equalsIgnoreCase("Sunrise")) {
                        // Skip Sunrise Time
                    } else if (prayerNames.get(i).equalsIgnoreCase("Sunset")) {
                        //Skip Sunset time

                        String str_prayer = prayerTimes.get(i);
                        String[] strdata = str_prayer.split(":");

                        // Each prayer is placed on today's date with its hour and minute, so every
                        // comparison is within the same day.
                        Calendar cal_prayer = Calendar.getInstance();
                        cal_prayer.set(Calendar.HOUR_OF_DAY, Integer.parseInt(strdata[0]));
                        cal_prayer.set(Calendar.MINUTE, Integer.parseInt(strdata[1]));
                        cal_prayer.set(Calendar.SECOND, 0);
                        cal_prayer.set(Calendar.MILLISECOND, 0);

                    } else {
                        String str_prayer = prayerTimes.get(i);
                        String[] strdata = str_prayer.split(":");

                        Calendar cal_prayer = Calendar.getInstance();
                        cal_prayer.set(Calendar.HOUR_OF_DAY, Integer.parseInt(strdata[0]));
                        cal_prayer.set(Calendar.MINUTE, Integer.parseInt(strdata[1]));
                        cal_prayer.set(Calendar.SECOND, 0);
                        cal_prayer.set(Calendar.MILLISECOND, 0);

                        // This inner catch covers only the comparison. A parse failure above it
                        // goes to the outer catch and aborts the whole search.
                        try {

                            // Once a match is found, later entries are still parsed but ignored,
                            // so the earliest upcoming prayer wins.
                            if (current_prayer_Time_flag) {

                            } else {
                                if (current_time_stamp <= cal_prayer.getTimeInMillis()) {

                                    current_prayer_Time = i;
                                    current_prayer_Time_flag = true;

                                } else {
                                    // Wrapping to Fajr only works if the name is exactly "Isha" in
                                    // any letter case, and only once every earlier entry has
                                    // already passed.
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

                Log.e("Muslim_Athan_Horizontal_Widget current_prayer_Time", "" + current_prayer_Time);

                // When nothing is found, the views keep the colors they already have.
                if (current_prayer_Time != -1) {
                    set_current_prayer_time_bg(context, current_prayer_Time);
                }

            }
        } catch (Exception e) {
            Log.e("azan_time_start", "" + e.toString());
        }
    }

    /**
     * First resets every time, label and icon tint to the normal colors, then paints the chosen
     * index with the main colors. Indices map as 0 Fajr, 2 Dhuhr, 3 Asr, 5 Maghrib and 6 Isha.
     * Indices 1 and 4 (Sunrise and Sunset) leave everything in normal colors.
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

        // setInt with "setColorFilter" invokes ImageView.setColorFilter(int) on each icon to tint
        // it.
        remoteViews.setInt(R.id.img_fajr, "setColorFilter", context.getResources().getColor(R.color.background_black_color));
        remoteViews.setInt(R.id.img_dhur, "setColorFilter", context.getResources().getColor(R.color.background_black_color));
        remoteViews.setInt(R.id.img_asar, "setColorFilter", context.getResources().getColor(R.color.background_black_color));
        remoteViews.setInt(R.id.img_magrib, "setColorFilter", context.getResources().getColor(R.color.background_black_color));
        remoteViews.setInt(R.id.img_isha, "setColorFilter", context.getResources().getColor(R.color.background_black_color));


        if (current_prayer_Time == 0) {

            remoteViews.setTextColor(R.id.txt_fajr, context.getResources().getColor(R.color.textmaincolor));

            remoteViews.setTextColor(R.id.lbl_fajr, context.getResources().getColor(R.color.textmaincolor));

            remoteViews.setInt(R.id.img_fajr, "setColorFilter", context.getResources().getColor(R.color.background_main_color));

        } else if (current_prayer_Time == 1) {

        } else if (current_prayer_Time == 2) {
            remoteViews.setTextColor(R.id.txt_duhur, context.getResources().getColor(R.color.textmaincolor));
            ;
            remoteViews.setTextColor(R.id.lbl_duhur, context.getResources().getColor(R.color.textmaincolor));
            ;
            remoteViews.setInt(R.id.img_dhur, "setColorFilter", context.getResources().getColor(R.color.background_main_color));

        } else if (current_prayer_Time == 3) {
            remoteViews.setTextColor(R.id.txt_asr, context.getResources().getColor(R.color.textmaincolor));
            ;
            remoteViews.setTextColor(R.id.lbl_asr, context.getResources().getColor(R.color.textmaincolor));

            remoteViews.setInt(R.id.img_asar, "setColorFilter", context.getResources().getColor(R.color.background_main_color));

        } else if (current_prayer_Time == 4) {
            //Skip Sunset time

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
     * Toggles the stored Fajr sound flag and shows the icon for the new state. Since an unset key
     * reads as true, the first tap turns the sound off and shows sound_off.
     */
    private void set_Alarm_Fajr(Context context) {
        try {

            boolean fajr_on = qcp_sharedPreference.getBoolean("KEY_Alarm_fajr", true);
            if (fajr_on) {
                remoteViews.setImageViewResource(R.id.img_fajr, R.drawable.sound_off);
                QCP_SharedPreference.putBoolean("KEY_Alarm_fajr", false);
            } else {
                remoteViews.setImageViewResource(R.id.img_fajr, R.drawable.sound_on);
                QCP_SharedPreference.putBoolean("KEY_Alarm_fajr", true);
            }

        } catch (Exception e) {
            Log.e("set_Alarm_Fajr display_alram_images_on_off", e.toString());
        }
    }

    /**
     * Same toggle for Dhuhr. An unset key reads as on, so the first tap stores false.
     */
    private void set_Alarm_Dhur(Context context) {
        try {

            boolean dhur_on = qcp_sharedPreference.getBoolean("KEY_Alarm_dhur", true);
            if (dhur_on) {
                remoteViews.setImageViewResource(R.id.img_dhur, R.drawable.sound_off);
                QCP_SharedPreference.putBoolean("KEY_Alarm_dhur", false);
            } else {
                remoteViews.setImageViewResource(R.id.img_dhur, R.drawable.sound_on);
                QCP_SharedPreference.putBoolean("KEY_Alarm_dhur", true);
            }

        } catch (Exception e) {
            Log.e("set_Alarm_Dhur display_alram_images_on_off", e.toString());
        }
    }

    /**
     * Same toggle for Asr. An unset key reads as on, so the first tap stores false.
     */
    private void set_Alarm_Asar(Context context) {
        try {

            boolean asar_on = qcp_sharedPreference.getBoolean("KEY_Alarm_asar", true);
            if (asar_on) {
                remoteViews.setImageViewResource(R.id.img_asar, R.drawable.sound_off);
                QCP_SharedPreference.putBoolean("KEY_Alarm_asar", false);
            } else {
                remoteViews.setImageViewResource(R.id.img_asar, R.drawable.sound_on);
                QCP_SharedPreference.putBoolean("KEY_Alarm_asar", true);
            }
        } catch (Exception e) {
            Log.e("set_Alarm_Asar display_alram_images_on_off", e.toString());
        }
    }

    /**
     * Same toggle for Maghrib, except an unset key reads as false here. The first tap therefore
     * stores true and shows sound_on.
     */
    private void set_Alarm_Magrib(Context context) {
        try {

            boolean magrib_on = qcp_sharedPreference.getBoolean("KEY_Alarm_magrib", false);
            if (magrib_on) {
                remoteViews.setImageViewResource(R.id.img_magrib, R.drawable.sound_off);
                QCP_SharedPreference.putBoolean("KEY_Alarm_magrib", false);
            } else {
                remoteViews.setImageViewResource(R.id.img_magrib, R.drawable.sound_on);
                QCP_SharedPreference.putBoolean("KEY_Alarm_magrib", true);
            }

        } catch (Exception e) {
            Log.e("set_Alarm_Magrib display_alram_images_on_off", e.toString());
        }
    }

    /**
     * Same toggle for Isha. An unset key reads as on, so the first tap stores false.
     */
    private void set_Alarm_Isha(Context context) {
        try {
            boolean isha_on = qcp_sharedPreference.getBoolean("KEY_Alarm_isha", true);
            if (isha_on) {
                remoteViews.setImageViewResource(R.id.img_isha, R.drawable.sound_off);
                QCP_SharedPreference.putBoolean("KEY_Alarm_isha", false);
            } else {
                remoteViews.setImageViewResource(R.id.img_isha, R.drawable.sound_on);
                QCP_SharedPreference.putBoolean("KEY_Alarm_isha", true);
            }

        } catch (Exception e) {
            Log.e("set_Alarm_Isha display_alram_images_on_off", e.toString());
        }
    }

    private void call_Activity(Context context) {

        try {
            Intent contentIntent = new Intent(context, MainActivity_new.class);
            // Starting an activity from a receiver's context needs FLAG_ACTIVITY_NEW_TASK, because
            // there is no existing task to join.
            contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(contentIntent);
        } catch (Exception e) {
            Log.e("widget MainActivity", e.toString());
        }
    }

    /**
     * Parses a 12-hour "hh:mm a" time in the default locale ("HH:mm" in format 0) and keeps only
     * its hour and minute on today's calendar. It then adds one hour and returns "HH:mm". Example: "11:30 PM" becomes
     * 23:30 and then "00:30", since the date part is discarded. On any failure the input is
     * returned unchanged.
     */
    private String get_plus_one(String old_time) {
        SimpleDateFormat format = new SimpleDateFormat(time_Formats == 0 ? "HH:mm" : "hh:mm a");
        String str_new_time = null;
        try {
            Calendar cal_prayer = Calendar.getInstance();

            Date date;
            date = format.parse(old_time);
            // The parsed Date falls on the epoch day, so only its hour and minute, read in the
            // default zone, are copied onto today's calendar.
            int hours = date.getHours();
            int min = date.getMinutes();
            Log.e("hours", "" + hours);
            Log.e("min", "" + min);

            cal_prayer.set(Calendar.HOUR_OF_DAY, hours);
            cal_prayer.set(Calendar.MINUTE, min);
            cal_prayer.set(Calendar.SECOND, 0);
            cal_prayer.set(Calendar.MILLISECOND, 0);
            // Calendar.HOUR with +1 rolls past midnight into the next day. The output pattern then
            // drops the date.
            cal_prayer.add(Calendar.HOUR, +1);

            SimpleDateFormat date_tme = new SimpleDateFormat("HH:mm");
            str_new_time = date_tme.format(cal_prayer.getTime());
            Log.e("str_new_time", "" + str_new_time);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("Exception", "" + e.toString());
        }

        return str_new_time != null ? str_new_time : old_time;
    }

    /**
     * Mirror of get_plus_one that subtracts one hour instead. Examples: "5:10 AM" becomes "04:10",
     * and "12:15 AM" parses as 00:15 and becomes "23:15", since the date is dropped. Text that
     * does not parse is returned unchanged.
     */
    private String get_minus_one(String old_time) {

        SimpleDateFormat format = new SimpleDateFormat(time_Formats == 0 ? "HH:mm" : "hh:mm a");
        String str_new_time = null;
        try {
            Calendar cal_prayer = Calendar.getInstance();

            Date date;
            date = format.parse(old_time);
            int hours = date.getHours();
            int min = date.getMinutes();
            Log.e("hours", "" + hours);
            Log.e("min", "" + min);

            cal_prayer.set(Calendar.HOUR_OF_DAY, hours);
            cal_prayer.set(Calendar.MINUTE, min);
            cal_prayer.set(Calendar.SECOND, 0);
            cal_prayer.set(Calendar.MILLISECOND, 0);
            // Going below midnight moves to the previous day, which the "HH:mm" output hides.
            cal_prayer.add(Calendar.HOUR, -1);

            SimpleDateFormat date_tme = new SimpleDateFormat("HH:mm");
            str_new_time = date_tme.format(cal_prayer.getTime());
            Log.e("str_new_time", "" + str_new_time);
        } catch (Exception e) {
            Log.e("Exception", "" + e.toString());
        }
        return str_new_time != null ? str_new_time : old_time;
    }

    /**
     * Converts "hh:mm a" text to 24-hour "HH:mm" with no shift, for example "06:45 PM" becomes
     * "18:45". It always uses the 12-hour pattern whatever the format, so 24-hour text without a
     * marker fails to parse and comes back unchanged.
     */
    private String get_24_format_auto_time(String old_time) {

        // The AM/PM marker must match the default locale's markers, or parsing fails and the input
        // is returned as it was.
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
        String str_new_time = null;
        try {
            Calendar cal_prayer = Calendar.getInstance();

            Date date;
            date = format.parse(old_time);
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

        return str_new_time != null ? str_new_time : old_time;
    }
}
