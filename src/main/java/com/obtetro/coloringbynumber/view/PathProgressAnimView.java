/*
 * Draws a horizontal progress bar sized to a border image. A gradient clipped by a mask fills to
 * the current fraction, goal icons sit at threshold positions, and the percent text or an animated
 * star shows near the right end. Callers feed progress through setPercentString, which counts
 * earned goals for the current part, reports newly crossed thresholds to a ProgressListener, and
 * recomputes fill, text and shader before redrawing. The star animation is a chain: a scale-in,
 * then through the main-thread handler a full spin, a one-second pause, and a reverse spin that
 * hides the star. Layout values exist only after onMeasure has loaded the border image.
 */
package com.obtetro.coloringbynumber.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.digital.paint.R;

public class PathProgressAnimView extends View {
    private Paint.FontMetrics fontMetrics;
    private float      textY;
    private float      textX;
    private int      borderWidth;
    private int      borderHeight;
    private float    starX;
    private float    starY;
    private float    pivotX;
    private float    pivotY;
    private float    starStep;
    private int      starsEarned;
    private int      starSlot;
    private int      progressPart;
    private boolean  fullProgress;

    private String  percentText = "";
    private Bitmap       borderBitmap;
    private Bitmap       gradientBitmap;
    private Bitmap       maskBitmap;
    private Bitmap       goalBitmap;
    private Bitmap       goalBitmapAlt;
    private Bitmap       starBitmap;
    private Bitmap       goal3Bitmap;
    private Paint        bitmapPaint;
    private Paint        textPaint;
    private Matrix       scaleMatrix;
    private Matrix       rotateMatrix;
    private BitmapShader gradientShader;
    private RectF        progressRect;
    /**
     * In the mask step, DST_ATOP keeps the layer's pixels only where the mask is opaque and shows
     * the mask's own colour where nothing has been filled, so the mask shape outlines the bar.
     */
    private PorterDuffXfermode xferMode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
    private RotateAnimator rotateAnimator;
    private ScaleAnimator  scaleAnimator;
    /**
     * Message codes for the animation chain; they must stay distinct because handleMessage
     * switches on them.
     */
    private final int MSG_SCALE_DONE   = 999;
    private final int MSG_ROTATE_DELAY = 1000;
    /**
     * Set by cancelAnimations and never cleared, after which onDraw draws nothing.
     */
    private boolean cancelled;

    /**
     * Suppresses milestone callbacks on the first setPercentString call, so a bar that starts
     * already past a threshold does not announce it.
     */
    private boolean firstUpdate = true;
    /**
     * When true, onDraw paints the star through rotateMatrix instead of the percent text; only the
     * end of the reverse spin clears it.
     */
    private boolean showingStar;

