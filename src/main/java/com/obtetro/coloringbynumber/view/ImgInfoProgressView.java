/*
 * Shows paint progress as a filled circular ring. A light track disc is drawn, then a pie wedge in
 * progressColor that starts at twelve o'clock and sweeps clockwise by progress*360 degrees, with
 * short rounded ticks at the wedge's start and end. A white disc drawn last covers the center, so
 * only a ring strokeWidth thick stays visible. onMeasure makes the view a square twice the radius.
 * With no progress, edit mode draws only the empty ring, and otherwise nothing is drawn.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.digital.paint.R;
import com.obtetro.coloringbynumber.tools.AppUtils;

public class ImgInfoProgressView extends View {

    private float progress;
    private float tickLength;
    /**
     * This 10 px value sets both the line width of the ticks and the thickness of the ring left
     * around the white center disc.
     */
    private float strokeWidth = 10;
    private float radius;
    private RectF arcRect;
    private Paint paint = new Paint();

    private boolean editMode;

    private static final int trackColor = Color.parseColor("#E6F7FF");
    private static final int progressColor = Color.parseColor("#00AAFF");

    public ImgInfoProgressView(Context context) {
        this(context, null);
    }


    public ImgInfoProgressView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ImgInfoProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImgInfoProgressView);
        // The radius falls back to 8 px when the attribute is absent, and both drawing and
        // measuring use it.
        radius = a.getDimension(0, 8);
        a.recycle();

        tickLength = AppUtils.dpToPx(context,2);

    }

    public void setEdit(boolean editMode) {
        this.editMode = editMode;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's constraints are overridden, so radius 8 gives a 16x16 view whatever the
        // layout asks for.
        setMeasuredDimension(Math.round(radius * 2), Math.round(radius * 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        if(progress > 0) {
            // The rect is built on the first draw that has progress and is then kept; it is
            // centered on the view with a side of 2*radius.
            if (arcRect == null) {
                arcRect = new RectF(getWidth() / 2 - radius, getHeight() / 2 - radius
                        , getWidth() / 2 + radius, getHeight() / 2 + radius);
            }

            paint.setColor(trackColor);
            canvas.drawCircle(getWidth()/2,getHeight()/2,radius,paint);

            paint.setColor(progressColor);
            // A start of -90 degrees is twelve o'clock, and with useCenter true the fill is a
            // wedge. For example, progress 0.25 sweeps 90 degrees, to three o'clock.
            canvas.drawArc(arcRect, -90, progress * 360, true, paint);
            // short rounded strokes at the start and the end of the arc
            canvas.drawLine(getWidth() / 2, strokeWidth / 2, getWidth()/2 - tickLength,strokeWidth / 2, paint);
            // Rotating by the same sweep moves the second tick to the arc's end. save and restore
            // keep the rotation from affecting the white disc drawn next.
            canvas.save();
            canvas.rotate(progress * 360, getWidth() / 2, getHeight() / 2);
            canvas.drawLine(getWidth() / 2, strokeWidth / 2, getWidth() / 2 + tickLength, strokeWidth / 2, paint);
            canvas.restore();

            paint.setColor(Color.WHITE);
            // The inner disc is strokeWidth smaller than the track, so radius 40 leaves a 10 px
            // colored ring.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - strokeWidth, paint);

        }else if(editMode){

            paint.setColor(trackColor);
            canvas.drawCircle(getWidth()/2,getHeight()/2,radius,paint);

            paint.setColor(Color.WHITE);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - strokeWidth, paint);

        }


    }


    /**
     * The value is read as a fraction of a full turn: 0.5 draws half the ring, and 0 or below
     * draws the progress ring nothing.
     */
    public void setPaintProgress(float progress) {
        this.progress = progress;
        invalidate();
    }








}
