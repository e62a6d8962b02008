/*
 * Draws a rounded-rectangle outline behind the text, stroked with a diagonal gradient from
 * startColor at the top-left corner to endColor at the bottom-right corner. The constructor reads
 * the corner radius, stroke width and both colors from XML attributes. onDraw builds the stroke
 * paint once, and onSizeChanged clears the gradient and rectangle so that they match the new size.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.digital.paint.R;

public class GradientTextView extends AppCompatTextView {


    private RectF rect;
    private Paint paint;
    private LinearGradient gradient;

    private float cornerRadius;
    private float strokeWidth;
    private int startColor;
    private int endColor;

    public GradientTextView(Context context) {
        this(context,null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by index rather than by name, so indexes 0 to 3 must match the order
        // of the GradientTextView styleable; missing ones fall back to 10 px and to black and
        // white.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);

        cornerRadius = a.getDimension(0, 10);
        strokeWidth = a.getDimension(3,10);

        startColor = a.getColor(2,0xff000000);
        endColor = a.getColor(1,0xffffffff);

        a.recycle();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        gradient = null;
        rect = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(getWidth() == 0){
        }else{


            // Gradient, paint and rect are built on the first draw with a nonzero width.
            // Size changes clear the gradient and rect so they are built again.
            if(gradient == null){
                gradient = new LinearGradient(0,0,getWidth(),getHeight(),startColor,endColor
                        , Shader.TileMode.CLAMP);
            }


            if(paint == null){
                paint = new Paint();
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
            }

            if(rect == null){
                // The stroke is centered on the path, so insetting by the full width leaves a
                // margin of half a stroke. For example, 200x80 with strokeWidth 10 gives a rect
                // from (10,10) to (190,70), and the outer edge of the stroke lies at 5 px.
                rect = new RectF(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
            }

            paint.setShader(gradient);

            canvas.drawRoundRect(rect,cornerRadius,cornerRadius, paint);

        }

        // The superclass draws after the outline, so the text appears over it.
        super.onDraw(canvas);

    }
}
