/*
 * The home screen of a prayer-times app. It computes today's prayer times with one shared PrayTime
 * object, using coordinates held in static fields of QCP_Constant_Data and settings from
 * QCP_SharedPreference. It shows a per-second countdown and progress wheel toward the next prayer,
 * the Hijri and Gregorian dates, suhoor and iftar times, a Ramadan countdown or greeting, a daily
 * wish, twelve shortcut tiles and native ads. onCreate must load settings and build PrayTime
 * before onCreateView binds views; onStart then computes the next prayer and onResume refreshes
 * location and the Ramadan box. Coordinates come either from LocationManager or from a Places
 * picker, and a background time-zone fetch (get_time_zone) rebuilds PrayTime and redraws
 * everything once it ends.
 */
package com.quadevel.qibla.prayertimes.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.model.LatLng;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_300;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_600;
import com.quadevel.qibla.prayertimes.Data.Prayer_Time_Data;
import com.quadevel.qibla.prayertimes.Data.ProgressWheel;
import com.quadevel.qibla.prayertimes.Data.Util;
import com.quadevel.qibla.prayertimes.MainActivity_new;
import com.quadevel.qibla.prayertimes.PrayTime;
import com.quadevel.qibla.prayertimes.R;

import java.net.MalformedURLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;
import org.json.JSONObject;

/**
 * Handles every tile, share button and Ramadan box click itself through onClick, which tells them
 * apart by view id.
 */
public class RTQ_Home extends Fragment implements View.OnClickListener {

    /**
     * View references are found in onCreateView and stay null until it runs. Methods that write to
     * them, such as joda_time or display_suhar_iftar_time, must not run before the view exists
     * unless a surrounding try catches the resulting exception.
     */
    private TextView_Dual_300 txt_title_year, txt_next_prayer_name, txt_current_hijri_date, txt_current_date, txt_next_prayer_time, txt_iftar_time, txt_suhur_time, txt_Location_Title;
    private TextView_Dual_600 txt_next_prayer_hour, txt_next_prayer_min, txt_next_prayer_sec, txt_wishes, txt_tasbih_desc, txt_zakat_desc;
    private TextView_Dual_600 txt_das_iftar_time, txt_das_suhoor_time, txt_ramadan_count_day, txt_ramadan_count_hour, txt_ramadan_count_mintute, txt_ramadan_count_seconds;
    private TextView txt_day_1, txt_day_2, txt_day_3, txt_hours_1, txt_hours_2, txt_min_1, txt_min_2, txt_sec_1, txt_sec_2;
    private LinearLayout ll_home_name_of_allah, ll_home_islamic_cal, ll_home_monthly_prayer_time, ll_home_mosque_finder, ll_home_tasbish, ll_home_ramadan_timings,
            ll_home_qibla_compass, ll_home_prayer_time, ll_home_zakat, ll_home_kalima, ll_home_quran, ll_home_dues, ll_hs_home, ll_wishes_lyt, ll_Ramadan_CountDown_lyt, ll_Ramadan_Zakat_lyt, ll_Ramadan_Tasbih_lyt, ll_Ramadan_mubarak, ll_ramdan_karim, ll_count_down;
    private LinearLayout img_settings;
    private ImageView wishes_share, img_share_tasbih, img_share_zakat, img_share_count_ramdan, img_suhur_icon, img_iftar_icon;
    /**
     * Static holder of the host's support action bar. onResume sets it on each resume and uses it
     * to set the title and clear the subtitle.
     */
    public static ActionBar mActionBar;
    /**
     * Preference store read in onCreate and onResume and written whenever a location or time zone
     * is saved.
     */
    private QCP_SharedPreference qcp_sharedPreference;
    private Location LocationObj;
    /**
     * Sizing and PrayTime settings loaded in onCreate. daylights_time (0, 1 or 2) picks the
     * Ramadan date strings and adds hours to the computed zone. location_selection is 0 for
     * automatic location and 1 for a place chosen by hand, as the two location paths store it.
     */
    private int devicesize_flag;
    private int device_width, device_height, time_Formats, adjusting_Methods, calculation_Methods, juristic_Methods, daylights_time, sohoor_time_before, daylights_time_countdown, location_selection;
    /**
     * timezone is derived from the device zone on every calculation. current_timezone comes from
     * the stored KEY_time_zone text, where 1000 means no zone has been stored; while it holds that
     * value, each calculation copies timezone into it.
     */
    private double timezone, current_timezone;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private ScrollView scoll_view;
    /**
     * One PrayTime object is shared by create_prayer_object, display_suhar_iftar_time and
     * azan_time_onstart. Each of them sets the time format and tune offsets before calculating,
     * because the others leave their own settings on it.
     */
    private PrayTime prayers;
    private String hijri_date, hijri_month, hiji_year, formated_date, strIsha, strFajr, strSunrise, strDhuhr, strAsr, strSunset, strMaghrib, str_date_string, str_date_string_, str_ramjan_date;
    private int day, month, year;
    /**
     * c carries the date of the next prayer and is moved forward a day once Isha has passed.
     * cal_last_prayer_time carries the date of the previous prayer and is moved back a day before
     * Fajr; cal_start and cal_end hold the Ramadan window.
     */
    private Calendar c, cal_prayer_time, cal_last_prayer_time, calendar, cal_start, cal_end;
    /**
     * Filled by display_suhar_iftar_time; azan_time_onstart uses local lists of the same names
     * instead.
     */
    private ArrayList<String> prayerNames, prayerTimes;
    /**
     * Wheel that shows how much of the gap between the previous and the next prayer has passed, on
     * a 0 to 360 scale.
     */
    private ProgressWheel progressBar_home;

    private LocationManager locationManager;
    /**
     * Listener registered for automatic location; each location method removes the old one before
     * creating and registering a new one, so only one stays registered.
     */
    private LocationListener mlocListener;
    /**
     * handler and runnable drive the next-prayer ticks; ramadan_handler and ramadan_runnable drive
     * the Ramadan countdown. onPause stops only the Ramadan pair.
     */
    private Handler handler;
    private Runnable runnable;
    private Handler ramadan_handler;
    private Runnable ramadan_runnable;
    private boolean isGPSEnabled, isNetworkEnabled;
    /**
     * Seconds since the epoch, sent with the time-zone request so the reply covers the current
     * moment.
     */
    private long create_timestamp;
    /**
     * Notification id put on every Prayer_Time_Data built in azan_time_onstart; all entries get
     * the same value.
     */
    private int APP_ID = 10000;

    /**
     * Rebuilt on each azan_time_onstart run; it holds every prayer of the day except Sunrise and
     * Sunset, whether past or not.
     */
    private ArrayList<Prayer_Time_Data> prayer_list, prayer_list_cancel;
    /**
     * Moment of the last azan_time_onstart run; each prayer's time is compared with it to find the
     * next prayer.
     */
    private long current_time_stamp;
    /**
     * parse(String) reads from the start of the text and ignores what follows, so with this
     * pattern the "HH:mm" part of the Ramadan strings is dropped and the hour is set by hand after
     * parsing.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Reads and writes the "date HH:mm" strings built for the previous and next prayer.
     */
    private SimpleDateFormat dateFormat_event = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * eventDate is the Ramadan target set in onResume and read by every Ramadan tick;
     * last_eventDate is the previous prayer's moment.
     */
    private Date eventDate, last_eventDate;

    private String counter_date_event, last_date_event;
    /**
     * Next-prayer state; azan_time_onstart resets it on each run and the value -1 means no next
     * prayer was found.
     */
    private int current_prayer_Time = -1;
    private int current_Next_prayer_Time = -1;
    private String Next_prayer_Time = "";
    private String str_last_prayer_Time = "";
    private boolean current_prayer_Time_flag = false;
    /**
     * Length in seconds of the window from the previous to the next prayer, the divisor for the
     * progress wheel.
     */
    private long total_sconds = 0;

    /**
     * Container for the first native ad, plus the tile containers that display_view creates again
     * on each call.
     */
    private LinearLayout medium_rectangle_view, ll_home_scroll[] = new LinearLayout[12];
    private NativeAd nativeAd;

    private LinearLayout medium_rectangle_view_second, adView;
    private NativeAd nativeAd_second;
    private LinearLayout adView_second;
    private Menu menu;
    private HorizontalScrollView hs_home;
    private MainActivity_new mainActivity_new;
    private int next_prev_flag = 0;
    /**
     * True only when today lies inside the Ramadan window; onCreateView uses it to choose the
     * Ramadan layout.
     */
    private boolean ramadan_flag = false;
    private String str_days_badge = null;
    private MenuItem settingsItem;
    /**
     * Zero-padded countdown parts and their single digits, written on each Ramadan tick.
     */
    private String str_days, str_days_1, str_days_2, str_days_3, str_tvHour, str_tvMinute, str_tvSecond, str_Hour_1, str_Hour_2, str_Minute_1, str_Minute_2, str_Second_1, str_Second_2;
    /**
     * Today's date as "yyyy-MM-dd", compared with the stored date to decide whether a new wish is
     * drawn.
     */
    private String str_Date = "";
    /**
     * Localised Hijri month names; index 0 is the first month, so a Hijri month number n maps to
     * index n - 1.
     */
    private String[] islam_months;
    /**
     * Icon order here sets the tile order and must match the index-to-screen mapping in
     * display_view's click handler.
     */
    private int[] home_icons;
    /**
     * Text appended to the end of every shared message.
     */
    private String APP_LINK = "";
    private int possition = 0;
    private boolean badge_count_in_main;
    /**
     * Index of today's wish, stored so it survives until the date changes.
     */
    private int possition_dua = 0;
    /**
     * Request code for the place picker; onActivityResult acts only on this value.
     */
    private int REQUEST_CODE_AUTOCOMPLETE = 1234;


