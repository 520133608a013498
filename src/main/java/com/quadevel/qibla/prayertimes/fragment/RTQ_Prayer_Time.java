/*
 * Shows today's prayer times for a stored or detected position, highlights the next prayer with a
 * per-second countdown and a progress wheel, and sets a repeating daily alarm for each prayer
 * except Sunrise and Sunset. Settings, coordinates, the time zone and the alarm toggles live in
 * QCP_SharedPreference, and the latitude and longitude are mirrored in static fields of
 * QCP_Constant_Data, which every calculation reads. onCreate configures a PrayTime object,
 * onActivityCreated and onStart compute and display the times, and onResume reloads settings and
 * redraws the dates. Location fixes, the place picker and the time-zone lookup all finish by
 * rerunning these same calculation methods.
 */
package com.quadevel.qibla.prayertimes.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_300;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_600;
import com.quadevel.qibla.prayertimes.Data.Prayer_Time_Data;
import com.quadevel.qibla.prayertimes.Data.ProgressWheel;
import com.quadevel.qibla.prayertimes.Data.Util;
import com.quadevel.qibla.prayertimes.PrayTime;
import com.quadevel.qibla.prayertimes.R;
import com.quadevel.qibla.prayertimes.RTQ_AlarmReceiver;
import com.quadevel.qibla.prayertimes.widget.RTQ_Horizontal_Widget;
import com.quadevel.qibla.prayertimes.widget.RTQ_Vertical_Widget;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the seven bell icons and the location title share one onClick
 * handler. Each bell tap writes its KEY_Alarm_* preference at once, so the toggle survives even if
 * the fragment is destroyed straight after.
 */
public class RTQ_Prayer_Time extends Fragment implements View.OnClickListener {
    /**
     * Created and configured in create_prayer_object. azan_time sets the user's time format on it
     * and azan_time_onstart forces format 0, so its format depends on which of the two ran last.
     */
    private PrayTime prayers;
    /**
     * Offset in hours built from the PrayTime base zone and its daylight-saving value. It is
     * passed to getPrayerTimes instead of current_timezone whenever Is_updated_settings is true.
     */
    private double timezone;
    private TextView_Dual_300 txtFajr, txtSunrise, txtDhuhr, txtAsr,
            txtSunset, txtMaghrib, txtIsha;
    private String strFajr, strSunrise, strDhuhr, strAsr, strSunset, strMaghrib,
            strIsha;
    private TextView_Dual_300 lblFajr, lblSunrise, lblDhuhr, lblAsr,
            lblSunset, lblMaghrib, lblIsha;
    /**
     * Seven entries from PrayTime, read by index as Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib,
     * Isha. prayerNames holds the matching names, which azan_time_onstart compares
     * case-insensitively to skip Sunrise and Sunset and to detect Dhuhr, Maghrib and Isha.
     */
    private ArrayList<String> prayerTimes;
    private ArrayList<String> prayerNames;
    private LinearLayout ll_fajar, ll_sunrise, ll_dhuhr, ll_asar,
            ll_sunset, ll_magrib, ll_isha;
    private ImageView img_fajr, img_sunrise, img_dhur, img_asar, img_sunset,
            img_magrib, img_isha;
    /**
     * Indices chosen in settings. create_prayer_object passes each to the PrayTime setter with the
     * same number, so a stored value outside the handled range leaves that PrayTime default in
     * place.
     */
    private int adjusting_Methods, juristic_Methods, calculation_Methods,
            time_Formats, daylights_time, devicesize_flag;
    private Calendar calendar;
    /**
     * create_timestamp is in seconds and goes into the time-zone request. current_time_stamp is in
     * milliseconds and decides which prayer counts as next.
     */
    private long current_time_stamp, create_timestamp;
    private int month, year, day;
    private Menu menu;
    private MenuItem settingsItem;
    private TextView_Dual_300 txt_next_prayer_name, txt_next_prayer_time, txt_Location_Title;
    private TextView_Dual_600 txt_next_prayer_hour, txt_next_prayer_min, txt_next_prayer_sec;
    private ImageView img_fajr_icon, img_sunrise_icon, img_dhur_icon, img_asar_icon,
            img_magrib_icon, img_isha_icon;
    private ImageView img_prayer_day_night;
    private ProgressWheel progressBar_prayer;
    /**
     * The countdown runnable reposts itself on this handler every second. onStop removes every
     * pending callback, and countDownStart_next_prayer_time replaces both fields on each start.
     */
    private Handler handler;
    private Runnable runnable;
    /**
     * In-memory copies of the KEY_Alarm_* preferences. onResume loads them and onClick flips each
     * one together with its preference and bell icon.
     */
    private boolean fajr_on, sunrise_on, dhur_on, asar_on, magrib_on,
            isha_on, sunset_on;

    private String[] islam_months;
    /**
     * cal_last_prayer_time supplies the date of the previous prayer and moves a day back when the
     * next prayer is Fajr. c supplies the date of the next prayer and moves a day ahead after
     * Isha. cal_prayer_time is the day being calculated.
     */
    private Calendar cal_last_prayer_time, cal_prayer_time, c;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Both ends of the countdown are parsed with this pattern, so prayer times must be 24-hour
     * HH:mm strings when they reach countDownStart_next_prayer_time.
     */
    private SimpleDateFormat dateFormat_event = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private String counter_date_event, current_date, last_date_event;
    /**
     * Static and public. It is refreshed from the hosting AppCompatActivity in both onCreate and
     * onResume.
     */
    public static ActionBar mActionBar;
    private Date eventDate, last_eventDate;
    /**
     * Seconds from the previous prayer to the next one. The countdown divides the remaining
     * seconds by this value to set the progress wheel, so it stays 0 when the span is not
     * positive.
     */
    private long total_sconds = 0;
    /**
     * 0 means the location comes from the device, and 1 means a place was picked by hand. onResume
     * requests a new fix only for 0.
     */
    private int location_selection;
    private Location LocationObj;
    private LocationListener mlocListener;
    private LocationManager locationManager;
    private boolean isGPSEnabled, isNetworkEnabled;
    /**
     * Offset in hours read from KEY_time_zone. The stored default 1000 means no zone has been
     * saved yet, and each calculation method replaces it with timezone before using it.
     */
    private double current_timezone;
    private QCP_SharedPreference QCP_sharedPreference;
    private String hijri_date, hijri_month, hiji_year;
    /**
     * Request code for the place picker, matched again in onActivityResult.
     */
    private int REQUEST_CODE_AUTOCOMPLETE = 1234;
    private String formated_date;
    /**
     * Notify id given to every alarm entry. azan_time_onstart does not vary it per prayer.
     */
    private int APP_ID = 10000;
    private final String IS_NOTIFICATIONS_SET = "Is Notifications Set";
    /**
     * Preference key that holds the JSON list of scheduled alarms. The next run reads it back to
     * cancel those alarms before scheduling new ones.
     */
    private final String PENDING_INTENT = "Pending_Intent";
    private ArrayList<Prayer_Time_Data> prayer_list, prayer_list_cancel;
    /**
     * Index into prayerTimes of the next prayer, or -1 until azan_time_onstart finds one. Both
     * fields are always assigned the same value.
     */
    private int current_prayer_Time = -1, current_Next_prayer_Time = -1;
    /**
     * HH:mm strings that are joined with dates to form the countdown's end (Next_prayer_Time) and
     * its start (str_last_prayer_Time).
     */
    private String Next_prayer_Time = "", str_last_prayer_Time = "";
    /**
     * Set once the next prayer is found, so later iterations of the loop cannot change that
     * choice.
     */
    private boolean current_prayer_Time_flag = false;
    private int mGMTOffset;

    public RTQ_Prayer_Time() {

    }

    /**
     * Loads the saved settings and coordinates, builds the Hijri month names, configures PrayTime,
     * and creates the calendars and location listener that later lifecycle calls use. It runs
     * before any views exist, so it touches only fields and preferences.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every setting is read before create_prayer_object runs, because that method configures
        // PrayTime from these fields. Moving the call up would configure it from the int defaults
        // of 0.
        QCP_sharedPreference = QCP_SharedPreference.getInstance(getActivity());
        mActionBar = getActionBar();
        c = Calendar.getInstance();
        this.devicesize_flag = QCP_sharedPreference.getInt("devicesize_flag", 0);
        calculation_Methods = QCP_sharedPreference.getInt(
                "calculation_Methods", 3);
        juristic_Methods = QCP_sharedPreference.getInt("juristic_Methods", 0);
        adjusting_Methods = QCP_sharedPreference.getInt(
                "adjusting_Methods_new", 3);
        time_Formats = QCP_sharedPreference.getInt("time_Formats", 0);

        // The coordinates fall back to the Makka constants until a device fix or a picked place
        // has been stored.
        QCP_Constant_Data.dbl_value_Latitude =QCP_sharedPreference.getDouble_to_Long(
                "Latitude", QCP_Constant_Data.Makka_Latitude);
        QCP_Constant_Data.dbl_value_Longitude =QCP_sharedPreference
                .getDouble_to_Long("Longitude", QCP_Constant_Data.Makka_Longitude);

        daylights_time = QCP_sharedPreference.getInt("daylights_time", 0);

        // The string default "1000" parses to the sentinel that the calculation methods treat as
        // no stored zone.
        String str_timezone = QCP_sharedPreference.getString(
                "KEY_time_zone", "1000");

        current_timezone = Double.parseDouble(str_timezone);


        // Indexed by Hijri month minus one when onResume builds the action bar subtitle, so the
        // order must run from Muharram to Dhu al-Hijjah.
        islam_months = new String[12];
        islam_months[0] = getResources().getString(R.string.Muharram);
        islam_months[1] = getResources().getString(R.string.Safar);
        islam_months[2] = getResources().getString(R.string.Rabial_awwal);
        islam_months[3] = getResources().getString(R.string.Rabial_thani);
        islam_months[4] = getResources().getString(R.string.Jumada_al_awwal);
        islam_months[5] = getResources().getString(R.string.Jumada_al_thani);
        islam_months[6] = getResources().getString(R.string.Rajab);
        islam_months[7] = getResources().getString(R.string.Shaaban);
        islam_months[8] = getResources().getString(R.string.Ramadan);
        islam_months[9] = getResources().getString(R.string.Shawwal);
        islam_months[10] = getResources().getString(R.string.Dhu_al_Qidah);
        islam_months[11] = getResources().getString(R.string.Dhu_al_Hijjah);


        // Must run before onActivityCreated, whose azan_time call needs a configured prayers
        // object.
        create_prayer_object();

        cal_prayer_time = Calendar.getInstance();
        cal_last_prayer_time = Calendar.getInstance();
        calendar = Calendar.getInstance();
        current_time_stamp = calendar.getTimeInMillis();
        // This listener is replaced in get_current_location and get_current_location_settings
        // before it is registered with any provider.
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        mlocListener = new MyLocationListener();
    }

    /**
     * Inflates the layout, binds every view, and registers this fragment as the click listener for
     * the seven bells and the location title. It also sets prayer_time_flag, so the first onResume
     * after creation skips the recalculation that onActivityCreated and onStart already perform.
     */
    @Nullable
    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View call_reminder_view = inflater.inflate(R.layout.rtq_prayer_time, container, false);
        int free_color_code = getResources().getColor(R.color.bar_bg_color);
        int used_color_code = getResources().getColor(R.color.rim_bg_color);

