/*
 * Shows a Hijri month calendar. The action bar title and subtitle follow the selected day, and a
 * list below the calendar shows seven Islamic holidays for the selected Hijri year with their
 * Gregorian dates. onCreate picks the display language and rebuilds the date formatters in it.
 * onCreateView wires up the calendar and selects today, and onResume fills the header and the
 * holiday list from that selection. After that, the calendar callbacks refresh the header on each
 * selection, and they rebuild the list only when month paging moves into another Hijri year.
 */
package com.quadevel.qibla.prayertimes.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.facebook.ads.NativeAd;
import com.github.tornero.materialhijricalendarview.CalendarDay;
import com.github.tornero.materialhijricalendarview.MaterialHijriCalendarView;
import com.github.tornero.materialhijricalendarview.OnDateSelectedListener;
import com.github.tornero.materialhijricalendarview.OnMonthChangedListener;
import com.github.tornero.materialhijricalendarview.format.MonthArrayTitleFormatter;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_Constant_Data;
import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_300;
import com.quadevel.qibla.prayertimes.Coustom_Componant.TextView_Dual_600;
import com.quadevel.qibla.prayertimes.Data.Holiday_name_list;
import com.quadevel.qibla.prayertimes.R;
import com.quadevel.qibla.prayertimes.RTQ_Wikipedia_Activity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.Chronology;
import org.joda.time.DateTime;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.chrono.IslamicChronology;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Acts as its own listener for the calendar widget's date and month events, so both callbacks read
 * and update the same fragment fields.
 */
public class RTQ_Islamic_Calender_New extends Fragment implements OnDateSelectedListener, OnMonthChangedListener {

    private MaterialHijriCalendarView hijriCalendarView;
    private ScrollView sclv_main_calander_view;

    /**
     * UTC Joda chronologies, used only by the Joda-based conversion at the end of the class.
     */
    private Chronology hijri;
    private Chronology iso;

    /**
     * Pattern for the action bar title (weekday, full month, day, year); onCreate replaces it with
     * a copy in the chosen locale.
     */
    private SimpleDateFormat dateParser = new SimpleDateFormat("EEE MMMM d, yyyy");
    private SimpleDateFormat hijri_date_full = new SimpleDateFormat("MMMM dd, yyyy");
    private SimpleDateFormat dateParser_Gregorian = new SimpleDateFormat("d MMM yyyy");

    /**
     * These formatters are static, so every instance shares them, and reassigning them in onCreate
     * changes them for all instances of the fragment.
     */
    private static SimpleDateFormat FORMATTER_gorg = new SimpleDateFormat("dd-MM-yyyy");
    private static DateFormat FORMATTER_hijri = new SimpleDateFormat("MMMM yyyy");
    private static DateFormat FORMATTER_hijri_year = new SimpleDateFormat("yyyy");

    private Calendar cal_start; //current calendar
    private String str_date__gorg;
    private String str_date_current_hijri;
    /**
     * Hijri year of the selected day. old_hijri_year holds the year the holiday list was last
     * built for, so month paging can tell when a rebuild is needed.
     */
    private int str_hijri_year;
    private int old_hijri_year;
    private String formated_date;

    private TextView_Dual_600 txt_holyday_title;

    /**
     * The adapter reads this field directly rather than a copy, so it always shows whatever list
     * the field currently holds.
     */
    private ArrayList<Holiday_name_list> Holiday_list = new ArrayList<Holiday_name_list>();
    private Holiday_name_list Holiday_name;
    private Holiday_name_Adapter names_Adapter;
    private ListView holiday_list_lst;

