package com.github.tornero.materialhijricalendarview.format;

import com.github.tornero.materialhijricalendarview.CalendarDay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Format CalendarDays as the month's display name followed by the year
 */
public class DateFormatTitleFormatter implements TitleFormatter {
    /**
     * The same DateFormat instance is reconfigured on every format() call, so one formatter should
     * not be shared across threads.
     */
    private final DateFormat dateFormat;

    /**
     * Create an instance with the default DateFormat
     */
    public DateFormatTitleFormatter() {
        dateFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    }

    /**
     * Create an instance with a specific DateFormat
     *
     * @param format to use
     */
    public DateFormatTitleFormatter(SimpleDateFormat format) {
        this.dateFormat = format;
    }

    @Override
    public CharSequence format(CalendarDay day) {
        // The title is built from the day's calendar directly, so this step has no effect on the
        // returned text.
        dateFormat.setCalendar(day.getCalendar());
        String str_title_format = null;
        try {
            // Long month name in the default locale, a space, then the year; year 1440 gives
            // "<month> 1440". If this throws, the short month name is used instead.
            str_title_format = day.getCalendar().getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + String.valueOf(day.getYear());
        } catch (Exception e) {
            str_title_format = day.getCalendar().getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " " + String.valueOf(day.getYear());
        }

        return str_title_format != null ? str_title_format : "";
    }
}