    /**
     * Loads settings, builds PrayTime and decides whether today falls in the Ramadan window, which
     * onCreateView then uses to choose its layout. Everything onCreateView and onStart read from
     * fields is set here first.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Twelve icons, one per tile; index i here is the index display_view tags on tile i.
        home_icons = new int[12];
        home_icons[0] = R.drawable.home_prayer_time;
        home_icons[1] = R.drawable.home_monthly_prayer_time;
        home_icons[2] = R.drawable.home_ramadan_timings;
        home_icons[3] = R.drawable.home_qibla_compass;
        home_icons[4] = R.drawable.home_tasbish;
        home_icons[5] = R.drawable.home_islamic_cal;
        home_icons[6] = R.drawable.home_mosque_finder;
        home_icons[7] = R.drawable.home_name_of_allah;
        home_icons[8] = R.drawable.home_kalima;
        home_icons[9] = R.drawable.home_dues;
        home_icons[10] = R.drawable.home_quran;
        home_icons[11] = R.drawable.home_zakat;

        // Today's date; used for the daily wish check and replaced on each azan_time_onstart run.
        c = Calendar.getInstance();
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        APP_LINK = "https://share.example/app";
        // Filled in Hijri month order so joda_time can index by month number minus one.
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

        qcp_sharedPreference = QCP_SharedPreference.getInstance(getActivity());
        // Defaults apply when a key is absent: calculation method 3, suhoor 10 minutes before
        // Fajr, high-latitude method 3 (read from the key "adjusting_Methods_new").
        devicesize_flag = qcp_sharedPreference.getInt("devicesize_flag", 0);
        device_width = qcp_sharedPreference.getInt("Device_Width", 0);
        device_height = qcp_sharedPreference.getInt("Device_Height", 0);
        time_Formats = qcp_sharedPreference.getInt("time_Formats", 0);
        calculation_Methods = qcp_sharedPreference.getInt("calculation_Methods", 3);
        sohoor_time_before = qcp_sharedPreference.getInt("sohoor_time_before", 10);

        juristic_Methods = qcp_sharedPreference.getInt("juristic_Methods", 0);
        adjusting_Methods = qcp_sharedPreference.getInt("adjusting_Methods_new", 3);
        // Coordinates go into static fields of QCP_Constant_Data, and later methods read them from
        // there, not from preferences. With nothing stored, the Makka constants are used.
        QCP_Constant_Data.dbl_value_Latitude = qcp_sharedPreference.getDouble_to_Long("Latitude", QCP_Constant_Data.Makka_Latitude);
        QCP_Constant_Data.dbl_value_Longitude = qcp_sharedPreference.getDouble_to_Long("Longitude", QCP_Constant_Data.Makka_Longitude);
        daylights_time = qcp_sharedPreference.getInt("daylights_time", 0);

        // "1000" marks that no zone has been fetched; it is parsed as 1000.0 and later replaced by
        // the computed zone.
        String str_timezone = qcp_sharedPreference.getString("KEY_time_zone", "1000");
        current_timezone = Double.parseDouble(str_timezone);

        // Must follow the preference reads above, because it passes time_Formats, the methods and
        // daylights_time into PrayTime and may fill current_timezone.
        create_prayer_object();
        cal_prayer_time = Calendar.getInstance();
        cal_last_prayer_time = Calendar.getInstance();
        calendar = Calendar.getInstance();
        current_time_stamp = calendar.getTimeInMillis();


        cal_start = Calendar.getInstance();
        cal_end = Calendar.getInstance();

        // Only the values 0, 1 and 2 set the two strings, and each step moves both dates one day
        // earlier. Any other value leaves them null, the parse below throws, the generic catch
        // logs it, and ramadan_flag keeps its false default.
        if (daylights_time == 0) {
            str_date_string = "2017-05-27 19:19";
            str_ramjan_date = "2017-06-26 19:19";
        } else if (daylights_time == 1) {
            str_date_string = "2017-05-26 19:19";
            str_ramjan_date = "2017-06-25 19:19";
        } else if (daylights_time == 2) {
            str_date_string = "2017-05-25 19:19";
            str_ramjan_date = "2017-06-24 19:19";
        }
        try {
            // The end date is parsed without its time, so 19:19:00 is set by hand; once now is
            // past that moment, the second set of strings below replaces both.
            Date eventDate_2018 = dateFormat.parse(str_ramjan_date);
            eventDate_2018.setHours(19);
            eventDate_2018.setMinutes(19);
            eventDate_2018.setSeconds(00);
            Date currentDate = new Date();
            if (currentDate.after(eventDate_2018)) {
                if (daylights_time == 0) {
                    str_date_string = "2018-05-16 19:19";
                    str_ramjan_date = "2018-06-15 19:19";
                } else if (daylights_time == 1) {
                    str_date_string = "2018-05-15 19:19";
                    str_ramjan_date = "2018-06-14 19:19";
                } else if (daylights_time == 2) {
                    str_date_string = "2018-05-14 19:19";
                    str_ramjan_date = "2018-06-13 19:19";
                }
            }
            // Start and end are parsed again without their times, so both fall at midnight.
            // ramadan_flag is true only when now lies strictly between them.
            Date start_date = dateFormat.parse(str_date_string);
            cal_start.setTime(start_date);
            Date end_date = dateFormat.parse(str_ramjan_date);
            cal_end.setTime(end_date);
            if (currentDate.after(start_date) && currentDate.before(end_date)) {
                ramadan_flag = true;
            } else {
                ramadan_flag = false;
            }
        } catch (ParseException e2) {
            Log.e("ParseException", "" + e2.toString());
        } catch (Exception e2) {
            Log.e("Exception", "" + e2.toString());
        }


        // The listener is created here but registered only by get_current_location, which onResume
        // calls in automatic mode.
        locationManager = (LocationManager) getActivity().getSystemService(getActivity().LOCATION_SERVICE);
        mlocListener = new MyLocationListener();
    }


    /**
     * Chooses the Ramadan or the normal layout, binds views and click targets, picks today's wish,
     * and fills the dates, the tiles and the suhoor and iftar times before starting the first ad
     * load. The lookups and setters outside the try blocks assume both layouts contain those ids.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        int free_color_code = getResources().getColor(R.color.bar_bg_color);
        int used_color_code = getResources().getColor(R.color.rim_bg_color);

        // The first inflation is kept as the fallback view if the one inside the try throws.
        View view = inflater.inflate(R.layout.rtq_dashboard, container, false);
        try {
            if (ramadan_flag) {
                view = inflater.inflate(R.layout.rtq_home_ramadan, container, false);
            } else {
                view = inflater.inflate(R.layout.rtq_dashboard, container, false);
            }
        } catch (Exception e) {

        }

        scoll_view = (ScrollView) view.findViewById(R.id.scoll_view);
        scoll_view.fullScroll(ScrollView.FOCUS_DOWN);
        scoll_view.setSmoothScrollingEnabled(true);
        // The bar and rim colours come from resources read at the top of this method.
        progressBar_home = (ProgressWheel) view.findViewById(R.id.progressBar_home);
        progressBar_home.setBarColor(free_color_code);
        progressBar_home.setRimColor(used_color_code);
        img_iftar_icon = (ImageView) view.findViewById(R.id.img_iftar_icon);
        img_suhur_icon = (ImageView) view.findViewById(R.id.img_suhur_icon);
        img_iftar_icon.setColorFilter(getActivity().getResources().getColor(R.color.background_main_color));
        img_suhur_icon.setColorFilter(getActivity().getResources().getColor(R.color.background_main_color));
        txt_next_prayer_min = (TextView_Dual_600) view.findViewById(R.id.txt_next_prayer_min);
        txt_next_prayer_sec = (TextView_Dual_600) view.findViewById(R.id.txt_next_prayer_sec);
        txt_next_prayer_hour = (TextView_Dual_600) view.findViewById(R.id.txt_next_prayer_hour);
        txt_tasbih_desc = (TextView_Dual_600) view.findViewById(R.id.txt_tasbih_desc);
        txt_zakat_desc = (TextView_Dual_600) view.findViewById(R.id.txt_zakat_desc);
        txt_next_prayer_time = (TextView_Dual_300) view.findViewById(R.id.txt_next_prayer_time);
        txt_next_prayer_name = (TextView_Dual_300) view.findViewById(R.id.txt_next_prayer_name);
        txt_suhur_time = (TextView_Dual_300) view.findViewById(R.id.txt_suhur_time);
        txt_iftar_time = (TextView_Dual_300) view.findViewById(R.id.txt_iftar_time);
        txt_title_year = (TextView_Dual_300) view.findViewById(R.id.txt_title_year);

        txt_Location_Title = (TextView_Dual_300) view.findViewById(R.id.txt_Location_Title);
        txt_Location_Title.setOnClickListener(this);
        wishes_share = (ImageView) view.findViewById(R.id.wishes_share);
        img_share_count_ramdan = (ImageView) view.findViewById(R.id.img_share_count_ramdan);
        img_share_tasbih = (ImageView) view.findViewById(R.id.img_share_tasbih);
        img_share_zakat = (ImageView) view.findViewById(R.id.img_share_zakat);

        ll_wishes_lyt = (LinearLayout) view.findViewById(R.id.ll_wishes_lyt);
        ll_Ramadan_mubarak = (LinearLayout) view.findViewById(R.id.ll_Ramadan_mubarak);
        ll_Ramadan_CountDown_lyt = (LinearLayout) view.findViewById(R.id.ll_Ramadan_CountDown_lyt);
        ll_Ramadan_Tasbih_lyt = (LinearLayout) view.findViewById(R.id.ll_Ramadan_Tasbih_lyt);
        ll_Ramadan_Zakat_lyt = (LinearLayout) view.findViewById(R.id.ll_Ramadan_Zakat_lyt);

        txt_wishes = (TextView_Dual_600) view.findViewById(R.id.txt_wishes);
        txt_ramadan_count_day = (TextView_Dual_600) view.findViewById(R.id.txt_ramadan_count_day);
        txt_ramadan_count_hour = (TextView_Dual_600) view.findViewById(R.id.txt_ramadan_count_hour);
        txt_ramadan_count_mintute = (TextView_Dual_600) view.findViewById(R.id.txt_ramadan_count_mintute);
        txt_ramadan_count_seconds = (TextView_Dual_600) view.findViewById(R.id.txt_ramadan_count_seconds);

        medium_rectangle_view = (LinearLayout) view.findViewById(R.id.medium_rectangle_view);
        medium_rectangle_view_second = (LinearLayout) view.findViewById(R.id.medium_rectangle_view_second);


        wishes_share.setOnClickListener(this);
        img_share_count_ramdan.setOnClickListener(this);
        img_share_zakat.setOnClickListener(this);
        img_share_tasbih.setOnClickListener(this);
        ll_wishes_lyt.setOnClickListener(this);
        ll_Ramadan_CountDown_lyt.setOnClickListener(this);
        ll_Ramadan_Zakat_lyt.setOnClickListener(this);
        ll_Ramadan_Tasbih_lyt.setOnClickListener(this);
        // One wish per day: reuse the stored position while the date is unchanged
        str_Date = dateFormat.format(c.getTime());
        // The stored date and today's date are both "yyyy-MM-dd" text. On a mismatch, today's date
        // is saved first and a new index is drawn and saved, so every later view on the same day
        // shows the same wish.
        if (qcp_sharedPreference.getString("str_date", "").equalsIgnoreCase(str_Date)) {
            Log.e("str_Date", "equals");
            possition_dua = qcp_sharedPreference.getInt("Random_position_dua");
            get_dua_randamly(possition_dua);
        } else {
            qcp_sharedPreference.putString("str_date", str_Date);
            Log.e("str_Date", "not equals");
            Random randomGenerator = new Random();
            // nextInt(56) returns 0 to 55, and that index picks an entry of the ramzan_wishes
            // array in get_dua_randamly, so the array needs at least 56 entries.
            int size = 56;
            possition_dua = randomGenerator.nextInt(size);
            qcp_sharedPreference.putInt("Random_position_dua", possition_dua);
            get_dua_randamly(possition_dua);
            try {
                possition = randomGenerator.nextInt(size);
            } catch (Exception e) {

            }
        }
        try {
            // The dates and tiles are bound in their own try, so a missing id here skips the
            // remaining listeners without stopping the rest of onCreateView.
            txt_current_hijri_date = (TextView_Dual_300) view.findViewById(R.id.txt_current_hijri_date);
            txt_current_date = (TextView_Dual_300) view.findViewById(R.id.txt_current_date);

            ll_home_name_of_allah = (LinearLayout) view.findViewById(R.id.ll_home_name_of_allah);
            ll_home_islamic_cal = (LinearLayout) view.findViewById(R.id.ll_home_islamic_cal);
            ll_home_monthly_prayer_time = (LinearLayout) view.findViewById(R.id.ll_home_monthly_prayer_time);
            ll_home_mosque_finder = (LinearLayout) view.findViewById(R.id.ll_home_mosque_finder);
            ll_home_tasbish = (LinearLayout) view.findViewById(R.id.ll_home_tasbish);
            ll_home_ramadan_timings = (LinearLayout) view.findViewById(R.id.ll_home_ramadan_timings);
            ll_home_qibla_compass = (LinearLayout) view.findViewById(R.id.ll_home_qibla_compass);
            ll_home_prayer_time = (LinearLayout) view.findViewById(R.id.ll_home_prayer_time);
            ll_home_zakat = (LinearLayout) view.findViewById(R.id.ll_home_zakat);
            ll_home_kalima = (LinearLayout) view.findViewById(R.id.ll_home_kalima);
            ll_home_quran = (LinearLayout) view.findViewById(R.id.ll_home_quran);
            ll_home_dues = (LinearLayout) view.findViewById(R.id.ll_home_dues);
            ll_home_name_of_allah.setOnClickListener(this);
            ll_home_islamic_cal.setOnClickListener(this);
            ll_home_monthly_prayer_time.setOnClickListener(this);
            ll_home_mosque_finder.setOnClickListener(this);
            ll_home_tasbish.setOnClickListener(this);
            ll_home_ramadan_timings.setOnClickListener(this);
            ll_home_qibla_compass.setOnClickListener(this);
            ll_home_prayer_time.setOnClickListener(this);
            ll_home_zakat.setOnClickListener(this);
            ll_home_kalima.setOnClickListener(this);
            ll_home_quran.setOnClickListener(this);
            ll_home_dues.setOnClickListener(this);
        } catch (Exception e) {
            Log.e("Exception", "" + e.toString());
        }

        try {
            // joda_time writes to the date views bound above. If it throws, the tile strip in the
            // same try is not built either.
            joda_time();
            hs_home = (HorizontalScrollView) view.findViewById(R.id.hs_home);
            ll_hs_home = (LinearLayout) view.findViewById(R.id.ll_hs_home);
            // Builds the twelve scrolling tiles; device_width must already be loaded because each
            // tile is a quarter of it.
            display_view(ll_hs_home, getActivity());
        } catch (Exception e) {
            Log.e("Exception", "" + e.toString());
        }

        try {
            // First suhoor and iftar draw; onResume draws them again with freshly read settings.
            display_suhar_iftar_time(sohoor_time_before);
        } catch (Exception e) {
            Log.e("Exception", "" + e.toString());
        }

        // Needed so the host asks this fragment to build the menu in onPrepareOptionsMenu.
        setHasOptionsMenu(true);
        Native_ad();
        return view;

    }

    /**
     * Loads a native ad in the background. On success it inflates native_ad_layout into
     * medium_rectangle_view, replacing whatever was there, fills in the text, icon, media and
     * AdChoices, and makes the title and call-to-action clickable. Every failure is only logged,
     * so the home screen works without an ad.
     */
    private void Native_ad() {

        try {
            nativeAd = new NativeAd(getActivity(), "YOUR_FACEBOOK_PLACEMENT_ID");

            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    Log.e("NativeAd nativeAd_onError", "" + error.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("NativeAd onAdLoaded", "" + ad.toString());
                    try {
                        // Drops any earlier view binding of this ad before the newly inflated
                        // layout is registered below.
                        if (nativeAd != null) {
                            nativeAd.unregisterView();
                        }
                        LayoutInflater inflater = LayoutInflater.from(getActivity());

                        // Inflated with the container as parent for layout params but not
                        // attached, then added by hand once the container is emptied.
                        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, medium_rectangle_view, false);
                        if (medium_rectangle_view != null) {
                            medium_rectangle_view.removeAllViews();
                        }
                        medium_rectangle_view.addView(adView);

                        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                        nativeAdTitle.setText(nativeAd.getAdTitle());
                        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                        nativeAdBody.setText(nativeAd.getAdBody());
                        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                        NativeAd.Image adIcon = nativeAd.getAdIcon();
                        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
                        nativeAdMedia.setNativeAd(nativeAd);
                        LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                        AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAd, true);
                        adChoicesContainer.addView(adChoicesView);
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(nativeAdTitle);
                        clickableViews.add(nativeAdCallToAction);
                        // The whole container is registered, but only the title and the
                        // call-to-action button are listed as clickable.
                        nativeAd.registerViewForInteraction(medium_rectangle_view, clickableViews);
                    } catch (Exception e) {
                        Log.e("NativeAd loadAd Exception", "" + e.toString());
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            nativeAd.loadAd();
        } catch (Exception e) {
            Log.e("NativeAd Exception", "" + e.toString());
        }

    }


