/*
 * Settings screen for prayer-time preferences. Each row opens a single-choice dialog whose pick is
 * written to QCP_SharedPreference and shown in the row's label, and onResume reads the stored
 * values back to fill the labels. For location, the automatic path asks LocationManager for a fix
 * and the manual path opens Places autocomplete. Both write the coordinates into the static fields
 * of QCP_Constant_Data and into preferences, then start get_time_zone, whose onPostExecute
 * rebuilds the PrayTime calculator with the fetched zone. Choosing a popup or simple notification
 * runs azan_time_onstart. It cancels the alarms recorded as JSON under PENDING_INTENT and sets one
 * daily alarm per prayer. The adhan dialog previews two sounds through one MediaPlayer, with
 * playback state kept in three fields that onStop and onDestroy reset.
 */
package com.quadevel.qibla.prayertimes.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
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
import android.view.WindowManager;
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
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_500;
import com.quadevel.qibla.prayertimes.Data.Prayer_Time_Data;
import com.quadevel.qibla.prayertimes.Data.Util;
import com.quadevel.qibla.prayertimes.MainActivity_new;
import com.quadevel.qibla.prayertimes.PrayTime;
import com.quadevel.qibla.prayertimes.R;
import com.quadevel.qibla.prayertimes.RTQ_AlarmReceiver;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Fragment that listens to its own row clicks; onClick picks the openDialog_for_* method by the
 * clicked view's id, and the nested get_time_zone task and MyLocationListener call back into its
 * fields and methods.
 */
public class RTQ_Setting extends Fragment implements View.OnClickListener {
    private ActionBar mActionBar;
    private LinearLayout llManage_manage_vibration;
    private LinearLayout llManage_Adhan_Sound;
    private LinearLayout ll_Location_Title;
    private LinearLayout ll_Language_Title;
    private LinearLayout llCalculation_Methods;
    private LinearLayout llJuristic_Methods;
    private LinearLayout ll_Daylight_Time_Formats;
    private LinearLayout ll_sohoor_time_before;
    private LinearLayout llAdjusting_Methods;
    private LinearLayout llTime_Formats;
    private LinearLayout ll_Distance_Unit;
    private LinearLayout ll_Radius;
    private LinearLayout llManage_Notification;
    private TextView_Dual_500 txt_Location_Title;
    private TextView_Dual_500 txt_Radius;
    private TextView_Dual_500 txt_Distance_Unit;
    private TextView_Dual_500 txt_Daylight_Time_Formats;
    private TextView_Dual_500 txtCalculation_Methods;
    private TextView_Dual_500 txtJuristic_Methods;
    private TextView_Dual_500 txtAdjusting_Methods;
    private TextView_Dual_500 txtTime_Formats;
    private TextView_Dual_500 txtManage_Prayer_Times_Notification;
    private TextView_Dual_500 txtManage_Adhan_Sound;
    private TextView_Dual_500 txtManage_manage_vibration;
    private TextView_Dual_500 txt_Language_Title;
    private TextView_Dual_500 txt_sohoor_time_before;
    private ImageView imgManage_Notification;
    /**
     * Minutes of the suhoor reminder before Fajr; the dialog offers 0 to 30, and preferences
     * default to 10 under "sohoor_time_before".
     */
    private int sohoor_time_before;
    /**
     * Indexes into the calculation, Asr juristic, high-latitude and time-format lists. They mirror
     * stored preferences and are passed unchanged to the matching PrayTime setters when the
     * calculator is configured.
     */
    private int calculation_Methods, juristic_Methods, adjusting_Methods, time_Formats;
    /**
     * 0 popup window, 1 simple notification, 2 notifications off, in the order the
     * manage-notification dialog lists them.
     */
    private int manage_Notification;
    /**
     * radius is an index 0 to 6 paired with the labels "500" to "50000"; distance_Unit is 0 for km
     * and 1 for miles.
     */
    private int radius, distance_Unit;
    /**
     * 0 auto, 1 minus one hour, 2 plus one hour; turned into an hour offset by
     * QCP_Constant_Data.getDaylightHours whenever a zone is computed.
     */
    private int daylights_time;
    /**
     * 0 is the choice labelled Adhan_sound_full, 1 the one labelled Adhan_sound.
     */
    private int adhan_sound;
    /**
     * Langauage indexes the language list (default 3); Manage_Vibration is 0 off, 1 on.
     */
    private int Langauage, Manage_Vibration;
    private QCP_SharedPreference qcp_sharedPreference;
    private Menu menu;
    private LocationManager locationManager;
    private boolean isGPSEnabled;
    /**
     * Last known fix returned during get_current_location; a non-null value after the network step
     * means GPS is not asked.
     */
    private Location LocationObj;
    private boolean isNetworkEnabled;
    private int devicesize_flag;
    private MenuItem settingsItem;
    /**
     * Listener registered with the providers in get_current_location and unregistered by
     * updateGPSCoordinates.
     */
    private LocationListener mlocListener;
    /**
     * Offset in hours computed locally from PrayTime's base zone, its daylight-saving amount and
     * the user's daylight setting; recomputed by each scheduling method.
     */
    private double timezone;
    private MediaPlayer mediaPlayer;
    private Calendar calendar, cal_prayer_time;
    /**
     * Seconds since the epoch at onCreate, sent as the timestamp parameter of the time-zone
     * request; it is not refreshed later, so a long-lived fragment still sends its creation time.
     */
    private long current_stamp;
    /**
     * Offset in hours used when scheduling alarms. The value 1000 means no zone is known yet. It
     * comes from the default of KEY_time_zone and is replaced by the computed timezone the first
     * time a scheduling method sees it.
     */
    private double current_timezone;
    /**
     * prayer_list holds the prayers to schedule now. prayer_list_cancel first holds the list read
     * back from PENDING_INTENT for cancelling, then collects the entries being scheduled so they
     * can be saved.
     */
    private ArrayList<Prayer_Time_Data> prayer_list_cancel, prayer_list;
    /**
     * Calculator built by create_prayer_object and then used by azan_time_settings; it stays null
     * until the first time-zone task has finished.
     */
    private PrayTime prayers;
    /**
     * 0 automatic current location, 1 manually chosen place, as stored under "Location_selection".
     */
    private int location_selection = 0;
    private Location destinationObj;
    /**
     * Notify id written into every scheduled prayer entry and sent as the INDEX extra.
     */
    private int APP_ID = 10001;
    /**
     * Preference key holding the JSON list of scheduled alarms, including each request code, so
     * the next scheduling run can cancel them.
     */
    private final String PENDING_INTENT = "Pending_Intent";
    private int KEY_Language;
    /**
     * Preview state for the adhan dialog: sound_play is true while a preview plays, selected_pos
     * is the play button just pressed and older_pos the one currently playing, with -1 meaning
     * none.
     */
    private boolean sound_play = false;
    private int selected_pos = -1;
    private int older_pos = -1;
    private String str_sohor_time = "";
    /**
     * Request code matched in onActivityResult to recognise the autocomplete result.
     */
    private int REQUEST_CODE_AUTOCOMPLETE = 1234;
    private String TAG = RTQ_Setting.class.getSimpleName();

