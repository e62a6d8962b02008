/*
 * Sizes an image view to the width its parent offers and a height that keeps the drawable's aspect
 * ratio; without a drawable it falls back to normal ImageView measurement.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class CompatScreenWidthImageView extends AppCompatImageView {

    public CompatScreenWidthImageView(Context context) {
        this(context, null);
    }

    public CompatScreenWidthImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompatScreenWidthImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d != null) {
            // Only the size of the spec is used, its mode is ignored, so the view always takes the
            // offered width.
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Math.ceil rounds fractional heights up: width 1080 with a 600 x 401 drawable gives
            // 721.8, measured as 722.
            int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
