/*
 * Shows a full-screen popup with a "+N" count read once from AppPreferences, plus a close icon and
 * two action buttons. The close icon dismisses the popup itself. The leave and continue buttons
 * only forward to a GiveHintListener set through setActionListener, and any dismissal is left to
 * that listener. Without a listener those two buttons do nothing.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.digital.paint.R;
import com.obtetro.coloringbynumber.tools.AppPreferences;

public class GiveHintPopup extends PopupWindow {
    private Context context;

    private GiveHintListener listener;

    public GiveHintPopup(Context context) {
        this.context = context;
        // Clipping is off, so the popup may extend past the screen bounds rather than being
        // clamped inside them.
        setClippingEnabled(false);
        setAnimationStyle(R.style.anim_popupWindow);
        initView();
    }

    private void initView() {
        View contentView = View.inflate(context, R.layout.popupwindow_first_paint_give_hint, null);
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView ivDismiss = contentView.findViewById(R.id.iv_dismiss);
        ivDismiss.setOnClickListener(this::onDismissClicked);

        TextView tvGiveHintNum = contentView.findViewById(R.id.tv_give_hint_num);
        // The count is read only here, at construction, so a later change to the stored number
        // shows only in a newly built popup; a value of 3 displays as "+3".
        tvGiveHintNum.setText("+" +AppPreferences.getFirstPaintHintNumber(context));

        TextView tvLeavePaint = contentView.findViewById(R.id.tv_leave_paint);
        tvLeavePaint.setOnClickListener(this::onLeavePaintClicked);

        LinearLayout llContinuePaint = contentView.findViewById(R.id.ll_continue_paint);
        llContinuePaint.setOnClickListener(this::onContinuePaintClicked);
    }


    private void onDismissClicked(View v) {
        dismiss();
    }

    private void onLeavePaintClicked(View v) {
        if (listener != null) {
            listener.onLeavePaint();
        }
    }

    private void onContinuePaintClicked(View v) {
        if (listener != null) {
            listener.onContinuePaint();
        }
    }

    /**
     * Replaces any earlier listener; passing null turns the leave and continue buttons back into
     * no-ops.
     */
    public void setActionListener(GiveHintListener listener) {
        this.listener = listener;
    }

    public interface GiveHintListener {
        void onLeavePaint();
        void onContinuePaint();
    }
}
