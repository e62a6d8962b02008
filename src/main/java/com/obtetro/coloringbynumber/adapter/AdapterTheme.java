/*
 * Builds a theme page from ThemeMultipleItem rows: a header, a link row, a featured-picture tab,
 * an update notice, square or 3:4 picture cells with or without captions, and a footer. The
 * constructor maps types 1 to 8 to their layouts and reads from the first row whether the theme is
 * paid. convert passes each row to bindTheme, which switches on the view type. Each picture cell
 * then goes through bindSaleBadge, which sets its badges and loads its thumbnail. showChargeIcon,
 * which setShowChargeIcon can change, controls both the charge badge on theme-sale pictures and
 * the footer's visibility.
 */
package com.obtetro.coloringbynumber.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.digital.paint.R;
import com.obtetro.coloringbynumber.GlideUtils;
import com.obtetro.coloringbynumber.GridLayoutConfig;
import com.obtetro.coloringbynumber.constants.SaleType;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.ThemeMultipleItem;
import com.obtetro.coloringbynumber.tools.AppPreferences;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.view.ImgInfoProgressView;
import com.obtetro.coloringbynumber.view.ThemeBgGradientView;

import java.io.File;
import java.util.List;

/**
 * 待涂色主题列表适配器
 */
public class AdapterTheme extends BaseMultiItemQuickAdapter<ThemeMultipleItem, BaseViewHolder> {

    /**
     * When true, theme-sale pictures show the charge badge and the footer row is hidden.
     */
    private boolean showChargeIcon;

    /**
     * The cell width is computed once per adapter: the screen width minus two 24 dp margins and 16
     * dp of spacing, divided by the span count. For example, a 1080 px screen at density 3 with 3
     * columns gives (1080 - 144 - 48) / 3 = 296 px.
     */
    private int itemWidth = (AppUtils.getScreenWidth(AppUtils.getApplication()) - AppUtils.dpToPx(AppUtils.getApplication(),24.0F) * 2 - AppUtils.dpToPx(AppUtils.getApplication(),16.0F)) / GridLayoutConfig.spanCount;

    /**
     * True when the first row's header has android_iap equal to 1; in such a theme, free pictures
     * show the free label.
     */
    private boolean isPaidTheme;
    /**
     * 适配器的构造方法
     *
     * @param data 数据源
     */
    public AdapterTheme(List<ThemeMultipleItem> data, boolean showChargeIcon) {

        super(data);

        addItemType(1, R.layout.header_theme_title);
        addItemType(2, R.layout.item_theme_link);
        addItemType(3, R.layout.item_theme_free_or_share_tab);
        addItemType(4, R.layout.header_theme_update);
        addItemType(5, R.layout.item_theme_square);
        addItemType(6, R.layout.item_theme_square_with_text);
        addItemType(7, R.layout.item_theme_rect);
        addItemType(8, R.layout.item_theme_rect_with_text);

        // The paid flag is read from the first row's header, so a non-empty list must start with a
        // row whose header is set; a null or empty list leaves the flag false.
        if (data != null && !data.isEmpty()) {
            isPaidTheme = data.get(0).header.android_iap == 1;
        }
        this.showChargeIcon = showChargeIcon;
    }

    /**
     * The new value affects only rows bound after this call; rows already on screen keep their
     * badges until they are rebound.
     */
    public void setShowChargeIcon(boolean showChargeIcon) {
        this.showChargeIcon = showChargeIcon;
    }



    /**
     * 绑定内容和视图
     *
     * @param holder 视图
     * @param item 内容
     */
    @Override
    protected void convert(BaseViewHolder holder, ThemeMultipleItem item) {
        bindTheme(holder, item);
    }

