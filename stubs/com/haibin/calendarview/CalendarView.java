// Stand-in for the com.haibin:calendarview library (not served by any registry here): a month calendar.
// It shows one month at a time through the month-view class given to setMonthView (created with its
// (Context) constructor; nothing is drawn before one is set), marks the days found in the scheme map,
// keeps a selected day, moves with scrollToCalendar and reports selections to its listener.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends FrameLayout {
    private int shownYear;
    private int shownMonth;
    private Calendar selected;
    private Map<String, Calendar> schemes = new HashMap<>();
    private int itemHeight;
    private TapMonthView monthView;
    private OnCalendarSelectListener listener;

    public interface OnCalendarSelectListener {
        /** A date that cannot be shown (month outside 1..12 or a non-positive year) was asked for. */
        void onCalendarOutOfRange(Calendar calendar);

        /** A day was selected, by a tap (isClick true) or by scrollToCalendar (false). */
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selected = day(getCurYear(), getCurMonth(), getCurDay());
        shownYear = selected.getYear();
        shownMonth = selected.getMonth();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    /** The TapMonthView subclass that draws the month; it needs a public (Context) constructor. */
    public void setMonthView(Class<?> monthViewClass) {
        TapMonthView view;
        try {
            view = (TapMonthView) monthViewClass.getConstructor(Context.class).newInstance(getContext());
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalArgumentException("not a TapMonthView with a (Context) constructor: " + monthViewClass, e);
        }
        if (monthView != null) removeView(monthView);
        monthView = view;
        view.owner = this;
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.update();
    }

    /** Height in px of one row of days. */
    public void setCalendarItemHeight(int height) {
        this.itemHeight = height;
        if (monthView != null) monthView.update();
    }

    /** Today's year. */
    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    /** Today's month, 1 to 12. */
    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    /** Today's day of the month. */
    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    /**
     * Shows the month of the given date and selects that day; a day past the end of the month selects
     * the month's last day. The month is replaced at once, with or without smoothScroll.
     */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        Calendar target = day(year, month, day);
        if (year <= 0 || month < 1 || month > 12) {
            if (listener != null) listener.onCalendarOutOfRange(target);
            return;
        }
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        target.setDay(Math.max(1, Math.min(day, first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH))));
        shownYear = year;
        shownMonth = month;
        select(target, false);
    }

    /** Marks the days whose Calendar.toString() keys are in the map, with the entries' scheme text and colour. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates != null ? new HashMap<>(schemeDates) : new HashMap<String, Calendar>();
        if (monthView != null) monthView.update();
    }

    void onDayTapped(Calendar day) {
        select(day, true);
    }

    private void select(Calendar day, boolean isClick) {
        Calendar scheme = schemes.get(day.toString());
        if (scheme != null) {
            day.setScheme(scheme.getScheme());
            day.setSchemeColor(scheme.getSchemeColor());
        }
        selected = day;
        if (monthView != null) monthView.update();
        if (listener != null) listener.onCalendarSelect(day, isClick);
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    int getShownYear() {
        return shownYear;
    }

    int getShownMonth() {
        return shownMonth;
    }

    Calendar getSelected() {
        return selected;
    }

    Map<String, Calendar> getSchemes() {
        return schemes;
    }

    int getItemHeight() {
        return itemHeight;
    }
}
