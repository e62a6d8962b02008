/*
 * Lays out a holiday event page in a RecyclerView. Position 0 is a banner whose title and share
 * images come from the BannerBean, and later positions show template cards for the ImgInfo list
 * shifted by one. Each card gets a shared border in the event's cell color, a share badge for
 * shareSale templates while still locked, progress or finished marks, and a thumbnail from the
 * saved paint file, a remote URL or a local PNG. The last position shows the event's bottom image
 * in place of its card. Taps on cards and the share image go to the listener, and taps on the back
 * image go to the hosting TemplateActivity.
 */
package com.obtetro.coloringbynumber.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.digital.paint.R;
import com.obtetro.coloringbynumber.GlideUtils;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.banner.BannerBean;
import com.obtetro.coloringbynumber.callbacks.HolidayTemplateListener;
import com.obtetro.coloringbynumber.constants.SaleType;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.view.ImgInfoProgressView;

import java.io.File;
import java.util.List;

public class HolidayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ImgInfo> infos;
    /**
     * Created on the first card bind and then set on every card, so all cards share one drawable,
     * with its color fixed from the BannerBean at that moment.
     */
    private GradientDrawable background;
    private HolidayTemplateListener listener;

    private BannerBean bannerBean;
    /**
     * Side length in pixels for each card, applied only when a holder is created. It defaults to
     * 0, so it must be set with setItemWidth before card holders are made; existing holders keep
     * their size.
     */
    private int itemWidth;
    /**
     * When true, shareSale templates lose their share badge; changing it affects only cards bound
     * afterwards.
     */
    private boolean unlocked;

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public HolidayAdapter(Context context, List<ImgInfo> infos, BannerBean bannerBean, boolean unlocked) {
        this.context = context;
        this.infos = infos;
        this.bannerBean = bannerBean;
        this.unlocked = unlocked;
    }

    public void setOnTemplateClickListener(HolidayTemplateListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The incoming view type passes through getItemViewType again. That returns 0 only for 0
        // and the value itself otherwise, so only type 0 gets the banner layout.
        if (getItemViewType(viewType) == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.holiday_bar, parent, false);
            return new HolidayBannerViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_holiday, parent, false);

        // Fresh params make the card a square itemWidth pixels on a side, replacing any size the
        // layout file declared.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        CardView cardView = view.findViewById(R.id.item_holiday_ll);
        lp.width = lp.height = itemWidth;
        cardView.setLayoutParams(lp);
        return new HolidayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (position == 0) {
            HolidayBannerViewHolder holder = ((HolidayBannerViewHolder) viewHolder);
            holder.backImage.setOnClickListener(this::onBannerClick);
            // Large screens get the iPad variants of the banner images; other screens get the
            // iPhone variants.
            if (AppUtils.isLargeScreen(context)) {
                GlideUtils.getGlideRequests(context).load(bannerBean.getActivityTitleImageIpad()).centerCrop().into(holder.titleImage);
                GlideUtils.getGlideRequests(context).load(bannerBean.getActivityShareImageIpad()).centerCrop().into(holder.shareImage);
            } else {
                GlideUtils.getGlideRequests(context).load(bannerBean.getActivityTitleImageIphone()).centerCrop().into(holder.titleImage);
                GlideUtils.getGlideRequests(context).load(bannerBean.getActivityShareImageIphone()).centerCrop().into(holder.shareImage);
            }
            holder.shareImage.setOnClickListener(this::onBannerShareClick);
        } else {
            // Positions are offset by one because position 0 is the banner, so position 1 binds
            // infos[0].
            ImgInfo imgInfo = infos.get(position - 1);
            if (imgInfo == null) {
                return;
            }
            HolidayViewHolder holder = ((HolidayViewHolder) viewHolder);
            holder.cardView.setOnClickListener(v -> HolidayAdapter.this.notifyTemplateClick(imgInfo, v));

            if (imgInfo.getSaleType() == SaleType.shareSale && !unlocked) {
                holder.shareLogo.setVisibility(View.VISIBLE);
            } else {
                holder.shareLogo.setVisibility(View.GONE);
            }

            if (background == null) {
                background = new GradientDrawable();
                background.setCornerRadius(5);
                // The cell color is parsed with a # prefixed, so a stored value such as FF8800
                // becomes #FF8800. The stroke is 5 pixels wide and the corner radius 5 pixels.
                background.setStroke(5, Color.parseColor("#" + bannerBean.getActivityCellBGColor()));
            }
            holder.cardView.setBackground(background);

            // Positions run from 0 to infos.size(), so this matches the last row. With 6
            // templates, positions are 0 to 6, and position 6, which maps to infos[5], hides its
            // card and shows the bottom image.
            if (position == infos.size()) {
                holder.cardView.setVisibility(View.GONE);
                holder.bottomBackground.setVisibility(View.VISIBLE);
                if (AppUtils.isLargeScreen(context)) {
                    GlideUtils.getGlideRequests(context).load(bannerBean.getActivityBottomImageiPad()).centerCrop().into(holder.bottomBackground);
                } else {
                    GlideUtils.getGlideRequests(context).load(bannerBean.getActivityBottomImageiPhone()).centerCrop().into(holder.bottomBackground);
                }
            } else {
                holder.cardView.setVisibility(View.VISIBLE);
                holder.bottomBackground.setVisibility(View.GONE);
                // An isPainted value of 2 shows the finished mark; otherwise progress appears only
                // when above 0.
                if (imgInfo.getIsPainted() == 2) {
                    holder.finishMarkView.setVisibility(View.VISIBLE);
                    holder.progressView.setVisibility(View.GONE);
                } else {
                    holder.finishMarkView.setVisibility(View.GONE);
                    if (imgInfo.getPaintProgress() > 0) {
                        holder.progressView.setVisibility(View.VISIBLE);
                        holder.progressView.setPaintProgress(imgInfo.getPaintProgress());
                    } else {
                        holder.progressView.setVisibility(View.GONE);
                    }
                }

                if (imgInfo.getIsNew() == 1) {
                    holder.newMarkView.setVisibility(View.VISIBLE);
                } else {
                    holder.newMarkView.setVisibility(View.GONE);
                }

                // check if has paint
                String templatePath = context.getFilesDir().getAbsolutePath();
                // Sources are tried in order: the saved <name>paint file, then the thumbnail URL
                // for isOffline 1 if non-empty, otherwise <name>.png in the files directory.
                File paintFile = new File(templatePath + "/" + imgInfo.getName() + "paint");
                if (paintFile.exists()) { // 有 paint 文件
                    loadImage(imgInfo, paintFile.getAbsolutePath(), holder.userWorkView, holder.placeHolderView);
                } else {
                    if (imgInfo.getIsOffline() == 1) {
                        if (!TextUtils.isEmpty(imgInfo.getThumbnailUrl())) {
                            loadImage(imgInfo, imgInfo.getThumbnailUrl(), holder.userWorkView, holder.placeHolderView);
                        }
                    } else {
                        String svgPath = context.getFilesDir().getAbsolutePath() + "/" + imgInfo.getName() + ".png";
                        loadImage(imgInfo, svgPath, holder.userWorkView, holder.placeHolderView);
                    }
                }
            }
        }
    }

    /**
     * Requires the adapter's context to be a TemplateActivity; any other context makes this cast
     * throw ClassCastException.
     */
    private void onBannerClick(View view) {
        ((TemplateActivity) context).hideBannerFragment();
    }

    /**
     * Passes null to the template listener, so the listener must treat a null ImgInfo as the
     * banner's share action.
     */
    private void onBannerShareClick(View view) {
        if (context != null && listener != null) {
            listener.onHolidayTemplateClick(null);
        }
    }

    private void notifyTemplateClick(ImgInfo imgInfo, View view) {
        if (listener != null) {
            listener.onHolidayTemplateClick(imgInfo);
        }
    }

    /**
     * The placeholder is shown before each request and hidden only in onResourceReady. Both
     * callbacks return false, so Glide still sets the image itself or runs its usual failure
     * handling, and on failure the placeholder stays visible. The signature key makes a changed
     * signature skip cached results for the same path.
     */
    private void loadImage(ImgInfo i, String url, ImageView imageView, ImageView placeHolderView) {
        placeHolderView.setVisibility(View.VISIBLE);
        GlideUtils.getGlideRequests(context)
                .load(url)
                .signature(new ObjectKey(i.getSignature()))
                .addListener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return hidePlaceHolder((Drawable) resource, model, target, dataSource, isFirstResource);
                    }

                    public boolean hidePlaceHolder(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        placeHolderView.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public int getItemCount() {
        // One extra row is added for the banner at position 0, so a null list still shows the
        // banner.
        return infos != null ? 1 + infos.size() : 1;
    }

    public void setItemWidth(int width) {
        this.itemWidth = width;
    }

    @Override
    public int getItemViewType(int position) {
        // The type equals the position, so the banner is type 0 and every card row has its own
        // type. Holders are therefore reused only at the same position.
        if (position == 0) {
            return 0;
        } else {
            return position;
        }
    }

    class HolidayViewHolder extends RecyclerView.ViewHolder {
        private ImageView shareLogo, placeHolderView;
        private ImageView finishMarkView, userWorkView, bottomBackground;
        private TextView newMarkView;
        private CardView cardView;
        private ImgInfoProgressView progressView;

        public HolidayViewHolder(View itemView) {
            super(itemView);
            shareLogo = itemView.findViewById(R.id.share_logo_iv);
            placeHolderView = itemView.findViewById(R.id.place_holder_iv);
            finishMarkView = itemView.findViewById(R.id.thumbnail_finish_mark_iv);
            newMarkView = itemView.findViewById(R.id.id_is_new);
            userWorkView = itemView.findViewById(R.id.user_work_iv);
            cardView = itemView.findViewById(R.id.item_holiday_ll);
            progressView = itemView.findViewById(R.id.paint_progress_iv);
            bottomBackground = itemView.findViewById(R.id.bg_bottom);
        }

    }

    /**
     * Used only for position 0; its image views are filled in onBindViewHolder.
     */
    class HolidayBannerViewHolder extends RecyclerView.ViewHolder {

        ImageView backImage;
        ImageView titleImage;
        ImageView shareImage;

        public HolidayBannerViewHolder(View itemView) {
            super(itemView);

            backImage = itemView.findViewById(R.id.holiday_back);
            titleImage = itemView.findViewById(R.id.holiday_title_img);
            shareImage = itemView.findViewById(R.id.holiday_share_iv);
        }
    }
}
