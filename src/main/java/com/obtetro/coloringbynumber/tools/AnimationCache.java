package com.obtetro.coloringbynumber.tools;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

/**
 * Frame animations inflated once per resource: later calls build a fresh AnimationDrawable from
 * the cached constant state, so the frames are not decoded again and each caller gets its own
 * playback state.
 */
public class AnimationCache {

    private static final SparseArray<Drawable.ConstantState> cache = new SparseArray<>();

    public static AnimationDrawable loadAnimation(Context context, int drawableRes) {
        Drawable.ConstantState state = cache.get(drawableRes);
        if (state != null) {
            return (AnimationDrawable) state.newDrawable(context.getResources());
        }
        AnimationDrawable drawable = (AnimationDrawable) ContextCompat.getDrawable(context, drawableRes);
        if (drawable != null && drawable.getConstantState() != null) {
            cache.put(drawableRes, drawable.getConstantState());
        }
        return drawable;
    }
}
