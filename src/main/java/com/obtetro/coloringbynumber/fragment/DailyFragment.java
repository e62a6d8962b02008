/*
 * Shows a grid of templates read from the local database and opens the chosen one in PathActivity.
 * The view is inflated once and reused. initViews sets up the grid and calls loadData, which
 * builds a new adapter from a fresh query. loadData runs again each time the fragment is shown
 * after being hidden, while refresh() only redraws the current adapter.
 */
package com.obtetro.coloringbynumber.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.digital.paint.R;
import com.obtetro.coloringbynumber.activity.PathActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.adapter.DailyAdapter;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.tools.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DailyFragment extends Fragment {

    private Context context;
    private View rootView;
    private RecyclerView recyclerView;
    private DailyAdapter adapter;
    /**
     * Width of one grid column: the screen width minus 48dp, divided by the span count.
     */
    private int itemWidth;

    private List<ImgInfo> imgInfos;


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
            rootView = inflater.inflate(R.layout.fragment_daily, container, false);
            // initViews looks up views on rootView and ends by calling loadData, so it must run
            // after inflation, and it runs only once for the cached view.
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
        recyclerView = rootView.findViewById(R.id.recycler_daily);
        // Setting any listener makes the layout clickable, so touches on it are consumed here and
        // do not reach the views behind it.
        rootView.findViewById(R.id.fragment_daily_ll).setOnClickListener(DailyFragment::onLayoutClick);
        rootView.findViewById(R.id.daily_back).setOnClickListener(this::onBackClick);

        int spanCount = 2;

        // Large screens get three columns instead of two.
        if (AppUtils.isLargeScreen(context)) {
            spanCount = 3;
        }

        // Example: on a 1080px screen where dpToPx returns 144 for 48dp, 936px remain, so each of
        // 2 columns gets 468px.
        int recyclerWidth = AppUtils.getScreenWidth(context) - AppUtils.dpToPx(context, 48);

        itemWidth = recyclerWidth / spanCount;

        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
        recyclerView.setLayoutManager(layoutManager);

        loadData();
    }

    /**
     * Casts the stored context, so the host must be a TemplateActivity.
     */
    private void onBackClick(View view) {
        ((TemplateActivity)context).openWechat();
    }

    private static void onLayoutClick(View view) {

    }

    private void loadData(){
        // Copies the query result into a new list on each call.
        imgInfos = new ArrayList<>(GreenDaoUtils.queryUpdateSelectData138());

        // With no rows the method returns before creating an adapter, and any adapter from an
        // earlier load stays attached.
        if (imgInfos.size()<=0) {
            return;
        }

        // Each non-empty load replaces the previous adapter, so the click listener is attached
        // again here.
        adapter = new DailyAdapter(context, imgInfos);

        adapter.setOnTemplateClickListener(imgInfo -> {
            openPath(imgInfo);
        });

        recyclerView.setAdapter(adapter);

    }

    private void openPath(ImgInfo imgInfo){
        // Does nothing if the context or the item is null.
        if (context!=null&&imgInfo!=null) {
            Intent intent = new Intent(context, PathActivity.class);
            // PathActivity receives the template name as svg_path, with enter_with_reward set to
            // false.
            intent.putExtra("svg_path", imgInfo.getName());
            intent.putExtra("enter_with_reward", false);
            context.startActivity(intent);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 当 fragment 切换的时候，回调该方法 (隐藏 or 展示)
        if (!hidden) {
            // Showing the fragment again re-queries the database, so rows added meanwhile appear.
            loadData();
        }
    }

    /**
     * Only redraws the rows already held; it does not query the database.
     */
    public void refresh(){
        if (adapter!=null) {
            adapter.notifyDataSetChanged();
        }
    }


}
