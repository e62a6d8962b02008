/*
 * Shows one theme's pictures in a grid and sells or unlocks them. initListeners hands the
 * extra_theme_url value to ThemePresenter, which answers through the ThemeView callbacks.
 * showThemes reads the first list item's header for the title, colour, purchase id and price, then
 * builds the adapter. A picture tap branches on the purchased flag and the picture's sale type: it
 * opens the editor, shows the unlock popup that starts CoinPurchaser, plays a reward ad through
 * SdkLoginHelper, or shares first. A successful purchase or reward sets purchased and redraws the
 * grid, and pendingResult records which share was started until onStop.
 */
package com.obtetro.coloringbynumber.activity.themeActivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.digital.paint.R;
import com.example.multplatformssdk.SdkLoginHelper;
import com.example.multplatformssdk.callback.SdkListener;
import com.obtetro.coloringbynumber.GridLayoutConfig;
import com.obtetro.coloringbynumber.KKMediation.AdController;
import com.obtetro.coloringbynumber.activity.PathActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.activity.TexturePathActivity;
import com.obtetro.coloringbynumber.activity.TopicActivity;
import com.obtetro.coloringbynumber.adapter.AdapterTheme;
import com.obtetro.coloringbynumber.base.BaseMvpActivity;
import com.obtetro.coloringbynumber.base.MvpPresenter;
import com.obtetro.coloringbynumber.component.RewardCategory;
import com.obtetro.coloringbynumber.config.PurchaseDialog;
import com.obtetro.coloringbynumber.constants.SaleType;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.ThemeBean;
import com.obtetro.coloringbynumber.database.ThemeMultipleItem;
import com.obtetro.coloringbynumber.database.UserWorkThemeBean;
import com.obtetro.coloringbynumber.pay.CoinPurchaser;
import com.obtetro.coloringbynumber.pay.LePurchaseBean;
import com.obtetro.coloringbynumber.tools.AppPreferences;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.view.ThemeItemDecoration;
import com.obtetro.coloringbynumber.view.UnlockThemePopup;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 主题详情页，以九宫格形式展示一系列图片
 */
public class ThemeActivity extends BaseMvpActivity implements BaseQuickAdapter.OnItemChildClickListener, SdkListener, AdController, ThemeContract.ThemeView {


    /**
     * True once the theme's purchase id is stored as bought. showThemes reads it from the
     * presenter and onPurchaseSuccess sets it; it decides whether a tapped picture opens at once.
     */
    private boolean purchased;

    private RecyclerView recyclerView;
    private AdapterTheme adapter;
    /**
     * Sum of every dy reported since the scroll listener was added, which is the list's vertical
     * scroll position in pixels; it drives the title bar's alpha.
     */
    private int scrollOffset = 0;
    private ImageView backButton;
    private RelativeLayout titleBar;
    private TextView titleView;
    private ImageView shareButton;
    private RelativeLayout buyLayout;
    private Button buyButton;
    private ConstraintLayout errorView;
    private Button retryButton;
    private ConstraintLayout loadingView;
    /**
     * 155dp in pixels: the scroll distance over which the title bar fades from clear to opaque.
     */
    private int titleThreshold;

    private UnlockThemePopup unlockDialog;

    private String themeUrl;
    /**
     * -1 means nothing is pending; 1 is set after a picture is shared to unlock it, and 2 after
     * the toolbar share. onStop acts on it and puts it back to -1.
     */
    private int pendingResult = -1;

    /**
     * Copied from the theme header in showThemes; the share actions and startPurchase read these,
     * so they stay null or 0 until data has loaded.
     */
    private String shareImg;
    private String title;
    private int purchaseId;
    private double price;

    private Handler handler = new Handler(Looper.getMainLooper());
    private PurchaseDialog<ThemeActivity, ThemeActivity> rewardPresenter;
    private RewardCategory rewardCategory;
    private ImgInfo imgInfo;
    private int clickedPosition;
    /**
     * Header thumbnail, captured on each picture tap; onActivityResult stores it with themeUrl as
     * the user's work.
     */
    private String thumbnailUrl;

    /**
     * Opens the page for one theme; the URL travels as extra_theme_url, which initListeners reads
     * back for loading.
     */
    public static void start(Context context, String themeUrl) {
        Intent intent = new Intent(context, ThemeActivity.class);
        intent.putExtra("extra_theme_url", themeUrl);
        context.startActivity(intent);
    }

    @Override
    protected MvpPresenter createPresenter() {
        // The presenter is cast to ThemePresenter throughout the class, so this must keep
        // returning that type.
        return hideFloatingView();
    }

