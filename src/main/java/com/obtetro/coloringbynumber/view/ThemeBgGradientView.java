/*
 * Paints a top-to-bottom linear gradient from startColor to endColor behind a RelativeLayout's
 * children. The shader is built in onSizeChanged from the colors held at that moment, so setColors
 * must come before the view is first sized. A later setColors takes effect only at the next size
 * change. Until setColors is called, both colors are 0, which is fully transparent.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ThemeBgGradientView extends RelativeLayout {
    private Paint gradientPaint;
    private LinearGradient gradient;

    private int startColor;
    private int endColor;

    public ThemeBgGradientView(Context context) {
        this(context, null);
    }

    public ThemeBgGradientView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeBgGradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The gradient runs from 0 to the view height, so it spans exactly the view; CLAMP holds
        // the end colors outside that range.
        gradient = new LinearGradient(0, 0,0, getHeight(), startColor, endColor, Shader.TileMode.CLAMP);
        invalidate();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing before super.dispatchDraw puts the gradient under the children. Nothing is drawn
        // while the width is 0 or before a size change has built the shader.
        if (getWidth() != 0) {
            if (gradientPaint == null) {
                gradientPaint = new Paint();
                gradientPaint.setStyle(Paint.Style.FILL);
            }
            if (gradient != null) {
                gradientPaint.setShader(gradient);
                canvas.drawRect(0, 0, getWidth(), getHeight(), gradientPaint);
            }
        }
        super.dispatchDraw(canvas);
    }
}
