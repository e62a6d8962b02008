/*
 * Fetches discover data from a remote endpoint and shows a loading view while it waits. On failure
 * it shows an error view with a retry button; on success it lists the themes whose sale type is
 * le_1 under a banner header. The IDs of themes the user has opened are kept as a JSON list in
 * preferences. Those IDs clear the NEW flag when a theme is tapped and when later loads contain
 * themes already seen. Analytics events are sent when a request starts, succeeds or fails, and on
 * retry. The request's Disposable is kept so that onDestroy can dispose it.
 */
package com.obtetro.coloringbynumber.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.digital.paint.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtetro.coloringbynumber.activity.themeActivity.ThemeActivity;
import com.obtetro.coloringbynumber.adapter.AdapterDiscover;
import com.obtetro.coloringbynumber.database.DiscoverBean;
import com.obtetro.coloringbynumber.database.ThemeBean;
import com.obtetro.coloringbynumber.download.Api;
import com.obtetro.coloringbynumber.tools.AppPreferences;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.UrlConfig;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DiscoverFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }

    private ConstraintLayout errorView;
    private ConstraintLayout loadingView;
    /**
     * Holds the subscription of the latest request; each loadData overwrites it, so onDestroy
     * disposes only the most recent one.
     */
    private Disposable disposable;
    private RecyclerView recyclerView;
    private AdapterDiscover adapter;

    /**
     * Inflated once in initViews with no parent, and added to the adapter as its header on the
     * first successful load.
     */
    private View bannerHeader;

    @Override
    protected void initViews() {
        errorView = rootView.findViewById(R.id.error_view);
        Button button = rootView.findViewById(R.id.btn_try_again);
        loadingView = rootView.findViewById(R.id.loading_view);
        recyclerView = rootView.findViewById(R.id.discover_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        bannerHeader = View.inflate(context, R.layout.header_discover_banner, null);

        button.setOnClickListener(this::onRetryClick);
    }

    private void onRetryClick(View view) {
        EventUtils.trackEvent(context,"network_retry",
                "location","discover");
        // Hides the error view before the new request, so only the loading view shows while it
        // runs.
        hideError();
        loadData();
    }

    @Override
    protected void loadData() {
        // Reached from BaseFragment.onViewCreated and from the retry button; the loading view
        // stays visible until the request succeeds or fails.
        loadingView.setVisibility(View.VISIBLE);
        EventUtils.trackEvent(AppUtils.getApplication(),"network_start",
                "resource", "discover");
        // Captured before the request so the success handler can report the elapsed time.
        long requestStartTime = System.currentTimeMillis();
        // The request runs on the io scheduler, and its callbacks are delivered on the main thread
        // because they change view visibility.
        Api.getApiService().getDiscoverData(UrlConfig.discoverUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DiscoverBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        DiscoverFragment.this.disposable = disposable;
                    }

                    @Override
                    public void onNext(DiscoverBean discoverBean) {
                        // Each emitted item is rendered in full, replacing what the list showed
                        // before.
                        onDiscoverLoaded(discoverBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // e.getMessage() can be null for some Throwables and is passed on
                        // unchanged as the reason.
                        EventUtils.trackEvent(AppUtils.getApplication(),"network_failure",
                                "reason", e.getMessage(),
                                "resource", "discover");
                        DiscoverFragment.this.loadingView.setVisibility(View.GONE);
                        showError();
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onDiscoverLoaded(DiscoverBean discoverBean) {
                        // Elapsed time in whole seconds, truncated: a 2,700 ms request is reported
                        // as 2.
                        long duration = (System.currentTimeMillis() - requestStartTime) / 1000;
                        EventUtils.trackEvent(AppUtils.getApplication(),"network_success",
                                "resource", "discover",
                                "duration", String.valueOf(duration));
                        loadingView.setVisibility(View.GONE);
                        hideError();

                        if (discoverBean.theme != null) {
                            // Sorts the list in place, using ThemeBean's natural order, before it
                            // is filtered.
                            Collections.sort(discoverBean.theme);
                        }

                        showThemes(discoverBean);
                    }
                });

    }

    private void showThemes(DiscoverBean discoverBean) {
        // A null or empty theme list leaves the current list and adapter unchanged.
        if (discoverBean.theme != null && discoverBean.theme.size() > 0) {
            List<ThemeBean> list = new ArrayList<>();
            // The viewed list is read from preferences once per load.
            List<String> viewedIds = getViewedIds();

            for (int i = 0; i < discoverBean.theme.size(); i++) {
                // A theme flagged new loses the flag if its id is in the viewed list; this runs
                // for every theme, including those filtered out below.
                if (!viewedIds.isEmpty()
                        && discoverBean.theme.get(i).isNew
                        && viewedIds.contains(discoverBean.theme.get(i).id)) {
                    discoverBean.theme.get(i).isNew = false;
                }
                // Keeps only themes whose sale_type equals le_1, ignoring case, so LE_1 also
                // matches.
                if ("le_1".equalsIgnoreCase(discoverBean.theme.get(i).sale_type)) {
                    list.add(discoverBean.theme.get(i));
                }
            }

            // The adapter and banner header are set up only on the first successful load, so the
            // header is added once; later loads replace the adapter's data.
            if (adapter == null) {
                adapter = new AdapterDiscover(list);
                adapter.addHeaderView(bannerHeader);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setNewData(list);
            }
            // Set on every load; after the first load it is the same adapter object each time.
            adapter.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ThemeBean themeBean = (ThemeBean) adapter.getItem(position);

        // If the adapter returns no item for the position, nothing happens.
        if (themeBean == null) {
            return;
        }

        // Marked before the theme opens, so the NEW badge is already gone when the user returns.
        markAsViewed(themeBean);

        ThemeActivity.start(context, themeBean.content_url);
    }

    /**
     * 从NEW角标变为普通角标
     */
    private void markAsViewed(ThemeBean themeBean) {
        // Only themes still flagged new are recorded, so each first tap adds one id to the stored
        // list.
        if (themeBean.isNew) {
            themeBean.isNew = false;
            List<String> stringList = getViewedIds();
            stringList.add(themeBean.id);
            // Rewrites the whole list as JSON; after tapping themes a and b it holds ["a","b"].
            AppPreferences.setNewThemeJson(context, new Gson().toJson(stringList));
            // Redraws the rows so the changed badge shows at once.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取已经看过的主题id列表
     */
    private List<String> getViewedIds() {
        String json = AppPreferences.getNewThemeJson(context);
        // An empty preference yields a new mutable list; otherwise Gson parses the stored JSON
        // array into a List<String>, which markAsViewed then appends to.
        return (List<String>) (TextUtils.isEmpty(json) ? new ArrayList<String>() : new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType()));
    }

    private void showError() {
        errorView.setVisibility(View.VISIBLE);
    }

    private void hideError() {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is null only if no request has subscribed yet.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_discover;
    }
}
