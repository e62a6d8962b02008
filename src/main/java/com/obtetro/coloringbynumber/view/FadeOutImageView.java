/*
 * Stacks two BannerGradientView layers in a frame and prepares a half-second fade from fully
 * opaque to fully transparent. setSecondBg puts a bitmap into the lower layer, which it treats as
 * an ImageView, and leaves the upper layer as it is.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class FadeOutImageView extends FrameLayout {

    private AlphaAnimation fadeAnimation;

    public FadeOutImageView(Context context) {
        this(context,null);
    }

    public FadeOutImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FadeOutImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        fadeAnimation = new AlphaAnimation(1,0);
        fadeAnimation.setDuration(500);

        BannerGradientView topBgView = new BannerGradientView(getContext());

        BannerGradientView secondBgView = new BannerGradientView(getContext());

        // Order sets stacking: the view added first gets index 0 and is drawn underneath, so
        // topBgView covers it.
        addView(secondBgView);
        addView(topBgView);
    }

    public void setSecondBg(Bitmap src){

        // With no children there is no layer to receive the bitmap, and the call does nothing.
        if(getChildCount() < 1){
            return;
        }

        ((ImageView)getChildAt(0)).setImageBitmap(src);
    }

}
