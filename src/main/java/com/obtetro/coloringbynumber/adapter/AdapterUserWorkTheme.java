/*
 * Lists user work themes in cells whose height is fixed from the screen width, with each cell's
 * picture loaded by Glide from the bean's theme image.
 */
package com.obtetro.coloringbynumber.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.digital.paint.R;
import com.obtetro.coloringbynumber.GlideUtils;
import com.obtetro.coloringbynumber.GridLayoutConfig;
import com.obtetro.coloringbynumber.database.UserWorkThemeBean;
import com.obtetro.coloringbynumber.tools.AppUtils;

/**
 * 用户作品主题列表适配器
 */
public class AdapterUserWorkTheme extends BaseQuickAdapter<UserWorkThemeBean, BaseViewHolder> {

    /**
     * Computed once: the screen width minus a 12 dp gutter on each side of every column, divided
     * by spanCount, then by 0.75 for a 3:4 cell. For example, a 1080 px screen at density 3 with 3
     * columns gives (1080 - 36 × 4) / 3 / 0.75 = 416 px.
     */
    private int itemHeight = (int) ((AppUtils.getScreenWidth(AppUtils.getApplication()) - AppUtils.dpToPx(AppUtils.getApplication(), 12.0F) * (GridLayoutConfig.spanCount + 1)) / (float)GridLayoutConfig.spanCount / 0.75f);

    /**
     * 适配器的构造方法
     *
     */
    public AdapterUserWorkTheme() {

        super(R.layout.item_user_work_theme);
    }

    /**
     * 绑定内容和视图
     *
     * @param holder 视图
     * @param item 内容
     */
    @Override
    protected void convert(BaseViewHolder holder, UserWorkThemeBean item) {
        bindTheme(holder, item);
    }

    /**
     * 主题特定的布局代码
     */
    protected void bindTheme(BaseViewHolder helper, UserWorkThemeBean item) {

        // Only the height is set here; the width comes from the layout and the grid.
        helper.getView(R.id.cv_item).getLayoutParams().height = itemHeight;
        GlideUtils.getGlideRequests(mContext).load(item.getThemeImg()).into((ImageView) helper.getView(R.id.iv_user_work_theme));
    }
}
