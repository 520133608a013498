/*
 * Shows a countdown to the start of Ramadan in days, hours, minutes and seconds, and switches to a
 * greeting layout once that moment has passed. onResume picks hard-coded start and end dates by
 * the stored daylights_time value and by whether the 2017 end has passed. It fixes the start at
 * 19:19:00 in the eventDate field, saves the chosen year in shared preferences, and then either
 * starts the ticker or shows the greeting. countDownStart posts a Runnable that reschedules itself
 * every second and reads eventDate. onResume and onPause remove the current runnable, so only one
 * ticker runs while the fragment is visible.
 */
package com.quadevel.qibla.prayertimes.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.LinearLayout;

import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_300;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_600;
import com.quadevel.qibla.prayertimes.Data.ProgressWheel;
import com.quadevel.qibla.prayertimes.R;
import com.quadevel.qibla.prayertimes.database.RTQ_DBAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RTQ_Ramadan_CountDown extends Fragment {
    private LinearLayout ll_count_down;
    private LinearLayout ll_ramdan_karim;
    private ProgressWheel progressBar_days;
    private ProgressWheel progressBar_hours;
    private ProgressWheel progressBar_minutes;
    private ProgressWheel progressBar_seconds;
    private QCP_SharedPreference RTQ_sharedPreference;
    private TextView_Dual_600 txt_title_year;
    private TextView_Dual_300 txt_days_value;
    private TextView_Dual_300 txt_hours_value;
    private TextView_Dual_300 txt_minutes_value;
    private TextView_Dual_300 txt_seconds_value;
    private Handler handler;
    private Runnable runnable;
    /**
     * Start moment the ticker counts down to; it is written only in onResume and read on every
     * tick.
     */
    private Date eventDate;
    private int daylights_time;
    /**
     * Start of the fast for the chosen year; str_ramjan_date holds its end, which is used only to
     * decide whether to move on to the 2018 dates.
     */
    private String str_date_string;
    private String str_date_string_;
    private String str_ramjan_date;
    private String str_days;
    private String str_tvHour;
    private String str_tvMinute;
    private String str_tvSecond;
    private String str_days_1;
    private String str_days_2;
    private String str_days_3;
    private String str_Hour_1;
    private String str_Hour_2;
    private String str_Minute_1;
    private String str_Minute_2;
    private String str_Second_1;
    private String str_Second_2;
    private boolean badge_count_in_main;
    private String str_days_badge = null;
    private Menu menu;
    private MenuItem settingsItem;
    private int devicesize_flag;
    private ActionBar mActionBar;
    /**
     * This pattern reads "2017-05-27 19:19" as a date plus minute 19 and second 19, with hour 0.
     * That is why each parse of an event date in onResume is followed by setters that put the time
     * at 19:19:00.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd mm:ss");

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar = getActionBar();
        RTQ_sharedPreference = QCP_SharedPreference.getInstance(getActivity());
        devicesize_flag = RTQ_sharedPreference.getInt("devicesize_flag", 0);

        // The adapter is a static field on QCP_Constant_Data, so it is created and opened here
        // only when nothing has set it yet.
        if (QCP_Constant_Data.dbAdapter == null) {
            QCP_Constant_Data.dbAdapter = new RTQ_DBAdapter(getActivity());
            QCP_Constant_Data.dbAdapter.open();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rtq_ramadan_countdown, container, false);

        int free_color_code = getResources().getColor(R.color.bar_bg_color);
        int used_color_code = getResources().getColor(R.color.rim_bg_color);
        ll_count_down = (LinearLayout) view.findViewById(R.id.ll_count_down);
        ll_ramdan_karim = (LinearLayout) view.findViewById(R.id.ll_ramdan_karim);

        txt_title_year = (TextView_Dual_600) view.findViewById(R.id.txt_title_year);

        txt_days_value = (TextView_Dual_300) view.findViewById(R.id.txt_days_value);
        txt_hours_value = (TextView_Dual_300) view.findViewById(R.id.txt_hours_value);
        txt_minutes_value = (TextView_Dual_300) view.findViewById(R.id.txt_minutes_value);
        txt_seconds_value = (TextView_Dual_300) view.findViewById(R.id.txt_seconds_value);

        progressBar_days = (ProgressWheel) view.findViewById(R.id.progressBar_days);
        progressBar_hours = (ProgressWheel) view.findViewById(R.id.progressBar_hours);
        progressBar_minutes = (ProgressWheel) view.findViewById(R.id.progressBar_minutes);
        progressBar_seconds = (ProgressWheel) view.findViewById(R.id.progressBar_seconds);

        progressBar_days.setBarColor(free_color_code);
        progressBar_days.setRimColor(used_color_code);
        progressBar_days.setProgress(360);

        progressBar_hours.setBarColor(free_color_code);
        progressBar_hours.setRimColor(used_color_code);
        progressBar_hours.setProgress(360);

        progressBar_minutes.setBarColor(free_color_code);
        progressBar_minutes.setRimColor(used_color_code);
        progressBar_minutes.setProgress(360);

        progressBar_seconds.setBarColor(free_color_code);
        progressBar_seconds.setRimColor(used_color_code);
        progressBar_seconds.setProgress(360);

        // set_daily_notification only prepares a local Calendar and has no effect on the
        // countdown.
        set_daily_notification();
        // countDownStart ignores its argument and reads eventDate, which may still be null on
        // first creation. A failing tick is caught and has already rescheduled itself, so it keeps
        // retrying until onResume replaces it.
        countDownStart(str_date_string);
        setHasOptionsMenu(true);

        return view;
    }


    @Override
    public void onResume() {
        // Each daylights_time step from 0 to 2 moves both the start and end dates one day earlier.
        daylights_time = RTQ_sharedPreference.getInt("daylights_time");
        mActionBar = getActionBar();
        mActionBar.setTitle(getString(R.string.title_drawer_Ramadan_Countdown));
        mActionBar.setSubtitle("");
        // If daylights_time is outside 0 to 2, both date strings keep whatever values they held
        // before.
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
        // Example: with daylights_time 1 the 2017 end is 2017-06-25 19:19:00. On 2017-07-01 the
        // current time is after it, so the start becomes 2018-05-15 19:19, the title becomes "
        // 2018", and "year" is stored as "2018".
        try {
            Date eventDate_2018 = dateFormat.parse(str_ramjan_date);
            eventDate_2018.setHours(19);
            eventDate_2018.setMinutes(19);
            eventDate_2018.setSeconds(0);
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
                txt_title_year.setText(" 2018");
                RTQ_sharedPreference.putString("year", "2018");
            } else {
                RTQ_sharedPreference.putString("year", "2017");
                txt_title_year.setText(" 2017");
            }
            // Parsed after the year choice, so eventDate always matches the year just shown in the
            // title.
            eventDate = dateFormat.parse(str_date_string);
            eventDate.setHours(19);
            eventDate.setMinutes(19);
            eventDate.setSeconds(0);
        } catch (ParseException e) {
            Log.e("ParseException", "" + e.toString());
        }
        // The previous runnable must be removed before countDownStart creates a new Handler and
        // Runnable. Otherwise the old one would keep rescheduling itself with no reference left to
        // stop it.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }

        try {
            // This value is parsed without the time setters, so it holds 00:19:19 on the start
            // date. It is only reached in the else-if, where it never decides the outcome.
            Date eventDate_Adjust_time_Ramzan = dateFormat.parse(str_date_string);
            Date currentDate = new Date();
            // Reaching the else-if means the current time is after eventDate. Its first test is
            // then already true, so the greeting layout is always shown once the start has passed.
            if (!currentDate.after(eventDate)) {
                countDownStart(str_date_string);
            } else if (currentDate.after(eventDate) || currentDate.before(eventDate_Adjust_time_Ramzan)) {
                ll_count_down.setVisibility(View.GONE);
                ll_ramdan_karim.setVisibility(View.VISIBLE);
                Log.e("time_gone", "open_iamge");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops the ticker while the fragment is not visible; onResume starts a fresh one.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onPause();
    }

    private void set_daily_notification() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 19);
        calendar.set(Calendar.MINUTE, 19);
        calendar.set(Calendar.SECOND, 0);
    }

    /**
     * Creates a new Handler and Runnable on each call and stores both in fields, so onResume and
     * onPause can remove the latest pair. The first tick is queued immediately.
     */
    public void countDownStart(String str_date) {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Rescheduling happens before the try, so a tick that throws still runs again one
                // second later.
                handler.postDelayed(this, 1000);
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd mm:ss");

                    Date currentDate = new Date();

//                   if time is remaining then show timer, otherwise show the Ramadan view

                    if (!currentDate.after(eventDate)) {
                        // Example: diff 90,061,000 ms gives 1 day, leaving 3,661,000 ms. That
                        // gives 1 hour, leaving 61,000 ms, then 1 minute, leaving 1,000 ms, then 1
                        // second.
                        long diff = eventDate.getTime() - currentDate.getTime();
                        long days = diff / (24 * 60 * 60 * 1000);
                        diff -= days * (24 * 60 * 60 * 1000);
                        long hours = diff / (60 * 60 * 1000);
                        diff -= hours * (60 * 60 * 1000);
                        long minutes = diff / (60 * 1000);
                        diff -= minutes * (60 * 1000);
                        long seconds = diff / 1000;
                        // Days are zero-padded to three digits and the other units to two, so
                        // "001", "01", "01", "01" in the example. Each string is then split into
                        // single characters.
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
                        Log.e("str_days_1", "::" + str_days_1);
                        Log.e("str_days_2", "::" + str_days_2);
                        Log.e("str_days_3", "::" + str_days_3);
                        Log.e("str_Hour_1", "::" + str_Hour_1);
                        Log.e("str_Hour_2", "::" + str_Hour_2);
                        Log.e("str_Minute_1", "::" + str_Minute_1);
                        Log.e("str_Minute_2", "::" + str_Minute_2);
                        Log.e("str_Second_1", "::" + str_Second_1);
                        Log.e("str_Second_2", "::" + str_Second_2);
                        // Joining the single digits rebuilds the padded strings. This local
                        // str_days shadows the field of the same name.
                        String str_days = str_days_1 + str_days_2 + str_days_3;
                        String str_hours = str_Hour_1 + str_Hour_2;
                        String str_min = str_Minute_1 + str_Minute_2;
                        String str_seconds = str_Second_1 + str_Second_2;
                        txt_days_value.setText(str_days);
                        txt_hours_value.setText(str_hours);
                        txt_minutes_value.setText(str_min);
                        txt_seconds_value.setText(str_seconds);

                        if (badge_count_in_main) {
                        } else {
                        }
                    } else {
                        // Once the start has passed, the countdown is hidden and the greeting is
                        // shown. Removing the callbacks drops the tick queued at the top of run,
                        // which ends the loop.
                        ll_count_down.setVisibility(View.GONE);
                        ll_ramdan_karim.setVisibility(View.VISIBLE);
                        Log.e("time_gone", "open_iamge");
                        handler.removeCallbacks(runnable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        handler.postDelayed(runnable, 0);
    }

    /**
     * Requires the host activity to be an AppCompatActivity; any other host makes the cast throw
     * ClassCastException.
     */
    public ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared before inflating, so repeated prepares do not duplicate items. The
        // share_st item is then shown with a filled star icon.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
        this.menu = menu;
        settingsItem = this.menu.findItem(R.id.share_st);
        settingsItem.setIcon(getResources().getDrawable(R.drawable.star_white_fill));
        settingsItem.setVisible(true);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.share_st) {
            try {
                // Opens this app's own store page through the market scheme. Any exception, for
                // example when no app handles the scheme, is swallowed, and the call still falls
                // through to the superclass result.
                Uri uri = Uri.parse(String.format("market://details?id=%s", getActivity().getPackageName()));
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
                startActivity(intent);
            } catch (Exception e) {
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
