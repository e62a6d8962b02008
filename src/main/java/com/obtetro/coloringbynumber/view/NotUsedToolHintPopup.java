/*
 * Shows a small wrap-content popup holding one of two string-resource hints, placed just above and
 * slightly to the right of an anchor view. The content is inflated and measured once in the
 * constructor. setHintType then picks the text, and showAbove places the popup using the measured
 * height. The popup starts with no hint text, so setHintType should come before showAbove.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.digital.paint.R;
import com.obtetro.coloringbynumber.tools.AppUtils;

public class NotUsedToolHintPopup extends PopupWindow {
    private Context context;

    private String hintText;
    private TextView hintView;
    private int popupWidth;
    private int popupHeight;

    public NotUsedToolHintPopup(Context context) {
        this.context = context;
        setClippingEnabled(false);
        setAnimationStyle(R.style.hint_pop_animation);
        initView();
    }

    private void initView() {
        View contentView = View.inflate(context, R.layout.popupwindow_first_paint_hint_not_used_tool, null);
        // Measuring with 0, 0 means unspecified width and height, so the view reports its natural
        // size; this happens once, before any hint text is set, and popupHeight is not updated
        // afterwards.
        contentView.measure(0, 0);
        popupWidth = contentView.getMeasuredWidth();
        popupHeight = contentView.getMeasuredHeight();
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        hintView = contentView.findViewById(R.id.tv_first_paint_hint);
        hintView.setText(hintText);
    }

    /**
     * Types 1 and 2 each select a string resource; any other value keeps the previous text and
     * applies it again.
     */
    public void setHintType(int hintType) {
        switch (hintType) {
            case 1:
                hintText = context.getString(R.string.string_99_46);
                break;
            case 2:
                hintText = context.getString(R.string.string_99_47);
                break;
        }
        hintView.setText(hintText);
    }

    /**
     * The parameter hides the hintView field and serves as the anchor. With window coordinates and
     * NO_GRAVITY, the popup's top-left goes to the anchor's left plus 10 dp and its top minus the
     * popup height minus 3 dp, so the popup's bottom sits 3 dp above the anchor. Nothing is shown
     * when context is null.
     */
    public void showAbove(View hintView) {
        if (context != null) {
            int[] location = new int[2];
            hintView.getLocationInWindow(location);
            showAtLocation(hintView, Gravity.NO_GRAVITY, location[0] + AppUtils.dpToPx(context, 10), location[1] - popupHeight - AppUtils.dpToPx(context, 3));
        }
    }
}
