/*
 * Draws and animates a save-progress indicator: a small circle fades in while sliding down to
 * three quarters of the view height, then morphs into a pill shape made of two half-discs and a
 * middle rectangle, and a white track grows outward from the centre. After that, the pill shows a
 * percentage bar and text until setProgress reaches 100. finish() then morphs the pill back into
 * the circle, shrinking the bar and a finish label, and startHide fades the circle out while
 * sliding it back up. Each stage's end listener starts the next stage. The stages share the
 * visibility flags, the rect fields, the matrix and circlePaint's alpha, which together pick what
 * onDraw paints. show must only run after the first onSizeChanged, because the rect fields are
 * null until then.
 */
package com.obtetro.coloringbynumber.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.digital.paint.R;

/**
 * 显示保存进度的自定义View，带变形动画
 */
public class SavePaintProgressView extends View {

    /**
     * Fill paint shared by the circle and every pill shape; the show and hide animators drive its
     * alpha, so the pill is drawn with whatever alpha the last of them set (255 once show ends).
     */
    private Paint circlePaint;
    private Paint progressPaint;
    private Paint trackPaint;
    private Paint percentTextPaint;
    private Paint finishTextPaint;
    private String finishText;

    /**
     * Bounding ovals of the left and right half-discs; both are null until onSizeChanged, and the
     * morph animators change them in place.
     */
    private RectF leftArcRect;
    private RectF rightArcRect;

    /**
     * Middle rectangle joining the two half-discs; like the arc ovals, it is created in
     * onSizeChanged and resized in place by the morphs.
     */
    private RectF centerRect;
    /**
     * Dark filled part of the bar: laid out from progress in the resting state and squeezed toward
     * the centre during finish.
     */
    private RectF progressRect = new RectF(0f, 0f, 0f, 0f);
    /**
     * White part of the bar: it grows from the centre during the entry and then covers the span to
     * the right of progressRect.
     */
    private RectF trackRect = new RectF(0f, 0f, 0f, 0f);

    /**
     * Half the view height; the pill covers y from arcRadius to viewHeight, and its half-discs
     * have radius arcRadius / 2 because their ovals are only arcRadius wide.
     */
    private float arcRadius;
    private int viewWidth;
    private int viewHeight;

    private int fadeDuration = 500; // 淡入淡出动画时长
    private int morphDuration = 500; // 变形动画时长
    /**
     * The track starts 300 ms after the morph, so with its 500 ms duration it ends 800 ms in,
     * which is after the 500 ms morph has finished.
     */
    private int progressDelay = 300; // 进度条动画的延时
    private int textDuration = 400; // 完成后的进度条与文字动画时长

    /**
     * Kept in 0..100 by setProgress; show and reset set it back to 0.
     */
    private int progress = 0;

    // 进度条的线宽
    private int progressStrokeWidth = 5;

    /**
     * The flags choose the onDraw branch: circle, morphing pill (with track or finish bar), or the
     * resting percentage state, which needs completed with the other two shape flags false.
     */
    private boolean circleVisible = false; // 圆可见标志
    private boolean arcsVisible = false; // 经过变形后的图形可见标志
    private boolean trackVisible = false; // 进度条可见标志
    private boolean finishTextVisible = false; // 完成文字可见标志
    private boolean completed = false; // 进入动画完成、显示进度的标志

    /**
     * Kept as fields so reset can strip their listeners and cancel them.
     */
    private ValueAnimator showAnimator;
    private ValueAnimator morphInAnimator;
    private ValueAnimator progressInAnimator;
    private ValueAnimator morphOutAnimator;
    private ValueAnimator progressFinishAnimator;
    private ValueAnimator hideAnimator;

    /**
     * Holds only a vertical translation for the circle; onDraw applies it only while
     * circleVisible.
     */
    private Matrix matrix = new Matrix();

    // 图形底部悬挂的圆半径
    private float capRadius = dipToPx(10);

    /**
     * Set by show and cleared by reset; the animator listeners check it for null before each call.
     */
    private ProgressCallback callback;

    public SavePaintProgressView(Context context) {
        this(context, null);
    }