    private LinearLayout adView;
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    private LinearLayout medium_rectangle_view;
    /**
     * Device date as yyyy-MM-dd, set once in onCreate; it is compared with each holiday's full
     * date to highlight a holiday that falls today.
     */
    private String str_today_date;
    private SimpleDateFormat dateParser_full_date = new SimpleDateFormat("yyyy-MM-dd");
    private String holidays_al_hijra = null;
    private String holidays_miraj;
    private String holidays_Barat;
    private String holidays_ramdan;
    private String holidays_eid;
    private String holidays_hajj;
    private String holidays_adha;
    private String[] hijri_year;
    /**
     * Static, so it outlives any single fragment instance; display_header_date writes through it
     * and skips the update when it is null.
     */
    public static ActionBar mActionBar;
    private Menu menu;
    private MenuItem settingsItem;
    /**
     * Locale used for the month name in the subtitle; onCreate only ever sets English or Arabic
     * here.
     */
    private Locale locale_calender;
    private QCP_SharedPreference qcp_sharedPreference;
    /**
     * Hijri day of the month for today, read once after the view selects today; month paging tries
     * to keep this same day selected.
     */
    private int today_date_hijri = 1; //current hijri date

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActionBar = getActionBar();

        iso = ISOChronology.getInstanceUTC();
        hijri = IslamicChronology.getInstanceUTC();

        qcp_sharedPreference = QCP_SharedPreference.getInstance(getActivity());

        try {
            // Only "en" and "ar" are accepted; any other stored code, or none at all, falls back
            // to English, and the shared language field is overwritten with "en" so later code
            // sees the same choice.
            QCP_Constant_Data.language = qcp_sharedPreference.getString("Language_code");
            if (QCP_Constant_Data.language != null) {
                if (QCP_Constant_Data.language.equalsIgnoreCase("en") || QCP_Constant_Data.language.equalsIgnoreCase("ar")) {
                    locale_calender = new Locale(QCP_Constant_Data.language);
                } else {
                    locale_calender = new Locale("en");
                    QCP_Constant_Data.language ="en";
                }
            } else {
                locale_calender = new Locale("en");
                QCP_Constant_Data.language ="en";
            }
            QCP_Constant_Data.set_locale_lang(getActivity(), QCP_Constant_Data.language);


            // Formatters are rebuilt in the chosen locale so that month and weekday names match
            // it; if anything in this block throws, the exception is swallowed and the
            // default-locale formatters from the field declarations stay in use.
            Locale locale = new Locale(QCP_Constant_Data.language);
            FORMATTER_gorg = new SimpleDateFormat("dd-MM-yyyy", locale);
            FORMATTER_hijri = new SimpleDateFormat("MMMM yyyy", locale);
            dateParser = new SimpleDateFormat("EEE MMMM d, yyyy", locale);
            dateParser_Gregorian = new SimpleDateFormat("d MMM yyyy", locale);
            dateParser_full_date = new SimpleDateFormat("yyyy-MM-dd", locale);
            FORMATTER_hijri_year = new SimpleDateFormat("yyyy", locale);
        } catch (Exception e) {
        }

