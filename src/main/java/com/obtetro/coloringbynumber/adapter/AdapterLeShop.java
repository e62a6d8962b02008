/*
 * Binds the coin store rows. Type 0 rows are paid items: they show a "￥" price, the purchase text,
 * and an extra gift line when the gift count is non-zero. Type 1 rows are video rewards: their
 * button and their "x/3" counter both depend on remainingTimes, which is shared by every row.
 * setRemainingTimes rebinds the whole list only when that count actually changes. Rows of any
 * other type only get their alpha reset.
 */
package com.obtetro.coloringbynumber.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.digital.paint.R;
import com.obtetro.coloringbynumber.pay.LePurchaseBean;
import com.obtetro.coloringbynumber.tools.AppUtils;

import java.util.List;

public class AdapterLeShop extends BaseQuickAdapter<LePurchaseBean, BaseViewHolder> {

    /**
     * Left padding in pixels (10dp) so the type 1 button text clears the icon drawn at its left
     * edge.
     */
    private int iconPadding;

    /**
     * 剩余数量
     */
    private int remainingTimes;

    /**
     * One drawable instance is shared by every type 1 row.
     */
    private Drawable leIcon;


    public AdapterLeShop(Context context, int restCount, List<LePurchaseBean> data) {
        super(R.layout.adapter_le_store_list_item, data);

        this.remainingTimes = restCount;
        //添加乐图标的icon
        leIcon = context.getResources().getDrawable(R.drawable.le_play);
        //调整icon的边距
        /// 这一步必须要做,否则不会显示.
        leIcon.setBounds(0, 0, leIcon.getMinimumWidth(), leIcon.getMinimumHeight());

        iconPadding = AppUtils.dpToPx(context, 10);
    }


    /**
     * Skipping equal values avoids a full rebind. A changed value rebinds every row, since each
     * video row reads the same count.
     */
    public void setRemainingTimes(int remainingTimes) {
        if (this.remainingTimes != remainingTimes) {
            this.remainingTimes = remainingTimes;
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, LePurchaseBean item) {
        bindPurchase(holder, item);
    }


    protected void bindPurchase(BaseViewHolder baseViewHolder, LePurchaseBean bean) {
        if (bean == null) {
            return;
        }

        TextView le_shop_item_price_iv = baseViewHolder.getView(R.id.le_shop_item_price_iv);
        // Rows are recycled, so the alpha, padding, compound drawable and background are reset on
        // each bind rather than left over from a different row type.
        le_shop_item_price_iv.setAlpha(1);

        if (bean.getType() == 0) {
            le_shop_item_price_iv.setPadding(0, 0, 0, 0);
            le_shop_item_price_iv.setCompoundDrawables(null, null, null, null);
            le_shop_item_price_iv.setTextColor(Color.parseColor("#FFC750"));
            le_shop_item_price_iv.setBackgroundResource(R.drawable.le_shop_item_price_bg);
            // For example, a price of 6 renders as "￥6".
            le_shop_item_price_iv.setText(String.format("￥%s", bean.getPrice()));
        } else if (bean.getType() == 1) {
            // With no attempts left, the row shows the come-back-tomorrow text and a grey filter
            // over the video row background instead of the icon.
            if (remainingTimes == 0) {
                le_shop_item_price_iv.setCompoundDrawables(null, null, null, null);
                le_shop_item_price_iv.setText("明天再来");
                le_shop_item_price_iv.setTextColor(Color.WHITE);
                le_shop_item_price_iv.setBackgroundResource(R.drawable.le_shop_item_bg);

                le_shop_item_price_iv.setPadding(0, 0, 0, 0);
                //添加背景梳理
                Drawable drawable = le_shop_item_price_iv.getBackground();
                drawable.setColorFilter(Color.parseColor("#E6E6E6"), PorterDuff.Mode.SRC);
            } else {
                // Padding and icon are both applied here because the zero-count branch and type 0
                // rows clear them.
                le_shop_item_price_iv.setPadding(iconPadding, 0, 0, 0);
                le_shop_item_price_iv.setText("获取");
                le_shop_item_price_iv.setTextColor(Color.WHITE);
                le_shop_item_price_iv.setBackgroundResource(R.drawable.le_shop_item_bg);
                le_shop_item_price_iv.setCompoundDrawables(leIcon, null, null, null);
            }
        }

        if (bean.getType() == 0) {

            baseViewHolder.setText(R.id.le_shop_item_content_top_tv, bean.getPurchaseContent());

            // With zero gifts the bottom line is hidden (GONE); otherwise it reads, for example,
            // "额外获得: 20画币" for a gift count of 20.
            if (bean.getGiftCount() == 0) {
                baseViewHolder.setGone(R.id.le_shop_item_content_bottom_tv, false);
            } else {
                baseViewHolder.setVisible(R.id.le_shop_item_content_bottom_tv, true);
                baseViewHolder.setText(R.id.le_shop_item_content_bottom_tv, String.format("额外获得: %s画币", bean.getGiftCount()));
            }

        } else if (bean.getType() == 1) {
            baseViewHolder.setVisible(R.id.le_shop_item_content_bottom_tv, true);

            baseViewHolder.setText(R.id.le_shop_item_content_top_tv, "观看视频获取金币");
            // Shows the shared count over a fixed total of 3; for example, 2 remaining gives
            // "剩余次数: 2/3".
            baseViewHolder.setText(R.id.le_shop_item_content_bottom_tv, String.format("剩余次数: %s/3", remainingTimes));
        }
    }
}
