/*
 * Callbacks the calendar presenter uses to push results to its view: list rows, day markers keyed
 * by string, animation end and load failure.
 */
package com.obtetro.coloringbynumber.fragment.calendarFragment;

import com.obtetro.coloringbynumber.base.MvpView;
import com.haibin.calendarview.Calendar;

import java.util.List;
import java.util.Map;

public interface CalendarContract {
    interface CalendarView2 extends MvpView {
        void onCalendarItemsLoaded(List<CalendarItem> items);

        void onSchemesLoaded(Map<String,Calendar> schemes);

        void onAnimationStateChanged(boolean isAnimating);

        void onLoadFailed();
    }
}
