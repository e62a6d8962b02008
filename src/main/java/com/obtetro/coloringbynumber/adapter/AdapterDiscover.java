/*
 * Binds each ThemeBean to a discover row: the title, the description, the cover loaded with Glide,
 * a "new" badge, and a gold "more" icon with a special badge for special themes. The image height
 * follows the card width in a fixed 3.3:1 ratio.
 */
package com.obtetro.coloringbynumber.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.digital.paint.R;
import com.obtetro.coloringbynumber.GlideUtils;
import com.obtetro.coloringbynumber.database.ThemeBean;
import com.obtetro.coloringbynumber.tools.AppUtils;

import java.util.List;

public class AdapterDiscover extends BaseQuickAdapter<ThemeBean, BaseViewHolder> {

    /**
     * Computed once when the adapter is built: the screen width minus 12dp on each side. For
     * example, a 1080px screen at density 3 gives 1080 - 36*2 = 1008.
     */
    private int itemWidth = AppUtils.getScreenWidth(AppUtils.getApplication()) - AppUtils.dpToPx(AppUtils.getApplication(), 12) * 2;

    public AdapterDiscover(List<ThemeBean> data) {
        super(R.layout.item_discover_theme, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThemeBean item) {


        bindTheme(helper, item);
    }

    protected void bindTheme(BaseViewHolder baseViewHolder, ThemeBean item){

        View imageView = baseViewHolder.getView(R.id.iv_img);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Keeps the cover at a 3.3:1 ratio; a 1008px width gives (int)(1008 / 3.3) = 305px.
        layoutParams.height = (int) (itemWidth / 3.3f);

        baseViewHolder.setText(R.id.tv_title, item.name)
                .setText(R.id.tv_des, item.description);

        GlideUtils.getGlideRequests(mContext)
                .load(item.cover).into((ImageView) baseViewHolder.getView(R.id.iv_img));

        // setGone shows the view when the flag is true and hides it (GONE) when false.
        baseViewHolder.setGone(R.id.iv_new, item.isNew);
        if (item.isSpecial){
            baseViewHolder.setImageResource(R.id.iv_more, R.drawable.icon_more_gold).setGone(R.id.iv_special, true);
        }else {
            baseViewHolder.setImageResource(R.id.iv_more, R.drawable.icon_more).setGone(R.id.iv_special, false);
        }
    }
}
