package com.obtetro.coloringbynumber.config;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.digital.paint.R;
import com.obtetro.coloringbynumber.database.CoinBean;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.tools.AppUtils;

import java.io.File;

/**
 * "Unlock this picture" popup: the picture, the coin balance, and buttons to spend 10 coins, watch
 * a rewarded video, buy coins or cancel. The buttons carry the ids the host's listener switches on
 * (le_reward_bottom_tv, template_reward_watch_reward_click_holder, template_reward_remove_ad,
 * template_reward_cancel, le_reward_close_iv). The popup closes itself on the last two, and
 * decides the label of le_reward_bottom_tv: "确认" when the balance covers the price, otherwise an offer to get coins.
 */
public class PurchaseDialog<A extends Activity, F extends View.OnClickListener> extends PopupWindow {

    /**
     * Coins one picture costs; the hosts take the same 10 when "确认" is tapped.
     */
    private static final int PRICE = 10;

    private final A activity;
    private final ImageView pictureView;
    private final TextView coinText;
    private final TextView confirmText;

    public PurchaseDialog(A activity, F clickListener) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.activity = activity;
        setClippingEnabled(false);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.anim_popupWindow);

        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.parseColor("#99000000"));
        // Closing works the same for every host: the popup dismisses itself, then tells the host.
        View.OnClickListener closeListener = v -> {
            dismiss();
            clickListener.onClick(v);
        };
        root.setId(R.id.template_reward_cancel);
        root.setOnClickListener(closeListener);

        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = AppUtils.dpToPx(activity, 16f);
        card.setPadding(padding, padding, padding, padding);
        GradientDrawable cardBackground = new GradientDrawable();
        cardBackground.setColor(Color.WHITE);
        cardBackground.setCornerRadius(AppUtils.dpToPx(activity, 12f));
        card.setBackground(cardBackground);
        // Taps on the card itself must not reach the root, which cancels.
        card.setClickable(true);
        root.addView(card, new FrameLayout.LayoutParams(AppUtils.dpToPx(activity, 280f),
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        ImageView closeView = new ImageView(activity);
        closeView.setId(R.id.le_reward_close_iv);
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeView.setOnClickListener(closeListener);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(activity, 32f), AppUtils.dpToPx(activity, 32f));
        closeParams.gravity = Gravity.END;
        card.addView(closeView, closeParams);

        pictureView = new ImageView(activity);
        pictureView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int pictureSize = AppUtils.dpToPx(activity, 200f);
        card.addView(pictureView, new LinearLayout.LayoutParams(pictureSize, pictureSize));

        coinText = addText(card, View.NO_ID, 14f, Color.DKGRAY, null);
        confirmText = addText(card, R.id.le_reward_bottom_tv, 16f, Color.WHITE, clickListener);
        GradientDrawable confirmBackground = new GradientDrawable();
        confirmBackground.setColor(Color.parseColor("#FF4C4C"));
        confirmBackground.setCornerRadius(AppUtils.dpToPx(activity, 20f));
        confirmText.setBackground(confirmBackground);
        addText(card, R.id.template_reward_watch_reward_click_holder, 15f, Color.parseColor("#FF4C4C"), clickListener)
                .setText("观看视频免费解锁");
        addText(card, R.id.template_reward_remove_ad, 15f, Color.DKGRAY, clickListener)
                .setText("购买画币");

        setContentView(root);
        refresh();
    }

    private TextView addText(LinearLayout parent, int id, float sizeSp, int color, View.OnClickListener clickListener) {
        TextView textView = new TextView(activity);
        textView.setId(id);
        textView.setTextSize(sizeSp);
        textView.setTextColor(color);
        textView.setGravity(Gravity.CENTER);
        int padding = AppUtils.dpToPx(activity, 8f);
        textView.setPadding(padding, padding, padding, padding);
        if (clickListener != null) {
            textView.setOnClickListener(clickListener);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = AppUtils.dpToPx(activity, 8f);
        parent.addView(textView, params);
        return textView;
    }

    /**
     * Shows the picture to unlock: the user's painted file when there is one, otherwise the online
     * thumbnail for offline pictures, otherwise the thumbnail downloaded into the files directory.
     */
    public void setImgInfo(ImgInfo imgInfo) {
        refresh();
        if (imgInfo == null || activity.isDestroyed()) {
            return;
        }
        String filesDir = activity.getFilesDir().getAbsolutePath();
        File paintedFile = new File(filesDir + "/" + imgInfo.getName() + "paint");
        String path;
        if (paintedFile.exists()) {
            path = paintedFile.getAbsolutePath();
        } else if (imgInfo.getIsOffline() == 1) {
            path = imgInfo.getThumbnailUrl();
        } else {
            path = filesDir + "/" + imgInfo.getName() + ".png";
        }
        Glide.with(activity).load(path).into(pictureView);
    }

    /**
     * Rereads the coin balance, after coins changed or when the host resumes.
     */
    public void refresh() {
        CoinBean coinBean = GreenDaoUtils.queryCoinBean();
        int coins = coinBean == null ? 0 : coinBean.getOwnCoin();
        coinText.setText("我的画币: " + coins);
        confirmText.setText(coins >= PRICE ? "确认" : "画币不足，获取画币");
    }

    /**
     * Hides the buttons that the host's listener does nothing with; the coin balance goes with
     * le_reward_bottom_tv.
     */
    public void hide(int... ids) {
        for (int id : ids) {
            View view = getContentView().findViewById(id);
            view.setVisibility(View.GONE);
            if (view == confirmText) {
                coinText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * No rewarded video is ready: says so and closes the popup.
     */
    public void cancelReward() {
        AppUtils.showToast(R.string.ad_no_ready);
        dismiss();
    }
}
