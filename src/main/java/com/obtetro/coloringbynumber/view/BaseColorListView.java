/*
 * A RecyclerView for the colour list that stops intercepting touches while callers mark an
 * animation as running, so during that time gestures go to the child views instead of starting a
 * list scroll.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 颜色列表的RecyclerView
 */
public class BaseColorListView extends RecyclerView {

    // 是否正在播放动画效果
    private boolean animating;

    public BaseColorListView(Context context) {
        this(context, null);
    }

    public BaseColorListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseColorListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 设置是否处于动画状态
     */
    public void setAnimationIng(boolean animationIng) {
        // Callers set this to true before an animation and must reset it to false, or the list
        // keeps passing all gestures to its children.
        this.animating = animationIng;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (animating) {
            // 动画期间不拦截触摸事件
            return false;
        }
        // Outside animations the normal RecyclerView decision applies, so drags still scroll the
        // list.
        return super.onInterceptTouchEvent(e);
    }
}
