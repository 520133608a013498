package com.quadevel.qibla.prayertimes;

import static com.quadevel.qibla.prayertimes.AppTestSupport.idle;
import static com.quadevel.qibla.prayertimes.AppTestSupport.minutes;
import static com.quadevel.qibla.prayertimes.AppTestSupport.openDrawerItem;
import static com.quadevel.qibla.prayertimes.AppTestSupport.startedActivity;
import static com.quadevel.qibla.prayertimes.AppTestSupport.text;
import static com.quadevel.qibla.prayertimes.AppTestSupport.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quadevel.qibla.prayertimes.Coustom_Componant.QCP_SharedPreference;
import com.quadevel.qibla.prayertimes.fragment.RTQ_Ramadan_CountDown;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.TimeZone;

/**
 * The Ramadan screens as the drawer opens them: the countdown to the start the code sets, the
 * thirty days of suhoor and iftar, and the wishes to share. The clock and zone are fixed
 * (Asia/Riyadh, UTC+3 all year).
 */
@RunWith(RobolectricTestRunner.class)
public class RamadanJobsTest {

    private static final ZoneId RIYADH = ZoneId.of("Asia/Riyadh");
    private TimeZone savedZone;
    private MainActivity_new main;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetStaticState();
        savedZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(RIYADH));
    }

    @After
    public void tearDown() {
        WallClock.reset();
        TimeZone.setDefault(savedZone);
    }

    private static long at(int y, int mo, int d, int h, int mi, int s) {
        return ZonedDateTime.of(y, mo, d, h, mi, s, 0, RIYADH).toInstant().toEpochMilli();
    }

    @Test
    public void ramadanCountdownTicksToTheStartThenGreets() throws Exception {
        WallClock.set(at(2017, 1, 2, 16, 14, 55));
        main = AppTestSupport.startFromLauncher().get();
        // The start-day choice 1 starts Ramadan a day early: 2017-05-26 19:19, not the 27th.
        QCP_SharedPreference.getInstance(main).putInt("daylights_time", 1);

        View screen = openDrawerItem(main, R.id.drawer_Ramadan_Countdown).getView();
        // 2017-01-02 16:14:55 to 2017-05-26 19:19:00 is 144 days 3 h 4 min 5 s.
        assertEquals(" 2017", text(screen, R.id.txt_title_year));
        assertEquals("144", text(screen, R.id.txt_days_value));
        assertEquals("03", text(screen, R.id.txt_hours_value));
        assertEquals("04", text(screen, R.id.txt_minutes_value));
        assertEquals("05", text(screen, R.id.txt_seconds_value));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_count_down).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_ramdan_karim).getVisibility());

        tick();
        assertEquals("04", text(screen, R.id.txt_seconds_value));

        // One second before the start, then the start has passed.
        WallClock.set(at(2017, 5, 26, 19, 18, 58));
        tick();
        assertEquals("000", text(screen, R.id.txt_days_value));
        assertEquals("01", text(screen, R.id.txt_seconds_value));
        WallClock.set(at(2017, 5, 26, 19, 19, 0));
        tick();
        assertEquals(View.GONE, screen.findViewById(R.id.ll_count_down).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_ramdan_karim).getVisibility());
    }

    @Test
    public void ramadanTimingsListThirtyDaysAndOpenADay() throws Exception {
        // Once Ramadan 2017 has ended the 2018 days are listed: 2018-05-16 to 2018-06-14.
        WallClock.set(at(2018, 5, 20, 10, 0, 0));
        main = AppTestSupport.startFromLauncher().get();
        QCP_SharedPreference preferences = QCP_SharedPreference.getInstance(main);
        preferences.putDouble_to_Long("Latitude", 24.4672);   // Madinah
        preferences.putDouble_to_Long("Longitude", 39.6111);
        preferences.putString("KEY_time_zone", "3.0");

        ListView list = (ListView) openDrawerItem(main, R.id.drawer_Ramadan_Timings).getView().findViewById(R.id.ramdan_list);
        ListAdapter rows = list.getAdapter();
        assertEquals(30, rows.getCount());
        // Expected times: the sun's centre at -18 degrees (Muslim World League Fajr) less the
        // 10 minutes before suhoor, and at -0.833 degrees (sunset, Maghrib), by NOAA's solar
        // position formulae for Madinah, UTC+3.
        String[][] expected = {
                {"01", "16 May\nWednesday", "04:04", "18:58"},
                {"30", "14 June\nThursday", "03:54", "19:11"}};
        int[] positions = {0, 29};
        for (int i = 0; i < 2; i++) {
            View row = rows.getView(positions[i], null, list);
            assertEquals(expected[i][0], text(row, R.id.txt_ramadan_day));
            assertEquals(expected[i][1], text(row, R.id.txt_ramadan_date));
            assertEquals(minutes(expected[i][2]), minutes(text(row, R.id.txt_ramadan_suhoor_time)), 1);
            assertEquals(minutes(expected[i][3]), minutes(text(row, R.id.txt_ramadan_iftar_time)), 1);
        }

        View today = rows.getView(4, null, list);
        list.performItemClick(today, 4, 0);
        Activity day = AppTestSupport.startNext(Ramadan_Time_Details_Activity.class).get();
        assertEquals("20 May, 2018", text(day, R.id.txt_current_date));
        assertEquals("Sunday", text(day, R.id.txt_current_day));
        assertEquals("Ramadan 2018", text(day, R.id.txt_ramadan_year));
        assertTrue(text(day, R.id.txt_ramadan_date).endsWith(" Ramadan 1439"));
        assertEquals(text(today, R.id.txt_ramadan_suhoor_time), text(day, R.id.txt_suhur_time));
        assertEquals(text(today, R.id.txt_ramadan_iftar_time), text(day, R.id.txt_iftar_time));
    }

    @Test
    public void ramadanWishesShareTheTappedWish() throws Exception {
        main = AppTestSupport.startFromLauncher().get();
        RecyclerView list = (RecyclerView) openDrawerItem(main, R.id.drawer_Ramadan_Wishes).getView().findViewById(R.id.ramdan_wishes_list);
        // An ad slot comes before each ten wishes: the first wish is row 1.
        View wish = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Ramadan Mubarak to you and your family.", text(wish, R.id.txt_wish_title));

        wish.findViewById(R.id.ll_wish_main).performClick();
        Intent chooser = startedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Ramadan Wishes\nPrayer Times # PrayerTimes #\nRamadan 2018\n"
                + "Ramadan Mubarak to you and your family.\nhttps://app-link.example/share",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Coming back to the timings (its view made again) lists the thirty days once. */
    @Test
    public void returningToRamadanTimingsShowsThirtyRows() throws Exception {
        main = AppTestSupport.startFromLauncher().get();
        openDrawerItem(main, R.id.drawer_Ramadan_Timings);
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new RTQ_Ramadan_CountDown()).addToBackStack(null).commit();
        idle();
        main.onBackPressed();
        idle();
        Fragment timings = main.getSupportFragmentManager().findFragmentById(R.id.container);
        ListView list = (ListView) timings.getView().findViewById(R.id.ramdan_list);
        assertNotNull(list);
        assertEquals(30, list.getAdapter().getCount());
    }
}
