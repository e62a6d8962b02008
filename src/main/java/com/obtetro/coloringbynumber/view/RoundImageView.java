/*
 * Image view that clips bitmap images to a rounded rectangle, with the corner radius read from its
 * styleable attributes.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.digital.paint.R;

public class RoundImageView extends AppCompatImageView {
    private float cornerRadius;
    private Path  clipPath = new Path();
    private RectF bounds;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // Index 0 of the styleable; falls back to 20 px when unset.
        cornerRadius = a.getDimension(0,  20);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() instanceof BitmapDrawable) {
            // The clip path is built once from the size at first draw, so a later size change
            // keeps the old outline.
            if (bounds == null) {
                bounds = new RectF(0, 0, getWidth(), getHeight());
                clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            }
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
        } else {
            // Other drawables draw unclipped.
            super.onDraw(canvas);
        }
    }
}
