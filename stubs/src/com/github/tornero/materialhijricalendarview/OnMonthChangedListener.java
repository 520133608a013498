// Part of the stand-in for the Hijri calendar view library: told when the view shows another month.
package com.github.tornero.materialhijricalendarview;

public interface OnMonthChangedListener {

    void onMonthChanged(MaterialHijriCalendarView widget, CalendarDay date);
}