    /**
     * Bound to the main looper so each next animation step starts on the UI thread after the
     * previous animator's end callback.
     */
    private Handler animHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SCALE_DONE:
                    // Scale-in finished: spin the star forward once and keep it shown, which in
                    // turn queues the delayed reverse spin.
                    startRotate(0, 360, false);
                    break;
                case MSG_ROTATE_DELAY:
                    // After the one-second pause, spin back and hide the star when done.
                    startRotate(360, 0, true);
                    break;
            }
        }
    };

    private ProgressListener progressListener;

    public interface ProgressListener {
        void onReady();
        void onMilestone(int milestone);
    }

    public PathProgressAnimView(Context context) {
        this(context, null);
    }

    public PathProgressAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PathProgressAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initResources();
    }

    private void initResources() {
        bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setDither(true);

        textPaint = new Paint();
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);


        gradientBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jd_gradient);
        maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jd_mask);
        // The fill rectangle starts at the mask's size; setPercentString replaces it with the
        // progress fraction of the border width once measured.
        progressRect = new RectF(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
        gradientShader = new BitmapShader(gradientBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        scaleMatrix = new Matrix();

        goalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jd_goal);
        goal3Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jd_goal3);
        goalBitmapAlt = BitmapFactory.decodeResource(getResources(), R.drawable.jd_goal2);

        rotateMatrix = new Matrix();

        // Part 5 matches none of the threshold cases, so until a caller picks a part no goals are
        // earned and starSlot is 0.
        setProgressPart(5);
    }

    /**
     * Restarts the scale-in from zero if it is already running, and switches onDraw from text to
     * star.
     */
    public void startScale() {
        if (scaleAnimator == null)
            scaleAnimator = new ScaleAnimator();

        scaleAnimator.start();
        showingStar = true;
    }

    /**
     * One RotateAnimator serves both the forward and the reverse spin; setRange swaps its values
     * and whether it hides the star at the end.
     */
    public void startRotate(int start, int end, boolean hideOnFinish) {
        if (rotateAnimator == null)
            rotateAnimator = new RotateAnimator();

        rotateAnimator.setRange(start, end, hideOnFinish);
        rotateAnimator.start();
    }

    /**
     * One flag per threshold slot, so each milestone fires at most once until reset; the names are
     * shared across parts, e.g. lowMilestoneReached covers 50 in part 1, 30 in part 2 and 20 in
     * part 4.
     */
    private boolean lowMilestoneReached = false;
    private boolean midMilestoneReached = false;
    private boolean highMilestoneReached = false;
    private boolean topMilestoneReached = false;
    private int lastPercent;

    /**
     * Clears earned goals and milestone flags but not lastPercent or firstUpdate, so the next call
     * still compares against the last percent seen.
     */
    public void reset() {
        starsEarned = 0;
        lowMilestoneReached = false;
        midMilestoneReached = false;
        highMilestoneReached = false;
        topMilestoneReached = false;
    }

    /**
     * progress is a 0..1 fraction; the percent is Math.round(progress * 100), e.g. 0.625 gives
     * 62.5 and rounds to 63.
     */
    public void setPercentString(float progress) {
        // Earned goals are recounted from scratch on each call, so falling progress lowers the
        // count; parts other than 1, 2 and 4 earn none. In part 4, 0.45 gives 45 and earns 2.
        starsEarned = 0;
        switch (progressPart) {
            case 0:
                break;
            case 1:
                if (Math.round(progress * 100) >= 50)
                    starsEarned = 1;
                break;
            case 2:
                if (Math.round(progress * 100) >= 60)
                    starsEarned = 2;
                else if (Math.round(progress * 100) >= 30)
                    starsEarned = 1;
                break;
            case 4:
                if (Math.round(progress * 100) >= 80)
                    starsEarned = 4;
                else if (Math.round(progress * 100) >= 60)
                    starsEarned = 3;
                else if (Math.round(progress * 100) >= 40)
                    starsEarned = 2;
                else if (Math.round(progress * 100) >= 20)
                    starsEarned = 1;
                break;
        }

        // notify star earned
        if (!firstUpdate) {
            switch (progressPart) {
                case 0:
                    break;
                case 1:
                    // A milestone fires only when the previous percent was below the threshold and
                    // the new one reaches it.
                    if (lastPercent < 50 && Math.round(progress * 100) >= 50 && progressListener != null && !lowMilestoneReached) {
                        lowMilestoneReached = true;
                        startScale();
                        progressListener.onMilestone(50);
                    }
                    break;
                case 2:
                    // The else-if chain reports at most one milestone per call, highest first:
                    // jumping from 10 to 65 reports 60 only and leaves the 30 flag unset, so a
                    // later drop below 30 and rise can still report 30.
                    if (lastPercent < 60 && Math.round(progress * 100) >= 60 && progressListener != null && !midMilestoneReached) {
                        midMilestoneReached = true;
                        startScale();
                        progressListener.onMilestone(60);
                    } else if (lastPercent < 30 && Math.round(progress * 100) >= 30 && progressListener != null && !lowMilestoneReached) {
                        lowMilestoneReached = true;
                        startScale();
                        progressListener.onMilestone(30);
                    }
                    break;
                case 4:
                    // The 80 milestone notifies the listener without starting the star animation,
                    // unlike the lower ones.
                    if (lastPercent < 80 && Math.round(progress * 100) >= 80 && progressListener != null && !topMilestoneReached) {
                        topMilestoneReached = true;
                        progressListener.onMilestone(80);
                    } else if (lastPercent < 60 && Math.round(progress * 100) >= 60 && progressListener != null && !highMilestoneReached) {
                        highMilestoneReached = true;
                        startScale();
                        progressListener.onMilestone(60);
                    } else if (lastPercent < 40 && Math.round(progress * 100) >= 40 && progressListener != null && !midMilestoneReached) {
                        midMilestoneReached = true;
                        startScale();
                        progressListener.onMilestone(40);
                    } else if (lastPercent < 20 && Math.round(progress * 100) >= 20 && progressListener != null && !lowMilestoneReached) {
                        lowMilestoneReached = true;
                        startScale();
                        progressListener.onMilestone(20);
                    }
                    break;
            }
        }

        // borderWidth stays 0 until onMeasure loads the border, so earlier calls only update goals
        // and lastPercent, and the bar takes its layout on the next call.
        if (borderWidth != 0) {
            // The fill width is the fraction of the border width, e.g. 0.5 on a 400 px border
            // fills 0 to 200.
            progressRect.set(0, 0, progress * borderWidth, borderHeight);
            percentText = Math.round(progress * 100) + "%";
            textPaint.setTextSize((float)borderHeight / 3);
            float textWidth = textPaint.measureText(percentText);
            // The text is centred horizontally on four fifths of the width, the same point the
            // star is centred on, so star and text replace each other in place.
            textX = (float)borderWidth / 5 * 4 - textWidth / 2;
            fontMetrics = textPaint.getFontMetrics();
            // The baseline centres the glyph box vertically: half the height, minus descent, plus
            // half the font's full line height.
            textY = (float)borderHeight / 2 - fontMetrics.descent + (fontMetrics.bottom - fontMetrics.top) / 2;

            // Scaling the shader by the fraction in both axes shrinks the gradient to the filled
            // length; CLAMP repeats its edge pixels beyond that.
            scaleMatrix.setScale(progress, progress);
            gradientShader.setLocalMatrix(scaleMatrix);

            invalidate();
        }
        // Stored after the milestone checks so the next call compares against this value.
        lastPercent = Math.round(progress * 100);
        firstUpdate = false;
    }

    public void setOnProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    /**
     * starSlot is the goal spacing in tenths of the width: goal i sits at (i+1)*starSlot tenths,
     * so part 1 puts one goal at 50%, part 2 at 30% and 60%, and part 4 at 20, 40, 60 and 80%,
     * matching the thresholds in setPercentString.
     */
    public void setProgressPart(int part) {
        progressPart = part;
        // fullProgress selects the alternate icon for the fourth unearned goal.
        fullProgress = part >= 4;

        switch (part) {
            default:
                starSlot = 0;
                break;
            case 1:
                starSlot = 5;
                break;
            case 2:
                starSlot = 3;
                break;
            case 4:
                starSlot = 2;
                break;
        }
    }

    /**
     * Picks the progress part from the given count; only the largest part redraws immediately.
     */
    public void setShowStars(int stars) {
        // Counts up to 100 show no goals, 101 to 200 one, 201 to 500 two, and above 500 four.
        if (stars <= 100) {
            setProgressPart(0);
            return;
        }
        if (stars <= 200) {
            setProgressPart(1);
            return;
        }
        if (stars <= 500) {
            setProgressPart(2);
            return;
        }
        setProgressPart(4);
        invalidate();
    }

    /**
     * Stops everything and releases the bitmaps; the view draws nothing afterward because
     * cancelled is never cleared.
     */
    public void cancelAnimations() {
        cancelled = true;
        if (scaleAnimator != null)
            scaleAnimator.cancel();
        if (rotateAnimator != null)
            rotateAnimator.cancel();
        // Messages are removed after the cancels because ValueAnimator.cancel also calls
        // onAnimationEnd, which would otherwise queue the next step of the chain.
        animHandler.removeCallbacksAndMessages(null);
        recycleBitmaps(borderBitmap, gradientBitmap, maskBitmap, starBitmap, goalBitmap, goalBitmapAlt, goal3Bitmap);
    }

    /**
     * Skips nulls, such as images onMeasure has not decoded yet, and bitmaps already recycled, so
     * a second call does nothing more.
     */
    private void recycleBitmaps(Bitmap... bitmaps) {
        for (int i=0; i<bitmaps.length; i++) {
            if (bitmaps[i] != null && !bitmaps[i].isRecycled())
                bitmaps[i].recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the final size is always the border image's size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if(borderBitmap == null) {
            borderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jd_border);
            borderWidth = borderBitmap.getWidth();
            borderHeight = borderBitmap.getHeight();
            // onReady fires only on the first measure, when the border is decoded; from then on
            // setPercentString can lay out the bar.
            if (progressListener != null)
                progressListener.onReady();
        }
        if(starBitmap == null) {
            starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jd_star_1);
            // The star is centred vertically and on four fifths of the width; its centre is the
            // pivot both animators use.
            starX = (float)borderWidth / 5 * 4 - (float)starBitmap.getWidth() / 2;
            starY = (float) (borderHeight - starBitmap.getHeight()) / 2;
            pivotX = starX + (float) starBitmap.getWidth() / 2;
            pivotY = starY + (float) starBitmap.getHeight() / 2;
        }
        // One tenth of the width, the unit for goal positions in drawStars.
        starStep = (float)borderWidth / 10;
        setMeasuredDimension(borderWidth, borderHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Exceptions while drawing are swallowed, so a failing frame is left incomplete rather
        // than thrown.
        try {
            if (cancelled || borderBitmap == null)
                return;

            super.onDraw(canvas);
            // Fill and mask are composed in an offscreen layer so DST_ATOP acts only against the
            // gradient, not against what is already on screen.
            int count = canvas.saveLayer(0, 0, borderWidth, borderHeight,
                    bitmapPaint, Canvas.ALL_SAVE_FLAG);

            bitmapPaint.setShader(gradientShader);
            canvas.drawRect(progressRect, bitmapPaint);
            // Shader and xfermode are cleared right after use because the same paint draws the
            // plain bitmaps that follow.
            bitmapPaint.setShader(null);
            bitmapPaint.setXfermode(xferMode);
            canvas.drawBitmap(maskBitmap, 0, 0, bitmapPaint);
            bitmapPaint.setXfermode(null);
            canvas.restoreToCount(count);
            // Goals are drawn over the bar and under the border image.
            drawStars(canvas);
            canvas.drawBitmap(borderBitmap, 0, 0, bitmapPaint);

            if (showingStar) {
                canvas.save();
                // rotateMatrix holds the current scale or rotation about the star's centre.
                canvas.concat(rotateMatrix);
                canvas.drawBitmap(starBitmap, starX, starY, bitmapPaint);
                canvas.restore();
            } else {
                canvas.drawText(percentText, textX, textY, textPaint);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Earned goals use goal3Bitmap, but only in the first three slots; the remaining slots up to
     * progressPart get unearned icons, the fourth using goalBitmapAlt when fullProgress. Each icon
     * is centred on its slot and top-aligned, so with all four earned in part 4 the 80% slot draws
     * nothing.
     */
    private void drawStars(Canvas canvas) {
        for (int i=0; i<starsEarned; i++) {
            if (i < 3)
                canvas.drawBitmap(goal3Bitmap, starStep * (i+1) * starSlot -  (float) goal3Bitmap.getWidth() / 2, 0, bitmapPaint);
        }
        for (int i=starsEarned; i<progressPart; i++) {
            if (i == 3) {
                if (fullProgress)
                    canvas.drawBitmap(goalBitmapAlt, starStep * (i+1) * starSlot - (float) goalBitmapAlt.getWidth() / 2, 0, bitmapPaint);
                else
                    canvas.drawBitmap(goalBitmap, starStep * (i+1) * starSlot - (float) goalBitmap.getWidth() / 2, 0, bitmapPaint);
            } else {
                canvas.drawBitmap(goalBitmap, starStep * (i+1) * starSlot -  (float) goalBitmap.getWidth() / 2, 0, bitmapPaint);
            }
        }
    }

    /**
     * Turns the star about its centre by an int angle over 300 ms; the end callback either queues
     * the reverse spin after a second or hides the star.
     */
    class RotateAnimator extends ValueAnimator implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
        private boolean hideOnFinish;

        private RotateAnimator() {
            setDuration(300);
            setInterpolator(new LinearInterpolator());
            addUpdateListener(this);
            addListener(this);
        }

        private void setRange(int start, int end, boolean hideOnFinish) {
            setIntValues(start, end);
            this.hideOnFinish = hideOnFinish;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int degree = (int) animation.getAnimatedValue();
            // setRotate replaces the whole matrix and drops the scale; the scale-in ends at 1, so
            // the switch shows no jump.
            rotateMatrix.setRotate(degree, pivotX, pivotY);
            invalidate();
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (hideOnFinish)
                showingStar = false;
            else
                animHandler.sendEmptyMessageDelayed(MSG_ROTATE_DELAY, 1000);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Grows the star from nothing to full size about its centre over 300 ms, then hands over to
     * the spin through the handler.
     */
    class ScaleAnimator extends ValueAnimator implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
        private ScaleAnimator() {
            setDuration(300);
            setFloatValues(0f, 1.0f);
            setInterpolator(new LinearInterpolator());
            addUpdateListener(this);
            addListener(this);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float scale = (float) animation.getAnimatedValue();
            rotateMatrix.setScale(scale, scale, pivotX, pivotY);
            invalidate();
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animHandler.sendEmptyMessage(MSG_SCALE_DONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
