/*
 * Draws one numbered colour swatch: a circle filled with a colour or a bitmap shader, the id
 * printed in its centre and, when selected, a pie-shaped ring showing paintCount out of
 * totalCount. The radius from the layout attribute drives onMeasure, which sizes the view to 1.2
 * times the diameter and sets up the text size, font metrics and bounds that onDraw needs. Because
 * of that, nothing is drawn until a measure pass has run and circleId is non-zero. A single tap
 * reports circleId to the click listener, and animateOutAndNotify slides the view up while fading
 * it, calling the change listener at the start and end.
 */
package com.obtetro.coloringbynumber.view;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

import com.digital.paint.R;
import com.obtetro.coloringbynumber.callbacks.SvgColorClickListener;
import com.obtetro.coloringbynumber.callbacks.ViewChangeListener;
import com.obtetro.coloringbynumber.tools.AppUtils;

public class CircleImageView extends View {

    //圆形半径
    private float radius;
    //绘制文本
    private Paint textPaint;
    //绘制圆
    private Paint circlePaint;
    /**
     * Every touch is forwarded to this detector; only a single tap triggers the click callback.
     */
    private GestureDetectorCompat gestureDetector;
    private int circleColor;
    private int circleId;
    private SvgColorClickListener svgColorClickListener;
    private Paint.FontMetricsInt fontMetrics;
    private float textY;
    //背景圆直径
    private int diameter;
    //自定义View的直径
    private int measuredSize;
    private Rect bounds;
    //动画位移距离，同时作为View的宽高
    private float travelDistance;
    /**
     * Set only by the shader variant of setCircleColor and never cleared here, so a later int
     * colour still gets the semi-transparent black text.
     */
    private boolean isShaderFilled = false;
    /**
     * Kept only in this field because the setSelected override does not call super or invalidate;
     * the change appears on the next draw.
     */
    private boolean selected;
    /*进度相关*/
    //已涂色取色个数
    private int paintCount;
    //取色总个数
    private int totalCount;
    //当前进度
    private float progress;
    //绘制进度
    private Paint arcPaint;
    private RectF arcBounds;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        // Reads attribute index 0 in pixels, defaulting to 18 px when the attribute is missing.
        radius = typedArray.getDimension(0, 18);
        typedArray.recycle();

        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);

        circlePaint = new Paint();
        circlePaint.setDither(true);
        circlePaint.setStyle(Paint.Style.FILL);

        gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (svgColorClickListener != null) {
                    svgColorClickListener.onSvgColorClick(circleId);
                }
                // Returning true consumes the tap even when no listener is set.
                return true;
            }
        });

        //初始化进度相关参数
        arcPaint = new Paint();
        arcPaint.setColor(Color.RED);
        //设置风格为填充
        arcPaint.setStyle(Paint.Style.FILL);
        //开启抗锯齿
        arcPaint.setAntiAlias(true);
        //开启位图过滤
        arcPaint.setFilterBitmap(true);
        //开启抖动
        arcPaint.setDither(true);
        //设置描边的粗细
        arcPaint.setStrokeWidth(2);

    }

    public float getCircleRadius() {
        return radius;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
        if (circlePaint != null) {
            circlePaint.setColor(color);
        }
    }

    /**
     * The shader takes over the fill, but circleColor keeps its old value, so the progress and
     * border colours still derive from the last int colour.
     */
    public void setCircleColor(BitmapShader shader) {
        isShaderFilled = true;
        if (circlePaint != null && shader != null) {
            circlePaint.setShader(shader);
        }
    }

    public void setCircleId(int circleId) {
        this.circleId = circleId;
    }

    public void animateOutAndNotify(final int position, final ViewChangeListener listener) {
        // Before the first measure travelDistance is 0, so a 1.3 factor is used here instead of
        // the 1.2 in onMeasure; radius 18 gives 1.3 x 36 = 46.8.
        if (travelDistance == 0) {
            travelDistance = 1.3f * Math.round(radius * 2);
        }

        // The view rises by two-thirds of travelDistance over 500 ms, for example 28.8 px when it
        // is 43.2.
        animate().translationY(-travelDistance / 3 * 2).alpha(0f).setDuration(500).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onReset();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onSizeChanged(position, circleId);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With a radius of 0 the default measurement stays and bounds remains null, so onDraw
        // draws nothing.
        if (radius != 0) {
            //设置直径
            diameter = Math.round(radius * 2);
            measuredSize = Math.round(radius * 2);
            //设置动画位移
            travelDistance = 1.2f * measuredSize;
            textPaint.setTextSize(diameter / 2);
            fontMetrics = textPaint.getFontMetricsInt();
            setMeasuredDimension((int) travelDistance, (int) travelDistance);
            // Bounds are created only once, so a later size change does not move the text centre.
            if (bounds == null) {
                bounds = new Rect(0, 0, (int) travelDistance, (int) travelDistance);
            }
        }
    }

    public void zoomIn() {
        setScaleX(1.2f);
        setScaleY(1.2f);
    }

    public void zoomOut() {
        setScaleY(1f);
        setScaleX(1f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All events are consumed whatever the detector decides, so parents never get this view's
        // touches.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (circleId != 0 && bounds != null) {
            // Centres the text vertically: with bounds 0..43, metric top -19 and bottom 5, (43 - 5
            // + 19) / 2 = 28 in integer math.
            textY = (bounds.bottom + bounds.top - fontMetrics.bottom - fontMetrics.top) / 2;
            if (selected) {
                //绘制当前点击颜色的进度环
                if (arcBounds == null) {
                    // Cached from the first selected draw; later size changes do not update the
                    // ring.
                    arcBounds = new RectF(getWidth() / 2 - radius, getHeight() / 2 - radius, getWidth() / 2 + radius, getHeight() / 2 + radius);
                }
                //获取进度
                progress = (float) paintCount / (float) totalCount;
                //绘制已完成的进度
                arcPaint.setColor(getProgressColor(circleColor));
                // The arc starts at the top (-90 degrees) and sweeps clockwise; 3 of 4 painted
                // gives a 270 degree sweep.
                canvas.drawArc(arcBounds, -90, 360 * progress, true, arcPaint);

                //绘制剩余部分
                arcPaint.setColor(getBorderColor(circleColor));
                canvas.drawArc(arcBounds, -90 + (360 * progress), 360 - 360 * progress, true, arcPaint);
                // The swatch circle is drawn 2 dp smaller than the arcs, leaving the progress ring
                // visible around it.
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - AppUtils.dpToPx(getContext(), 2), circlePaint);
            } else {
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, circlePaint);
            }

            //设置数字颜色
            if (isShaderFilled) {
                textPaint.setColor(0x88000000);
            } else if (isDarkColor(circleColor)) {
                textPaint.setColor(0xff000000);
            } else {
                textPaint.setColor(0xffffffff);
            }
            canvas.drawText(String.valueOf(circleId), bounds.centerX(), textY, textPaint);
        }
    }

    public void setISvgColorClick(SvgColorClickListener svgColorClickListener) {
        this.svgColorClickListener = svgColorClickListener;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 亮度高于一半时返回true
     */
    public boolean isDarkColor(int color) {
        // Pure red scores 1 - 76.2 / 255 = 0.70, so it returns false and white text is used; white
        // scores 0 and gets black text.
        return 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255 < 0.5;
    }

    /**
     * 设置取色总数
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * 设置已涂次数
     */
    public void setPaintCount(int paintCount) {
        this.paintCount = paintCount;
    }

    /**
     * 获取Border颜色
     */
    public int getBorderColor(int color) {
        // A colour of 0 falls back to the border resource colour instead of an HSV adjustment.
        if (color == 0) {
            return getResources().getColor(R.color.texture_border_color);
        } else {
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            float h = hsv[0];
            float s = hsv[1];
            float v = hsv[2];
            // Saturation moves by 0.3 toward the middle: 0.8 becomes 0.5 and 0.4 becomes 0.7;
            // brightness above 0.7 drops by 0.5, so 1.0 becomes 0.5, while 0.5 becomes 0.8.
            if (s + 0.3 > 1) {
                s -= 0.3f;
            } else {
                s += 0.3f;
            }

            if (v + 0.3 > 1) {
                v -= 0.5f;
            } else {
                v += 0.3f;
            }
            return Color.HSVToColor(new float[]{h, s, v});
        }
    }

    /**
     * 获取ProgressColor颜色
     */
    public int getProgressColor(int color) {
        if (color == 0) {
            return getResources().getColor(R.color.texture_progress_color);
        } else {
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            float h = hsv[0];
            float s = hsv[1];
            float v = hsv[2];

            // Brightness above 0.4 drops by 0.2 and lower brightness gains 0.6, so 1.0 becomes 0.8
            // and 0.3 becomes 0.9, with hue and saturation kept.
            if (v + 0.6 > 1) {
                v -= 0.2f;
            } else {
                v += 0.6f;
            }
            return Color.HSVToColor(new float[]{h, s, v});
        }
    }
}
