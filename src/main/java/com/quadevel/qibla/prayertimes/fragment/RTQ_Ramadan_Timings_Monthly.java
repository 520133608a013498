/*
 * Builds and shows a 30-day Ramadan timetable of suhoor and iftar times. onCreate loads the user's
 * settings from shared preferences, writes the location into static fields of QCP_Constant_Data
 * and configures one PrayTime object. onCreateView picks hard-coded start and end dates from
 * daylights_time and from whether the 2017 end has passed, then steps a Calendar one day at a time
 * to fill Ramdan_Timing entries with Gregorian labels, a Hijri date and prayer-based times. The
 * inner adapter draws that shared list and highlights today's row, and a tap sends the row's
 * fields to Ramadan_Time_Details_Activity. onCreate must run first, because azan_time uses the
 * prayers object it builds.
 */
package com.quadevel.qibla.prayertimes.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_300;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_600;
import com.quadevel.qibla.prayertimes.Data.Ramdan_Timing;
import com.quadevel.qibla.prayertimes.PrayTime;
import com.quadevel.qibla.prayertimes.R;
import com.quadevel.qibla.prayertimes.Ramadan_Time_Details_Activity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;

/**
 * Fragment holding the timetable state; the list, calendars and prayer settings are fields shared
 * by onCreateView, the helper methods and the inner adapter.
 */
public class RTQ_Ramadan_Timings_Monthly extends Fragment {


    //Action Bar
    private ActionBar mActionBar;

    //String Resource
    private String[] islam_months;


    private Menu menu;
    private MenuItem settingsItem;

    private QCP_SharedPreference QCP_sharedPreference;


    /**
     * cal_start is the loop cursor, moved forward one day for each entry; cal_end holds the end
     * moment that bounds the loop.
     */
    private Calendar cal_start, cal_end;
    private int devicesize_flag;

    /**
     * Holds 0, 1 or 2. It picks which hard-coded date set is used, with each step one day earlier,
     * and it is passed to getDaylightHours when the time zone is worked out.
     */
    private int daylights_time = 0;

    /**
     * Parses the hard-coded "yyyy-MM-dd HH:mm" date strings chosen in onCreateView.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Formats day keys such as "2017-05-27"; the same format builds str_today_date and each
     * entry's full date, so the two can be compared for the highlight.
     */
    private SimpleDateFormat dateParser_full_date = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * First Ramadan day, and the end moment 30 days later; both are set only in onCreateView.
     */
    private String str_date_string, str_ramjan_date;

    private ListView ramdan_list;

    /**
     * Filled in place by onCreateView and read directly by the adapter and the click handler, so
     * all of them see the same entries.
     */
    private ArrayList<Ramdan_Timing> ramadan_timing_list = new ArrayList<>();
    /**
     * Today's day key; it stays empty if formatting fails, so no row gets the highlight.
     */
    private String str_today_date = "";

//prayer time

    private double current_timezone;
    /**
     * Offset worked out again on each call from PrayTime's base zone, daylight saving and the
     * daylights_time setting.
     */
    private double timezone;
    /**
     * Configured once in create_object_prayer_time and reused for every day of the table.
     */
    private PrayTime prayers;

    private int adjusting_Methods;
    private int calculation_Methods;
    private int juristic_Methods;
    private int time_Formats;
    /**
     * Default 10. It becomes the negated first tune offset on prayers.
     */
    private int sohoor_time_before;

    /**
     * Result of the latest getPrayerTimes call; only entries 0 and 5 are read.
     */
    private ArrayList<String> prayerTimes;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: hijri_year finds a name at index Hijri month number minus one, so
        // Muharram must stay at 0 and Dhu al-Hijjah at 11.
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

        // Casts the host activity to AppCompatActivity, so this fragment needs a support action
        // bar host.
        mActionBar = getActionBar();

        QCP_sharedPreference = QCP_SharedPreference.getInstance(getActivity());


        // Missing keys fall back to the defaults given here, for example calculation method 3 and
        // juristic method 0.
        daylights_time = QCP_sharedPreference.getInt("daylights_time", 0);