    @Override
    public void initViews() {

        setContentView(R.layout.activity_theme);
    }

    /**
     * Builds a new ThemePresenter each time; createPresenter is its caller.
     */
    protected ThemePresenter hideFloatingView() {
        return new ThemePresenter();
    }

    @Override
    public void initData() {
        errorView = findViewById(R.id.error_view);
        retryButton = findViewById(R.id.btn_try_again);
        loadingView = findViewById(R.id.loading_view);
        buyLayout = findViewById(R.id.rl_theme_buy);
        buyButton = findViewById(R.id.btn_theme_buy);
        buyButton.setOnClickListener(this::onBuyClick);
        // Fixed once here. At 3x density 155dp is about 465px, so scrolling 232px gives an alpha
        // of about 0.5.
        titleThreshold = AppUtils.dpToPx(this, 155f);
        titleBar = findViewById(R.id.theme_title);
        shareButton = findViewById(R.id.theme_tool_bar_share);
        // The activity itself listens, so the tap reaches onClick under theme_tool_bar_share.
        shareButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.theme_recycler);
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this::onBackClick);

        // Starts fully transparent; the scroll listener below raises it.
        titleBar.setAlpha(0);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is negative when scrolling back up, so the offset falls again and the bar
                // fades out; once the offset reaches titleThreshold the alpha stays at 1.
                scrollOffset += dy;
                if (scrollOffset < titleThreshold) {
                    float ratio = (float)scrollOffset / (float)titleThreshold;
                    titleBar.setAlpha(ratio);
                } else {
                    titleBar.setAlpha(1);
                }
            }
        });
    }

    private void onBuyClick(View v) {
        startPurchase(false);
    }

    private void onBackClick(View v) {
        goBack();
    }

    /**
     * Passes this activity as the SDK listener, so reward and purchase outcomes arrive in
     * onRewardResult and onPurchaseResult. The reward ad is requested here so that isRewardReady
     * can already be true when a picture is tapped.
     */
    private void initSdk() {
        SdkLoginHelper.init(this, this);
        SdkLoginHelper.prepare(this);
        SdkLoginHelper.loadReward(this);
    }

    @Override
    protected void initListeners() {
        // The retry button also runs this, so a retry re-reads the extra, reloads the theme and
        // re-initialises the SDK.
        themeUrl = getIntent().getStringExtra("extra_theme_url");
        if (presenter != null) {
            ((ThemePresenter) presenter).loadThemeData(getIntent().getStringExtra("extra_theme_url"));
        }
        initSdk();
    }

    /**
     * Opens TemplateActivity every time and closes this page, so back lands on the template list
     * whatever screen launched the theme.
     */
    private void goBack() {
        startActivity(new Intent(ThemeActivity.this, TemplateActivity.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass gets the first chance at the back key; goBack runs only when it returns
        // false. Other keys return false without reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (super.onKeyDown(keyCode, event)){
                return true;
            }else{
                goBack();
                return true;
            }
        }
        return false;
    }

    @Override
    public void showThemes(List<ThemeMultipleItem> themes) {
        // An empty list skips the header setup but still reaches setupAdapter.
        if (themes.size() > 0) {
            // Item 0 is the header row that ThemeModel puts first.
            final ThemeBean.Header header = themes.get(0).header;
            if (header != null) {
                EventUtils.trackEvent(ThemeActivity.this, "check_theme_inner", "theme_name", header.title);
                // The header supplies the hex digits without the leading #. Color.parseColor
                // throws IllegalArgumentException for text that is not a colour.
                titleBar.setBackgroundColor(Color.parseColor("#" + header.bgEnd));
                shareImg = header.shareImg;

                title = header.title;
                purchaseId = header.purchaseId;
                price = header.purchasePrice;
                // Purchase state is looked up by the id as a string, the same key
                // refreshAfterPurchase stores.
                purchased = ((ThemePresenter) presenter).isThemePurchased("" + purchaseId);

                titleView.setText(header.title);

                // The buy bar is only made visible here, never hidden; openWechat is what hides
                // it.
                if (header.android_iap == 1 && !purchased) {
                    buyButton.setText("购买 ¥" + header.amount);
                    buyLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        setupAdapter(themes);
    }

    @Override
    public void openWechat() {
        // Hides the buy bar and closes the unlock popup if it was ever created.
        buyLayout.setVisibility(View.GONE);
        dismissUnlockDialog();
    }

    @Override
    public void showLoading() {
        // The loading and error states swap the back icon; hideLoading and hideError restore
        // icon_theme_back.
        backButton.setImageResource(R.drawable.img_11);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        backButton.setImageResource(R.drawable.icon_theme_back);
    }

    @Override
    public void showError() {
        shareButton.setVisibility(View.GONE);
        backButton.setImageResource(R.drawable.img_11);
        errorView.setVisibility(View.VISIBLE);
        // The retry listener is attached when the error first shows, not in initData.
        retryButton.setOnClickListener(this::onRetryClick);
    }

    private void onRetryClick(View v) {
        EventUtils.trackEvent(ThemeActivity.this, "network_retry", "location", "theme_inner");
        // Clears the error view first, then repeats the whole load through initListeners.
        hideError();
        initListeners();
    }

    @Override
    public void hideError() {
        shareButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.drawable.icon_theme_back);
        errorView.setVisibility(View.GONE);
    }

    public void onPurchaseSuccess() {
        purchased = true;
        // runOnUiThread runs at once on the main thread and posts otherwise, so this may be called
        // from any thread.
        runOnUiThread(this::refreshAfterPurchase);
    }

    /**
     * Stores the purchase id through the presenter so later visits read purchased as true, then
     * redraws the grid with the charge-icon flag. This is skipped if the grid was never built.
     */
    private void refreshAfterPurchase() {
        ((ThemePresenter) presenter).addPurchasedTheme("" + purchaseId);
        if (adapter != null) {
            adapter.setShowChargeIcon(purchased);
            adapter.notifyDataSetChanged();
        }
    }

    private void setupAdapter(List<ThemeMultipleItem> list) {
        // The grid is built once. Later calls, such as after a retry, keep the first adapter and
        // its list and only re-register the click listener.
        if (adapter == null) {
            boolean isLargeScreen = AppUtils.isLargeScreen(this);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, GridLayoutConfig.spanCount);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Picture rows (types 5 to 8) take one span. Header, link and info rows, and
                    // any position without an item, take 2 spans, or 3 on a large screen. Example:
                    // on a large screen, position 0 (the header) returns 3.
                    if (null != adapter) {
                        ThemeMultipleItem item = (ThemeMultipleItem) adapter.getItem(position);
                        if (null != item) {
                            if (item.getItemType() >= 5) {
                                return 1;
                            } else {
                                return isLargeScreen ? 3 : 2;
                            }
                        } else {
                            return isLargeScreen ? 3 : 2;
                        }
                    } else {
                        return isLargeScreen ? 3 : 2;
                    }
                }
            });

            // The purchased flag is fixed into the adapter here; refreshAfterPurchase updates it
            // later.
            adapter = new AdapterTheme(list, purchased);
            final ThemeItemDecoration themeItemDecoration = new ThemeItemDecoration(GridLayoutConfig.spanCount, AppUtils.dpToPx(this, 24f), AppUtils.dpToPx(this, 16f), list);
            recyclerView.addItemDecoration(themeItemDecoration);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        adapter.setOnItemChildClickListener(this);
    }

    private void startPurchase(boolean fromDialog) {
        // Only the analytics source differs: THEME_WINDOW when started from the unlock popup,
        // THEME when started from the buy bar.
        if (fromDialog) {
            EventUtils.purchaseSource = EventUtils.PurchaseSource.THEME_WINDOW;
        } else {
            EventUtils.purchaseSource = EventUtils.PurchaseSource.THEME;
        }
        // The bean carries the header's price, title and purchase id; before showThemes has run
        // these are null or 0.
        selectedPurchase = new LePurchaseBean();
        selectedPurchase.setPrice(price);

        selectedPurchase.setPurchaseContent(title);
        selectedPurchase.setProductCode(purchaseId);
        CoinPurchaser.purchase(this, selectedPurchase, this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ThemeMultipleItem item = (ThemeMultipleItem) adapter.getItem(position);
        // Reads the header from item 0 on every tap, before the null check, relying on ThemeModel
        // always putting the header row first.
        thumbnailUrl = ((ThemeMultipleItem) adapter.getItem(0)).header.thumbnail;
        if (null == item) {
            return;
        }

        switch (view.getId()) {
            case R.id.cv_item:
                EventUtils.trackEvent(ThemeActivity.this, "tap_pic", EventUtils.imgInfoParams(item.imgInfo));
                // A bought theme opens every picture directly, whatever its sale type.
                if (purchased) {
                    openImg(item.imgInfo);
                } else {
                    // themeSale pictures can only be unlocked by buying the whole theme. This
                    // check comes before the special-user test, so it applies to special users
                    // too.
                    if (item.imgInfo.saleType == SaleType.themeSale) {
                        showUnlockDialog();
                    } else {
                        // Reward pictures: when the pop-up preference is 0 the ad plays straight
                        // away; otherwise the reward dialog asks first. clickedPosition keeps the
                        // tapped row.
                        if (!AppPreferences.isSpecialUser(this) && item.imgInfo.saleType == SaleType.rewardSaleOne
                                && item.imgInfo.isSubscriptionUsed == 0) {
                            clickedPosition = position;
                            if (AppPreferences.getShowPopReward(this) == 0) {
                                purchaseImg(item.imgInfo);
                            } else {
                                showRewardDialog(item.imgInfo);
                            }
                        } else if (!AppPreferences.isSpecialUser(this) && item.imgInfo.saleType == SaleType.shareSale
                                && !item.imgInfo.isShare) {
                            // Share-to-unlock: the share starts and isShare is saved at once, so
                            // the next tap falls through to openImg. pendingResult 1 makes onStop
                            // redraw the grid. Nothing happens without a presenter.
                            if (presenter != null) {
                                ((ThemePresenter) presenter).shareThemeImage(this, shareImg, title);
                                item.imgInfo.isShare = true;
                                ((ThemePresenter) presenter).updateImgInfo(item.imgInfo);
                                pendingResult = 1;
                                appVisible = true;
                            }
                        } else {
                            openImg(item.imgInfo);
                        }
                    }
                }
                break;
            // Link rows are only tracked; the tap does nothing else in this method.
            case R.id.rl_link:
                EventUtils.trackEvent(ThemeActivity.this, "theme_link", "theme_name", title, "link_name", item.link.url);
                break;
            default:
                break;
        }
    }

    private void showUnlockDialog() {
        // Created once, and the price text is set only then, so it shows the price known at the
        // first tap.
        if (unlockDialog == null) {
            unlockDialog = new UnlockThemePopup(this);
            unlockDialog.setUnlockText("立即解锁 ¥" + price);
        }
        // The listener is set again on each show and starts the purchase with fromDialog true.
        unlockDialog.setUnlockListener(this::purchaseFromDialog);
        unlockDialog.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    private void purchaseFromDialog() {
        startPurchase(true);
    }

    private void dismissUnlockDialog() {
        if (unlockDialog != null) {
            unlockDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs when the share screen covers this one. After a picture share the adapter is redrawn
        // so the saved isShare shows, and both share cases clear pendingResult.
        if (pendingResult == 1) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            appVisible = true;
            pendingResult = -1;
        }

        if (pendingResult == 2) {
            appVisible = true;
            pendingResult = -1;
        }
    }

    private void openImg(ImgInfo imgInfo) {
        openPath(imgInfo, false);
    }

    private void openPath(ImgInfo imgInfo, boolean isReward) {
        // templateType picks the editor, ignoring case. topic and texture go to their own
        // activities; anything else, including null, goes to PathActivity with request code 1.
        if ("topic".equalsIgnoreCase(imgInfo.templateType)) {
            TopicActivity.start2(this, imgInfo.name, isReward);
        } else if ("texture".equalsIgnoreCase(imgInfo.templateType)) {
            TexturePathActivity.startForResultWithTheme(this, imgInfo.name, isReward);
        } else {
            Intent intent = new Intent(this, PathActivity.class);
            intent.putExtra("svg_path", imgInfo.name);
            intent.putExtra("enter_with_reward", isReward);
            intent.putExtra("type_theme", true);
            startActivityForResult(intent, 1);
        }
        // Recorded after the editor is started, with TEMPLATE as the click position.
        EventUtils.setClickContext(imgInfo, EventUtils.ClickPosition.TEMPLATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 112 is handled, whatever the request code; the editor screens' result
        // is matched on resultCode alone.
        if(resultCode == 112){
            // The soundEnabled flag gates recording this theme as the user's work. It is cleared
            // before the insert, so a second 112 result inserts nothing unless the flag is set
            // again. Event 1001 is the same one ThemeModel posts after its own insert.
            if (GridLayoutConfig.soundEnabled){
                GridLayoutConfig.soundEnabled = false;
                //add work data
                GreenDaoUtils.insertUserWorkTheme(new UserWorkThemeBean(themeUrl, thumbnailUrl, System.currentTimeMillis()));
                EventBus.getDefault().post(new MessageEvent<>(1001));
                if(null != adapter){
                    GridLayoutConfig.soundEnabled = false;
                    adapter.notifyDataSetChanged();
                }
            }
            // Re-initialises the SDK and requests a reward ad again on each 112 result.
            initSdk();
            checkPurchaseStatus();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    private void checkPurchaseStatus() {
        if(null != getIntent()){
            boolean isUnlockFree = AppPreferences.isSpecialUser(this);
        }
    }

    public void showRewardDialog(ImgInfo imgInfo) {
        // Remembers the picture for the reward flow and sets PIC as the analytics source before
        // the dialog shows.
        this.imgInfo = imgInfo;
        rewardCategory = RewardCategory.TEMPLATE_SIMPLE;
        EventUtils.purchaseSource = EventUtils.PurchaseSource.PIC;
        EventUtils.picName = imgInfo.getName();
        // Built once with two of its views hidden; later calls only re-show it and pass the new
        // picture.
        if (null == rewardPresenter) {
            rewardPresenter = new PurchaseDialog<>(this, this);
            rewardPresenter.hide(R.id.le_reward_bottom_tv, R.id.template_reward_remove_ad);
        }
        rewardPresenter.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        rewardPresenter.setImgInfo(imgInfo);
    }

    public void purchaseImg(ImgInfo imgInfo) {
        this.imgInfo = imgInfo;
        rewardCategory = RewardCategory.TEMPLATE_SIMPLE;
        EventUtils.trackRewardTrigger(ThemeActivity.this, "pic");
        AppUtils.trackAdjustEvent("60n4bm");
        // With no ad ready, the user gets a toast and a new ad is requested; the tap must be
        // repeated once the ad loads.
        if (SdkLoginHelper.isRewardReady()) {
            SdkLoginHelper.showReward(this);
        } else {
            AppUtils.showToast(getString(R.string.string_12));
            SdkLoginHelper.loadReward(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.template_reward_cancel:
                if (rewardPresenter != null) {
                    rewardPresenter.dismiss();
                }
                break;
            case R.id.template_reward_watch_reward_click_holder:
                EventUtils.trackRewardTrigger(ThemeActivity.this, "pic");
                AppUtils.trackAdjustEvent("60n4bm");
                onRewardWatch();
                break;

            case R.id.theme_tool_bar_share:
                // Without storage permission, this tap only requests it and shares nothing; a
                // later tap shares once permission is granted.
                if (checkStoragePermission()){
                    // Shares the header's shareImg from item 0 and sets pendingResult 2 so that
                    // onStop clears it.
                    if (null != adapter && adapter.getData().size() > 0){
                        ThemeMultipleItem item = (ThemeMultipleItem) adapter.getItem(0);
                        if (null != item && item.header != null){
                            ((ThemePresenter) presenter).shareThemeImage(ThemeActivity.this, item.header.shareImg, title);
                            pendingResult = 2;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private boolean checkStoragePermission(){
        // Before Android 6.0, permissions are granted at install, so no runtime check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                reqPermission();
                return false;
            }
        } else {
            return true;
        }
    }

    private void reqPermission(){
        // Asks for write and read storage together under request code 333.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 333);
    }

    private void onRewardWatch() {
        // With no ad ready, the dialog's cancelReward runs and a new ad is requested.
        if (SdkLoginHelper.isRewardReady()) {
            SdkLoginHelper.showReward(this);
        } else {
            cancelReward();
            SdkLoginHelper.loadReward(this);
        }
    }

    @Override
    public void onRewardResult(int code, String msg) {
        // Code 1 takes the same path as a purchase: purchased becomes true and the theme id is
        // stored, so the reward unlocks the whole theme. Other codes are ignored.
        if (code == 1) {
            onPurchaseSuccess();
            showMessageDialog(getString(R.string.string_33));
        }
    }

    /**
     * Result of startPurchase, the SDK's answer to this activity: 1 records the theme as bought,
     * 2 and 3 only say why it was not.
     */
    @Override
    public void onPurchaseResult(int code, String msg) {
        // Codes other than 1, 2 and 3 show nothing and change no state.
        switch (code) {
            case 1:
                showMessageDialog("购买成功");
                onPurchaseSuccess();
                break;
            case 2:
                showMessageDialog("购买失败");
                break;
            case 3:
                showMessageDialog("取消购买");
                break;
        }
    }

    private void cancelReward() {
        // Does nothing if the reward dialog was never created.
        if (rewardPresenter != null) {
            rewardPresenter.cancelReward();
        }
    }
}
