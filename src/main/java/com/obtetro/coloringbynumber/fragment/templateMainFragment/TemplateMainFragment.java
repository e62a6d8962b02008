/*
 * Drives the home template screen: a banner carousel, category tabs over a ViewPager of
 * TemplateFragment pages, a coin counter and a popup for unlocking a template. initViews wires the
 * views and registers with EventBus, and initData asks the TemplatePresenter for banners and
 * templates. The presenter answers through showBanners and showTemplates, and showTemplates posts
 * the pager build to the main looper. Unlocking is stateful: showRewardDialog stores
 * currentTemplate and rewardCategory, then either the coin-spend click in onClick or a later
 * onRewardResult opens the coloring screen through openPathActivity. EventBus code 1002 and a
 * successful share refresh every category page, and onResume re-reads the coin balance.
 */
package com.obtetro.coloringbynumber.fragment.templateMainFragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.digital.paint.R;
import com.example.multplatformssdk.SdkLoginHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.obtetro.coloringbynumber.GlideUtils;
import com.obtetro.coloringbynumber.GridLayoutConfig;
import com.obtetro.coloringbynumber.activity.LipstickActivity;
import com.obtetro.coloringbynumber.activity.PathActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.activity.TexturePathActivity;
import com.obtetro.coloringbynumber.activity.themeActivity.ThemeActivity;
import com.obtetro.coloringbynumber.banner.BannerBean;
import com.obtetro.coloringbynumber.base.BaseMvpFragment;
import com.obtetro.coloringbynumber.base.MvpPresenter;
import com.obtetro.coloringbynumber.component.RewardCategory;
import com.obtetro.coloringbynumber.config.PurchaseDialog;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.fragment.TemplateFragment;
import com.obtetro.coloringbynumber.tools.AppPreferences;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.ly.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TemplateMainFragment extends BaseMvpFragment implements View.OnClickListener, TemplateMainContract.View2 {

    /**
     * Set in onAttach by casting the host context, so the host must be a TemplateActivity; most
     * methods skip their work while it is null.
     */
    private TemplateActivity activity;
    /**
     * showTemplates and hideLoading post through this main-looper handler, so they may be called
     * from any thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /* ===== UI ===== */
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private XBanner bannerView;
    /**
     * Shows the stored coin balance and is rewritten by updateCoinCount.
     */
    private TextView coinCountView;

    private ConstraintLayout loadingView, errorView;
    private ImageView tabShadowLine;

    /* ===== data ===== */
    private RewardCategory rewardCategory;
    /**
     * Template the unlock popup was last opened for; both the coin-spend branch of onClick and
     * onRewardResult open this one.
     */
    private ImgInfo currentTemplate;
    /**
     * One TemplateFragment per category in tab order. The pager adapter reads this list directly,
     * so its size is the page count. It stays null until initData runs with a presenter.
     */
    private List<Fragment> fragments;

    private FragmentManager childFragmentManager;

    /**
     * Large-screen flag; it selects pad banner URLs and pad placeholders.
     */
    private boolean isPad;

    /**
     * Built on the first showRewardDialog and reused by later calls.
     */
    private PurchaseDialog<AppCompatActivity, TemplateMainFragment> rewardPopup;


    /* ---------------- lifecycle ---------------- */

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_library;
    }

    @Override
    protected void initViews() {
        // Clicks on the coin area go to onClick, which opens the store popup.
        rootView.findViewById(R.id.le_home_coin_rl).setOnClickListener(this);
        coinCountView = rootView.findViewById(R.id.le_coin_home_count_tv);

        isPad = AppUtils.isLargeScreen(context);
        // Registered here and unregistered in onDestroyView, so events are only received while the
        // view exists.
        EventBus.getDefault().register(this);
        childFragmentManager = getChildFragmentManager();

        errorView     = rootView.findViewById(R.id.error_view);
        Button retryBtn = rootView.findViewById(R.id.btn_try_again);

        tabLayout     = rootView.findViewById(R.id.template_tab_layout);
        viewPager     = rootView.findViewById(R.id.template_view_pager);
        bannerView    = rootView.findViewById(R.id.social_banner);
        loadingView   = rootView.findViewById(R.id.loading_view);

        AppBarLayout appBarLayout = rootView.findViewById(R.id.app_bar_layout);
        tabShadowLine = rootView.findViewById(R.id.tab_shadow_line);
        // The shadow starts transparent and fades in only near full collapse (see
        // updateTabShadow).
        tabShadowLine.setAlpha(0f);

        // The cast selects the OnOffsetChangedListener overload for the lambda.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) ->
                updateTabShadow(layout, verticalOffset));

        retryBtn.setOnClickListener(this::onRetryClicked);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) {
                // Tracking is skipped when the fragment has no context.
                if (context != null)
                {
                    // Logs the selected tab's title as the category.
                    EventUtils.trackEvent(context, "check_subcatagory", "catagory", tab.getText());
                }
            }
            @Override public void onTabUnselected(TabLayout.Tab tab) {}
            @Override public void onTabReselected(TabLayout.Tab tab) {}
        });
    }

    /** 根据 AppBarLayout 偏移量更新 TabLayout 的阴影显隐 */
    private void updateTabShadow(AppBarLayout layout, int verticalOffset) {
        // A banner height of 0 means it has not been laid out yet, so the shadow is left as it is.
        if (bannerView.getHeight() > 0) {
            if (bannerView.getHeight() - Math.abs(verticalOffset) < 100) {
                tabShadowLine.setVisibility(View.VISIBLE);
                // Alpha grows as the banner's visible part drops below 100px. Example: height 400
                // and offset -350 leave 50, giving alpha 1 - 50/100 = 0.5. At -400 the alpha is 1.
                // At -300 the remainder is 100, which is not below 100, so the shadow is hidden.
                float alpha = 1f - (bannerView.getHeight() - Math.abs(verticalOffset)) / 100f;
                tabShadowLine.setAlpha(alpha);
            } else {
                tabShadowLine.setVisibility(View.INVISIBLE);
            }
        }
    }


    /** 网络错误页-重试按钮 */
    private void onRetryClicked(View v) {

        EventUtils.trackEvent(context, "network_retry",
                "location", "home_template");

        // The error view is hidden first, and then the same load as the first start runs again.
        hideErrorView();
        initData();
    }

    @Override protected void initData() {
        // With no presenter nothing loads, and fragments is not created either.
        if (presenter == null) return;
        // Each load gets a fresh list; setupTemplatePager clears and refills it.
        fragments = new ArrayList<>();

        ((TemplatePresenter) presenter).loadBanners();
        ((TemplatePresenter) presenter).loadTemplates();
    }

    @Override public void showLoading() { if (loadingView != null) loadingView.setVisibility(View.VISIBLE); }

    /**
     * Hiding is posted to the main thread. showLoading sets visibility directly, so it has to be
     * called on the UI thread.
     */
    @Override public void hideLoading() { if (loadingView != null) mainHandler.post(this::hideLoadingNow); }

    private void hideLoadingNow() { loadingView.setVisibility(View.GONE); }

    @Override public void hideErrorView() { if (errorView != null) errorView.setVisibility(View.GONE); }

    @Override
    public void showTemplates(ArrayList<ArrayList<ImgInfo>> allTypeImgList,
                              ArrayList<String> typeStringList,
                              ArrayList<String> typeIdList) {
        // Posted so the pager is built on the UI thread; the lambda holds the three lists until it
        // runs.
        mainHandler.post(() ->
                setupTemplatePager(typeStringList, allTypeImgList, typeIdList));
    }

    /** 真正把分类数据填充到 ViewPager + TabLayout */
    private void setupTemplatePager(ArrayList<String> typeStringList,
                                    ArrayList<ArrayList<ImgInfo>> allTypeImgList,
                                    ArrayList<String> typeIdList) {

        // The posted build can run after the fragment has been detached, and then it does nothing.
        if (getActivity() == null || !isAdded() || childFragmentManager == null) return;

        fragments.clear();
        // The list is cleared before this check, so an empty result leaves no pages in it and does
        // not touch the pager.
        if (typeStringList.isEmpty() || allTypeImgList.isEmpty()) { return; }

        /* ---------- 创建 Fragment ---------- */
        for (int i = 0; i < typeStringList.size(); i++) {
            // One page per title, with index i passed as the position. typeIdList must be at least
            // as long as typeStringList. allTypeImgList is only used for the emptiness check
            // above.
            fragments.add(TemplateFragment.newInstance(
                    typeIdList.get(i), typeStringList.get(i), i));
        }

        /* ---------- ViewPager 适配器 ---------- */
        FragmentStatePagerAdapter adapter =
                new FragmentStatePagerAdapter(childFragmentManager,
                        FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                    // getItem returns the prebuilt instances. With
                    // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed.
                    @Override public Fragment getItem(int pos) { return fragments.get(pos); }
                    @Override public int getCount() { return fragments.size(); }
                    // Titles come from typeStringList; selectTextureTab later matches against
                    // them.
                    @Override public CharSequence getPageTitle(int pos) { return typeStringList.get(pos); }
                };

        viewPager.setAdapter(adapter); // 先绑定分页适配器
        // Must follow setAdapter, because the tabs are created from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        // Pads the tab row with a 16dp start margin on the first tab and a 16dp end margin on the
        // last.
        if (tabLayout.getTabCount() > 0) {
            TabLayout.Tab firstTab = tabLayout.getTabAt(0);
            if (firstTab != null) {
                LinearLayout tabView = firstTab.view;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tabView.getLayoutParams());
                layoutParams.leftMargin = AppUtils.dpToPx(context, 16f);
                tabView.setLayoutParams(layoutParams);
            }
            TabLayout.Tab lastTab = tabLayout.getTabAt(tabLayout.getTabCount() - 1);
            if (lastTab != null) {
                LinearLayout tabView = lastTab.view;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tabView.getLayoutParams());
                layoutParams.rightMargin = AppUtils.dpToPx(context, 16f);
                tabView.setLayoutParams(layoutParams);
            }
        }
    }

    /* ===== banner ===== */
    @Override
    public void showBanners(List<BannerBean> bannerData) {
        // Pages advance every 3000 ms.
        bannerView.setAutoPalyTime(3000);
        bannerView.setBannerData(R.layout.banner_main, bannerData);
        // Called per page to bind its image (see loadBannerImage).
        bannerView.loadImage(this::loadBannerImage);
        bannerView.setOnItemClickListener(this::onBannerClick);

        bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageSelected(int i) {}

            @Override public void onPageScrolled(int pos, float pct, int ppx) {}
            @Override public void onPageScrollStateChanged(int state) {}
        });
    }

    /** 加载 banner 图片 */
    private void loadBannerImage(XBanner banner, Object model, View view, int pos) {
        ImageView iv = view.findViewById(R.id.item_img);
        // Fallback drawable used when the banner URL is empty. In landscape it is replaced by the
        // pad or phone variant, chosen by isPad.
        int model1 = R.drawable.os_ad_fb_girl;

        if (GridLayoutConfig.isLandscape)
            model1 = isPad ? R.drawable.dy_page_pad : R.drawable.dy_page_phone;

        // model is reused to hold the URL string picked for the screen size.
        if (isPad)
            model = ((BannerBean) model).getPadBannerUrl();
        else
            model = ((BannerBean) model).getBannerUrl();
        // An empty URL swaps in the fallback resource id, so Glide receives either a String URL or
        // an int drawable.
        if (TextUtils.isEmpty((String) model)) { model = model1; }

        // Loads through requests tied to the host activity set in onAttach.
        GlideUtils.getGlideRequestsForActivity(activity).load(model).
                into(iv);
    }

    /** banner 点击回调 */
    private void onBannerClick(XBanner banner, Object model, View view, int pos) {
        // The models are the BannerBean items passed to setBannerData.
        BannerBean bean = (BannerBean) model;
        handleBannerAction(bean);
    }

    private String pickBannerUrl(BannerBean bean) {
        // Same pad/phone choice as loadBannerImage.
        return isPad ? bean.getPadBannerUrl() : bean.getBannerUrl();
    }

    private void handleBannerAction(BannerBean bean){
        // The analytics banner id is the last path segment of the phone banner image URL.
        if (!TextUtils.isEmpty(bean.getBannerUrl()))
            EventUtils.trackEvent(context, "tap_banner", "banner_id", Uri.parse(bean.getBannerUrl()).getLastPathSegment());
        // A banner without a type is an external link. With no clickUrl, a fixed target is used,
        // chosen by orientation.
        if (TextUtils.isEmpty(bean.getType()))
        {
            if (TextUtils.isEmpty(bean.getClickUrl()))
                if (GridLayoutConfig.isLandscape)
                    AppUtils.openAppOrUrl(context, "com.ss.android.ugc.aweme",
                            "snssdk1128://user/profile/000000000000?refer=web&gd_label=click_wap_profile_bottom&type=need_follow&needlaunchlog=1");
                else
                    AppUtils.shareToSocialApp(context, "fb",
                            "https://www.facebook.com/example-coloring-page/?epa=SEARCH_BOX");
            else
                AppUtils.openAppOrUrl(context, "com.ss.android.ugc.aweme", bean.getClickUrl());
        }
        else
        {
            // Dispatches on the banner type string; unknown types do nothing.
            switch (bean.getType()){
                case "first_purchase":
                    // 购买页
                    if (!TextUtils.isEmpty(bean.getBannerUrl()))
                        EventUtils.lastSource = Uri.parse(bean.getBannerUrl()).getLastPathSegment();
                    EventUtils.purchaseSource = EventUtils.PurchaseSource.BANNER;
                    ((TemplateActivity) context).showStorePopup();
                    break;
                case "no_ad":
                    EventUtils.purchaseSource = EventUtils.PurchaseSource.BANNER;
                    ((TemplateActivity) context).showStorePopup();
                    break;
                case "template":
                    ((TemplateActivity) context).showBanner(bean);
                    EventUtils.trackEvent(context, "zt_enter", "zt_id", bean.getActivityID());
                    break;
                case "businessTopic":
                    LipstickActivity.start(context);
                    EventUtils.trackEvent(context, "zt_enter", "zt_id", bean.getActivityID());
                    break;
                case "texture":
                    // 定位到 texture 标签
                    selectTextureTab();
                    break;
                case "themeTab":
                    // 专题
                    if (activity != null)
                    {
                        // Switches the host activity to page 1.
                        activity.setCurrentPage(1);
                    }
                    break;
                case "themeDetail":
                    // 专题详情
                    ThemeActivity.start(context, bean.themeUrl);
                    break;
            }
        }
    }

    /** 选中 ViewPager 里标题为 texture 的标签 */
    private void selectTextureTab() {
        // Scans page titles in order. The first title equal to R.string.type_11 is selected, and
        // with no match the current page stays.
        PagerAdapter adapter = viewPager.getAdapter();
        if (null != adapter) {
            int count = viewPager.getAdapter().getCount();
            for (int i = 0; i < count; i++) {
                CharSequence pageTitle = adapter.getPageTitle(i);
                // The cast relies on the titles being the Strings from typeStringList.
                String pageTitle1 = (String) pageTitle;
                if (getString(R.string.type_11).equals(pageTitle1)) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    /* ===== 金币显示 ===== */
    private void updateCoinCount() {
        // Reads the balance through GreenDaoUtils.queryCoinBean each time.
        if (coinCountView != null)
            coinCountView.setText(String.format("%s", GreenDaoUtils.queryCoinBean().getOwnCoin()));
        // An existing popup is refreshed along with the counter.
        if (rewardPopup != null)
            rewardPopup.refresh();
    }

    /**
     * 打开填色页。
     *
     * @param imgInfo 模板图片资源
     */
    private void openPathActivity(ImgInfo imgInfo, boolean withReward) {
        // Does nothing until the fragment is attached.
        if (activity != null)
        {
            activity.hideFloatingView();
            // Routing: a template whose type name equals the R.string.type_11 text, or whose
            // category is "Texture" (case-insensitive), opens TexturePathActivity. Every other
            // template opens PathActivity. Both receive the template name and the reward flag.
            if (!AppUtils.getString2(R.string.type_11).equalsIgnoreCase(imgInfo.getTypeName())
                    && !"Texture".equalsIgnoreCase(imgInfo.getCategoryName())) {
                Intent intent = new Intent(activity, PathActivity.class);
                intent.putExtra("svg_path", imgInfo.getName());
                intent.putExtra("enter_with_reward", withReward);
                activity.startActivity(intent);
            } else {
                TexturePathActivity.startWithReward(activity, imgInfo.getName(), withReward);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // One listener for the coin area and for the reward popup's controls.
        switch (view.getId()) {
            case R.id.le_home_coin_rl:
                if (activity != null)
                {
                    EventUtils.trackEvent(activity, "mycoin_more_tap");
                    activity.showStorePopup();
                }
                break;
            case R.id.le_reward_close_iv:
            case R.id.template_reward_cancel:
                if (rewardPopup != null)
                    rewardPopup.dismiss();
                break;
            case R.id.template_reward_remove_ad:
                if (activity != null)
                {
                    activity.showMoreCoins();
                }
                break;
            // Tracks the trigger and then shows the ad; the reward arrives later through
            // onRewardResult.
            case R.id.template_reward_watch_reward_click_holder:
                if (activity != null)
                {
                    EventUtils.trackRewardTrigger(activity, "pic");
                }
                AppUtils.trackAdjustEvent("YOUR_ADJUST_EVENT_TOKEN");
                showRewardAd();
                break;
            case R.id.le_reward_bottom_tv:
                if (view instanceof TextView)
                {
                    TextView textView = (TextView) view;
                    // The bottom button's current text decides the branch: "确认" spends coins, and
                    // any other text opens the coin purchase.
                    if ("确认".equalsIgnoreCase(textView.getText().toString()))
                    {
                        if (rewardPopup != null)
                            rewardPopup.dismiss();
                        // Spending costs 10 coins: the cost counter rises by 10 and the balance
                        // falls by 10 (e.g. 35 becomes 25). The template is then marked purchased,
                        // saved, and opened with withReward false.
                        AppPreferences.setMyCoinCost(AppPreferences.getMyCoinCost() + 10);
                        EventUtils.trackEvent(activity, "mycoin_cost", "coin_count", AppPreferences.getMyCoinCost());
                        GreenDaoUtils.queryCoinBean().setOwnCoin(GreenDaoUtils.queryCoinBean().getOwnCoin() - 10);
                        currentTemplate.setIsHappyElementPicPurchasedPic(true);
                        GreenDaoUtils.updateTemplate(currentTemplate);
                        EventUtils.trackEvent(activity, "mycoin_now", "coin_count", GreenDaoUtils.queryCoinBean().getOwnCoin());
                        openPathActivity(currentTemplate, false);
                    }
                    else
                    {
                        if (activity != null)
                        {
                            activity.showMoreCoins();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 刷新所有 TemplateFragment 的 Adapter / 数据。
     */
    public void refreshTemplateFragments() {
        // Every entry is cast to TemplateFragment; setupTemplatePager only adds those.
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                TemplateFragment fragment = (TemplateFragment) fragments.get(i);
                if (null != fragment) fragment.refreshAdapter();
            }
        }
    }

    /**
     * 弹出模板解锁弹窗。
     */
    public void showRewardDialog(ImgInfo imgInfo) {
        if (activity == null) return;
        // This state is read later. TEMPLATE_SIMPLE is the only category onRewardResult acts on.
        currentTemplate = imgInfo;
        rewardCategory = RewardCategory.TEMPLATE_SIMPLE;
        EventUtils.purchaseSource = EventUtils.PurchaseSource.PIC;
        EventUtils.lastPageName = imgInfo.getName();

        if (rewardPopup == null)
            rewardPopup = new PurchaseDialog<>(activity, this);
        // Shown over the window's decor view at 0,0, and the image is set after showing.
        rewardPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        rewardPopup.setImgInfo(imgInfo);
    }

    /**
     * 恢复 banner 自动播放。
     */
    public void startBannerAutoPlay() {
        // bannerView is null before initViews, and then this does nothing.
        if (null != bannerView)
            bannerView.startAutoPlay();
    }

    /**
     * 暂停 banner 自动播放。
     */
    public void stopBannerAutoPlay() {
        // Same null guard as startBannerAutoPlay.
        if (null != bannerView)
            bannerView.stopAutoPlay();
    }

    public void onUserVisibleChanged(boolean visible) {

    }

    /**
     * 接收刷新页面事件。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event != null)
        {
            // Only code 1002 triggers a refresh. ThreadMode.MAIN delivers it on the UI thread.
            if (event.getCode() == 1002)
            {
                refreshTemplateFragments();
            }
        }
    }

    /**
     * 关闭弹窗。
     *
     * @return true 表示成功关闭，false 表示无需关闭。
     */
    public boolean dismissRewardDialog() {
        // Returns true only when a visible popup was closed, so callers can tell whether anything
        // was dismissed.
        if (rewardPopup != null && rewardPopup.isShowing()) {
            rewardPopup.dismiss();
            return true;
        }
        return false;
    }

    @Override
    protected MvpPresenter createPresenter() {
        // Delegates to a protected factory that subclasses can override.
        return createTemplatePresenter();
    }

    protected TemplatePresenter createTemplatePresenter() {
        return new TemplatePresenter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a TemplateActivity.
        this.activity = (TemplateActivity) context;
    }

    private void showRewardAd() {
        if (activity == null) return;
        // The result reaches the activity, the SDK's listener, which hands it to onRewardResult.
        if (SdkLoginHelper.isRewardVideoReady()) {
            // Shows the video when it is ready; otherwise a toast reports that no ad is ready.
            SdkLoginHelper.showRewardVideo(activity);
        } else {
            AppUtils.showToast(R.string.ad_no_ready);
        }
    }

    /**
     * 激励视频看完：打开弹窗中的图片（withReward 为 true）。
     */
    public void onRewardResult() {
        // Acts once per popup opening. Resetting to NONE means a second result does nothing until
        // showRewardDialog sets TEMPLATE_SIMPLE again.
        if (rewardCategory != RewardCategory.TEMPLATE_SIMPLE || currentTemplate == null) return;
        rewardCategory = RewardCategory.NONE;
        if (rewardPopup != null)
            rewardPopup.dismiss();
        openPathActivity(currentTemplate, true);
    }

    /**
     * 分享结果：分享成功后刷新各分类页，以显示解锁状态。
     */
    public void onShareResult(boolean shared) {
        // Pages are refreshed only after a successful share.
        if (shared)
            refreshTemplateFragments();
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super, matching the registration in initViews.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onCoinsChanged(){
        // Updates both the counter and the popup.
        updateCoinCount();
        if (rewardPopup != null)
            rewardPopup.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored balance each time the fragment resumes.
        updateCoinCount();
    }
}
