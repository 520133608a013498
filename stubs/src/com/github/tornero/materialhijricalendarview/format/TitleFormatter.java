// Part of the stand-in for the Hijri calendar view library: gives the title shown above a month.
package com.github.tornero.materialhijricalendarview.format;

import com.github.tornero.materialhijricalendarview.CalendarDay;

public interface TitleFormatter {

    CharSequence format(CalendarDay day);
}
