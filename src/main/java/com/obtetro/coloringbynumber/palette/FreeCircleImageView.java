/*
 * Palette button that draws a shadow bitmap with a coloured circle centred on it, sized to the
 * bitmap. Single taps pass through a gesture detector and report the current FreeColorBean to the
 * registered SvgColorClickListener. scaleUp and scaleDown enlarge the view by 1.2 or restore it,
 * and isSelected and setSelected read and write only this class's own flag.
 */
package com.obtetro.coloringbynumber.palette;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.core.view.GestureDetectorCompat;

import com.digital.paint.R;
import com.obtetro.coloringbynumber.database.FreeColorBean;
import com.obtetro.coloringbynumber.tools.AppUtils;

public class FreeCircleImageView extends View {

    private float width;
    private float height;

    private float radius;
    private Paint fillPaint;

    private FreeColorBean color;

    private boolean selected;

    private Bitmap shadowBitmap;


    private SvgColorClickListener clickListener;

    private GestureDetectorCompat gestureDetector;
    private Paint highlightPaint;

    public FreeCircleImageView(Context context) {
        this(context, null);
    }

    public FreeCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreeCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        fillPaint = new Paint();
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);

        // The tap handler passes whatever colour is set at that moment, which is null before
        // setCircleColor has run.
        gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onSvgColorClick(color);
                }
                return true;
            }
        });

        highlightPaint = new Paint();
        highlightPaint.setColor(Color.WHITE);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setFilterBitmap(true);
        highlightPaint.setDither(true);
        highlightPaint.setStrokeWidth(3);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        BitmapFactory.Options options = new BitmapFactory.Options();
        shadowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.free_shadow_circle, options);
        // Radius is the integer quarter of the shadow height plus the pixel value of 3 dp; for
        // example, a 120 px bitmap gives 30 plus that amount.
        radius = shadowBitmap.getHeight() / 4 + AppUtils.dpToPx(getContext(), 3);
    }

    public void setCircleColor(FreeColorBean color) {
        this.color = color;
        if (fillPaint != null) {
            // The paint colour is copied now, so later changes inside the same bean are not seen
            // until this is called again; a null bean throws here.
            fillPaint.setColor(color.getColor());
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // When the bitmap width is non-zero, the size always follows the shadow bitmap, regardless
        // of layout parameters.
        if (shadowBitmap.getWidth() != 0) {
            width = shadowBitmap.getWidth();
            height = shadowBitmap.getHeight();
            setMeasuredDimension((int) width, (int) height);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning true claims every touch sequence, so the detector receives the whole gesture,
        // including the up event that fires onSingleTapUp.
        return true;
    }

    public void scaleUp() {
        // Scaling pivots around the view centre by default, so the circle grows in place.
        setScaleX((float) 1.2);
        setScaleY((float) 1.2);
    }


    public void scaleDown() {
        setScaleY(1);
        setScaleX(1);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shadowBitmap != null) {
            highlightPaint.setColor(Color.WHITE);
            // The bitmap is drawn at the top-left and the circle at the view centre; they line up
            // because onMeasure sizes the view to the bitmap.
            canvas.drawBitmap(shadowBitmap, 0, 0, null);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, fillPaint);
        }
    }


    public void setISvgColorClick(SvgColorClickListener iSvgColorClick) {
        this.clickListener = iSvgColorClick;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
