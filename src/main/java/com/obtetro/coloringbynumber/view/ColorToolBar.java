/*
 * A LinearLayout that remembers the last colour it was given and applies it as its background, so
 * callers can read the current toolbar colour back through getColor.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 可设置背景颜色的工具栏
 */
public class ColorToolBar extends LinearLayout {
    /**
     * Stays 0 until setColor is called; a background set any other way is not reflected here.
     */
    private int color;

    public ColorToolBar(Context context) {
        this(context, null);
    }

    public ColorToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        setBackgroundColor(color);
    }
}
