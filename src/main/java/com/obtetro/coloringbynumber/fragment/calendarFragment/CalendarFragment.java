/*
 * Drives the daily calendar screen: a collapsing app bar shows today's date over a Lottie
 * background, a grid lists the picture items by month, and tapping a picture opens a painting
 * screen or a purchase dialog. The presenter loads items and month scheme markers and answers
 * through onCalendarItemsLoaded, onSchemesLoaded and onLoadFailed, which feed showCalendarItems
 * and updateTheme. The fields curYear, curMonth, the today fields, isFloatMode, isCollapsed and
 * animState are shared state that updateTheme, updateThemeColors and playAnimation read to pick
 * colors, target view and animation. The load callbacks depend on the views and adapter that
 * initViews sets up. Tapping the collapsed toolbar slides a second, float calendar down over the
 * list, and tapping the overlay holder view slides it away.
 */
package com.obtetro.coloringbynumber.fragment.calendarFragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.digital.paint.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.obtetro.coloringbynumber.GridLayoutConfig;
import com.obtetro.coloringbynumber.activity.PathActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.activity.TexturePathActivity;
import com.obtetro.coloringbynumber.adapter.AdapterMultipleCalendar;
import com.obtetro.coloringbynumber.base.BaseMvpFragment;
import com.obtetro.coloringbynumber.base.MvpPresenter;
import com.obtetro.coloringbynumber.config.PurchaseDialog;
import com.obtetro.coloringbynumber.database.CalendarThemeBean;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.download.Api;
import com.obtetro.coloringbynumber.tools.AppPreferences;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.Logger;
import com.obtetro.coloringbynumber.view.CalenderMonthView;
import com.obtetro.coloringbynumber.view.ColorToolBar;
import com.obtetro.coloringbynumber.view.DrawableFadeOutView;
import com.haibin.calendarview.CalendarView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Serves as the presenter's view contract and as the listener for plain clicks, adapter item
 * clicks and calendar date selection. Every cast of presenter to CalendarPresenter in this class
 * relies on createPresenter returning that type.
 */
public class CalendarFragment extends BaseMvpFragment implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, CalendarContract.CalendarView2, CalendarView.OnCalendarSelectListener {

    private RelativeLayout errorPageLayout;
    private ConstraintLayout errorView;
    private ConstraintLayout loadingView;
    private Button tryAgainButton;
    private GridLayoutManager layoutManager;
    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * True only while the app bar listener reports COLLAPSED; updateTitleMonth and the scroll
     * listener use it to choose between following the first visible item's month and resetting to
     * today.
     */
    private boolean isCollapsed = false;
    private AppBarLayout appBarLayout;
    private RecyclerView recyclerView;
    private LinearLayout toolbarLayout;
    public static CalendarFragment newInstance() {
        return new CalendarFragment();
    }

    /**
     * createPresenter delegates to this factory, so the object returned here is the one every
     * CalendarPresenter cast in this class expects.
     */
    protected CalendarPresenter createCalendarPresenter() {
        return new CalendarPresenter();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_calendar;
    }

    @Override
    protected MvpPresenter createPresenter() {
        return createCalendarPresenter();
    }

