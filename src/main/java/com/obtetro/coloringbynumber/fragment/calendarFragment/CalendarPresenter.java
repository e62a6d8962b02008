/*
 * Sits between CalendarModel, the local database and a weakly held calendar view. loadCalendarData
 * asks the model to refresh the database, then builds CalendarItem rows from the stored themes and
 * templates and passes them to the view, or reports failure. Most view calls are guarded by
 * isViewAttached. The other methods animate the header by sliding the calendar background in and
 * out, fading the week row and blending toolbar colors. They also build day markers for the
 * calendar widget from templates that have progress.
 */
package com.obtetro.coloringbynumber.fragment.calendarFragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.digital.paint.R;
import com.obtetro.coloringbynumber.base.WeakViewRef;
import com.obtetro.coloringbynumber.database.CalendarThemeBean;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.view.ColorToolBar;
import com.obtetro.coloringbynumber.view.DrawableFadeOutView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarPresenter extends WeakViewRef<CalendarContract.CalendarView2> {
    private CalendarModel calendarModel;
    /**
     * True from the start of slideInAndFadeIn until its background animation ends; calls made in
     * that window are ignored. It is independent of isSlidingUp, so one direction never blocks the
     * other.
     */
    private boolean isSlidingDown;
    /**
     * True while slideOutAndFadeOut's background animation runs; repeat calls are ignored until it
     * ends.
     */
    private boolean isSlidingUp;

    CalendarPresenter() {
        calendarModel = new CalendarModel();
    }

    /**
     * The model calls back on the main thread, so the view updates below run there.
     */
    public void loadCalendarData() {
        calendarModel.loadCalendarData(new DataLoadCallback() {
            @Override
            public void onSuccess() {
                if (isViewAttached()) {
                    getView().onCalendarItemsLoaded(getCalendarItems());
                }
            }

            @Override
            public void onFailure() {
                if (isViewAttached()) {
                    getView().onLoadFailed();
                }
            }
        });
    }

    /**
     * Builds rows from every stored theme up to the current month, in the themes' sorted order,
     * and rewrites templates' isNew flags in the database as days pass. With no view attached it
     * returns an empty list, without even the trailing type 4 row.
     */
    public List<CalendarItem> getCalendarItems() {
        List<CalendarItem> items = new ArrayList<>();
        if (isViewAttached()) {
            List<CalendarThemeBean> calendarThemes = GreenDaoUtils.queryAllCalendarTheme();
            // Sorts the queried list in place by CalendarThemeBean's own ordering.
            Collections.sort(calendarThemes);
            Calendar calendar = Calendar.getInstance();
            //月份获取需要 +1
            int nowMonth = calendar.get(Calendar.MONTH) + 1;
            //当前年份
            int dateYear = calendar.get(Calendar.YEAR);
            //日
            int nowDay = calendar.get(Calendar.DATE);
            for (int i = 0; i < calendarThemes.size(); i++) {
                // Year and month are stored as strings and parsed here, so non-numeric values
                // throw NumberFormatException. A theme passes if its year is earlier, or if it
                // falls in this year at or before this month: when the current month is 3, months
                // 1 and 3 of this year pass, month 4 is skipped, and every month of an earlier
                // year passes.
                if ((Integer.parseInt(calendarThemes.get(i).getYear()) == dateYear && Integer.parseInt(calendarThemes.get(i).getMonth()) <= nowMonth) || Integer.parseInt(calendarThemes.get(i).getYear()) < dateYear) {
                    List<ImgInfo> imgInfos = GreenDaoUtils.queryTemplateCalendarList("type_c", calendarThemes.get(i).getYear(), calendarThemes.get(i).getMonth());
                    for (int j = 0; j < imgInfos.size(); j++) {
                        //活动当前月份
                        if (Integer.parseInt(imgInfos.get(j).month) == nowMonth && Integer.parseInt(imgInfos.get(j).year) == dateYear) {
                            // Takes the date before the first space, then its third dash-separated
                            // field; an activeTime lacking that shape throws.
                            String dayValue = imgInfos.get(j).activeTime.split(" ")[0].split("-")[2];
                            // Drops one leading zero, so 07 becomes 7.
                            if (dayValue.length() >= 2 && dayValue.startsWith("0")) {
                                dayValue = dayValue.substring(1, 2);
                            }
                            // For a template of the current month, today's day gets type 1 with
                            // isNew set to 1, earlier days get type 3 with isNew cleared, and
                            // later days are left out.
                            if (Integer.parseInt(dayValue) == nowDay) {
                                imgInfos.get(j).setIsNew(1);
                                GreenDaoUtils.updateTemplate(imgInfos.get(j));
                                items.add(new CalendarItem(1, imgInfos.get(j)));
                            } else if (Integer.parseInt(dayValue) < nowDay) {
                                if (1 == imgInfos.get(j).getIsNew()) {
                                    imgInfos.get(j).setIsNew(0);
                                    GreenDaoUtils.updateTemplate(imgInfos.get(j));
                                }
                                items.add(new CalendarItem(3, imgInfos.get(j)));
                            }
                        } else {
                            // Templates of any other month are all listed, and a stale isNew of 1
                            // is cleared and saved.
                            if (1 == imgInfos.get(j).getIsNew()) {
                                imgInfos.get(j).setIsNew(0);
                                GreenDaoUtils.updateTemplate(imgInfos.get(j));
                            }
                            // The first template of such a month also yields a type 2 row with the
                            // same ImgInfo before its type 3 row, so a month with 5 templates
                            // gives 6 rows. Current-month templates never produce a type 2 row.
                            if (j == 0) {
                                items.add(new CalendarItem(2, imgInfos.get(j)));
                                items.add(new CalendarItem(3, imgInfos.get(j)));
                            } else {
                                items.add(new CalendarItem(3, imgInfos.get(j)));
                            }
                        }
                    }
                }
            }
            // A single type 4 row with no ImgInfo ends the list, even when no theme matched.
            items.add(new CalendarItem(4));
        }

        return items;
    }

    /**
     * Skips when the background is missing, already visible or already sliding in. Otherwise it
     * moves translationY from one height above its slot to 0 over 300 ms while the week row fades
     * in over 200 ms.
     */
    public void slideInAndFadeIn(Context context, final View calendarViewBg, final View llWeek) {
        if (calendarViewBg == null) return;
        if (calendarViewBg.getVisibility() == View.VISIBLE) return;
        if (this.isSlidingDown) return;

        this.isSlidingDown = true;
        // Before the first layout the measured height can be 0, so 60 dp is used as the travel
        // distance instead.
        float mHiddenActionBarSize = calendarViewBg.getMeasuredHeight();
        if (calendarViewBg.getMeasuredHeight() <= 0) {
            mHiddenActionBarSize = AppUtils.dpToPx(context, 60.0f);
        }
        // Places the view above its slot before it turns visible, so it starts from the
        // animation's first value.
        calendarViewBg.setY(-mHiddenActionBarSize);
        calendarViewBg.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimatorBg = ObjectAnimator.ofPropertyValuesHolder(calendarViewBg,
                PropertyValuesHolder.ofFloat("translationY", -mHiddenActionBarSize, 0));
        objectAnimatorBg.setDuration(300);
        objectAnimatorBg.start();
        // Clears the flag at the end; attaching the listener just after start still receives the
        // end callback, since the animation runs on later frames.
        objectAnimatorBg.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                isSlidingDown = false;
            }
        });

        ObjectAnimator objectAnimatorWeek = ObjectAnimator.ofPropertyValuesHolder(llWeek,
                PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f));
        objectAnimatorWeek.setDuration(200);
        objectAnimatorWeek.start();
    }

    /**
     * The end of the 300 ms animation is reported to the view only if it is still attached.
     */
    public void animateToolBarColor(ColorToolBar toolBarTitle, int startColor, int endColor) {
        // ObjectAnimator finds the "color" property through a setColor setter on ColorToolBar, and
        // ArgbEvaluator blends the two ARGB ints.
        ObjectAnimator objectAnimator = ObjectAnimator.ofObject(toolBarTitle, "color", new ArgbEvaluator(), startColor, endColor);
        objectAnimator.setDuration(300);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isViewAttached()) {
                    getView().onAnimationStateChanged(false);
                }
            }
        });
    }

    /**
     * Uses the same 300 ms timing and end notification as animateToolBarColor, but animates the
     * int[] "colors" property through GradientColorsEvaluator.
     */
    public void animateViewColors(DrawableFadeOutView toolBarBgContent, int[] startColor, int[] endColor) {
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofObject(toolBarBgContent, "colors", new GradientColorsEvaluator(), startColor, endColor);
        objectAnimator2.setDuration(300);
        objectAnimator2.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator2.start();
        objectAnimator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isViewAttached()) {
                    getView().onAnimationStateChanged(false);
                }
            }
        });
    }

    /**
     * Skips when the background is missing, already gone or already sliding out; the slide and the
     * fade both last 200 ms.
     */
    public void slideOutAndFadeOut(final View calendarViewBg, final View llWeek) {
        if (calendarViewBg == null) return;
        if (calendarViewBg.getVisibility() == View.GONE) return;
        if (this.isSlidingUp) return;

        this.isSlidingUp = true;
        // Uses the measured height with no fallback; if it is 0 the background does not move. GONE
        // is set only when the slide ends, so the view keeps its place in the layout while it
        // moves.
        ObjectAnimator objectAnimatorBg = ObjectAnimator.ofPropertyValuesHolder(calendarViewBg,
                PropertyValuesHolder.ofFloat("translationY", 0, -calendarViewBg.getMeasuredHeight()));
        objectAnimatorBg.setDuration(200);
        objectAnimatorBg.start();
        objectAnimatorBg.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                isSlidingUp = false;
                calendarViewBg.setVisibility(View.GONE);
            }
        });

        ObjectAnimator objectAnimatorWeek = ObjectAnimator.ofPropertyValuesHolder(llWeek,
                PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f));
        objectAnimatorWeek.setDuration(200);
        objectAnimatorWeek.start();
    }


    /**
     * Maps 1 to 12 to month names from string resources; any other value returns an empty string.
     */
    public String getMonthName(Context context, int month) {
        String name = "";
        switch (month) {
            case 1:
                name = context.getString(R.string.string_january);
                break;
            case 2:
                name = context.getString(R.string.string_february);
                break;
            case 3:
                name = context.getString(R.string.string_marcy);
                break;
            case 4:
                name = context.getString(R.string.string_april);
                break;
            case 5:
                name = context.getString(R.string.string_may);
                break;
            case 6:
                name = context.getString(R.string.string_june);
                break;
            case 7:
                name = context.getString(R.string.string_july);
                break;
            case 8:
                name = context.getString(R.string.string_august);
                break;
            case 9:
                name = context.getString(R.string.string_september);
                break;
            case 10:
                name = context.getString(R.string.string_october);
                break;
            case 11:
                name = context.getString(R.string.string_november);
                break;
            case 12:
                name = context.getString(R.string.string_december);
                break;
        }
        return name;
    }

    /**
     * Builds a widget marker with the given scheme color and text.
     */
    public com.haibin.calendarview.Calendar createCalendarDay(int year, int month, int date, int schemeColor, String scheme) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(date);
        calendar.setSchemeColor(schemeColor);
        calendar.setScheme(scheme);
        return calendar;
    }

    /**
     * Marks each day of the given month that has a template with progress. In the current month
     * only days up to today are marked, and other months are marked in full. When the query finds
     * nothing, onSchemesLoaded is not called at all.
     */
    public void loadSchemesForMonth(int color, int year, int month) {
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        int nowMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int nowDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        List<Integer> list = new ArrayList<>();
        List<ImgInfo> imgInfos = GreenDaoUtils.queryHasProgressTemplateCalendarList("type_c", year + "", month + "");
        if (imgInfos.size() > 0) {
            for (int i = 0; i < imgInfos.size(); i++) {
                String dayValue = imgInfos.get(i).activeTime.split(" ")[0].split("-")[2];
                if (dayValue.length() > 1 && dayValue.startsWith("0")) {
                    dayValue = dayValue.substring(1, 2);
                }
                if (dayValue != null) {
                    if (year == nowYear && month == nowMonth) {
                        if (Integer.parseInt(dayValue) <= nowDay) {
                            list.add(Integer.parseInt(dayValue));
                        }
                    } else {
                        list.add(Integer.parseInt(dayValue));
                    }
                }
            }

            Map<String, com.haibin.calendarview.Calendar> calendars = new HashMap<>();
            for (int i = 0; i < list.size(); i++) {
                // Each key is the toString of one marker, and the value is a second marker built
                // from the same arguments.
                calendars.put(createCalendarDay(year, month, list.get(i), color, "").toString(), createCalendarDay(year, month, list.get(i), color, ""));
            }
            getView().onSchemesLoaded(calendars);
        }
    }
}
