// Part of the stand-in for the Hijri calendar view library (com.github.tornero.materialhijricalendarview):
// one day of the Umm al-Qura calendar.
package com.github.tornero.materialhijricalendarview;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import java.util.Calendar;
import java.util.Date;

public final class CalendarDay {

    private final int year;
    private final int month;
    private final int day;

    /**
     * A day past the month's end counts on into the next month, as a lenient Calendar does: 30
     * Ramadan of a 29-day Ramadan is 1 Shawwal.
     *
     * @param year  the Hijri year
     * @param month the Hijri month, 0 (Muharram) to 11 (Dhu al-Hijjah)
     * @param day   the day of the month, from 1
     */
    public CalendarDay(int year, int month, int day) {
        int length = lengthOfMonth(year, month);
        while (day > length) {
            day -= length;
            month++;
            if (month > 11) {
                month = 0;
                year++;
            }
            length = lengthOfMonth(year, month);
        }
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** The Hijri day on which the given instant falls, in the default time zone. */
    static CalendarDay from(Date date) {
        UmmalquraCalendar calendar = new UmmalquraCalendar();
        calendar.setTime(date);
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    /**
     * A new Umm al-Qura calendar at the start of this day: its YEAR, MONTH, DAY_OF_MONTH and month
     * names are Hijri, and getTime() is the day's real instant.
     */
    public Calendar getCalendar() {
        return at(year, month, day);
    }

    /**
     * Like new UmmalquraCalendar(year, month, day), which sets the fields one at a time on today's
     * date and fails when today is the 30th and a month on the way has 29 days. From the 1st, every
     * step is a valid date.
     */
    private static UmmalquraCalendar at(int year, int month, int day) {
        UmmalquraCalendar calendar = new UmmalquraCalendar();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(year, month, day, 0, 0, 0);
        return calendar;
    }

    /**
     * Days in a Hijri month (0-based). Read from an instance: the library's static lengthOfMonth
     * fails until some UmmalquraCalendar has been built.
     */
    static int lengthOfMonth(int year, int month) {
        return at(year, month, 1).lengthOfMonth();
    }

    boolean isSameDay(CalendarDay other) {
        return other != null && other.year == year && other.month == month && other.day == day;
    }
}
