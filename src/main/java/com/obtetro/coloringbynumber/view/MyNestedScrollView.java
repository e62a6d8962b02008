/*
 * Caps a NestedScrollView's height at 510 dp: whatever height the parent allows is replaced by an
 * at-most limit of 510 dp. Content shorter than that sizes the view, and taller content scrolls
 * inside it.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import com.obtetro.coloringbynumber.tools.AppUtils;

public class MyNestedScrollView extends NestedScrollView {

    /**
     * Kept so that onMeasure can convert the dp limit to pixels.
     */
    private Context context;


    public MyNestedScrollView(Context context) {
        super(context);
        setContext(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setContext(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setContext(context);
    }


    private void setContext(Context context){
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's own height mode and size are discarded, so the view can measure up to 510
        // dp even where the parent offers less room.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(AppUtils.dpToPx(context,510),MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
