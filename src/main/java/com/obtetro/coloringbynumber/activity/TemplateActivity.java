/*
 * Home screen that hosts four tab pages in a ViewPager and layers popups, purchases, rewarded
 * videos and an app promotion on top of them. initData finds the views, and initListeners resets
 * the daily red-dot flags, builds the tabs, starts the SDK session and fetches the promotion
 * config over HTTP. The config, or the stored list when the reply is empty, is filtered in
 * updatePushList and passed through a main-thread handler that shows a GIF icon. Tapping the icon
 * opens a card whose tap starts an APK download in DownloadService, and DownloadReceiver installs
 * the file when a success broadcast arrives. Purchase and reward callbacks complete the purchase
 * and tell the resumed tabs to refresh, while onKeyDown closes the topmost popup before offering
 * the quit dialog.
 */
package com.obtetro.coloringbynumber.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.digital.paint.R;
import com.example.multplatformssdk.SdkLoginHelper;
import com.example.multplatformssdk.listener.SdkListener;
import com.example.multplatformssdk.listener.SdkPurchaseListener;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtetro.coloringbynumber.GlideUtils;
import com.obtetro.coloringbynumber.GridLayoutConfig;
import com.obtetro.coloringbynumber.KKMediation.AdManager;
import com.obtetro.coloringbynumber.KKMediation.AdType;
import com.obtetro.coloringbynumber.adapter.AdapterViewPager;
import com.obtetro.coloringbynumber.callbacks.PurchaseListener;
import com.obtetro.coloringbynumber.banner.BannerBean;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.PushAppBean;
import com.obtetro.coloringbynumber.fragment.calendarFragment.CalendarFragment;
import com.obtetro.coloringbynumber.fragment.DailyFragment;
import com.obtetro.coloringbynumber.fragment.DiscoverFragment;
import com.obtetro.coloringbynumber.fragment.HolidayFragment;
import com.obtetro.coloringbynumber.fragment.MineFragment;
import com.obtetro.coloringbynumber.fragment.templateMainFragment.TemplateMainFragment;
import com.obtetro.coloringbynumber.consent.ConsentHelper;
import com.obtetro.coloringbynumber.pay.LePurchaseBean;
import com.obtetro.coloringbynumber.service.DownloadService;
import com.obtetro.coloringbynumber.tools.AnimationCache;
import com.obtetro.coloringbynumber.tools.AppPreferences;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.ChannelUtils;
import com.obtetro.coloringbynumber.tools.DateUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.HttpClientUtils;
import com.obtetro.coloringbynumber.tools.Logger;
import com.obtetro.coloringbynumber.tools.PermissionUtils;
import com.obtetro.coloringbynumber.tools.ShareUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class TemplateActivity extends BaseActivity implements View.OnClickListener, SdkPurchaseListener, SdkListener, PurchaseListener {


    /**
     * Taps on the promotion icon during this activity's life; onClick compares it with clickLimit,
     * and nothing here resets it.
     */
    private int clickCount = 0;
    /**
     * The handler is bound to the main looper because the promotion config arrives on an OkHttp
     * callback thread and the icon views may only be touched on the UI thread. The share step is
     * posted through it as well, and onDestroy clears its messages.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // handleNtConfig sends this code only after pushApps holds at least one entry, so
                // get(pushIndex) has an element to read. The click limit comes from that entry,
                // and the icon is shown and loaded only when the entry has an icon URL. The
                // download receiver is registered in either case.
                case 0xa9:
                    clickLimit = pushApps.get(pushIndex).getClickTimes();
                    if (pushApps.get(pushIndex).getPushIcon() != null) {
                        showPushIcon();
                        loadPushIcon();
                    }
                    registerDownloadReceiver();
                    break;
                default:
                    break;
            }
        }
    };


    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Filtered promotion list rebuilt by updatePushList; it stays null until a config reply or the
     * stored fallback has been processed.
     */
    private List<PushAppBean> pushApps;
    /**
     * Nothing in this class reassigns it, so every promotion lookup reads the first entry of
     * pushApps.
     */
    private int pushIndex = 0;
    /**
     * Number of taps after which the icon is marked finished; it starts at 3 and is replaced by
     * the entry's click times when the config is handled.
     */
    private int clickLimit = 3;
    /**
     * DownloadReceiver sets and clears this from the broadcast's action extra, and
     * startApkDownload refuses a second download while it is true.
     */
    private boolean downloading;
    /**
     * Set when the share step runs, so that onRestart checks the share result once on the way back
     * and then clears the flag.
     */
    private boolean shareSaved;
    private DownloadReceiver downloadReceiver;



    private ArrayList<Fragment> fragments;
    private TemplateMainFragment templateFragment;
    private CalendarFragment calendarFragment;
    private MineFragment meFragment;
    private RelativeLayout rootLayout;
    private AlertDialog quitDialog;
    private ImageView storeImage;
    private LottieAnimationView storeLottie;
    private ImageView pushImage;
    /**
     * True from loadPushIcon until markPushFinished, so the finish mark and its end event happen
     * at most once each time the icon is shown.
     */
    private boolean pushIconShown;

    private HolidayFragment bannerFragment;
    private DailyFragment overlayFragment;
    /**
     * Drawable ids keyed by tab position 0 to 3, filled by initTabIcons and read when a tab is
     * selected or unselected.
     */
    private SparseArray<Integer> selectedIcons = new SparseArray<>(4);
    private SparseArray<Integer> unselectedIcons = new SparseArray<>(4);
    /**
     * Icon and title views keyed by tab position, filled by setupTabViews and restyled by the tab
     * listener.
     */
    private SparseArray<ImageView> tabIcons = new SparseArray(4);
    private SparseArray<TextView> tabTitles = new SparseArray(4);
    /**
     * Key 0 holds the red dot of tab 1 and key 1 holds the red dot of tab 2; tabs 0 and 3 never
     * show a dot.
     */
    private SparseArray<ImageView> tabDots = new SparseArray(2);
    private boolean moreCoinsShown;
    private AnimationDrawable rateUsAnimation;
    private PopupWindow rateUsPopup;
    private ImageView rateUsImage;
    private PopupWindow sharePopup;
    /**
     * Pending HTTP calls are kept so onDestroy can cancel them; the share call is also cancelled
     * when the share popup closes.
     */
    private Call shareCall;
    private Call configCall;
    /**
     * Set by onPurchased just before a rewarded video plays, so onRewardResult completes the
     * selected purchase instead of passing the reward to the home tab.
     */
    private boolean awaitingAd;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_template);
    }

    @Override
    public void initData() {
        // The SDK helper is initialised before any views are looked up; initSdk later starts and
        // refreshes its session.
        SdkLoginHelper.init(this , this);
        setOptionalClickListener(TemplateActivity.this, findViewById(R.id.le_newcomer_iv));

        rootLayout = findViewById(R.id.template_rl);
        viewPager = findViewById(R.id.template_view_pager);
        tabLayout = findViewById(R.id.main_tabs);
        storeImage = findViewById(R.id.store_iv);
        pushImage = findViewById(R.id.push_img);
        RelativeLayout storeLayout = findViewById(R.id.store_rl);
        // In portrait the whole store area is hidden, storeLottie stays null and the store icon
        // gets no click listener. The layout listener below still runs, so the push icon is
        // positioned in both orientations.
        if (!GridLayoutConfig.isLandscape) {
            storeLayout.setVisibility(View.INVISIBLE);
        } else {
            storeLottie = findViewById(R.id.store_lottie);
            hideAnimationView(storeImage, storeLottie);
            storeImage.setOnClickListener(this);
        }
        // Once: setting the icon's layout params lays the tree out again.
        storeImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before doing anything else, so positionPushIcon runs
                // on the first layout pass only, when the store views have measured sizes.
                storeImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                positionPushIcon(storeLayout);
            }
        });
        pushImage.setOnClickListener(this);
        // On the first open the flag is cleared and no gift popup appears. On later opens, or when
        // coinBean is null, the newcomer popup is posted so that it runs after rootLayout is
        // attached and can anchor a popup.
        if (coinBean != null && coinBean.getIsLeUserFirstOpen()) {
            coinBean.setIsLeUserFirstOpen(false);
        } else {
            rootLayout.post(() -> showNewcomerGift());
        }
    }


    /**
     * Sizes the push icon 10 dp smaller than the store icon on every side and pins it to the right
     * edge above the store area.
     */
    private void positionPushIcon(RelativeLayout relativeLayout) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // left is half of the width the store area has beyond the store icon. For example, with a
        // 200 px store area, a 120 by 120 px store icon and 10 dp equal to 10 px, left is 40, the
        // push icon is 100 by 100 px, and its right margin is 50.
        int left = (relativeLayout.getWidth() - storeImage.getWidth()) / 2;
        layoutParams.width = storeImage.getWidth() - AppUtils.dpToPx(this, 10.0F) * 2;
        layoutParams.height = storeImage.getHeight() - AppUtils.dpToPx(this, 10.0F) * 2;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.store_rl);
        layoutParams.rightMargin = left + AppUtils.dpToPx(this, 10.0F);
        pushImage.setLayoutParams(layoutParams);
    }

    private void showNewcomerGift() {
        showBreakIcePopup(rootLayout, TemplateActivity.this);
    }

    @Override
    protected void initListeners() {
        // Marks home as the last screen for the event helper before any tracking runs here.
        EventUtils.lastTag = "home";
        String curDate = DateUtils.formatDate(System.currentTimeMillis());
        String lastDate = AppPreferences.getLastOpenDateUi(this);
        // Runs at most once per calendar day: when the stored date differs from today's, both tab
        // red dots are turned back on. It must come before initTabs, which reads these flags to
        // decide which dots to show.
        if (!curDate.equals(lastDate)) {
            AppPreferences.setLastOpenDateUi(this, curDate);
            AppPreferences.setCalendarDayRedDot(this, true);
            AppPreferences.setThemeDayRedDot(this, true);
        }
        // The config request only starts here and completes later on a background thread, which is
        // why the push icon is hidden below until the handler shows it.
        loadNtConfig();
        initTabs();
        tryShowBackAd(false);
        ConsentHelper.requestConsent(this);
        hidePushIcon();
        initSdk();
    }


    /**
     * Downloads the share picture into the app's files directory and then runs the given step on
     * the main thread, whether the download succeeded or not.
     */
    private void loadShareImage(Runnable runnable) {
        shareCall = HttpClientUtils.newCall2("http://cdn.coloring.example/paintbynumber/51page_share_image.png");
        shareCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the step still runs, and it works with whatever share.png
                // is already on disk.
                handler.post(runnable);
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len;
                FileOutputStream fos = null;
                try {
                    if (response != null) {
                        if (response.isSuccessful()) {
                            is = response.body().byteStream();
                            // Any earlier copy is deleted first, so the stream writes a fresh
                            // file.
                            final File file = new File(getFilesDir().getAbsolutePath() + "/share.png");
                            if (file.exists()) {
                                file.delete();
                            }
                            fos = new FileOutputStream(file);
                            // Copies the body in 2048-byte chunks until read returns -1 at the end
                            // of the stream.
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                            }
                            fos.flush();
                        }
                    }
                    // This line is reached for a null or unsuccessful response too, and the catch
                    // below posts the step after an exception, so the step runs in every outcome.
                    handler.post(runnable);
                } catch (Exception e) {
                    handler.post(runnable);
                    Logger.log("APP==Share", e.getMessage());
                } finally {
                    // Both streams are closed in finally whichever branch ran, and either may
                    // still be null.
                    AppUtils.closeQuietly(is);
                    AppUtils.closeQuietly(fos);
                }

            }
        });
    }


    /**
     * Missing permissions are requested with code 9999, and when onRequestPermissionsResult sees
     * them all granted it shows the interstitial and rewarded ads. The activity then registers for
     * purchase results and starts and refreshes the SDK session. initListeners, onNewIntent and a
     * 111 activity result all call this, so the session is refreshed each time the home screen
     * comes back.
     */
    private void initSdk() {
        //判读权限是否授权
        if (!PermissionUtils.checkAndCollectPermissions(TemplateActivity.this)) {   //如果权限没有授予
            PermissionUtils.requestPermissions(TemplateActivity.this, 9999);   //直接进行权限请求
        }
        SdkLoginHelper.setPurchaseListener(this);
        SdkLoginHelper.startSession(TemplateActivity.this);
        SdkLoginHelper.refreshSession(TemplateActivity.this);
    }


    /**
     * Ignored until initData has found the pager.
     */
    public void setCurrentPage(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Checked on every focus gain. The preference is cleared before the prompt opens, so it
        // appears at most once. It also waits until userProperty reports at least 10 finished
        // pictures: a user with 9 sees nothing.
        if (hasFocus) {
            //弹出评分
            if (AppPreferences.isShowRateUsWindow(this) && userProperty != null && userProperty.getPic_finished() >= 10) {
                AppPreferences.setShowRateUsWindow(this, false);
                showRateUs();
            }
        }
    }


    /**
     * Passing false leaves only the intent extra able to trigger the ad check.
     */
    private void tryShowBackAd(boolean show) {
        showBackInterstitialAd(show);
    }

    public void hideFloatingView() {
        if (storeLottie != null) {
            storeLottie.pauseAnimation();
        }
        if (shopPopup != null && shopPopup.isShowing()) {
            shopPopup.dismiss();
        }
    }

    /**
     * Reports the "out" event when returning with the back interstitial flag set.
     */
    private void showBackInterstitialAd(boolean show) {
        // show lets a caller run the check without the extra, as onActivityResult does when the
        // returning screen asks for it. Special users and a non-expired AdManager skip it, and
        // otherwise the out event is ignored for analytics and a tracking event is sent.
        if (getIntent() != null && !AppPreferences.isSpecialUser(this) && (getIntent().getBooleanExtra("show_back_interstitial_ad", false) || show)) {
            if (AdManager.isExpired()) {
                EventUtils.ignoreEvent(this, "out");
                AppUtils.trackAdjustEvent("ADJUST_EVENT_TOKEN");
            }
        }
    }

    /**
     * Review channels skip the request entirely, so the push icon stays hidden.
     */
    private void loadNtConfig() {
        if (ChannelUtils.isInReviewChannel(this)) {
            return;
        }
        configCall = HttpClientUtils.newCall2("http://cdn.coloring.example/paintbynumber/nt/nt_config.json");
        configCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure passes an empty string, which handleNtConfig reads as a
                // request for the stored list.
                handleNtConfig("");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Once the activity is finishing or destroyed, the body is never read. An
                    // unsuccessful response also ends here without any fallback, while a malformed
                    // body that throws falls back to the stored list through the catch.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        String bodyString = response.body().string();
                        handleNtConfig(bodyString);
                    }
                } catch (Exception e) {
                    handleNtConfig("");
                }
            }
        });
    }

    /**
     * An empty string loads every promotion stored in the GreenDao table, and any other string is
     * parsed by Gson as a JSON list. A null or empty result changes nothing. Otherwise the
     * filtered list replaces this.pushApps, and if any entry survives, the start event is tracked
     * and the handler shows the icon on the main thread.
     */
    private void handleNtConfig(String ntConfig) {
        List<PushAppBean> pushApps;
        if (ntConfig != null && ntConfig.isEmpty()) {
            final List<PushAppBean> list = GreenDaoUtils.queryPushAppBeanAll();
            pushApps = new ArrayList<>(list);
        } else {
            pushApps = new Gson().fromJson(ntConfig, new TypeToken<List<PushAppBean>>() {
            }.getType());
        }
        if (pushApps != null && pushApps.size() > 0) {
            updatePushList(pushApps);
            if (this.pushApps != null && this.pushApps.size() > 0) {
                //0xa9 配置接口返回执行开始（展示图标）
                EventUtils.trackEvent(this, "nt_start", "nt_id", this.pushApps.get(0).getAppId());
                handler.sendEmptyMessage(0xa9);
            }
        }
    }


    /**
     * Rebuilds this.pushApps from scratch, keeping only activated entries whose package is not
     * installed and that are neither finished nor stale, and records new entries in the database
     * as it goes.
     */
    private void updatePushList(List<PushAppBean> pushApps) {
        if (this.pushApps == null) {
            this.pushApps = new ArrayList<>();
        }
        this.pushApps.clear();
        if (pushApps.size() > 0) {
            for (PushAppBean pushApp : pushApps) {
                // Inactive entries are dropped without a database lookup, and installed apps are
                // skipped even when they have a stored row.
                if (pushApp.isActivate()) {
                    PushAppBean daoBean = GreenDaoUtils.queryPushAppBean(pushApp.getAppId());
                    //判断本地是否有这个包，有则跳过，没有就增加
                    boolean packageName = AppUtils.isPackageInstalled(this, pushApp.getPackageName());
                    if (packageName){
                        continue;
                    }
                    // First sighting: the entry is stored as unfinished with a randomly chosen
                    // card picture and the current time, and the staleness check on later launches
                    // starts from that time.
                    if (daoBean == null) {
                        //为空说明是新的，更新数据表、加入this.pushApps中
                        pushApp.setIsFinishFlag("0");
                        // nextInt(round) picks an index from 0 to round - 1; with three pictures
                        // it yields 0, 1 or 2.
                        int round = pushApp.getPushPicture().size();
                        int random = new Random().nextInt(round);
                        pushApp.setUpdateTime(System.currentTimeMillis());
                        pushApp.setDialogPicture(pushApp.getPushPicture().get(random).getPictureUrl());
                        GreenDaoUtils.insertOrReplacePushAppBean(pushApp);
                        this.pushApps.add(pushApp);
                    } else {
                        //不为空
                        if (daoBean.getIsFinishFlag() != null && "1".equals(daoBean.getIsFinishFlag()) ||
                                ((int) ((System.currentTimeMillis() - daoBean.getUpdateTime()) / (1000 * 3600 * 24)) >= daoBean.getStaleDays())){
                            //已完成或者超过最大展示期的跳过
                            continue;
                        } else {
                            //版本变化时重新选取弹窗图片
                            if (!pushApp.getVersion().equals(daoBean.getVersion())) {
                                // A changed config version draws a new card picture and stores the
                                // new version. The stored finish flag and update time are kept, so
                                // staleness still counts from the first sighting.
                                int round = pushApp.getPushPicture().size();
                                int random = new Random().nextInt(round);
                                daoBean.setDialogPicture(pushApp.getPushPicture().get(random).getPictureUrl());
                                daoBean.setVersion(pushApp.getVersion());
                                GreenDaoUtils.updatePushAppBean(daoBean);
                            }
                            // Reached only when the stored row is not finished ("1") and is
                            // younger than its stale days. The age is whole days since the stored
                            // update time, found by integer division of milliseconds by
                            // 86,400,000. So 2.9 days counts as 2 and, with staleDays 3, the entry
                            // is kept, while 3.0 days skips it.
                            this.pushApps.add(daoBean);
                        }
                    }
                }
            }
        }
    }

    /**
     * 隐藏推广链接图标
     */
    private void hidePushIcon() {
        pushImage.setVisibility(View.GONE);
    }

    /**
     * 显示推广链接图标
     */
    private void showPushIcon() {
        // The tracking event uses the last path segment of the icon URL as the icon id.
        pushImage.setVisibility(View.VISIBLE);
        Uri iconPath = Uri.parse(pushApps.get(pushIndex).getPushIcon());
        String pictureId = iconPath.getLastPathSegment();
        EventUtils.trackEvent(this, "nt_show_icon", "nt_id", pushApps.get(pushIndex).getAppId(), "nt_icon_id", pictureId);
    }

    /**
     * 加载推广链接图标
     */
    private void loadPushIcon() {
        // Flags the icon as live for the finish logic. The GIF is decoded at 140 by 140 in
        // ARGB_8888 with animation enabled, and its source bytes are cached on disk.
        pushIconShown = true;
        if (!isDestroyed()) {
            GlideUtils.getGlide(this).asGifRequest()
                    .override(140, 140)
                    .set(GifOptions.DISABLE_ANIMATION, false)
                    .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                    .load(pushApps.get(pushIndex).getPushIcon())
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(pushImage);
        }
    }


    /**
     * 标记为完成
     */
    private void markPushFinished() {
        // Clears the live flag, then stores the finish flag so updatePushList skips this promotion
        // on later launches. The end event is tracked only when a stored row exists, and the icon
        // is reloaded through a plain drawable request.
        pushIconShown = false;
        PushAppBean daoBean = GreenDaoUtils.queryPushAppBean(pushApps.get(pushIndex).getAppId());
        if (daoBean != null) {
            daoBean.setIsFinishFlag("1");
            GreenDaoUtils.updatePushAppBean(daoBean);
            EventUtils.trackEvent(this, "nt_end", "nt_id", daoBean.getAppId());
        }
        GlideUtils.getGlide(this).asDrawable()
                .load(pushApps.get(pushIndex).getPushIcon())
                .into(pushImage);
    }


    public void showBanner(BannerBean bannerBean) {
        // The fragment is created once, from the first banner passed in; later calls reuse it and
        // do not use their banner argument.
        if (bannerFragment == null) {
            Bundle data = new Bundle();
            data.putSerializable("Banner", bannerBean);
            bannerFragment = HolidayFragment.newInstance(data);
        }
        try {
            // The fragment is added under its class name when it is neither added nor found by
            // that tag, and shown otherwise. Any exception from the transaction is swallowed.
            if (!bannerFragment.isAdded() && getSupportFragmentManager().findFragmentByTag(bannerFragment.getClass().getSimpleName()) == null) {
                beginFragmentTransaction().add(R.id.fl_fragment, bannerFragment, bannerFragment.getClass().getSimpleName()).commit();
            } else {
                beginFragmentTransaction().show(bannerFragment).commit();
            }
        } catch (Exception e) {
        }
    }

    private FragmentTransaction beginFragmentTransaction() {
        // Every fragment change made through this helper uses a fade transition.
        return getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
    }


    public void openWechat() {
        // Hides the overlay fragment when one exists; any exception from the transaction is
        // ignored.
        try {
            if (overlayFragment != null) {
                beginFragmentTransaction().hide(overlayFragment).commit();
            }
        } catch (Exception e) {
        }
    }

    public void hideBannerFragment() {
        try {
            if (bannerFragment != null) {
                beginFragmentTransaction().hide(bannerFragment).commit();
            }
        } catch (Exception e) {

        }
    }


    /**
     * The order of the fragment list fixes the tab positions 0 to 3 that the listener below tests.
     * An offscreen limit of 4 keeps all four pages alive, and mode 1 with gravity 0 are
     * TabLayout's fixed mode and fill gravity.
     */
    private void initTabs() {
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setTabMode(1);
        tabLayout.setTabGravity(0);
        templateFragment = new TemplateMainFragment();
        meFragment = new MineFragment();
        DiscoverFragment discoverFragment = DiscoverFragment.newInstance();
        calendarFragment = CalendarFragment.newInstance();
        fragments = new ArrayList<>();
        fragments.add(templateFragment);
        fragments.add(discoverFragment);
        fragments.add(calendarFragment);
        fragments.add(meFragment);
        AdapterViewPager adapter = new AdapterViewPager(getSupportFragmentManager(), 1, fragments);
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates the tabs, so setupTabViews must run after it, and also after
        // initTabIcons, whose drawable ids it reads.
        tabLayout.setupWithViewPager(viewPager);
        initTabIcons();
        setupTabViews(tabLayout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                final int position = tab.getPosition();
                // Position 3 is the MineFragment page, and each time it is selected it is reset to
                // its default inner tab.
                if (position == 3 && meFragment != null) {
                    meFragment.selectDefaultTab();
                }
                ImageView iconView = tabIcons.get(position);
                TextView tabTitleView = tabTitles.get(position);
                iconView.setImageResource(selectedIcons.get(tab.getPosition()));
                tabTitleView.setTextColor(getResources().getColor(R.color.le_main_tab_text_select_color));
                // Selecting tab 1 or tab 2 hides its red dot and clears that preference, so the
                // dot stays off until the next daily reset in initListeners.
                if (position == 1) {
                    ImageView dotView = tabDots.get(0);
                    if (dotView.getVisibility() == View.VISIBLE) {
                        AppPreferences.setThemeDayRedDot(TemplateActivity.this, false);
                        dotView.setVisibility(View.GONE);
                    }
                    EventUtils.trackEvent(TemplateActivity.this, "check_theme");
                }
                if (position == 2) {
                    EventUtils.trackEvent(TemplateActivity.this, "check_daily");
                    ImageView dotView = tabDots.get(1);
                    if (dotView.getVisibility() == View.VISIBLE) {
                        AppPreferences.setCalendarDayRedDot(TemplateActivity.this, false);
                        dotView.setVisibility(View.GONE);
                    }
                }
                if (position == 3) {
                    EventUtils.trackEvent(TemplateActivity.this, "check_artwork");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                final int position = tab.getPosition();

                ImageView iconView = tabIcons.get(position);
                TextView tabTitleView = tabTitles.get(position);

                // The icon and text colour of the tab being left are restored to their unselected
                // state.
                iconView.setImageResource(unselectedIcons.get(tab.getPosition()));
                tabTitleView.setTextColor(getResources().getColor(R.color.main_tab_text_un_select_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initTabIcons() {
        selectedIcons.put(0, R.drawable.home1);
        unselectedIcons.put(0, R.drawable.home0);
        selectedIcons.put(1, R.drawable.find1);
        unselectedIcons.put(1, R.drawable.find0);
        selectedIcons.put(2, R.drawable.calendar1);
        unselectedIcons.put(2, R.drawable.calendar0);
        selectedIcons.put(3, R.drawable.me1);
        unselectedIcons.put(3, R.drawable.me0);
    }

    /**
     * Gives each tab a fresh custom view from tablayout_tab, stores its icon and title views for
     * the tab listener, and sets the starting icons, titles and dots.
     */
    public void setupTabViews(TabLayout tabLayout) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View customView = tab.getCustomView();
                if (customView != null) {
                    // Any earlier custom view is detached from its parent first, so a repeated
                    // call does not leave it attached.
                    ViewGroup parent = (ViewGroup) customView.getParent();
                    if (parent != null) {
                        parent.removeView(customView);
                    }
                }
                tab.setCustomView(R.layout.tablayout_tab);
                View tabView = tab.getCustomView();
                ImageView iconView = tabView.findViewById(R.id.tab_gif_img_enlarge);
                TextView tabTitleView = tabView.findViewById(R.id.tab_title);
                tabIcons.put(i, iconView);
                tabTitles.put(i, tabTitleView);
                ImageView dotView = tabView.findViewById(R.id.tab_red_dot_iv);
                // Tab 0 starts with the selected icon and colour because the pager opens on page
                // 0.
                if (i == 0) {
                    dotView.setVisibility(View.GONE);
                    iconView.setImageResource(selectedIcons.get(i));
                    tabTitleView.setText("首页");
                    tabTitleView.setTextColor(getResources().getColor(R.color.main_tab_text_select_color));
                }
                if (i == 1) {
                    // The dot follows the daily preference and is stored in tabDots, so the select
                    // listener can hide it.
                    if (AppPreferences.isThemeDayRedDot(this)) {
                        dotView.setVisibility(View.VISIBLE);
                    } else {
                        dotView.setVisibility(View.GONE);
                    }
                    tabDots.put(0, dotView);
                    iconView.setImageResource(unselectedIcons.get(i));
                    tabTitleView.setText("精选");
                }
                if (i == 2) {
                    if (AppPreferences.isCalendarDayRedDot(this)) {
                        dotView.setVisibility(View.VISIBLE);
                    } else {
                        dotView.setVisibility(View.GONE);
                    }
                    tabDots.put(1, dotView);
                    iconView.setImageResource(unselectedIcons.get(i));
                    tabTitleView.setText("日历");
                }
                if (i == 3) {
                    dotView.setVisibility(View.GONE);
                    iconView.setImageResource(unselectedIcons.get(i));
                    tabTitleView.setText("我的");
                }
            }
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        EventUtils.lastTag = "home";
        setIntent(intent);
        tryShowBackAd(false);
        if (getIntent() != null) {
            if (getIntent().getBooleanExtra("change_template_color", false)) {
                refreshTemplates();
            }
            if (getIntent().getBooleanExtra("show_novice_gift_bag", false) && !AppPreferences.isShowNoviceGiftBag()) {
                AppPreferences.setShowNoviceGiftBag(true);
                showBreakIcePopup(rootLayout, this);
            }
        }
        hideAnimationView(storeImage, storeLottie);
        initSdk();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is tested before the request code, so any screen that returns 111 takes
        // this branch whatever request started it. The other branches pass SDK login and activity
        // results to the helper.
        if (resultCode == 111) {
            refreshTemplates();
            hideAnimationView(storeImage, storeLottie);
            initSdk();
            if (data != null && data.getBooleanExtra("show_back_interstitial_ad", false)) {
                tryShowBackAd(true);
            }
        } else if (requestCode == 8888) {
            SdkLoginHelper.handleLoginResult(this, data);
        } else if (requestCode == 9999) {
            SdkLoginHelper.handleActivityResult(this , data , requestCode);
        } else if (requestCode == 7777) {
            SdkLoginHelper.handleActivityResult(this , data , requestCode);
        } else if (requestCode == 6666){
            SdkLoginHelper.handleActivityResult(this , data , requestCode);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. BaseActivity gets the first chance, then the share
        // popup, message dialog, store popup, rate popup and the fragments' own dialogs in that
        // order, and the quit dialog appears only when none of them took the press. An open
        // message dialog swallows the press without closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (super.onKeyDown(keyCode, event)) {
                return true;
            }
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
                return true;
            }
            if (messageDialog != null && messageDialog.isShowing()) {
                return true;
            }
            if (shopPopup != null && shopPopup.isShowing()) {
                shopPopup.dismiss();
                return true;
            }
            if (rateUsPopup != null && rateUsPopup.isShowing()) {
                hideRateUs();
                return true;
            }
            if (templateFragment != null && templateFragment.isResumed() && templateFragment.dismissRewardDialog()) {
                return true;
            }
            if (calendarFragment != null && calendarFragment.isResumed() && calendarFragment.dismissPurchaseDialog()) {
                return true;
            }
            if (meFragment != null && meFragment.handleBackPressed()) {
                return true;
            }
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBack() {
        showQuitDialog();
    }


    public void showStorePopup() {
        showShopPopup(rootLayout,  false , TemplateActivity.this , TemplateActivity.this);
    }

    /**
     * The share step runs only after the download attempt, on the main thread.
     */
    public void shareTemplate() {
        try {
            loadShareImage(() -> saveShareImage());
        } catch (Exception e) {
            Logger.log("APP==share", e.getMessage());
        }
    }

    private void saveShareImage() {
        // Hands share.png to the share helper. shareSaved is set whatever the outcome, so
        // onRestart checks the stored result, while the share preference is set only on success.
        final boolean status = ShareUtils.shareWechatMoment(this, "", "share.png");
        shareSaved = true;
        if (status) {
            AppPreferences.setShareWithWechat(this, true);
        }
        if (sharePopup != null) {
            sharePopup.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Receives clicks from this activity's own views and from every popup this class inflates,
        // all of which use this listener; unknown ids go to BaseActivity.
        switch (v.getId()) {
            case R.id.le_newcomer_iv:
                showBreakIcePopup(rootLayout, TemplateActivity.this);
                break;
            case R.id.purchase_cancel_iv:
                if (shopPopup != null && shopPopup.isShowing()) {
                    shopPopup.dismiss();
                }
                break;
            case R.id.push_dismiss_iv:
                if (pushPopup != null && pushPopup.isShowing()) {
                    pushPopup.dismiss();
                }
                break;
            case R.id.push_img:
                // While the card or store popup is showing, icon taps are ignored and not counted.
                if (pushPopup != null && pushPopup.isShowing()) {
                    return;
                }
                if (shopPopup != null && shopPopup.isShowing()) {
                    return;
                }
                Uri iconPath = Uri.parse(pushApps.get(pushIndex).getPushIcon());
                String pictureId = iconPath.getLastPathSegment();
                EventUtils.trackEvent(this, "nt_tap_icon", "nt_id", pushApps.get(pushIndex).getAppId(), "nt_icon_id", pictureId);
                // With clickLimit 3, the third tap marks the promotion finished; the card still
                // opens on every tap.
                clickCount++;
                if (clickCount >= clickLimit && pushIconShown) {
                    markPushFinished();
                }
                String dialog = pushApps.get(pushIndex).getDialogPicture();
                showPushCard(rootLayout, this, dialog);
                break;
            case R.id.push_linearLayout:
                // A card tap needs a network connection and storage permission. When permission
                // has just been requested, onRequestPermissionsResult with code 100 resumes the
                // same download steps.
                if (!AppUtils.isNetworkAvailable(this)) {
                    AppUtils.showToast(R.string.string_28);
                    return;
                }
                if (checkWritePermission()) {
                    if (pushIconShown) {
                        markPushFinished();
                    }
                    startApkDownload(pushApps.get(pushIndex).getApkUrl());
                    if (pushPopup != null && pushPopup.isShowing()) {
                        pushPopup.dismiss();
                    }
                }
                break;
            case R.id.rate_us_dismiss_iv:
                hideRateUs();
                break;
            case R.id.rate_us_tv:
                openMarket(this);
                hideRateUs();
                break;
            case R.id.store_iv:
                EventUtils.purchaseSource = EventUtils.PurchaseSource.STORE;
                EventUtils.trackEvent(TemplateActivity.this, "check_store", "sd_icon_id", "home");
                EventUtils.trackEvent(TemplateActivity.this, "store_tap");
                showShopPopup(rootLayout,  false , TemplateActivity.this , TemplateActivity.this);
                break;
            case R.id.template_share_cancel_iv:
                if (sharePopup != null && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
                break;
            case R.id.template_share_tv:
                shareTemplate();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Created the first time showPushCard runs and reused on later calls.
     */
    public PopupWindow pushPopup;

    public void showPushCard(RelativeLayout parent, View.OnClickListener clickListener, String picPath) {
        // Nothing happens for an empty picture path. The popup is built only once, so the picture
        // of the first call is the one loaded and later calls only show it again. The loading text
        // appears when the load fails and hides when the image is ready; returning false lets
        // Glide set the image itself.
        if (TextUtils.isEmpty(picPath)) {
            return;
        }
        Uri dialogPath = Uri.parse(picPath);
        String pictureId = dialogPath.getLastPathSegment();
        EventUtils.trackEvent(this, "nt_show_card", "nt_id", pushApps.get(pushIndex).getAppId(), "nt_card_id", pictureId);
        if (pushPopup == null) {
            final View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_push, null);
            view.findViewById(R.id.push_dismiss_iv).setOnClickListener(clickListener);
            ImageView pushLinearLayout = view.findViewById(R.id.push_linearLayout);
            TextView loadingTv = view.findViewById(R.id.push_loading_tv);
            pushLinearLayout.setOnClickListener(clickListener);
            GlideUtils.getGlide(this)
                    .load(picPath)
                    .listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            loadingTv.setVisibility(View.VISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            loadingTv.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(pushLinearLayout);
            pushPopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            pushPopup.setClippingEnabled(false);
            pushPopup.setAnimationStyle(R.style.anim_popupWindow);
        }
        pushPopup.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    public boolean checkWritePermission() {
        // Below API 23 permissions are granted at install time, so the answer is true. Otherwise
        // the method requests storage access with code 100 and returns false, and the caller waits
        // for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 100);
                return false;
            }
        } else {
            return true;
        }
    }

    public void startApkDownload(String apkUrl) {
        // The card tap is tracked first, even when a download is already running. After that a
        // running download only produces a toast, and otherwise DownloadService starts with the
        // APK URL as its intent data.
        String dialogPicture = pushApps.get(pushIndex).getDialogPicture();
        Uri dialogPath = Uri.parse(dialogPicture);
        String pictureId = dialogPath.getLastPathSegment();
        EventUtils.trackEvent(this, "nt_tap_card", "nt_id", pushApps.get(pushIndex).getAppId(), "nt_card_id", pictureId);
        if (downloading) {
            AppUtils.showToast(R.string.string_29);
            return;
        }
        AppUtils.showToast(R.string.string_30);
        final Intent intent = new Intent(this, DownloadService.class);
        Uri uri = Uri.parse(apkUrl);
        intent.setData(uri);
        startService(intent);
    }

    private void registerDownloadReceiver() {
        // Listens for DOWNLOAD_BROADCAST in the default category through the local broadcast
        // manager; onDestroy unregisters it.
        downloadReceiver = new DownloadReceiver();
        IntentFilter filter = new IntentFilter("DOWNLOAD_BROADCAST");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, filter);
    }


    /**
     * Maps the broadcast's action extra onto the downloading flag. On success it also installs the
     * file named by the fileName extra from the app's external Downloads directory. Any exception
     * is dropped.
     */
    class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("DOWNLOAD_BROADCAST".equalsIgnoreCase(intent.getAction())) {
                    String action = intent.getStringExtra("action");
                    if ("success".equals(action)) {
                        downloading = false;
                        AppUtils.showToast(R.string.string_32);
                        String apkName = intent.getStringExtra("fileName");
                        String filePath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + apkName;
                        installApk(context, filePath);
                    } else if ("running".equals(action)) {
                        downloading = true;
                    } else if ("fail".equals(action)) {
                        downloading = false;
                    }
                }
            } catch (Exception e) {}
        }
    }


    @Override
    public void onPurchased(LePurchaseBean lePurchaseBean) {
        // When a rewarded video is ready, awaitingAd is set and the video plays; the purchase is
        // completed later in onRewardResult. Without a video, only a toast appears.
        if (SdkLoginHelper.isRewardVideoReady()) {
            awaitingAd = true;
            EventUtils.trackEvent(this, "get_hint_4");
            EventUtils.trackRewardTrigger(this, "hint_4");
            SdkLoginHelper.showRewardVideo(this);
        } else {
            AppUtils.showToast(R.string.ad_no_ready);
        }
    }

    /**
     * A finished rewarded video: the store row's reward is credited as coins, any other video was
     * asked for by the home tab's unlock popup, which opens its picture.
     */
    @Override
    public void onRewardResult(int result, String msg) {
        // Any result other than 1 clears the waiting flag and does nothing more.
        if (result != 1) {
            awaitingAd = false;
            return;
        }
        if (awaitingAd && selectedPurchase != null) {
            awaitingAd = false;
            completePurchase(true, "" + selectedPurchase.getProductCode());
            refreshCoinCounts();
        } else if (templateFragment != null) {
            templateFragment.onRewardResult();
        }
    }

    /** The resumed tabs show the new coin balance. */
    private void refreshCoinCounts() {
        // Depends on initTabs having created all three fragments; each one updates only while it
        // is resumed.
        if (templateFragment.isResumed()) {
            templateFragment.onCoinsChanged();
        }
        if (calendarFragment.isResumed()) {
            calendarFragment.refreshPurchaseDialog();
        }
        if (meFragment.isResumed()) {
            meFragment.updateCoinCount();
        }
    }

    public void showMoreCoins() {
        moreCoinsShown = true;
        EventUtils.trackEvent(this, "template_morecoins");
        showStorePopup();
    }


    @Override
    public void onPurchaseResult(int i, String s) {
        // Code 1 completes the purchase, passing false where the reward path passes true, and
        // refreshes the coin displays. Codes 2 and 3 track an event and show a message, and any
        // other code is ignored.
        switch (i) {
            case 1:
                //购买成功
                Logger.log("APP==", "支付成功");
                completePurchase(false, s);
                refreshCoinCounts();
                break;
            case 2:
                //购买失败
                EventUtils.trackEvent(this, "first_purchase_failure");
                showMessageDialog("购买失败");
                break;
            case 3:
                //取消购买
                EventUtils.trackEvent(this, "first_purchase_cancel");
                showMessageDialog("取消购买");
                break;
        }
    }


    private void installApk(Context context, String path) {
        File apkfile = new File(path);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24 a FileProvider URI, with the package name as its authority, is used and
            // read access is granted, because plain file URIs may not be passed to other apps on
            // those versions. Older versions use the file URI directly.
            uri = FileProvider.getUriForFile(context, context.getPackageName(), apkfile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkfile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 is checkWritePermission's request: if the first permission, write storage, is
        // granted (0 is PERMISSION_GRANTED), the card download resumes as it does in onClick. Code
        // 9999 is initSdk's request.
        if (requestCode == 100) {
            if (grantResults[0] == 0) {
                if (pushIconShown) {
                    markPushFinished();
                }
                startApkDownload(pushApps.get(pushIndex).getApkUrl());
                if (pushPopup != null && pushPopup.isShowing()) {
                    pushPopup.dismiss();
                }
            }
        } else if (requestCode == 9999) {
            if (PermissionUtils.allGranted(grantResults)) {
                AdManager.show(TemplateActivity.this, AdType.INTERSTITIAL);
                AdManager.show(TemplateActivity.this, AdType.REWARD_VIDEO);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pending handler messages and HTTP calls are dropped before the activity goes away, so no
        // callback reaches destroyed views. The receiver is unregistered, the ads are reset and
        // Glide's memory cache is cleared before super runs.
        removeHandlers(handler);
        HttpClientUtils.cancelCalls(shareCall, configCall);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
        AdManager.reset();
        GlideUtils.getGlideInstance(getApplicationContext()).clearMemory();
        super.onDestroy();
    }

    private void openMarket(Context context) {
        try {
            // Opens this app's market page. The intent is pinned to the channel's market app only
            // when that app is installed; otherwise the system picks a handler. Any exception, for
            // example when no app can open the link, is logged.
            String marketPackageName = ChannelUtils.getMarketPackageName(context);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            if (AppUtils.isPackageInstalled(this, marketPackageName)) {
                intent.setPackage(marketPackageName);
            }
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.log("APP==rate", e.getMessage());
        }

    }

    private void hideRateUs() {
        // The animation is stopped before the popup is dismissed; showRateUs starts it again.
        if (rateUsPopup != null && rateUsPopup.isShowing()) {
            if (rateUsAnimation != null) {
                rateUsAnimation.stop();
            }
            rateUsPopup.dismiss();
        }
    }


    private void showRateUs() {
        // The popup and its listeners are built once. The animation is loaded and started on every
        // call because hideRateUs stopped it.
        if (rateUsPopup == null) {
            final View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_rate_us, null);
            rateUsPopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            rateUsPopup.setClippingEnabled(false);
            rateUsPopup.setAnimationStyle(R.style.anim_popupWindow);
            final TextView rateUsTv = view.findViewById(R.id.rate_us_tv);
            rateUsTv.setOnClickListener(this);
            final ImageView rateUsDismiss = view.findViewById(R.id.rate_us_dismiss_iv);
            rateUsDismiss.setOnClickListener(this);
            rateUsImage = view.findViewById(R.id.imageView2);
        }
        rateUsAnimation = AnimationCache.loadAnimation(this, R.drawable.rate_us_animation);
        rateUsImage.setBackground(rateUsAnimation);
        rateUsAnimation.start();
        rateUsPopup.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);
    }

    private void showQuitDialog() {
        // The dialog is built once and skipped while the activity is finishing. Cancel only
        // dismisses it, while the quit button dismisses it and ends the process with
        // System.exit(0).
        if (!isFinishing()) {
            if (quitDialog == null) {
                quitDialog = new AlertDialog.Builder(this).setNegativeButton(getString(R.string.dialog_cancel),
                        (dialog, which) -> onQuitCancel(dialog, which))
                        .setPositiveButton(getString(R.string.quit),
                                (dialog, which) -> dismissMessageDialog(dialog, which))
                        .setMessage(getString(R.string.quit_msg)).create();
            }
            quitDialog.show();
        }
    }

    private void onQuitCancel(final DialogInterface dialog, final int which) {
        quitDialog.dismiss();
    }

    private void dismissMessageDialog(final DialogInterface dialog, final int which) {
        quitDialog.dismiss();
        System.exit(0);
    }


    public void refreshTemplates() {
        // The template fragment is refreshed even when hidden, while the banner, overlay and
        // calendar fragments refresh only when visible. A MessageEvent with code 1000 is then
        // posted to EventBus subscribers; refreshFragments below does the same work without that
        // event.
        if (bannerFragment != null && bannerFragment.isVisible()) {
            bannerFragment.refresh();
        }
        if (overlayFragment != null && overlayFragment.isVisible()) {
            overlayFragment.refresh();
        }
        if (templateFragment != null) {
            templateFragment.refreshTemplateFragments();
        }
        if (calendarFragment != null && calendarFragment.isVisible()) {
            calendarFragment.refreshData();
        }
        EventBus.getDefault().post(new MessageEvent<>(1000));
    }

    public void refreshFragments() {
        if (bannerFragment != null && bannerFragment.isVisible()) {
            bannerFragment.refresh();
        }
        if (overlayFragment != null && overlayFragment.isVisible()) {
            overlayFragment.refresh();
        }
        if (templateFragment != null) {
            templateFragment.refreshTemplateFragments();
        }
        if (calendarFragment != null && calendarFragment.isVisible()) {
            calendarFragment.refreshData();
        }
    }


    public void showSharePopup() {
        // The popup is built once. Dismissing it cancels any pending share download.
        if (sharePopup == null) {
            final View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_share, null);
            sharePopup = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            view.findViewById(R.id.template_share_cancel_iv).setOnClickListener(this);
            view.findViewById(R.id.template_share_tv).setOnClickListener(this);
            sharePopup.setClippingEnabled(false);
            sharePopup.setAnimationStyle(R.style.anim_popupWindow);
            sharePopup.setOnDismissListener(() -> cancelShareDownload());
        }
        sharePopup.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);
    }

    private void cancelShareDownload() {
        HttpClientUtils.cancelCalls(shareCall);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs only after the share step has fired. The fragments are told only when the stored
        // preference records a successful share.
        if (shareSaved) {
            shareSaved = false;
            boolean shareWechat = AppPreferences.isShareWithWechat(this);
            if (shareWechat) {
                if (templateFragment != null) {
                    templateFragment.onShareResult(shareWechat);
                }
                if (bannerFragment != null) {
                    bannerFragment.setEditMode(shareWechat);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Banner auto-play runs only while the activity is in the foreground; onPause stops it
        // again.
        if (templateFragment != null) {
            templateFragment.startBannerAutoPlay();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (templateFragment != null) {
            templateFragment.stopBannerAutoPlay();
        }
    }
}
