/*
 * Customises a month grid from the calendar view library by drawing each day as a circle with its
 * day number. Colours come from static arrays shared by every instance, with index 0 used for
 * circle strokes or fills and index 1 for text. All circle and text overrides use one horizontal
 * rule: when x / w is 4 or 5 the centre moves right by half of cellHalfWidth, when it is 6 by a
 * full cellHalfWidth, otherwise it sits at w / 2. The override a() sets cellHalfWidth and
 * circleRadius, using larger values on large screens, and the drawing overrides read them.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.obtetro.coloringbynumber.tools.AppUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.TapMonthView;

public class CalenderMonthView extends TapMonthView {
    /**
     * Static, so the setters below change colours for all month views at once; the setters store
     * the passed array itself.
     */
    private static int[] noSchemeColors = new int[]{0xFFFFFFFF, 0xFFFFFFFF};
    private static int hasSchemeTextColor = 0xFF40BC58;
    /**
     * Only indices 0 and 1 are read in this class.
     */
    private static int[] currentDayColors = new int[]{0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF};
    private static int[] futureDayColors = new int[]{0xFFFFFFFF, 0xFFFFFFFF};

    private Paint textPaint = new Paint();
    private Paint circlePaint = new Paint();
    private int cellHalfWidth;
    private float circleRadius;
    private float textBaselineY;
    private int topPadding;
    /**
     * Fixed at construction; a() uses it to choose 8 dp or 7 dp sizes.
     */
    private boolean isLargeScreen;

    public CalenderMonthView(Context context) {
        super(context);
        if (AppUtils.isLargeScreen(context)) {
            // 大屏手机
            isLargeScreen = true;
        } else {
            isLargeScreen = false;
        }
        // spToPx uses scaledDensity, so this 8 sp size follows the user's font-scale setting.
        int textSize = spToPx(context, 8f);
        textPaint.setTextSize(textSize);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setTextAlign(Paint.Align.CENTER);
        circlePaint.setFakeBoldText(true);
        topPadding = dpToPx(getContext(), 0f);
        Paint.FontMetrics metrics = circlePaint.getFontMetrics();
        textBaselineY = circleRadius - metrics.descent + (metrics.bottom - metrics.top) / 2 + dpToPx(getContext(), 1f);
        // 关闭硬件加速
        setLayerType(View.LAYER_TYPE_SOFTWARE, circlePaint);
    }

    public static void setNoHasSchemeColor(int[] colors) {
        noSchemeColors = colors;
    }

    public static void setHasSchemeTextColor(int color) {
        hasSchemeTextColor = color;
    }

    public static void setCurrentDayColors(int[] colors) {
        currentDayColors = colors;
    }

    public static void setFutureDayColors(int[] colors) {
        futureDayColors = colors;
    }

    /**
     * 计算单元格半宽和圆的半径
     */
    @Override
    protected void a() {
        if (isLargeScreen) {
            // Integer division happens at each step; with w = 140 px and 8 dp = 16 px this is (140
            // - 16) / 7 / 2 = 17 / 2 = 8.
            cellHalfWidth = (w - dpToPx(getContext(), 8f)) / 7 / 2;
            circleRadius = dpToPx(getContext(), 8f);
        } else {
            cellHalfWidth = (w - dpToPx(getContext(), 7f)) / 7 / 2;
            circleRadius = dpToPx(getContext(), 7f);
        }
    }

    /**
     * Past days with a scheme get a filled circle in the scheme colour, other past days and future
     * days a stroked circle, and the current day a stroked circle in currentDayColors[0]; it
     * always returns true.
     */
    @Override
    protected boolean a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {

        if (!calendar.isCurrentDay()) {

            if (calendar.isFuture()) {
                o.setStyle(Paint.Style.STROKE);
                o.setColor(futureDayColors[0]);
            } else {
                if (hasScheme) {
                    o.setStyle(Paint.Style.FILL);
                    o.setColor(calendar.getSchemeColor());
                } else {
                    o.setStyle(Paint.Style.STROKE);
                    o.setColor(noSchemeColors[0]);
                }
            }
            // Stroke width is 3 raw pixels, so the ring looks thinner on denser screens.
            o.setStrokeWidth(3);
            int cH, cY;
            // cH--》圆心相对单元格左侧的横向偏移
            if (x / w == 5 || x / w == 4) {
                cH = w / 2 + cellHalfWidth / 2;
            } else if (x / w == 6) {
                cH = w / 2 + cellHalfWidth;
            } else {
                cH = w / 2;
            }
            // The vertical centre is v / 2 below y, identical for every column.
            cY = v / 2;
            canvas.drawCircle(x + cH, cY + y, circleRadius, o);
        } else {
            o.setStyle(Paint.Style.STROKE);
            o.setStrokeWidth(3);
            o.setColor(currentDayColors[0]);

            int cH, cY;
            // cH--》圆心相对单元格左侧的横向偏移
            if (x / w == 5 || x / w == 4) {
                cH = w / 2 + cellHalfWidth / 2;
            } else if (x / w == 6) {
                cH = w / 2 + cellHalfWidth;
            } else {
                cH = w / 2;
            }
            cY = v / 2;
            canvas.drawCircle(x + cH, cY + y, circleRadius, o);
        }
        return true;
    }

    @Override
    protected void a(Canvas canvas, Calendar calendar, int x, int y) {
        // Uses the separate filled, anti-aliased circlePaint rather than o, so it does not disturb
        // the style or stroke set on o elsewhere.
        circlePaint.setColor(calendar.getSchemeColor());
        int cH, cY;
        // cH--》圆心相对单元格左侧的横向偏移
        if (x / w == 5 || x / w == 4) {
            cH = w / 2 + cellHalfWidth / 2;
        } else if (x / w == 6) {
            cH = w / 2 + cellHalfWidth;
        } else {
            cH = w / 2;
        }
        cY = v / 2;
        canvas.drawCircle(x + cH, cY + y, circleRadius, circlePaint);
    }

    @Override
    protected void a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cH;
        // cH--》圆心相对单元格左侧的横向偏移
        if (x / w == 5 || x / w == 4) {
            cH = w / 2 + cellHalfWidth / 2;
        } else if (x / w == 6) {
            cH = w / 2 + cellHalfWidth;
        } else {
            cH = w / 2;
        }

        // The baseline is the field this.x plus y - v / 6 plus a 2.5 dp offset; this.x is the
        // field, not the parameter x used for the horizontal position.
        int mRadius = y - v / 6;
        int offset = dpToPx(getContext(), 2.5f);
        // Scheme days use paint p with hasSchemeTextColor. Otherwise paint r is coloured by day
        // kind, and past days use the default typeface.
        if (hasScheme) {
            p.setColor(hasSchemeTextColor);
            p.setTypeface(Typeface.SANS_SERIF);
            // The number uses the same horizontal position cH + x as the circles drawn in the
            // other overrides.
            canvas.drawText(String.valueOf(calendar.getDay()), cH + x, this.x + mRadius + offset, p);
        } else {
            if (calendar.isCurrentDay()) {
                // 当天
                r.setColor(currentDayColors[1]);
                r.setTypeface(Typeface.DEFAULT_BOLD);
                canvas.drawText(String.valueOf(calendar.getDay()), cH + x, this.x + mRadius + offset, r);
            } else if (calendar.isFuture()) {
                // 以后的日期
                r.setColor(futureDayColors[1]);
                r.setTypeface(Typeface.DEFAULT_BOLD);
                canvas.drawText(String.valueOf(calendar.getDay()), cH + x, this.x + mRadius + offset, r);
            } else {
                // 其他日期
                r.setColor(noSchemeColors[1]);
                r.setTypeface(Typeface.DEFAULT);
                canvas.drawText(String.valueOf(calendar.getDay()), cH + x, this.x + mRadius + offset, r);
            }
        }

    }

    @Override
    protected void b(Canvas canvas, Calendar calendar, int x, int y) {
        // Draws a white stroked circle, ignoring the day's scheme and the static colour arrays.
        o.setStyle(Paint.Style.STROKE);
        o.setStrokeWidth(3);
        o.setColor(Color.WHITE);
        int cH, cY;
        // cH--》圆心相对单元格左侧的横向偏移
        if (x / w == 5 || x / w == 4) {
            cH = w / 2 + cellHalfWidth / 2;
        } else if (x / w == 6) {
            cH = w / 2 + cellHalfWidth;
        } else {
            cH = w / 2;
        }

        cY = v / 2;
        canvas.drawCircle(x + cH, cY + y, circleRadius, o);
    }

    @Override
    protected void c(Canvas canvas, Calendar calendar, int x, int y) {
        o.setStyle(Paint.Style.STROKE);
        o.setStrokeWidth(3);
        // Draws the stroked circle in noSchemeColors[0].
        o.setColor(noSchemeColors[0]);

        int cH, cY;
        // cH--》圆心相对单元格左侧的横向偏移
        if (x / w == 5 || x / w == 4) {
            cH = w / 2 + cellHalfWidth / 2;
        } else if (x / w == 6) {
            cH = w / 2 + cellHalfWidth;
        } else {
            cH = w / 2;
        }
        cY = v / 2;
        canvas.drawCircle(x + cH, cY + y, circleRadius, o);
    }

    @Override
    protected void d(Canvas canvas, Calendar calendar, int x, int y) {
        o.setStyle(Paint.Style.STROKE);
        o.setStrokeWidth(3);
        // Draws the stroked circle in currentDayColors[0].
        o.setColor(currentDayColors[0]);

        int cH, cY;
        // cH--》圆心相对单元格左侧的横向偏移
        if (x / w == 5 || x / w == 4) {
            cH = w / 2 + cellHalfWidth / 2;
        } else if (x / w == 6) {
            cH = w / 2 + cellHalfWidth;
        } else {
            cH = w / 2;
        }
        cY = v / 2;
        canvas.drawCircle(x + cH, cY + y, circleRadius, o);
    }

    private static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 2.5 dp at density 3 is 7.5, which
        // becomes 8.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Public, and used for the day text size so it scales with font settings.
     */
    public static int spToPx(Context context, float spVal) {
        return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