    private TemplateActivity templateActivity;
    private PurchaseDialog<AppCompatActivity, CalendarFragment> purchaseDialog;
    /**
     * Holds the last tapped picture; handleItemClick sets it before the purchase dialog opens, and
     * the coin purchase branch of onClick later marks it bought and opens it.
     */
    private ImgInfo pendingImg;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a TemplateActivity; any other host throws ClassCastException here, and
        // openPathActivity casts context the same way.
        templateActivity = (TemplateActivity) context;
    }

    //主题色工具条
    private ColorToolBar colorToolBar;
    private CalendarView calendarView;
    private TextView titleTv;
    //净色圆日历相关
    private TextView currentDayTv;
    private TextView currentMonthTv;
    private TextView currentYearTv;
    //lottie动画
    private LottieAnimationView lottieView;

    private DrawableFadeOutView fadeOutView;
    private CardView calendarBarCard;
    private List<CalendarItem> items;
    private AdapterMultipleCalendar adapter;
    /**
     * curMonth is 1-based, like todayMonth; curMonth and curYear name the month being themed,
     * following the first visible grid item when collapsed and reset to today otherwise.
     */
    private int curMonth;
    private int curYear;
    private int todayMonth;
    private int todayYear;
    private int todayDay;
    private LinearLayout dateLayout;
    private LinearLayout titleDateLayout;
    private LinearLayout titleDateFloatLayout;

    private LinearLayout dateFloatLayout;

    private DrawableFadeOutView bgView;

    private CalendarView floatCalendarView;
    private RelativeLayout floatRootLayout;
    private TextView floatMonthTv;
    private TextView floatYearTv;
    private DrawableFadeOutView floatBgView;
    private LottieAnimationView floatLottieView;
    /**
     * Chooses between the float overlay views and the header views in updateTheme, playAnimation,
     * playLocalAnimation and onSchemesLoaded, so it must be set before those calls.
     */
    private boolean isFloatMode = false;

    private View expandClickView;

    /**
     * Index 0 is the month's theme color (the first comma-separated entry from the database) and
     * index 1 stays fixed; updateThemeColors compares index 0 of the old and new pair to decide
     * whether to animate.
     */
    private int[] themeColors = new int[]{-20806, -657931};
    private int[] defaultThemeColors = new int[]{-20806, -657931};

    /**
     * Progress values saved whenever a running animation is paused and restored before it resumes,
     * so playback continues from the same frame.
     */
    private float lottieProgress = 0.0f;
    private float floatLottieProgress = 0.0f;

    //默认动画
    private String padAnimPath = "default_pad.json";
    /**
     * Bundled asset names; updateTheme swaps in the month's URLs when the stored theme has them,
     * and playAnimation treats any value containing "http" as remote.
     */
    private String phoneAnimPath = "default_phone.json";

    //动画播放状态 0==未播放过  1==播放过别的动画  2==播放过网络动画
    private int animState = 0;


    @Override
    public void onPause() {
        super.onPause();
        if (lottieView != null) {
            if (lottieView.isAnimating()) {
                lottieProgress = lottieView.getProgress();
                lottieView.pauseAnimation();
            }
        }
        if (floatLottieView.isAnimating()) {
            floatLottieProgress = floatLottieView.getProgress();
            floatLottieView.pauseAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("DEV==calendar", "onResume");
        refreshPurchaseDialog();
        if (lottieView != null) {
            lottieView.resumeAnimation();
        }
        if (floatLottieView != null) {
            floatLottieView.resumeAnimation();
        }

        // Compares the current date with the stored one; a fragment resumed on a new day resets
        // animState to 0, jumps back to the current month and rebuilds the list from the
        // presenter's cached items, while on the same day only the animations resume.
        int targetYear = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so +1 makes January 1, matching the month strings parsed from
        // items in updateTitleMonth.
        int targetMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int targetDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        if (todayYear != targetYear || todayMonth != targetMonth || targetDay != todayDay) {
            animState = 0;
            todayMonth = targetMonth;
            todayYear = targetYear;
            todayDay = targetDay;
            curMonth = targetMonth;
            curYear = targetYear;
            showCalendarItems(((CalendarPresenter) presenter).getCalendarItems());
            updateTitleMonth();
        }
    }

    @Override
    protected void initViews() {
        expandClickView = rootView.findViewById(R.id.calendar_expand_click_holder_view);
        expandClickView.setOnClickListener(this);
        collapsingToolbar = rootView.findViewById(R.id.calendar_toolbar_layout);
        appBarLayout=rootView.findViewById(R.id.calendar_app_bar_layout);
        toolbarLayout =rootView.findViewById(R.id.calendar_toolbar);
        colorToolBar = rootView.findViewById(R.id.calendar_toolbar_ll);
        titleTv = rootView.findViewById(R.id.toolbar_title_tv);
        fadeOutView = rootView.findViewById(R.id.calendar_fade_out_img);
        calendarBarCard = rootView.findViewById(R.id.calendar_bar_rl);
        calendarBarCard.setOnClickListener(this);
        calendarView = rootView.findViewById(R.id.calendarView);
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setMonthView(com.obtetro.coloringbynumber.view.CalenderMonthView.class);
        //净色圆日历相关
        currentDayTv = rootView.findViewById(R.id.current_day);
        currentMonthTv = rootView.findViewById(R.id.current_month);
        currentYearTv = rootView.findViewById(R.id.current_year);
        //lottie动画
        lottieView = rootView.findViewById(R.id.calendar_lottie);
        dateLayout = rootView.findViewById(R.id.calendar_date_ll);
        titleDateLayout = rootView.findViewById(R.id.title_date_ll);
        titleDateFloatLayout = rootView.findViewById(R.id.title_date_ll_float);

        dateFloatLayout = rootView.findViewById(R.id.calendar_date_float_ll);
        bgView = rootView.findViewById(R.id.calendar_bg_iv);
        errorPageLayout = rootView.findViewById(R.id.calendar_error_page_rl);
        errorView = rootView.findViewById(R.id.error_view);
        tryAgainButton = rootView.findViewById(R.id.btn_try_again);
        loadingView = rootView.findViewById(R.id.loading_view);
        recyclerView= (RecyclerView) rootView.findViewById(R.id.calendar_recycler);
        recyclerView.setOnClickListener(this::onClick);
        titleTv=rootView.findViewById(R.id.toolbar_title_tv);
        // Column count comes from GridLayoutConfig.spanCount; getSpanSize lets item types 2 and 4
        // span several of these columns.
        layoutManager = new GridLayoutManager(context, GridLayoutConfig.spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        floatLottieView = rootView.findViewById(R.id.calendar_lottie_float);
        //初始化日历月份
        Calendar calendar = Calendar.getInstance();
        // Captures today's date and starts the themed month at today, shown by name in the toolbar
        // title.
        todayMonth = calendar.get(Calendar.MONTH) + 1;
        todayYear = calendar.get(Calendar.YEAR);
        todayDay = calendar.get(Calendar.DAY_OF_MONTH);
        curMonth = todayMonth;
        curYear = todayYear;
        titleTv.setText(((CalendarPresenter) presenter).getMonthName(context, curMonth));
        titleTv.setTextColor(Color.WHITE);
        //初始化动画
        if (AppUtils.isLargeScreen(context)) {
            playAnimation(padAnimPath, false);
        } else {
            playAnimation(phoneAnimPath, false);
        }
        // App bar scrolling stays off until items arrive, so an empty or failed list cannot
        // collapse the header.
        setAppBarScrollEnabled(false);
        // initFloatCalendar must run before resizeViews, which sizes floatRootLayout and
        // floatCalendarView, and initAdapter must run before any showCalendarItems call uses the
        // adapter.
        initFloatCalendar();
        //首页*****日历背景条
        resizeViews();
        initAdapter();
        isFloatMode = false;
        // First theme pass for today's month in the header: it moves animState from 0 to 1, which
        // lets the month's animation take over from a running default once.
        updateTheme(false);
        //用于管理toolbar显示
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView,dx,dy);
                // Any scroll pauses the header animations and saves their progress unless the
                // float overlay is on screen.
                if (floatRootLayout.getVisibility() != View.VISIBLE) {
                    pauseLottie();
                }
                // Collapsed: the compact toolbar slides in and expanding is cleared so a later
                // toolbar tap can open the float calendar; otherwise the toolbar slides out.
                if (isCollapsed) {
                    expanding = false;
                    ((CalendarPresenter) presenter).slideInAndFadeIn(context, toolbarLayout, titleTv);
                } else {
                    ((CalendarPresenter) presenter).slideOutAndFadeOut(toolbarLayout, titleTv);
                }
                // Runs on every scroll event; updateThemeColors returns early while a color
                // animation still holds themeChanging.
                updateTitleMonth();
            }


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        //用于toolbar 折叠/展开
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

                // Fully expanded: the header always shows today's month, so the current month
                // resets to today and themeChanging is cleared so the color update below is never
                // skipped. If no animation has played yet and the network is up, the full theme is
                // loaded again; otherwise the header animation resumes from its saved progress.
                if (state == State.EXPANDED) {
                    //展开状态
                    isCollapsed = false;
                    //重置标题月份
                    curMonth = todayMonth;
                    curYear = todayYear;
                    isFloatMode = false;
                    ((CalendarPresenter) presenter).slideOutAndFadeOut(toolbarLayout, titleTv);
                    themeChanging = false;
                    //重置背景和主题色
                    updateThemeColors();
                    if (animState == 0 && AppUtils.isNetworkAvailable(context)) {
                        updateTheme(false);
                    } else if (!lottieView.isAnimating()) {
                        lottieView.setProgress(lottieProgress);
                        lottieView.resumeAnimation();
                    }
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    isCollapsed = true;
                    // Collapsed: header animations pause and the title follows the first visible
                    // item's month.
                    isFloatMode = false;
                    pauseLottie();
                    updateTitleMonth();
                    expanding = false;
                    ((CalendarPresenter) presenter).slideInAndFadeIn(context, toolbarLayout, titleTv);
                } else {
                    //中间状态
                    isCollapsed = false;
                    // Mid-scroll: the month and colors reset as when expanded, but the animation
                    // is neither reloaded nor resumed.
                    isFloatMode = false;
                    curMonth = todayMonth;
                    curYear = todayYear;
                    ((CalendarPresenter) presenter).slideOutAndFadeOut(toolbarLayout, titleTv);
                    updateThemeColors();
                }
            }
        });
        //用于Toolbar 点击跳转
        toolbarLayout.setOnClickListener(this);
        //网络点击异常事件
        tryAgainButton.setOnClickListener(this);
    }

    @Override
    public void onAnimationStateChanged(boolean isThemeChange) {
        // Receives the running state of the theme color animation; a false value lets
        // updateThemeColors run again.
        themeChanging = isThemeChange;
    }

    private boolean themeChanging = false;

    private void updateThemeColors() {
        if (themeChanging) {
            return;
        }
        // Keeps the previous pair so its first color can be compared with the new one and animated
        // from.
        int[] colorsTemp = themeColors;
        // Before any animation has played and while not collapsed, the default pair is used with
        // no database lookup.
        if (animState == 0 && !isCollapsed) {
            //等于0时 表示未播放过动画 未播放动画 直接应用默认色值
            themeColors = defaultThemeColors;
        } else {
            //应用数据库中的主题色
            CalendarThemeBean theme = GreenDaoUtils.queryCalendarTheme("" + curYear, "" + curMonth);
            if (theme != null) {
                // Only the first comma-separated entry is used; Color.parseColor throws
                // IllegalArgumentException for a string it does not recognize.
                themeColors = new int[]{Color.parseColor(theme.getThemeColor().split(",")[0]), -657931};
            } else {
                themeColors = defaultThemeColors;
            }
        }
        if (colorsTemp[0] != themeColors[0]) {
            // The flag is set before the animations start, so the updateThemeColors calls fired by
            // every scroll event return early until onAnimationStateChanged clears it.
            themeChanging = true;
            ((CalendarPresenter) presenter).animateToolBarColor(colorToolBar, colorsTemp[0], themeColors[0]);
            ((CalendarPresenter) presenter).animateViewColors(fadeOutView, colorsTemp, themeColors);
            colorToolBar.setAlpha(0.8f);
            fadeOutView.setAlpha(0.6f);
        } else {
            colorToolBar.setBackgroundColor(themeColors[0]);
            colorToolBar.setAlpha(0.8f);
            fadeOutView.setColors(themeColors);
            fadeOutView.setAlpha(0.6f);
        }
    }

    private void updateTitleMonth() {
        // When collapsed, the first visible grid item's year and month become the current month;
        // RecyclerView.NO_POSITION (-1) is skipped by the pos >= 0 check, and each item's month
        // and year strings must parse as integers.
        if (isCollapsed) {
            int pos = layoutManager.findFirstVisibleItemPosition();
            if (pos >= 0) {
                if (items.get(pos) != null) {
                    curMonth = Integer.parseInt(items.get(pos).imgInfo.month);
                    curYear = Integer.parseInt(items.get(pos).imgInfo.year);
                }
                titleTv.setText(""+((CalendarPresenter) presenter).getMonthName(context, curMonth));
                updateThemeColors();
            }
        } else {
            // Not collapsed: the themed month always returns to today.
            curMonth = todayMonth;
            curYear = todayYear;
            updateThemeColors();
        }
    }

    /**
     * Sizes the header from the screen width: phones get a 2:1 app bar, large screens a 3.2:1 one.
     * For a 1080 px phone where 12 dp is 36 px, the app bar is 1080x540, the calendar bar is
     * (1080-72)/2 = 504 high, and day cells are 504/4*3/7 = 54 px, truncating at each integer
     * step.
     */
    private void resizeViews() {
        int appBarHeight = 0;
        int calendarBarHeight = 0;
        int appBarWidth = AppUtils.getScreenWidth(context);
        int calendarBarWidth = AppUtils.getScreenWidth(context) - AppUtils.dpToPx(context, 12.0f) * 2;
        if (!AppUtils.isLargeScreen(context)) {
            appBarHeight = appBarWidth / 2;
            calendarBarHeight = calendarBarWidth / 2;
        } else {
            // Large screens: a 2048 px width gives (int)(2048/3.2) = 640 px, and the calendar bar
            // is 12 dp shorter than the app bar.
            appBarHeight = (int) (appBarWidth / 3.2);
            calendarBarHeight = appBarHeight - AppUtils.dpToPx(context, 12.0f);
        }
        //resize AppbarLayout
        ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
        params.width = appBarWidth;
        params.height = appBarHeight;
        appBarLayout.setLayoutParams(params);
        // The float overlay gets exactly the app bar's size so it covers the header when slid in.
        ViewGroup.LayoutParams floatViewParams=floatRootLayout.getLayoutParams();
        floatViewParams.width=appBarWidth;
        floatViewParams.height=appBarHeight;
        floatRootLayout.setLayoutParams(floatViewParams);
        //resize CalendarBar Relative
        ViewGroup.LayoutParams params2 = calendarBarCard.getLayoutParams();
        params2.width = calendarBarWidth;
        params2.height = calendarBarHeight;
        calendarBarCard.setLayoutParams(params2);
        // Three quarters of the bar height divided by 7; both calendar views get this same cell
        // height.
        int calendarItemHeight = calendarBarHeight / 4 * 3 / 7;
        //resize CalendarView
        calendarView.setCalendarItemHeight(calendarItemHeight);
        //resize dateLayout
        ViewGroup.LayoutParams params3 = dateLayout.getLayoutParams();
        // The date column is three quarters of the app bar height plus a margin; the float column
        // below uses 20 dp instead of 15 dp.
        params3.width = appBarHeight / 4 * 3 + AppUtils.dpToPx(context, 15.0f);
        dateLayout.setLayoutParams(params3);
        //resize titleDateLayout
        ViewGroup.LayoutParams params4 = titleDateLayout.getLayoutParams();
        params4.height = appBarHeight / 4 - AppUtils.dpToPx(context, 5.0f);
        titleDateLayout.setLayoutParams(params4);
        //resize floatCalendarView
        floatCalendarView.setCalendarItemHeight(calendarItemHeight);
        //resize float dateLayout
        ViewGroup.LayoutParams params5 = dateFloatLayout.getLayoutParams();
        params5.width = appBarHeight / 4 * 3 + AppUtils.dpToPx(context, 20.0f);
        dateFloatLayout.setLayoutParams(params5);
        //resize float title dateLayout
        ViewGroup.LayoutParams params6 = titleDateFloatLayout.getLayoutParams();
        params6.height = appBarHeight / 4 - AppUtils.dpToPx(context, 5.0f);
        titleDateFloatLayout.setLayoutParams(params6);
    }

    /**
     * Float mode is set before updateTheme so the theme, schemes and animation go to the float
     * views; the animation is only loaded here and starts when the slide-in ends.
     */
    private void openFloatCalendar() {
        isFloatMode = true;
        updateTheme(true);
        showFloatCalendar();
    }

    /**
     * Guards that block showing and hiding while either slide is running; each is cleared in its
     * animator's onAnimationEnd.
     */
    private boolean floatShowing = false;
    private boolean floatHiding = false;
    private void showFloatCalendar() {
        if (floatRootLayout == null) {
            return;
        }
        if (floatShowing || floatHiding) {
            return;
        }
        pauseLottie();
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(expandClickView,"alpha",0f,1f);
        alphaAnim.setDuration(500);
        alphaAnim.start();
        floatShowing = true;
        // Slide distance is the overlay height minus the toolbar height; before the overlay has
        // been measured (height 0) the app bar height is used instead.
        float height=floatRootLayout.getMeasuredHeight()-toolbarLayout.getMeasuredHeight();
        if (floatRootLayout.getMeasuredHeight() == 0) {
            height = appBarLayout.getMeasuredHeight() - toolbarLayout.getMeasuredHeight();
        }
        // Parks the overlay above the app bar before making it visible, so it slides in from off
        // screen.
        floatRootLayout.setY(-appBarLayout.getMeasuredHeight());
        floatRootLayout.setVisibility(View.VISIBLE);
        expandClickView.setVisibility(View.VISIBLE);
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY",-height,0f);
        // Alpha from 1 to 1 restores full opacity after hideFloatCalendar faded the overlay to 0.
        PropertyValuesHolder aplpha = PropertyValuesHolder.ofFloat("alpha",1f,1f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(floatRootLayout,translationY,aplpha);
        objectAnimator.setDuration(500);
        objectAnimator.setStartDelay(200);
        objectAnimator.start();
        // At the end the guard is cleared and the float animation resumes from its saved progress
        // unless it is already playing.
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                floatShowing = false;
                if (!floatLottieView.isAnimating()) {
                    floatLottieView.setProgress(floatLottieProgress);
                    floatLottieView.resumeAnimation();
                }
            }
        });

        PropertyValuesHolder calendarFloatViewAlpha = PropertyValuesHolder.ofFloat("alpha",0f,1f);
        ObjectAnimator calendarFloatViewAnimator = ObjectAnimator.ofPropertyValuesHolder(floatCalendarView, calendarFloatViewAlpha);
        calendarFloatViewAnimator.setStartDelay(200);
        calendarFloatViewAnimator.setDuration(600);
        calendarFloatViewAnimator.start();

        // Fades the compact toolbar title out while the overlay covers it; hideFloatCalendar fades
        // it back in.
        PropertyValuesHolder titleViewAlpha = PropertyValuesHolder.ofFloat("alpha",1f,0f);
        ObjectAnimator titleViewAlphaAnimator = ObjectAnimator.ofPropertyValuesHolder(titleTv, titleViewAlpha);
        titleViewAlphaAnimator.setDuration(200);
        titleViewAlphaAnimator.start();
    }

    private void hideFloatCalendar() {
        if (floatRootLayout == null) {
            return;
        }
        if (floatHiding || floatShowing) {
            return;
        }
        pauseLottie();
        // The holder view goes away at once, while floatRootLayout is only set GONE after its fade
        // ends.
        expandClickView.setVisibility(View.GONE);
        float height = floatRootLayout.getMeasuredHeight() - toolbarLayout.getMeasuredHeight();
        if (floatRootLayout.getMeasuredHeight() == 0) {
            // The unmeasured fallback also subtracts 70 dp, unlike the one in showFloatCalendar.
            height = appBarLayout.getMeasuredHeight() - AppUtils.dpToPx(context, 70.0f) - toolbarLayout.getMeasuredHeight();
        }
        floatHiding = true;
        // Cleared so a toolbar tap can open the float calendar again once this hide finishes.
        expanding = false;
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", 0, -height);
        // Both fades start after 300 ms and last 200 ms, so the title returns as the overlay
        // vanishes, together with the end of the 500 ms slide.
        PropertyValuesHolder fadeIn = PropertyValuesHolder.ofFloat("alpha",0f,1f);
        PropertyValuesHolder fadeOut = PropertyValuesHolder.ofFloat("alpha",1f,0f);
        ObjectAnimator translationAnimator = ObjectAnimator.ofPropertyValuesHolder(floatRootLayout, translationY);
        translationAnimator.setDuration(500);
        translationAnimator.start();
        ObjectAnimator titleFadeIn = ObjectAnimator.ofPropertyValuesHolder(titleTv, fadeIn);
        titleFadeIn.setDuration(200);
        titleFadeIn.setStartDelay(300);
        titleFadeIn.start();
        ObjectAnimator floatFadeOut = ObjectAnimator.ofPropertyValuesHolder(floatRootLayout, fadeOut);
        floatFadeOut.setDuration(200);
        floatFadeOut.setStartDelay(300);
        floatFadeOut.start();
        floatFadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                floatRootLayout.setVisibility(View.GONE);
                expandClickView.setVisibility(View.GONE);
                floatHiding = false;
            }
        });
    }

    /**
     * Set when a toolbar tap opens the float calendar and cleared on hide, on collapse and on
     * scrolls while collapsed; while set, further toolbar taps do nothing.
     */
    private boolean expanding;

    /**
     * Looks up the float overlay views and shows its calendar's own current month and year; both
     * calendar views report selections to onCalendarSelect.
     */
    private void initFloatCalendar() {
        floatRootLayout = rootView.findViewById(R.id.calendar_root_float);
        floatCalendarView = rootView.findViewById(R.id.calendarView_float);
        floatCalendarView.setOnCalendarSelectListener(this);
        floatCalendarView.setMonthView(com.obtetro.coloringbynumber.view.CalenderMonthView.class);
        floatMonthTv = rootView.findViewById(R.id.current_month_float);
        floatYearTv = rootView.findViewById(R.id.current_year_float);
        floatBgView = rootView.findViewById(R.id.calendar_theme_bg_float);
        floatMonthTv.setText(""+((CalendarPresenter) presenter).getMonthName(context, floatCalendarView.getCurMonth()));
        floatYearTv.setText(""+floatCalendarView.getCurYear());
        floatRootLayout.setOnClickListener(this::onClick);
    }


    /**
     * These color settings are applied through static setters on CalenderMonthView in each
     * updateTheme, not per view instance.
     */
    int[] noSchemeColors = new int[]{-1, -1};//无日历数字颜色，无日历背景颜色
    int[] currentDayColors = new int[]{-1, -1};//今天日历数字颜色，文字颜色，背景颜色
    int[] futureDayColors = new int[]{-1, -1};//日历未来数字颜色，文字颜色，背景颜色
    int[] schemeTextColors = new int[]{-1, -12534696};//有日历数字颜色，标记背景颜色，标题颜色

    int titleTextColor = -1;

    /**
     * Loads the stored theme for the current month: with one, its first theme color and its pad or
     * phone animation URL are used, falling back to bundled names when a URL is empty; without
     * one, all defaults. paused=true only loads the animation without starting it.
     */
    private void updateTheme(boolean paused) {
        //查询该月数据 如果有 则使用该月数据 如果没有 则使用默认的主色
        CalendarThemeBean theme = GreenDaoUtils.queryCalendarTheme("" + curYear, "" + curMonth);
        if (theme != null) {
            themeColors = new int[]{Color.parseColor(theme.getThemeColor().split(",")[0]), -657931};
            if (!"".equals(theme.getBgAnimatorIpadUrl())) {
                padAnimPath = theme.getBgAnimatorIpadUrl();
            } else {
                padAnimPath = "default_pad.json";
            }
            if (!"".equals(theme.getBgAnimatorUrl())) {
                phoneAnimPath = theme.getBgAnimatorUrl();
            } else {
                phoneAnimPath = "default_phone.json";
            }
        } else {
            themeColors = new int[]{-20806, -657931};
            padAnimPath = "default_pad.json";
            phoneAnimPath = "default_phone.json";
        }
        // Only a header pass for today's month moves animState from 0 to 1; float mode and other
        // months leave it unchanged.
        if( curMonth == todayMonth && todayYear == curYear && !isFloatMode) {
            if (animState == 0) {
                animState = 1;
            }
        }
        if (AppUtils.isLargeScreen(context)) {
            playAnimation(padAnimPath, paused);
        } else {
            playAnimation(phoneAnimPath, paused);
        }
        CalenderMonthView.setNoHasSchemeColor(noSchemeColors);
        CalenderMonthView.setCurrentDayColors(currentDayColors);
        CalenderMonthView.setHasSchemeTextColor(schemeTextColors[1]);
        CalenderMonthView.setFutureDayColors(futureDayColors);
        ((CalendarPresenter) presenter).loadSchemesForMonth(schemeTextColors[0], curYear, curMonth);
        titleTv.setTextColor(titleTextColor);
        // Float mode shows the current month, i.e. the month at the top of the list; the header
        // always shows today.
        if (isFloatMode) {
            floatCalendarView.scrollToCalendar(curYear, curMonth, floatCalendarView.getCurDay(),false);
            floatBgView.setColors(themeColors);
            floatMonthTv.setText(""+((CalendarPresenter) presenter).getMonthName(context, curMonth));
            floatYearTv.setText(""+curYear);
            floatMonthTv.setTextColor(titleTextColor);
            floatYearTv.setTextColor(titleTextColor);
        } else {
            calendarView.scrollToCalendar(todayYear, todayMonth, todayDay, false);
            bgView.setColors(themeColors);
            currentDayTv.setText(""+todayDay);
            currentMonthTv.setText(""+((CalendarPresenter) presenter).getMonthName(context, todayMonth));
            currentYearTv.setText(""+todayYear);
            currentDayTv.setTextColor(titleTextColor);
            currentMonthTv.setTextColor(titleTextColor);
            currentYearTv.setTextColor(titleTextColor);
        }
    }

    private void playAnimation(String name, boolean paused) { //paused == true 表示只加载 false表示加载并播放
        //已播放过网络动画状态不再播放别的动画
        if ( !isFloatMode && lottieView != null && lottieView.isAnimating()) {
            // While lottieView.isAnimating() is true outside float mode, only animState 1 lets a new
            // animation replace the running one, and it moves the state to 2. States 0 and 2
            // return here and keep the current animation. Float mode never takes this check.
            if (animState != 1) {
                return;
            }
            animState = 2;
        }
        // For remote names the last path segment becomes the cache file name under
        // filesDir/calendar, so a URL ending in /abc.json reuses a stored abc.json; stored files
        // play directly, others are downloaded first.
        if (name.contains("http")) {
            String fileName = name.substring(name.lastIndexOf('/') + 1);
            String localPath = context.getFilesDir() + "/calendar/" + fileName;
            if (new File(localPath).exists()) {
                playLocalAnimation(fileName, localPath, paused);
            } else {
                downloadAnimation(name, fileName, paused);
            }
        } else {
            // Bundled asset names load into the view chosen by isFloatMode, restoring that view's
            // saved progress.
            if (isFloatMode) {
                floatLottieView.setAnimation(name);
                floatLottieView.setProgress(floatLottieProgress);
                if (!paused) {
                    floatLottieView.resumeAnimation();
                }
            } else if (lottieView != null) {
                lottieView.setAnimation(name);
                lottieView.setProgress(lottieProgress);
                if (!paused) {
                    lottieView.resumeAnimation();
                }
            }
        }
    }


    /**
     * The request and the file write run on the io scheduler and results arrive on the main
     * thread. onSubscribe asks playAnimation for the default, subject to its animState check;
     * success plays the saved file, and an error in header mode resets colors and animState to 0
     * so the next full expand with network loads the theme again.
     */
    private void downloadAnimation(String url, final String name, final boolean paused) {
        Api.getApiService().downloadPicFromNet(url)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(body -> saveResponseBody(name, body))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (!isFloatMode) {
                            fadeOutView.setColors(defaultThemeColors);
                        }
                        // 下载期间先播放默认动画
                        if (AppUtils.isLargeScreen(context)) {
                            playAnimation("default_pad.json", paused);
                        } else {
                            playAnimation("default_phone.json", paused);
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        playDownloaded(s);
                    }

                    private void playDownloaded(String path) {
                        playLocalAnimation(name, path, paused);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isFloatMode) {
                            animState = 0;
                            fadeOutView.setColors(defaultThemeColors);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 保存文件
     */
    private String saveResponseBody(String name, ResponseBody body) throws Exception {
        // body.string() reads the whole response as text, which suits the JSON animation files;
        // this runs on the io thread inside map.
        return saveToCache(name, body.string());
    }

    /**
     * Writes content to filesDir/calendar/name, creating the folder when absent, and returns that
     * absolute path. On a write error the partial file is deleted and a RuntimeException is
     * thrown, which reaches the observer's onError when called from the download chain.
     */
    public String saveToCache(String name, String content) {
        String result;

        //parent file
        String filePath = context.getFilesDir().getAbsolutePath() + "/calendar";
        File fileParent = new File(filePath);
        if (!fileParent.exists()) {
            fileParent.mkdir();
        }
        File file = new File(filePath + "/" + name);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            //获取字符串对象的byte数组并写入文件流
            fos.write(content.getBytes());
            //最后关闭文件流
            fos.close();
        }
        catch (Exception e) {
            e.printStackTrace();
            file.delete();
            throw new RuntimeException(e);
        }

        result = filePath + "/" + name;


        return result;
    }

    /**
     * Nothing happens when the file is missing. The composition loads asynchronously and is
     * applied in the listener. isFloatMode at call time picks the target view. Its images are
     * read from their folder beside the file.
     */
    private void playLocalAnimation(String name, final String path, final boolean paused) {
        File jsonFile = new File(path);
        if (jsonFile.exists()) {
            try {
                FileInputStream fis = new FileInputStream(path);
                if (isFloatMode) {
                    floatLottieView.setImageAssetDelegate(asset -> CalendarFragment.decodeBitmapFromFile(path, asset));
                    // The file name is passed as Lottie's cache key, so the same name can reuse an
                    // already parsed composition.
                    LottieCompositionFactory.fromJsonInputStream(fis, name).addListener(composition -> applyFloatComposition(paused, composition));
                }else {
                    lottieView.setImageAssetDelegate(asset -> CalendarFragment.decodeBitmapAsset(path, asset));
                    LottieCompositionFactory.fromJsonInputStream(fis, name).addListener(composition -> applyComposition(paused, composition));
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从本地文件加载图片资源
     */
    private static Bitmap decodeBitmapFromFile(String path, LottieImageAsset lottieAsset) {
        Bitmap bit;
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            bit = BitmapFactory.decodeFile(new File(path).getParent() + "/" + lottieAsset.getDirName() + lottieAsset.getFileName(), options);
        } catch (Exception e) {
            bit = null;
            e.printStackTrace();
        }
        return bit;
    }

    /**
     * When paused the composition is only set; playback is left to the end listener in
     * showFloatCalendar.
     */
    private void applyFloatComposition(boolean paused, LottieComposition composition) {
        floatLottieView.setComposition(composition);
        if (!paused) {
            floatLottieView.setProgress(floatLottieProgress);
            floatLottieView.resumeAnimation();
        }
    }

    /**
     * Same lookup as decodeBitmapFromFile, used for the header view's assets.
     */
    private static Bitmap decodeBitmapAsset(String path, LottieImageAsset lottieAsset) {
        Bitmap bit;
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            bit = BitmapFactory.decodeFile(new File(path).getParent() + "/" + lottieAsset.getDirName() + lottieAsset.getFileName(), options);
        } catch (Exception e) {
            bit = null;
            e.printStackTrace();
        }
        return bit;
    }

    /**
     * Header counterpart of applyFloatComposition; when paused the saved progress is not applied
     * here.
     */
    private void applyComposition(boolean paused, LottieComposition composition) {
        lottieView.setComposition(composition);
        if (!paused) {
            lottieView.setProgress(lottieProgress);
            lottieView.resumeAnimation();
        }
    }

    /**
     * Progress is read only from a running view, so a view that is already paused keeps its
     * earlier saved value.
     */
    private void pauseLottie() {
        if (lottieView != null) {
            if (lottieView.isAnimating()) {
                lottieProgress = lottieView.getProgress();
                lottieView.pauseAnimation();
            }
        }
        if (floatLottieView.isAnimating()) {
            floatLottieProgress = floatLottieView.getProgress();
            floatLottieView.pauseAnimation();
        }
    }

    @Override
    protected void initData() {
        // With network the error page stays visible as the container of the loading view while the
        // presenter loads; without network the error view with the retry button shows.
        if (items == null) {
            items = new ArrayList<>();
        }
        //网络检测,有网络启动加载,没网络提示
        if (AppUtils.isNetworkAvailable(context)) {
            errorPageLayout.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            ((CalendarPresenter) presenter).loadCalendarData();
        } else {
            onLoadFailed();
        }
    }

    @Override
    public void onCalendarItemsLoaded(List<CalendarItem> items) {
        showCalendarItems(items);
    }

    /**
     * More than one item counts as content; zero or one item shows the empty state. Either way the
     * header theme is rebuilt for the current month.
     */
    private void showCalendarItems(List<CalendarItem> items) {
        if (items.size() > 1) {
            loadingView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            errorPageLayout.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            // Clearing and refilling keeps the same list object the adapter was built with, which
            // getSpanSize and updateTitleMonth index by adapter position.
            this.items.clear();
            this.items.addAll(items);
            adapter.setNewData(this.items);
            adapter.notifyDataSetChanged();
            setAppBarScrollEnabled(true);
        } else {
            setAppBarScrollEnabled(false);
            showEmptyView();
        }
        isFloatMode = false;
        updateTheme(false);
    }

    /**
     * Scrim colors are set to 0 on each call; SCROLL_FLAG_SCROLL lets the header collapse with the
     * list, and 0 keeps it fixed.
     */
    private void setAppBarScrollEnabled(boolean enable) {
        collapsingToolbar.setContentScrimColor(0);
        collapsingToolbar.setStatusBarScrimColor(0);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
        if (enable) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        } else {
            params.setScrollFlags(0);
        }
        collapsingToolbar.setLayoutParams(params);
    }

    /**
     * Hides every state view, including the error page, leaving the fixed header alone on screen.
     */
    public void showEmptyView() {
        setAppBarScrollEnabled(false);
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        errorPageLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFailed() {
        setAppBarScrollEnabled(false);
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        errorPageLayout.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSchemesLoaded(Map<String, com.haibin.calendarview.Calendar> schemes) {
        // Markers go to the float calendar or the header calendar depending on the mode when they
        // arrive.
        if (isFloatMode) {
            floatCalendarView.setSchemeDate(schemes);
        } else {
            calendarView.setSchemeDate(schemes);
        }
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
    }

    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        // Selections reported with isClick false are ignored; only taps are tracked.
        if (isClick) {
            //点击 需要投放EVENT 事件
            EventUtils.trackEvent(context,"tap_calendar");
        }
    }

    /**
     * Built once; the adapter gets the fragment's own items list, so later clear and addAll calls
     * on items change its data.
     */
    private void initAdapter() {
        if (adapter == null) {
            if (items == null) {
                items = new ArrayList<>();
            }
            items.clear();
            adapter = new AdapterMultipleCalendar(items);
            adapter.setSpanSizeLookup((gridLayoutManager, position) -> getSpanSize(gridLayoutManager, position));
                recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
            adapter.setOnItemChildClickListener(this);
        }
    }

    /**
     * Types 2 and 4 span 3 columns on large screens and 2 on phones; type 1 and every other type
     * span one. For example, a type 4 item on a phone returns 2.
     */
    private int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        int spanSize = 1;
        if (items.get(position).getItemType() == 1) {
            if (AppUtils.isLargeScreen(context)) {
                spanSize = 1;
            } else {
                spanSize = 1;
            }
        } else if (items.get(position).getItemType() == 2 || items.get(position).getItemType() == 4) {
            if (AppUtils.isLargeScreen(context)) {
                spanSize = 3;
            } else {
                spanSize = 2;
            }
        }
        return spanSize;
    }

    /**
     * Reloads items from the presenter's cache and requests the month's markers again; the daily
     * usage property, the count of templates of type "type_c" with progress, is reported even
     * before the adapter exists.
     */
    public void refreshData() {
        if (adapter != null) {
            items.clear();
            items.addAll(((CalendarPresenter) presenter).getCalendarItems());
            adapter.setNewData(items);
            adapter.notifyDataSetChanged();
            ((CalendarPresenter) presenter).loadSchemesForMonth(schemeTextColors[0], curYear, curMonth);
        }
        EventUtils.setUserProperties(context, "daily_usage", GreenDaoUtils.queryHasProgressTemplateCalendarList("type_c").size());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only type 3 items with an imgInfo open a picture; other types ignore taps.
        CalendarItem calendarItem = (CalendarItem) adapter.getItem(position);
        if (null!=calendarItem&&null!=calendarItem.imgInfo){
            if (calendarItem.getItemType()==3){
                EventUtils.setClickContext(calendarItem.imgInfo, EventUtils.ClickPosition.TEMPLATE);
                EventUtils.trackEvent(context, "tap_pic", EventUtils.getNewFlag(calendarItem.imgInfo));
                handleItemClick(calendarItem.imgInfo);
            }
        }
    }

    /**
     * A picture opens directly when it is already purchased or marked free; otherwise the purchase
     * dialog opens and the coin branch of onClick completes the flow through pendingImg.
     */
    private void handleItemClick(ImgInfo imgInfo) {
        pendingImg = imgInfo;
        // 检查是否需要付费
        boolean isImgReward = imgInfo.getIsHappyElementPicPurchasedPic() || imgInfo.getIsHappyElementFree();
        
        if (isImgReward) {
            // 图片免费,直接进入绘画
            openPathActivity(imgInfo, false);
        } else {
            // 显示付费弹窗
            showPurchaseDialog(imgInfo);
        }
    }

    /**
     * Returns true only when a visible dialog was closed, letting the caller know the dismissal
     * took place.
     */
    public boolean dismissPurchaseDialog() {
        PurchaseDialog<AppCompatActivity, CalendarFragment> dialog = purchaseDialog;
        if (dialog != null && dialog.isShowing()) {
            purchaseDialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Runs on every onResume and does nothing before the first dialog is created.
     */
    public void refreshPurchaseDialog() {
        PurchaseDialog<AppCompatActivity, CalendarFragment> dialog =
                purchaseDialog;
        if (dialog != null) {
            dialog.refresh();
        }
    }

    /**
     * The dialog is created once and reused, with two of its controls hidden at creation; it is
     * shown over the whole decor view and then given the picture.
     */
    private void showPurchaseDialog(final ImgInfo imgInfo) {
        if (templateActivity == null) return;
        EventUtils.purchaseSource = EventUtils.PurchaseSource.PIC;
        EventUtils.lastPageName = imgInfo.getName();
        
        if (purchaseDialog == null) {
            purchaseDialog = new PurchaseDialog<>(templateActivity, this);
            purchaseDialog.hide(R.id.template_reward_watch_reward_click_holder, R.id.template_reward_remove_ad);
        }
        
        purchaseDialog.showAtLocation(templateActivity.getWindow().getDecorView(), 0, 0, 0);
        purchaseDialog.setImgInfo(imgInfo);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the header detail area reacts; its picture gets setIsNew(1) before the same
        // tracking and purchase flow as an item tap.
        if (view.getId()==R.id.template_header_detail_rl){
            CalendarItem calendarItem=(CalendarItem)adapter.getItem(position);
            if (calendarItem!=null&&calendarItem.imgInfo!=null&&context!=null){
               ImgInfo imgInfo=  calendarItem.imgInfo;
               imgInfo.setIsNew(1);
                EventUtils.setClickContext(calendarItem.imgInfo, EventUtils.ClickPosition.TEMPLATE);
                EventUtils.trackEvent(context, "tap_pic", EventUtils.getNewFlag(imgInfo));
                handleItemClick(calendarItem.imgInfo);
            }
        }
    }

    /**
     * Names starting with "t" open the texture painter; all others open PathActivity with the
     * name, the reward flag and a calendar marker as extras. Both first hide the host's floating
     * view.
     */
    private void openPathActivity(ImgInfo imgInfo, boolean isReward) {
        if (context != null) {
            ((TemplateActivity) context).hideFloatingView();
            if (imgInfo.getName().startsWith("t")) {
                //启动纹理Activity
                TexturePathActivity.startWithReward(context, imgInfo.getName(), isReward);
            } else {
                //启动矢量Activity
                Intent intent = new Intent(context, PathActivity.class);
                intent.putExtra("svg_path", imgInfo.getName());
                intent.putExtra("enter_with_reward", isReward);
                intent.putExtra("type_calendar",true);
                context.startActivity(intent);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saves the animation progress so a recreated view can resume from it.
        pauseLottie();
    }

    @Override
    public void onClick(View view) {

        // One handler for the calendar cards, the purchase dialog buttons, the overlay holder, the
        // toolbar and the retry button.
        switch (view.getId()){
            case R.id.calendar_bar_rl:
            case R.id.calendar_root_float:
                EventUtils.trackEvent(context,"tap_calendar");
                break;

            case R.id.le_reward_bottom_tv:
                //判断用户余额
                if (view instanceof TextView) {
                    String text = ((TextView) view).getText().toString();
                    // The purchase goes through only when the button shows the fixed confirm label
                    // and the stored balance is at least 10 coins; otherwise the host is asked to
                    // offer more coins.
                    if("确认".equalsIgnoreCase(text) && GreenDaoUtils.queryCoinBean().getOwnCoin() >= 10){
                        if (purchaseDialog != null) {
                            purchaseDialog.dismiss();
                        }
                        // Adds 10 to the stored running total of coins spent and reports the new
                        // total.
                        int myCoinCost=10+ AppPreferences.getMyCoinCost();
                        AppPreferences.setMyCoinCost(myCoinCost);
                        EventUtils.trackEvent(templateActivity,"mycoin_cost","coin_count",AppPreferences.getMyCoinCost());

                        // Deducts 10 from the coin record, marks pendingImg as purchased and
                        // updates it, so a later tap opens it directly through handleItemClick.
                        GreenDaoUtils.queryCoinBean().setOwnCoin(GreenDaoUtils.queryCoinBean().getOwnCoin() - 10);
                        pendingImg.setIsHappyElementPicPurchasedPic(true);
                        GreenDaoUtils.updateTemplate(pendingImg);
                        EventUtils.trackEvent(templateActivity,"mycoin_now","coin_count",GreenDaoUtils.queryCoinBean().getOwnCoin());
                        openPathActivity(pendingImg, false);
                    }else {
                       if(templateActivity!=null){
                           templateActivity.showMoreCoins();
                       }
                    }
                }
                return;
            case R.id.le_reward_close_iv:
                if (purchaseDialog != null) {
                    purchaseDialog.dismiss();
                }
                return;

                case R.id.calendar_expand_click_holder_view:
                    hideFloatCalendar();
                    return;
                case R.id.calendar_toolbar:
                    // While expanding is set, further toolbar taps are ignored until a hide,
                    // collapse or scroll clears it.
                    if (!expanding) {
                        expanding = true;
                        openFloatCalendar();
                    }
                    return;
                case R.id.btn_try_again:
                    EventUtils.trackEvent(AppUtils.getApplication(),"network_retry", new Object[]{"location","daily"});
                    List<CalendarItem> calendarItems = ((CalendarPresenter) presenter).getCalendarItems();
                    // Retry reuses the presenter's cached items when there are more than one and
                    // the adapter exists; otherwise it shows the loading view and requests the
                    // data again.
                    if (calendarItems.size() > 1 && adapter != null) {
                        showCalendarItems(calendarItems);
                    } else {
                        errorPageLayout.setVisibility(View.VISIBLE);
                        errorView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                        ((CalendarPresenter) presenter).loadCalendarData();
                    }
                    EventUtils.trackEvent(context,"tap_calendar");
                    break;
            default:
                break;
        }
    }

}
