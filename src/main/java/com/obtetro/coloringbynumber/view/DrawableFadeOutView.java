/*
 * Paints a vertical two-color gradient across the whole view and then lets the image view draw its
 * drawable on top of it. The gradient runs from colors[0] at the top edge to colors[1] at the
 * bottom edge, and CLAMP holds the end colors past those edges. onDraw builds a new gradient from
 * the current height on every pass, and setColors stores new colors and asks for a redraw.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class DrawableFadeOutView extends AppCompatImageView {

    private Paint paint;
    /**
     * Only the first two entries are read, so any array passed in needs at least two.
     */
    private int[] colors = new int[]{0xffffaeba,0xfff5f5f5};
    private LinearGradient gradient;

    public DrawableFadeOutView(Context context) {
        this(context, null);
    }

    public DrawableFadeOutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableFadeOutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        gradient = new LinearGradient(0,0,0,getHeight(),colors[0],colors[1]
                , Shader.TileMode.CLAMP);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero-width view skips the background, and only the superclass draw below runs.
        if(getWidth() == 0){

        }else{

            if(paint == null){
                paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
            }

            gradient = new LinearGradient(0,0,0,getHeight(),colors[0],colors[1]
                    , Shader.TileMode.CLAMP);

            if(gradient != null) {
                paint.setShader(gradient);

                canvas.drawRect(0,0,getWidth(),getHeight(),paint);

            }
        }

        // Drawing the superclass last puts the image over the gradient rectangle.
        super.onDraw(canvas);

    }

}