        cal_start = Calendar.getInstance();
        // Uses the same yyyy-MM-dd pattern as the holidays' full dates, so a plain string
        // comparison can match them.
        str_today_date = dateParser_full_date.format(cal_start.getTime());
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.rtq_islamic_calenderview_new, container, false);
        try {
            holiday_list_lst = (ListView) view.findViewById(R.id.holiday_list);
            sclv_main_calander_view = (ScrollView) view.findViewById(R.id.sclv_main_calander_view);

            hijriCalendarView = (MaterialHijriCalendarView) view.findViewById(R.id.hijriCalendarView);
            // Both listeners are registered before today is selected, so later selections and page
            // changes reach this fragment.
            hijriCalendarView.setOnDateChangedListener(this);
            hijriCalendarView.setOnMonthChangedListener(this);

            txt_holyday_title = (TextView_Dual_600) view.findViewById(R.id.txt_holyday_title);

            hijriCalendarView.setArrowColor(getResources().getColor(R.color.background_white_color));
            hijriCalendarView.setHeaderTextAppearance(R.style.MyTheme);
            hijriCalendarView.setWeekDayTextAppearance(R.style.MyTheme);
            hijriCalendarView.setDateTextAppearance(R.style.MyTheme);
            // Selecting today gives getSelectedDate_hijri and onResume a non-null selection to
            // read.
            Date selected_date = new Date();
            hijriCalendarView.setDateSelected(selected_date,true);
            
            // Must run after the selection above; with no selection, the helper returns its
            // default of 1.
            today_date_hijri = getSelectedDate_hijri(); //current hijri date

            hijriCalendarView.setTitleFormatter(new MonthArrayTitleFormatter(getResources().getTextArray(R.array.custom_months)));

            // Without this call, onPrepareOptionsMenu and onOptionsItemSelected are not called for
            // this fragment.
            setHasOptionsMenu(true);

        } catch (Exception e) {

        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Reapplies the stored language code as is, without the en/ar check that onCreate and
            // onResume use.
            QCP_Constant_Data.language = qcp_sharedPreference.getString("Language_code");
            if (QCP_Constant_Data.language != null)
                QCP_Constant_Data.set_locale_lang(getActivity(), QCP_Constant_Data.language);
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // Refreshed on each resume so that header updates go to the current host's action bar.
        mActionBar = getActionBar();

        try {
            QCP_Constant_Data.language = qcp_sharedPreference.getString("Language_code");
            // Unlike onCreate, this only resets the app locale to English for unsupported codes;
            // it changes neither locale_calender nor the shared language field.
            if (QCP_Constant_Data.language != null) {
                if (QCP_Constant_Data.language.equalsIgnoreCase("en") || QCP_Constant_Data.language.equalsIgnoreCase("ar")) {
                    // supported language, keep it
                } else {
                    QCP_Constant_Data.set_locale_lang(getActivity(), "en");
                }
            } else {
                QCP_Constant_Data.set_locale_lang(getActivity(), "en");
            }

        } catch (Exception e) {

        }

        // Reads the widget's current selection; onCreateView selects today before the first
        // resume.
        CalendarDay calendar_day = hijriCalendarView.getSelectedDate();
        Calendar calendar = calendar_day.getCalendar();
        str_date__gorg = FORMATTER_gorg.format(calendar.getTime());
        Log.e("FORMATTER_gorg str_date", "" + str_date__gorg);

        formated_date = dateParser.format(calendar.getTime());
        str_date_current_hijri = getSelectedDatesString(calendar_day);
        Log.e("FORMATTER_hijri str_date_current", "" + str_date_current_hijri);

        str_hijri_year = getSelectedDate_year();
        // Seeding old_hijri_year with the year just displayed means the next month change rebuilds
        // the list only if it leaves this year.
        old_hijri_year = str_hijri_year;
        Log.e("str_hijri_year", "" + str_hijri_year);

        final CalendarDay finalCalendar_day = calendar_day;
        // The background thread only posts straight back to the UI thread, because both display
        // methods touch views; getActivity() must still return the host when it runs.
        Runnable r = new Runnable() {
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        display_list_dates(str_hijri_year);
                        display_header_date(finalCalendar_day, formated_date, str_date_current_hijri);
                    }
                });
            }
        };
        new Thread(r).start();


        // Puts the scroll view back at the top, so the calendar rather than the list is in view
        // after resuming.
        sclv_main_calander_view.fullScroll(ScrollView.FOCUS_UP);
        sclv_main_calander_view.smoothScrollTo(0, 0);

        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Clears the static reference only when it still points at this host's bar, leaving a
        // reference set by another instance in place.
        if (mActionBar == getActionBar()) {
            mActionBar = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Clearing first keeps repeated prepare calls from stacking duplicate items before
        // menu_main is inflated again.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
        this.menu = menu;

        // share_st is the only item handled here: it is shown with a filled star icon, and tapping
        // it opens the store page in onOptionsItemSelected.
        settingsItem = this.menu.findItem(R.id.share_st);
        settingsItem.setIcon(getResources().getDrawable(R.drawable.star_white_fill));
        settingsItem.setVisible(true);

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.share_st) {
            try {
                // Builds a market-scheme URI for this app's package; if no app can handle it,
                // startActivity throws, the exception is swallowed and the tap does nothing.
                Uri marketUri = Uri.parse(String.format("market://details?id=%s", getActivity().getPackageName()));
                Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
                startActivity(marketIntent);
            } catch (Exception e) {

            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDateSelected(@NonNull final MaterialHijriCalendarView widget, @NonNull final CalendarDay date, boolean selected) {

        // The header is rebuilt from the tapped date itself, on the UI thread through the posted
        // runnable.
        Runnable r = new Runnable() {
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        display_header_date(date, formated_date, str_date_current_hijri);
                    }
                });
            }
        };
        new Thread(r).start();

    }

    @Override
    public void onMonthChanged(MaterialHijriCalendarView widget, CalendarDay date) {
        try {

            hijriCalendarView.clearSelection();
            // The target month comes from the page the widget now shows, not from the date
            // argument.
            CalendarDay cal_dateid = widget.getCurrentDate();
            int day_of_month = today_date_hijri;
            CalendarDay today_date = new CalendarDay(cal_dateid.getYear(),cal_dateid.getMonth(),day_of_month);
            // Keeps today's Hijri day on the new page, stepping back while that day spills into
            // the next month. With today_date_hijri at 30 and a 29-day month, day 30 lands in the
            // following month, so the loop tries 29, which matches, and stops. The day never goes
            // below 1.
            while (day_of_month > 1 && today_date.getCalendar().get(Calendar.MONTH) != cal_dateid.getMonth()) {
                day_of_month--;
                today_date = new CalendarDay(cal_dateid.getYear(),cal_dateid.getMonth(),day_of_month);
            }
            hijriCalendarView.setDateSelected(today_date,true);
            CalendarDay calendar_day =  hijriCalendarView.getSelectedDate();
            // Read after the new selection, so the year belongs to the page now shown.
            str_hijri_year = getSelectedDate_year();
            Log.e("str_hijri_year", "" + str_hijri_year);
            display_header_date(calendar_day, formated_date, str_date_current_hijri);

            // For example, paging from month 11 of 1445 to month 0 of 1446 changes the year and
            // rebuilds the seven holidays, while paging within 1445 leaves the list as it is.
            if(str_hijri_year != old_hijri_year){
                display_list_dates(str_hijri_year);
            }
            old_hijri_year = str_hijri_year;
        } catch (Exception e) {
        }

    }

    /**
     * Each of the seven holidays gets a localized name, a Hijri label, a short Gregorian date for
     * display and a yyyy-MM-dd date for the today check. Months are zero-based here: 0 is
     * Muharram, 6 Rajab, 7 Shaaban, 8 Ramadan and 11 Dhu al-Hijjah, matching the labels below.
     */
    public void display_list_dates(int str_hijri_year) {

        try {
            // A fresh list is assigned before the new adapter is created, because the adapter
            // reads this field directly.
            Holiday_list = new ArrayList<Holiday_name_list>();

            this.holidays_al_hijra = convert_hijri_to_gorigion(str_hijri_year, 0, 1);
            this.holidays_miraj = convert_hijri_to_gorigion(str_hijri_year, 6, 27);
            this.holidays_Barat = convert_hijri_to_gorigion(str_hijri_year, 7, 15);
            this.holidays_ramdan = convert_hijri_to_gorigion(str_hijri_year, 8, 1);
            this.holidays_eid = convert_hijri_to_gorigion(str_hijri_year, 8, 30);
            this.holidays_hajj = convert_hijri_to_gorigion(str_hijri_year, 11, 9);
            this.holidays_adha = convert_hijri_to_gorigion(str_hijri_year, 11, 10);

            // The same seven dates again, in yyyy-MM-dd to match the pattern of str_today_date.
            String holidays_al_hijra_full_date = convert_hijri_to_gorigion_yyyy_mm_dd(str_hijri_year, 0, 1);
            String holidays_miraj_full_date = convert_hijri_to_gorigion_yyyy_mm_dd(str_hijri_year, 6, 27);
            String holidays_Barat_full_date = convert_hijri_to_gorigion_yyyy_mm_dd(str_hijri_year, 7, 15);
            String holidays_ramdan_full_date = convert_hijri_to_gorigion_yyyy_mm_dd(str_hijri_year, 8, 1);
            String holidays_eid_full_date = convert_hijri_to_gorigion_yyyy_mm_dd(str_hijri_year, 8, 30);
            String holidays_hajj_full_date = convert_hijri_to_gorigion_yyyy_mm_dd(str_hijri_year, 11, 9);
            String holidays_adha_full_date = convert_hijri_to_gorigion_yyyy_mm_dd(str_hijri_year, 11, 10);

            Holiday_name = new Holiday_name_list();
            // The English name is stored apart from the localized one because the info button
            // sends it to the Wikipedia screen, so the lookup does not depend on the app language.
            Holiday_name.setHoliday_name_static("Al-Hijira");
            Holiday_name.setHoliday_name(getString(R.string.Al_Hijira));
            // Hijri label; for year 1446 this gives "1 ", then the Muharram string, then " 1446".
            Holiday_name.setHoliday_Date("1 " + getString(R.string.Muharram) + " " + str_hijri_year);
            Holiday_name.setHoliday_gro_date(holidays_al_hijra);
            Holiday_name.setHoliday_gro_full_date(holidays_al_hijra_full_date);
            // Each index equals the list's size at that point, so these adds append the holidays
            // in display order, 0 through 6.
            Holiday_list.add(0, Holiday_name);

            Holiday_name = new Holiday_name_list();
            Holiday_name.setHoliday_name_static("Lailat al Miraj");
            Holiday_name.setHoliday_name(getString(R.string.Lailat_al_Miraj));
            Holiday_name.setHoliday_Date("27 " + getString(R.string.Rajab) + " " + str_hijri_year);
            Holiday_name.setHoliday_gro_date(holidays_miraj);
            Holiday_name.setHoliday_gro_full_date(holidays_miraj_full_date);
            Holiday_list.add(1, Holiday_name);

            Holiday_name = new Holiday_name_list();
            Holiday_name.setHoliday_name_static("Laylat al Baraat");
            Holiday_name.setHoliday_name(getString(R.string.Laylat_al_Baraat));
            Holiday_name.setHoliday_Date("15 " + getString(R.string.Shaaban) + " " + str_hijri_year);
            Holiday_name.setHoliday_gro_date(holidays_Barat);
            Holiday_name.setHoliday_gro_full_date(holidays_Barat_full_date);
            Holiday_list.add(2, Holiday_name);

            Holiday_name = new Holiday_name_list();
            Holiday_name.setHoliday_name_static("Ramadan (start)");
            Holiday_name.setHoliday_name(getString(R.string.Ramadan_start));
            Holiday_name.setHoliday_Date("1 " + getString(R.string.Ramadan) + " " + str_hijri_year);
            Holiday_name.setHoliday_gro_date(holidays_ramdan);
            Holiday_name.setHoliday_gro_full_date(holidays_ramdan_full_date);
            Holiday_list.add(3, Holiday_name);

            Holiday_name = new Holiday_name_list();
            Holiday_name.setHoliday_name_static("Eid-Ul-Fitr (~)");
            Holiday_name.setHoliday_name(getString(R.string.Eid_Ul_Fitr));
            Holiday_name.setHoliday_Date("30 " + getString(R.string.Ramadan) + " " + str_hijri_year);
            Holiday_name.setHoliday_gro_date(holidays_eid);
            Holiday_name.setHoliday_gro_full_date(holidays_eid_full_date);
            Holiday_list.add(4, Holiday_name);

            Holiday_name = new Holiday_name_list();
            Holiday_name.setHoliday_name_static("Waqf Al Arafa - Hajj");
            Holiday_name.setHoliday_name(getString(R.string.Waqf_Al_Arafa_Hajj));
            Holiday_name.setHoliday_Date("9 " + getString(R.string.Dhu_al_Hijjah) + " " + str_hijri_year);
            Holiday_name.setHoliday_gro_date(holidays_hajj);
            Holiday_name.setHoliday_gro_full_date(holidays_hajj_full_date);
            Holiday_list.add(5, Holiday_name);

            Holiday_name = new Holiday_name_list();
            Holiday_name.setHoliday_name_static("Eid-Ul-Adha");
            Holiday_name.setHoliday_name(getString(R.string.Eid_Ul_Adha));
            Holiday_name.setHoliday_Date("10 " + getString(R.string.Dhu_al_Hijjah) + " " + str_hijri_year);
            Holiday_name.setHoliday_gro_date(holidays_adha);
            Holiday_name.setHoliday_gro_full_date(holidays_adha_full_date);
            Holiday_list.add(6, Holiday_name);

            // A new adapter is built on every rebuild; runLayoutAnimation then notifies it and
            // replays the row animation.
            names_Adapter = new Holiday_name_Adapter(RTQ_Islamic_Calender_New.this, Holiday_list);
            holiday_list_lst.setAdapter(names_Adapter);

            txt_holyday_title.requestFocus();
            runLayoutAnimation(holiday_list_lst, names_Adapter);

            // Scrolls back to the top so a rebuilt list does not leave the view scrolled partway
            // down.
            sclv_main_calander_view.fullScroll(ScrollView.FOCUS_UP);
            sclv_main_calander_view.smoothScrollTo(0, 0);
        } catch (Exception e) {

        }
    }

    /**
     * Sets the title to the Gregorian date in dateParser's pattern and the subtitle to the Hijri
     * month name, day and year, both computed from date. With no action bar nothing is shown, and
     * any exception is swallowed.
     */
    public void display_header_date(CalendarDay date, String formated_date, String str_date_current_hijri) {

        try {
            Calendar calendar = date.getCalendar();
            String str_date = FORMATTER_gorg.format(calendar.getTime());
            Log.e("FORMATTER_gorg str_date", "" + str_date);

            String title_date = dateParser.format(calendar.getTime());
            String selectedDatesString = getSelectedDatesString(date);
            Log.e("FORMATTER_hijri str_date_current_hijri", "" + selectedDatesString);

            if (mActionBar != null) {
                mActionBar.setTitle(title_date);
                mActionBar.setSubtitle(selectedDatesString);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Setting the controller before notifying and then scheduling makes the rows replay the
     * fall-down animation on the next layout pass; failures are only logged.
     */
    private void runLayoutAnimation(final ListView recyclerView, Holiday_name_Adapter names_Adapter_new) {


        try {
            final Context context = recyclerView.getContext();
            final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);

            recyclerView.setLayoutAnimation(controller);
            names_Adapter_new.notifyDataSetChanged();
            recyclerView.scheduleLayoutAnimation();
        } catch (Exception e) {
            Log.e("runLayoutAnimation", "" + e.toString());
        }
    }

    /**
     * Every row is drawn from the enclosing fragment's Holiday_list, so getCount and getView
     * always follow the list most recently assigned there.
     */
    public class Holiday_name_Adapter extends BaseAdapter {

        private LayoutInflater layoutInflater;

        public Holiday_name_Adapter(RTQ_Islamic_Calender_New name_fragment, ArrayList<Holiday_name_list> primary_genre) {

            // The inflater comes from the host activity, so the adapter must be created while the
            // fragment is attached.
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return Holiday_list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            ViewHolder holder;
            // View-holder recycling: each row is inflated once with its child views cached in the
            // tag, and reused rows read them back instead of searching again.
            if (view == null) {
                holder = new ViewHolder();
                view = layoutInflater.inflate(R.layout.row_holidays, null);

                holder.ll_holiday_main = (LinearLayout) view.findViewById(R.id.ll_holiday_main);
                holder.txt_holidays_name = (TextView_Dual_300) view.findViewById(R.id.txt_holidays_name);
                holder.txt_holidays_Date = (TextView_Dual_300) view.findViewById(R.id.txt_holidays_Date);
                holder.txt_holidays_gero_date = (TextView_Dual_300) view.findViewById(R.id.txt_holidays_gero_date);
                holder.img_info = (ImageView) view.findViewById(R.id.img_info);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The position is stored as text on the info icon and parsed back in the click
            // listener; it is reset on every bind so a recycled row points at its current holiday.
            holder.img_info.setTag("" + position);

            // A failed conversion leaves an empty string here, which never equals the non-empty
            // today string, so that row is never highlighted.
            String strgetDate_full = Holiday_list.get(position).getHoliday_gro_full_date();

            // highlight the holiday that falls on today
            if (str_today_date.equalsIgnoreCase(strgetDate_full)) {
                holder.ll_holiday_main.setBackgroundResource(R.drawable.rounded_corner_white_20_edge);
                holder.txt_holidays_name.setTextColor(getResources().getColor(R.color.textmain_dark_color));
                holder.txt_holidays_Date.setTextColor(getResources().getColor(R.color.textmain_dark_color));
                holder.txt_holidays_gero_date.setTextColor(getResources().getColor(R.color.textmain_dark_color));

                holder.img_info.setColorFilter(getResources().getColor(R.color.background_main_dark_color));

            } else {
                // Every colour is reset here as well, because a recycled row may still carry the
                // highlight from an earlier holiday.
                holder.ll_holiday_main.setBackgroundResource(R.drawable.rounded_corner_20_edge);
                holder.txt_holidays_name.setTextColor(getResources().getColor(R.color.textwhitecolor));
                holder.txt_holidays_Date.setTextColor(getResources().getColor(R.color.textwhitecolor));
                holder.txt_holidays_gero_date.setTextColor(getResources().getColor(R.color.textwhitecolor));

                holder.img_info.setColorFilter(getResources().getColor(R.color.background_white_color));

            }

            holder.txt_holidays_name.setText(Holiday_list.get(position).getHoliday_name());
            holder.txt_holidays_Date.setText(Holiday_list.get(position).getHoliday_Date());
            holder.txt_holidays_gero_date.setText(Holiday_list.get(position).getHoliday_gro_date());

            // The listener reads the tag when clicked instead of capturing position, so it always
            // follows the row's latest binding.
            holder.img_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String str_tagid = view.getTag().toString();
                    int tag_id = Integer.parseInt(str_tagid);
                    Intent i_web = new Intent(RTQ_Islamic_Calender_New.this.getActivity(), RTQ_Wikipedia_Activity.class);
                    // Sends the language-independent name under the "name" extra.
                    i_web.putExtra("name", Holiday_list.get(tag_id).getHoliday_name_static());
                    startActivity(i_web);

                }
            });

            return view;

        }

        /**
         * Caches one row's views so getView can rebind a recycled row without searching for them
         * again.
         */
        public class ViewHolder {
            LinearLayout ll_holiday_main;
            TextView_Dual_300 txt_holidays_name, txt_holidays_Date, txt_holidays_gero_date;

            ImageView img_info;

        }
    }

    /**
     * Casts the host to AppCompatActivity; this throws if the host is another activity type or the
     * fragment is not attached.
     */
    public ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Builds the subtitle as the month name that the day's Calendar reports in locale_calender,
     * then the day, a comma and the year; day 15 of 1446 ends with "15, 1446". A null day gives
     * "No Selection", and a failure gives "".
     */
    private String getSelectedDatesString(CalendarDay day) {
        String str_getSelectedDate = "";
        if (day == null) {
            str_getSelectedDate = "No Selection";
        } else {
            try {
                FORMATTER_hijri.setCalendar(day.getCalendar());
                str_getSelectedDate = day.getCalendar().getDisplayName(Calendar.MONTH, Calendar.LONG, locale_calender) +" " + day.getCalendar().get(Calendar.DAY_OF_MONTH)+ ", " + String.valueOf(day.getYear()) ;
            } catch (Exception e) {
            }
        }
        return str_getSelectedDate;
    }

    /**
     * Returns the selected day's day of the month, falling back to 1 when nothing is selected or
     * reading fails.
     */
    private int getSelectedDate_hijri() {
        int date_value = 1;
        try {
            CalendarDay day = hijriCalendarView.getSelectedDate();
            if (day == null) {
                date_value = 1;
            } else {
                FORMATTER_hijri_year.setCalendar(day.getCalendar());
                date_value = day.getCalendar().get(Calendar.DAY_OF_MONTH);
                date_value = Integer.parseInt(String.valueOf(date_value).replace(" ","").trim());
            }
        } catch (Exception e) {
            Log.e("getSelectedDate_hijri", "" + e.toString());
        }
        return date_value;
    }

    /**
     * Returns the selected day's year for the holiday list, falling back to 1438 when nothing is
     * selected or reading fails.
     */
    private int getSelectedDate_year() {
        int year = 1438;
        try {
            CalendarDay day = hijriCalendarView.getSelectedDate();
            if (day == null) {
                year = 1438;
            } else {
                FORMATTER_hijri_year.setCalendar(day.getCalendar());
                year = day.getCalendar().get(Calendar.YEAR);
                year = Integer.parseInt(String.valueOf(year).replace(" ","").trim());
            }
        } catch (Exception e) {
            Log.e("getSelectedDate_year", "" + e.toString());
        }

        return year;
    }

    /**
     * Converts a Hijri year, zero-based month and day through CalendarDay and formats the result
     * as yyyy-MM-dd for the today check; returns "" on failure.
     */
    private String convert_hijri_to_gorigion_yyyy_mm_dd(int hijri_year, int hijri_month, int hij_date) {
        String gorigion_DateString = "";
        try {

            CalendarDay test_date = new CalendarDay(hijri_year, hijri_month, hij_date);
            Calendar cal = test_date.getCalendar();
            gorigion_DateString = dateParser_full_date.format(cal.getTime());

        } catch (Exception e) {
            Log.e("convert_hijri_to_gorigion", "" + e.toString());
        }

        return gorigion_DateString;
    }

    /**
     * Same conversion as the yyyy-MM-dd variant, but formatted as "d MMM yyyy" for the date shown
     * in each row; returns "" on failure.
     */
    private String convert_hijri_to_gorigion(int hijri_year, int hijri_month, int hij_date) {
        String gorigion_DateString = "";
        try {

            CalendarDay test_date = new CalendarDay(hijri_year, hijri_month, hij_date);
            Calendar cal = test_date.getCalendar();
            gorigion_DateString = dateParser_Gregorian.format(cal.getTime());

        } catch (Exception e) {
            Log.e("convert_hijri_to_gorigion", "" + e.toString());
        }

        return gorigion_DateString;
    }

    /**
     * Joda-based conversion: builds the date at 22:22 in the UTC Islamic chronology, re-expresses
     * the same instant in ISO and formats it as "dd MMM yyyy". Joda months are 1-based, unlike the
     * zero-based months passed to the CalendarDay converters.
     */
    private String convert_hijri_to_gorigion_old(int hijri_year, int hijri_month, int hij_date) {
        String gorigion_DateString = "";
        try {
            DateTime dtHijri = new DateTime(hijri_year, hijri_month, hij_date, 22, 22, hijri);

            DateTime dtIso = new DateTime(dtHijri, iso);

            String formatIslamic = "dd MMM yyyy";

            DateTimeFormatter formatter = DateTimeFormat.forPattern(formatIslamic).withChronology(ISOChronology.getInstance());
            gorigion_DateString = formatter.print(dtIso);
        } catch (Exception e) {
            Log.e("convert_hijri_to_gorigion", "" + e.toString());
        }
        return gorigion_DateString;
    }


}
