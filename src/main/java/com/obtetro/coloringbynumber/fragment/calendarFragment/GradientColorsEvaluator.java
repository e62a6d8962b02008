/*
 * Blends two color arrays for ObjectAnimator: the first entry's RGB is decoded with exponent 2.2,
 * interpolated by the fraction, then re-encoded, while alpha is interpolated directly. The
 * result's second entry is copied from the end array.
 */
package com.obtetro.coloringbynumber.fragment.calendarFragment;

import android.animation.TypeEvaluator;

public class GradientColorsEvaluator implements TypeEvaluator<int[]> {
    private static final GradientColorsEvaluator INSTANCE = new GradientColorsEvaluator();

    @Override
    public int[] evaluate(float fraction, int[] startValue, int[] endValue) {
        return interpolateColors(fraction, startValue, endValue);
    }

    /**
     * Both arrays need at least two entries, since index 0 is read from each and index 1 from
     * colors2.
     */
    public int[] interpolateColors(float t, int[] colors1, int[] colors2) {
        float a1 = ((colors1[0] >> 24) & 0xff) / 255f;
        float r1 = (float) Math.pow(((colors1[0] >> 16) & 0xff) / 255f, 2.2);
        float g1 = (float) Math.pow(((colors1[0] >> 8) & 0xff) / 255f, 2.2);
        float b1 = (float) Math.pow((colors1[0] & 0xff) / 255f, 2.2);

        float a2 = ((colors2[0] >> 24) & 0xff) / 255f;
        float r2 = (float) Math.pow(((colors2[0] >> 16) & 0xff) / 255f, 2.2);
        float g2 = (float) Math.pow(((colors2[0] >> 8) & 0xff) / 255f, 2.2);
        float b2 = (float) Math.pow((colors2[0] & 0xff) / 255f, 2.2);

        // Halfway from 0xFF000000 to 0xFFFFFFFF, red is 0.5 in linear terms and re-encodes as
        // 0.5^(1/2.2) ≈ 0.73, giving 186 rather than the 128 of a plain average.
        float a = a1 + t * (a2 - a1);
        float r = r1 + t * (r2 - r1);
        float g = g1 + t * (g2 - g1);
        float b = b1 + t * (b2 - b1);

        return new int[]{
                (Math.round(a * 255) << 24) | // Alpha
                        (Math.round((float) Math.pow(r, 1 / 2.2) * 255) << 16) | // Red component
                        (Math.round((float) Math.pow(g, 1 / 2.2) * 255) << 8) | // Green component
                        Math.round((float) Math.pow(b, 1 / 2.2) * 255), // Blue component
                colors2[1]
        };
    }
}