    /**
     * Same flow as Native_ad for the second container and its own ad object, except that the
     * social-context and body texts are hidden after filling.
     */
    private void second_native_ad() {
        try {
            nativeAd_second = new NativeAd(getActivity(), "YOUR_FACEBOOK_PLACEMENT_ID");
            nativeAd_second.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    Log.e("NativeAd nativeAd_onError", "" + error.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("NativeAd onAdLoaded", "" + ad.toString());
                    try {
                        if (nativeAd_second != null) {
                            nativeAd_second.unregisterView();
                        }
                        LayoutInflater inflater = LayoutInflater.from(getActivity());
                        adView_second = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, medium_rectangle_view_second, false);
                        if (medium_rectangle_view_second != null) {
                            medium_rectangle_view_second.removeAllViews();
                        }
                        medium_rectangle_view_second.addView(adView_second);

                        ImageView nativeAdIcon = (ImageView) adView_second.findViewById(R.id.native_ad_icon);
                        TextView nativeAdTitle = (TextView) adView_second.findViewById(R.id.native_ad_title);
                        MediaView nativeAdMedia = (MediaView) adView_second.findViewById(R.id.native_ad_media);
                        TextView nativeAdSocialContext = (TextView) adView_second.findViewById(R.id.native_ad_social_context);
                        TextView nativeAdBody = (TextView) adView_second.findViewById(R.id.native_ad_body);
                        Button nativeAdCallToAction = (Button) adView_second.findViewById(R.id.native_ad_call_to_action);

                        nativeAdTitle.setText(nativeAd_second.getAdTitle());
                        nativeAdSocialContext.setText(nativeAd_second.getAdSocialContext());
                        nativeAdBody.setText(nativeAd_second.getAdBody());
                        nativeAdCallToAction.setText(nativeAd_second.getAdCallToAction());

                        NativeAd.Image adIcon = nativeAd_second.getAdIcon();
                        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
                        nativeAdMedia.setNativeAd(nativeAd_second);
                        nativeAdSocialContext.setVisibility(View.GONE);
                        nativeAdBody.setVisibility(View.GONE);

                        LinearLayout adChoicesContainer = (LinearLayout) adView_second.findViewById(R.id.ad_choices_container);
                        AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAd_second, true);
                        adChoicesContainer.addView(adChoicesView);
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(nativeAdTitle);
                        clickableViews.add(nativeAdCallToAction);
                        nativeAd_second.registerViewForInteraction(medium_rectangle_view_second, clickableViews);
                    } catch (Exception e) {
                        Log.e("NativeAd loadAd Exception", "" + e.toString());
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            nativeAd_second.loadAd();
        } catch (Exception e) {
            Log.e("NativeAd Exception", "" + e.toString());
        }
    }

