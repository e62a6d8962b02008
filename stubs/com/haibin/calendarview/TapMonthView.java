// Stand-in for the com.haibin:calendarview library (not served by any registry here): base class of a
// month grid. It lays the days of the month shown by its CalendarView out in 7 columns (Sunday first) and
// 6 rows, keeps the cell geometry and paints in the protected fields the project's CalenderMonthView reads
// (w, v, x, o, p, r), calls that subclass's drawing hooks (a/b/c/d) for each day cell, and reports a
// tapped day to the CalendarView. Field and hook names are the ones the project's subclass uses.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public abstract class TapMonthView extends View {
    private static final int ROWS = 6;

    /** Width of one day cell: the cell in column c starts at c * w. */
    protected int w;
    /** Height of one day cell. */
    protected int v;
    /** Baseline of a day number centred in a cell, measured from the cell top. */
    protected int x;
    /** Paint for day circles and rings. */
    protected Paint o = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Text paint for days that have a scheme. */
    protected Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Text paint for the other days. */
    protected Paint r = new Paint(Paint.ANTI_ALIAS_FLAG);

    CalendarView owner;
    private Calendar[] days = new Calendar[0];
    private boolean[] schemed = new boolean[0];
    private int firstColumn;

    public TapMonthView(Context context) {
        super(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, context.getResources().getDisplayMetrics());
        for (Paint text : new Paint[]{p, r}) {
            text.setTextAlign(Paint.Align.CENTER);
            text.setTextSize(textSize);
            text.setColor(0xFF333333);
        }
        o.setStyle(Paint.Style.STROKE);
    }

    /** Called once the cell sizes w, v and x are known, and again whenever they change. */
    protected abstract void a();

    /** Draws the background of the selected day; returning false lets its scheme background be drawn as well. */
    protected abstract boolean a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** Draws the background of a day that has a scheme. */
    protected abstract void a(Canvas canvas, Calendar calendar, int x, int y);

    /** Draws the day number; called for every day after its background. */
    protected abstract void a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    /** Draws the background of a future day without a scheme. */
    protected abstract void b(Canvas canvas, Calendar calendar, int x, int y);

    /** Draws the background of a past day without a scheme. */
    protected abstract void c(Canvas canvas, Calendar calendar, int x, int y);

    /** Draws the background of today when it has no scheme. */
    protected abstract void d(Canvas canvas, Calendar calendar, int x, int y);

    /** Rebuilds the day cells from the owner's month and schemes and redraws. */
    void update() {
        if (owner == null) return;
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(owner.getShownYear(), owner.getShownMonth() - 1, 1);
        firstColumn = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int count = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        days = new Calendar[count];
        schemed = new boolean[count];
        for (int i = 0; i < count; i++) {
            Calendar day = new Calendar();
            day.setYear(owner.getShownYear());
            day.setMonth(owner.getShownMonth());
            day.setDay(i + 1);
            Calendar scheme = owner.getSchemes().get(day.toString());
            if (scheme != null) {
                day.setScheme(scheme.getScheme());
                day.setSchemeColor(scheme.getSchemeColor());
                schemed[i] = true;
            }
            days[i] = day;
        }
        requestLayout();
        invalidate();
    }

    private int itemHeight(int width) {
        int height = owner != null ? owner.getItemHeight() : 0;
        return height > 0 ? height : width / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(ROWS * itemHeight(width), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        measureCells();
    }

    private void measureCells() {
        int cellWidth = getWidth() / 7;
        int cellHeight = itemHeight(getWidth());
        Paint.FontMetrics metrics = r.getFontMetrics();
        int baseline = (int) (cellHeight / 2f - (metrics.ascent + metrics.descent) / 2f);
        if (cellWidth != w || cellHeight != v || baseline != x) {
            w = cellWidth;
            v = cellHeight;
            x = baseline;
            a();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (owner == null || getWidth() == 0) return;
        measureCells();
        Calendar selected = owner.getSelected();
        for (int i = 0; i < days.length; i++) {
            Calendar day = days[i];
            int cell = firstColumn + i;
            int left = (cell % 7) * w;
            int top = (cell / 7) * v;
            boolean hasScheme = schemed[i];
            boolean isSelected = day.equals(selected);
            if (isSelected) {
                if (!a(canvas, day, left, top, hasScheme) && hasScheme) a(canvas, day, left, top);
            } else if (hasScheme) {
                a(canvas, day, left, top);
            } else if (day.isCurrentDay()) {
                d(canvas, day, left, top);
            } else if (day.isFuture()) {
                b(canvas, day, left, top);
            } else {
                c(canvas, day, left, top);
            }
            a(canvas, day, left, top, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (owner == null || w == 0 || v == 0) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int column = (int) (event.getX() / w);
            int row = (int) (event.getY() / v);
            int index = row * 7 + column - firstColumn;
            if (column < 7 && index >= 0 && index < days.length) {
                performClick();
                owner.onDayTapped(days[index]);
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
