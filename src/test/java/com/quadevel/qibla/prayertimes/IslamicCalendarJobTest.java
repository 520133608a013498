package com.quadevel.qibla.prayertimes;

import static com.quadevel.qibla.prayertimes.AppTestSupport.idle;
import static com.quadevel.qibla.prayertimes.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.tornero.materialhijricalendarview.CalendarDay;
import com.github.tornero.materialhijricalendarview.MaterialHijriCalendarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * The Hijri calendar from the drawer on 1 Ramadan 1438 (27 May 2017, Umm al-Qura), in Riyadh's
 * zone: the month with today selected, paging by the arrows, the year's holidays with today's
 * marked, and a holiday's Wikipedia page.
 */
@RunWith(RobolectricTestRunner.class)
public class IslamicCalendarJobTest {

    private TimeZone savedZone;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetStaticState();
        savedZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Riyadh"));
        WallClock.set(ZonedDateTime.of(2017, 5, 27, 12, 0, 0, 0, ZoneId.of("Asia/Riyadh")).toInstant().toEpochMilli());
    }

    @After
    public void tearDown() {
        WallClock.reset();
        TimeZone.setDefault(savedZone);
    }

    /** The holiday list, once a worker thread has filled it and posted back to the main thread. */
    private static ListView holidays(View screen) throws InterruptedException {
        ListView list = (ListView) screen.findViewById(R.id.holiday_list);
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        return list;
    }

    /** Each holiday row: name, Hijri date, Gregorian date. */
    private static void assertHolidays(ListView list, String[][] expected) {
        ListAdapter rows = list.getAdapter();
        assertEquals(expected.length, rows.getCount());
        for (int i = 0; i < expected.length; i++) {
            View row = rows.getView(i, null, list);
            assertEquals(expected[i][0], text(row, R.id.txt_holidays_name));
            assertEquals(expected[i][1], text(row, R.id.txt_holidays_Date));
            assertEquals(expected[i][2], text(row, R.id.txt_holidays_gero_date));
        }
    }

    @Test
    public void islamicCalendarShowsTodayPagesMonthsListsHolidaysAndOpensWikipedia() throws Exception {
        MainActivity_new main = AppTestSupport.startFromLauncher().get();
        View screen = AppTestSupport.openDrawerItem(main, R.id.drawer_Islamic_cal).getView();
        ListView list = holidays(screen);

        MaterialHijriCalendarView calendar = (MaterialHijriCalendarView) screen.findViewById(R.id.hijriCalendarView);
        CalendarDay selected = calendar.getSelectedDate();
        assertEquals(1438, selected.getYear());
        assertEquals(8, selected.getMonth());   // Ramadan
        assertEquals(1, selected.getCalendar().get(Calendar.DAY_OF_MONTH));
        ArrayList<View> found = new ArrayList<View>();
        calendar.findViewsWithText(found, "Ramadan 1438", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        ActionBar bar = main.getSupportActionBar();
        assertEquals("Sat May 27, 2017", bar.getTitle().toString());
        // The subtitle takes the Umm al-Qura calendar's own English month names.
        assertEquals("Ramadhan 1, 1438", bar.getSubtitle().toString());

        // Gregorian dates of the Umm al-Qura calendar; Ramadan 1438 had 29 days, so "30 Ramadan"
        // falls on 1 Shawwal.
        assertHolidays(list, new String[][]{
                {"Al-Hijra (Islamic New Year)", "1 Muharram 1438", "2 Oct 2016"},
                {"Lailat al-Miraj", "27 Rajab 1438", "24 Apr 2017"},
                {"Laylat al-Baraat", "15 Shaban 1438", "11 May 2017"},
                {"Ramadan (start)", "1 Ramadan 1438", "27 May 2017"},
                {"Eid ul-Fitr", "30 Ramadan 1438", "25 Jun 2017"},
                {"Day of Arafah (Hajj)", "9 Dhu al-Hijjah 1438", "31 Aug 2017"},
                {"Eid ul-Adha", "10 Dhu al-Hijjah 1438", "1 Sep 2017"}});
        int marked = main.getResources().getColor(R.color.textmain_dark_color);
        int plain = main.getResources().getColor(R.color.textwhitecolor);
        for (int i = 0; i < 7; i++) {
            TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txt_holidays_name);
            assertEquals("row " + i, i == 3 ? marked : plain, name.getCurrentTextColor());
        }

        // The next-month arrow selects the same day of the next month; four pages reach 1439.
        found.clear();
        calendar.findViewsWithText(found, "Next month", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View next = found.get(0);
        next.performClick();
        assertEquals("Sun June 25, 2017", bar.getTitle().toString());
        assertEquals("Shawwal 1, 1438", bar.getSubtitle().toString());
        for (int i = 0; i < 3; i++) {
            next.performClick();
        }
        assertEquals("Thu September 21, 2017", bar.getTitle().toString());
        assertEquals("Muharram 1, 1439", bar.getSubtitle().toString());
        View newYear = list.getAdapter().getView(0, null, list);
        assertEquals("1 Muharram 1439", text(newYear, R.id.txt_holidays_Date));
        assertEquals("21 Sep 2017", text(newYear, R.id.txt_holidays_gero_date));

        View eid = list.getAdapter().getView(4, null, list);
        eid.findViewById(R.id.img_info).performClick();
        RTQ_Wikipedia_Activity page = AppTestSupport.startNext(RTQ_Wikipedia_Activity.class).get();
        WebView web = (WebView) page.findViewById(R.id.webView_open);
        assertEquals("https://en.wikipedia.org/wiki/Eid al-Fitr", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * On 30 Rajab 1446 (30 January 2025) the days of 29-day months still convert: every holiday
     * has its Gregorian date, and the next-month arrow pages to the next month.
     */
    @Test
    public void theThirtiethOfAHijriMonthConvertsAndPages() throws Exception {
        WallClock.set(ZonedDateTime.of(2025, 1, 30, 12, 0, 0, 0, ZoneId.of("Asia/Riyadh")).toInstant().toEpochMilli());
        MainActivity_new main = AppTestSupport.startFromLauncher().get();
        View screen = AppTestSupport.openDrawerItem(main, R.id.drawer_Islamic_cal).getView();
        ListView list = holidays(screen);
        assertHolidays(list, new String[][]{
                {"Al-Hijra (Islamic New Year)", "1 Muharram 1446", "7 Jul 2024"},
                {"Lailat al-Miraj", "27 Rajab 1446", "27 Jan 2025"},
                {"Laylat al-Baraat", "15 Shaban 1446", "14 Feb 2025"},
                {"Ramadan (start)", "1 Ramadan 1446", "1 Mar 2025"},
                {"Eid ul-Fitr", "30 Ramadan 1446", "30 Mar 2025"},
                {"Day of Arafah (Hajj)", "9 Dhu al-Hijjah 1446", "5 Jun 2025"},
                {"Eid ul-Adha", "10 Dhu al-Hijjah 1446", "6 Jun 2025"}});
        ArrayList<View> found = new ArrayList<View>();
        screen.findViewsWithText(found, "Next month", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        // Shaban 1446 has 29 days, so the 30th is taken as its last day.
        assertEquals("Sha'ban 29, 1446", main.getSupportActionBar().getSubtitle().toString());
    }
}