        devicesize_flag = QCP_sharedPreference.getInt("devicesize_flag", 0);
        calculation_Methods = QCP_sharedPreference.getInt("calculation_Methods", 3);
        juristic_Methods = QCP_sharedPreference.getInt("juristic_Methods", 0);
        adjusting_Methods = QCP_sharedPreference.getInt("adjusting_Methods_new", 3);
        time_Formats = QCP_sharedPreference.getInt("time_Formats", 0);
        sohoor_time_before = QCP_sharedPreference.getInt("sohoor_time_before", 10);


        // Latitude and longitude fall back to the Makka constants when nothing is stored; these
        // static fields are read later by azan_time.
        QCP_Constant_Data.dbl_value_Latitude = QCP_sharedPreference.getDouble_to_Long("Latitude", QCP_Constant_Data.Makka_Latitude);
        QCP_Constant_Data.dbl_value_Longitude = QCP_sharedPreference.getDouble_to_Long("Longitude", QCP_Constant_Data.Makka_Longitude);
        QCP_Constant_Data.dbl_value_Altitude = QCP_sharedPreference.getDouble_to_Long("Altitude");

        // "1000" marks that no zone is stored; create_object_prayer_time and azan_time then
        // replace it with the computed zone.
        String str_timezone = QCP_sharedPreference.getString("KEY_time_zone", "1000");
        current_timezone = Double.parseDouble(str_timezone);


        // Both calendars start at the current moment, so the day key below is today's date before
        // onCreateView moves cal_start.
        cal_start = Calendar.getInstance();
        cal_end = Calendar.getInstance();

