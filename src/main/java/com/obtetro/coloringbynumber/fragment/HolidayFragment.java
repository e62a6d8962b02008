/*
 * Shows the templates of one holiday activity in a grid over a background image chosen by screen
 * size. The activity comes from a BannerBean passed in through arguments: newInstance nests the
 * caller's bundle under the key Banner, and onCreate reads the banner back out of it. The view is
 * inflated once and reused. loadData appends a placeholder item as the last entry, and the span
 * lookup gives full rows to position 0 and to position imgInfos.size(). Tapping an item opens it
 * in PathActivity, shows a share popup for a share-locked template that is not yet unlocked, or
 * calls shareTemplate for a null item.
 */
package com.obtetro.coloringbynumber.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.digital.paint.R;
import com.obtetro.coloringbynumber.GlideUtils;
import com.obtetro.coloringbynumber.activity.PathActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.adapter.HolidayAdapter;
import com.obtetro.coloringbynumber.banner.BannerBean;
import com.obtetro.coloringbynumber.constants.SaleType;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.tools.AppPreferences;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HolidayFragment extends Fragment {

    private Context context;
    private View rootView;


    //项目中真实需要显示的列表数据
    private List<ImgInfo> imgInfos;
    private HolidayAdapter adapter;
    /**
     * Stays empty if the banner cannot be read from the arguments.
     */
    private String activityId = "";

    /**
     * Read in onCreate; initViews and loadData dereference it, so the fragment needs a banner
     * argument.
     */
    private BannerBean banner;

    private int itemWidth;

    /**
     * The caller's bundle must itself hold a Serializable BannerBean under Banner, because
     * onCreate reads that key twice: first the outer bundle, then the inner serializable.
     */
    public static HolidayFragment newInstance(Bundle banner) {
        //用来传递数据的bundle对象
        Bundle bundle = new Bundle();
        //将传递过来的数据存放到bundle对象中
        bundle.putBundle("Banner", banner);
        //创建Fragment,把需要传入到 Fragment 的信息绑定到 Fragment 对象上
        HolidayFragment fragment = new HolidayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null) {
            try {
                // Any failure here, such as a missing inner bundle, is caught and ignored, leaving
                // banner null and activityId empty.
                banner = (BannerBean) getArguments().getBundle("Banner").getSerializable("Banner");
                activityId = banner.getActivityID();
            }catch (Exception e){

            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {

            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_holiday, container, false);
            // initViews calls loadData, so the adapter exists before it is set on the grid.
            initViews();

        }else {
            // 缓存的rootView需要判断是否已经被加过parent，
            // 如果有parent需要从parent删除，要不然会发生这个rootView已经有parent的错误。
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }

        return rootView;
    }

    private void initViews(){
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_holiday);
        ImageView bgImageView = rootView.findViewById(R.id.holiday_bg);

        int spanCount = 2;

        if (AppUtils.isLargeScreen(context)) {
            spanCount = 3;
        }



        // The cast requires the host to be an AppCompatActivity; getSize fills size with the
        // display width and height in pixels.
        Display display = ((AppCompatActivity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);

        int screenWidth = size.x;
        // Subtracts 16dp and twice 5dp for each column. Example: 2 columns on a 1080px screen
        // where dpToPx gives 48 for 16dp and 15 for 5dp leaves 1080 - 96 - 60 = 924, so itemWidth
        // is 462.
        int recyclerWidth = screenWidth - AppUtils.dpToPx(context, 16)*spanCount - AppUtils.dpToPx(context, 5)*spanCount*2;


        itemWidth = recyclerWidth / spanCount;

        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
        recyclerView.setLayoutManager(layoutManager);


        if (AppUtils.isLargeScreen(context)) {
            // The background getter is chosen by the same screen-size check that picks the span
            // count.
            GlideUtils.getGlideRequests(context)
                    .load(banner.getActivityBackGroundImageIpad())
                    .into(bgImageView);
        }else{
            GlideUtils.getGlideRequests(context)
                    .load(banner.getActivityBackGroundImageIphone())
                    .into(bgImageView);
        }

        loadData();


        // Copied into a final local so the anonymous span lookup can capture it.
        int finalSpanCount = spanCount;
        // The item count given to the decoration is read once here and includes the appended
        // placeholder.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(
                spanCount, AppUtils.dpToPx(context, 16), true, imgInfos.size(),true));
        recyclerView.setAdapter(adapter);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 0 and imgInfos.size() fill a whole row. Example: with 5 templates plus
                // the placeholder, the size is 6, so positions 0 and 6 take all columns and the
                // rest take one each.
                if (position==imgInfos.size()) {
                    return finalSpanCount;
                }
                if (position == 0) {
                    return finalSpanCount;
                }
                return 1;
            }
        });
    }

    private void loadData(){
        // The activity id is passed as both query arguments.
        imgInfos = new ArrayList<>(GreenDaoUtils.queryHolidayTemplateList(banner.getActivityID(), banner.getActivityID()));

        // A blank ImgInfo with category bg_bottom is appended as the last entry.
        ImgInfo imgInfo = new ImgInfo();
        imgInfo.setCategoryName("bg_bottom");
        imgInfos.add(imgInfo);

        // Only the first load builds the adapter with this list; later loads build a new list but
        // only update the unlock flag and redraw the existing adapter.
        if (adapter==null) {
            adapter = new HolidayAdapter(context, imgInfos, banner, AppPreferences.isShareWithWechat(context));

            adapter.setOnTemplateClickListener(imgInfo1 -> {
                onItemClick(imgInfo1);
            });

            // Relies on itemWidth being set already; initViews computes it before calling
            // loadData.
            adapter.setItemWidth(itemWidth);
        }else{
            adapter.setUnlocked(AppPreferences.isShareWithWechat(context));
            adapter.notifyDataSetChanged();
        }

    }

    private void onItemClick(ImgInfo imgInfo){
        if (context!=null) {
            // A null item calls the host's shareTemplate, but only when the host is a
            // TemplateActivity.
            if (imgInfo == null){
                if (context instanceof TemplateActivity) {
                    ((TemplateActivity)context).shareTemplate();
                }

            } else if (imgInfo.getSaleType()==SaleType.shareSale
                    && !AppPreferences.isShareWithWechat(context)) {
                // A share-locked template stays closed until the share preference is set; the
                // activity's share popup is shown instead.
                if (context instanceof TemplateActivity) {
                    ((TemplateActivity)context).showSharePopup();
                }
            }else {
                Intent intent = new Intent(context, PathActivity.class);
                intent.putExtra("svg_path", imgInfo.getName());
                intent.putExtra("enter_with_reward", false);
                context.startActivity(intent);
            }
        }
    }

    public void setEditMode(boolean editMode) {
        // Returns early when no adapter exists yet or the unlock state already matches, so no
        // redundant redraw happens.
        if (adapter == null || adapter.isUnlocked() == editMode) {
            return;
        }
        adapter.setUnlocked(editMode);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 当 fragment 切换的时候，回调该方法 (隐藏 or 展示)
        if (!hidden&&adapter!=null) {
            // Redraws the existing rows when the fragment is shown again; the database is not
            // queried.
            adapter.notifyDataSetChanged();
        }
    }

    public void refresh(){
        if (adapter!=null) {
            adapter.notifyDataSetChanged();
        }
    }




}