    /**
     * Reads what is needed before the view exists. The stored zone string defaults to "1000", so a
     * fresh install parses to the 1000 sentinel rather than a real offset, and current_stamp is
     * fixed here once as whole seconds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar = getActionBar();
        qcp_sharedPreference = QCP_SharedPreference.getInstance(getActivity());
        location_selection = qcp_sharedPreference.getInt("Location_selection", 0);
        final String str_timezone = qcp_sharedPreference.getString("KEY_time_zone", "" + 1000);
        current_timezone = Double.parseDouble(str_timezone);
        cal_prayer_time = Calendar.getInstance();
        calendar = Calendar.getInstance();
        current_stamp = calendar.getTimeInMillis() / 1000;

    }

    // ////////////// Fragment call here /////////////////////////////
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the resource layout into the root ViewGroup
        View call_reminder_view = (View) inflater.inflate(
                R.layout.rtq_setting, container, false);
        // ------------------------------------------------------------------------------------------------
        ll_Language_Title = (LinearLayout) call_reminder_view
                .findViewById(R.id.ll_Language_Title);
        // The views looked up here are fields that onResume, the dialog pick handlers and the
        // location callbacks write into, so they must be bound before any of those run.
        llManage_Adhan_Sound = (LinearLayout) call_reminder_view
                .findViewById(R.id.llManage_Adhan_Sound);
        llCalculation_Methods = (LinearLayout) call_reminder_view
                .findViewById(R.id.llCalculation_Methods);
        llJuristic_Methods = (LinearLayout) call_reminder_view
                .findViewById(R.id.llJuristic_Methods);
        llAdjusting_Methods = (LinearLayout) call_reminder_view
                .findViewById(R.id.llAdjusting_Methods);
        llTime_Formats = (LinearLayout) call_reminder_view
                .findViewById(R.id.llTime_Formats);
        ll_Distance_Unit = (LinearLayout) call_reminder_view
                .findViewById(R.id.ll_Distance_Unit);
        ll_Radius = (LinearLayout) call_reminder_view.findViewById(R.id.ll_Radius);
        llManage_Notification = (LinearLayout) call_reminder_view
                .findViewById(R.id.llManage_Notification);
        imgManage_Notification = (ImageView) call_reminder_view
                .findViewById(R.id.imgManage_Notification);
        ll_Daylight_Time_Formats = (LinearLayout) call_reminder_view
                .findViewById(R.id.ll_Daylight_Time_Formats);
        ll_sohoor_time_before = (LinearLayout) call_reminder_view.findViewById(R.id.ll_sohoor_time_before);
        ll_Location_Title = (LinearLayout) call_reminder_view
                .findViewById(R.id.ll_Location_Title);
        llManage_manage_vibration = (LinearLayout) call_reminder_view
                .findViewById(R.id.llManage_manage_vibration);
        txtManage_Adhan_Sound = (TextView_Dual_500) call_reminder_view
                .findViewById(R.id.txtManage_Adhan_Sound);
        txt_Radius = (TextView_Dual_500) call_reminder_view
                .findViewById(R.id.txt_Radius);
        txt_Distance_Unit = (TextView_Dual_500) call_reminder_view
                .findViewById(R.id.txt_Distance_Unit);
        txt_Daylight_Time_Formats = (TextView_Dual_500) call_reminder_view
                .findViewById(R.id.txt_Daylight_Time_Formats);
        txtCalculation_Methods = (TextView_Dual_500) call_reminder_view
                .findViewById(R.id.txtCalculation_Methods);
        txtJuristic_Methods = (TextView_Dual_500) call_reminder_view
                .findViewById(R.id.txtJuristic_Methods);
        txtAdjusting_Methods = (TextView_Dual_500) call_reminder_view
                .findViewById(R.id.txtAdjusting_Methods);
        txtTime_Formats = (TextView_Dual_500) call_reminder_view
                .findViewById(R.id.txtTime_Formats);
        txtManage_Prayer_Times_Notification = (TextView_Dual_500) call_reminder_view
                .findViewById(R.id.txtManage_Prayer_Times_Notification);
        txt_sohoor_time_before = (TextView_Dual_500) call_reminder_view
                .findViewById(R.id.txt_sohoor_time_before);
        txt_Location_Title = (TextView_Dual_500) call_reminder_view
                .findViewById(R.id.txt_Location_Title);
        txtManage_manage_vibration = (TextView_Dual_500) call_reminder_view
                .findViewById(R.id.txtManage_manage_vibration);
        txt_Language_Title = (TextView_Dual_500) call_reminder_view
                .findViewById(R.id.txt_Language_Title);
        // ---------------------------------------------------------------------------------------------------

        llManage_manage_vibration.setOnClickListener(this);

        // Initial label from the stored choice; onResume overwrites it with a geocoded place name
        // when the reverse lookup succeeds, and any other stored value leaves the inflated text.
        if (location_selection == 0) {
            txt_Location_Title.setText(getString(R.string.Automatic_current_Location));
        } else if (location_selection == 1) {
            txt_Location_Title.setText(getString(R.string.Manual_Location));
        }

        // A row missing from the layout makes its field null; the NullPointerException is
        // swallowed, so the rows after it in this block get no listener while the screen still
        // shows.
        try {


            ll_Location_Title.setOnClickListener(this);
            ll_sohoor_time_before.setOnClickListener(this);
            ll_Daylight_Time_Formats.setOnClickListener(this);
            ll_Distance_Unit.setOnClickListener(this);
            ll_Radius.setOnClickListener(this);
            llCalculation_Methods.setOnClickListener(this);
            llManage_Notification.setOnClickListener(this);
            llJuristic_Methods.setOnClickListener(this);
            llAdjusting_Methods.setOnClickListener(this);
            llTime_Formats.setOnClickListener(this);
            llManage_Adhan_Sound.setOnClickListener(this);
            ll_Language_Title.setOnClickListener(this);
        } catch (NullPointerException e) {
        }
        // Without this the fragment's onPrepareOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
        return call_reminder_view;
    }

    // ----------------------------------------------------------------------------------------------------------------

    @Override
    public void onResume() {
        // Refreshes the fields from preferences each time the screen comes back, so values changed
        // elsewhere appear. If a step inside the try throws, the remaining reads are skipped and
        // those fields keep what they held before. The defaults here (calculation 3, adjusting 3,
        // radius 2, sohoor 10, language 3) match the ones each dialog uses for its preselection.
        mActionBar = getActionBar();
        try {


            // Default 3 is the fourth entry; in the language dialog's list that position is
            // English.
            Langauage = qcp_sharedPreference.getInt("Language_index", 3);
            devicesize_flag = qcp_sharedPreference.getInt("devicesize_flag", 2);
            radius = qcp_sharedPreference.getInt("radius", 2);
            distance_Unit = qcp_sharedPreference.getInt("distance Unit", 0);

            adhan_sound = qcp_sharedPreference.getInt("Adhan_sound", 0);
            calculation_Methods = qcp_sharedPreference.getInt(
                    "calculation_Methods", 3);
            juristic_Methods = qcp_sharedPreference
                    .getInt("juristic_Methods", 0);
            adjusting_Methods = qcp_sharedPreference.getInt(
                    "adjusting_Methods_new", 3);
            time_Formats = qcp_sharedPreference.getInt("time_Formats", 0);
            manage_Notification = qcp_sharedPreference.getInt(
                    "manage_Notification", 0);
            sohoor_time_before = qcp_sharedPreference.getInt(
                    "sohoor_time_before", 10);
            location_selection = qcp_sharedPreference.getInt(
                    "Location_selection", 0);
            Manage_Vibration = qcp_sharedPreference.getInt(
                    "Manage_Vibration", 0);

            // Restores the shared static coordinates from preferences, falling back to the Makka
            // constants, so display_city_state_country below and later scheduling have a position.
            QCP_Constant_Data.dbl_value_Latitude = qcp_sharedPreference
                    .getDouble_to_Long("Latitude",
                            QCP_Constant_Data.Makka_Latitude);
            QCP_Constant_Data.dbl_value_Longitude = qcp_sharedPreference
                    .getDouble_to_Long("Longitude",
                            QCP_Constant_Data.Makka_Longitude);

            // Puts a place name into the location row; if the geocoder fails, the label set in
            // onCreateView stays.
            display_city_state_country();
            mActionBar.setTitle(getString(R.string.title_drawer_Settings));
            mActionBar.setSubtitle("");

        } catch (Exception e) {

        }
        str_sohor_time = sohoor_time_before + " " + getString(R.string.minute_Title) + " " + getString(R.string.before_Title) + " " + getString(R.string.Fajr);
        // Values below 2 use the singular resource. Example: 1 gives "1 " + minute_Title + " " +
        // before_Title + " " + Fajr, and 10 gives the same with minutes_Title.
        if (sohoor_time_before < 2) {
            str_sohor_time = sohoor_time_before + " " + getString(R.string.minute_Title) + " " + getString(R.string.before_Title) + " " + getString(R.string.Fajr);
        } else {
            str_sohor_time = sohoor_time_before + " " + getString(R.string.minutes_Title) + " " + getString(R.string.before_Title) + " " + getString(R.string.Fajr);
        }
        txt_sohoor_time_before.setText(str_sohor_time);
        // Same index-to-label table as openDialog_for_radius. The default index 2 shows "2000",
        // and an index outside 0 to 6 leaves the label as inflated.
        if (radius == 0) {
            txt_Radius.setText("500");
        } else if (radius == 1) {
            txt_Radius.setText("1000");
        } else if (radius == 2) {
            txt_Radius.setText("2000");
        } else if (radius == 3) {
            txt_Radius.setText("5000");
        } else if (radius == 4) {
            txt_Radius.setText("10000");
        } else if (radius == 5) {
            txt_Radius.setText("20000");
        } else if (radius == 6) {
            txt_Radius.setText("50000");
        }
        if (adhan_sound == 0) {
            txtManage_Adhan_Sound.setText(getString(R.string.Adhan_sound_full));
        } else if (adhan_sound == 1) {
            txtManage_Adhan_Sound.setText(getString(R.string.Adhan_sound));
        }
        // Any value other than 1 shows km, including an unexpected one.
        if (distance_Unit == 1) {
            txt_Distance_Unit.setText(getString(R.string.miles));
        } else {
            txt_Distance_Unit.setText(getString(R.string.km));
        }
        // Any value other than 0 or 1 falls to the notifications-off label.
        if (manage_Notification == 0) {
            txtManage_Prayer_Times_Notification.setText(getString(R.string.Popup_Window_Notification));
        } else if (manage_Notification == 1) {
            txtManage_Prayer_Times_Notification.setText(getString(R.string.Simple_Notification));
        } else {
            txtManage_Prayer_Times_Notification.setText(getString(R.string.Turn_Off_Notification));
        }
        // Stored values 0 to 3 are labelled here; the adjusting dialog offers only the last three
        // and writes 1 to 3.
        if (adjusting_Methods == 0) {
            txtAdjusting_Methods.setText(getString(R.string.No_adjustment));
        } else if (adjusting_Methods == 1) {
            txtAdjusting_Methods.setText(getString(R.string.middle_of_night));
        } else if (adjusting_Methods == 2) {
            txtAdjusting_Methods.setText(getString(R.string.th_of_night));
        } else if (adjusting_Methods == 3) {
            txtAdjusting_Methods.setText(getString(R.string.angle60th_of_night));
        }
        if (time_Formats == 0) {
            txtTime_Formats.setText(getString(R.string.hour_format_24));
        } else if (time_Formats == 1) {
            txtTime_Formats.setText(getString(R.string.hour_format_12));
        } else if (time_Formats == 2) {
            txtTime_Formats.setText(getString(R.string.hour_format_12_no_suffix));
        } else if (time_Formats == 3) {
            txtTime_Formats.setText(getString(R.string.floating));
        }
        if (juristic_Methods == 0) {
            txtJuristic_Methods.setText(getString(R.string.Shafii));
        } else if (juristic_Methods == 1) {
            txtJuristic_Methods.setText(getString(R.string.Hanafi));
        }


        // Same order as the list in openDialog_for_Calculation_Methods. The same index is what the
        // scheduling methods pass to PrayTime.setCalcMethod, so reordering either list changes the
        // method used as well as the label.
        if (calculation_Methods == 0) {
            txtCalculation_Methods.setText(getString(R.string.Ithna_Ashari));
        } else if (calculation_Methods == 1) {
            txtCalculation_Methods
                    .setText(getString(R.string.University_of_Islamic_Sciences));
        } else if (calculation_Methods == 2) {
            txtCalculation_Methods
                    .setText(getString(R.string.Islamic_Society_of_North_America));
        } else if (calculation_Methods == 3) {
            txtCalculation_Methods.setText(getString(R.string.Muslim_World_League));
        } else if (calculation_Methods == 4) {
            txtCalculation_Methods.setText(getString(R.string.Umm_al_Qura));
        } else if (calculation_Methods == 5) {
            txtCalculation_Methods
                    .setText(getString(R.string.Egyptian_General_Authority));
        } else if (calculation_Methods == 6) {
            txtCalculation_Methods.setText(getString(R.string.Custom_Setting));
        } else if (calculation_Methods == 7) {
            txtCalculation_Methods
                    .setText(getString(R.string.Institute_of_Geophysics));
        }
        if (Manage_Vibration == 0) {
            txtManage_manage_vibration.setText(getString(R.string.Vibration_OFF));
        } else if (Manage_Vibration == 1) {
            txtManage_manage_vibration.setText(getString(R.string.Vibration_ON));
        }
        // Read outside the try above, so the daylight label is filled even when an earlier read
        // failed.
        daylights_time = qcp_sharedPreference.getInt("daylights_time", 0);
        if (daylights_time == 0) {
            txt_Daylight_Time_Formats.setText(getString(R.string.Auto));
        } else if (daylights_time == 1) {
            txt_Daylight_Time_Formats.setText(getString(R.string.minus_hour));
        } else if (daylights_time == 2) {
            txt_Daylight_Time_Formats.setText(getString(R.string.plus_hour));
        }
        // An index beyond the language array throws ArrayIndexOutOfBoundsException, which is
        // swallowed and leaves the label as it was.
        try {
            CharSequence[] str_lang = QCP_Constant_Data
                    .get_language(getActivity());
            txt_Language_Title.setText(str_lang[Langauage]);
        } catch (Exception e) {

        }
        super.onResume();
    }

    // ---------------------------------------------------------------------------------------------------------------
    @Override
    public void onClick(View view) {
        // A view with no matching id does nothing. Only NullPointerException is caught here; each
        // dialog method catches its own other exceptions.
        try {


            if (view.getId() == R.id.ll_Distance_Unit) {
                openDialog_for_distance_unit();
            } else if (view.getId() == R.id.ll_Location_Title) {
                openDialog_for_Location_settings();
            } else if (view.getId() == R.id.ll_sohoor_time_before) {
                openDialog_for_shoor_time_before_fajr_time();
            } else if (view.getId() == R.id.llManage_Adhan_Sound) {
                openDialog_for_Adhan_Sound();
            } else if (view.getId() == R.id.ll_Radius) {
                openDialog_for_radius();
            } else if (view.getId() == R.id.llCalculation_Methods) {
                openDialog_for_Calculation_Methods();
            } else if (view.getId() == R.id.ll_Daylight_Time_Formats) {
                openDialog_for_Daylight_Time_Formats();
            } else if (view.getId() == R.id.llManage_Notification) {
                openDialog_for_manage_Notification();
            } else if (view.getId() == R.id.llJuristic_Methods) {
                openDialog_for_Juristic_Methods();
            } else if (view.getId() == R.id.llAdjusting_Methods) {
                openDialog_for_Adjusting_Methods();
            } else if (view.getId() == R.id.llTime_Formats) {
                openDialog_for_Time_Formats();
            } else if (view.getId() == R.id.llManage_manage_vibration) {
                openDialog_for_Manage_Vibration();
            } else if (view.getId() == R.id.ll_Language_Title) {
                openDialog_for_Change_Language();
            }
        } catch (NullPointerException e) {

        }
    }

    // ---------------------------------------------------------------------------------------------------------------------------
    protected void openDialog_for_Change_Language() {
        // The order of this list must match QCP_Constant_Data.get_language_code and get_language,
        // because the chosen index is looked up in both. The stored Language_index, default 3, is
        // preselected.
        try {
            CharSequence language[] = {getString(R.string.lang_Arabic),
                    getString(R.string.lang_Chinese_Simplified),
                    getString(R.string.lang_Dutch),
                    getString(R.string.lang_English),
                    getString(R.string.lang_French),
                    getString(R.string.lang_German),
                    getString(R.string.lang_Hindi),
                    getString(R.string.lang_Hebrew),
                    getString(R.string.lang_Indonesian),
                    getString(R.string.lang_Italian),
                    getString(R.string.lang_Japanese),
                    getString(R.string.lang_Korean),
                    getString(R.string.lang_Portuguese),
                    getString(R.string.lang_Russian),
                    getString(R.string.lang_Spanish),
                    getString(R.string.lang_Thai),
                    getString(R.string.lang_Turkish),
                    getString(R.string.lang_Urdu),
                    getString(R.string.lang_bengali)};

            AlertDialog.Builder alt_bld = new AlertDialog.Builder(
                    getDialogContext());
            alt_bld.setIcon(R.drawable.icon);
            alt_bld.setTitle(getString(R.string.Change_Language));
            // Only a Cancel button is added, so this listener is called with BUTTON_NEGATIVE and
            // its switch matches no case; the dialog closes by itself.
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            break;
                    }
                }
            };
            alt_bld.setNegativeButton(getResources().getString(R.string.Cancel),
                    dialogClickListener);
            KEY_Language = qcp_sharedPreference.getInt("Language_index", 3);
            alt_bld.setSingleChoiceItems(language, KEY_Language,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            dialog.dismiss();
                            try {
                                String[] Lang_code = QCP_Constant_Data
                                        .get_language_code(getActivity());
                                CharSequence[] str_lang = QCP_Constant_Data
                                        .get_language(getActivity());

                                // The index is stored before the locale switch, and the language
                                // code after language_chnages_method has requested the restart.
                                // Example: picking the fourth entry stores 3 and Lang_code[3],
                                // then sets the label to str_lang[3].
                                qcp_sharedPreference.putInt("Language_index", item);
                                language_chnages_method(Lang_code[item]);
                                qcp_sharedPreference.putString("Language_code", Lang_code[item]);
                                txt_Language_Title.setText(str_lang[item]);
                            } catch (Exception e) {
                                Log.e("Exception", "" + e);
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
     * Switches the process default Locale and the base context's resource configuration to the
     * given language code. It then relaunches MainActivity_new in a cleared task without animation
     * so screens are rebuilt with the new strings. The static language_change_flag is set first as
     * a signal readable by other code.
     */
    private void language_chnages_method(String language) {
        try {


            QCP_Constant_Data.language_change_flag = true;
            Log.i("Default Locale: ", language);
            Locale locale2 = new Locale(language);
            Locale.setDefault(locale2);
            Configuration config2 = new Configuration();
            config2.locale = locale2;
            getActivity()
                    .getBaseContext()
                    .getResources()
                    .updateConfiguration(
                            config2,
                            getActivity().getBaseContext().getResources()
                                    .getDisplayMetrics());
            Intent i1 = new Intent(getActivity(),
                    MainActivity_new.class);
            // start the main screen in a fresh task so it picks up the new locale
            i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i1);
            // 0, 0 turns off the transition animation for this switch.
            getActivity().overridePendingTransition(0, 0);
        } catch (Exception e) {
            Log.e("DeviceID:- Error", e.toString());

        }
    }

    /**
     * Casts the host to AppCompatActivity; a host of another type throws ClassCastException, and
     * calling this while detached fails because getActivity returns null.
     */
    public ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    // // ---------------------------------------------------------------------------------------------------------------------------
    protected void openDialog_for_Manage_Vibration() {
        // prepare the alert box
        try {
            // The stored value read just below is preselected. A pick writes 0 or 1 and updates
            // the label without rescheduling anything.
            CharSequence distance_unit[] = {getString(R.string.Vibration_OFF),
                    getString(R.string.Vibration_ON),};

            AlertDialog.Builder alt_bld = new AlertDialog.Builder(
                    getDialogContext());
            alt_bld.setIcon(R.drawable.icon);
            alt_bld.setTitle(getString(R.string.Manage_Vibration));
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            break;
                    }
                }
            };
            alt_bld.setNegativeButton(getResources().getString(R.string.Cancel),
                    dialogClickListener);
            Manage_Vibration = qcp_sharedPreference.getInt(
                    "Manage_Vibration", 0);
            alt_bld.setSingleChoiceItems(distance_unit, Manage_Vibration,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            dialog.dismiss();
                            if (item == 0) {
                                qcp_sharedPreference.putInt(
                                        "Manage_Vibration", 0);
                                txtManage_manage_vibration.setText(getString(R.string.Vibration_OFF));

                            } else if (item == 1) {
                                qcp_sharedPreference.putInt(
                                        "Manage_Vibration", 1);
                                txtManage_manage_vibration.setText(getString(R.string.Vibration_ON));

                            }
                        }
                    });
            AlertDialog alert = alt_bld.create();
            alert.show();
        } catch (Exception e) {

            Log.e("Error playing file:- ", "" + e.toString());
        }
    }

    // // ---------------------------------------------------------------------------------------------------------------------------
    protected void openDialog_for_manage_Notification() {
        // prepare the alert box
        try {
            // Popup and simple first reschedule the day's alarms through azan_time_onstart, then
            // store the choice. The scheduling reads the settings fields loaded by onResume or by
            // the last dialog opened, not the index picked here.
            CharSequence distance_unit[] = {
                    getString(R.string.Popup_Window_Notification),
                    getString(R.string.Simple_Notification),
                    getString(R.string.Turn_Off_Notification),};

            AlertDialog.Builder alt_bld = new AlertDialog.Builder(
                    getDialogContext());
            alt_bld.setIcon(R.drawable.icon);
            alt_bld.setTitle(getString(R.string.Manage_Prayer_Times_Notification));
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            break;
                    }
                }
            };
            alt_bld.setNegativeButton(getResources().getString(R.string.Cancel),
                    dialogClickListener);
            manage_Notification = qcp_sharedPreference.getInt(
                    "manage_Notification", 0);
            alt_bld.setSingleChoiceItems(distance_unit, manage_Notification,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            dialog.dismiss();
                            if (item == 0) {
                                azan_time_onstart(getActivity());
                                qcp_sharedPreference.putInt(
                                        "manage_Notification", 0);
                                txtManage_Prayer_Times_Notification.setText(getString(R.string.Popup_Window_Notification));

                            } else if (item == 1) {
                                azan_time_onstart(getActivity());
                                qcp_sharedPreference.putInt(
                                        "manage_Notification", 1);
                                txtManage_Prayer_Times_Notification.setText(getString(R.string.Simple_Notification));

                            } else if (item == 2) {

                                // Off stores 2 without calling azan_time_onstart, so the alarms
                                // and the list kept under PENDING_INTENT are not touched here.
                                qcp_sharedPreference.putInt(
                                        "manage_Notification", 2);
                                txtManage_Prayer_Times_Notification.setText(getString(R.string.Turn_Off_Notification));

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
     * Stores 0 to 3 in the order onResume labels them; create_prayer_object and azan_time_settings
     * later pass this index to PrayTime.setTimeFormat.
     */
    protected void openDialog_for_Time_Formats() {
        // prepare the alert box
        try {
            CharSequence distance_unit[] = {getString(R.string.hour_format_24),
                    getString(R.string.hour_format_12),
                    getString(R.string.hour_format_12_no_suffix),
                    getString(R.string.floating),};

            AlertDialog.Builder alt_bld = new AlertDialog.Builder(
                    getDialogContext());
            alt_bld.setIcon(R.drawable.icon);
            alt_bld.setTitle(getString(R.string.Time_Formats));
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            break;
                    }
                }
            };
            alt_bld.setNegativeButton(getResources().getString(R.string.Cancel),
                    dialogClickListener);
            time_Formats = qcp_sharedPreference.getInt("time_Formats", 0);
            alt_bld.setSingleChoiceItems(distance_unit, time_Formats,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            dialog.dismiss();
                            if (item == 0) {
                                qcp_sharedPreference.putInt("time_Formats", 0);
                                txtTime_Formats.setText(getString(R.string.hour_format_24));

                            } else if (item == 1) {
                                qcp_sharedPreference.putInt("time_Formats", 1);
                                txtTime_Formats.setText(getString(R.string.hour_format_12));

                            } else if (item == 2) {
                                qcp_sharedPreference.putInt("time_Formats", 2);
                                txtTime_Formats.setText(getString(R.string.hour_format_12_no_suffix));

                            } else if (item == 3) {
                                qcp_sharedPreference.putInt("time_Formats", 3);
                                txtTime_Formats.setText(getString(R.string.floating));

                            }
                        }
                    });
            AlertDialog alert = alt_bld.create();
            alert.show();
        } catch (Exception e) {

            Log.e("Error playing file:- ", "" + e.toString());
        }
    }


    protected void openDialog_for_shoor_time_before_fajr_time() {
        // prepare the alert box
        try {
            // Labels are built for 0 to 30 minutes, so a list index equals a minute count and is
            // stored directly. Example: index 1 reads "1 " + minute_Title and index 15 reads "15 "
            // + minutes_Title.
            CharSequence distance_unit[] = new CharSequence[31];
            for (int i = 0; i < 31; i++) {
                if (i < 2) {
                    distance_unit[i] = String.valueOf(i) + " " + getString(R.string.minute_Title);
                } else {
                    distance_unit[i] = String.valueOf(i) + " " + getString(R.string.minutes_Title);
                }
            }
            AlertDialog.Builder alt_bld = new AlertDialog.Builder(
                    getDialogContext());
            alt_bld.setIcon(R.drawable.icon);
            alt_bld.setTitle(getString(R.string.Suhoor_time_selection));
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            break;
                    }
                }
            };
            alt_bld.setNegativeButton(getResources().getString(R.string.Cancel),
                    dialogClickListener);
            sohoor_time_before = qcp_sharedPreference.getInt(
                    "sohoor_time_before", 10);
            alt_bld.setSingleChoiceItems(distance_unit, sohoor_time_before,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            dialog.dismiss();
                            str_sohor_time = item + " " + getString(R.string.minute_Title) + " " + getString(R.string.before_Title) + " " + getString(R.string.Fajr);
                            if (item < 2) {
                                str_sohor_time = item + " " + getString(R.string.minute_Title) + " " + getString(R.string.before_Title) + " " + getString(R.string.Fajr);
                            } else {
                                str_sohor_time = item + " " + getString(R.string.minutes_Title) + " " + getString(R.string.before_Title) + " " + getString(R.string.Fajr);
                            }
                            // The label built above and the stored count come from the same item,
                            // so the label always matches what onResume will rebuild.
                            qcp_sharedPreference.putInt("sohoor_time_before", item);
                            txt_sohoor_time_before.setText(str_sohor_time);

                        }
                    });
            AlertDialog alert = alt_bld.create();
            alert.show();
        } catch (Exception e) {

            Log.e("Error playing file:- ", "" + e.toString());
        }
    }

    // // ---------------------------------------------------------------------------------------------------------------------------
    protected void openDialog_for_Adjusting_Methods() {
        // prepare the alert box
        try {
            // Item 0 stores 1, item 1 stores 2 and item 2 stores 3; these stored numbers are what
            // the scheduling methods pass to setAdjustHighLats.
            CharSequence distance_unit[] = {
                    getString(R.string.middle_of_night),
                    getString(R.string.th_of_night),
                    getString(R.string.angle60th_of_night),};

            AlertDialog.Builder alt_bld = new AlertDialog.Builder(
                    getDialogContext());
            alt_bld.setIcon(R.drawable.icon);
            alt_bld.setTitle(getString(R.string.Adjusting_Methods));
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            break;
                    }
                }
            };
            alt_bld.setNegativeButton(getResources().getString(R.string.Cancel),
                    dialogClickListener);
            adjusting_Methods = qcp_sharedPreference.getInt(
                    "adjusting_Methods_new", 3);
            // stored values start at 1, the list starts at index 0
            alt_bld.setSingleChoiceItems(distance_unit,
                    (adjusting_Methods - 1),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            dialog.dismiss();
                            if (item == 0) {
                                qcp_sharedPreference.putInt(
                                        "adjusting_Methods_new", 1);
                                txtAdjusting_Methods.setText(getString(R.string.middle_of_night));

                            } else if (item == 1) {
                                qcp_sharedPreference.putInt(
                                        "adjusting_Methods_new", 2);
                                txtAdjusting_Methods.setText(getString(R.string.th_of_night));

                            } else if (item == 2) {
                                qcp_sharedPreference.putInt(
                                        "adjusting_Methods_new", 3);
                                txtAdjusting_Methods.setText(getString(R.string.angle60th_of_night));

                            }
                        }
                    });
            AlertDialog alert = alt_bld.create();
            alert.show();
        } catch (Exception e) {

            Log.e("Error playing file:- ", "" + e.toString());
        }
    }

    // // ---------------------------------------------------------------------------------------------------------------------------
    protected void openDialog_for_Calculation_Methods() {
        // prepare the alert box
        try {
            // Eight entries with indices 0 to 7; the picked index is stored as is and forwarded
            // unchanged to PrayTime.setCalcMethod. The default preselection is 3.
            CharSequence distance_unit[] = {
                    getString(R.string.Ithna_Ashari),
                    getString(R.string.University_of_Islamic_Sciences),
                    getString(R.string.Islamic_Society_of_North_America),
                    getString(R.string.Muslim_World_League),
                    getString(R.string.Umm_al_Qura),
                    getString(R.string.Egyptian_General_Authority),
                    getString(R.string.Custom_Setting),
                    getString(R.string.Institute_of_Geophysics),};

            AlertDialog.Builder alt_bld = new AlertDialog.Builder(
                    getDialogContext());
            alt_bld.setIcon(R.drawable.icon);
            alt_bld.setTitle(getString(R.string.Calculation_Methods));
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            break;
                    }
                }
            };
            alt_bld.setNegativeButton(getResources().getString(R.string.Cancel),
                    dialogClickListener);
            calculation_Methods = qcp_sharedPreference.getInt(
                    "calculation_Methods", 3);
            alt_bld.setSingleChoiceItems(distance_unit, calculation_Methods,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            dialog.dismiss();
                            if (item == 0) {
                                qcp_sharedPreference.putInt(
                                        "calculation_Methods", 0);
                                txtCalculation_Methods.setText(getString(R.string.Ithna_Ashari));

                            } else if (item == 1) {
                                qcp_sharedPreference.putInt(
                                        "calculation_Methods", 1);
                                txtCalculation_Methods.setText(getString(R.string.University_of_Islamic_Sciences));

                            } else if (item == 2) {
                                qcp_sharedPreference.putInt(
                                        "calculation_Methods", 2);
                                txtCalculation_Methods.setText(getString(R.string.Islamic_Society_of_North_America));

                            } else if (item == 3) {
                                qcp_sharedPreference.putInt(
                                        "calculation_Methods", 3);
                                txtCalculation_Methods.setText(getString(R.string.Muslim_World_League));

                            } else if (item == 4) {
                                qcp_sharedPreference.putInt(
                                        "calculation_Methods", 4);
                                txtCalculation_Methods.setText(getString(R.string.Umm_al_Qura));

                            } else if (item == 5) {
                                qcp_sharedPreference.putInt(
                                        "calculation_Methods", 5);
                                txtCalculation_Methods.setText(getString(R.string.Egyptian_General_Authority));

                            } else if (item == 6) {
                                qcp_sharedPreference.putInt(
                                        "calculation_Methods", 6);
                                txtCalculation_Methods.setText(getString(R.string.Custom_Setting));

                            } else if (item == 7) {
                                qcp_sharedPreference.putInt(
                                        "calculation_Methods", 7);
                                txtCalculation_Methods.setText(getString(R.string.Institute_of_Geophysics));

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
     * Only the index is stored, not the number shown; index 2, the default, stands for "2000".
     * Readers of "radius" must map it back with the same table.
     */
    protected void openDialog_for_radius() {
        // prepare the alert box
        try {
            CharSequence distance_unit[] = {"500", "1000", "2000", "5000", "10000", "20000", "50000",};

            AlertDialog.Builder alt_bld = new AlertDialog.Builder(
                    getDialogContext());
            alt_bld.setIcon(R.drawable.icon);
            alt_bld.setTitle(getString(R.string.Radius));
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            break;
                    }
                }
            };
            alt_bld.setNegativeButton(getResources().getString(R.string.Cancel),
                    dialogClickListener);
            radius = qcp_sharedPreference.getInt("radius", 2);
            alt_bld.setSingleChoiceItems(distance_unit, radius,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            dialog.dismiss();
                            if (item == 0) {
                                qcp_sharedPreference.putInt("radius", 0);
                                txt_Radius.setText("500");

                            } else if (item == 1) {
                                qcp_sharedPreference.putInt("radius", 1);
                                txt_Radius.setText("1000");

                            } else if (item == 2) {
                                qcp_sharedPreference.putInt("radius", 2);
                                txt_Radius.setText("2000");

                            } else if (item == 3) {
                                qcp_sharedPreference.putInt("radius", 3);
                                txt_Radius.setText("5000");

                            } else if (item == 4) {
                                qcp_sharedPreference.putInt("radius", 4);
                                txt_Radius.setText("10000");

                            } else if (item == 5) {
                                qcp_sharedPreference.putInt("radius", 5);
                                txt_Radius.setText("20000");

                            } else if (item == 6) {
                                qcp_sharedPreference.putInt("radius", 6);
                                txt_Radius.setText("50000");

                            }
                        }
                    });
            AlertDialog alert = alt_bld.create();
            alert.show();
        } catch (Exception e) {

            Log.e("Error playing file:- ", "" + e.toString());
        }
    }

    // ---------------------------------------------------------------------------------------------------------------------------
    protected void openDialog_for_distance_unit() {
        // prepare the alert box
        try {
            // The key "distance Unit" contains a space; every reader must use exactly the same
            // string.
            CharSequence distance_unit[] = {getString(R.string.km),
                    getString(R.string.miles),};

            AlertDialog.Builder alt_bld = new AlertDialog.Builder(
                    getDialogContext());
            alt_bld.setIcon(R.drawable.icon);
            alt_bld.setTitle(getString(R.string.Distance_Unit));
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            break;
                    }
                }
            };
            alt_bld.setNegativeButton(getResources().getString(R.string.Cancel),
                    dialogClickListener);
            distance_Unit = qcp_sharedPreference.getInt("distance Unit", 0);
            alt_bld.setSingleChoiceItems(distance_unit, distance_Unit,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            dialog.dismiss();
                            if (item == 0) {
                                qcp_sharedPreference.putInt("distance Unit", 0);
                                txt_Distance_Unit.setText(getString(R.string.km));

                            } else if (item == 1) {
                                qcp_sharedPreference.putInt("distance Unit", 1);
                                txt_Distance_Unit.setText(getString(R.string.miles));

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
     * This dialog does not store Location_selection itself. Automatic goes through
     * get_current_location, which stores 0 only when a new fix differs from the current
     * coordinates. Manual goes through the autocomplete result, which stores 1.
     */
    protected void openDialog_for_Location_settings() {
        // prepare the alert box
        try {
            CharSequence distance_unit[] = {
                    getString(R.string.Automatic_current_Location),
                    getString(R.string.Manual_Location),};

            AlertDialog.Builder alt_bld = new AlertDialog.Builder(
                    getDialogContext());
            alt_bld.setIcon(R.drawable.icon);
            alt_bld.setTitle(getString(R.string.Location_Settings));
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            break;
                    }
                }
            };
            alt_bld.setNegativeButton(getResources().getString(R.string.Cancel),
                    dialogClickListener);
            location_selection = qcp_sharedPreference.getInt(
                    "Location_selection", 0);
            alt_bld.setSingleChoiceItems(distance_unit, location_selection,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            dialog.dismiss();
                            if (item == 0) {

                                get_current_location();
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
     * 0 Shafii, 1 Hanafi; the stored index is what the scheduling methods forward to
     * PrayTime.setAsrJuristic.
     */
    protected void openDialog_for_Juristic_Methods() {
        // prepare the alert box
        try {
            CharSequence distance_unit[] = {getString(R.string.Shafii),
                    getString(R.string.Hanafi),};

            AlertDialog.Builder alt_bld = new AlertDialog.Builder(
                    getDialogContext());
            alt_bld.setIcon(R.drawable.icon);
            alt_bld.setTitle(getString(R.string.Juristic_Methods));
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            break;
                    }
                }
            };
            alt_bld.setNegativeButton(getResources().getString(R.string.Cancel),
                    dialogClickListener);
            juristic_Methods = qcp_sharedPreference.getInt(
                    "juristic_Methods", 0);
            alt_bld.setSingleChoiceItems(distance_unit, juristic_Methods,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            dialog.dismiss();
                            if (item == 0) {
                                qcp_sharedPreference.putInt("juristic_Methods", 0);
                                txtJuristic_Methods.setText(getString(R.string.Shafii));

                            } else if (item == 1) {
                                qcp_sharedPreference.putInt("juristic_Methods", 1);
                                txtJuristic_Methods.setText(getString(R.string.Hanafi));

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
     * Uses the parent activity when this activity is embedded as a child of another, so dialogs
     * attach to the top-level window; otherwise it uses the activity itself.
     */
    private Context getDialogContext() {
        Context context;

        if (getActivity().getParent() != null) {
            context = getActivity().getParent();
        } else {
            context = getActivity();
        }

        return context;
    }

    /**
     * Recomputes today's prayer times from the static coordinates and the settings fields. It then
     * cancels each alarm recorded under PENDING_INTENT, sets one daily repeating RTC_WAKEUP alarm
     * per prayer except Sunrise and Sunset, and saves the new list for the next call. The context
     * argument supplies the alarm service and the intents. An exception anywhere stops the work at
     * that point and is swallowed.
     */
    public void azan_time_onstart(Context context) {


        try {

            Log.e("dbl_value_Longitude", "" + QCP_Constant_Data.dbl_value_Longitude);
            Log.e("dbl_value_Latitude", "" + QCP_Constant_Data.dbl_value_Latitude);
            PrayTime prayers = new PrayTime();
            double getBaseTimeZone = prayers.getBaseTimeZone();

            Log.e("getBaseTimeZone", "" + getBaseTimeZone);
            double detectDaylightSaving = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + detectDaylightSaving);
            // A positive value is treated as milliseconds and turned into hours by
            // getHoursFromMillis. Zero or a negative value is added unchanged. The daylight
            // setting's hours (-1, 0 or +1) are then added.
            if (detectDaylightSaving > 0) {
                String detectDaylight = QCP_Constant_Data.getHoursFromMillis((long) detectDaylightSaving);
                timezone = Double.parseDouble(detectDaylight) + getBaseTimeZone + QCP_Constant_Data.getDaylightHours(daylights_time);
            } else {
                timezone = getBaseTimeZone + detectDaylightSaving + QCP_Constant_Data.getDaylightHours(daylights_time);
            }
            // Fills current_timezone only while it still holds the 1000 sentinel; a zone already
            // fetched from the service is kept.
            if (current_timezone == 1000) {
                current_timezone = timezone;
            }


            Log.e("timezone", "" + current_timezone);

            // Format 0, which the settings list labels 24-hour, is used here whatever time_Formats
            // holds; the loop below splits each time on ':' and parses both parts as integers.
            prayers.setTimeFormat(0);

            // Plain pass-through of the stored indices; a value outside the handled range makes no
            // setter call, leaving PrayTime's initial setting.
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
            // Seven zero offsets, so no per-prayer minute adjustment is applied.
            int offsets[] = {0, 0, 0, 0, 0, 0, 0,};
            prayers.tune(offsets);
            Date now = new Date();
            // A fresh Calendar fixes the date the times are computed for to the moment of this
            // call.
            cal_prayer_time = Calendar.getInstance();
            ArrayList<String> prayerTimes = prayers.getPrayerTimes(cal_prayer_time,
                    QCP_Constant_Data.dbl_value_Latitude,
                    QCP_Constant_Data.dbl_value_Longitude, current_timezone);
            ArrayList<String> prayerNames = prayers.getTimeNames();
            // An empty result schedules nothing and leaves the existing alarms in place.
            if (prayerTimes.size() > 0) {
                int i = 0;
                // notify_id is not incremented in the loop, so each entry carries APP_ID.
                int notify_id = APP_ID;
//     .............................................. set alarm ...................................................................................................
                prayer_list = new ArrayList<Prayer_Time_Data>();

                for (i = 0; i < prayerTimes.size(); i++) {
                    // Names are compared without case. A skipped index still advances i, so setId
                    // keeps the position in the full list: if index 1 is Sunrise, the entry at
                    // index 2 keeps id 2.
                    if (prayerNames.get(i).equalsIgnoreCase("Sunrise") || prayerNames.get(i).equalsIgnoreCase("Sunset")) {
                        continue;
                    }
                    Prayer_Time_Data pryer_data = new Prayer_Time_Data();
                    pryer_data.setId(i);
                    pryer_data.setPrayer_name(prayerNames.get(i));
                    pryer_data.setPrayer_time(prayerTimes.get(i));
                    String str_prayer = prayerTimes.get(i);
                    // Example: "04:37" splits into "04" and "37", giving today at 04:37:00.000 in
                    // the device's default zone.
                    String[] strdata = str_prayer.split(":");
                    Calendar cal_prayer = Calendar.getInstance();
                    cal_prayer.set(Calendar.HOUR_OF_DAY, Integer.parseInt(strdata[0]));
                    cal_prayer.set(Calendar.MINUTE, Integer.parseInt(strdata[1]));
                    cal_prayer.set(Calendar.SECOND, 0);
                    cal_prayer.set(Calendar.MILLISECOND, 0);
                    pryer_data.setCal_date(cal_prayer);
                    pryer_data.setNotify_id(notify_id);
                    prayer_list.add(pryer_data);
                }

                try {
                    prayer_list_cancel = new ArrayList<Prayer_Time_Data>();
                    Gson gson = new Gson();
                    String data = qcp_sharedPreference.getString(PENDING_INTENT, "");
                    AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // Each old PendingIntent is rebuilt with the same receiver class and the
                    // request code saved as current_time. PendingIntent matching ignores extras,
                    // so the request code and target class are what let cancel find the old alarm.
                    // A missing or empty list skips cancelling.
                    if (data != null && !TextUtils.isEmpty(data)) {
                        Type testType = new TypeToken<ArrayList<Prayer_Time_Data>>() {
                        }.getType();
                        prayer_list_cancel = gson.fromJson(data, testType);

                        for (int index = 0; index < prayer_list_cancel.size(); index++) {
                            Intent intent = new Intent(context, RTQ_AlarmReceiver.class);
                            intent.putExtra(QCP_Constant_Data.INDEX, prayer_list_cancel.get(index).getNotify_id());
                            intent.putExtra(QCP_Constant_Data.NAME, prayer_list_cancel.get(index).getPrayer_name());
                            intent.putExtra(QCP_Constant_Data.TIME, prayer_list_cancel.get(index).getPrayer_time());
                            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, prayer_list_cancel.get(index).getCurrent_time(), intent, 0);
                            alarmMgr.cancel(alarmIntent);

                        }
                    }
                    // Reset so that only the entries scheduled in this call are saved.
                    prayer_list_cancel = new ArrayList<Prayer_Time_Data>();
                    for (i = 0; i < prayer_list.size(); i++) {
                        Prayer_Time_Data pra_DATA = new Prayer_Time_Data();
                        // offset by the index so each prayer gets its own request code
                        int currentTime = (int) System.currentTimeMillis() + i;
                        Log.e("currentTime", "" + currentTime);
                        Intent intent = new Intent(context, RTQ_AlarmReceiver.class);
                        intent.putExtra(QCP_Constant_Data.INDEX, prayer_list.get(i).getNotify_id());
                        intent.putExtra(QCP_Constant_Data.NAME, prayer_list.get(i).getPrayer_name());
                        intent.putExtra(QCP_Constant_Data.TIME, prayer_list.get(i).getPrayer_time());
                        pra_DATA.setId(prayer_list.get(i).getId());
                        pra_DATA.setNotify_id(prayer_list.get(i).getNotify_id());
                        pra_DATA.setPrayer_name(prayer_list.get(i).getPrayer_name());
                        pra_DATA.setPrayer_time(prayer_list.get(i).getPrayer_time());
                        pra_DATA.setCal_date(prayer_list.get(i).getCal_date());
                        pra_DATA.setCurrent_time(currentTime);
                        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, currentTime, intent, 0);
                        // A time already reached today moves to the same time tomorrow. Example:
                        // at 14:00, a 05:10 Fajr is first due tomorrow at 05:10, then every
                        // INTERVAL_DAY after that.
                        if (prayer_list.get(i).getCal_date().getTimeInMillis() <= System.currentTimeMillis()) {
                            Calendar cal_next_date = prayer_list.get(i).getCal_date();
                            cal_next_date.add(Calendar.DATE, 1);
                            Log.e("cal_next_date.getTime()", "" + cal_next_date.getTime());
                            pra_DATA.setCal_date(cal_next_date);
                            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, cal_next_date.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);
                        } else {
                            Log.e("getTime()", "" + prayer_list.get(i).getCal_date().getTime());
                            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, prayer_list.get(i).getCal_date().getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);
                        }

                        prayer_list_cancel.add(pra_DATA);

                    }
                    // The saved list carries each request code, which is what lets the next call
                    // cancel these alarms.
                    String noti_data = gson.toJson(prayer_list_cancel);
                    qcp_sharedPreference.putString(PENDING_INTENT, noti_data);

                } catch (Exception e) {
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Each pick also sets Is_updated_settings to true through the static putBoolean. No zone is
     * recomputed here; daylights_time takes effect at the next scheduling or time-zone refresh.
     */
    protected void openDialog_for_Daylight_Time_Formats() {
        // prepare the alert box
        try {
            CharSequence distance_unit[] = {getString(R.string.Auto),
                    getString(R.string.minus_hour),
                    getString(R.string.plus_hour),};

            AlertDialog.Builder alt_bld = new AlertDialog.Builder(
                    getDialogContext());
            alt_bld.setIcon(R.drawable.icon);
            alt_bld.setTitle(getString(R.string.Daylight_Time_Formats));
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            break;
                    }
                }
            };
            alt_bld.setNegativeButton(getResources().getString(R.string.Cancel),
                    dialogClickListener);
            daylights_time = qcp_sharedPreference.getInt("daylights_time", 0);
            alt_bld.setSingleChoiceItems(distance_unit, daylights_time,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            dialog.dismiss();
                            if (item == 0) {
                                qcp_sharedPreference.putInt("daylights_time", 0);
                                txt_Daylight_Time_Formats.setText(getString(R.string.Auto));

                                QCP_SharedPreference.putBoolean(
                                        "Is_updated_settings", true);
                            } else if (item == 1) {
                                qcp_sharedPreference.putInt("daylights_time", 1);
                                txt_Daylight_Time_Formats.setText(getString(R.string.minus_hour));

                                QCP_SharedPreference.putBoolean(
                                        "Is_updated_settings", true);
                            } else if (item == 2) {
                                qcp_sharedPreference.putInt("daylights_time", 2);
                                txt_Daylight_Time_Formats.setText(getString(R.string.plus_hour));

                                QCP_SharedPreference.putBoolean(
                                        "Is_updated_settings", true);
                            }
                        }
                    });
            AlertDialog alert = alt_bld.create();
            alert.show();
        } catch (Exception e) {

            Log.e("Error playing file:- ", "" + e.toString());
        }
    }

    // ----------------------------------------------------------------------------------------------------------------------------

    private void openDialog_for_Adhan_Sound() {
        // Custom layout with two rows, each with a play button and a select area. Because the
        // dialog is not cancelable by back or outside touch, it closes through Cancel or a row
        // pick, and both stop a playing preview and clear the preview state.
        try {
            LayoutInflater li = LayoutInflater.from(getDialogContext());
            View promptsView = li.inflate(R.layout.adhan_sound_dialog, null);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getDialogContext());

            // set adhan_sound_dialog.xml to alertdialog builder
            alertDialogBuilder.setIcon(R.drawable.icon);
            alertDialogBuilder.setTitle(getString(R.string.Manage_Adhan_Sound));
            alertDialogBuilder.setView(promptsView);
            alertDialogBuilder.setCancelable(false)

                    .setNegativeButton(getString(R.string.Cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                            mediaPlayer.pause();
                                            mediaPlayer.reset();
                                        }
                                        sound_play = false;
                                        selected_pos = -1;
                                        older_pos = -1;
                                    } catch (Exception e) {
                                    }
                                    dialog.cancel();
                                }
                            }
                    );

            final AlertDialog alertDialog = alertDialogBuilder.create();

            // The window's attributes are copied, widened to MATCH_PARENT and applied after show.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);

            LinearLayout ll_Adhan_sound = (LinearLayout) promptsView
                    .findViewById(R.id.ll_Adhan_sound);
            LinearLayout ll_Adhan_sound_full = (LinearLayout) promptsView
                    .findViewById(R.id.ll_Adhan_sound_full);

            final ImageView img_Adhan_sound_full = (ImageView) promptsView
                    .findViewById(R.id.img_Adhan_sound_full);
            final ImageView img_play_Adhan_sound_full = (ImageView) promptsView
                    .findViewById(R.id.img_play_Adhan_sound_full);
            ImageView img_select_Adhan_sound_full = (ImageView) promptsView
                    .findViewById(R.id.img_select_Adhan_sound_full);

            final ImageView img_Adhan_sound = (ImageView) promptsView
                    .findViewById(R.id.img_Adhan_sound);
            final ImageView img_play_Adhan_sound = (ImageView) promptsView
                    .findViewById(R.id.img_play_Adhan_sound);
            ImageView img_select_Adhan_sound = (ImageView) promptsView
                    .findViewById(R.id.img_select_Adhan_sound);

            img_Adhan_sound_full.setColorFilter(getResources().getColor(R.color.background_black_color));
            img_play_Adhan_sound_full.setColorFilter(getResources().getColor(R.color.background_black_color));
            img_select_Adhan_sound_full.setColorFilter(getResources().getColor(R.color.background_black_color));

            img_Adhan_sound.setColorFilter(getResources().getColor(R.color.background_black_color));
            img_play_Adhan_sound.setColorFilter(getResources().getColor(R.color.background_black_color));
            img_select_Adhan_sound.setColorFilter(getResources().getColor(R.color.background_black_color));


            // The stored choice's select icon keeps the dark tint and the other gets
            // black_transparnt, marking which sound is in use.
            adhan_sound = qcp_sharedPreference.getInt("Adhan_sound", 0);

            if (adhan_sound == 0) {
                img_select_Adhan_sound_full.setColorFilter(getResources().getColor(R.color.background_black_color));
                img_select_Adhan_sound.setColorFilter(getResources().getColor(R.color.black_transparnt));
            } else if (adhan_sound == 1) {
                img_select_Adhan_sound_full.setColorFilter(getResources().getColor(R.color.black_transparnt));
                img_select_Adhan_sound.setColorFilter(getResources().getColor(R.color.background_black_color));
            }

            // Each play button records its index in selected_pos before play_sound decides whether
            // to start, switch or stop.
            img_play_Adhan_sound_full.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected_pos = 0;
                    play_sound(img_play_Adhan_sound_full, img_play_Adhan_sound);
                }
            });

            img_play_Adhan_sound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected_pos = 1;
                    play_sound(img_play_Adhan_sound_full, img_play_Adhan_sound);

                }
            });

            ll_Adhan_sound_full
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A row pick stores its index and updates the settings label before
                            // closing, so the choice persists even if stopping the preview fails.
                            qcp_sharedPreference.putInt("Adhan_sound", 0);
                            txtManage_Adhan_Sound.setText(getResources()
                                    .getString(R.string.Adhan_sound_full));
                            try {
                                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                    mediaPlayer.pause();
                                    mediaPlayer.reset();
                                }
                                sound_play = false;
                                selected_pos = -1;
                                older_pos = -1;
                            } catch (Exception e) {
                            }
                            alertDialog.cancel();
                        }
                    });


            ll_Adhan_sound
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            qcp_sharedPreference.putInt("Adhan_sound", 1);
                            txtManage_Adhan_Sound.setText(getResources().getString(
                                    R.string.Adhan_sound));
                            try {
                                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                    mediaPlayer.pause();
                                    mediaPlayer.reset();
                                }
                                sound_play = false;
                                selected_pos = -1;
                                older_pos = -1;
                            } catch (Exception e) {
                            }
                            alertDialog.cancel();
                        }
                    });

        } catch (Exception e) {

            Log.e("Error playing file:- ", "" + e.toString());
        }
    }

    /**
     * Toggles preview playback using selected_pos, older_pos and sound_play. Example from idle:
     * pressing the full button (selected 0, older -1) starts azan_full and shows stop on it.
     * Pressing it again (selected 0 equals older 0) stops it and returns older to -1. Pressing the
     * other button while one plays switches sounds.
     */
    private void play_sound(final ImageView img_play_Adhan_sound_full, final ImageView img_play_Adhan_sound) {
        try {
            // A button other than the one playing, or nothing playing: the old player is paused
            // and released before a new one is created for the selected sound.
            if (selected_pos != older_pos) {

                if (mediaPlayer != null) {
                    mediaPlayer.pause();

                    if (selected_pos == 0) {
                        img_play_Adhan_sound_full.setImageResource(R.drawable.play);
                    } else if (selected_pos == 1) {
                        img_play_Adhan_sound.setImageResource(R.drawable.play);
                    }
                    mediaPlayer.release();
                }
                Uri mediaPath = Uri.parse("android.resource://" + getActivity().getPackageName() + "/raw/azan_full");

                if (selected_pos == 0) {
                    mediaPath = Uri.parse("android.resource://" + getActivity().getPackageName() + "/raw/azan_full");
                } else if (selected_pos == 1) {
                    mediaPath = Uri.parse("android.resource://" + getActivity().getPackageName() + "/raw/azan");
                }


                // MediaPlayer.create returns a prepared player or null; with null, start throws
                // and the catch below ends the attempt with no sound.
                mediaPlayer = MediaPlayer.create(getActivity(), mediaPath);
                mediaPlayer.start();
                mediaPlayer.start();
                sound_play = true;

                // On natural end, the icon of whichever button is selected at that moment goes
                // back to play and the state returns to idle, so the next press starts playback
                // again.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (selected_pos == 0) {
                            img_play_Adhan_sound_full.setImageResource(R.drawable.play);
                        } else if (selected_pos == 1) {
                            img_play_Adhan_sound.setImageResource(R.drawable.play);
                        }
                        older_pos = -1;
                        sound_play = false;
                    }
                });

                // When another sound was playing, both icons are reset first, then the selected
                // one shows stop. Example: full playing (older 0) and short pressed (selected 1)
                // give updateView(0, false), older set to 1, then updateView(1, true).
                if (older_pos != -1) {
                    updateView(older_pos, false, img_play_Adhan_sound_full, img_play_Adhan_sound);
                }
                older_pos = selected_pos;
                updateView(selected_pos, true, img_play_Adhan_sound_full, img_play_Adhan_sound);
            } else {
                // Same button pressed while it plays: the player is paused and reset, icons show
                // play and the state goes idle. Because older_pos becomes -1, the next press of
                // that button takes the first branch and starts again.
                if (sound_play) {
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();

                        if (selected_pos == 0) {
                            img_play_Adhan_sound_full.setImageResource(R.drawable.play);
                        } else if (selected_pos == 1) {
                            img_play_Adhan_sound.setImageResource(R.drawable.play);
                        }
                        mediaPlayer.reset();
                    }
                    updateView(selected_pos, false, img_play_Adhan_sound_full, img_play_Adhan_sound);
                }
                sound_play = false;
                older_pos = -1;
            }
        } catch (Exception e) {

        }
    }

    /**
     * When play_pause is true, the indexed button shows stop and the other play; when it is false,
     * both show play whatever the index.
     */
    private void updateView(int index, boolean play_pause, ImageView img_play_Adhan_sound_full, ImageView img_play_Adhan_sound) {
        try {
            if (play_pause) {
                if (index == 0) {
                    img_play_Adhan_sound_full.setImageResource(R.drawable.stop);
                    img_play_Adhan_sound.setImageResource(R.drawable.play);
                } else if (index == 1) {
                    img_play_Adhan_sound_full.setImageResource(R.drawable.play);
                    img_play_Adhan_sound.setImageResource(R.drawable.stop);
                }
            } else {
                img_play_Adhan_sound_full.setImageResource(R.drawable.play);
                img_play_Adhan_sound.setImageResource(R.drawable.play);
            }
        } catch (Exception e) {
            Log.e("updateView Exception", e.toString());
        }
    }

    /**
     * Stops a running preview when the screen is hidden and clears the preview state; the player
     * is reset, not released, and onDestroy releases it.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {


            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.reset();
            }
            sound_play = false;
            selected_pos = -1;
            older_pos = -1;
        } catch (Exception e) {
        }
    }

    /**
     * Releases the player even when it is not playing, and nulls the field so play_sound later
     * creates a new one instead of touching a released object.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.reset();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }

            sound_play = false;
            selected_pos = -1;
            older_pos = -1;
        } catch (Exception e) {
        }
    }

    // /////////////////////////// option menu /////////////////////////////////////////////////////////////
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and re-inflated on each prepare; the share_st item is shown with a
        // star icon and handled in onOptionsItemSelected.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
        this.menu = menu;

        settingsItem = this.menu.findItem(R.id.share_st);
        settingsItem.setIcon(getResources().getDrawable(
                R.drawable.star_white_fill));
        settingsItem.setVisible(true);

        super.onPrepareOptionsMenu(menu);
    }

    // /////////////////////////////////////////////////////////////////////
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Opens this app's page through the market: scheme. If no app handles the intent, the
        // exception is swallowed and nothing happens.
        if (item.getItemId() == R.id.share_st) {
            try {
                Uri marketUri = Uri
                        .parse(String.format("market://details?id=%s",
                                getActivity().getPackageName()));
                Intent marketIntent = new Intent(Intent.ACTION_VIEW)
                        .setData(marketUri);
                startActivity(marketIntent);


            } catch (Exception e) {
            }
        }
        return super.onOptionsItemSelected(item);
    }

    // ///////////// current location /////////////////////////////////

    public void display_city_state_country() {
        // Reverse-geocodes the static coordinates, asking for one result, and shows the locality
        // and the country joined by ", ", or whichever of the two exists. Example: locality Cairo
        // and country Egypt give "Cairo, Egypt". An empty result list or a geocoder failure throws
        // and leaves the label as it was; the lookup runs on the calling thread.
        try {
            String city_name = null;
            Geocoder geocoder;
            geocoder = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(
                    QCP_Constant_Data.dbl_value_Latitude,
                    QCP_Constant_Data.dbl_value_Longitude, 1);
            String str_getLocality = addresses.get(0).getLocality();
            String str_getCountryName = addresses.get(0).getCountryName();
            int i = 0;

            if (str_getLocality != null) {
                if (i == 0) {
                    city_name = str_getLocality;

                } else {
                    city_name = city_name + ", " + str_getLocality;
                }
            }
            if (str_getCountryName != null) {
                if (city_name == null) {
                    city_name = str_getCountryName;
                } else {
                    city_name = city_name + ", " + str_getCountryName;
                }
            }
            txt_Location_Title.setText(city_name);
            Log.e("cityName", "" + city_name);
        } catch (Exception e) {
            Log.e("getFromLocation", "" + e.toString());
        }
    }
    // ---------------------------------------------------------

    // //////////////////////////// auto complete //////////////////////////////
    private void openAutocompleteActivity() {
        // Opens the Places autocomplete screen full screen; its result returns to onActivityResult
        // under REQUEST_CODE_AUTOCOMPLETE.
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
     * Only the autocomplete request is handled. On success, the address becomes the label and the
     * coordinates go to the statics before the time-zone task starts, since the task reads them.
     * They are then saved to preferences with Location_selection 1 and Is_updated_settings false.
     * A cancelled result does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_AUTOCOMPLETE) {
            if (resultCode == Activity.RESULT_OK) {

                try {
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
                            QCP_Constant_Data.dbl_value_Latitude = latitude;
                            QCP_Constant_Data.dbl_value_Longitude = longitude;
                            new get_time_zone().execute(QCP_Constant_Data.get_time_zone_url);
                            qcp_sharedPreference.putDouble_to_Long(
                                    "Latitude", latitude);
                            qcp_sharedPreference.putDouble_to_Long(
                                    "Longitude", longitude);
                            qcp_sharedPreference.putInt("Location_selection", 1);
                            QCP_SharedPreference.putBoolean(
                                    "Is_updated_settings", false);
                        }
                    }
                } catch (Exception e) {
                    Log.e("REQUEST_CODE_AUTOCOMPLETE", e.toString());
                }

            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                com.google.android.gms.common.api.Status status = PlaceAutocomplete.getStatus(getActivity(), data);

                Log.e(TAG, "Error: Status = " + status.toString());

            }
        }
    }


    // ////////////////////////////////////////////// Location tracking
    // /////////////////////////////////////
    private void get_current_location() {
        // Starts an automatic location lookup. Network is tried first, then GPS only when no last
        // known network fix exists. Any fix received, now or later through MyLocationListener,
        // goes to updateGPSCoordinates.
        try {


            locationManager = (LocationManager) getActivity().getSystemService(
                    Context.LOCATION_SERVICE);

            mlocListener = new MyLocationListener();
            // getting GPS status
            isGPSEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            try {
                if (locationManager != null) {
                    LocationProvider provider = locationManager
                            .getProvider(LocationManager.GPS_PROVIDER);
                    // getProvider returns null on a device without a GPS provider; the resulting
                    // exception stays in this inner try so the lookup continues, and the returned
                    // boolean is not used.
                    provider.supportsAltitude();
                }
            } catch (Exception e) {

            }
            // With neither provider on, the settings prompt is shown and no updates are requested.
            if (!isGPSEnabled && !isNetworkEnabled) {
                show_alert();
            } else {
                // First get location from Network Provider
                if (isNetworkEnabled) {
                    // Updates at most every 60 000 ms or 10 m; the last known network fix, if any,
                    // is applied at once.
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
                // if GPS Enabled get lat/long using GPS Services
                if (isGPSEnabled) {
                    // GPS is only asked when the network step left LocationObj null.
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
                    // Reached whenever GPS is off, including after the network step has already
                    // requested updates, so the prompt can appear alongside a network-based fix.
                    show_alert();
                }

            }
        } catch (Exception e) {
            Log.e("Error : Location",
                    "Impossible to connect to LocationManager", e);
        }
    }

    /**
     * Asks the user to turn on location; the positive button opens the system location-source
     * settings and Cancel only closes.
     */
    public void show_alert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getDialogContext());
        builder.setTitle("");
        builder.setMessage(getResources().getString(R.string.Sorry_qibla));
        builder.setPositiveButton(getResources().getString(R.string.action_settings),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_NEUTRAL:
                                break;

                            // BUTTON_NEUTRAL has its own listener, so only the positive case acts
                            // here; a failure to start the settings screen is swallowed.
                            case DialogInterface.BUTTON_POSITIVE:

                                try {
                                    Intent intent = new Intent(
                                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(intent);
                                } catch (Exception e) {
                                }
                                break;
                        }
                    }
                });
        builder.setNeutralButton(getResources().getString(R.string.Cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Forwards each non-null fix to updateGPSCoordinates, which unregisters this listener after
     * handling it; the status callbacks do nothing.
     */
    public class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location loc) {
            if (loc != null) {
                try {

                    updateGPSCoordinates(loc);

                } catch (Exception e) {

                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

    }

    /**
     * Takes a fix, rounds it to six decimals and, only when the position changed, publishes it to
     * the statics and preferences and starts the time-zone task. A null fix is ignored without
     * unregistering the listener.
     */
    public void updateGPSCoordinates(Location loc) {
        if (loc != null) {
            try {
                double getLatitude = loc.getLatitude();
                double getLongitude = loc.getLongitude();
                double getAltitude = loc.getAltitude();

                // Formatting with Locale.ENGLISH keeps '.' as the decimal separator, so
                // parseDouble accepts it under any default locale. Example: 12.3456789 becomes
                // "12.345679", then 12.345679.
                getLatitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", getLatitude));
                getLongitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", getLongitude));
                getAltitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.6f", getAltitude));

                Log.e("getLatitude", "" + getLatitude);
                Log.e("getLongitude", "" + getLongitude);
                Log.e("getAltitude", "" + getAltitude);
                // Exact comparison with the stored statics; an unchanged fix skips the time-zone
                // request and all preference writes.
                if (QCP_Constant_Data.dbl_value_Latitude != getLatitude || QCP_Constant_Data.dbl_value_Longitude != getLongitude) {
                    QCP_Constant_Data.dbl_value_Latitude = getLatitude;
                    QCP_Constant_Data.dbl_value_Longitude = getLongitude;
                    QCP_Constant_Data.dbl_value_Altitude = getAltitude;
                    new get_time_zone().execute(QCP_Constant_Data.get_time_zone_url);
                    qcp_sharedPreference.putDouble_to_Long(
                            "Latitude", getLatitude);
                    qcp_sharedPreference.putDouble_to_Long(
                            "Longitude", getLongitude);
                    qcp_sharedPreference.putDouble_to_Long(
                            "Altitude", getAltitude);
                    qcp_sharedPreference.putInt("Location_selection", 0);
                    QCP_SharedPreference.putBoolean(
                            "Is_updated_settings", true);
                }


                // Listening stops after the first non-null fix whether or not it changed anything;
                // locationManager is nulled, so a new lookup needs get_current_location again.
                locationManager.removeUpdates(mlocListener);
                locationManager = null;
            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds a fresh PrayTime from the settings fields with zero tuning and stores it in prayers
     * for azan_time_settings. It also recomputes timezone and fills current_timezone while that
     * still holds the 1000 sentinel. Unlike azan_time_onstart, it applies the user's time_Formats.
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
            if (detectDaylightSaving > 0) {
                String detectDaylight = QCP_Constant_Data.getHoursFromMillis((long) detectDaylightSaving);

                timezone = Double.parseDouble(detectDaylight) + getBaseTimeZone + QCP_Constant_Data.getDaylightHours(daylights_time);
            } else {
                timezone = getBaseTimeZone + detectDaylightSaving + QCP_Constant_Data.getDaylightHours(daylights_time);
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
            int offsets[] = {0, 0, 0, 0, 0, 0, 0,};
            prayers.tune(offsets);


        } catch (Exception e) {
            Log.e("azan_time_start", "" + e.toString());
        }
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void azan_time_settings() {
        // Needs prayers from create_prayer_object; while prayers is null, the first call throws
        // NullPointerException, which is swallowed. It recomputes timezone and applies
        // time_Formats, then calls getPrayerTimes with timezone, not current_timezone. The lists
        // returned by getPrayerTimes and getTimeNames are not kept.
        try {
            double getBaseTimeZone = prayers.getBaseTimeZone();

            Log.e("getBaseTimeZone", "" + getBaseTimeZone);
            double detectDaylightSaving = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + detectDaylightSaving);
            if (detectDaylightSaving > 0) {
                String detectDaylight = QCP_Constant_Data.getHoursFromMillis((long) detectDaylightSaving);

                timezone = Double.parseDouble(detectDaylight) + getBaseTimeZone + QCP_Constant_Data.getDaylightHours(daylights_time);
            } else {
                timezone = getBaseTimeZone + detectDaylightSaving + QCP_Constant_Data.getDaylightHours(daylights_time);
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
            prayers.getPrayerTimes(cal_prayer_time,
                    QCP_Constant_Data.dbl_value_Latitude,
                    QCP_Constant_Data.dbl_value_Longitude, timezone);
            prayers.getTimeNames();

        } catch (Exception e) {
        }
    }

    // ---------------------------------------------------------------------------------------------------------
    private class get_time_zone extends AsyncTask<String, Void, String> {
        /**
         * Nothing is prepared on the main thread before the request.
         */
        @Override
        protected void onPreExecute() {
        }

        /**
         * Fetches the zone for the current static coordinates over the network and stores
         * rawOffset plus dstOffset, in hours, as a string under KEY_time_zone. Every failure is
         * logged and leaves the stored value as it was.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                String requestUrl = "";
                String result;

                // The URL is built from the static coordinates at the moment the task runs, not
                // from the execute() argument. Callers must update QCP_Constant_Data before
                // starting the task. The result is base + "lat,lng" + "&timestamp=" + seconds.
                requestUrl = QCP_Constant_Data.get_time_zone_url
                        + QCP_Constant_Data.dbl_value_Latitude + ","
                        + QCP_Constant_Data.dbl_value_Longitude
                        + "&timestamp=" + current_stamp;
                Log.e("requestUrl", requestUrl);
                // the API key is appended after logging so it never reaches the log
                requestUrl = requestUrl + "&key=" + QCP_Constant_Data.Api_key;

                try {
                    result = Util.openUrl(requestUrl, "GET", null);
                    // A null or empty response stores nothing.
                    if (result != null && !TextUtils.isEmpty(result)) {
                        Log.e("RESULT", result);
                        JSONObject json_time_zone = new JSONObject(result);
                        String str_dstOffset = json_time_zone.getString("dstOffset");
                        String str_rawOffset = json_time_zone.getString("rawOffset");
                        double get_time_zone = 0;
                        double get_rawOffset = 0;
                        double get_dstOffset = 0;
                        Log.e("str_dstOffset", "" + str_dstOffset);
                        Log.e("str_rawOffset", "" + str_rawOffset);
                        get_rawOffset = Double.parseDouble(str_rawOffset);
                        get_dstOffset = Double.parseDouble(str_dstOffset);
                        // Offsets arrive in seconds and are rounded to one decimal. Example:
                        // rawOffset 19800 gives 5.5, and with dstOffset 0 the total stored is
                        // "5.5". rawOffset -18000 gives -5.0, plus dstOffset 3600 giving 1.0,
                        // which stores "-4.0". A 20700-second offset, 5.75 hours, is stored as
                        // 5.8.
                        if (get_rawOffset != 0) {
                            get_rawOffset = get_rawOffset / 3600;
                            get_rawOffset = Double.parseDouble(String.format(Locale.ENGLISH, "%.1f", get_rawOffset));
                        }
                        if (get_dstOffset != 0) {
                            get_dstOffset = get_dstOffset / 3600;
                            get_dstOffset = Double.parseDouble(String.format(Locale.ENGLISH, "%.1f", get_dstOffset));
                        }
                        get_time_zone = get_rawOffset + get_dstOffset;
                        Log.e("time_zone", "" + get_time_zone);
                        qcp_sharedPreference.putString(
                                "KEY_time_zone", String.valueOf(get_time_zone));
                    }
                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } catch (Exception e) {
                Log.e("Exception", "" + e.toString());
            }
            // Always returns null; onPostExecute reads the stored preference instead of this
            // result.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The zone just stored replaces the one read at onCreate, so the alarms set after a
            // change of place use the new place's zone. create_prayer_object must run first,
            // because azan_time_settings uses the PrayTime instance it sets.
            current_timezone = Double.parseDouble(qcp_sharedPreference.getString("KEY_time_zone", "" + 1000));
            // If the request failed and nothing was ever stored, the default "1000" comes back, so
            // current_timezone holds the sentinel again and create_prayer_object replaces it with
            // the locally computed zone.
            create_prayer_object();
            azan_time_settings();
            // Refreshes the location label for the new coordinates; this reverse lookup runs on
            // the main thread after the task.
            display_city_state_country();

        }
    }
}
