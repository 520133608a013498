// Part of the stand-in for the Hijri calendar view library: told when the user selects a day.
package com.github.tornero.materialhijricalendarview;

import android.support.annotation.NonNull;

public interface OnDateSelectedListener {

    void onDateSelected(@NonNull MaterialHijriCalendarView widget, @NonNull CalendarDay date, boolean selected);
}
