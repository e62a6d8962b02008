/*
 * Binds ImgInfo items to grid cells that show a picture thumbnail with badges for free, sale, new,
 * finished and in-progress states. The adapter maps view type 9 to the item_img layout. convert
 * hands each item to bindDetail, which first sets badge visibility and then picks a thumbnail
 * source. bindDetail's thumbnail loads go through loadThumbnail, which applies the rounded-corner
 * transform built in the constructor and hides the placeholder once Glide delivers the image.
 */
package com.obtetro.coloringbynumber.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.digital.paint.R;
import com.obtetro.coloringbynumber.GlideUtils;
import com.obtetro.coloringbynumber.GridLayoutConfig;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.view.ImgInfoProgressView;

import java.io.File;
import java.util.ArrayList;

public class AdapterTemplateDetail extends BaseMultiItemQuickAdapter<ImgInfo, BaseViewHolder> {

    private boolean useDetailLayout;

    private boolean useCache;

    private RoundedCorners roundedCorners;
    /**
     * 适配器的构造方法
     *
     * @param data 数据源
     */
    public AdapterTemplateDetail(ArrayList<ImgInfo> data, boolean useDetailLayout,
                                 boolean useCache) {

        super(data);

        this.useDetailLayout = useDetailLayout;

        this.useCache = useCache;

        // The 12 dp corner radius is converted to pixels once and reused by every thumbnail
        // request, e.g. 36 px at density 3.
        roundedCorners = new RoundedCorners(AppUtils.dpToPx(AppUtils.getApplication(), 12.0F));

        // Only type 9 is mapped to a layout, so the base adapter inflates item_img for items that
        // report that type.
        addItemType(9, R.layout.item_img);
    }

    /**
     * 绑定内容和视图
     *
     * @param holder 视图
     * @param item 内容
     */
    @Override
    protected void convert(BaseViewHolder holder, ImgInfo item) {
        bindDetail(holder, item);
    }

