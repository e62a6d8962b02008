/*
 * Full-screen popup that offers to unlock a theme. The unlock button forwards to an
 * UnlockListener, the close button dismisses, and setUnlockText changes the button label.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.digital.paint.R;

public class UnlockThemePopup extends PopupWindow {
    private Context context;
    private TextView unlockButton;
    private UnlockListener unlockListener;

    public interface UnlockListener {
        void onUnlockClick();
    }

    public void setUnlockListener(UnlockListener unlockListener) {
        this.unlockListener = unlockListener;
    }

    public UnlockThemePopup(Context context) {
        this.context = context;
        // Because the popup accepts outside touches and has a transparent background, touches
        // outside its content can dismiss it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setClippingEnabled(false);
        setAnimationStyle(R.style.anim_popupWindow);

        initViews();
    }

    private void initViews() {
        View contentView = View.inflate(context, R.layout.popupwindow_unlock_theme, null);
        setContentView(contentView);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        unlockButton = (TextView) contentView.findViewById(R.id.tv_unlock);
        unlockButton.setOnClickListener(this::onUnlockClicked);

        ((ImageView) contentView.findViewById(R.id.iv_close)).setOnClickListener(this::onCloseClicked);
    }

    /**
     * Does nothing without a listener and does not dismiss the popup, so closing it is left to the
     * listener's owner.
     */
    private void onUnlockClicked(View view) {
        if (unlockListener != null) {
            unlockListener.onUnlockClick();
        }
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Can be called any time after construction, because initViews assigns the button inside the
     * constructor.
     */
    public void setUnlockText(String unlockText) {
        unlockButton.setText(unlockText);
    }
}