        progressBar_prayer = (ProgressWheel) call_reminder_view.findViewById(R.id.progressBar_prayer);
        // The bar colour is drawn as the elapsed part and the rim as the background;
        // countDownStart_next_prayer_time sets the progress in degrees from 0 to 360.
        progressBar_prayer.setBarColor(free_color_code);
        progressBar_prayer.setRimColor(used_color_code);
        img_prayer_day_night = (ImageView) call_reminder_view.findViewById(R.id.img_prayer_day_night);

        img_fajr_icon = (ImageView) call_reminder_view.findViewById(R.id.img_fajr_icon);
        img_sunrise_icon = (ImageView) call_reminder_view.findViewById(R.id.img_sunrise_icon);
        img_dhur_icon = (ImageView) call_reminder_view.findViewById(R.id.img_dhur_icon);
        img_asar_icon = (ImageView) call_reminder_view.findViewById(R.id.img_asar_icon);
        img_magrib_icon = (ImageView) call_reminder_view.findViewById(R.id.img_magrib_icon);
        img_isha_icon = (ImageView) call_reminder_view.findViewById(R.id.img_isha_icon);

        img_fajr = (ImageView) call_reminder_view.findViewById(R.id.img_fajr);
        img_sunrise = (ImageView) call_reminder_view.findViewById(R.id.img_sunrise);
        img_dhur = (ImageView) call_reminder_view.findViewById(R.id.img_dhur);
        img_asar = (ImageView) call_reminder_view.findViewById(R.id.img_asar);
        img_sunset = (ImageView) call_reminder_view.findViewById(R.id.img_sunset);
        img_magrib = (ImageView) call_reminder_view.findViewById(R.id.img_magrib);
        img_isha = (ImageView) call_reminder_view.findViewById(R.id.img_isha);
        img_fajr.setOnClickListener(this);
        img_sunrise.setOnClickListener(this);
        img_dhur.setOnClickListener(this);
        img_asar.setOnClickListener(this);
        img_sunset.setOnClickListener(this);
        img_magrib.setOnClickListener(this);
        img_isha.setOnClickListener(this);

        ll_fajar = (LinearLayout) call_reminder_view.findViewById(R.id.ll_fajar);
        ll_sunrise = (LinearLayout) call_reminder_view.findViewById(R.id.ll_sunrise);
        ll_dhuhr = (LinearLayout) call_reminder_view.findViewById(R.id.ll_dhuhr);
        ll_asar = (LinearLayout) call_reminder_view.findViewById(R.id.ll_asar);
        ll_sunset = (LinearLayout) call_reminder_view.findViewById(R.id.ll_sunset);
        ll_magrib = (LinearLayout) call_reminder_view.findViewById(R.id.ll_magrib);
        ll_isha = (LinearLayout) call_reminder_view.findViewById(R.id.ll_isha);

        txt_next_prayer_time = (TextView_Dual_300) call_reminder_view.findViewById(R.id.txt_next_prayer_time);
        txt_next_prayer_name = (TextView_Dual_300) call_reminder_view.findViewById(R.id.txt_next_prayer_name);

        lblFajr = (TextView_Dual_300) call_reminder_view.findViewById(R.id.lblFajr);
        lblSunrise = (TextView_Dual_300) call_reminder_view.findViewById(R.id.lblSunrise);
        lblDhuhr = (TextView_Dual_300) call_reminder_view.findViewById(R.id.lblDhuhr);
        lblAsr = (TextView_Dual_300) call_reminder_view.findViewById(R.id.lblAsr);
        lblSunset = (TextView_Dual_300) call_reminder_view.findViewById(R.id.lblSunset);
        lblMaghrib = (TextView_Dual_300) call_reminder_view.findViewById(R.id.lblMaghrib);
        lblIsha = (TextView_Dual_300) call_reminder_view.findViewById(R.id.lblIsha);

        txt_Location_Title = (TextView_Dual_300) call_reminder_view.findViewById(R.id.txt_Location_Title);
        txtFajr = (TextView_Dual_300) call_reminder_view.findViewById(R.id.txtFajr);
        txtSunrise = (TextView_Dual_300) call_reminder_view.findViewById(R.id.txtSunrise);
        txtDhuhr = (TextView_Dual_300) call_reminder_view.findViewById(R.id.txtDhuhr);
        txtAsr = (TextView_Dual_300) call_reminder_view.findViewById(R.id.txtAsr);
        txtSunset = (TextView_Dual_300) call_reminder_view.findViewById(R.id.txtSunset);
        txtMaghrib = (TextView_Dual_300) call_reminder_view.findViewById(R.id.txtMaghrib);
        txtIsha = (TextView_Dual_300) call_reminder_view.findViewById(R.id.txtIsha);
        txt_Location_Title.setOnClickListener(this);

        txt_next_prayer_min = (TextView_Dual_600) call_reminder_view.findViewById(R.id.txt_next_prayer_min);
        txt_next_prayer_sec = (TextView_Dual_600) call_reminder_view.findViewById(R.id.txt_next_prayer_sec);
        txt_next_prayer_hour = (TextView_Dual_600) call_reminder_view.findViewById(R.id.txt_next_prayer_hour);
        QCP_Constant_Data.prayer_time_flag = true;
        // Makes the host call onPrepareOptionsMenu, where this fragment adds the rating item.
        setHasOptionsMenu(true);

