package com.obtetro.coloringbynumber.callbacks;

/**
 * A finished colour leaves the palette: onReset when its fly-away animation starts, onSizeChanged
 * with its list position and circle id when the animation ends.
 */
public interface ViewChangeListener {
    void onReset();

    void onSizeChanged(int position, int current);
}