    /**
     * 主题详情
     */
    protected void bindDetail(BaseViewHolder holder, final ImgInfo item) {

        // A null item leaves the recycled holder showing whatever it was last bound to.
        if (item == null) {
            return;
        }

        // Type 10 rows show a banner whose container is the screen width minus 24 dp wide, at a
        // 6.4:1 ratio; e.g. a 1080 px screen at density 3 gives 1008 px by 157 px (157.5
        // truncated).
        if (holder.getItemViewType() == 10) {
            holder.getView(R.id.adapter_recommend_img_ll).getLayoutParams().width = GridLayoutConfig.screenWidth - AppUtils.dpToPx(mContext, 24.0F);
            holder.getView(R.id.adapter_recommend_img_ll).getLayoutParams().height = (int) ((GridLayoutConfig.screenWidth - AppUtils.dpToPx(mContext, 24.0F)) / 6.4f);
            GlideUtils.getGlideRequests(mContext)
                    .load("https://t.gtestin.cn/sspserver/adSeatHtml?appKey=YOUR_APP_KEY&adSeatId=YOUR_AD_SEAT_ID")
                    .into((ImageView) holder.getView(R.id.recommend_iv));


        } else {
            // The cell is square, with a side equal to the shared templateWidth from
            // GridLayoutConfig.
            holder.getView(R.id.template_detail_rl).getLayoutParams().height = holder.getView(R.id.template_detail_rl).getLayoutParams().width = GridLayoutConfig.templateWidth;

            // Free items show the free mark and hide the sale mark; other items show the sale mark
            // only while the picture has not been purchased.
            if (item.getIsHappyElementFree()) {
                holder.setGone(R.id.le_sale_mark,false);
                holder.setVisible(R.id.le_free_mard, true);
            } else {
                holder.setGone(R.id.le_free_mard,false);

                if (item.getIsHappyElementPicPurchasedPic()) {
                    holder.setGone(R.id.le_sale_mark,false);
                } else {
                    // The sale label is the fixed text "10".
                    holder.setText(R.id.le_sale_mark_tv, String.format("%s", Integer.valueOf(10)));
                    holder.setVisible(R.id.le_sale_mark,true);
                }
            }

            // 已完成
            if (item.getIsPainted() == 2) {
                holder.setGone(R.id.le_free_mard,false);
                // 已完成标记
                holder.setGone(R.id.thumbnail_finish_mark_iv,true).setGone(R.id.paint_progress_iv,false);

            } else { // 未完成
                holder.setGone(R.id.thumbnail_finish_mark_iv,false);

                // A positive progress value is passed to ImgInfoProgressView to draw the progress
                // indicator; zero or a negative value hides it.
                if (item.getPaintProgress() > 0) { // 已涂色
                    holder.setGone(R.id.le_free_mard,false);
                    holder.setGone(R.id.paint_progress_iv,true);
                    // 设置涂色进度
                    ((ImgInfoProgressView) holder.getView(R.id.paint_progress_iv)).setPaintProgress(item.getPaintProgress());
                } else { // 未涂色
                    holder.setGone(R.id.paint_progress_iv,false);
                }
            }

            if (item.getIsNew() == 1) {
                holder.setGone(R.id.id_is_new,true);
            } else {
                holder.setGone(R.id.id_is_new,false);
            }

            String parentPath = mContext.getFilesDir().getAbsolutePath();

            // 涂色文件路径（在files目录下，存在涂色文件时优先加载此文件）
            String absoluteFilePath = parentPath + "/" + item.getName() + "paint";

            File absoluteFile = new File(absoluteFilePath);

            if (absoluteFile.exists()) {

                loadThumbnail(item, absoluteFile.getAbsolutePath(), (ImageView) holder.getView(R.id.item_thumbnail_iv), (ImageView) holder.getView(R.id.place_holder_iv));
                return;
            }

            // Offline pictures load from their thumbnail URL; if the URL is empty, any Glide
            // request on the view is cleared and only the placeholder stays visible.
            if (item.getIsOffline() == 1) { // 离线图片
                if (!TextUtils.isEmpty(item.getThumbnailUrl())) { // 缩略图地址不为空
                    loadThumbnail(item, item.getThumbnailUrl(), (ImageView) holder.getView(R.id.item_thumbnail_iv), (ImageView) holder.getView(R.id.place_holder_iv));
                } else {
                    GlideUtils.getGlideRequests(mContext).clear((ImageView) holder.getView(R.id.item_thumbnail_iv));
                    holder.getView(R.id.place_holder_iv).setVisibility(View.VISIBLE);
                }

            } else { // 非离线图片
                String thumbName; // 缩略图名字

                // Pictures whose type name matches the type_11 string, ignoring case, are read as
                // name plus "_0.png"; all others as name plus ".png", both from the files
                // directory.
                if (mContext.getString(R.string.type_11).equalsIgnoreCase(item.getTypeName())) {
                    thumbName = item.getName() + "_0.png";
                } else {
                    thumbName = item.getName() + ".png";
                }

                String thumbUrl = mContext.getFilesDir().getAbsolutePath() + "/" + thumbName; // 非离线图片已经下载到本地

                loadThumbnail(item, thumbUrl, (ImageView) holder.getView(R.id.item_thumbnail_iv), (ImageView) holder.getView(R.id.place_holder_iv));
            }
        }

    }

    /**
     * The placeholder is shown first, so a failed load leaves it visible. The ObjectKey built from
     * the item's signature becomes part of Glide's cache key, so a changed signature makes Glide
     * reload instead of reusing the cached bitmap.
     */
    private void loadThumbnail(final ImgInfo item, String url, ImageView imageView, ImageView placeholderImageView) {

        placeholderImageView.setVisibility(View.VISIBLE);

        GlideUtils.getGlideRequests(mContext)
                .load(url)
                .apply(RequestOptions.bitmapTransform(roundedCorners))
                .signature(new ObjectKey(item.getSignature()))
                .listener(new RequestListener() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {

                        // Each failure is reported as a network_failed event tagged as a thumbnail
                        // resource.
                        EventUtils.trackEvent(mContext, "network_failed", new Object[]{"resource", "thumbnail"});

                        // Returning false in both callbacks lets Glide continue its default
                        // handling: it sets the image on success and applies its error handling on
                        // failure.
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
