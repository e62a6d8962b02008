package com.obtetro.coloringbynumber.callbacks;

/**
 * A palette circle was tapped in number mode; id is the circle id (the colour number).
 */
public interface SvgColorClickListener {
    void onSvgColorClick(int id);
}