    public SavePaintProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SavePaintProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * Builds every paint once; the finish label text is read from resources here.
     */
    private void initPaints(Context context) {
        finishText = context.getString(R.string.string_finish);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.parseColor("#88d7ff"));
        circlePaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(Color.parseColor("#1b7cad"));
        progressPaint.setStyle(Paint.Style.FILL);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(Color.parseColor("#ffffff"));
        trackPaint.setStyle(Paint.Style.FILL);

        percentTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        percentTextPaint.setColor(Color.parseColor("#1b7cad"));
        percentTextPaint.setTextSize(spToPx(14));
        percentTextPaint.setTextAlign(Paint.Align.CENTER);

        finishTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        finishTextPaint.setColor(Color.parseColor("#1b7cad"));
        finishTextPaint.setTextSize(spToPx(14));
        finishTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circleVisible) {
            // The circle is drawn at the top (y = capRadius), and the matrix translation moves it
            // down; when show ends, its centre lies at three quarters of the height, where the
            // morph ovals begin.
            canvas.setMatrix(matrix);
            canvas.drawCircle(viewWidth / 2f, capRadius, capRadius, circlePaint);
        }

        if (arcsVisible) {
            // A 180-degree sweep with useCenter true fills a half-disc: the left one spans 90° to
            // 270°, and the right one spans -90° to 90°.
            canvas.drawArc(leftArcRect, 90f, 180f, true, circlePaint);
            canvas.drawArc(rightArcRect, -90f, 180f, true, circlePaint);
            canvas.drawRect(centerRect, circlePaint);

            if (trackVisible) {
                canvas.drawRect(trackRect, trackPaint);
            }

            if (finishTextVisible) {
                canvas.drawRect(progressRect, progressPaint);
                canvas.drawText(finishText, viewWidth / 2f, arcRadius + arcRadius / 2,
                        finishTextPaint);
            }
        }

        // Reached only after progressInAnimator ends. The rects are laid out again every frame, so
        // setProgress only has to invalidate.
        if (completed && !arcsVisible && !circleVisible) {
            canvas.drawArc(leftArcRect, 90f, 180f, true, circlePaint);
            canvas.drawArc(rightArcRect, -90f, 180f, true, circlePaint);
            canvas.drawRect(centerRect, circlePaint);

            // 布局进度条两部分
            layoutProgressRects();
            // 绘制进度条
            canvas.drawRect(progressRect, progressPaint);
            canvas.drawRect(trackRect, trackPaint);

            // 绘制百分比进度文字
            canvas.drawText(getProgress() + "%", viewWidth / 2f, arcRadius + arcRadius / 2,
                    percentTextPaint);
        }
    }

    /**
     * Starts the whole sequence and stores the listener for later stages. The slide runs from 0 to
     * three quarters of the height minus capRadius; for example, with height 80 and capRadius 20
     * px, the circle's top edge travels 40 px.
     */
    public void show(final ProgressCallback listener) {
        callback = listener;
        circleVisible = true;
        arcsVisible = false;
        progress = 0;
        showAnimator =
                ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofInt("alpha", 0, 255),
                        PropertyValuesHolder.ofFloat("translate", 0f,
                                viewHeight / 4f * 3f - capRadius));
        showAnimator.setDuration(fadeDuration);
        showAnimator.addUpdateListener(animation -> updateShowFrame(animation));
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onShowStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hands drawing over from the circle branch to the pill branch before the morph
                // begins.
                arcsVisible = true;
                circleVisible = false;
                // 开始变形动画
                startArcAnimations();
            }
        });
        showAnimator.start();
    }

    // 淡入动画帧刷新
    private void updateShowFrame(ValueAnimator animation) {
        // The alpha holder was built with ofInt, so its value unboxes as an int.
        circlePaint.setAlpha((int) animation.getAnimatedValue("alpha"));
        matrix.setTranslate(0, (float) animation.getAnimatedValue("translate"));
        invalidate();
    }

    // 变形动画帧刷新
    private void updateArcRects(ValueAnimator animation) {
        centerRect.left = (float) animation.getAnimatedValue("left");
        centerRect.top = (float) animation.getAnimatedValue("top");
        centerRect.right = (float) animation.getAnimatedValue("right");
        centerRect.bottom = (float) animation.getAnimatedValue("bottom");
        leftArcRect.left = (float) animation.getAnimatedValue("arcLeftLeft");
        leftArcRect.top = (float) animation.getAnimatedValue("arcLeftTop");
        leftArcRect.right = (float) animation.getAnimatedValue("arcLeftRight");
        leftArcRect.bottom = (float) animation.getAnimatedValue("arcLeftBottom");
        rightArcRect.left = (float) animation.getAnimatedValue("arcRightLeft");
        rightArcRect.top = (float) animation.getAnimatedValue("arcRightTop");
        rightArcRect.right = (float) animation.getAnimatedValue("arcRightRight");
        rightArcRect.bottom = (float) animation.getAnimatedValue("arcRightBottom");
        invalidate();
    }

    // 进度条动画帧刷新
    private void updateProgressFrame(ValueAnimator animation) {
        trackRect.left = (float) animation.getAnimatedValue("progressLeft");
        // Only the horizontal edges animate; the vertical edges stay at arcRadius * 7 / 4 ± 2,
        // since progressStrokeWidth / 2 is integer division (5 / 2 = 2), which makes the bar 4 px
        // tall.
        trackRect.top = arcRadius / 4 * 7 - progressStrokeWidth / 2;
        trackRect.right = (float) animation.getAnimatedValue("progressRight");
        trackRect.bottom = arcRadius / 4 * 7 + progressStrokeWidth / 2;
        invalidate();
    }

    // 开启变形动画
    private void startArcAnimations() {
        // 中间矩形动画
        PropertyValuesHolder centerRectLeftPVH =
                PropertyValuesHolder.ofFloat("left", viewWidth / 2f, arcRadius / 2f);
        PropertyValuesHolder centerRectRightPVH =
                PropertyValuesHolder.ofFloat("right", viewWidth / 2f,
                        viewWidth - arcRadius / 2f);
        PropertyValuesHolder centerRectTopPVH =
                PropertyValuesHolder.ofFloat("top", viewHeight / 4f * 3f - capRadius, arcRadius);
        PropertyValuesHolder centerRectBottomPVH =
                PropertyValuesHolder.ofFloat("bottom", viewHeight / 4f * 3f + capRadius,
                        viewHeight);
        // 左弧形矩形动画
        PropertyValuesHolder arcLeftLeftPVH =
                PropertyValuesHolder.ofFloat("arcLeftLeft", viewWidth / 2f - capRadius, 0);
        PropertyValuesHolder arcLeftTopPVH =
                PropertyValuesHolder.ofFloat("arcLeftTop", viewHeight / 4f * 3f - capRadius, arcRadius);
        PropertyValuesHolder arcLeftRightPVH =
                PropertyValuesHolder.ofFloat("arcLeftRight", viewWidth / 2f + capRadius, arcRadius);
        PropertyValuesHolder arcLeftBottomPVH =
                PropertyValuesHolder.ofFloat("arcLeftBottom", viewHeight / 4f * 3f + capRadius,
                        viewHeight);
        // 右弧形矩形动画
        PropertyValuesHolder arcRightLeftPVH =
                PropertyValuesHolder.ofFloat("arcRightLeft", viewWidth / 2f - capRadius,
                        viewWidth - arcRadius);
        PropertyValuesHolder arcRightTopPVH =
                PropertyValuesHolder.ofFloat("arcRightTop", viewHeight / 4f * 3f - capRadius, arcRadius);
        PropertyValuesHolder arcRightRightPVH =
                PropertyValuesHolder.ofFloat("arcRightRight", viewWidth / 2f + capRadius, viewWidth);
        PropertyValuesHolder arcRightBottomPVH =
                PropertyValuesHolder.ofFloat("arcRightBottom", viewHeight / 4f * 3f + capRadius,
                        viewHeight);
        morphInAnimator = ValueAnimator.ofPropertyValuesHolder(centerRectLeftPVH,
                centerRectRightPVH, centerRectTopPVH, centerRectBottomPVH, arcLeftLeftPVH,
                arcLeftTopPVH, arcLeftRightPVH, arcLeftBottomPVH, arcRightLeftPVH,
                arcRightTopPVH, arcRightRightPVH, arcRightBottomPVH);
        morphInAnimator.setDuration(morphDuration);
        morphInAnimator.addUpdateListener(animation -> updateArcRects(animation));
        // morphInAnimator has no end listener; the entry counts as done only when the later
        // progressInAnimator ends.
        morphInAnimator.start();

        PropertyValuesHolder progressLeftPVH =
                PropertyValuesHolder.ofFloat("progressLeft", viewWidth / 2f, arcRadius / 2);
        PropertyValuesHolder progressRightPVH =
                PropertyValuesHolder.ofFloat("progressRight", viewWidth / 2f,
                        viewWidth - arcRadius / 2);
        progressInAnimator =
                ValueAnimator.ofPropertyValuesHolder(progressLeftPVH, progressRightPVH);
        progressInAnimator.setDuration(morphDuration);
        progressInAnimator.setStartDelay(progressDelay);
        progressInAnimator.addUpdateListener(animation -> updateProgressFrame(animation));
        progressInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The track becomes visible only once the delayed animation actually starts, so it
                // does not appear during the 300 ms delay.
                trackVisible = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the shape flags and setting completed moves drawing to the percentage
                // branch; onFinished tells the caller the entry is over.
                arcsVisible = false;
                circleVisible = false;
                trackVisible = false;
                completed = true;
                invalidate();

                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
        progressInAnimator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 控件尺寸变化时回调
        viewWidth = w;
        viewHeight = h;
        arcRadius = viewHeight / 2f;

        if (leftArcRect == null) {
            leftArcRect = new RectF(0, arcRadius, arcRadius, viewHeight);
        }
        if (rightArcRect == null) {
            rightArcRect = new RectF(viewWidth - arcRadius, arcRadius, viewWidth, viewHeight);
        }
        if (centerRect == null) {
            centerRect = new RectF(arcRadius / 2f, arcRadius,
                    viewWidth - arcRadius / 2f, viewHeight);
        }
    }

    /**
     * Worked example for width 400, height 80, progress 50: arcRadius = 40, so the bar's right
     * edge = 360 / 100 * 50 + 20 = 200, and the track spans 200..380. At 0 the bar has no width at
     * x = 20, and at 100 its right edge reaches 380.
     */
    private void layoutProgressRects() {
        // 布局进度条左侧进度部分的上下左右坐标
        progressRect.left = arcRadius / 2;
        progressRect.top = arcRadius / 4 * 7 - progressStrokeWidth / 2;
        progressRect.right = (viewWidth - arcRadius) / 100f * getProgress() + arcRadius / 2;
        // arcRadius / 4 * 3 + arcRadius equals arcRadius * 7 / 4, so the bottom and top sit 2 px
        // either side of the same line as the top written above.
        progressRect.bottom = arcRadius / 4 * 3 + progressStrokeWidth / 2 + arcRadius;
        // 布局进度条右侧背景部分的上下左右坐标
        trackRect.left = progressRect.right;
        trackRect.right = viewWidth - arcRadius / 2;
        trackRect.top = arcRadius / 4 * 3 - progressStrokeWidth / 2 + arcRadius;
        trackRect.bottom = arcRadius / 4 * 7 + progressStrokeWidth / 2;
    }

    /**
     * 得到当前的进度
     */
    public int getProgress() {
        return progress;
    }

    /**
     * 设置当前进度
     */
    public void setProgress(int progress) {
        // Values outside 0..100 are ignored. A value of 100 starts the finish sequence, and each
        // such call builds and starts a new set of finish animators.
        if (progress <= 100 && progress >= 0) {
            this.progress = progress;
            invalidate();

            // 刷新到100%时，自动开始完成动画
            if (progress == 100) {
                finish();
            }
        }
    }

    /**
     * Converts dp to px, truncating the result to an int.
     */
    private int dipToPx(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                getResources().getDisplayMetrics());
    }

    private int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics());
    }

    /**
     * Reverses the entry morph: the shape rects run from the resting layout back to circle-sized
     * ovals centred at three quarters of the height, which is where startHide's circle starts. The
     * bar and label animation runs alongside it, and the hide begins when the morph ends.
     */
    public void finish() {
        circleVisible = false;
        arcsVisible = true;
        PropertyValuesHolder centerRectLeftPVH =
                PropertyValuesHolder.ofFloat("left", arcRadius / 2f, viewWidth / 2f);
        PropertyValuesHolder centerRectRightPVH =
                PropertyValuesHolder.ofFloat("right", viewWidth - arcRadius / 2f,
                        viewWidth / 2f);
        PropertyValuesHolder centerRectTopPVH =
                PropertyValuesHolder.ofFloat("top", arcRadius, viewHeight / 4f * 3f - capRadius);
        PropertyValuesHolder centerRectBottomPVH =
                PropertyValuesHolder.ofFloat("bottom", viewHeight, viewHeight / 4f * 3f + capRadius);
        // 左弧形矩形动画
        PropertyValuesHolder arcLeftLeftPVH =
                PropertyValuesHolder.ofFloat("arcLeftLeft", 0, viewWidth / 2f - capRadius);
        PropertyValuesHolder arcLeftTopPVH =
                PropertyValuesHolder.ofFloat("arcLeftTop", arcRadius, viewHeight / 4f * 3f - capRadius);
        PropertyValuesHolder arcLeftRightPVH =
                PropertyValuesHolder.ofFloat("arcLeftRight", arcRadius, viewWidth / 2f + capRadius);
        PropertyValuesHolder arcLeftBottomPVH =
                PropertyValuesHolder.ofFloat("arcLeftBottom", viewHeight,
                        viewHeight / 4f * 3f + capRadius);
        // 右弧形矩形动画
        PropertyValuesHolder arcRightLeftPVH =
                PropertyValuesHolder.ofFloat("arcRightLeft", viewWidth - arcRadius,
                        viewWidth / 2f - capRadius);
        PropertyValuesHolder arcRightTopPVH =
                PropertyValuesHolder.ofFloat("arcRightTop", arcRadius, viewHeight / 4f * 3f - capRadius);
        PropertyValuesHolder arcRightRightPVH =
                PropertyValuesHolder.ofFloat("arcRightRight", viewWidth, viewWidth / 2f + capRadius);
        PropertyValuesHolder arcRightBottomPVH =
                PropertyValuesHolder.ofFloat("arcRightBottom", viewHeight,
                        viewHeight / 4f * 3f + capRadius);
        morphOutAnimator = ValueAnimator.ofPropertyValuesHolder(centerRectLeftPVH,
                centerRectRightPVH, centerRectTopPVH, centerRectBottomPVH, arcLeftLeftPVH,
                arcLeftTopPVH, arcLeftRightPVH, arcLeftBottomPVH, arcRightLeftPVH,
                arcRightTopPVH, arcRightRightPVH, arcRightBottomPVH);
        morphOutAnimator.setDuration(morphDuration);
        morphOutAnimator.addUpdateListener(animation -> updateFinishArcs(animation));
        morphOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // 变形结束后开始淡出动画
                startHide();
            }
        });
        morphOutAnimator.start();

        PropertyValuesHolder progressleftPVH =
                PropertyValuesHolder.ofFloat("progressLeft", arcRadius / 2f, viewWidth / 2f);
        PropertyValuesHolder progressRightPVH =
                PropertyValuesHolder.ofFloat("progressRight", viewWidth - arcRadius / 2f,
                        viewWidth / 2f);
        // The label shrinks from 14 sp to 0 over 400 ms, which ends 100 ms before the 500 ms
        // morph.
        PropertyValuesHolder textSizePVH = PropertyValuesHolder.ofFloat("textSize", spToPx(14), 0f);
        progressFinishAnimator = ValueAnimator.ofPropertyValuesHolder(progressleftPVH,
                progressRightPVH, textSizePVH);
        progressFinishAnimator.setDuration(textDuration);
        progressFinishAnimator.addUpdateListener(animation -> updateFinishProgress(animation));
        progressFinishAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                trackVisible = false;
                finishTextVisible = true;
                // Clearing completed stops the percentage branch, so the arcs branch draws the
                // shrinking bar and the finish label instead.
                completed = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                trackVisible = false;
                finishTextVisible = false;
            }
        });
        progressFinishAnimator.start();
    }

    // 变形动画帧刷新
    private void updateFinishArcs(ValueAnimator animation) {
        centerRect.left = (float) animation.getAnimatedValue("left");
        centerRect.top = (float) animation.getAnimatedValue("top");
        centerRect.right = (float) animation.getAnimatedValue("right");
        centerRect.bottom = (float) animation.getAnimatedValue("bottom");
        leftArcRect.left = (float) animation.getAnimatedValue("arcLeftLeft");
        leftArcRect.top = (float) animation.getAnimatedValue("arcLeftTop");
        leftArcRect.right = (float) animation.getAnimatedValue("arcLeftRight");
        leftArcRect.bottom = (float) animation.getAnimatedValue("arcLeftBottom");
        rightArcRect.left = (float) animation.getAnimatedValue("arcRightLeft");
        rightArcRect.top = (float) animation.getAnimatedValue("arcRightTop");
        rightArcRect.right = (float) animation.getAnimatedValue("arcRightRight");
        rightArcRect.bottom = (float) animation.getAnimatedValue("arcRightBottom");
        invalidate();
    }

    /**
     * Squeezes the dark bar symmetrically toward the horizontal centre and applies the shrinking
     * text size; the vertical edges stay at the same fixed line.
     */
    private void updateFinishProgress(ValueAnimator animation) {
        progressRect.left = (float) animation.getAnimatedValue("progressLeft");
        progressRect.top = arcRadius / 4 * 7 - progressStrokeWidth / 2;
        progressRect.right = (float) animation.getAnimatedValue("progressRight");
        progressRect.bottom = arcRadius / 4 * 7 + progressStrokeWidth / 2;

        finishTextPaint.setTextSize((float) animation.getAnimatedValue("textSize"));

        invalidate();
    }

    /**
     * Mirrors show: alpha goes from 255 to 0, and the translation returns to 0, so the circle
     * fades while it slides back to the top.
     */
    private void startHide() {
        hideAnimator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofInt("alpha", 255,
                0), PropertyValuesHolder.ofFloat("translate", viewHeight / 4f * 3f - capRadius,
                0f));
        hideAnimator.setDuration(fadeDuration);
        hideAnimator.addUpdateListener(animation -> updateHideFrame(animation));
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Switches drawing back to the circle branch; the matrix still holds the
                // translation from show, which matches this animator's starting value.
                circleVisible = true;
                arcsVisible = false;
                trackVisible = false;
                if (callback != null) {
                    callback.onHideStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onHideEnd();
                }
            }
        });
        hideAnimator.start();
    }

    // 淡出动画帧刷新
    private void updateHideFrame(ValueAnimator animation) {
        circlePaint.setAlpha((int) animation.getAnimatedValue("alpha"));
        matrix.setTranslate(0, (float) animation.getAnimatedValue("translate"));
        invalidate();
    }

    /**
     * Strips each animator's listeners before cancelling it, because cancelling calls
     * onAnimationEnd, which would otherwise start the next stage or call back the caller. The
     * flags and progress are then cleared, so nothing is drawn.
     */
    public void reset() {
        callback = null;
        if (showAnimator != null) {
            showAnimator.removeAllListeners();
            showAnimator.cancel();
        }
        if (morphInAnimator != null) {
            morphInAnimator.removeAllListeners();
            morphInAnimator.cancel();
        }
        if (progressInAnimator != null) {
            progressInAnimator.removeAllListeners();
            progressInAnimator.cancel();
        }
        if (morphOutAnimator != null) {
            morphOutAnimator.removeAllListeners();
            morphOutAnimator.cancel();
        }
        if (progressFinishAnimator != null) {
            progressFinishAnimator.removeAllListeners();
            progressFinishAnimator.cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.removeAllListeners();
            hideAnimator.cancel();
        }
        circleVisible = false;
        arcsVisible = false;
        trackVisible = false;
        finishTextVisible = false;
        completed = false;
        progress = 0;
        invalidate();
    }

    /**
     * Called in this order during one run: onShowStart when the circle appears, onFinished after
     * the entry, and then onHideStart and onHideEnd around the final fade.
     */
    public interface ProgressCallback{
        void onShowStart();
        void onFinished();
        void onHideStart();
        void onHideEnd();
    }
}