    /**
     * Casts the host to AppCompatActivity to reach its support action bar; any other host type
     * makes the cast throw.
     */
    public ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }


    /**
     * Keeps the host as MainActivity_new for tile navigation; a host of another type makes this
     * cast throw.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity_new = (MainActivity_new) activity;
    }

    /**
     * Applies a location fix from the automatic listener. Latitude, longitude and altitude are
     * rounded to six decimals, and only a change from the stored coordinates saves them,
     * recomputes the next prayer and refreshes the place label. A null fix is ignored, and unlike
     * the settings path no time-zone fetch starts here.
     */
    public void updateGPSCoordinates(Location loc) {
        if (loc != null) {
            try {

                LocationObj = loc;
                double getLatitude = LocationObj.getLatitude();
                double getLongitude = LocationObj.getLongitude();
                double getAltitude = LocationObj.getAltitude();
                // Formatting with Locale.ENGLISH keeps '.' as the decimal mark, so parseDouble
                // reads the text back on any device locale. For example, 21.4224779 becomes
                // "21.422478" and then 21.422478.
                getLatitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", getLatitude));
                getLongitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", getLongitude));
                getAltitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", getAltitude));
                Log.e("getLatitude", "" + getLatitude);
                Log.e("getLongitude", "" + getLongitude);
                Log.e("getAltitude", "" + getAltitude);
                // An exact comparison, so a difference in the sixth decimal alone triggers a
                // recalculation.
                if ((QCP_Constant_Data.dbl_value_Latitude != getLatitude) || (QCP_Constant_Data.dbl_value_Longitude != getLongitude)) {
                    QCP_Constant_Data.dbl_value_Latitude = getLatitude;
                    QCP_Constant_Data.dbl_value_Longitude = getLongitude;
                    QCP_Constant_Data.dbl_value_Altitude = getAltitude;
                    qcp_sharedPreference.putDouble_to_Long("Latitude", getLatitude);
                    qcp_sharedPreference.putDouble_to_Long("Longitude", getLongitude);
                    qcp_sharedPreference.putDouble_to_Long("Altitude", getAltitude);
                    azan_time_onstart();
                    display_city_state_country();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Converts the Gregorian day in cal_prayer_time to the Islamic chronology and writes the Hijri
     * and Gregorian date labels. The fields are cut out of DateTime.toString(), whose ISO text
     * starts "yyyy-MM-dd" and has a 'T' before the time.
     */
    public void joda_time() {
        year = cal_prayer_time.get(Calendar.YEAR);
        month = cal_prayer_time.get(Calendar.MONTH) + 1;
        day = cal_prayer_time.get(Calendar.DAY_OF_MONTH);
        Log.e("year)", "" + year);
        Log.e("month)", "" + month);
        Log.e("day)", "" + day);

        // Midnight of that day in the default zone, so the conversion covers the whole calendar
        // day.
        DateTime dtISO = new DateTime(year, month, day, 0, 0, 0, 0);
        DateTime dtIslamic = dtISO.withChronology(IslamicChronology.getInstance());
        String islamic_date = "" + dtIslamic.toString();
        // Everything before 'T' is kept. In text such as "...-09-05T00:00..." the day is "05" and
        // the month is "09", and the year is the part before the first '-'.
        islamic_date = islamic_date.substring(0, islamic_date.indexOf('T'));
        Log.e("_dtIslamic)", "" + dtIslamic.toString());
        Log.e("islamic_date)", "" + islamic_date);
        hijri_date = islamic_date.substring(islamic_date.lastIndexOf('-') + 1);
        hijri_month = islamic_date.substring(islamic_date.indexOf('-') + 1, islamic_date.lastIndexOf('-'));
        hiji_year = islamic_date.substring(0, islamic_date.indexOf('-'));
        Log.e("hijri_date", "" + hijri_date);
        Log.e("hijri_month", "" + hijri_month);
        Log.e("hiji_year", "" + hiji_year);

        // Month names follow the device's default locale.
        SimpleDateFormat dateParser = new SimpleDateFormat("dd MMMM yyyy");
        formated_date = dateParser.format(cal_prayer_time.getTime());
        // The day keeps its leading zero. Month "09" parses to 9 and selects islam_months[8].
        txt_current_hijri_date.setText(hijri_date + " " + islam_months[Integer.parseInt(hijri_month) - 1] + " " + hiji_year);
        txt_current_date.setText(formated_date);
    }

    /**
     * Recomputes the next prayer and restarts its countdown on every start; any exception is
     * swallowed.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            azan_time_onstart();
        } catch (Exception e) {

        }
    }

    /**
     * Only the Ramadan ticks stop here. The next-prayer runnable is cancelled only when
     * countDownStart_next_prayer_time replaces it or when it reaches its target.
     */
    @Override
    public void onPause() {
        if (ramadan_handler != null) {
            ramadan_handler.removeCallbacks(ramadan_runnable);
        }
        super.onPause();
    }

    /**
     * Reads the location mode and time-zone settings again, starts location updates in automatic
     * mode, refreshes the place label and action bar, redraws suhoor and iftar, and then shows
     * either the Ramadan countdown or the greeting.
     */
    @Override
    public void onResume() {
        location_selection = qcp_sharedPreference.getInt("Location_selection", 0);
        sohoor_time_before = qcp_sharedPreference.getInt("sohoor_time_before", 10);


        String str_timezone = qcp_sharedPreference.getString("KEY_time_zone", "1000");
        current_timezone = Double.parseDouble(str_timezone);
        // Mode 0 is automatic location. In manual mode (1) no listener is registered and the
        // stored coordinates are kept.
        if (location_selection == 0) {
            get_current_location();
        }
        display_city_state_country();

        mActionBar = getActionBar();
        mActionBar.setTitle(getString(R.string.title_drawer_Home));
        mActionBar.setSubtitle("");

        try {
            display_suhar_iftar_time(sohoor_time_before);
        } catch (Exception e) {
            Log.e("Exception", "" + e.toString());
        }
        try {
            qcp_sharedPreference = QCP_SharedPreference.getInstance(getActivity());
            time_Formats = qcp_sharedPreference.getInt("time_Formats", 0);
            sohoor_time_before = qcp_sharedPreference.getInt("sohoor_time_before", 10);

            eventDate = null;
            try {
                // The Ramadan start is read without its time and set to 19:19:00. This shared
                // field is the target that every countDownStart tick reads.
                eventDate = dateFormat.parse(str_date_string);
                eventDate.setHours(19);
                eventDate.setMinutes(19);
                eventDate.setSeconds(00);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date eventDate_Adjust_time_Ramzan = null;
            try {
                // The same start day at midnight, since the parse keeps only the date.
                eventDate_Adjust_time_Ramzan = dateFormat.parse(str_date_string);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date currentDate = new Date();
            // Until 19:19 on the start day the countdown is shown and ticking starts. The else-if
            // below is reached only when now is after eventDate, so in that case the greeting is
            // always shown.
            if (!currentDate.after(eventDate)) {
                ll_Ramadan_CountDown_lyt.setVisibility(View.VISIBLE);
                ll_Ramadan_mubarak.setVisibility(View.GONE);
                // Each resume posts a new Ramadan runnable; the one from before was stopped in
                // onPause.
                countDownStart(str_date_string);
            } else if (currentDate.after(eventDate) || currentDate.before(eventDate_Adjust_time_Ramzan)) {
                Log.e("time_gone", "open_iamge");
                ll_Ramadan_CountDown_lyt.setVisibility(View.GONE);
                ll_Ramadan_mubarak.setVisibility(View.VISIBLE);
            }
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Ticks once a second toward eventDate and fills the four Ramadan countdown fields.
     * Each tick reads the eventDate field again, which onResume sets.
     */
    public void countDownStart(String str_date) {
        ramadan_handler = new Handler();
        ramadan_runnable = new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void run() {
                // Posts the next tick before doing any work, so the ticks go on each second even
                // when the body throws; removing the callbacks in the else branch cancels that
                // pending post.
                ramadan_handler.postDelayed(this, 1 * 1000);
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd mm:ss");
                    Date currentDate = new Date();
                    // Find how many days its left
                    if (!currentDate.after(eventDate)) {
                        // The remaining milliseconds are split into days, hours, minutes and
                        // seconds. For example, 200,000,000 ms gives 2 days, leaving 27,200,000;
                        // that gives 7 hours, leaving 2,000,000; that gives 33 minutes and 20
                        // seconds.
                        long diff = eventDate.getTime() - currentDate.getTime();
                        long days = diff / (1000 * 60 * 60 * 24);
                        diff -= days * (1000 * 60 * 60 * 24);

                        long hours = diff / (1000 * 60 * 60);
                        diff -= hours * (1000 * 60 * 60);


                        long minutes = diff / (1000 * 60);
                        diff -= minutes * (1000 * 60);

                        long seconds = diff / (1000);

                        str_days = String.format("%03d", days);
                        str_tvHour = String.format("%02d", hours);
                        str_tvMinute = String.format("%02d", minutes);
                        str_tvSecond = String.format("%02d", seconds);

                        str_days_1 = str_days.substring(0, 1);
                        str_days_2 = str_days.substring(1, 2);
                        str_days_3 = str_days.substring(2, 3);

                        str_Hour_1 = str_tvHour.substring(0, 1);
                        str_Hour_2 = str_tvHour.substring(1, 2);

                        str_Minute_1 = str_tvMinute.substring(0, 1);
                        str_Minute_2 = str_tvMinute.substring(1, 2);

                        str_Second_1 = str_tvSecond.substring(0, 1);
                        str_Second_2 = str_tvSecond.substring(1, 2);

                        // The first of the three day digits is shown only above 99 days. For
                        // example, 7 days formats as "007" and shows "07".
                        String str_days = (days > 99 ? str_days_1 : "") + str_days_2 + str_days_3;
                        String str_hours = str_Hour_1 + str_Hour_2;
                        String str_min = str_Minute_1 + str_Minute_2;
                        String str_seconds = str_Second_1 + str_Second_2;


                        Log.e("str_days", "" + str_days);


                        Log.e("str_hours", "" + str_hours);
                        Log.e("str_min", "" + str_min);
                        Log.e("str_seconds", "" + str_seconds);
                        txt_ramadan_count_day.setText(str_days);
                        txt_ramadan_count_hour.setText(str_hours);
                        txt_ramadan_count_mintute.setText(str_min);
                        txt_ramadan_count_seconds.setText(str_seconds);

                    } else {
                        // The target has passed, so the greeting replaces the countdown and the
                        // tick posted at the top of this run is removed.
                        ll_Ramadan_CountDown_lyt.setVisibility(View.GONE);
                        ll_Ramadan_mubarak.setVisibility(View.VISIBLE);
                        Log.e("time_gone", "open_iamge");
                        ramadan_handler.removeCallbacks(ramadan_runnable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        };
        ramadan_handler.postDelayed(ramadan_runnable, 0);
    }


    /**
     * Dialogs need an activity context; when the host runs inside a parent activity, that parent
     * is used.
     */
    private Context getDialogContext() {
        Context context = null;
        if (getActivity().getParent() != null)
            context = getActivity().getParent();
        else
            context = getActivity();
        return context;
    }

    /**
     * Returns null on every path; its only effect is logging the size of the ramzan_wishes array.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            List<String> Array = Arrays.asList(getResources().getStringArray(R.array.ramzan_wishes));
            Log.e("ramzan_wishes", ":::" + Array.size());
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Shows the wish stored at possition_wishes in ramzan_wishes. Arrays.asList of that single
     * string gives a one-element list, so rand is always 0 and the loop (run twice) only logs. An
     * index at or beyond the array length throws.
     */
    private void get_dua_randamly(int possition_wishes) {
        int rand = 0;
        List<String> myString = Arrays.asList(getResources().getStringArray(R.array.ramzan_wishes)[possition_wishes]);
        for (int i = 0; i <= myString.size(); i++) {
            rand = (int) (Math.random() * myString.size());
            Log.e("myString.size()", "::" + myString.get(rand));
        }
        txt_wishes.setText(myString.get(rand));
    }


    /**
     * Dispatches clicks by view id, and only while mainActivity_new is set. Tiles navigate through
     * set_navigation with drawer ids, and share buttons send plain text through a chooser. The
     * Ramadan boxes replace R.id.container with their screen and add the change to the back stack
     * as "RTQ_Home", so Back returns here. Any exception is swallowed.
     */
    @Override
    public void onClick(View v) {
        try {
            if (mainActivity_new != null) {
                if (v.getId() == R.id.ll_home_name_of_allah) {
                    mainActivity_new.set_navigation(R.id.drawer_Names_of_ALLAH);
                } else if (v.getId() == R.id.ll_home_islamic_cal) {
                    mainActivity_new.set_navigation(R.id.drawer_Islamic_cal);
                } else if (v.getId() == R.id.ll_home_monthly_prayer_time) {
                    mainActivity_new.set_navigation(R.id.drawer_Monthly_Prayer);
                } else if (v.getId() == R.id.ll_home_mosque_finder) {
                    mainActivity_new.set_navigation(R.id.drawer_Mosques_Finder);
                } else if (v.getId() == R.id.ll_home_tasbish) {
                    mainActivity_new.set_navigation(R.id.drawer_Tasbih);
                } else if (v.getId() == R.id.ll_home_ramadan_timings) {
                    mainActivity_new.set_navigation(R.id.drawer_Ramadan_Timings);
                } else if (v.getId() == R.id.ll_home_qibla_compass) {
                    mainActivity_new.set_navigation(R.id.drawer_Qibla_Compass);
                } else if (v.getId() == R.id.ll_home_prayer_time) {
                    mainActivity_new.set_navigation(R.id.drawer_Prayer_Timings);
                } else if (v.getId() == R.id.ll_home_zakat) {
                    mainActivity_new.set_navigation(R.id.drawer_zakat);
                } else if (v.getId() == R.id.ll_home_kalima) {
                    mainActivity_new.set_navigation(R.id.drawer_kalima);
                } else if (v.getId() == R.id.ll_home_quran) {
                    mainActivity_new.set_navigation(R.id.drawer_quran);
                } else if (v.getId() == R.id.ll_home_dues) {
                    mainActivity_new.set_navigation(R.id.drawer_Duas);
                } else if (v.getId() == R.id.wishes_share) {
                    String str_dua_title = txt_wishes.getText().toString();
                    // Lines of the shared text: the wishes title, the app names around a '#', a
                    // heading string, the wish now on screen, then APP_LINK.
                    String shareBody = getString(R.string.title_drawer_Ramadan_Wishes) + "\n"
                            + getString(R.string.app_name) + " # "
                            + getString(R.string.app_nm) + " #\n"
                            + getString(R.string.Ramadan_2018) + "\n"
                            + str_dua_title + "\n"
                            + APP_LINK;

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, " " + getString(R.string.app_name) + " " + getString(R.string.Share_App_Sub));
                    startActivity(Intent.createChooser(sendIntent, "Send Wishes..."));
                } else if (v.getId() == R.id.img_share_count_ramdan) {
                    String str_count_day = txt_ramadan_count_day.getText().toString();
                    // Uses the day digits now on the counter; "12" on screen gives "12 Days Left
                    // to Ramadan".
                    String shareBody = getString(R.string.title_drawer_Ramadan_Countdown)
                            + "\n" + str_count_day + " Days Left to Ramadan\n#" + getString(R.string.app_nm) + " #"
                            + "\n" + APP_LINK;
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.ramdan_comming));
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.app_name)));
                } else if (v.getId() == R.id.ll_Ramadan_CountDown_lyt) {
                    // The current screen is replaced, not overlaid, and the transaction goes on
                    // the back stack.
                    getFragmentManager().beginTransaction().replace(R.id.container, new RTQ_Ramadan_CountDown()).addToBackStack("RTQ_Home").commit();
                } else if (v.getId() == R.id.ll_wishes_lyt) {
                    getFragmentManager().beginTransaction().replace(R.id.container, new RTQ_Ramadan_Wishes()).addToBackStack("RTQ_Home").commit();
                } else if (v.getId() == R.id.ll_Ramadan_Tasbih_lyt) {
                    getFragmentManager().beginTransaction().replace(R.id.container, new RTQ_Tasbeeh()).addToBackStack("RTQ_Home").commit();
                } else if (v.getId() == R.id.ll_Ramadan_Zakat_lyt) {
                    getFragmentManager().beginTransaction().replace(R.id.container, new RTQ_Zakat()).addToBackStack("RTQ_Home").commit();
                } else if (v.getId() == R.id.txt_Location_Title) {
                    // Lets the user switch between automatic and manual location.
                    openDialog_for_Location_settings();
                } else if (v.getId() == R.id.img_share_tasbih) {
                    String str_count_day = txt_tasbih_desc.getText().toString();
                    String shareBody = str_count_day + "\n#" + getString(R.string.app_nm) + " #\n" + APP_LINK;
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.app_name)));
                } else if (v.getId() == R.id.img_share_zakat) {
                    String str_count_day = txt_zakat_desc.getText().toString();
                    String shareBody = str_count_day + "\n#" + getString(R.string.app_nm) + " #\n" + APP_LINK;
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.app_name)));
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Stops location callbacks so LocationManager no longer calls into this destroyed fragment,
     * then asks the runtime to collect garbage.
     */
    @Override
    public void onDestroy() {
        if (locationManager != null && mlocListener != null) {
            locationManager.removeUpdates(mlocListener);
        }
        super.onDestroy();
        System.gc();
        Runtime.getRuntime().gc();
    }

    /**
     * Clears and inflates menu_main on each preparation so items are not duplicated, and shows the
     * share_st item with a filled star icon.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        getActivity().getMenuInflater().
                inflate(R.menu.menu_main, menu);
        this.menu = menu;
        settingsItem = this.menu.findItem(R.id.share_st);
        settingsItem.setIcon(getResources().getDrawable(R.drawable.star_white_fill));
        settingsItem.setVisible(true);
        super.onPrepareOptionsMenu(menu);

    }


    /**
     * share_st opens this app's store page through a details URI built from getPackageName(). If
     * no activity handles it, startActivity throws and the catch swallows that; the call to super
     * runs in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share_st) {
            try {
                Uri uri = Uri.parse(String.format("market://details?id=%s", getActivity().getPackageName()));
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
                startActivity(intent);
            } catch (Exception e) {

            }
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Creates a fresh PrayTime and applies the stored settings through explicit value checks, so
     * an out-of-range value for format, high-latitude method, juristic method or calculation
     * method leaves PrayTime's own default in place. It also computes the device-based zone.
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
            // A positive daylight-saving value is treated as milliseconds and turned into hours by
            // getHoursFromMillis. The daylight setting's hours (-1, 0 or +1) are added on top in
            // both branches.
            if (detectDaylightSaving > 0.0) {
                String detectDaylight = QCP_Constant_Data.getHoursFromMillis((long) detectDaylightSaving);
                timezone = Double.parseDouble(detectDaylight) + getBaseTimeZone + QCP_Constant_Data.getDaylightHours(daylights_time);
            } else {
                timezone = getBaseTimeZone + detectDaylightSaving + QCP_Constant_Data.getDaylightHours(daylights_time);
            }
            // 1000.0 is the "no stored zone" mark from preferences; until a fetch stores a real
            // zone, the computed one is used.
            if (current_timezone == 1000.0) {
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
            // Seven offsets in minutes; display_suhar_iftar_time treats the first as the Fajr
            // offset. All are zero here.
            prayers.tune(new int[]{0, 0, 0, 0, 0, 0, 0});
        } catch (Exception e) {
            Log.e("azan_time_start", "" + e.toString());
        }
    }

    /**
     * Shows suhoor as Fajr moved earlier by sohoor_time_before minutes, and iftar as Maghrib. For
     * example, Fajr 04:50 with 10 gives a suhoor of 04:40. It also fills the prayerTimes,
     * prayerNames and upper-cased time fields.
     */
    public void display_suhar_iftar_time(int sohoor_time_before) {
        try {
            if (time_Formats == 0) {
                prayers.setTimeFormat(0);
            } else if (time_Formats == 1) {
                prayers.setTimeFormat(1);
            } else if (time_Formats == 2) {
                prayers.setTimeFormat(2);
            } else if (time_Formats == 3) {
                prayers.setTimeFormat(3);
            }

            // Suhoor ends the given number of minutes before Fajr
            prayers.tune(new int[]{-sohoor_time_before, 0, 0, 0, 0, 0, 0});
            cal_prayer_time = Calendar.getInstance();

            double getBaseTimeZone = prayers.getBaseTimeZone();
            Log.e("getBaseTimeZone", "" + getBaseTimeZone);
            double detectDaylightSaving = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + detectDaylightSaving);
            if (detectDaylightSaving > 0.0) {
                String detectDaylight = QCP_Constant_Data.getHoursFromMillis((long) detectDaylightSaving);
                timezone = Double.parseDouble(detectDaylight) + getBaseTimeZone + QCP_Constant_Data.getDaylightHours(daylights_time);
            } else {
                timezone = getBaseTimeZone + detectDaylightSaving + QCP_Constant_Data.getDaylightHours(daylights_time);
            }
            if (current_timezone == 1000.0) {
                current_timezone = timezone;
            }
            Log.e("timezone", "" + current_timezone);
            boolean is_update = qcp_sharedPreference.getBoolean("Is_updated_settings");
            // After an automatic settings fix the device-based zone is used; otherwise, for
            // example after a place is picked by hand, the stored current_timezone is used.
            if (is_update) {
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time, QCP_Constant_Data.dbl_value_Latitude, QCP_Constant_Data.dbl_value_Longitude, timezone);
                prayerNames = prayers.getTimeNames();
            } else {
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time, QCP_Constant_Data.dbl_value_Latitude, QCP_Constant_Data.dbl_value_Longitude, current_timezone);
                prayerNames = prayers.getTimeNames();
            }

            // Read as Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib and Isha at indexes 0 to 6, so a
            // non-empty list must hold all seven.
            if (prayerTimes.size() > 0) {
                strFajr = prayerTimes.get(0).toUpperCase();
                strSunrise = prayerTimes.get(1).toUpperCase();
                strDhuhr = prayerTimes.get(2).toUpperCase();
                strAsr = prayerTimes.get(3).toUpperCase();
                strSunset = prayerTimes.get(4).toUpperCase();
                strMaghrib = prayerTimes.get(5).toUpperCase();
                strIsha = prayerTimes.get(6).toUpperCase();
                txt_suhur_time.setText(strFajr);
                txt_iftar_time.setText(strMaghrib);

            }
        } catch (Exception e) {
            Log.e("suhar_iftar_time", "" + e.toString());
        }

    }


    /**
     * Finds the next and the previous prayer for the countdown. All state from the last run is
     * reset and today's times are computed in format 0 with zero offsets. The first prayer not yet
     * passed becomes the next one; when all have passed, tomorrow's Fajr does. Both moments are
     * then passed to countDownStart_next_prayer_time as "yyyy-MM-dd HH:mm" strings.
     */
    public void azan_time_onstart() {
        try {
            current_prayer_Time = -1;
            current_Next_prayer_Time = -1;
            Next_prayer_Time = "";
            str_last_prayer_Time = "";
            current_prayer_Time_flag = false;
            c = Calendar.getInstance();
            cal_last_prayer_time = Calendar.getInstance();
            cal_prayer_time = Calendar.getInstance();
            calendar = Calendar.getInstance();
            current_time_stamp = calendar.getTimeInMillis();
            // The parsing below splits on ':' and reads whole numbers, so it relies on format 0
            // giving plain hour:minute text.
            prayers.setTimeFormat(0);
            // Removes the Fajr offset that display_suhar_iftar_time leaves on the shared object.
            prayers.tune(new int[]{0, 0, 0, 0, 0, 0, 0});
            double getBaseTimeZone = prayers.getBaseTimeZone();
            Log.e("getBaseTimeZone", "" + getBaseTimeZone);
            double detectDaylightSaving = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + detectDaylightSaving);
            if (detectDaylightSaving > 0.0) {
                String detectDaylight = QCP_Constant_Data.getHoursFromMillis((long) detectDaylightSaving);
                timezone = Double.parseDouble(detectDaylight) + getBaseTimeZone + QCP_Constant_Data.getDaylightHours(daylights_time);
            } else {
                timezone = getBaseTimeZone + detectDaylightSaving + QCP_Constant_Data.getDaylightHours(daylights_time);
            }
            if (current_timezone == 1000.0) {
                current_timezone = timezone;
            }
            Log.e("timezone", "" + current_timezone);
            // This calculation always uses current_timezone, whatever Is_updated_settings holds.
            ArrayList<String> prayerTimes = prayers.getPrayerTimes(cal_prayer_time, QCP_Constant_Data.dbl_value_Latitude, QCP_Constant_Data.dbl_value_Longitude, current_timezone);
            ArrayList<String> prayerNames = prayers.getTimeNames();
            if (prayerTimes.size() > 0) {
                int notify_id = APP_ID;
                prayer_list = new ArrayList<Prayer_Time_Data>();
                for (int i = 0; i < prayerTimes.size(); i++) {
                    // Sunrise is skipped entirely, and Sunset is not added to the list, so neither
                    // can become the next prayer.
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
                                // The flag makes the first prayer at or after now win; later
                                // prayers in the loop are still added to the list but no longer
                                // checked.
                                if (!current_prayer_Time_flag) {
                                    if (current_time_stamp <= cal_prayer.getTimeInMillis()) {
                                        // The previous prayer steps over the skipped entries.
                                        // Dhuhr (2) looks back to Fajr (0), Maghrib (5) to Asr
                                        // (3), and the rest to i - 1, while Fajr (0) wraps to Isha
                                        // (6) of yesterday. For example, at 03:00 with Fajr at
                                        // 04:50 the window runs from yesterday's Isha to today's
                                        // Fajr.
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
                                        // Isha is the last prayer checked. If it too has passed,
                                        // it becomes the previous prayer and the next is Fajr
                                        // (index 0) with c moved to tomorrow, using today's Fajr
                                        // time text. For example, at 22:00 with Isha at 20:30 the
                                        // countdown aims at tomorrow at today's Fajr time.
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
                            } catch (Exception e3) {
                                Log.e("Exception", "" + e3.toString());
                            }
                            prayer_list.add(pryer_data);
                        }
                    }
                }
                // With c moved a day for the after-Isha case, this gives text such as "yyyy-MM-dd
                // 04:50" for dateFormat_event to parse.
                String formattedDate = dateFormat.format(c.getTime());
                counter_date_event = formattedDate + " " + Next_prayer_Time;
                String last_prayer_date = dateFormat.format(cal_last_prayer_time.getTime());
                last_date_event = last_prayer_date + " " + str_last_prayer_Time;

                strFajr = prayerTimes.get(0).toUpperCase();
                strSunrise = prayerTimes.get(1).toUpperCase();
                strDhuhr = prayerTimes.get(2).toUpperCase();
                strAsr = prayerTimes.get(3).toUpperCase();
                strSunset = prayerTimes.get(4).toUpperCase();
                strMaghrib = prayerTimes.get(5).toUpperCase();
                strIsha = prayerTimes.get(6).toUpperCase();

                // -1 means no next prayer was chosen, so the label and countdown are left as they
                // were.
                if (current_prayer_Time != -1) {
                    txt_next_prayer_time.setText(Next_prayer_Time);
                    set_next_prayer_time_name(current_Next_prayer_Time);
                    countDownStart_next_prayer_time(last_date_event, counter_date_event);
                }
            }
        } catch (Exception e) {
            Log.e("azan_time_start", "" + e.toString());
        }
    }


    /**
     * Measures the window between the previous and the next prayer for the progress wheel, then
     * ticks once a second toward that next prayer. The ticks keep their own copy of it, because
     * onResume sets the eventDate field to the Ramadan target.
     */
    private void countDownStart_next_prayer_time(String last_date_event, String str_date) {
        try {
            total_sconds = 0;
            Date eventDate = null;
            eventDate = dateFormat_event.parse(str_date);
            final Date next_prayer_date = eventDate;
            last_eventDate = null;
            last_eventDate = dateFormat_event.parse(last_date_event);
            // The window length becomes total_sconds. For example, from Dhuhr at 12:30 to Asr at
            // 15:45 is 3 h 15 min, which is 11,700 seconds. If the two moments are equal, total
            // stays 0 and the progress division in each tick throws and is caught, leaving the
            // wheel unchanged.
            if (eventDate.after(last_eventDate)) {
                long diff = eventDate.getTime() - last_eventDate.getTime();
                long days = diff / (1000 * 60 * 60 * 24);
                diff -= days * (1000 * 60 * 60 * 24);
                long hours = diff / (1000 * 60 * 60);
                diff -= hours * (1000 * 60 * 60);
                long minutes = diff / (1000 * 60);
                diff -= minutes * (1000 * 60);
                long seconds = diff / (1000);
                minutes = minutes + (hours * 60);
                total_sconds = (minutes * 60) + seconds;
                Log.e("total_minutes", "" + minutes);
                Log.e("total_sconds", "" + total_sconds);
            }
            // This cancels the previous next-prayer countdown before a new one replaces it.
            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    // The next tick is posted before any work, as in countDownStart, and removing
                    // the callbacks at the target cancels it.
                    handler.postDelayed(this, 1 * 1000);
                    try {
                        Date currentDate = new Date();
                        // Find how many days its left
                        if (!currentDate.after(next_prayer_date)) {
                            long diff = next_prayer_date.getTime() - currentDate.getTime();
                            long days = diff / (1000 * 60 * 60 * 24);
                            diff -= days * (1000 * 60 * 60 * 24);

                            long hours = diff / (1000 * 60 * 60);
                            diff -= hours * (1000 * 60 * 60);

                            long minutes = diff / (1000 * 60);
                            diff -= minutes * (1000 * 60);

                            long seconds = diff / (1000);

                            String str_days = String.format("%03d", days);
                            String str_tvHour = String.format("%02d", hours);
                            String str_tvMinute = String.format("%02d", minutes);
                            String str_tvSecond = String.format("%02d", seconds);

                            Log.e("str_tvHour", "" + str_tvHour);
                            Log.e("str_tvMinute", "" + str_tvMinute);
                            Log.e("str_tvSecond", "" + str_tvSecond);
                            txt_next_prayer_hour.setText(str_tvHour);
                            txt_next_prayer_min.setText(str_tvMinute);
                            txt_next_prayer_sec.setText(str_tvSecond);
                            try {
                                // The remaining time in seconds, scaled to 360. For example, with
                                // 2,925 of 11,700 seconds left, progress_value is 90 and the wheel
                                // is set to 270, three quarters of the window gone.
                                minutes = minutes + (hours * 60);
                                seconds = seconds + (minutes * 60);
                                Log.e("remaining_minutes", "" + minutes);
                                Log.e("remaining_sconds", "" + seconds);
                                int progress_value = (int) (seconds * 360 / total_sconds);
                                int remaming_progress_value = 360 - progress_value;
                                progressBar_home.setProgress(remaming_progress_value);
                            } catch (Exception e) {
                                Log.e("setProgress", "" + e.toString());
                            }
                        } else {
                            try {
                                // At the target the display shows zeros and ticking stops. 65,000
                                // ms later azan_time_onstart runs again, and since the prayer just
                                // reached is then in the past, it picks the following one.
                                txt_next_prayer_hour.setText("00");
                                txt_next_prayer_min.setText("00");
                                txt_next_prayer_sec.setText("00");
                                handler.removeCallbacks(runnable);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        azan_time_onstart();
                                    }
                                }, 1 * 65000);
                            } catch (Exception e) {
                                Log.e("azan_time_onstart", e.toString());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("countStartnextprayer", e.toString());
                    }
                }
            };
            handler.postDelayed(runnable, 0);
        } catch (Exception e) {

        }
    }

    /**
     * Maps an index in the seven-entry list to a localised name. Indexes 4 and 5 both show
     * Maghrib, and azan_time_onstart never passes 1 or 4 because Sunrise and Sunset are never
     * chosen.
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
     * Moves a 12-hour "hh:mm a" time back one hour on today's calendar, so "01:15 PM" becomes
     * "12:15 PM". AM/PM markers are parsed and written in the default locale, and on any failure
     * the input is returned unchanged.
     */
    private String get_minus_one(String old_time) {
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
            cal_prayer.add(Calendar.HOUR, -1);
            SimpleDateFormat date_tme = new SimpleDateFormat("hh:mm a");
            str_new_time = date_tme.format(cal_prayer.getTime());
            Log.e("str_new_time", "" + str_new_time);
        } catch (Exception e) {
            Log.e("Exception", "" + e.toString());
        }
        return str_new_time != null ? str_new_time : old_time;
    }

    /**
     * Moves a 12-hour "hh:mm a" time one hour forward, so "11:30 AM" becomes "12:30 PM". On any
     * failure the input is returned unchanged.
     */
    private String get_plus_one(String old_time) {
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a");
        String str_new_time = null;
        try {
            Calendar cal_prayer = Calendar.getInstance();
            Date date = null;
            date = format.parse(old_time);
            int hours = date.getHours();
            int min = date.getMinutes();
            Log.e("hours", "" + hours);
            Log.e("min", "" + min);

            cal_prayer.set(Calendar.HOUR_OF_DAY, hours);
            cal_prayer.set(Calendar.MINUTE, min);
            cal_prayer.set(Calendar.SECOND, 0);
            cal_prayer.set(Calendar.MILLISECOND, 0);
            cal_prayer.add(Calendar.HOUR, +1);
            SimpleDateFormat date_tme = new SimpleDateFormat("hh:mm a");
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
     * Fills the horizontal strip with twelve tiles, each as wide as a quarter of device_width so
     * that four fit on screen, and gives the first tile focus. Each image carries its index as a
     * tag, and the click handler maps it back to a screen in the same order as home_icons. Any
     * exception is swallowed, leaving the strip partly built.
     */
    private void display_view(LinearLayout ll_hs_home, Context context) {
        try {
            if (ll_hs_home != null) {
                ll_hs_home.removeAllViews();
            }
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout[] parent_month_achivement = new LinearLayout[12];
            ll_home_scroll = new LinearLayout[12];
            ImageView[] image_view_1 = new ImageView[12];

            for (int i = 0; i < 12; i++) {
                // Inflated without a parent, so the inner container gets explicit width params
                // below instead of any from the layout.
                parent_month_achivement[i] = (LinearLayout) inflater.inflate(R.layout.row_home_icons, null);
                parent_month_achivement[i].setTag("" + i);
                ll_home_scroll[i] = (LinearLayout) parent_month_achivement[i].findViewById(R.id.ll_home_scroll);
                image_view_1[i] = (ImageView) parent_month_achivement[i].findViewById(R.id.image_view_1);
                ll_home_scroll[i].setTag(i);
                image_view_1[i].setTag(i);
                // For example, a stored width of 1080 gives 270-pixel tiles; if no width is
                // stored, the value is 0 and the tiles get no width.
                int new_width = device_width / 4;
                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(new_width, ViewGroup.LayoutParams.WRAP_CONTENT);
                ll_home_scroll[i].setLayoutParams(parms);
                image_view_1[i].setImageResource(home_icons[i]);
                image_view_1[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag was set as an Integer, so toString and parseInt give the same
                        // index back.
                        String str_id = view.getTag().toString();
                        int get_id = Integer.parseInt(str_id);
                        Log.e(" image_view_1 get_id", str_id);
                        try {
                            if (mainActivity_new != null) {
                                if (get_id == 0) {
                                    mainActivity_new.set_navigation(R.id.drawer_Prayer_Timings);
                                } else if (get_id == 1) {
                                    mainActivity_new.set_navigation(R.id.drawer_Monthly_Prayer);
                                } else if (get_id == 2) {
                                    mainActivity_new.set_navigation(R.id.drawer_Ramadan_Timings);
                                } else if (get_id == 3) {
                                    mainActivity_new.set_navigation(R.id.drawer_Qibla_Compass);
                                } else if (get_id == 4) {
                                    mainActivity_new.set_navigation(R.id.drawer_Tasbih);
                                } else if (get_id == 5) {
                                    mainActivity_new.set_navigation(R.id.drawer_Islamic_cal);
                                } else if (get_id == 6) {
                                    mainActivity_new.set_navigation(R.id.drawer_Mosques_Finder);
                                } else if (get_id == 7) {
                                    mainActivity_new.set_navigation(R.id.drawer_Names_of_ALLAH);
                                } else if (get_id == 8) {
                                    mainActivity_new.set_navigation(R.id.drawer_kalima);
                                } else if (get_id == 9) {
                                    mainActivity_new.set_navigation(R.id.drawer_Duas);
                                } else if (get_id == 10) {
                                    mainActivity_new.set_navigation(R.id.drawer_quran);
                                } else if (get_id == 11) {
                                    mainActivity_new.set_navigation(R.id.drawer_zakat);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });
                ll_hs_home.addView(parent_month_achivement[i]);
            }
            // Focusing the first tile makes the scroll view start at the left end.
            ll_home_scroll[0].setFocusable(true);
            ll_home_scroll[0].setFocusableInTouchMode(true);
            ll_home_scroll[0].requestFocus();

        } catch (Exception e) {

        }
    }


    /**
     * Registers a fresh automatic listener, removing the old one first. Network updates are tried
     * first and their last known fix is applied at once; GPS is used only when that gave no fix.
     * If neither provider is on, or GPS is off, the settings alert is shown. A missing location
     * permission makes the request throw, and the outer catch logs it.
     */
    private void get_current_location() {
        try {
            locationManager = (LocationManager) getActivity().getSystemService(getActivity().LOCATION_SERVICE);
            if (mlocListener != null) {
                locationManager.removeUpdates(mlocListener);
            }
            mlocListener = new MyLocationListener();
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            try {
                if (locationManager != null) {
                    LocationProvider locationProvider = locationManager.getProvider(LocationManager.GPS_PROVIDER);
                    locationProvider.supportsAltitude();
                }
            } catch (Exception e) {

            }
            if (!isGPSEnabled && !isNetworkEnabled) {
                show_alert();
            } else {

                // First get location from Network Provider if available
                if (isNetworkEnabled) {
                    // Updates arrive at most every 60,000 ms and only after a move of 10 metres.
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            60 * 1000, 10, mlocListener
                    );
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        // getLastKnownLocation may give null. updateGPSCoordinates ignores null,
                        // and a null LocationObj lets the GPS branch below run.
                        LocationObj = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        updateGPSCoordinates(LocationObj);
                    }
                }
                // If GPS enabled, get latitude/longitude using GPS Services
                if (isGPSEnabled) {
                    if (LocationObj == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                60 * 1000, 10, mlocListener
                        );
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            LocationObj = locationManager
                                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            updateGPSCoordinates(LocationObj);
                        }
                    }
                } else {
                    show_alert();
                }
            }


        } catch (Exception e) {
            Log.e("Error : Location", "Impossible to connect to LocationManager", e);

        }


    }

    /**
     * Tells the user that prayer times need location, offering a button to the system location
     * settings and a Cancel button that only closes the dialog.
     */
    public void show_alert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getDialogContext());

        // set title
        builder.setTitle("");
        // set dialog message
        builder.setMessage(getResources().getString(R.string.Sorry_prayer_time))
                .setPositiveButton(getResources().getString(R.string.action_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Go to Settings menu
                                startActivity(new Intent(
                                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                break;
                        }
                    }

                })
                .setNeutralButton(getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        // create alert dialog
        AlertDialog alertDialog = builder.create();

        // show it
        alertDialog.show();
    }


    /**
     * Offers automatic or manual location with the stored mode preselected. Picking an item closes
     * the dialog and starts get_current_location_settings for 0 or the place picker for 1. The
     * Cancel button's listener does nothing for any button.
     */
    protected void openDialog_for_Location_settings() {
        try {
            final CharSequence[] options = {getString(R.string.Automatic_current_Location), getString(R.string.Manual_Location)};
            AlertDialog.Builder alt_bld = new AlertDialog.Builder(getDialogContext());
            alt_bld.setIcon(R.drawable.icon);
            String title = getString(R.string.Location_Settings);
            alt_bld.setTitle(title);


            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:


                            break;

                        case DialogInterface.BUTTON_NEGATIVE:

                            break;

                        case DialogInterface.BUTTON_NEUTRAL:

                            break;
                    }

                }
            };
            alt_bld.setNegativeButton(getResources().getString(R.string.Cancel), dialogClickListener);
            // The stored mode index is the preselected item, so 0 checks "automatic" and 1 checks
            // "manual".
            location_selection = qcp_sharedPreference.getInt("Location_selection", 0);
            alt_bld.setSingleChoiceItems(options, location_selection, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    dialog.dismiss();// dismiss the alertbox after chose option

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
     * Handles the place picker's result. On success it shows the address, rounds the coordinates
     * to six decimals and stops automatic updates so they cannot overwrite the choice. It then
     * sets the static coordinates, starts the time-zone fetch and stores manual mode. Errors are
     * logged and a cancelled picker is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_AUTOCOMPLETE) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Retrieve the information from the selected location's place.
                    Place place = PlaceAutocomplete.getPlace(getActivity(), data);
                    if (place != null) {
                        String str_address = place.getAddress().toString();
                        if (str_address != null) {
                            txt_Location_Title.setText(str_address);
                        }
                        LatLng latLng = place.getLatLng();
                        if (latLng != null) {
                            double longitude = latLng.longitude;
                            double latitude = latLng.latitude;
                            Log.e("Place latitude longitude", latitude + " " + longitude);


                            latitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", latitude));
                            longitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", longitude));

                            if (locationManager != null) {
                                locationManager.removeUpdates(mlocListener);
                            }
                            // The static coordinates are set before the fetch starts, because
                            // doInBackground builds its request from them.
                            QCP_Constant_Data.dbl_value_Latitude = latitude;
                            QCP_Constant_Data.dbl_value_Longitude = longitude;

                            new get_time_zone().execute(QCP_Constant_Data.get_time_zone_url);
                            qcp_sharedPreference.putDouble_to_Long("Latitude", latitude);
                            qcp_sharedPreference.putDouble_to_Long("Longitude", longitude);
                            qcp_sharedPreference.putInt("Location_selection", 1);
                            // Marks the settings as not updated, so display_suhar_iftar_time uses
                            // the stored current_timezone rather than the device-based zone.
                            QCP_SharedPreference.putBoolean("Is_updated_settings", false);
                        }

                    }
                } catch (Exception e) {
                    Log.e("REQUEST_CODE_AUTOCOMPLETE", e.toString());
                }
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(getActivity(), data);
                Log.e("Error: Status = ", "" + status.toString());
            }
        }
    }


    /**
     * Like get_current_location, but its listener sends fixes to updateGPSCoordinates_settings.
     * That method stores automatic mode, fetches the time zone and stops updates after the first
     * non-null fix.
     */
    private void get_current_location_settings() {
        try {
            locationManager = (LocationManager) getActivity().getSystemService(getActivity().LOCATION_SERVICE);
            if (mlocListener != null) {
                locationManager.removeUpdates(mlocListener);
            }
            mlocListener = new MyLocationListener() {
                @Override
                public void onLocationChanged(Location loc) {
                    updateGPSCoordinates_settings(loc);
                }
            };
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            try {
                if (locationManager != null) {
                    LocationProvider locationProvider = locationManager.getProvider(LocationManager.GPS_PROVIDER);
                    locationProvider.supportsAltitude();
                }
            } catch (Exception e) {

            }
            if (!isGPSEnabled && !isNetworkEnabled) {
                show_alert();
            } else {

                // First get location from Network Provider if available
                if (isNetworkEnabled) {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            60 * 1000, 10, mlocListener
                    );
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        LocationObj = locationManager
                                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        updateGPSCoordinates_settings(LocationObj);
                    }
                }
                // If GPS enabled, get latitude/longitude using GPS Services
                if (isGPSEnabled) {
                    if (LocationObj == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                60 * 1000, 10, mlocListener
                        );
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


        } catch (Exception e) {
            Log.e("Error : Location", "Impossible to connect to LocationManager", e);
        }


    }

    /**
     * Sends every fix to updateGPSCoordinates; the provider and status callbacks do nothing.
     */
    public class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location loc) {
            updateGPSCoordinates(loc);
        }

        @Override
        public void onProviderDisabled(String provider) {

            if (QCP_Constant_Data.dbl_value_Latitude == 0.0 && QCP_Constant_Data.dbl_value_Latitude == 0.0) {

            }

        }

        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

    }

    /**
     * Applies a fix chosen from the location dialog. Rounding works as in updateGPSCoordinates; a
     * changed position is stored with automatic mode and Is_updated_settings true, and a time-zone
     * fetch starts. Whether or not it changed, updates stop and locationManager is cleared, so
     * this path takes one fix; later location calls fetch the manager again.
     */
    public void updateGPSCoordinates_settings(Location loc) {
        if (loc != null) {
            try {

                double getLatitude = loc.getLatitude();
                double getLongitude = loc.getLongitude();
                double getAltitude = loc.getAltitude();
                getLatitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", getLatitude));
                getLongitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", getLongitude));
                getAltitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", getAltitude));
                Log.e("getLatitude_automatic", "" + getLatitude);
                Log.e("getLongitude", "" + getLongitude);
                Log.e("getAltitude", "" + getAltitude);
                location_selection = qcp_sharedPreference.getInt("Location_selection", 0);
                if ((QCP_Constant_Data.dbl_value_Latitude != getLatitude) || (QCP_Constant_Data.dbl_value_Longitude != getLongitude)) {
                    QCP_Constant_Data.dbl_value_Latitude = getLatitude;
                    QCP_Constant_Data.dbl_value_Longitude = getLongitude;
                    QCP_Constant_Data.dbl_value_Altitude = getAltitude;

                    qcp_sharedPreference.putDouble_to_Long("Latitude", getLatitude);
                    qcp_sharedPreference.putDouble_to_Long("Longitude", getLongitude);
                    qcp_sharedPreference.putDouble_to_Long("Altitude", getAltitude);
                    qcp_sharedPreference.putInt("Location_selection", 0);
                    QCP_SharedPreference.putBoolean("Is_updated_settings", true);
                    new get_time_zone().execute(QCP_Constant_Data.get_time_zone_url);
                }
                // Runs for an unchanged position too, so a repeat fix at the same spot still ends
                // the updates.
                locationManager.removeUpdates(mlocListener);
                locationManager = null;
            } catch (Exception e) {

            }
        }
    }

    /**
     * Opens the full-screen place picker, whose result comes back to onActivityResult under
     * REQUEST_CODE_AUTOCOMPLETE. A repairable Play services problem shows the system's repair
     * dialog, and an unavailable service shows a toast.
     */
    private void openAutocompleteActivity() {
        try {
            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN).build(getActivity());
            startActivityForResult(intent, REQUEST_CODE_AUTOCOMPLETE);
        } catch (GooglePlayServicesRepairableException e) {
            GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), e.getConnectionStatusCode(), 0 /* requestCode */).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            String message = "Google Play Services is not available: " + GoogleApiAvailability.getInstance().getErrorString(e.errorCode);
            Log.e("openAutocompleteActivity", message);
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Fetches the UTC offset for the stored coordinates and saves it in hours as KEY_time_zone.
     * current_timezone is reloaded from that key in onCreate, onResume and after the fetch.
     */
    private class get_time_zone extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            double time_zone = 0;
            double get_rawOffset = 0;
            double get_dstOffset = 0;
            double dstOffset = 0;
            double rawOffset = 0;
            try {
                // The current time in seconds since the epoch, sent with the request so the
                // reply's daylight offset fits the present moment.
                create_timestamp = Calendar.getInstance().getTimeInMillis() / 1000;
                // The URL is built as base + "latitude,longitude" + "&timestamp=" + seconds. The
                // key is appended after logging, so the logged URL does not include it.
                String requestUrl = QCP_Constant_Data.get_time_zone_url + QCP_Constant_Data.dbl_value_Latitude + "," + QCP_Constant_Data.dbl_value_Longitude + "&timestamp=" + create_timestamp;

                Log.e("requestUrl", requestUrl);
                requestUrl = requestUrl + "&key=" + QCP_Constant_Data.Api_key;
                try {
                    String response = Util.openUrl(requestUrl, "GET", null);
                    // A null or empty reply leaves KEY_time_zone unchanged, so onPostExecute
                    // reloads the earlier value.
                    if (response == null || TextUtils.isEmpty(response)) {

                    } else {
                        Log.e("RESULT", response);
                        JSONObject json_time_zone = new JSONObject(response);
                        String str_dstOffset = json_time_zone.getString("dstOffset");
                        String str_rawOffset = json_time_zone.getString("rawOffset");
                        Log.e("str_dstOffset", "" + str_dstOffset);
                        Log.e("str_rawOffset", "" + str_rawOffset);
                        get_rawOffset = Double.parseDouble(str_rawOffset);
                        get_dstOffset = Double.parseDouble(str_dstOffset);
                        rawOffset = 0;
                        dstOffset = 0;
                        // Offsets arrive in seconds; convert to hours
                        if (get_rawOffset != 0) {
                            // For example, a raw offset of 19800 s gives 5.5 hours. Rounding to
                            // one decimal uses half-up, so 20700 s (5.75) is stored as 5.8.
                            rawOffset = get_rawOffset / 3600;
                            rawOffset = Double.parseDouble(String.format(Locale.ENGLISH, "%.1f", rawOffset));
                        }
                        if (get_dstOffset != 0) {
                            dstOffset = get_dstOffset / 3600;
                            dstOffset = Double.parseDouble(String.format(Locale.ENGLISH, "%.1f", dstOffset));
                        }
                        // The zone is the raw offset plus the daylight offset; for example, 3600 s
                        // raw and 3600 s daylight give 2.0.
                        time_zone = rawOffset + dstOffset;
                        Log.e("time_zone", "" + time_zone);
                        // Saved as text such as "5.5", which onCreate, onResume and onPostExecute
                        // read back with parseDouble.
                        qcp_sharedPreference.putString("KEY_time_zone", String.valueOf(time_zone));
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                Log.e("Exception", "" + e.toString());
            }
            // The result is always null; onPostExecute reads the stored zone instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after the fetch ends, whatever the result. It takes the
            // stored zone, rebuilds PrayTime and the place label, and draws the times again as
            // onStart and onResume do.
            current_timezone = Double.parseDouble(qcp_sharedPreference.getString("KEY_time_zone", "1000"));
            create_prayer_object();
            display_city_state_country();
            azan_time_onstart();
            display_suhar_iftar_time(sohoor_time_before);
        }
    }

    /**
     * Reverse-geocodes the current coordinates and shows the first address as "Locality, Country",
     * or the country alone when no locality is given. When the lookup returns no address, get(0)
     * throws and the label keeps its old text; when both parts are null the label is set to null.
     */
    public void display_city_state_country() {
        try {
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(QCP_Constant_Data.dbl_value_Latitude, QCP_Constant_Data.dbl_value_Longitude, 1);
            int i = 0;
            String cityName = null;
            String str_getLocality = addresses.get(0).getLocality();
            String str_getCountryName = addresses.get(0).getCountryName();
            if (str_getLocality != null) {
                if (i == 0) {
                    cityName = str_getLocality;
                } else {
                    cityName = cityName + ", " + str_getLocality;
                }
            }
            if (str_getCountryName != null) {
                if (cityName == null) {
                    cityName = str_getCountryName;
                } else {
                    cityName = cityName + ", " + str_getCountryName;
                }
            }
            txt_Location_Title.setText(cityName);
            Log.e("cityName", "" + cityName);
        } catch (Exception e) {
            Log.e("getFromLocation", "" + e.toString());

        }
    }
}
