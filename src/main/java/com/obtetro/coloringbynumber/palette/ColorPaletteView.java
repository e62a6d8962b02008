/*
 * Small view that draws a single colour swatch as a filled rectangle. Its size comes from two
 * styleable dimensions read in the constructor, and setColor swaps the FreeColorBean and redraws;
 * with no colour set, nothing is painted.
 */
package com.obtetro.coloringbynumber.palette;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.digital.paint.R;
import com.obtetro.coloringbynumber.database.FreeColorBean;

public class ColorPaletteView extends View {

    private FreeColorBean color;
    private RectF bounds = new RectF();

    private Paint fillPaint;
    private Paint strokePaint;

    private float width;
    private float height;
    private float itemWidth;
    private float itemHeight;


    public ColorPaletteView(Context context) {
        this(context, null);
    }

    public ColorPaletteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPaletteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by raw index, 2 for width and 1 for height, each defaulting to 18
        // pixels, so the indices depend on the order of the ColorPaletteView styleable array.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorPaletteView);
        itemWidth = a.getDimension(2, 18);
        itemHeight = a.getDimension(1, 18);
        a.recycle();

        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(0xFFFF0000);
        strokePaint.setStrokeWidth(3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // If either size is zero the parent measurement stands and bounds stays empty, so onDraw
        // paints nothing visible.
        if (itemWidth != 0 && itemHeight != 0) {
            width = itemWidth;
            height = itemHeight;
            // The float sizes are truncated, so 18.7 becomes 18 pixels.
            setMeasuredDimension((int) width, (int) height);
            // bounds is set only here, so drawing depends on onMeasure having run with non-zero
            // sizes.
            bounds.set(0, 0, width, height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (color != null) {
            fillPaint.setColor(color.getColor());
            canvas.drawRect(bounds, fillPaint);
        }
    }


    public void setColor(FreeColorBean color) {
        this.color = color;
        // invalidate schedules onDraw so the new colour appears.
        invalidate();
    }
}