    /**
     * 主题特定的布局代码
     */
    protected void bindTheme(BaseViewHolder helper, ThemeMultipleItem item) {

        // Each case fills one of the layouts whose views it reads; any view type without a case
        // binds nothing.
        switch (helper.getItemViewType()) {

            case 1: // 主题头部
                GlideUtils.getGlideRequests(mContext).load(item.header.thumbnail).into((ImageView) helper.getView(R.id.theme_header_img_title));
                ((ThemeBgGradientView) helper.getView(R.id.theme_bg_gradient)).setColors(Color.parseColor("#" + item.header.bgStart), Color.parseColor("#" + item.header.bgEnd));
                helper.setText(R.id.theme_header_text_title, item.header.title)
                        .setText(R.id.theme_header_text_author, item.header.author)
                        .setText(R.id.theme_header_text_two, item.header.detail)
                        .setText(R.id.theme_header_text_type, item.header.type_2)
                        .setText(R.id.theme_header_text_three, item.header.info);

                if (item.header.isSpecialTheme) {
                    helper.setVisible(R.id.special_iv, true);
                }else{
                    helper.setGone(R.id.special_iv,false);
                }

                // The type line is first set to type_2, then overwritten with "免费" when
                // android_iap is 0, or with the yen sign followed by the amount when it is 1; any
                // other value keeps type_2.
                if(item.header.android_iap == 0){
                    helper.setText(R.id.theme_header_text_type,"免费");
                }
                if(item.header.android_iap == 1){
                    helper.setText(R.id.theme_header_text_type,"\u00A5"+item.header.amount);
                }
                break;
            case 2: // 链接
                GlideUtils.getGlideRequests(mContext).load(item.link.leftIcon).into((ImageView) helper.getView(R.id.iv_link_img));
                // addOnClickListener registers the link row as a child view, so its taps reach the
                // adapter's child-click listener.
                helper.setText(R.id.tv_link_left, item.link.leftText)
                      .setText(R.id.tv_link_right, item.link.rightText)
                      .addOnClickListener(R.id.rl_link);
                break;
            case 3: // 标签
                // A hidden tab is set gone and its layout height is also forced to 1 px.
                if (item.hideTab) {
                    helper.setGone(R.id.fl_tab, false);
                    helper.getView(R.id.fl_tab).getLayoutParams().height = 1;
                } else {
                    GlideUtils
                            .getGlideRequests(mContext)
                            .load(item.imgInfo.thumbnailUrl)
                            .into((ImageView) helper.getView(R.id.iv_theme_tab_img));

                    helper.addOnClickListener(R.id.tv_theme_tab_btn);

                    helper.setText(R.id.tv_theme_tab_btn, "开始涂色");

                    TextView tvTitle2 = helper.getView(R.id.tv_theme_tab_2);
                    // The subtitle line is shown only when sub_title is non-empty; otherwise it is
                    // collapsed.
                    if (TextUtils.isEmpty(item.imgInfo.sub_title)) {
                        tvTitle2.setVisibility(View.GONE);
                    } else {
                        tvTitle2.setVisibility(View.VISIBLE);
                        tvTitle2.setText(item.imgInfo.sub_title);
                        tvTitle2.setTextSize(10);
                        tvTitle2.setTextColor(Color.parseColor("#737373"));
                    }

                    TextView tvTitle1 = helper.getView(R.id.tv_theme_tab_1);
                    tvTitle1.setText(item.imgInfo.title);
                    tvTitle1.setTextSize(14);
                    tvTitle1.setTextColor(Color.parseColor("#3a3a3a"));
                }
                break;
            case 4: // 更新提示
                // At the end of the updates a spacer view replaces the update row; otherwise the
                // row shows the left and right update texts.
                if (item.isEnd) {
                    helper.setGone(R.id.view_hide, true)
                            .setGone(R.id.rl_update, false);
                } else {
                    helper.setGone(R.id.view_hide, false)
                            .setGone(R.id.rl_update, true);
                    helper.setText(R.id.theme_header_text_one, item.updateLeftText)
                            .setText(R.id.theme_header_text_two, item.updateRightText);
                }
                break;
            case 5: // 方形图片
                // Square cells are itemWidth on both sides.
                helper.getView(R.id.cv_item).getLayoutParams().height = helper.getView(R.id.cv_item).getLayoutParams().width = itemWidth;

                bindSaleBadge(helper, item.imgInfo,false);

                helper.addOnClickListener(R.id.cv_item);
                break;
            case 6: // 带文字的方形图片
                helper.getView(R.id.rl_img).getLayoutParams().height = helper.getView(R.id.rl_img).getLayoutParams().width = itemWidth;

                bindSaleBadge(helper, item.imgInfo,true);

                // The shape "A_1", compared case-sensitively, shows the title only; any other
                // shape also shows sub_title beneath it.
                if ("A_1".equals(item.imgInfo.shape)) {
                    helper.setText(R.id.tv_theme_title, item.imgInfo.title)
                            .setGone(R.id.tv_theme_des, false);
                } else {
                    helper.setText(R.id.tv_theme_title, item.imgInfo.title)
                            .setGone(R.id.tv_theme_des, true)
                            .setText(R.id.tv_theme_des, item.imgInfo.sub_title);
                }

                helper.addOnClickListener(R.id.cv_item);
                break;
            case 7: // 矩形图片
                // Rectangular cells keep a 3:4 ratio by dividing the width by 0.75; e.g. a 296 px
                // width gives a 394 px height (394.67 truncated). Only the height is set here.
                helper.getView(R.id.cv_item).getLayoutParams().height = (int)(itemWidth / 0.75f);

                bindSaleBadge(helper, item.imgInfo,false);

                helper.addOnClickListener(R.id.cv_item);
                break;
            case 8: // 带文字的矩形图片
                helper.getView(R.id.rl_img).getLayoutParams().height = (int)(itemWidth / 0.75f);

                bindSaleBadge(helper, item.imgInfo,true);

                helper.setText(R.id.tv_theme_title, item.imgInfo.title);

                // The shape "B_1", compared ignoring case, hides the description; any other shape
                // shows sub_title.
                if ("B_1".equalsIgnoreCase(item.imgInfo.shape)) {
                    helper.setGone(R.id.tv_theme_des, false);
                } else {
                    helper.setGone(R.id.tv_theme_des, true)
                            .setText(R.id.tv_theme_des, item.imgInfo.sub_title);
                }

                helper.addOnClickListener(R.id.cv_item);
                break;
            case 0:
                // The footer is hidden while charge icons are shown; otherwise it is shown and its
                // text reports taps through the child-click listener.
                if (showChargeIcon) {
                    helper.setGone(R.id.ll_foot_theme, false);
                } else {
                    helper.setGone(R.id.ll_foot_theme, true);
                    helper.addOnClickListener(R.id.foot_theme_tv);
                }

                break;
            default:
                break;
        }

    }

