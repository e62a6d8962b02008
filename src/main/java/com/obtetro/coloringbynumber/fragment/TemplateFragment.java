/*
 * Shows one category's templates as a paged grid, filled from the local database in pages of
 * GridLayoutConfig.maxWorks. newInstance stores typeId, categoryId and position as arguments, and
 * loadData reads them back. loadData maps the category through AppUtils.getTypeCode, queries the
 * first page and builds the adapter and grid once. loadMoreTemplates appends further pages, using
 * the current item count as the offset. A tap opens a recommendation link, opens the painting
 * screen straight away for purchased or free pictures, or asks the parent TemplateMainFragment to
 * show a reward dialog.
 */
package com.obtetro.coloringbynumber.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.digital.paint.R;
import com.obtetro.coloringbynumber.GridLayoutConfig;
import com.obtetro.coloringbynumber.activity.PathActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.activity.TexturePathActivity;
import com.obtetro.coloringbynumber.adapter.AdapterTemplateDetail;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.PainByNumberInfoBean;
import com.obtetro.coloringbynumber.fragment.templateMainFragment.TemplateMainFragment;
import com.obtetro.coloringbynumber.tools.AppPreferences;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.ChannelUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;

import java.util.ArrayList;

public class TemplateFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private PainByNumberInfoBean appInfoBean;
    private AdapterTemplateDetail adapter;
    private String typeId;
    private String categoryId;
    private int position;

    /**
     * Read from AppPreferences.isShareWithWechat in loadData and handed to the adapter, which
     * receives it together with the review-channel flag.
     */
    private boolean isSubscribed;


    /**
     * The three values are read back in loadData under the same keys; if "position" is absent,
     * loadData falls back to -1.
     */
    public static TemplateFragment newInstance(String typeId, String category_id, int position){
        Bundle bundle = new Bundle();
        bundle.putString("typeId", typeId);
        bundle.putString("categoryId", category_id);
        bundle.putInt("position", position);
        TemplateFragment templateFragment = new TemplateFragment();
        templateFragment.setArguments(bundle);
        return templateFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_template;
    }

    @Override
    protected void initViews() {
        recyclerView = rootView.findViewById(R.id.template_recycler);
    }

    @Override
    protected void loadData() {
        // Without arguments (created other than through newInstance) or without a context, nothing
        // is queried and the adapter stays null.
        if (getArguments() == null || context == null){
            return;
        }
        boolean isReview = ChannelUtils.isInReviewChannel(context);
        appInfoBean = GreenDaoUtils.queryAppInfoBean();
        isSubscribed = AppPreferences.isShareWithWechat(context);
        typeId = getArguments().getString("typeId");
        categoryId = getArguments().getString("categoryId");
        position = getArguments().getInt("position",-1);
        // The raw category id is replaced by its type code; when that code is "-1", typeId is
        // overridden with "type_0" before the query.
        categoryId = AppUtils.getTypeCode(context, categoryId);

        if ("-1".equals(categoryId)) {
            typeId = "type_0";
        }

        // The first page starts at offset 0 and is copied into a new ArrayList, so the adapter
        // gets its own mutable list that addData can extend.
        ArrayList<ImgInfo> data = new ArrayList<>(GreenDaoUtils.queryTemplateList(0,GridLayoutConfig.maxWorks, typeId, categoryId));
        // The adapter, click listener and grid are built only on the first call; later calls reuse
        // them and only re-register the load-more listener.
        if (adapter == null){
            adapter = new AdapterTemplateDetail(data, isReview, isSubscribed);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, GridLayoutConfig.spanCount);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The load-more footer spans two cells, a recommendation item fills a whole
                    // row (spanCount cells, e.g. 3 of 3 if spanCount were 3), and every other
                    // template takes one cell.
                    if (position == adapter.getLoadMoreViewPosition()) return 2;
                    ImgInfo imgInfo = adapter.getItem(position);
                    if (imgInfo != null && imgInfo.isH5RecommendElement()) {
                        return GridLayoutConfig.spanCount;
                    }
                    return 1;
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
        }

        adapter.setOnLoadMoreListener(this::loadMoreTemplates, recyclerView);
    }

    private void loadMoreTemplates() {
        // The offset is the number of items already shown; for example, after two full pages of 30
        // the next query would start at 60.
        ArrayList<ImgInfo> data = new ArrayList<>(GreenDaoUtils.queryTemplateList(adapter.getData().size(),GridLayoutConfig.maxWorks, typeId, categoryId));
        // An empty page ends paging, so the adapter stops calling loadMoreTemplates.
        if (data.size() > 0) {
            adapter.addData(data);
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
    }

    /**
     * rewardedAdShown is passed on to the texture screen, or as the "enter_with_reward" extra to
     * PathActivity; the context is cast to TemplateActivity to hide its floating view first.
     */
    private void openTemplate(ImgInfo imgInfo, boolean rewardedAdShown) {
        if (context != null) {
            ((TemplateActivity) context).hideFloatingView();
            // The texture screen is chosen when either the type name or the category name matches,
            // ignoring case.
            if ("材质".equalsIgnoreCase(imgInfo.getTypeName())
                    || "Texture".equalsIgnoreCase(imgInfo.getCategoryName())) {
                TexturePathActivity.startWithReward(context, imgInfo.getName(), rewardedAdShown);
            } else {
                Intent intent = new Intent(context, PathActivity.class);
                intent.putExtra("svg_path", imgInfo.getName());
                intent.putExtra("enter_with_reward", rewardedAdShown);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Redraws every visible item without reloading from the database.
     */
    public void refreshAdapter() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ImgInfo imgInfo = (ImgInfo) adapter.getItem(position);
        if (imgInfo != null && context != null) {
            // Recommendation items only set the vibrate flag, log "tap_testin_ad" and open an
            // external page; they never open the painting screen.
            if (imgInfo.isH5RecommendElement()) {
                GridLayoutConfig.vibrateEnabled = true;
                EventUtils.trackEvent(context, "tap_testin_ad", new Object[]{"location", "pic"});
                AppUtils.openAppOrUrl(context, "","https://t.gtestin.cn/sspserver/gameHtml?appKey=YOUR_APP_KEY&adSeatId=YOUR_AD_SEAT_ID");
                return;
            }
            // The click context is stored before "tap_pic" is logged, and is set for every
            // ordinary picture, whether or not it is opened.
            EventUtils.setClickContext(imgInfo,EventUtils.ClickPosition.TEMPLATE);
            EventUtils.trackEvent(
                    context, "tap_pic", EventUtils.getNewFlag(imgInfo));
            // Purchased or free pictures open directly, without a rewarded ad.
            if (imgInfo.getIsHappyElementPicPurchasedPic() || imgInfo.getIsHappyElementFree()){
                openTemplate(imgInfo, false);
                return;
            }
            // Any other picture is passed to the parent, which must be a TemplateMainFragment;
            // without a parent fragment the tap does nothing more.
            if (getParentFragment() != null) {
                ((TemplateMainFragment) getParentFragment()).showRewardDialog(imgInfo);
            }
        }
    }
}
