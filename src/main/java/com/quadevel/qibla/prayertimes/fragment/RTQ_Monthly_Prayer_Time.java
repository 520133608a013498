/*
 * Shows one month of prayer times as a list with one row per day, computing each day's times
 * through PrayTime from stored settings and the coordinates held in QCP_Constant_Data. onCreate
 * moves the shared calendar_month_start cursor to the first of the current month and reads the
 * settings. onResume applies those settings to PrayTime, resolves the time zone and builds the
 * list. The left and right menu arrows move the cursor by one month and rebuild it.
 * display_monthly_prayer_list walks the cursor day by day and leaves it on the month's last day,
 * so every rebuild and month shift first sets the day back to 1; the adapter highlights the row
 * whose date is today.
 */
package com.quadevel.qibla.prayertimes.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_300;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_600;
import com.quadevel.qibla.prayertimes.Data.Monthly_Prayer_Time_Data;
import com.quadevel.qibla.prayertimes.PrayTime;
import com.quadevel.qibla.prayertimes.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class RTQ_Monthly_Prayer_Time extends Fragment implements View.OnClickListener {
    /**
     * timezone is recomputed from PrayTime's base zone, its detected daylight saving and the
     * user's daylight setting on every resume and for every day; current_timezone holds the stored
     * preference or, when that is the sentinel 1000, the first computed value.
     */
    private double timezone, current_timezone;
    private String str_month_year, str_today_date;
    /**
     * Integer settings read from shared preferences in onCreate and again in every onResume;
     * onResume maps them onto PrayTime before any row is computed.
     */
    private int calculation_Methods, juristic_Methods, adjusting_Methods,
            time_Formats, daylights_time, devicesize_flag;

    private PrayTime prayers;
    private QCP_SharedPreference qcp_sharedPreference;
    private ArrayList<String> prayerTimes;

    private Monthly_Prayer_Time_Adapter monthly_prayer_time_adapter;
    /**
     * Rows for the displayed month; display_monthly_prayer_list only appends, so each caller swaps
     * in a fresh list first or the days would repeat.
     */
    private ArrayList<Monthly_Prayer_Time_Data> monthly_prayer_time_list = new ArrayList<>();
    private ImageView img_previous, img_next;
    private TextView_Dual_600 txt_month_year;
    private ListView monthly_prayer_list;

    /**
     * start_date_in_month is always 1 because it is read right after the day is set to 1; month is
     * the zero-based Calendar.MONTH value, so January is 0.
     */
    private int start_date_in_month, last_date_in_month, month, year;
    /**
     * calendar_month_start is the month cursor shared by onCreate, the menu arrows and the list
     * builder.
     */
    private Calendar calendar_month_start, calendar_end;
    /**
     * The first format yields the full month name and four-digit year for the menu title; the
     * second yields year-month-day strings used both as each row's date and for matching today's
     * row.
     */
    private SimpleDateFormat dateFormat_mont_year = new SimpleDateFormat("MMMM yyyy");
    private SimpleDateFormat dateParser_full_date = new SimpleDateFormat("yyyy-MM-dd");

    private Menu menu;
    private MenuItem settingsItem_arrow_left, settingsItem_arrow_right, settingsItem_txt_month;

    /**
     * Static and reassigned in onCreate and in every onResume from the hosting activity.
     */
    public static ActionBar mActionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prayers = new PrayTime();
        calendar_month_start = Calendar.getInstance();
        str_month_year = dateFormat_mont_year.format(calendar_month_start.getTime());
        // Today's string is captured before the cursor moves to day 1, so it keeps the real
        // current day for the highlight.
        str_today_date = dateParser_full_date.format(calendar_month_start.getTime());
        
        calendar_end = Calendar.getInstance();
        calendar_month_start.set(Calendar.DATE, 1);

        start_date_in_month = calendar_month_start.get(Calendar.DAY_OF_MONTH);
        // getActualMaximum gives 28 to 31 according to the month and, for February, the leap year.
        last_date_in_month = calendar_month_start.getActualMaximum(Calendar.DAY_OF_MONTH);
        year = calendar_month_start.get(Calendar.YEAR);
        month = calendar_month_start.get(Calendar.MONTH);
        Log.e("start_date_in_month", "" + start_date_in_month);
        Log.e("last_date_in_month", "" + last_date_in_month);
        Log.e("year", "" + year);
        Log.e("month", "" + month);

        qcp_sharedPreference = QCP_SharedPreference.getInstance(getActivity());

        mActionBar = getActionBar();

        devicesize_flag = qcp_sharedPreference.getInt("devicesize_flag", 0);
        // Each default applies when the key has never been stored.
        calculation_Methods = qcp_sharedPreference.getInt("calculation_Methods", 3);
        juristic_Methods = qcp_sharedPreference.getInt("juristic_Methods", 0);
        adjusting_Methods = qcp_sharedPreference.getInt("adjusting_Methods_new", 3);
        time_Formats = qcp_sharedPreference.getInt("time_Formats", 0);

        daylights_time = qcp_sharedPreference.getInt("daylights_time", 0);
        // "1000" marks that no time zone has been stored
        String str_timezone = qcp_sharedPreference.getString("KEY_time_zone", "1000");
        // Double.parseDouble throws NumberFormatException if the stored string is not a number.
        current_timezone = Double.parseDouble(str_timezone);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View rootView = inflater.inflate(R.layout.rtq_monthly_prayer_time, container, false);

        try {
            monthly_prayer_list = (ListView) rootView.findViewById(R.id.monthly_prayer_list);
            img_previous = (ImageView) rootView.findViewById(R.id.img_previous);
            img_next = (ImageView) rootView.findViewById(R.id.img_next);
            txt_month_year = (TextView_Dual_600) rootView.findViewById(R.id.txt_month_year);

            img_previous.setOnClickListener(this);
            img_next.setOnClickListener(this);

            // Without this call the two options-menu callbacks below are never invoked and the
            // month arrows would not appear.
            setHasOptionsMenu(true);
        } catch (Exception e) {
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public ActionBar getActionBar() {
        // Requires the host to be an AppCompatActivity; any other host makes the cast throw
        // ClassCastException.
        return ((AppCompatActivity) this.getActivity()).getSupportActionBar();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes items already in the menu, so inflating again does not add a
        // second set.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_monthly_prayer, menu);
        this.menu = menu;
        settingsItem_arrow_left = this.menu.findItem(R.id.arrow_left);
        settingsItem_txt_month = this.menu.findItem(R.id.txt_month);
        settingsItem_arrow_right = this.menu.findItem(R.id.arrow_right);
        settingsItem_arrow_left.setVisible(true);
        settingsItem_txt_month.setVisible(true);
        settingsItem_arrow_right.setVisible(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_monthly_prayer, menu);
        this.menu = menu;
        settingsItem_arrow_left = this.menu.findItem(R.id.arrow_left);
        settingsItem_txt_month = this.menu.findItem(R.id.txt_month);
        settingsItem_arrow_right = this.menu.findItem(R.id.arrow_right);

        // Before the first list build this is the current month captured in onCreate; afterwards
        // it is the label set by display_monthly_prayer_list.
        settingsItem_txt_month.setTitle(str_month_year);

        settingsItem_arrow_left.setVisible(true);
        settingsItem_txt_month.setVisible(true);
        settingsItem_arrow_right.setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.arrow_left) {
            // The cursor sits on the shown month's last day; adding -1 month clamps the day, for
            // example day 31 becomes day 30 in a 30-day month, and setting the day to 1 afterwards
            // gives the previous month's first day.
            calendar_month_start.add(Calendar.MONTH, -1);
            calendar_month_start.set(Calendar.DATE, 1);

            start_date_in_month = calendar_month_start.get(Calendar.DAY_OF_MONTH);
            last_date_in_month = calendar_month_start.getActualMaximum(Calendar.DAY_OF_MONTH);
            year = calendar_month_start.get(Calendar.YEAR);
            month = calendar_month_start.get(Calendar.MONTH);
            Log.e("start_date_in_month", "" + start_date_in_month);
            Log.e("last_date_in_month", "" + last_date_in_month);
            Log.e("year", "" + year);
            Log.e("month", "" + month);

            // Replaced before rebuilding because the builder appends to the current list.
            monthly_prayer_time_list = new ArrayList<>();
            display_monthly_prayer_list(start_date_in_month, last_date_in_month, year, month);
        } else if (id == R.id.arrow_right) {
            // Same clamping as the left arrow: from day 31, adding one month to reach February
            // yields day 28 or 29, then day 1.
            calendar_month_start.add(Calendar.MONTH, 1);
            calendar_month_start.set(Calendar.DATE, 1);

            start_date_in_month = calendar_month_start.get(Calendar.DAY_OF_MONTH);
            last_date_in_month = calendar_month_start.getActualMaximum(Calendar.DAY_OF_MONTH);
            year = calendar_month_start.get(Calendar.YEAR);
            month = calendar_month_start.get(Calendar.MONTH);
            Log.e("start_date_in_month", "" + start_date_in_month);
            Log.e("last_date_in_month", "" + last_date_in_month);
            Log.e("year", "" + year);
            Log.e("month", "" + month);

            monthly_prayer_time_list = new ArrayList<>();
            display_monthly_prayer_list(start_date_in_month, last_date_in_month, year, month);
        }

        // Returns the superclass result, which for Fragment is false, after either arrow has
        // already rebuilt the list.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {

        mActionBar = getActionBar();
        // The subtitle is set to an empty string so nothing from an earlier screen remains under
        // the title.
        mActionBar.setTitle(getString(R.string.title_drawer_Monthly_Prayer_Timings));
        mActionBar.setSubtitle("");

        devicesize_flag = qcp_sharedPreference.getInt("devicesize_flag", 0);
        calculation_Methods = qcp_sharedPreference.getInt("calculation_Methods", 3);
        juristic_Methods = qcp_sharedPreference.getInt("juristic_Methods", 0);
        adjusting_Methods = qcp_sharedPreference.getInt("adjusting_Methods_new", 3);
        time_Formats = qcp_sharedPreference.getInt("time_Formats", 0);

        daylights_time = qcp_sharedPreference.getInt("daylights_time", 0);
        String str_timezone = qcp_sharedPreference.getString("KEY_time_zone", "1000");
        current_timezone = Double.parseDouble(str_timezone);

        // Each chain passes only the listed values on to PrayTime; any other stored number leaves
        // PrayTime's current setting as it was.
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

        // Seven zero offsets, so no prayer time is shifted by a manual adjustment.
        prayers.tune(new int[]{0, 0, 0, 0, 0, 0, 0});

        double getBaseTimeZone = prayers.getBaseTimeZone();
        Log.e("getBaseTimeZone", "" + getBaseTimeZone);
        double detectDaylightSaving = prayers.detectDaylightSaving();
        Log.e("detectDaylightSaving", "" + detectDaylightSaving);

        // A positive daylight-saving value is first converted through getHoursFromMillis and
        // parsed as hours. A zero or negative value is added as is. The daylight setting's hours
        // (-1, 0 or +1) are added in both cases.
        if (detectDaylightSaving > 0) {
            String detectDaylight = QCP_Constant_Data.getHoursFromMillis((long) detectDaylightSaving);
            timezone = Double.parseDouble(detectDaylight) + getBaseTimeZone + QCP_Constant_Data.getDaylightHours(daylights_time);
        } else {
            timezone = getBaseTimeZone + detectDaylightSaving + QCP_Constant_Data.getDaylightHours(daylights_time);
        }

        // 1000 is the stored-value sentinel from onCreate; the first computed zone takes its place
        // and is kept for later days.
        if (current_timezone == 1000) {
            current_timezone = timezone;
        }
        Log.e("timezone", "" + current_timezone);

        monthly_prayer_time_list = new ArrayList<>();
        // Rebuilding on every resume makes settings changed on other screens appear on return, for
        // whichever month the cursor is in.
        display_monthly_prayer_list(start_date_in_month, last_date_in_month, year, month);

        super.onResume();
    }

    /**
     * Formats the current offset with pattern "Z", such as "+0530", and keeps the two hour digits
     * and two minute digits joined by a dot, giving "05.30"; the sign is dropped.
     */
    public static String timeZone() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        SimpleDateFormat format = new SimpleDateFormat("Z");
        String format_data = format.format(calendar.getTime());
        String hours = format_data.substring(1, 3) + "." + format_data.substring(3, 5);
        return hours;
    }

    /**
     * Returns the activity's parent activity when it has one, otherwise the activity itself.
     */
    private Context getDialogContext() {
        Context context;
        if (getActivity().getParent() != null)
            context = getActivity().getParent();
        else
            context = getActivity();
        return context;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_previous) {

        } else if (v.getId() == R.id.img_next) {

        }
    }

    /**
     * Builds a row for each day from start_date_in_month up to last_date_in_month: it moves the
     * cursor to day 1, updates the month label, fills each day's row through azan_time while
     * stepping the cursor, then installs a new adapter over the list.
     */
    private void display_monthly_prayer_list(int start_date_in_month, int last_date_in_month, int year, int month) {
        // A previous build or month shift left the cursor on some other day, so it is brought back
        // to day 1 before the month label is formatted.
        calendar_month_start.set(Calendar.DATE, 1);
        str_month_year = dateFormat_mont_year.format(calendar_month_start.getTime());
        // The menu item is null until onCreateOptionsMenu has run; in that case
        // onPrepareOptionsMenu later sets the title from str_month_year.
        if (settingsItem_txt_month != null) {
            settingsItem_txt_month.setTitle(str_month_year);
        }
        // With start 1 and last 30 this runs 30 times, one row per day.
        for (int i = start_date_in_month; i <= last_date_in_month; i++) {
            String date_full = dateParser_full_date.format(calendar_month_start.getTime());

            Monthly_Prayer_Time_Data monthly_prayer_time_data = new Monthly_Prayer_Time_Data();
            // Milliseconds of the cursor for that day; the time of day stays whatever it was when
            // the Calendar was created.
            monthly_prayer_time_data.setTime_stamp("" + calendar_month_start.getTimeInMillis());
            monthly_prayer_time_data.setDate(i);
            monthly_prayer_time_data.setDate_full(date_full);

            // azan_time fills and returns the same object it receives.
            monthly_prayer_time_data = azan_time(calendar_month_start, monthly_prayer_time_data);
            monthly_prayer_time_list.add(monthly_prayer_time_data);

            // Stay on the last day so the calendar keeps pointing at the displayed month
            if (i != last_date_in_month) {
                calendar_month_start.add(Calendar.DATE, 1);
            }
        }

        // A new adapter is created on every rebuild because the fragment replaces the list object
        // rather than changing the one the old adapter holds.
        monthly_prayer_time_adapter = new Monthly_Prayer_Time_Adapter(getActivity(), monthly_prayer_time_list);
        monthly_prayer_list.setAdapter(monthly_prayer_time_adapter);
    }

    /**
     * Computes the seven prayer times for the given day, writes them into the record and returns
     * it; if any step throws, the exception is swallowed and the record comes back with only the
     * fields set before the call.
     */
    public Monthly_Prayer_Time_Data azan_time(Calendar cal_prayer_time, Monthly_Prayer_Time_Data monthly_prayer_time_data) {
        String str_Fajr, str_Sunrise, str_Dhuhr, str_Asr, str_Sunset, str_Maghrib, str_Isha;
        try {
            double getBaseTimeZone = prayers.getBaseTimeZone();
            Log.e("getBaseTimeZone", "" + getBaseTimeZone);
            double detectDaylightSaving = prayers.detectDaylightSaving();
            Log.e("detectDaylightSaving", "" + detectDaylightSaving);

            // Same time-zone formula as onResume, repeated for every day of the month.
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

            // When the settings-updated flag is true the freshly computed zone is used; otherwise
            // the stored or first-computed current_timezone is used.
            boolean is_update = qcp_sharedPreference.getBoolean("Is_updated_settings");

            if (is_update) {
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time,
                        QCP_Constant_Data.dbl_value_Latitude, QCP_Constant_Data.dbl_value_Longitude, timezone);
            } else {
                prayerTimes = prayers.getPrayerTimes(cal_prayer_time,
                        QCP_Constant_Data.dbl_value_Latitude, QCP_Constant_Data.dbl_value_Longitude, current_timezone);
            }

            // PrayTime's list is read in this order: Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib,
            // Isha.
            str_Fajr = prayerTimes.get(0);
            str_Sunrise = prayerTimes.get(1);
            str_Dhuhr = prayerTimes.get(2);
            str_Asr = prayerTimes.get(3);
            str_Sunset = prayerTimes.get(4);
            str_Maghrib = prayerTimes.get(5);
            str_Isha = prayerTimes.get(6);

            // Upper-casing makes any am or pm suffix display as AM or PM.
            str_Fajr = str_Fajr.toUpperCase();
            str_Sunrise = str_Sunrise.toUpperCase();
            str_Dhuhr = str_Dhuhr.toUpperCase();
            str_Asr = str_Asr.toUpperCase();
            str_Sunset = str_Sunset.toUpperCase();
            str_Maghrib = str_Maghrib.toUpperCase();
            str_Isha = str_Isha.toUpperCase();

            // For format 3 each time is parsed as a number and written with two decimals, so "5.5"
            // becomes "5.50"; a value that does not parse ends the method through the catch.
            if (time_Formats == 3) {
                monthly_prayer_time_data.setStr_Fajr(String.format("%.2f", Double.parseDouble(str_Fajr)));
                monthly_prayer_time_data.setStr_Sunrise(String.format("%.2f", Double.parseDouble(str_Sunrise)));
                monthly_prayer_time_data.setStr_Dhuhr(String.format("%.2f", Double.parseDouble(str_Dhuhr)));
                monthly_prayer_time_data.setStr_Asr(String.format("%.2f", Double.parseDouble(str_Asr)));
                monthly_prayer_time_data.setStr_Sunset(String.format("%.2f", Double.parseDouble(str_Sunset)));
                monthly_prayer_time_data.setStr_Maghrib(String.format("%.2f", Double.parseDouble(str_Maghrib)));
                monthly_prayer_time_data.setStr_Isha(String.format("%.2f", Double.parseDouble(str_Isha)));
            } else {
                monthly_prayer_time_data.setStr_Fajr(str_Fajr);
                monthly_prayer_time_data.setStr_Sunrise(str_Sunrise);
                monthly_prayer_time_data.setStr_Dhuhr(str_Dhuhr);
                monthly_prayer_time_data.setStr_Asr(str_Asr);
                monthly_prayer_time_data.setStr_Sunset(str_Sunset);
                monthly_prayer_time_data.setStr_Maghrib(str_Maghrib);
                monthly_prayer_time_data.setStr_Isha(str_Isha);
            }
        } catch (Exception e) {
        }
        // Always returned, even when the times could not be computed.
        return monthly_prayer_time_data;
    }

    /**
     * ListView adapter showing one row per day with the date and six of the times, marking today's
     * row.
     */
    public class Monthly_Prayer_Time_Adapter extends BaseAdapter {
        private ArrayList<Monthly_Prayer_Time_Data> monthly_prayer_time_list_adpt;

        public Monthly_Prayer_Time_Adapter(Context context, ArrayList<Monthly_Prayer_Time_Data> monthly_prayer_time_list) {
            // The adapter holds the very list passed in, so rows added to that list later would
            // also show.
            this.monthly_prayer_time_list_adpt = monthly_prayer_time_list;
        }

        public int getCount() {
            // Row count equals the number of days built for the month.
            return monthly_prayer_time_list_adpt.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Initialised when the adapter is constructed, so the fragment must be attached to an
         * activity at that point.
         */
        private LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its views are looked up only when no recycled row is
            // offered; recycled rows reuse the holder stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with a null parent, so the row's root layout parameters from XML are
                // not applied.
                convertView = layoutInflater.inflate(R.layout.row_monthly_prayer_time, null);

                holder.ll_monthly_prayer_main = (LinearLayout) convertView.findViewById(R.id.ll_monthly_prayer_main);

                holder.txt_Date = (TextView_Dual_600) convertView.findViewById(R.id.txt_Date);
                holder.txt_Fajr = (TextView_Dual_300) convertView.findViewById(R.id.txt_Fajr);
                holder.txt_Sunrise = (TextView_Dual_300) convertView.findViewById(R.id.txt_Sunrise);
                holder.txt_Dhuhr = (TextView_Dual_300) convertView.findViewById(R.id.txt_Dhuhr);
                holder.txt_Asr = (TextView_Dual_300) convertView.findViewById(R.id.txt_Asr);
                holder.txt_Maghrib = (TextView_Dual_300) convertView.findViewById(R.id.txt_Maghrib);
                holder.txt_Isha = (TextView_Dual_300) convertView.findViewById(R.id.txt_Isha);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String str_getRamdan_days;
            int getRamdan_days = monthly_prayer_time_list_adpt.get(position).getDate();
            // Pads single-digit days with a leading zero: 7 shows as "07", while 15 stays "15".
            if (getRamdan_days < 10) {
                str_getRamdan_days = "0" + "" + getRamdan_days;
            } else {
                str_getRamdan_days = "" + "" + getRamdan_days;
            }

            holder.txt_Date.setText(str_getRamdan_days);
            holder.txt_Fajr.setText(monthly_prayer_time_list_adpt.get(position).getStr_Fajr());
            holder.txt_Sunrise.setText(monthly_prayer_time_list_adpt.get(position).getStr_Sunrise());
            holder.txt_Dhuhr.setText(monthly_prayer_time_list_adpt.get(position).getStr_Dhuhr());
            holder.txt_Asr.setText(monthly_prayer_time_list_adpt.get(position).getStr_Asr());
            holder.txt_Maghrib.setText(monthly_prayer_time_list_adpt.get(position).getStr_Maghrib());
            holder.txt_Isha.setText(monthly_prayer_time_list_adpt.get(position).getStr_Isha());

            // Both strings come from the same year-month-day format, and str_today_date is fixed
            // in onCreate.
            String str_getDate_full = monthly_prayer_time_list_adpt.get(position).getDate_full();

            // Highlight today's row
            if (str_today_date.equalsIgnoreCase(str_getDate_full)) {
                holder.ll_monthly_prayer_main.setBackgroundResource(R.drawable.rounded_corner_white_20_edge);

                holder.txt_Date.setTextColor(getResources().getColor(R.color.textmain_dark_color));
                holder.txt_Fajr.setTextColor(getResources().getColor(R.color.textmain_dark_color));
                holder.txt_Sunrise.setTextColor(getResources().getColor(R.color.textmain_dark_color));
                holder.txt_Dhuhr.setTextColor(getResources().getColor(R.color.textmain_dark_color));
                holder.txt_Asr.setTextColor(getResources().getColor(R.color.textmain_dark_color));
                holder.txt_Maghrib.setTextColor(getResources().getColor(R.color.textmain_dark_color));
                holder.txt_Isha.setTextColor(getResources().getColor(R.color.textmain_dark_color));
            } else {
                // Both branches set the background and every colour because a recycled row may
                // still carry today's highlight.
                holder.ll_monthly_prayer_main.setBackgroundResource(R.drawable.rounded_corner_20_edge);

                holder.txt_Date.setTextColor(getResources().getColor(R.color.textwhitecolor));
                holder.txt_Fajr.setTextColor(getResources().getColor(R.color.textwhitecolor));
                holder.txt_Sunrise.setTextColor(getResources().getColor(R.color.textwhitecolor));
                holder.txt_Dhuhr.setTextColor(getResources().getColor(R.color.textwhitecolor));
                holder.txt_Asr.setTextColor(getResources().getColor(R.color.textwhitecolor));
                holder.txt_Maghrib.setTextColor(getResources().getColor(R.color.textwhitecolor));
                holder.txt_Isha.setTextColor(getResources().getColor(R.color.textwhitecolor));
            }

            return convertView;
        }

        /**
         * Caches the row's views so getView does not look them up again on every bind.
         */
        public class ViewHolder {
            TextView_Dual_600 txt_Date;
            TextView_Dual_300 txt_Fajr, txt_Sunrise, txt_Dhuhr, txt_Asr, txt_Maghrib, txt_Isha;
            LinearLayout ll_monthly_prayer_main;
        }
    }
}
