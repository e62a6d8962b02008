/*
 * Draws an ImageView whose whole area is first filled with a LinearGradient shader, then draws the
 * normal image content over it. The fill happens only once the view has a width and a gradient is
 * present.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class BannerGradientView extends AppCompatImageView {

    private LinearGradient gradient;
    private Paint paint;

    public BannerGradientView(Context context) {
        this(context,null);
    }

    public BannerGradientView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BannerGradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // A width of 0 means the view has not been laid out yet, so nothing is painted.
        if (getWidth() != 0){
            if (paint == null){
                paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
            }
            if (gradient != null){
                // The Paint is created lazily once and reused; only its shader is reassigned each
                // draw.
                paint.setShader(gradient);
                canvas.drawRect(0,0,getWidth(),getHeight(),paint);
            }
        }
        // Calling super after the rectangle makes the image render on top of the gradient.
        super.onDraw(canvas);
    }
}