        return call_reminder_view;
    }


    /**
     * Recomputes the times, reschedules the alarms and restarts the countdown each time the
     * fragment becomes visible. It runs before super.onStart and depends on the views bound in
     * onCreateView.
     */
    @Override
    public void onStart() {

        azan_time_onstart();

        super.onStart();
    }

    @Override
    public void onStop() {
        // Passing null clears every callback and message on the handler. That stops the per-second
        // countdown and also any pending 65-second refresh posted when a prayer time was reached.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onStop();
    }

    /**
     * Casts the host to AppCompatActivity, so any other host type throws ClassCastException.
     */
    public ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Reloads the coordinates, location mode, time zone, Hijri date and alarm toggles, then sets
     * the action bar title and subtitle. The prayer times are recalculated here only when
     * prayer_time_flag is false. That is the case on a resume after onPause, because onCreateView
     * sets the flag and this method clears it at the end.
     */
    @Override
    public void onResume() {
        mActionBar = getActionBar();
        QCP_Constant_Data.dbl_value_Latitude =QCP_sharedPreference.getDouble_to_Long(
                "Latitude", QCP_Constant_Data.Makka_Latitude);
        QCP_Constant_Data.dbl_value_Longitude =QCP_sharedPreference
                .getDouble_to_Long("Longitude", QCP_Constant_Data.Makka_Longitude);
        location_selection = QCP_sharedPreference.getInt("Location_selection", 0);

        String str_timezone = QCP_sharedPreference.getString("KEY_time_zone", "1000");
        current_timezone = Double.parseDouble(str_timezone);

        // In automatic mode each resume asks for a new fix. updateGPSCoordinates reruns the
        // calculation only if the rounded position has actually moved.
        if (location_selection == 0) {
            get_current_location();
        }

        display_city_state_country();
        // cal_prayer_time still holds the day from the last calculation at this point. It is
        // replaced with a fresh calendar further down, after the dates have been shown.
        year = cal_prayer_time.get(Calendar.YEAR);
        month = cal_prayer_time.get(Calendar.MONTH) + 1;
        day = cal_prayer_time.get(Calendar.DATE);
        Log.e("year)", "" + year);
        Log.e("month)", "" + month);
        Log.e("day)", "" + day);
        DateTime dtISO = new DateTime(year, month, day, 0, 0, 0, 0);
        // Joda's toString prints the date fields in the Islamic chronology as ISO text of the form
        // year-month-dayT..., so the Hijri parts can be cut out by position.
        DateTime dtIslamic = dtISO.withChronology(IslamicChronology.getInstance());
        String islamic_date = dtIslamic.toString();
        // Cutting at the T first removes the time and the zone offset, whose minus sign in western
        // zones would otherwise be picked up by lastIndexOf("-").
        islamic_date = islamic_date.substring(0, islamic_date.indexOf("T"));
        Log.e("_dtIslamic)", "" + dtIslamic.toString());
        Log.e("islamic_date)", "" + islamic_date);
        hijri_date = islamic_date.substring(islamic_date.lastIndexOf("-") + 1);
        // The month sits between the first and the last dash. For example "09" parses to 9 in the
        // subtitle line below and selects islam_months[8].
        hijri_month = islamic_date.substring(islamic_date.indexOf("-") + 1, islamic_date.lastIndexOf("-"));
        hiji_year = islamic_date.substring(0, islamic_date.indexOf("-"));

        Log.e("hijri_date", "" + hijri_date);
        Log.e("hijri_month", "" + hijri_month);
        Log.e("hiji_year", "" + hiji_year);

        // The pattern gives the weekday, the full month name, the day and the year, using the
        // default locale's names.
        SimpleDateFormat dateParser = new SimpleDateFormat("EE MMMM d, yyyy");
        formated_date = dateParser.format(cal_prayer_time.getTime());

        mActionBar.setTitle(formated_date);

        mActionBar.setSubtitle(hijri_date + " " + islam_months[(Integer.parseInt(hijri_month) - 1)] + " " + hiji_year);
        // Defaults when nothing is stored: the Sunrise and Maghrib alarms start off, and all the
        // others start on.
        this.fajr_on = QCP_sharedPreference.getBoolean("KEY_Alarm_fajr", true);
        this.sunrise_on =QCP_sharedPreference.getBoolean("KEY_Alarm_sunrise", false);
        this.dhur_on = QCP_sharedPreference.getBoolean("KEY_Alarm_dhur", true);
        this.asar_on = QCP_sharedPreference.getBoolean("KEY_Alarm_asar", true);
        this.sunset_on = QCP_sharedPreference.getBoolean("KEY_Alarm_sunset", true);
        this.magrib_on = QCP_sharedPreference.getBoolean("KEY_Alarm_magrib", false);
        this.isha_on = QCP_sharedPreference.getBoolean("KEY_Alarm_isha", true);

        if (this.fajr_on) {
            this.img_fajr.setImageResource(R.drawable.sound_on_white);
        } else {
            this.img_fajr.setImageResource(R.drawable.sound_off_white);
        }
        if (this.sunrise_on) {
            this.img_sunrise.setImageResource(R.drawable.sound_on_white);
        } else {
            this.img_sunrise.setImageResource(R.drawable.sound_off_white);
        }

        if (this.dhur_on) {
            this.img_dhur.setImageResource(R.drawable.sound_on_white);
        } else {
            this.img_dhur.setImageResource(R.drawable.sound_off_white);
        }

        if (this.asar_on) {
            this.img_asar.setImageResource(R.drawable.sound_on_white);
        } else {
            this.img_asar.setImageResource(R.drawable.sound_off_white);
        }

        if (this.sunset_on) {
            this.img_sunset.setImageResource(R.drawable.sound_on_white);
        } else {
            this.img_sunset.setImageResource(R.drawable.sound_off_white);
        }

        if (this.magrib_on) {
            this.img_magrib.setImageResource(R.drawable.sound_on_white);
        } else {
            this.img_magrib.setImageResource(R.drawable.sound_off_white);
        }

        if (this.isha_on) {
            this.img_isha.setImageResource(R.drawable.sound_on_white);
        } else {
            this.img_isha.setImageResource(R.drawable.sound_off_white);
        }
        this.devicesize_flag = QCP_sharedPreference.getInt("devicesize_flag", 0);
        this.calculation_Methods = QCP_sharedPreference.getInt("calculation_Methods", 3);
        this.juristic_Methods = QCP_sharedPreference.getInt("juristic_Methods", 0);
        this.adjusting_Methods = QCP_sharedPreference.getInt("adjusting_Methods_new", 3);
        this.time_Formats = QCP_sharedPreference.getInt("time_Formats", 0);

        // A fresh calendar makes the recalculation below use the current day rather than the one
        // kept from the last run.
        cal_prayer_time = Calendar.getInstance();

        if (!QCP_Constant_Data.prayer_time_flag) {
            this.azan_time();
            if (current_prayer_Time != -1) {
                // Runs after azan_time, so the highlight and the next-time label pick up the text
                // azan_time has just formatted.
                set_current_prayer_time_bg(current_prayer_Time);
            }
            joda_time();
        }

        // Cleared so that any later resume recalculates, and onPause clears it as well.
        QCP_Constant_Data.prayer_time_flag = false;

        super.onResume();

    }


    /**
     * Formats the zone offset with pattern Z and keeps only its digits, so +0530 gives "05.30".
     * The sign is dropped and the part after the dot is minutes, not a fraction of an hour. A new
     * SimpleDateFormat uses the default zone, not the GMT calendar's.
     */
    public static String timeZone() {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        String timeZone = new SimpleDateFormat("Z").format(cal.getTime());
        return timeZone.substring(1, 3) + "." + timeZone.substring(3, 5);
    }

    /**
     * Returns the parent activity when the host has one, otherwise the host itself. This context
     * is used to build the alert dialogs.
     */
    private Context getDialogContext() {
        Context context;
        if (getActivity().getParent() != null)
            context = getActivity().getParent();
        else
            context = getActivity();
        return context;
    }

    /**
     * Asks the network provider first and then GPS if the network gave no last-known location,
     * requesting updates at most every 60 s or 10 m. A last-known location is applied at once
     * through updateGPSCoordinates, which unregisters the listener after the first non-null fix.
     * With both providers off, or with GPS off, the location settings alert is shown.
     */
    private void get_current_location() {
        try {
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            // The previous listener is removed first, so repeated resumes do not leave several
            // registrations behind.
            if (mlocListener != null) {
                locationManager.removeUpdates(mlocListener);
            }
            mlocListener = new MyLocationListener();
            isGPSEnabled =locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled =locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // Any exception from this provider query, for example on a device with no GPS
            // provider, is ignored so the provider checks below still run.
            try {
                if (locationManager != null) {
                    LocationProvider lp =locationManager
                            .getProvider(LocationManager.GPS_PROVIDER);
                    lp.supportsAltitude();
                }

            } catch (Exception e) {

            }
            if (!isGPSEnabled && !isNetworkEnabled) {
                show_alert();
            } else {
                if (isNetworkEnabled) {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER, 1000 * 60, 10,
                            mlocListener);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        LocationObj = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        updateGPSCoordinates(LocationObj);
                    }
                }
                if (isGPSEnabled) {
                    // GPS is used only when the network branch produced no last-known location.
                    // That LocationObj may also remain from an earlier call.
                    if (LocationObj == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER, 1000 * 60, 10,
                                mlocListener);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            LocationObj = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            updateGPSCoordinates(LocationObj);
                        }
                    }

                } else {
                    // Reached whenever GPS is off, even if the network branch above already
                    // supplied a fix.
                    show_alert();
                }
            }

        } catch (Exception ex) {
            Log.e("Error : Location",
                    "Impossible to connect to LocationManager", ex);
        }
    }

    /**
     * Offers to open the system location settings. In the listener, -1 is
     * DialogInterface.BUTTON_POSITIVE and -3 is BUTTON_NEUTRAL. Only the positive button starts an
     * activity, and the neutral Cancel button only closes the dialog.
     */
    public void show_alert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getDialogContext());
        builder.setTitle("");
        builder.setMessage(
                getResources().getString(R.string.Sorry_prayer_time))
                .setPositiveButton(
                        getResources().getString(R.string.action_settings),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                switch (whichButton) {
                                    case -3:
                                        break;

                                    case -1:
                                        startActivity(new Intent(
                                                Settings.ACTION_LOCATION_SOURCE_SETTINGS));

                                        break;
                                }
                            }
                        })

                .setNeutralButton(getResources().getString(R.string.Cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                            }
                        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Each bell toggles its flag, writes the matching KEY_Alarm_* preference and swaps the icon,
     * then asks both home-screen widgets to redraw. The alarms already scheduled in
     * azan_time_onstart stay as they are.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_fajr) {
            if (this.fajr_on) {
                this.fajr_on = false;
                QCP_sharedPreference.putBoolean("KEY_Alarm_fajr", false);
                this.img_fajr.setImageResource(R.drawable.sound_off_white);
            } else {
                this.fajr_on = true;
                QCP_sharedPreference.putBoolean("KEY_Alarm_fajr", true);
                this.img_fajr.setImageResource(R.drawable.sound_on_white);
            }
            update_Muslim_Athan_Horizontal_Widget_vertical_Widget();

        } else if (v.getId() == R.id.img_sunrise) {
            if (this.sunrise_on) {
                this.sunrise_on = false;
                QCP_sharedPreference.putBoolean("KEY_Alarm_sunrise", false);
                this.img_sunrise.setImageResource(R.drawable.sound_off_white);
            } else {
                QCP_sharedPreference.putBoolean("KEY_Alarm_sunrise", true);
                this.img_sunrise.setImageResource(R.drawable.sound_on_white);
                this.sunrise_on = true;
            }
            update_Muslim_Athan_Horizontal_Widget_vertical_Widget();

        } else if (v.getId() == R.id.img_dhur) {
            if (this.dhur_on) {
                this.dhur_on = false;
                QCP_sharedPreference.putBoolean("KEY_Alarm_dhur", false);
                this.img_dhur.setImageResource(R.drawable.sound_off_white);
            } else {
                QCP_sharedPreference.putBoolean("KEY_Alarm_dhur", true);
                this.img_dhur.setImageResource(R.drawable.sound_on_white);
                this.dhur_on = true;
            }
            update_Muslim_Athan_Horizontal_Widget_vertical_Widget();

        } else if (v.getId() == R.id.img_asar) {
            if (this.asar_on) {
                this.asar_on = false;
                QCP_sharedPreference.putBoolean("KEY_Alarm_asar", false);
                this.img_asar.setImageResource(R.drawable.sound_off_white);
            } else {
                QCP_sharedPreference.putBoolean("KEY_Alarm_asar", true);
                this.img_asar.setImageResource(R.drawable.sound_on_white);
                this.asar_on = true;
            }
            update_Muslim_Athan_Horizontal_Widget_vertical_Widget();

        } else if (v.getId() == R.id.img_sunset) {
            if (this.sunset_on) {
                this.sunset_on = false;
                QCP_sharedPreference.putBoolean("KEY_Alarm_sunset", false);
                this.img_sunset.setImageResource(R.drawable.sound_off_white);
            } else {
                QCP_sharedPreference.putBoolean("KEY_Alarm_sunset", true);
                this.img_sunset.setImageResource(R.drawable.sound_on_white);
                this.sunset_on = true;
            }
            update_Muslim_Athan_Horizontal_Widget_vertical_Widget();

        } else if (v.getId() == R.id.img_magrib) {
            if (this.magrib_on) {
                this.magrib_on = false;
                QCP_sharedPreference.putBoolean("KEY_Alarm_magrib", false);
                this.img_magrib.setImageResource(R.drawable.sound_off_white);
            } else {
                QCP_sharedPreference.putBoolean("KEY_Alarm_magrib", true);
                this.img_magrib.setImageResource(R.drawable.sound_on_white);
                this.magrib_on = true;
            }
            update_Muslim_Athan_Horizontal_Widget_vertical_Widget();

        } else if (v.getId() == R.id.img_isha) {
            if (this.isha_on) {
                this.isha_on = false;
                QCP_sharedPreference.putBoolean("KEY_Alarm_isha", false);
                this.img_isha.setImageResource(R.drawable.sound_off_white);
            } else {
                QCP_sharedPreference.putBoolean("KEY_Alarm_isha", true);
                this.img_isha.setImageResource(R.drawable.sound_on_white);
                this.isha_on = true;
            }
            update_Muslim_Athan_Horizontal_Widget_vertical_Widget();
        } else if (v.getId() == R.id.txt_Location_Title) {
            openDialog_for_Location_settings();
        }

    }


    /**
     * Shows a single-choice list with the stored location_selection already checked. The dialog
     * closes first; item 0 then starts a one-shot fix through get_current_location_settings, and
     * item 1 opens the place picker. The preference changes only after a fix or a place actually
     * arrives.
     */
    protected void openDialog_for_Location_settings() {

        try {
            // The item order matches the Location_selection values: 0 for the automatic location
            // and 1 for a manual one.
            CharSequence items[] = {getString(R.string.Automatic_current_Location), getString(R.string.Manual_Location)};
            AlertDialog.Builder alt_bld = new AlertDialog.Builder(getDialogContext());

            alt_bld.setIcon(R.drawable.icon);
            alt_bld.setTitle(getString(R.string.Location_Settings));

            // Both cases are empty, so the negative button does nothing beyond closing the dialog.
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:

                            break;

                        case DialogInterface.BUTTON_NEGATIVE:

                            break;
                    }
                }
            };

            alt_bld.setNegativeButton(getResources().getString(R.string.Cancel), dialogClickListener);

            location_selection = QCP_sharedPreference.getInt("Location_selection", 0);
            alt_bld.setSingleChoiceItems(items, location_selection, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {

                    dialog.dismiss();

                    if (item == 0) {
                        get_current_location_settings();
                    } else if (item == 1) {
                        openAutocompleteActivity();
                    }

                }
            });

            AlertDialog alert = alt_bld.create();
            alert.show();
        } catch (Exception e) {
            Log.e("Error playing file:- ", "" + e.toString());
        }
    }

    /**
     * Follows the same provider order as get_current_location, but the listener is marked
     * from_settings so its fixes go to updateGPSCoordinates_settings. It does not remove an
     * earlier listener first. onPause leaves this listener registered, so a fix can still arrive
     * while the fragment is paused.
     */
    private void get_current_location_settings() {
        try {
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            MyLocationListener settings_listener = new MyLocationListener();
            settings_listener.from_settings = true;
            mlocListener = settings_listener;
            isGPSEnabled =locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled =locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            try {
                if (locationManager != null) {
                    LocationProvider lp =locationManager
                            .getProvider(LocationManager.GPS_PROVIDER);
                    lp.supportsAltitude();
                }

            } catch (Exception e) {

            }
            if (!isGPSEnabled && !isNetworkEnabled) {
                show_alert();
            } else {
                if (isNetworkEnabled) {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER, 1000 * 60, 10,
                            mlocListener);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        LocationObj = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        updateGPSCoordinates_settings(LocationObj);
                    }
                }
                if (isGPSEnabled) {
                    if (LocationObj == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER, 1000 * 60, 10,
                                mlocListener);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            LocationObj = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            updateGPSCoordinates_settings(LocationObj);
                        }
                    }

                } else {
                    show_alert();
                }
            }

        } catch (Exception ex) {
            Log.e("Error : Location",
                    "Impossible to connect to LocationManager", ex);
        }
    }

    /**
     * Rounds the fix to six decimals. If it differs from the current coordinates, it saves it,
     * marks the location as automatic with Is_updated_settings true, and starts get_time_zone,
     * whose onPostExecute redraws everything. The listener is unregistered after any non-null fix,
     * whether or not the position moved.
     */
    public void updateGPSCoordinates_settings(Location loc) {
        if (loc != null) {
            try {
                double getLatitude = loc.getLatitude();
                double getLongitude = loc.getLongitude();
                double getAltitude = loc.getAltitude();
                // Formatting with Locale.ENGLISH keeps a dot as the decimal sign so parseDouble
                // accepts the text. For example 12.3456789 becomes 12.345679.
                getLatitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f",
                        getLatitude));
                getLongitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f",
                        getLongitude));
                getAltitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f",
                        getAltitude));
                Log.e("getLatitude_automatic", "" + getLatitude);
                Log.e("getLongitude", "" + getLongitude);
                Log.e("getAltitude", "" + getAltitude);

                location_selection = QCP_sharedPreference.getInt("Location_selection", 0);

                if (QCP_Constant_Data.dbl_value_Latitude != getLatitude || QCP_Constant_Data.dbl_value_Longitude != getLongitude) {
                    QCP_Constant_Data.dbl_value_Latitude = getLatitude;
                    QCP_Constant_Data.dbl_value_Longitude = getLongitude;
                    QCP_Constant_Data.dbl_value_Altitude = getAltitude;

                    QCP_sharedPreference.putDouble_to_Long("Latitude", getLatitude);
                    QCP_sharedPreference.putDouble_to_Long("Longitude", getLongitude);
                    QCP_sharedPreference.putDouble_to_Long("Altitude", getAltitude);
                    QCP_sharedPreference.putInt("Location_selection", 0);
                    QCP_sharedPreference.putBoolean("Is_updated_settings", true);

                    // Flagging Is_updated_settings true makes the later calculations use the
                    // device-derived timezone, while the offset this task stores in KEY_time_zone
                    // becomes current_timezone.
                    new get_time_zone().execute(QCP_Constant_Data.get_time_zone_url);


                }

                locationManager.removeUpdates(mlocListener);
                locationManager = null;
            } catch (Exception ex) {

            }

        }
    }


    /**
     * Opens the full-screen place picker, whose result returns to onActivityResult with
     * REQUEST_CODE_AUTOCOMPLETE. If Play services can be repaired, their error dialog is shown; if
     * they are unavailable, a toast is shown instead.
     */
    private void openAutocompleteActivity() {
        try {
            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                    .build(getActivity());
            startActivityForResult(intent, REQUEST_CODE_AUTOCOMPLETE);
        } catch (GooglePlayServicesRepairableException e) {
            // Indicates that Google Play Services is either not installed or not up to date. Prompt
            // the user to correct the issue.
            GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), e.getConnectionStatusCode(),
                    0 /* requestCode */).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            // Indicates that Google Play Services is not available and the problem is not easily
            // resolvable.
            String message = "Google Play Services is not available: " +
                    GoogleApiAvailability.getInstance().getErrorString(e.errorCode);

            Log.e("openAutocompleteActivity", message);

            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * First calculation after the views exist: azan_time fills the seven time labels and joda_time
     * fills the Hijri fields. Any exception is swallowed, leaving the labels as inflated.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            azan_time();
            joda_time();

        } catch (Exception ex) {

        }
    }

    /**
     * Stores a place picked by hand. Its address becomes the title, and its coordinates, rounded
     * to six decimals, go into QCP_Constant_Data and the preferences with Location_selection 1 and
     * Is_updated_settings false. The false flag makes azan_time and azan_time_onstart use the zone
     * stored by get_time_zone instead of the device zone.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check that the result was from the autocomplete widget.
        if (requestCode == REQUEST_CODE_AUTOCOMPLETE) {
            if (resultCode == Activity.RESULT_OK) {
                // Get the user's selected place from the Intent.
                try {
                    Place place = PlaceAutocomplete.getPlace(getActivity(), data);

                    if (place != null) {
                        String str_address = place.getAddress().toString();

                        if (str_address != null) {
                            txt_Location_Title.setText(str_address);
                        }

                        LatLng latlong = place.getLatLng();

                        if (latlong != null) {
                            double longitude = latlong.longitude;
                            double latitude = latlong.latitude;
                            Log.e("Place latitude longitude", latitude + " " + longitude);
                            latitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", latitude));
                            longitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", longitude));

                            QCP_Constant_Data.dbl_value_Latitude = latitude;
                            QCP_Constant_Data.dbl_value_Longitude = longitude;
                            // The task reads the static coordinates set just above, not the
                            // preferences, so writing the preferences after starting it does not
                            // change the request.
                            new get_time_zone().execute(QCP_Constant_Data.get_time_zone_url);

                            QCP_sharedPreference.putDouble_to_Long("Latitude", latitude);
                            QCP_sharedPreference.putDouble_to_Long("Longitude", longitude);
                            QCP_sharedPreference.putInt("Location_selection", 1);
                            QCP_sharedPreference.putBoolean("Is_updated_settings", false);
                        }
                    }

                } catch (Exception ex) {
                    Log.e("REQUEST_CODE_AUTOCOMPLETE", ex.toString());
                }

            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                com.google.android.gms.common.api.Status status = PlaceAutocomplete.getStatus(getActivity(), data);
                Log.e("Error: Status = ", status.toString());
            }
        }

    }

    /**
     * The menu is cleared and inflated on every preparation, so only this fragment's items appear,
     * and the share_st item gets a filled star icon.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);

        RTQ_Prayer_Time.this.menu = menu;
        settingsItem = this.menu.findItem(R.id.share_st);
        settingsItem.setIcon(getResources().getDrawable(R.drawable.star_white_fill));
        settingsItem.setVisible(true);

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share_st) {
            try {
                Uri uri = Uri.parse(String.format("market://details?id=%s",
                        getActivity().getPackageName()));
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
                startActivity(intent);
            } catch (Exception ex) {
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends ACTION_APPWIDGET_UPDATE with the current widget ids to the vertical and the horizontal
     * widget providers, from a new background thread. Each send has its own try, so a failure in
     * one, for example getActivity() returning null after detach, does not stop the other.
     */
    private void update_Muslim_Athan_Horizontal_Widget_vertical_Widget() {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(getActivity(), RTQ_Vertical_Widget.class);
                    intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    int[] appWidgetIds = AppWidgetManager.getInstance(getActivity()).getAppWidgetIds(new ComponentName(getActivity(), RTQ_Vertical_Widget.class));
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
                    getActivity().sendBroadcast(intent);
                } catch (Exception e) {

                }

                try {
                    Intent intent = new Intent(getActivity(), RTQ_Horizontal_Widget.class);
                    intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    int[] appWidgetIds = AppWidgetManager.getInstance(getActivity()).getAppWidgetIds(new ComponentName(getActivity(), RTQ_Horizontal_Widget.class));
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
                    getActivity().sendBroadcast(intent);
                } catch (Exception e) {

                }
            }
        };
        new Thread(runnable).start();


    }

    /**
     * Clears prayer_time_flag so the next onResume recalculates. It stops updates only for the
     * automatic listener; a listener started from the settings dialog keeps running until it
     * receives its fix.
     */
    @Override
    public void onPause() {
        QCP_Constant_Data.prayer_time_flag = false;
        if (mlocListener instanceof MyLocationListener && !((MyLocationListener) mlocListener).from_settings) {
            ((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mlocListener);
        }
        super.onPause();

    }

    /**
     * Sends each fix by from_settings: true goes to updateGPSCoordinates_settings, and false goes
     * to updateGPSCoordinates.
     */
    public class MyLocationListener implements LocationListener {

        /**
         * Set only by get_current_location_settings, before the listener is registered.
         */
        boolean from_settings;

        @Override
        public void onLocationChanged(Location loc) {
            if (from_settings) {
                updateGPSCoordinates_settings(loc);
            } else {
                updateGPSCoordinates(loc);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            if ((QCP_Constant_Data.dbl_value_Latitude == 0) && (QCP_Constant_Data.dbl_value_Latitude == 0)) {

            }
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    }

    /**
     * Applies an automatic fix. It rounds the fix to six decimals and, if it differs from the
     * current coordinates, stores it, writes QCP_Constant_Data.getBaseTimeZone() to KEY_time_zone,
     * and reruns azan_time, azan_time_onstart and display_city_state_country. Unlike the settings
     * path, it neither changes Is_updated_settings nor starts get_time_zone.
     */
    public void updateGPSCoordinates(Location loc) {
        if (loc != null) {
            try {
                LocationObj = loc;
                double getLatitude = LocationObj.getLatitude();
                double getLongitude = LocationObj.getLongitude();
                double getAltitude = LocationObj.getAltitude();
                getLatitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f",
                        getLatitude));
                getLongitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f",
                        getLongitude));
                getAltitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f",
                        getAltitude));
                Log.e("getLatitude", "" + getLatitude);
                Log.e("getLongitude", "" + getLongitude);
                Log.e("getAltitude", "" + getAltitude);

                // The comparison is made after rounding, so movement below the sixth decimal does
                // not trigger a recalculation.
                if (QCP_Constant_Data.dbl_value_Latitude != getLatitude || QCP_Constant_Data.dbl_value_Longitude != getLongitude) {
                    QCP_Constant_Data.dbl_value_Latitude = getLatitude;
                    QCP_Constant_Data.dbl_value_Longitude = getLongitude;
                    QCP_Constant_Data.dbl_value_Altitude = getAltitude;

                    QCP_sharedPreference.putDouble_to_Long("Latitude", getLatitude);
                    QCP_sharedPreference.putDouble_to_Long("Longitude", getLongitude);
                    QCP_sharedPreference.putDouble_to_Long("Altitude", getAltitude);

                    double time_zone = QCP_Constant_Data.getBaseTimeZone();
                    Log.e("time_zone", "" + time_zone);
                    QCP_sharedPreference.putString("KEY_time_zone", String.valueOf(time_zone));

                    azan_time();
                    azan_time_onstart();
                    display_city_state_country();
                }
                // One fix is enough: the listener is removed and the manager dropped, so another
                // fix needs another call to get_current_location.
                locationManager.removeUpdates(mlocListener);
                locationManager = null;
            } catch (Exception ex) {

            }

        }
    }

    /**
     * Builds a new PrayTime and applies the stored settings. The timezone computed here also adds
     * QCP_Constant_Data.getDaylightHours for the daylight setting, and a stored zone of 1000 is
     * replaced by it. Exceptions are only logged, which can leave prayers partly configured.
     */
    private void create_prayer_object() {
        try {
            Log.d("dbl_value_Longitude", "" + QCP_Constant_Data.dbl_value_Longitude);
            Log.d("dbl_value_Latitude", "" + QCP_Constant_Data.dbl_value_Latitude);
            prayers = new PrayTime();

            double getBaseTimeZone = prayers.getBaseTimeZone();
            Log.e("getBaseTimeZone", "" + getBaseTimeZone);
            double detectDaylightSaving = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + detectDaylightSaving);

            // A positive daylight value is treated as milliseconds and converted to hours. Zero or
            // a negative value is added as it is. The daylight setting's hours are added in both
            // cases.
            if (detectDaylightSaving > 0) {
                String detectDaylight = QCP_Constant_Data.getHoursFromMillis((long)detectDaylightSaving);
                timezone = Double.parseDouble(detectDaylight)+getBaseTimeZone+QCP_Constant_Data.getDaylightHours(daylights_time);
            } else {
                timezone = getBaseTimeZone + detectDaylightSaving + QCP_Constant_Data.getDaylightHours(daylights_time);
            }

            // Rereads KEY_time_zone, so a value just stored by get_time_zone or by a location fix
            // becomes current_timezone before the calculations that follow.
            String str_timezone = QCP_sharedPreference.getString("KEY_time_zone", "1000");
            current_timezone = Double.parseDouble(str_timezone);

            if (current_timezone == 1000) {
                current_timezone = timezone;
            }
            Log.e("timezone", "" + current_timezone);
            // Only values 0 to 3 reach setTimeFormat. Output in format 3 is later parsed as a
            // number by azan_time.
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
            // Seven zero offsets, so none of the computed times is shifted by minutes.
            prayers.tune(new int[]{0, 0, 0, 0, 0, 0, 0});

        } catch (Exception ex) {
            Log.e("azan_time_start", "" + ex.toString());
        }
    }

    /**
     * Fills the seven time labels in the user's chosen format. Unlike azan_time_onstart, its
     * timezone leaves out getDaylightHours; the daylight setting is applied afterwards by shifting
     * each shown time one hour with get_minus_one (setting 1) or get_plus_one (setting 2). It
     * leaves prayers in the user's format, and azan_time_onstart resets that to 0 before its own
     * run.
     */
    public void azan_time() {
        try {
            double getBaseTimeZone = prayers.getBaseTimeZone();
            Log.e("getBaseTimeZone", "" + getBaseTimeZone);
            double detectDaylightSaving = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + detectDaylightSaving);

            if (detectDaylightSaving > 0) {
                String detectDaylight = QCP_Constant_Data.getHoursFromMillis((long)detectDaylightSaving);
                timezone = Double.parseDouble(detectDaylight)+getBaseTimeZone;
            } else {
                timezone = getBaseTimeZone + detectDaylightSaving;
            }

            if (current_timezone == 1000) {
                current_timezone = timezone;
            }
            Log.e("timezone", "" + current_timezone);
            if (time_Formats == 0) {
                prayers.setTimeFormat(0);
            } else if (time_Formats == 1) {
                prayers.setTimeFormat(1);
            } else if (time_Formats == 2) {
                prayers.setTimeFormat(2);
            } else if (time_Formats == 3) {
                prayers.setTimeFormat(3);
            }

            // True after an automatic fix taken from the settings dialog, false after a manual
            // place. It picks the device-derived timezone or the stored current_timezone for the
            // calculation.
            boolean is_update = QCP_sharedPreference.getBoolean("Is_updated_settings");

            if (is_update) {

                prayerTimes = prayers.getPrayerTimes(cal_prayer_time,
                        QCP_Constant_Data.dbl_value_Latitude, QCP_Constant_Data.dbl_value_Longitude, timezone);

                prayerNames = prayers.getTimeNames();

            } else {
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time,
                        QCP_Constant_Data.dbl_value_Latitude, QCP_Constant_Data.dbl_value_Longitude, current_timezone);

                prayerNames = prayers.getTimeNames();
            }

            // A list shorter than seven entries throws here, and the empty catch leaves every
            // label as it was.
            strFajr = (prayerTimes.get(0)).toUpperCase();
            strSunrise = (prayerTimes.get(1)).toUpperCase();
            strDhuhr = (prayerTimes.get(2)).toUpperCase();
            strAsr = (prayerTimes.get(3)).toUpperCase();
            strSunset = (prayerTimes.get(4)).toUpperCase();
            strMaghrib = (prayerTimes.get(5)).toUpperCase();
            strIsha = (prayerTimes.get(6)).toUpperCase();


            // Format 3 yields plain numbers, shown with two decimals in the default locale, for
            // example 5.5 as 5.50. The daylight shift is not applied to them.
            if (time_Formats == 3) {
                txtFajr.setText(String.format("%.2f", Double.parseDouble(strFajr)));
                txtSunrise.setText(String.format("%.2f", Double.parseDouble(strSunrise)));
                txtDhuhr.setText(String.format("%.2f", Double.parseDouble(strDhuhr)));
                txtAsr.setText(String.format("%.2f", Double.parseDouble(strAsr)));
                txtSunset.setText(String.format("%.2f", Double.parseDouble(strSunset)));
                txtMaghrib.setText(String.format("%.2f", Double.parseDouble(strMaghrib)));
                txtIsha.setText(String.format("%.2f", Double.parseDouble(strIsha)));
            } else {
                // For formats 0 to 2, the daylight setting shifts each label. Both helpers return
                // their input unchanged when it does not parse.
                if (daylights_time == 1) {
                    txtFajr.setText(get_minus_one(strFajr));
                    txtSunrise.setText(get_minus_one(strSunrise));
                    txtDhuhr.setText(get_minus_one(strDhuhr));
                    txtAsr.setText(get_minus_one(strAsr));
                    txtSunset.setText(get_minus_one(strSunset));
                    txtMaghrib.setText(get_minus_one(strMaghrib));
                    txtIsha.setText(get_minus_one(strIsha));
                } else if (daylights_time == 2) {
                    txtFajr.setText(get_plus_one(strFajr));
                    txtSunrise.setText(get_plus_one(strSunrise));
                    txtDhuhr.setText(get_plus_one(strDhuhr));
                    txtAsr.setText(get_plus_one(strAsr));
                    txtSunset.setText(get_plus_one(strSunset));
                    txtMaghrib.setText(get_plus_one(strMaghrib));
                    txtIsha.setText(get_plus_one(strIsha));
                } else {
                    txtFajr.setText(strFajr);
                    txtSunrise.setText(strSunrise);
                    txtDhuhr.setText(strDhuhr);
                    txtAsr.setText(strAsr);
                    txtSunset.setText(strSunset);
                    txtMaghrib.setText(strMaghrib);
                    txtIsha.setText(strIsha);
                }
            }


        } catch (Exception ex) {

        }
    }

    /**
     * Shifts an "hh:mm" time ("HH:mm" when format 0 is chosen) one hour later and returns it in
     * 24-hour form when format 0 is chosen, otherwise in 12-hour form without AM/PM, e.g.
     * "05:30" becomes "06:30". Input that fails to parse is returned unchanged.
     */
    private String get_plus_one(String old_time) {
        // A 12-hour hh:mm value with no AM/PM marker parses as morning, so "12:30" becomes 00:30
        // and comes out as "01:30".
        SimpleDateFormat format = new SimpleDateFormat(time_Formats == 0 ? "HH:mm" : "hh:mm");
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
            // Calendar.add rolls across midnight, so 23:30 becomes 00:30 of the next day; only the
            // time of day is printed.
            cal_prayer.add(Calendar.HOUR, 1);
            SimpleDateFormat date_tme = new SimpleDateFormat(time_Formats == 0 ? "HH:mm" : "hh:mm");
            str_new_time = date_tme.format(cal_prayer.getTime());
            Log.e("str_new_time", "" + str_new_time);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            Log.e("Exception", "" + ex.toString());
        }

        return (str_new_time != null) ? str_new_time : old_time;
    }

    /**
     * Converts a 12-hour time with an AM/PM marker into 24-hour HH:mm, so "05:30 PM" becomes
     * "17:30". The marker is matched against the default locale's AM/PM symbols, and text that
     * fails to parse comes back unchanged.
     */
    private String get_24_format_auto_time(String old_time) {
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
        } catch (Exception ex) {
            Log.e("Exception", "" + ex.toString());
        }

        return (str_new_time != null) ? str_new_time : old_time;
    }

    /**
     * Shifts an "hh:mm" time ("HH:mm" when format 0 is chosen) one hour earlier, e.g. "05:30"
     * becomes "04:30". Input that fails to parse is returned unchanged.
     */
    private String get_minus_one(String old_time) {
        // In 12-hour mode "12:30" parses as 00:30, so one hour earlier wraps to 23:30 and prints
        // as "11:30".
        SimpleDateFormat format = new SimpleDateFormat(time_Formats == 0 ? "HH:mm" : "hh:mm");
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
            // Subtracting from 00:15 gives 23:15 of the previous day; only hours and minutes are
            // printed.
            cal_prayer.add(Calendar.HOUR, -1);
            SimpleDateFormat date_tme = new SimpleDateFormat(time_Formats == 0 ? "HH:mm" : "hh:mm");
            str_new_time = date_tme.format(cal_prayer.getTime());
            Log.e("str_new_time", "" + str_new_time);
        } catch (Exception ex) {
            Log.e("Exception", "" + ex.toString());
        }

        return (str_new_time != null) ? str_new_time : old_time;
    }

    /**
     * Counts down to str_date; both arguments use the yyyy-MM-dd HH:mm form. It first stores the
     * span from last_date_event to str_date in total_sconds, then posts a runnable that each
     * second shows the remaining hours, minutes and seconds and updates the wheel. Once the prayer
     * time passes it shows zeros, stops ticking, and schedules azan_time_onstart 65 s later to
     * pick the following prayer.
     */
    private void countDownStart_next_prayer_time(String last_date_event, final String str_date) {


        try {

            total_sconds = 0;

            eventDate = dateFormat_event.parse(str_date);
            last_eventDate = dateFormat_event.parse(last_date_event);


            // If the previous prayer is not earlier than the next one, total_sconds stays 0. The
            // later progress division then throws, its catch logs the error, and the wheel keeps
            // its last value.
            if (eventDate.after(last_eventDate)) {
                long diff = (eventDate.getTime() - last_eventDate.getTime());

                // Whole days are split off and left out of the totals, which count only hours,
                // minutes and seconds. For example a previous prayer at 12:30 and a next one at
                // 15:45 give 3 h 15 min, so total_sconds is 11700.
                long diffDays = diff / (24 * 60 * 60 * 1000);
                diff -= diffDays * (24 * 60 * 60 * 1000);
                long diffHours = diff / (60 * 60 * 1000);
                diff -= diffHours * (60 * 60 * 1000);
                long diffMinutes = diff / (60 * 1000);
                diff -= diffMinutes * (60 * 1000);
                long diffSeconds = diff / 1000;

                long total_minutes = (diffMinutes) + (60 * (diffHours));
                total_sconds = (total_minutes * 60) + (diffSeconds);
                Log.e("total_minutes", "" + total_minutes);
                Log.e("total_sconds", "" + total_sconds);

            }

            // The old runnable is removed from the old handler before a new handler and runnable
            // replace them, so the earlier countdown stops ticking.
            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
            handler = new Handler();


            runnable = new Runnable() {
                @Override
                public void run() {
                    // Reposting comes first, so the tick continues even if the body throws. The
                    // branch below removes it again once the prayer time is reached.
                    handler.postDelayed(this, 1000);
                    try {

                        Date currentDate = new Date();

                        if (currentDate.after(eventDate)) {
                            try {
                                txt_next_prayer_hour.setText("00");
                                txt_next_prayer_min.setText("00");
                                txt_next_prayer_sec.setText("00");
                                handler.removeCallbacks(runnable);
                                // After 65 s the prayer's minute has passed, so azan_time_onstart,
                                // which takes the first time not earlier than now, moves on to the
                                // following prayer.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        azan_time_onstart();
                                    }
                                }, 65000);

                            } catch (Exception ex) {
                                Log.e("azan_time_onstart", ex.toString());
                            }


                        } else {
                            // Within one day diffDays is 0, so the hour field carries the whole
                            // remaining span.
                            long diff = (eventDate.getTime() - currentDate.getTime());
                            long diffDays = diff / (24 * 60 * 60 * 1000);
                            diff -= diffDays * (24 * 60 * 60 * 1000);
                            long diffHours = diff / (60 * 60 * 1000);
                            diff -= diffHours * (60 * 60 * 1000);
                            long diffMinutes = diff / (60 * 1000);
                            diff -= diffMinutes * (60 * 1000);
                            long diffSeconds = diff / 1000;

                            String str_dd = String.format("%03d", diffDays);
                            String str_tvHour = String.format("%02d", diffHours);
                            String str_tvMinute = String.format("%02d", diffMinutes);
                            String str_tvSecond = String.format("%02d", diffSeconds);

                            Log.e("str_tvHour", "" + str_tvHour);
                            Log.e("str_tvMinute", "" + str_tvMinute);
                            Log.e("str_tvSecond", "" + str_tvSecond);

                            txt_next_prayer_hour.setText(str_tvHour);
                            txt_next_prayer_min.setText(str_tvMinute);
                            txt_next_prayer_sec.setText(str_tvSecond);

                            long total_minutes = (diffMinutes) + (60 * (diffHours));
                            long total_sconds = (total_minutes * 60) + (diffSeconds);
                            try {
                                Log.e("remaining_minutes", "" + total_minutes);
                                Log.e("remaining_sconds", "" + total_sconds);

                                // progress wheel spans 360 degrees between the last and the next prayer
                                int progress_value = (int) ((total_sconds * 360) / RTQ_Prayer_Time.this.total_sconds);
                                // Continuing the example, 3600 s left of 11700 gives 3600 * 360 /
                                // 11700 = 110, so the wheel is set to 250 degrees.
                                int remaming_progress_value = 360 - progress_value;


                                progressBar_prayer.setProgress(remaming_progress_value);
                            } catch (Exception ex) {
                                Log.e("setProgress", "" + ex.toString());
                            }


                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("countDownStart_next_prayer_time", e.toString());
                    }
                }
            };

            handler.postDelayed(runnable, 0);

        } catch (Exception ex) {

        }


    }

    /**
     * Resets every row to the plain style, then highlights the row at prayer_possition (0 to 6 in
     * prayerTimes order) with a white background, bold main-colour text and tinted icons, and
     * copies its shown time into txt_next_prayer_time. Positions 0 and 6 switch the day/night
     * image to night. Row 4 has no separate icon view, so only its bell is tinted.
     */
    private void set_current_prayer_time_bg(int prayer_possition) {

        ll_fajar.setBackgroundResource(R.drawable.rounded_corner);
        lblFajr.setTextColor(getActivity().getResources().getColor(R.color.textwhitecolor));
        txtFajr.setTextColor(getActivity().getResources().getColor(R.color.textwhitecolor));
        lblFajr.setTypeface(lblFajr.getTypeface(), Typeface.NORMAL);
        txtFajr.setTypeface(txtFajr.getTypeface(), Typeface.NORMAL);

        ll_sunrise.setBackgroundResource(R.drawable.rounded_corner);
        lblSunrise.setTextColor(getActivity().getResources().getColor(R.color.textwhitecolor));
        txtSunrise.setTextColor(getActivity().getResources().getColor(R.color.textwhitecolor));
        lblSunrise.setTypeface(lblSunrise.getTypeface(), Typeface.NORMAL);
        txtSunrise.setTypeface(txtSunrise.getTypeface(), Typeface.NORMAL);

        ll_dhuhr.setBackgroundResource(R.drawable.rounded_corner);
        lblDhuhr.setTextColor(getActivity().getResources().getColor(R.color.textwhitecolor));
        txtDhuhr.setTextColor(getActivity().getResources().getColor(R.color.textwhitecolor));
        lblDhuhr.setTypeface(lblDhuhr.getTypeface(), Typeface.NORMAL);
        txtDhuhr.setTypeface(txtDhuhr.getTypeface(), Typeface.NORMAL);

        ll_asar.setBackgroundResource(R.drawable.rounded_corner);
        lblAsr.setTextColor(getActivity().getResources().getColor(R.color.textwhitecolor));
        txtAsr.setTextColor(getActivity().getResources().getColor(R.color.textwhitecolor));
        lblAsr.setTypeface(lblAsr.getTypeface(), Typeface.NORMAL);
        txtAsr.setTypeface(txtAsr.getTypeface(), Typeface.NORMAL);

        ll_sunset.setBackgroundResource(R.drawable.rounded_corner);
        lblSunset.setTextColor(getActivity().getResources().getColor(R.color.textwhitecolor));
        txtSunset.setTextColor(getActivity().getResources().getColor(R.color.textwhitecolor));
        lblSunset.setTypeface(lblSunset.getTypeface(), Typeface.NORMAL);
        txtSunset.setTypeface(txtSunset.getTypeface(), Typeface.NORMAL);

        ll_magrib.setBackgroundResource(R.drawable.rounded_corner);
        lblMaghrib.setTextColor(getActivity().getResources().getColor(R.color.textwhitecolor));
        txtMaghrib.setTextColor(getActivity().getResources().getColor(R.color.textwhitecolor));
        lblMaghrib.setTypeface(lblMaghrib.getTypeface(), Typeface.NORMAL);
        txtMaghrib.setTypeface(txtMaghrib.getTypeface(), Typeface.NORMAL);

        ll_isha.setBackgroundResource(R.drawable.rounded_corner);
        lblIsha.setTextColor(getActivity().getResources().getColor(R.color.textwhitecolor));
        txtIsha.setTextColor(getActivity().getResources().getColor(R.color.textwhitecolor));
        lblIsha.setTypeface(lblIsha.getTypeface(), Typeface.NORMAL);
        txtIsha.setTypeface(txtIsha.getTypeface(), Typeface.NORMAL);

        img_fajr_icon.setImageResource(R.drawable.fajar_img_white);
        img_sunrise_icon.setImageResource(R.drawable.sunrise_img_white);
        img_dhur_icon.setImageResource(R.drawable.dhuhur_img_white);
        img_asar_icon.setImageResource(R.drawable.asar_img_white);
        img_magrib_icon.setImageResource(R.drawable.magrib_img_white);
        img_isha_icon.setImageResource(R.drawable.isha_img_white);

        img_fajr.setColorFilter(getResources().getColor(R.color.background_white_color));
        img_sunrise.setColorFilter(getResources().getColor(R.color.background_white_color));
        img_dhur.setColorFilter(getResources().getColor(R.color.background_white_color));
        img_asar.setColorFilter(getResources().getColor(R.color.background_white_color));
        img_sunset.setColorFilter(getResources().getColor(R.color.background_white_color));
        img_magrib.setColorFilter(getResources().getColor(R.color.background_white_color));
        img_isha.setColorFilter(getResources().getColor(R.color.background_white_color));

        img_prayer_day_night.setImageResource(R.drawable.day_time);


        if (prayer_possition == 0) {
            img_prayer_day_night.setImageResource(R.drawable.night_time);
            ll_fajar.setBackgroundResource(R.drawable.rounded_corner_white);
            lblFajr.setTextColor(getActivity().getResources().getColor(R.color.textmaincolor));
            txtFajr.setTextColor(getActivity().getResources().getColor(R.color.textmaincolor));
            lblFajr.setTypeface(lblFajr.getTypeface(), Typeface.BOLD);
            txtFajr.setTypeface(txtFajr.getTypeface(), Typeface.BOLD);
            img_fajr_icon.setColorFilter(getResources().getColor(R.color.background_main_color));
            img_fajr.setColorFilter(getResources().getColor(R.color.background_main_color));
            txt_next_prayer_time.setText(txtFajr.getText().toString());
        } else if (prayer_possition == 1) {
            ll_sunrise.setBackgroundResource(R.drawable.rounded_corner_white);
            lblSunrise.setTextColor(getActivity().getResources().getColor(R.color.textmaincolor));
            txtSunrise.setTextColor(getActivity().getResources().getColor(R.color.textmaincolor));
            lblSunrise.setTypeface(lblSunrise.getTypeface(), Typeface.BOLD);
            txtSunrise.setTypeface(txtSunrise.getTypeface(), Typeface.BOLD);
            img_sunrise_icon.setColorFilter(getResources().getColor(R.color.background_main_color));
            img_sunrise.setColorFilter(getResources().getColor(R.color.background_main_color));
            txt_next_prayer_time.setText(txtSunrise.getText().toString());
        } else if (prayer_possition == 2) {
            ll_dhuhr.setBackgroundResource(R.drawable.rounded_corner_white);
            lblDhuhr.setTextColor(getActivity().getResources().getColor(R.color.textmaincolor));
            txtDhuhr.setTextColor(getActivity().getResources().getColor(R.color.textmaincolor));
            lblDhuhr.setTypeface(lblDhuhr.getTypeface(), Typeface.BOLD);
            txtDhuhr.setTypeface(txtDhuhr.getTypeface(), Typeface.BOLD);
            img_dhur_icon.setColorFilter(getResources().getColor(R.color.background_main_color));
            img_dhur.setColorFilter(getResources().getColor(R.color.background_main_color));
            txt_next_prayer_time.setText(txtDhuhr.getText().toString());
        } else if (prayer_possition == 3) {
            ll_asar.setBackgroundResource(R.drawable.rounded_corner_white);
            lblAsr.setTextColor(getActivity().getResources().getColor(R.color.textmaincolor));
            txtAsr.setTextColor(getActivity().getResources().getColor(R.color.textmaincolor));
            lblAsr.setTypeface(lblAsr.getTypeface(), Typeface.BOLD);
            txtAsr.setTypeface(txtAsr.getTypeface(), Typeface.BOLD);
            img_asar_icon.setColorFilter(getResources().getColor(R.color.background_main_color));
            img_asar.setColorFilter(getResources().getColor(R.color.background_main_color));
            txt_next_prayer_time.setText(txtAsr.getText().toString());
        } else if (prayer_possition == 4) {
            ll_sunset.setBackgroundResource(R.drawable.rounded_corner_white);
            lblSunset.setTextColor(getActivity().getResources().getColor(R.color.textmaincolor));
            txtSunset.setTextColor(getActivity().getResources().getColor(R.color.textmaincolor));
            lblSunset.setTypeface(lblSunset.getTypeface(), Typeface.BOLD);
            txtSunset.setTypeface(txtSunset.getTypeface(), Typeface.BOLD);
            img_sunset.setColorFilter(getResources().getColor(R.color.background_main_color));
            txt_next_prayer_time.setText(txtSunset.getText().toString());
        } else if (prayer_possition == 5) {
            ll_magrib.setBackgroundResource(R.drawable.rounded_corner_white);
            lblMaghrib.setTextColor(getActivity().getResources().getColor(R.color.textmaincolor));
            txtMaghrib.setTextColor(getActivity().getResources().getColor(R.color.textmaincolor));
            lblMaghrib.setTypeface(lblMaghrib.getTypeface(), Typeface.BOLD);
            txtMaghrib.setTypeface(txtMaghrib.getTypeface(), Typeface.BOLD);
            img_magrib_icon.setColorFilter(getResources().getColor(R.color.background_main_color));
            img_magrib.setColorFilter(getResources().getColor(R.color.background_main_color));
            txt_next_prayer_time.setText(txtMaghrib.getText().toString());
        } else if (prayer_possition == 6) {
            img_prayer_day_night.setImageResource(R.drawable.night_time);
            ll_isha.setBackgroundResource(R.drawable.rounded_corner_white);
            lblIsha.setTextColor(getActivity().getResources().getColor(R.color.textmaincolor));
            txtIsha.setTextColor(getActivity().getResources().getColor(R.color.textmaincolor));
            lblIsha.setTypeface(lblIsha.getTypeface(), Typeface.BOLD);
            txtIsha.setTypeface(txtIsha.getTypeface(), Typeface.BOLD);
            img_isha_icon.setColorFilter(getResources().getColor(R.color.background_main_color));
            img_isha.setColorFilter(getResources().getColor(R.color.background_main_color));
            txt_next_prayer_time.setText(txtIsha.getText().toString());
        }

        // Overwrites str_last_prayer_Time with the highlighted row's shown text. azan_time_onstart
        // has already built last_date_event before calling this, so the countdown's start is not
        // affected.
        str_last_prayer_Time = txt_next_prayer_time.getText().toString();
    }

    /**
     * Main recalculation. It resets the next-prayer state, computes today's times in 24-hour form,
     * finds the next prayer and the one before it, starts the countdown and replaces the alarms.
     * Alarms saved under PENDING_INTENT are cancelled, one repeating daily RTC_WAKEUP alarm is set
     * for each listed prayer, and the new list is saved for the next run. It is called from
     * onStart, after location and zone updates, and 65 s after each countdown ends.
     */
    public void azan_time_onstart() {
        try {
            current_prayer_Time = -1;
            current_Next_prayer_Time = -1;
            Next_prayer_Time = "";
            str_last_prayer_Time = "";
            current_prayer_Time_flag = false;

            // All calendars restart from now, so the day shifts made on an earlier run (c one day
            // ahead, cal_last_prayer_time one day back) do not accumulate.
            cal_prayer_time = Calendar.getInstance();
            c = Calendar.getInstance();
            cal_last_prayer_time = Calendar.getInstance();
            calendar = Calendar.getInstance();
            current_time_stamp = calendar.getTimeInMillis();
            create_timestamp = calendar.getTimeInMillis() / 1000;

            double getBaseTimeZone = prayers.getBaseTimeZone();
            Log.e("getBaseTimeZone", "" + getBaseTimeZone);
            double detectDaylightSaving = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + detectDaylightSaving);

            // Uses the same zone rule as create_prayer_object, including the daylight setting. For
            // example a base of 3.0, no saving and getDaylightHours returning 1.0 give 4.0.
            if (detectDaylightSaving > 0) {
                String detectDaylight = QCP_Constant_Data.getHoursFromMillis((long)detectDaylightSaving);
                timezone = Double.parseDouble(detectDaylight)+getBaseTimeZone+QCP_Constant_Data.getDaylightHours(daylights_time);
            } else {
                timezone = getBaseTimeZone + detectDaylightSaving + QCP_Constant_Data.getDaylightHours(daylights_time);
            }

            boolean is_update = QCP_sharedPreference.getBoolean("Is_updated_settings");

            if (current_timezone == 1000) {
                current_timezone = timezone;
            }
            Log.e("timezone", "" + current_timezone);


            if (is_update) {
                // Format 0 is forced in both branches, so every time splits on ':' into 24-hour
                // hours and minutes for the calendars and the countdown.
                prayers.setTimeFormat(0);
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time,
                        QCP_Constant_Data.dbl_value_Latitude, QCP_Constant_Data.dbl_value_Longitude, timezone);

                prayerNames = prayers.getTimeNames();

            } else {
                prayers.setTimeFormat(0);
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time,
                        QCP_Constant_Data.dbl_value_Latitude, QCP_Constant_Data.dbl_value_Longitude, current_timezone);

                prayerNames = prayers.getTimeNames();
            }
            // An empty list skips everything below, leaving the highlight, the countdown and the
            // alarms as they were.
            if (prayerTimes.size() > 0) {
                int notify_id = APP_ID;
                prayer_list = new ArrayList<>();

                // Sunrise and Sunset never enter prayer_list, so they get no alarm and cannot
                // become the next prayer; with seven names the list holds at most five entries.
                for (int i = 0; i < prayerTimes.size(); i++) {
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
                            Prayer_Time_Data pryer_data = new Prayer_Time_Data();
                            pryer_data.setId(i);
                            pryer_data.setPrayer_name(prayerNames.get(i));
                            pryer_data.setPrayer_time(prayerTimes.get(i));

                            String str_prayer = prayerTimes.get(i);
                            String[] strdata = str_prayer.split(":");
                            Calendar cal_prayer = Calendar.getInstance();
                            cal_prayer.set(Calendar.HOUR_OF_DAY, Integer.parseInt(strdata[0]));
                            cal_prayer.set(Calendar.MINUTE, Integer.parseInt(strdata[1]));
                            cal_prayer.set(Calendar.SECOND, 0);
                            cal_prayer.set(Calendar.MILLISECOND, 0);
                            pryer_data.setCal_date(cal_prayer);
                            pryer_data.setNotify_id(notify_id);
                            try {
                                if (!current_prayer_Time_flag) {
                                    // The first listed prayer at or after now is the next one. Its
                                    // predecessor skips the excluded times: Dhuhr (2) looks back
                                    // to Fajr (0), Maghrib (5) to Asr (3), Fajr (0) to the
                                    // previous day's Isha (6), and the others to i - 1. For
                                    // example, at 14:00 with Asr at 15:45, i is 3 and the
                                    // countdown starts from Dhuhr.
                                    if (current_time_stamp <= cal_prayer.getTimeInMillis()) {


                                        if (pryer_data.getPrayer_name().equalsIgnoreCase("Dhuhr")) {
                                            str_last_prayer_Time = prayerTimes.get(i - 2);
                                        } else if (pryer_data.getPrayer_name().equalsIgnoreCase("Maghrib")) {
                                            str_last_prayer_Time = prayerTimes.get(i - 2);
                                        } else {
                                            str_last_prayer_Time = prayerTimes.get(i == 0 ? 6 : i - 1);
                                            if (i == 0) {
                                                cal_last_prayer_time.add(Calendar.DATE, -1);
                                            }
                                        }

                                        current_prayer_Time = i;
                                        current_prayer_Time_flag = true;
                                        current_Next_prayer_Time = i;
                                        Next_prayer_Time = prayerTimes.get(i);

                                    } else {
                                        // A past time matters only at Isha, the last name in the
                                        // loop. If Isha has passed and no next prayer was found,
                                        // the next one is tomorrow's Fajr, c moves a day ahead,
                                        // and today's Isha becomes the start.
                                        if (prayerNames.get(i).equalsIgnoreCase("Isha")) {
                                            str_last_prayer_Time = prayerTimes.get(i);
                                            current_prayer_Time = 0;
                                            current_prayer_Time_flag = true;
                                            current_Next_prayer_Time = 0;
                                            Next_prayer_Time = prayerTimes.get(0);
                                            c.add(Calendar.DATE, 1);
                                        }
                                    }
                                }
                            } catch (Exception ex) {

                                Log.e("Exception", "" + ex.toString());
                            }

                            prayer_list.add(pryer_data);
                        }
                    }
                }
                // Produces yyyy-MM-dd plus the next prayer's HH:mm, for example with 15:45, using
                // c's date, which is tomorrow after Isha.
                String formattedDate = dateFormat.format(c.getTime());
                counter_date_event = formattedDate + " " + Next_prayer_Time;

                // cal_last_prayer_time is reset on each run and supplies the date part of
                // the previous prayer's timestamp.
                String last_prayer_date = dateFormat.format(cal_last_prayer_time.getTime());
                last_date_event = last_prayer_date + " " + str_last_prayer_Time;

                strFajr = (prayerTimes.get(0)).toUpperCase();
                strSunrise = (prayerTimes.get(1)).toUpperCase();
                strDhuhr = (prayerTimes.get(2)).toUpperCase();
                strAsr = (prayerTimes.get(3)).toUpperCase();
                strSunset = (prayerTimes.get(4)).toUpperCase();
                strMaghrib = (prayerTimes.get(5)).toUpperCase();
                strIsha = (prayerTimes.get(6)).toUpperCase();

                // When no next prayer was found, the highlight, the next-prayer name and the
                // countdown are all left as they were.
                if (current_prayer_Time != -1) {
                    set_current_prayer_time_bg(current_prayer_Time);
                    set_next_prayer_time_name(current_Next_prayer_Time);
                    countDownStart_next_prayer_time(last_date_event, counter_date_event);
                }

                prayer_list_cancel = new ArrayList<>();

                Gson gson = new Gson();
                // Empty when nothing has been scheduled before, in which case there is nothing to
                // cancel.
                String data = QCP_sharedPreference.getString(PENDING_INTENT, "");
                AlarmManager alarmMgr = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);

                // cancel the alarms scheduled on the previous run
                if (data != null && !TextUtils.isEmpty(data)) {
                    Type testType = new TypeToken<ArrayList<Prayer_Time_Data>>() {
                    }.getType();
                    prayer_list_cancel = gson.fromJson(data,
                            testType);

                    // PendingIntent matching ignores extras, so each stored request code together
                    // with the RTQ_AlarmReceiver component finds the alarm set on the previous
                    // run.
                    for (int index = 0; index < prayer_list_cancel.size(); index++) {
                        Intent intent = new Intent(getActivity(), RTQ_AlarmReceiver.class);
                        intent.putExtra(QCP_Constant_Data.INDEX, prayer_list_cancel.get(index).getNotify_id());
                        intent.putExtra(QCP_Constant_Data.NAME, prayer_list_cancel.get(index).getPrayer_name());
                        intent.putExtra(QCP_Constant_Data.TIME, prayer_list_cancel.get(index).getPrayer_time());

                        PendingIntent alarmIntent = PendingIntent.getBroadcast(getActivity(), prayer_list_cancel.get(index).getCurrent_time(), intent, 0);
                        alarmMgr.cancel(alarmIntent);
                    }
                }


                prayer_list_cancel = new ArrayList<>();
                for (int i = 0; i < prayer_list.size(); i++) {
                    Prayer_Time_Data pra_DATA = new Prayer_Time_Data();
                    // The millisecond clock, truncated to int, plus the index serves as the request code. It is
                    // saved with the entry so the next run can cancel exactly this alarm.
                    int currentTime = (int) System.currentTimeMillis() + i;
                    Intent intent = new Intent(getActivity(), RTQ_AlarmReceiver.class);
                    intent.putExtra(QCP_Constant_Data.INDEX, prayer_list.get(i).getNotify_id());
                    intent.putExtra(QCP_Constant_Data.NAME, prayer_list.get(i).getPrayer_name());
                    intent.putExtra(QCP_Constant_Data.TIME, prayer_list.get(i).getPrayer_time());

                    pra_DATA.setId(prayer_list.get(i).getId());
                    pra_DATA.setNotify_id(prayer_list.get(i).getNotify_id());
                    pra_DATA.setPrayer_name(prayer_list.get(i).getPrayer_name());
                    pra_DATA.setPrayer_time(prayer_list.get(i).getPrayer_time());
                    pra_DATA.setCal_date(prayer_list.get(i).getCal_date());
                    pra_DATA.setCurrent_time(currentTime);

                    PendingIntent alarmIntent = PendingIntent.getBroadcast(getActivity(), currentTime, intent, 0);

                    // A prayer already past today starts tomorrow at the same clock time and then
                    // repeats every INTERVAL_DAY. For example, on a run at 14:00 a Fajr at 05:00
                    // first fires tomorrow at 05:00. That clock time repeats daily until a later
                    // run reschedules.
                    if (prayer_list.get(i).getCal_date().getTimeInMillis() <= System.currentTimeMillis()) {
                        Calendar cal_next_date = prayer_list.get(i).getCal_date();
                        cal_next_date.add(Calendar.DAY_OF_MONTH, 1);
                        pra_DATA.setCal_date(cal_next_date);
                        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, cal_next_date.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);
                    } else {
                        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, prayer_list.get(i).getCal_date().getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);
                    }

                    prayer_list_cancel.add(pra_DATA);
                }

                // The saved list carries each entry's request code, so the next run can cancel
                // exactly these alarms.
                String noti_data = gson.toJson(prayer_list_cancel);
                QCP_sharedPreference.putString(PENDING_INTENT, noti_data);
            }

        } catch (Exception ex) {
            Log.e("azan_time_start", "" + ex.toString());
        }
    }

    /**
     * Maps a prayerTimes index to a label; index 4 also shows the Maghrib string.
     * azan_time_onstart never passes 1 or 4, because Sunrise and Sunset are never chosen as next.
     */
    private void set_next_prayer_time_name(int next_prayer_time) {
        if (next_prayer_time == 0) {
            txt_next_prayer_name.setText(getResources().getString(R.string.Fajr));
        } else if (next_prayer_time == 1) {
            txt_next_prayer_name.setText(getResources().getString(R.string.Sunrise));
        } else if (next_prayer_time == 2) {
            txt_next_prayer_name.setText(getResources().getString(R.string.Dhuhr));
        } else if (next_prayer_time == 3) {
            txt_next_prayer_name.setText(getResources().getString(R.string.Asr));
        } else if (next_prayer_time == 4) {
            txt_next_prayer_name.setText(getResources().getString(R.string.Maghrib));
        } else if (next_prayer_time == 5) {
            txt_next_prayer_name.setText(getResources().getString(R.string.Maghrib));
        } else if (next_prayer_time == 6) {
            txt_next_prayer_name.setText(getResources().getString(R.string.Isha));
        }
    }

    /**
     * Looks up the zone offset for the current coordinates in the background and stores it in
     * KEY_time_zone. The request URL is built from get_time_zone_url, the static coordinates,
     * create_timestamp in seconds and Api_key.
     */
    private class get_time_zone extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        /**
         * Runs on the main thread after the request, whether or not it succeeded. It rebuilds
         * PrayTime so create_prayer_object reads the newly stored KEY_time_zone into
         * current_timezone, then redraws the labels, reschedules the alarms and refreshes the
         * title.
         */
        protected void onPostExecute(String result) {
            create_prayer_object();
            azan_time();
            azan_time_onstart();
            display_city_state_country();
        }

        protected String doInBackground(String... params) {

            try {
                String requestUrl = QCP_Constant_Data.get_time_zone_url
                        + QCP_Constant_Data.dbl_value_Latitude + ","
                        + QCP_Constant_Data.dbl_value_Longitude + "&timestamp="
                        + create_timestamp + "&key="
                        + QCP_Constant_Data.Api_key;

                try {

                    String result = Util.openUrl(requestUrl, "GET", null);
                    if (result != null && !TextUtils.isEmpty(result)) {
                        Log.e("RESULT", result);

                        // The body is read as a JSON object with dstOffset and rawOffset in
                        // seconds. A missing field or text that is not a number throws, and then
                        // nothing is stored.
                        JSONObject json_time_zone = new JSONObject(result);

                        String str_dstOffset = json_time_zone
                                .getString("dstOffset");
                        String str_rawOffset = json_time_zone
                                .getString("rawOffset");

                        Log.e("str_dstOffset", "" + str_dstOffset);
                        Log.e("str_rawOffset", "" + str_rawOffset);

                        double get_rawOffset = Double
                                .parseDouble(str_rawOffset);

                        double get_dstOffset = Double
                                .parseDouble(str_dstOffset);

                        // offsets come in seconds, stored as hours
                        get_rawOffset = (get_rawOffset == 0) ? 0.0d
                                : (get_rawOffset / (60.0 * 60.0));
                        // One decimal keeps half-hour zones exact: a rawOffset of 19800 s gives
                        // 5.5 h and a dstOffset of 3600 s gives 1.0 h, stored as "6.5". A
                        // 45-minute zone such as 20700 s is rounded to 5.8.
                        get_rawOffset = Double.parseDouble(String.format(Locale.ENGLISH,
                                "%.1f", get_rawOffset));

                        get_dstOffset = (get_dstOffset == 0) ? 0.0d
                                : (get_dstOffset / (60.0 * 60.0));
                        get_dstOffset = Double.parseDouble(String.format(Locale.ENGLISH,
                                "%.1f", get_dstOffset));

                        double time_zone = get_rawOffset + get_dstOffset;
                        Log.e("time_zone", "" + time_zone);
                        QCP_sharedPreference.putString("KEY_time_zone",
                                String.valueOf(time_zone));

                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception ex) {

                Log.e("Exception", "" + ex.toString());
            }
            return null;
        }

    }

    /**
     * Performs the same Hijri split as onResume, for cal_prayer_time. It updates only the Hijri
     * fields, not the action bar, and a failure leaves the previous values.
     */
    public void joda_time() {
        try {
            year = cal_prayer_time.get(Calendar.YEAR);
            month = cal_prayer_time.get(Calendar.MONTH) + 1;
            day = cal_prayer_time.get(Calendar.DATE);
            Log.e("year)", "" + year);
            Log.e("month)", "" + month);
            Log.e("day)", "" + day);
            DateTime dtISO = new DateTime(year, month, day, 0, 0, 0, 0);
            DateTime dtIslamic = dtISO.withChronology(IslamicChronology.getInstance());
            String islamic_date = dtIslamic.toString();
            islamic_date = islamic_date.substring(0, islamic_date.indexOf("T"));
            Log.e("_dtIslamic)", "" + dtIslamic.toString());
            Log.e("islamic_date)", "" + islamic_date);
            hijri_date = islamic_date.substring(islamic_date.lastIndexOf("-") + 1);
            hijri_month = islamic_date.substring(islamic_date.indexOf("-") + 1, islamic_date.lastIndexOf("-"));
            hiji_year = islamic_date.substring(0, islamic_date.indexOf("-"));

            Log.e("hijri_date", "" + hijri_date);
            Log.e("hijri_month", "" + hijri_month);
            Log.e("hiji_year", "" + hiji_year);
        } catch (Exception e) {

        }
    }

    /**
     * Reverse-geocodes the static coordinates to one address and shows "Locality, Country", or
     * whichever of the two exists. An empty result makes get(0) throw, so the title keeps its
     * text; when both parts are null the title is set to null. Geocoder.getFromLocation runs
     * synchronously on the calling thread.
     */
    public void display_city_state_country() {
        try {
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(QCP_Constant_Data.dbl_value_Latitude, QCP_Constant_Data.dbl_value_Longitude, 1);
            String cityName = null;
            String str_getLocality = addresses.get(0).getLocality();
            String str_getCountryName = addresses.get(0).getCountryName();

            if (str_getLocality != null) {
                cityName = (cityName == null) ? str_getLocality : cityName + ", " + str_getLocality;
            }
            if (str_getCountryName != null) {
                cityName = (cityName == null) ? str_getCountryName : cityName + ", " + str_getCountryName;
            }
            txt_Location_Title.setText(cityName);
            Log.e("cityName", "" + cityName);
        } catch (Exception e) {
            Log.e("getFromLocation", "" + e.toString());
        }
    }


}
