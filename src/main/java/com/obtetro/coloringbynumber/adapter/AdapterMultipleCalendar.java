/*
 * Binds a calendar grid of four item types. Type 1 is a header cell, type 2 a month section, type
 * 3 an image cell, and type 4 a footer that gets no binding. Header and image cells show the day
 * of month taken from activeTime, a finish mark or a progress view, and a sale mark with a fixed
 * price of 10 unless the picture is free or purchased. Their thumbnails prefer a locally saved
 * painted file over the thumbnail URL. Section items show a localized month name from
 * getMonthName.
 */
package com.obtetro.coloringbynumber.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.fragment.calendarFragment.CalendarItem;
import com.obtetro.coloringbynumber.view.ImgInfoProgressView;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class AdapterMultipleCalendar extends BaseMultiItemQuickAdapter<CalendarItem, BaseViewHolder> {

    private int currentMonth,currentDay,currentYear;
    public AdapterMultipleCalendar(List<CalendarItem> data) {
        super(data);
        // BaseMultiItemQuickAdapter picks each item's layout by the type number the item reports,
        // so these numbers must match those on the CalendarItem data.
        addItemType(1, R.layout.item_calendar_header);
        addItemType(2, R.layout.item_calendar_section);
        addItemType(3, R.layout.item_calendar_img);
        addItemType(4, R.layout.item_calendar_footer);

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 gives the 1-12 range that getMonthName also
        // uses.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        currentYear = calendar.get(Calendar.YEAR);
    }

    @Override
    protected void convert(BaseViewHolder holder, CalendarItem item) {
        bindItem(holder,item);
    }

    protected void bindItem(BaseViewHolder helper,CalendarItem item) {
        // The branch is chosen by the holder's view type, which was set from the same item type
        // when the holder was created.
        int itemViewType = helper.getItemViewType();
        switch (itemViewType) {
            case 1:
                bindHeader(helper,item.imgInfo);
                break;
            // The footer layout is static, so nothing is bound.
            case 4:

                break;
            case 3:
                bindImage(helper,item.imgInfo);
                break;
            case 2:
                // A section item without imgInfo is left exactly as inflated.
                if (item == null || item.imgInfo == null) {
                    return;
                }
                bindSection(helper,item.imgInfo);
                break;
            default:
                break;
        }
    }

    private void bindHeader(BaseViewHolder baseViewHolder,ImgInfo imgInfo) {
        // Registers the cell as a child-click target, so the adapter's child click listener
        // receives taps on the header.
        baseViewHolder.addOnClickListener(R.id.template_header_detail_rl);

        View thumbnailImg = baseViewHolder.getView(R.id.template_header_detail_rl);
        ViewGroup.LayoutParams thumbnailLP = thumbnailImg.getLayoutParams();
        // Forces a square cell whose side is GridLayoutConfig.templateWidth.
        thumbnailLP.height = thumbnailLP.width = GridLayoutConfig.templateWidth;
        String dayStr = "";
        // Takes the text before the first space, splits it on "-", and uses the third part as the
        // day. "07" becomes "7" and "17" stays "17". An activeTime whose date has fewer than three
        // dash-separated parts throws ArrayIndexOutOfBoundsException.
        String day = imgInfo.activeTime.split(" ")[0].split("-")[2];

        if (day.length() > 1 && day.startsWith("0")) {
            dayStr = day.substring(1, 2);
        } else {
            dayStr = day;
        }
        TextView daytv = (TextView) baseViewHolder.getView(R.id.today_date_tv);
        daytv.setText(dayStr);

        // When getIsPainted is 2, the finish mark shows and the progress view hides. Otherwise the
        // finish mark hides and the progress view appears only for a positive progress value.
        if (imgInfo.getIsPainted() == 2) {
            baseViewHolder.setGone(R.id.thumbnail_finish_mark_iv, true).setGone(R.id.paint_progress_iv, false);
        } else {
            baseViewHolder.setGone(R.id.thumbnail_finish_mark_iv, false);
            if (imgInfo.getPaintProgress() > 0) {
                baseViewHolder.setGone(R.id.paint_progress_iv, true);
                ImgInfoProgressView paintProgressIv = (ImgInfoProgressView) baseViewHolder.getView(R.id.paint_progress_iv);
                paintProgressIv.setPaintProgress(imgInfo.getPaintProgress());
            } else {
                baseViewHolder.setGone(R.id.paint_progress_iv, false);
            }
        }

        // The sale mark is hidden for free or already purchased pictures; every other picture
        // shows the fixed text "10".
        if (imgInfo.getIsHappyElementFree() || (imgInfo.getIsHappyElementPicPurchasedPic())) {
            baseViewHolder.setGone(R.id.le_sale_mark, false);
        } else {
            baseViewHolder.setVisible(R.id.le_sale_mark, true);
            baseViewHolder.setText(R.id.le_sale_mark_tv, String.format("%s", 10));
        }

        if (imgInfo.getIsNew() == 1) {
            baseViewHolder.setGone(R.id.id_is_new, false);
        } else {
            baseViewHolder.setGone(R.id.id_is_new, false);
        }

        // The painted copy is looked up as "<name>paint" with no extension in the app's files
        // directory. If neither that file nor a thumbnail URL exists, no load is started.
        String filePath = mContext.getFilesDir().getAbsolutePath();
        File file = new File(filePath + "/" + imgInfo.getName() + "paint");

        if (file.exists()) {
            loadThumbnail(imgInfo, file.getAbsolutePath(), (ImageView) baseViewHolder.getView(R.id.item_thumbnail_iv), (ImageView) baseViewHolder.getView(R.id.place_holder_iv));
        } else {
            //加载原始图
            if (!TextUtils.isEmpty(imgInfo.getThumbnailUrl())) {
                loadThumbnail(imgInfo, imgInfo.getThumbnailUrl(), (ImageView) baseViewHolder.getView(R.id.item_thumbnail_iv), (ImageView) baseViewHolder.getView(R.id.place_holder_iv));
            }
        }

    }

    /**
     * With a null month the section view is left unchanged. Otherwise the month is parsed as an
     * integer, so "3" gives the third month name and a non-numeric value throws
     * NumberFormatException.
     */
    private void bindSection(BaseViewHolder baseViewHolder,ImgInfo imgInfo) {
        if (imgInfo.month != null) {
            baseViewHolder.setGone(R.id.calendar_section, true);
            baseViewHolder.setText(R.id.calendar_section,getMonthName(Integer.parseInt(imgInfo.month)));
        }
    }

    /**
     * Follows the same steps as bindHeader but binds template_detail_rl and date_tv, and registers
     * no click listener.
     */
    private void bindImage(BaseViewHolder baseViewHolder,ImgInfo imgInfo) {
        View thumbnailImg = baseViewHolder.getView(R.id.template_detail_rl);
        ViewGroup.LayoutParams thumbnailLP = thumbnailImg.getLayoutParams();
        thumbnailLP.height = thumbnailLP.width = GridLayoutConfig.templateWidth;
        String dayStr = "";
        String day = imgInfo.activeTime.split(" ")[0].split("-")[2];

        if (day.length() > 1 && day.startsWith("0")) {
            dayStr = day.substring(1, 2);
        } else {
            dayStr = day;
        }
        TextView daytv = (TextView) baseViewHolder.getView(R.id.date_tv);
        daytv.setText(dayStr);

        if (imgInfo.getIsPainted() == 2) {
            baseViewHolder.setGone(R.id.thumbnail_finish_mark_iv, true).setGone(R.id.paint_progress_iv, false);
        } else {
            baseViewHolder.setGone(R.id.thumbnail_finish_mark_iv, false);
            if (imgInfo.getPaintProgress() > 0) {
                baseViewHolder.setGone(R.id.paint_progress_iv, true);
                ImgInfoProgressView paintProgressIv = (ImgInfoProgressView) baseViewHolder.getView(R.id.paint_progress_iv);
                paintProgressIv.setPaintProgress(imgInfo.getPaintProgress());
            } else {
                baseViewHolder.setGone(R.id.paint_progress_iv, false);
            }
        }

        if (imgInfo.getIsHappyElementFree() || (imgInfo.getIsHappyElementPicPurchasedPic())) {
            baseViewHolder.setGone(R.id.le_sale_mark, false);
        } else {
            baseViewHolder.setVisible(R.id.le_sale_mark, true);
            baseViewHolder.setText(R.id.le_sale_mark_tv, String.format("%s", 10));
        }

        if (imgInfo.getIsNew() == 1) {
            baseViewHolder.setGone(R.id.id_is_new, false);
        } else {
            baseViewHolder.setGone(R.id.id_is_new, false);
        }

        String filePath = mContext.getFilesDir().getAbsolutePath();
        File file = new File(filePath + "/" + imgInfo.getName() + "paint");

        if (file.exists()) {
            loadThumbnail(imgInfo, file.getAbsolutePath(), (ImageView) baseViewHolder.getView(R.id.item_thumbnail_iv), (ImageView) baseViewHolder.getView(R.id.place_holder_iv));
        } else {
            //加载原始图
            if (!TextUtils.isEmpty(imgInfo.getThumbnailUrl())) {
                loadThumbnail(imgInfo, imgInfo.getThumbnailUrl(), (ImageView) baseViewHolder.getView(R.id.item_thumbnail_iv), (ImageView) baseViewHolder.getView(R.id.place_holder_iv));
            }
        }

    }

    /**
     * The placeholder is shown before every load and hidden only once Glide delivers a resource,
     * so it stays visible if the load fails. Returning false from both callbacks lets Glide carry
     * on and set the image or error itself. The ObjectKey signature is part of the cache key, so a
     * new getSignature value forces a fresh load even when the path or URL is unchanged.
     */
    private void loadThumbnail(ImgInfo imgInfo, String url, final ImageView imageView, final ImageView placeHolder) {
        placeHolder.setVisibility(View.VISIBLE);
        GlideUtils.getGlideRequests(mContext).load(url)
                .signature(new ObjectKey(imgInfo.getSignature()))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean first) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean first) {
                        placeHolder.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Maps 1-12 to month string resources; any other value returns an empty string.
     */
    public String getMonthName(int indexMonth) {
        String month = "";
        switch (indexMonth) {
            case 1:
                month = mContext.getString(R.string.string_january);
                break;

            case 2:
                month = mContext.getString(R.string.string_february);
                break;

            case 3:
                month = mContext.getString(R.string.string_marcy);
                break;

            case 4:
                month = mContext.getString(R.string.string_april);
                break;

            case 5:
                month = mContext.getString(R.string.string_may);
                break;

            case 6:
                month = mContext.getString(R.string.string_june);
                break;

            case 7:
                month = mContext.getString(R.string.string_july);
                break;

            case 8:
                month = mContext.getString(R.string.string_august);
                break;

            case 9:
                month = mContext.getString(R.string.string_september);
                break;

            case 10:
                month = mContext.getString(R.string.string_october);
                break;

            case 11:
                month = mContext.getString(R.string.string_november);
                break;

            case 12:
                month = mContext.getString(R.string.string_december);
                break;
        }
        return month;
    }
}