    /**
     * 主题特定的布局代码
     *
     * @param info 图片/主题信息对象
     */
    private void bindSaleBadge(BaseViewHolder holder, ImgInfo info,boolean isRect) {

        // Later steps override earlier ones on the same views, in this order: sale type, new
        // badge, paint state, then painted-file check. For example, a new free picture in a paid
        // theme first gets the free label, then loses it to the new badge. Special users see
        // neither the sale icon nor the free label from this block.
        if(AppPreferences.isSpecialUser(mContext)){
            holder.setGone(R.id.iv_icon,false)
                    .setGone(R.id.tv_free,false);
        }else{
            // Free pictures never show an icon, and show the free label only inside a paid theme.
            if(info.getSaleType() == SaleType.free){
                holder.setGone(R.id.iv_icon,false);
                if(isPaidTheme){
                    holder.setGone(R.id.tv_free,true);
                }else{
                    holder.setGone(R.id.tv_free, false);
                }
            }
            // rewardSaleOne pictures show the free icon, in its rectangular or round variant
            // according to isRect, while isSubscriptionUsed is 0; they never show the free label.
            if(info.getSaleType() == SaleType.rewardSaleOne){
                if(info.isSubscriptionUsed == 0){
                    holder.setGone(R.id.iv_icon,true)
                            .setImageResource(R.id.iv_icon,isRect ? R.drawable.icon_free_rect :R.drawable.icon_free);
                }else{
                    holder.setGone(R.id.iv_icon,false);
                }
                holder.setGone(R.id.tv_free, false);
            }
            // shareSale pictures show the share icon until the picture has been shared.
            if(info.getSaleType() == SaleType.shareSale){
                if(info.isShare){
                    holder.setGone(R.id.iv_icon,false);
                }else{
                    holder.setGone(R.id.iv_icon,true)
                            .setImageResource(R.id.iv_icon,isRect ? R.drawable.icon_share_rect :R.drawable.icon_share_round);
                }
            }
        }

        // This check sits outside the special-user branch, so theme-sale pictures show the charge
        // icon whenever showChargeIcon is true, special users included.
        if(info.getSaleType() == SaleType.themeSale){
            holder.setGone(R.id.iv_icon,!showChargeIcon)
                    .setGone(R.id.tv_free,false)
                    .setImageResource(R.id.iv_icon,isRect ? R.drawable.icon_charge_rect :R.drawable.icon_charge_round);
        }

        if (info.getIsNew() == 1) {

            holder.setGone(R.id.id_is_new,true)
                    .setGone(R.id.tv_free, false);
        } else {
            holder.setGone(R.id.id_is_new,false);
        }

        // Finished pictures (isPainted 2) show the finish mark and hide the progress indicator,
        // free label and new badge; partly painted ones show the progress indicator and also hide
        // the free label and new badge.
        if (info.getIsPainted() == 2) { // 已完成
            holder.setGone(R.id.thumbnail_finish_mark_iv, true).setGone(R.id.paint_progress_iv, false).setGone(R.id.tv_free, false).setGone(R.id.id_is_new, false);

        } else { // 未完成
            holder.setGone(R.id.thumbnail_finish_mark_iv, false);

            if (info.getPaintProgress() > 0) { // 已涂色
                holder.setGone(R.id.paint_progress_iv, true).setGone(R.id.tv_free, false).setGone(R.id.id_is_new, false);
                // 设置进度
                ((ImgInfoProgressView) holder.getView(R.id.paint_progress_iv)).setPaintProgress(info.getPaintProgress());
            } else {// 未涂色
                holder.setGone(R.id.paint_progress_iv, false);
            }
        }

        String parentPath = mContext.getFilesDir().getAbsolutePath();

        // 用户作品文件路径（加载绘图缩略图时，存在用户作品时加载用户作品）
        String absoluteFilePath = parentPath + "/" + info.getName() + "paint";

        File absoluteFile = new File(absoluteFilePath);

        if (absoluteFile.exists()) {
            holder.setGone(R.id.tv_free, false).setGone(R.id.id_is_new, false);

            loadThumbnail(info, absoluteFile.getAbsolutePath(), (ImageView) holder.getView(R.id.iv_theme_item_img), (ImageView) holder.getView(R.id.place_holder_iv));

            return;
        }
        // Without a painted file, the remote thumbnail is loaded with no signature and the
        // placeholder's visibility is left unchanged.
        GlideUtils
                .getGlideRequests(mContext)
                .load(info.thumbnailUrl)
                .into((ImageView) holder.getView(R.id.iv_theme_item_img));
    }

    /**
     * The placeholder stays visible until the image arrives and remains on failure. The signature
     * is part of Glide's cache key, so a changed signature forces a reload. Both callbacks return
     * false so Glide still sets the image.
     */
    private void loadThumbnail(final ImgInfo item, String url, ImageView imageView, ImageView placeholderImageView) {

        placeholderImageView.setVisibility(View.VISIBLE);

        GlideUtils.getGlideRequests(mContext)
                .load(url)
                .signature(new ObjectKey(item.getSignature()))
                .addListener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        placeholderImageView.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);
    }
}
