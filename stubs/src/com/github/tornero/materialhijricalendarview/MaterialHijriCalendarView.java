// Stand-in for the Hijri calendar view library's MaterialHijriCalendarView: a month of the Umm
// al-Qura calendar as a grid of days under a title, with arrows that page months. Tapping a day
// selects it (one at a time). Built in code, so a layout can hold it.
package com.github.tornero.materialhijricalendarview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.tornero.materialhijricalendarview.format.DateFormatTitleFormatter;
import com.github.tornero.materialhijricalendarview.format.TitleFormatter;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;

public class MaterialHijriCalendarView extends LinearLayout {

    private static final int DAYS_IN_WEEK = 7;
    private static final int WEEKS_SHOWN = 6;
    /** Behind the selected day: a see-through teal that shows on light and dark backgrounds. */
    private static final int SELECTION_COLOR = 0x99009688;

    private final TextView buttonPast;
    private final TextView buttonFuture;
    private final TextView title;
    private final TextView[] weekDayViews = new TextView[DAYS_IN_WEEK];
    private final TextView[] dayViews = new TextView[DAYS_IN_WEEK * WEEKS_SHOWN];

    /** The first day of the month shown. */
    private CalendarDay currentMonth;
    private CalendarDay selectedDate;
    private TitleFormatter titleFormatter = new DateFormatTitleFormatter();
    private OnDateSelectedListener dateSelectedListener;
    private OnMonthChangedListener monthChangedListener;

    public MaterialHijriCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = dp(8);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        buttonPast = arrow("\u2039", "Previous month");
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setPadding(padding, padding, padding, padding);
        buttonFuture = arrow("\u203A", "Next month");
        header.addView(buttonPast);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(buttonFuture);
        // The title row stands on the theme's primary colour, so light arrows and title show.
        TypedValue primary = new TypedValue();
        if (context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, primary, true)) {
            header.setBackgroundColor(primary.data);
        }
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        buttonPast.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int month = currentMonth.getMonth() - 1;
                showMonth(month < 0 ? currentMonth.getYear() - 1 : currentMonth.getYear(), (month + 12) % 12);
            }
        });
        buttonFuture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int month = currentMonth.getMonth() + 1;
                showMonth(month > 11 ? currentMonth.getYear() + 1 : currentMonth.getYear(), month % 12);
            }
        });

        String[] weekDayNames = DateFormatSymbols.getInstance().getShortWeekdays();
        LinearLayout weekDays = new LinearLayout(context);
        for (int i = 0; i < DAYS_IN_WEEK; i++) {
            weekDayViews[i] = cell(weekDays);
            weekDayViews[i].setText(weekDayNames[Calendar.SUNDAY + i]);
        }
        addView(weekDays, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        OnClickListener dayClick = new OnClickListener() {
            @Override
            public void onClick(View view) {
                CalendarDay day = new CalendarDay(currentMonth.getYear(), currentMonth.getMonth(), (Integer) view.getTag());
                setDateSelected(day, true);
                if (dateSelectedListener != null) {
                    dateSelectedListener.onDateSelected(MaterialHijriCalendarView.this, day, true);
                }
            }
        };
        for (int week = 0; week < WEEKS_SHOWN; week++) {
            LinearLayout row = new LinearLayout(context);
            for (int i = 0; i < DAYS_IN_WEEK; i++) {
                TextView dayView = cell(row);
                dayView.setOnClickListener(dayClick);
                dayViews[week * DAYS_IN_WEEK + i] = dayView;
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        CalendarDay today = CalendarDay.from(new Date());
        currentMonth = new CalendarDay(today.getYear(), today.getMonth(), 1);
        refresh();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.dateSelectedListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        this.monthChangedListener = listener;
    }

    /** The arrows and, on the same title row, the month title take this colour. */
    public void setArrowColor(int color) {
        buttonPast.setTextColor(color);
        buttonFuture.setTextColor(color);
        title.setTextColor(color);
    }

    public void setHeaderTextAppearance(int resId) {
        title.setTextAppearance(getContext(), resId);
        title.setTextColor(buttonPast.getTextColors());
    }

    public void setWeekDayTextAppearance(int resId) {
        for (TextView view : weekDayViews) {
            view.setTextAppearance(getContext(), resId);
        }
    }

    public void setDateTextAppearance(int resId) {
        for (TextView view : dayViews) {
            view.setTextAppearance(getContext(), resId);
        }
    }

    public void setTitleFormatter(TitleFormatter titleFormatter) {
        this.titleFormatter = titleFormatter;
        refresh();
    }

    /** The first day of the month shown. */
    public CalendarDay getCurrentDate() {
        return currentMonth;
    }

    /** The selected day, or null when none is. */
    public CalendarDay getSelectedDate() {
        return selectedDate;
    }

    /** Selects (or unselects) the Hijri day on which the date falls; the month shown stays. */
    public void setDateSelected(Date date, boolean selected) {
        setDateSelected(CalendarDay.from(date), selected);
    }

    /** Selects the day in place of any other, or unselects it; the month shown stays. */
    public void setDateSelected(CalendarDay day, boolean selected) {
        if (selected) {
            selectedDate = day;
        } else if (day.isSameDay(selectedDate)) {
            selectedDate = null;
        }
        refresh();
    }

    public void clearSelection() {
        selectedDate = null;
        refresh();
    }

    private void showMonth(int year, int month) {
        currentMonth = new CalendarDay(year, month, 1);
        refresh();
        if (monthChangedListener != null) {
            monthChangedListener.onMonthChanged(this, currentMonth);
        }
    }

    /** Shows the title and the days of the current month, the selected one marked. */
    private void refresh() {
        title.setText(titleFormatter.format(currentMonth));
        int year = currentMonth.getYear();
        int month = currentMonth.getMonth();
        int firstColumn = currentMonth.getCalendar().get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int length = CalendarDay.lengthOfMonth(year, month);
        for (int i = 0; i < dayViews.length; i++) {
            TextView dayView = dayViews[i];
            int day = i - firstColumn + 1;
            if (day >= 1 && day <= length) {
                dayView.setText(String.valueOf(day));
                dayView.setTag(day);
                dayView.setClickable(true);
                dayView.setBackground(new CalendarDay(year, month, day).isSameDay(selectedDate) ? selectionMark() : null);
            } else {
                dayView.setText("");
                dayView.setTag(null);
                dayView.setClickable(false);
                dayView.setBackground(null);
            }
        }
    }

    private TextView arrow(String glyph, String description) {
        TextView arrow = new TextView(getContext());
        arrow.setText(glyph);
        arrow.setContentDescription(description);
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        arrow.setPadding(dp(16), 0, dp(16), 0);
        return arrow;
    }

    /** A centred text cell sharing its row's width equally. */
    private TextView cell(LinearLayout row) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, dp(8), 0, dp(8));
        row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }

    private GradientDrawable selectionMark() {
        GradientDrawable mark = new GradientDrawable();
        mark.setShape(GradientDrawable.OVAL);
        mark.setColor(SELECTION_COLOR);
        return mark;
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }
}