        try {
            str_today_date = dateParser_full_date.format(cal_start.getTime());
        } catch (Exception e) {
            str_today_date = "";
        }
        // Must come after the preference reads above, because it passes their values to PrayTime.
        create_object_prayer_time(sohoor_time_before);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.rtq_ramadan_timings, container, false);


        ramdan_list = (ListView) view.findViewById(R.id.ramdan_list);


        // Each higher daylights_time value moves both dates one day earlier, and the end always
        // stays 30 days after the start.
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
            // The end moment is pinned to 19:19:00 local time before it is compared with now.
            Date eventDate_2018 = dateFormat.parse(str_ramjan_date);
            eventDate_2018.setHours(19);
            eventDate_2018.setMinutes(19);
            eventDate_2018.setSeconds(0);


            Date currentDate = new Date();


            // Once the 2017 end has passed, the 2018 set is used; for example, on 2017-07-01 with
            // daylights_time 0 the table runs from 2018-05-16. No later set exists, so any date
            // after that keeps the 2018 table.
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

            // Both strings are parsed in the device's default time zone; cal_start becomes the
            // loop cursor and cal_end the bound.
            Date start_date = dateFormat.parse(str_date_string);
            cal_start.setTime(start_date);
            Date end_date = dateFormat.parse(str_ramjan_date);
            cal_end.setTime(end_date);

            // Cleared first so a re-created view doesn't append a second set of 30 days.
            ramadan_timing_list.clear();
            // Builds at most 30 entries. With start 2017-05-27 and end 2017-06-26, pass 30 handles
            // 2017-06-25, which is still before the end, so all 30 days are added.
            for (int i = 1; i <= 30; i++) {


                Ramdan_Timing fast_time = new Ramdan_Timing();

                if (start_date.before(end_date)) {

                    // Stores the day's epoch milliseconds as a string.
                    fast_time.setTime_stamp(String.valueOf(cal_start.getTimeInMillis()));

                    fast_time.setRamdan_days(i);

                    // This "yyyy-MM-dd" key is what getView compares with str_today_date.
                    String date_full = dateParser_full_date.format(cal_start.getTime());
                    fast_time.setDate_full(date_full);

                    SimpleDateFormat full_date = new SimpleDateFormat("dd MMMM, yyyy");
                    String formated_full_date = full_date.format(cal_start.getTime());
                    fast_time.setFormated_Date_full(formated_full_date);


                    SimpleDateFormat dateParser = new SimpleDateFormat("dd MMMM");
                    String formated_date = dateParser.format(cal_start.getTime());
                    fast_time.setFormated_Date(formated_date);

                    SimpleDateFormat dayParser = new SimpleDateFormat("EEEE");

                    String formated_day = dayParser.format(cal_start.getTime());
                    fast_time.setFormated_day(formated_day);

                    SimpleDateFormat year_parser = new SimpleDateFormat("yyyy");

                    String formated_year = year_parser.format(cal_start.getTime());
                    // hijri_year writes this field again, so the plain year set here is always
                    // replaced.
                    fast_time.setCurrent_year(formated_year);

                    // hijri_year and azan_time both read cal_start, so they must run before the
                    // cursor advances below.
                    fast_time = hijri_year(cal_start, fast_time);


                    Log.e("cal_start", "" + cal_start.getTime());
                    Log.e("end_start", "" + cal_end.getTime());
                    Log.e("i", "" + i);


                    fast_time = azan_time(cal_start, fast_time);

                    // Advancing the cursor and refreshing start_date are both needed; otherwise
                    // the before-check would test the same day again.
                    cal_start.add(Calendar.DATE, 1);
                    start_date = cal_start.getTime();
                    ramadan_timing_list.add(fast_time);
                }
            }

            Log.e("ramadan_timing_list", "" + ramadan_timing_list.size());

        } catch (ParseException e) {
            Log.e("ParseException", "" + e.toString());


        }


        // The adapter reads ramadan_timing_list directly, so the entries built above are what it
        // shows.
        final Ramadam_Timings_Adapter names_Adapter = new Ramadam_Timings_Adapter(this, ramadan_timing_list);
        ramdan_list.setAdapter(names_Adapter);
        runLayoutAnimation(ramdan_list, names_Adapter);

        // Row position equals the list index, so the handler reads the entry straight from
        // ramadan_timing_list; the keys are the names the details screen reads.
        ramdan_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {


                Intent intent_ramadan_time = new Intent(getActivity(), Ramadan_Time_Details_Activity.class);
                Bundle dua_bundle = new Bundle();
                dua_bundle.putString("getCurrent_year", ramadan_timing_list.get(position).getCurrent_year());
                dua_bundle.putString("getHijri_date", ramadan_timing_list.get(position).getHijri_date());
                dua_bundle.putString("getFormated_Date_full", ramadan_timing_list.get(position).getFormated_Date_full());
                dua_bundle.putString("getFormated_day", ramadan_timing_list.get(position).getFormated_day());
                dua_bundle.putString("getIftar_time", ramadan_timing_list.get(position).getIftar_time());
                dua_bundle.putString("getShuhoor_time", ramadan_timing_list.get(position).getShuhoor_time());

                intent_ramadan_time.putExtras(dua_bundle);
                startActivity(intent_ramadan_time);

            }
        });


        // Lets onPrepareOptionsMenu add the rate item to the action bar.
        setHasOptionsMenu(true);
        return view;


    }


    /**
     * Sets the fall-down layout animation, refreshes the adapter and schedules the animation so it
     * plays on the next layout pass. Any failure is only logged.
     */
    private void runLayoutAnimation(final ListView recyclerView, final Ramadam_Timings_Adapter names_Adapter) {

        try {

            final Context context = recyclerView.getContext();
            final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);

            recyclerView.setLayoutAnimation(controller);
            names_Adapter.notifyDataSetChanged();
            recyclerView.scheduleLayoutAnimation();
        } catch (Exception e) {
            Log.e("runLayoutAnimation", "" + e.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes current_timezone from preferences; times already in the list are not worked
        // out again here.
        String str_timezone = QCP_sharedPreference.getString("KEY_time_zone", "1000");
        current_timezone = Double.parseDouble(str_timezone);

        mActionBar = getActionBar();

        mActionBar.setTitle(getString(R.string.title_drawer_Ramadan_Timings));
        // cal_start has moved one day past the last entry by now, so the subtitle shows that day's
        // year; for a table ending 2017-06-25 it shows 2017.
        mActionBar.setSubtitle(String.valueOf(cal_start.get(Calendar.YEAR)));
        super.onResume();
    }

    public ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Cleared before inflating so repeated calls don't add the menu items twice.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
        this.menu = menu;

        settingsItem = this.menu.findItem(R.id.share_st);
        // Reuses the share_st item as a star icon that opens the store listing.
        settingsItem.setIcon(getResources().getDrawable(R.drawable.star_white_fill));

        settingsItem.setVisible(true);
        super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.share_st:
                try {
                    Uri marketUri = Uri.parse(String.format("market://details?id=%s", getActivity().getPackageName()));
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
                    startActivity(marketIntent);
                } catch (Exception e) {
                }

                break;


        }
        return super.onOptionsItemSelected(item);


    }


    /**
     * Creates and configures the shared PrayTime object from the loaded settings, and sets
     * timezone and, while the "1000" marker is still in place, current_timezone. Any exception
     * while configuring is caught and ignored, so later calls may run against a partly configured
     * object.
     */
    private void create_object_prayer_time(int sohoor_time_before) {
        try {
            Log.d("dbl_value_Latitude", "" + QCP_Constant_Data.dbl_value_Latitude);
            Log.d("dbl_value_Longitude", "" + QCP_Constant_Data.dbl_value_Longitude);

            prayers = new PrayTime();
            double getBaseTimeZone = prayers.getBaseTimeZone();
            Log.e("getBaseTimeZone", "" + getBaseTimeZone);

            double detectDaylightSaving = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + detectDaylightSaving);

            // A positive DST value is in milliseconds and is converted to hours by the helper.
            // Otherwise it is added as is. The daylight setting's hours go on top. Example: base
            // 3, DST 0, daylights_time 1 (minus hour) gives 2.
            if (detectDaylightSaving > 0) {
                String detectDaylight = QCP_Constant_Data.getHoursFromMillis((long) detectDaylightSaving);
                timezone = Double.parseDouble(detectDaylight) + getBaseTimeZone + QCP_Constant_Data.getDaylightHours(daylights_time);
            } else {

                timezone = getBaseTimeZone + detectDaylightSaving + QCP_Constant_Data.getDaylightHours(daylights_time);
            }
            // Replaces the "1000" marker with the computed zone, so azan_time falls back to it
            // when no zone was stored.
            if (current_timezone == 1000) {
                current_timezone = timezone;
            }

            Log.e("timezone", "" + current_timezone);


            // Only values 0 to 3 are forwarded; any other stored value leaves PrayTime's own time
            // format as it is. The chains below work the same way for their own ranges.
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

            // The juristic setting is forwarded only for 0 or 1.
            if (juristic_Methods == 0) {
                prayers.setAsrJuristic(0);
            } else if (juristic_Methods == 1) {
                prayers.setAsrJuristic(1);
            }


            // Calculation methods 0 to 7 are forwarded; values outside that range keep PrayTime's
            // default.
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


            // Fajr is moved earlier by the suhoor offset; other prayers unchanged
            int[] offsets = {-sohoor_time_before, 0, 0, 0, 0, 0, 0};
            prayers.tune(offsets);
        } catch (Exception e) {

        }

        // Any exception from attaching the adapter here is caught and ignored.
        try {
            final Ramadam_Timings_Adapter names_Adapter = new Ramadam_Timings_Adapter(this, ramadan_timing_list);
            ramdan_list.setAdapter(names_Adapter);
            runLayoutAnimation(ramdan_list, names_Adapter);
        } catch (Exception e) {

        }
    }

    /**
     * Fills the suhoor and iftar times for one day. It works out the zone again with the same rule
     * as create_object_prayer_time, then asks prayers for that date's times and copies entry 0 as
     * suhoor and entry 5 as iftar, both upper-cased. It returns the same object it received.
     */
    public Ramdan_Timing azan_time(Calendar cal_prayer_time, Ramdan_Timing fast_time) {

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


            // When Is_updated_settings is true, the freshly computed zone is used; otherwise the
            // stored current_timezone is used, which equals the computed one only if the "1000"
            // marker was replaced.
            boolean is_update = QCP_sharedPreference.getBoolean("Is_updated_settings");

            if (is_update) {
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time, QCP_Constant_Data.dbl_value_Latitude, QCP_Constant_Data.dbl_value_Longitude, timezone);
            } else {
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time, QCP_Constant_Data.dbl_value_Latitude, QCP_Constant_Data.dbl_value_Longitude, current_timezone);
            }


            String strFajr = prayerTimes.get(0).toUpperCase();
            String magrib = prayerTimes.get(5).toUpperCase();

            Log.e("strFajr", "" + strFajr);
            Log.e("magrib", "" + magrib);

            fast_time.setShuhoor_time(strFajr);
            fast_time.setIftar_time(magrib);

        } catch (Exception e) {
            // Any failure, for example prayers still being null, gives these fixed fallback times
            // instead of an empty row.
            fast_time.setShuhoor_time("04:30 AM");
            fast_time.setIftar_time("07:20 PM");
        }
        return fast_time;

    }

    /**
     * Converts the cursor's Gregorian day to an Islamic date with Joda-Time and writes a "day
     * month year" Hijri label plus a "month Gregorian-year" heading into the entry. It returns the
     * same object.
     */
    public Ramdan_Timing hijri_year(Calendar cal_start, Ramdan_Timing fast_time) {
        try {

            int year = cal_start.get(Calendar.YEAR);
            // Calendar months are zero-based while Joda's are one-based, so May becomes 5.
            int month = cal_start.get(Calendar.MONTH);
            month += 1;
            int day = cal_start.get(Calendar.DAY_OF_MONTH);

            //SYSTEM DATE
            DateTime dtISO = new DateTime(year, month, day, 0, 0, 0, 0);

            // Joda's IslamicChronology with its default leap-year pattern does the conversion.
            DateTime dtIslamic = dtISO.withChronology(IslamicChronology.getInstance());

            String islamic_date = dtIslamic.toString();

            // The ISO string looks like "1438-09-01T00:00:00.000+03:00"; keeping the part before
            // "T" leaves "1438-09-01", which the next three lines split into day "01", month "09"
            // and year "1438".
            islamic_date = islamic_date.substring(0, islamic_date.indexOf("T"));


            String hijri_date = islamic_date.substring(islamic_date.lastIndexOf("-") + 1);


            String hijri_month = islamic_date.substring(islamic_date.indexOf("-") + 1, islamic_date.lastIndexOf("-"));


            String hiji_year = islamic_date.substring(0, islamic_date.indexOf("-"));


            // A month of "09" parses to 9, which selects islam_months[8], giving "01 Ramadan
            // 1438". A Hijri year that contains a hyphen would break the split, but ISO output for
            // these years doesn't have one.
            fast_time.setHijri_date(hijri_date + " " + islam_months[Integer.parseInt(hijri_month) - 1] + " " + hiji_year);


            // Replaces the plain year from onCreateView with the Hijri month name and the
            // Gregorian year, such as "Ramadan 2017".
            fast_time.setCurrent_year(islam_months[Integer.parseInt(hijri_month) - 1] + " " + year);
        } catch (Exception e) {
            // On any failure both labels are set to empty strings, so the entry still appears
            // without Hijri text.
            fast_time.setHijri_date("");
            fast_time.setCurrent_year("");
            Log.e("hijri_year Exception ", e.toString());
        }
        return fast_time;
    }


    /**
     * List adapter over the fragment's ramadan_timing_list. The constructor arguments are not
     * stored; the count and rows come straight from the outer list, so refilling it and calling
     * notifyDataSetChanged updates the view.
     */
    public class Ramadam_Timings_Adapter extends BaseAdapter {


        private LayoutInflater layoutInflater;


        public Ramadam_Timings_Adapter(RTQ_Ramadan_Timings_Monthly name_fragment, ArrayList<Ramdan_Timing> primary_Genre) {


            // Needs the fragment to be attached, because getActivity supplies the inflater
            // service.
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }


        @Override
        public int getCount() {
            return ramadan_timing_list.size();
        }


        @Override
        public Object getItem(int position) {
            // The click handler reads entries itself, so item lookup isn't used here.
            return null;
        }


        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;

            // Reuses a recycled row and its cached ViewHolder when one exists, so findViewById
            // runs only when a row is first inflated.
            if (null == convertView) {

                viewHolder = new ViewHolder();


                convertView = layoutInflater.inflate(R.layout.row_ramdan_time, null);

                viewHolder.ll_Some_dates = (LinearLayout) convertView.findViewById(R.id.ll_Some_dates);
                viewHolder.ll_ramadan_time_main = (LinearLayout) convertView.findViewById(R.id.ll_ramadan_time_main);

                viewHolder.txt_ramadan_day = (TextView_Dual_600) convertView.findViewById(R.id.txt_ramadan_day);
                viewHolder.txt_ramadan_date = (TextView_Dual_300) convertView.findViewById(R.id.txt_ramadan_date);
                viewHolder.txt_ramadan_suhoor_time = (TextView_Dual_300) convertView.findViewById(R.id.txt_ramadan_suhoor_time);
                viewHolder.txt_ramadan_iftar_time = (TextView_Dual_300) convertView.findViewById(R.id.txt_ramadan_iftar_time);


                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String strgetDate_full = ramadan_timing_list.get(position).getDate_full();


            final int getRamdan_days = ramadan_timing_list.get(position).getRamdan_days();


            String str_getRamdan_days = "";

            // Pads single-digit day numbers to two characters, so 7 shows as "07" and 12 stays
            // "12".
            if (getRamdan_days < 10) {
                str_getRamdan_days = "0" + getRamdan_days;

            } else {
                str_getRamdan_days = "" + getRamdan_days;

            }
            viewHolder.txt_ramadan_day.setText(str_getRamdan_days);


            viewHolder.txt_ramadan_date.setText(ramadan_timing_list.get(position).getFormated_Date() + "\n" + ramadan_timing_list.get(position).getFormated_day());
            viewHolder.txt_ramadan_suhoor_time.setText(ramadan_timing_list.get(position).getShuhoor_time());
            viewHolder.txt_ramadan_iftar_time.setText(ramadan_timing_list.get(position).getIftar_time());
            // Only the last row shows the extra ll_Some_dates section; the else branch hides it
            // again on recycled rows.
            if (position == ramadan_timing_list.size() - 1) {
                viewHolder.ll_Some_dates.setVisibility(View.VISIBLE);

            } else {
                viewHolder.ll_Some_dates.setVisibility(View.GONE);

            }
            // Highlight the row for today's date
            if (str_today_date.equalsIgnoreCase(strgetDate_full)) {
                // Both branches set the background and every text colour, because a recycled row
                // may still carry the highlight from the day it showed before.
                viewHolder.ll_ramadan_time_main.setBackgroundResource(R.drawable.rounded_corner_white_20_edge);


                viewHolder.txt_ramadan_day.setTextColor(getResources().getColor(R.color.textmain_dark_color));
                viewHolder.txt_ramadan_date.setTextColor(getResources().getColor(R.color.textmain_dark_color));
                viewHolder.txt_ramadan_suhoor_time.setTextColor(getResources().getColor(R.color.textmain_dark_color));
                viewHolder.txt_ramadan_iftar_time.setTextColor(getResources().getColor(R.color.textmain_dark_color));
            } else {

                viewHolder.ll_ramadan_time_main.setBackgroundResource(R.drawable.rounded_corner_20_edge);

                viewHolder.txt_ramadan_day.setTextColor(getResources().getColor(R.color.textwhitecolor));
                viewHolder.txt_ramadan_date.setTextColor(getResources().getColor(R.color.textwhitecolor));
                viewHolder.txt_ramadan_suhoor_time.setTextColor(getResources().getColor(R.color.textwhitecolor));
                viewHolder.txt_ramadan_iftar_time.setTextColor(getResources().getColor(R.color.textwhitecolor));
            }


            return convertView;
        }


        /**
         * Caches the row's views, stored through the row's tag, so recycled rows skip lookups.
         */
        public class ViewHolder {

            LinearLayout ll_Some_dates, ll_ramadan_time_main;


            TextView_Dual_600 txt_ramadan_day;
            TextView_Dual_300 txt_ramadan_date;

            TextView_Dual_300 txt_ramadan_suhoor_time;
            TextView_Dual_300 txt_ramadan_iftar_time;

        }

    }
}
