/*
 * Runs the paint-by-number editor for one template, whose name arrives in the "svg_path" extra.
 * The template's SVG (or zip) is downloaded when it is marked offline and not yet fetched;
 * otherwise it is parsed from its name on a background task. onSvgLoaded then builds the color
 * list from the page's markers and per-color region counts, and each painted region passes through
 * onRegionPainted, which lowers those counts and advances the progress bar. When the adapter drops
 * a finished color, the next color is selected; once none remain, hideTopBarDelayed locks the
 * canvas, records completion and inflates the share screen. Hints, watermark removal, store
 * rewards and unlocking the next picture go through rewarded ads: each trigger sets rewardCategory
 * before requestRewardAd, and onRewardResult grants according to it. releaseEditor must run before
 * the activity leaves, because it cancels downloads, timers and listeners and saves progress.
 */
package com.obtetro.coloringbynumber.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.andexert.library.RippleView;
import com.digital.paint.R;
import com.example.multplatformssdk.SdkLoginHelper;
import com.example.multplatformssdk.callback.SdkListener;
import com.obtetro.coloringbynumber.GlideUtils;
import com.obtetro.coloringbynumber.GridLayoutConfig;
import com.obtetro.coloringbynumber.KKMediation.AdManager;
import com.obtetro.coloringbynumber.mopub.MoPubAdapter;
import com.obtetro.coloringbynumber.adapter.ColorAdapter;
import com.obtetro.coloringbynumber.appEnum.EditEvent;
import com.obtetro.coloringbynumber.callbacks.CountdownListener;
import com.obtetro.coloringbynumber.callbacks.LoadingListener;
import com.obtetro.coloringbynumber.callbacks.PurchaseListener;
import com.obtetro.coloringbynumber.callbacks.TaskListener;
import com.obtetro.coloringbynumber.callbacks.ViewChangeListener;
import com.obtetro.coloringbynumber.component.RewardCategory;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.download.SingleDownloadFileThread;
import com.obtetro.coloringbynumber.download.SingleDownloadThread;
import com.obtetro.coloringbynumber.pay.LePurchaseBean;
import com.obtetro.coloringbynumber.shape.ColoringPage;
import com.obtetro.coloringbynumber.tools.AppPreferences;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.ChannelUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.FolderUtils;
import com.obtetro.coloringbynumber.tools.Logger;
import com.obtetro.coloringbynumber.tools.MediaScanHelper;
import com.obtetro.coloringbynumber.tools.ShareHelper;
import com.obtetro.coloringbynumber.tools.ShareUtils;
import com.obtetro.coloringbynumber.tools.SvgParser;
import com.obtetro.coloringbynumber.view.AutoChangeSourceImageView;
import com.obtetro.coloringbynumber.view.BaseColorListView;
import com.obtetro.coloringbynumber.view.GiveHintPopup;
import com.obtetro.coloringbynumber.view.NotUsedToolHintPopup;
import com.obtetro.coloringbynumber.view.PathCommon;
import com.obtetro.coloringbynumber.view.PathProgressAnimView;
import com.obtetro.coloringbynumber.view.PathView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import me.grantland.widget.AutofitTextView;

public class PathActivity extends PathCommon
    implements View.OnClickListener, RippleView.OnRippleCompleteListener, SdkListener,
    PurchaseListener {

  /**
   * Banner area below the color list; its height is forced to 0 whenever sharing starts or ads are
   * hidden, and updateLayout subtracts that height from the drawing area.
   */
  protected FrameLayout adContainer;
  public PathView pathView;
  public ColorAdapter colorAdapter;
  private BaseColorListView colorListView;

  /**
   * Non-null once initViews2 has run; it doubles as the guard that keeps the path view stub from
   * being inflated twice.
   */
  private ViewStub pathViewStub;

  private ImageView freeColorButton;
  /**
   * Read from the "enter_with_reward" extra. It is forwarded to the free-color screen, counts
   * toward the change_template_color flag on exit, and makes initViews2 set up the enlarged hint
   * tap area.
   */
  private boolean enterWithReward;
  /**
   * Drawing size used by updateLayout. The 500 defaults apply until onSvgLoaded copies
   * page.getHeight() and page.getScale() into these two fields.
   */
  private float svgWidth = 500;
  private float svgHeight = 500;
  private boolean changeTemplateColor;
  /**
   * True when this is the user's first painting; it enables the firstpic_done and firstpic_undone
   * events.
   */
  private boolean firstPicMode;
  /**
   * Read from preferences, with -1 mapped to 1. Values above 1 switch on the back-press
   * interception and the auto-hint timer, and the value 3 selects the firstpic_back_3 branch.
   */
  private int firstPicBackStep = 1;
  /**
   * When true, the first back press is no longer intercepted and the auto-hint timer disposes
   * itself on its next tick.
   */
  private boolean firstPicCompleted;
  private boolean firstPicLastStep;
  private View tipClickHolder;
  private View tipClickHolderBig;

  private TextView tipAddHintView;
  private ImageView backButton;
  /**
   * Starts true; exitActivity treats it as one of the reasons to send change_template_color to the
   * template list.
   */
  private boolean backEnabled = true;
  /**
   * Names what the next successful rewarded ad should grant. Click handlers set it before
   * requestRewardAd, and onRewardResult resets it to NONE after a success.
   */
  private RewardCategory rewardCategory = RewardCategory.NONE;
  /**
   * Coin total read in initListeners; initTipHolder shows the big tap area only when it is
   * positive.
   */
  private int rewardCount;
  /**
   * Makes the reward dialog on the first back press appear once per editor session.
   */
  private boolean firstBackOnce = true;
  private boolean introShown;
  private GiveHintPopup giveHintPopup;
  private AutoChangeSourceImageView sourceImageView;
  private RelativeLayout themeIntroLayout;
  private boolean themeIntroVisible = false;
  private boolean hintArrowEnabled = true;
  /**
   * Periodic timer from scheduleAutoHint. It is disposed when replaced, when the first picture
   * completes, and in onDestroy.
   */
  private Disposable hintSubscription;
  private PathProgressAnimView progressAnimView;
  private RelativeLayout progressLayout;
  /**
   * Makes saveProgress write at most once until restartEditor or onRestart clears it again.
   */
  protected boolean progressSaved;
  private ImageView storeButton;
  private RelativeLayout storeRelativeLayout;
  private LinearLayout storeLayout;
  private LottieAnimationView storeAnimView;
  private ConstraintLayout lightLayout;
  private View.OnLayoutChangeListener layoutChangeListener;
  /**
   * Screen position of the "+N" label captured at its first layout; a value of 0 means nothing has
   * been captured yet.
   */
  private float lastX;
  private float lastY;
  private Disposable loadingSubscription;
  /**
   * While true, the back key is swallowed.
   */
  private boolean animating;
  private PopupWindow popupWindow;
  private NotUsedToolHintPopup toolHintPopup;
  private boolean initialized = false;
  private ImageView progressIcon;

  /**
   * Banner loaded by reflection. When bannerClass is null, invokeBannerMethod calls nothing.
   */
  private Class<?> bannerClass;
  private Object bannerInstance;
  private String bannerName = "yumibanner";
  /**
   * Markers of the colors that still have unfilled regions. The same list instance is handed to
   * the ColorAdapter, so it is always cleared and refilled in place rather than replaced.
   */
  private ArrayList<ColoringPage.Marker> colorItems;
  /**
   * Maps each color number to its count of regions still unfilled; onRegionPainted lowers it by
   * one per painted region.
   */
  private HashMap<Integer, Integer> colorCounts;
  private SvgLoadTask svgLoadTask;
  private SingleDownloadThread svgThread;
  private SingleDownloadFileThread svgFileThread;
  private int goalId;
  private LottieAnimationView tipAnimView;

  private void initLottieHint() {
    lottieView = findViewById(R.id.popup_hint_animation_view);
    lottieView.setOnClickListener(this);
    // The view is registered for clicks but starts unclickable, and each animation end makes it
    // unclickable again, so taps only count while something else has enabled it.
    lottieView.setClickable(false);
    lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        lottieView.setClickable(false);
      }
    });
    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) lottieView
            .getLayoutParams();
    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    lottieView.setLayoutParams(layoutParams);
    lottieView.setAnimation("popup_hint.json");
    lottieView.setRenderMode(RenderMode.HARDWARE);
    lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        lottieView.setClickable(false);
      }
    });
  }

  @Override
  protected void showShareLayout() {
    // adMaxY is the back button height plus a 16dp margin, i.e. the space reserved above the
    // drawing.
    float targetHeight;
    int adMaxY = backButton.getHeight() + AppUtils.dpToPx(this, 16f);
    if (sharingActive) {
      // Scaling by 0.75 about the default centre pivot raises the bottom edge by an eighth of the
      // height; the translation of height×0.25/2 moves it back down. For example, with a height of
      // 800 the scaled layout is 600 tall, shifted down by 100, and its bottom edge stays where it
      // was.
      shareLayout.setScaleX(0.75f);
      shareLayout.setScaleY(0.75f);
      shareLayout.setTranslationY(shareLayout.getHeight() * 0.25f / 2);
      // Height the drawing must leave free: the scaled share layout, 180dp more, and the top
      // margin.
      targetHeight = shareLayout.getHeight() * 0.75f + AppUtils.dpToPx(this, 180f) + adMaxY;
    } else {
      shareLayout.setScaleX(1f);
      shareLayout.setScaleY(1f);
      targetHeight = shareLayout.getHeight() + adMaxY;
    }
    // The fit is done before the share animation starts, so the animation runs on the resized
    // drawing.
    pathView.fitToView(targetHeight, sharingActive, adMaxY);
    pathView.startShareAnimation();
  }

  @Override
  public void openWechat() {
    // After the tip animation ends, onSaveResult(true) picks the hint icon background from the
    // remaining hint count.
    if (tipAnimView != null) {
      tipAnimView.setAnimation("lottie_tip.json");
      tipAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          onSaveResult(true);
        }
      });
      tipAnimView.playAnimation();
    }
  }

  private void hideAdContainer() {
    // Releases the ad manager, drops any pending message 172, and collapses the container by
    // setting its layout height to 0.
    AdManager.release();
    if (adContainer != null) {
      uiHandler.removeMessages(172);
      adContainer.getLayoutParams().height = 0;
    }
  }

  @Override
  protected void prepareShareLayout() {
    // The back button and light layout are faded only while visible; the color list, progress
    // layout and ad image are always hidden, each over 1000 ms.
    if (backButton != null && backButton.getVisibility() == View.VISIBLE) {
      fadeOutView(backButton, 1000);
    }
    if (lightLayout != null && lightLayout.getVisibility() == View.VISIBLE) {
      fadeOutView(lightLayout, 1000);
    }
    slideOutView(colorListView, 1000);
    fadeOutView(progressLayout, 1000);
    fadeOutView(adImage, 1000);
  }

  @Override
  public void initListeners() {

    // Runs on creation and again from the retry button, so everything below (events, first-picture
    // state and the whole load flow) repeats on each retry.
    super.initListeners();
    EventUtils.lastTag = "editor";
    // The first-paint preference drives several states: the reward dialog on back, the auto-hint
    // timer, and firstPicMode.
    isRewardShown = AppPreferences.isFirstPaint(this);
    if (isRewardShown) {
      EventUtils.trackEvent(this, "firstpic_start", EventUtils.getNewFlag(imgInfo));
      firstPicMode = true;
      firstPicBackStep = AppPreferences.getFirstPaintHintType(this);
      if (firstPicBackStep == -1) {
        firstPicBackStep = 1;
      }
    }
    enterWithReward =
        getIntent() != null && getIntent().getBooleanExtra("enter_with_reward", false);
    Logger.log("CJY==ad", enterWithReward);

    initEditFlow();
    rewardCount = AppPreferences.getMyCoinTotal();
  }

  /**
   * The return values of the checks at the start are not used here. The preference update only
   * happens on the first paint, and then only once.
   */
  private void initEditFlow() {
    ChannelUtils.isInReviewChannel(this);

    AppPreferences.isSpecialUser(this);
    AdManager.isExpired();
    if (AppPreferences.isFirstPaint(this)) {
      if (!AppPreferences.isFirstPaintInAd(this)) {
        AppPreferences.setFirstPaintInAd(this, true);
      }
    }

    if (imgInfo != null) {
      // isShowIntroduce is cleared before the intro is shown, so onSvgLoaded later skips its own
      // hint scheduling and leaves that to the skip button. showThemeIntro acts only with the
      // "type_theme" extra; without it, no template load starts from this branch.
      if (imgInfo.isShowIntroduce) {
        imgInfo.isShowIntroduce = false;
        showThemeIntro();
      } else {
        // Both branches load the template the same way, whatever getIsPainted returns.
        if (imgInfo.getIsPainted() == 2) {
          loadTemplateSvg(imgInfo);
        } else {
          loadTemplateSvg(imgInfo);
        }
      }
    }

  }

  private void loadTemplateSvg(ImgInfo info) {
    if (info == null) return;

    // There are three routes. With a loadingListener and an offline template whose SVG is not yet
    // fetched, a file (zip) download runs. Without a listener, the same condition starts a plain
    // SVG download into the files directory. Otherwise the SVG is parsed right away from its name.
    if (loadingListener != null && info.getIsOffline() == 1 && info.getIsSvgDone() != 1) {

      long beginTimeDownload = System.currentTimeMillis();
      svgFileThread = new SingleDownloadFileThread(this, info.getName(), info.getContentUrl(),
          new TaskListener() {
            @Override
            public void onStart() {
              EventUtils.trackEvent(AppUtils.getApplication(), "network_start", "resource",
                  "template_svg");
              if (AppUtils.isActivityDead(PathActivity.this)) {
                return;
              }
              // onStart may be called off the main thread; the loading UI is shown via
              // runOnUiThread, and only while the activity is still alive.
              runOnUiThread(this::showLoadingUi);
            }

            private void showLoadingUi() {
              showLoading();
            }

            @Override
            public void onFinish() {
              if (AppUtils.isActivityDead(PathActivity.this)) {
                return;
              }
              long beginTimeDownloadSuccess = System.currentTimeMillis();
              // Whole seconds, truncated: a 2700 ms download reports "2".
              long imgDuration = (beginTimeDownloadSuccess - beginTimeDownload) / 1000;
              EventUtils.trackEvent(AppUtils.getApplication(), "network_success", "resource",
                  "template_svg", "duration", String.valueOf(imgDuration));

              // Marking the SVG as done and persisting it makes the next open of this template
              // skip the download and go straight to executeSvgLoad.
              info.setIsSvgDone(1);
              GreenDaoUtils.updateTemplate(info);
              executeSvgLoad(info.getName());
            }

            @Override
            public void onError(Exception e) {
              String localSavePathUrl = PathActivity.this.getFilesDir().getAbsolutePath();
              // The partial download is removed before the error UI is shown. The path uses the
              // imageName field, not info.getName().
              File mFile = new File(localSavePathUrl + "/" + imageName + ".zip");
              if (mFile.exists()) {
                mFile.delete();
              }
              if (AppUtils.isActivityDead(PathActivity.this)) {
                return;
              }
              runOnUiThread(this::showLoadErrorUi);

              // A null exception is reported as "timeout".
              EventUtils.trackEvent(PathActivity.this, "network_failure", "reason",
                  e == null ? "timeout" : e.getMessage(), "resource",
                  "template_svg");
            }

            private void showLoadErrorUi() {
              showLoadError();
            }
          });
      svgFileThread.start();
    } else if (info.getIsOffline() == 1 && info.getIsSvgDone() != 1) {
      long beginTimeDownload = System.currentTimeMillis();
      svgThread = new SingleDownloadThread(this.getFilesDir().getAbsolutePath(), info.getName(),
          info.getContentUrl(), new TaskListener() {
        @Override
        public void onStart() {
          EventUtils.trackEvent(AppUtils.getApplication(), "network_start", "resource",
              "template_svg");
          if (AppUtils.isActivityDead(PathActivity.this)) {
            return;
          }
          runOnUiThread(this::showLoadingUi);
        }

        private void showLoadingUi() {
          showLoading();
        }

        @Override
        public void onFinish() {
          if (AppUtils.isActivityDead(PathActivity.this)) {
            return;
          }
          long beginTimeDownloadSuccess = System.currentTimeMillis();
          long imgDuration = (beginTimeDownloadSuccess - beginTimeDownload) / 1000;
          EventUtils.trackEvent(AppUtils.getApplication(), "network_success", "resource",
              "template_svg", "duration", String.valueOf(imgDuration));

          info.setIsSvgDone(1);
          GreenDaoUtils.updateTemplate(info);

          executeSvgLoad(info.getName());
        }

        @Override
        public void onError(Exception e) {
          String localSavePathUrl = PathActivity.this.getFilesDir().getAbsolutePath();
          // Same cleanup as the file download, but for the .svg file.
          File mFile = new File(localSavePathUrl + "/" + imageName + ".svg");
          if (mFile.exists()) {
            mFile.delete();
          }
          if (AppUtils.isActivityDead(PathActivity.this)) {
            return;
          }
          runOnUiThread(this::showLoadErrorUi);

          EventUtils.trackEvent(PathActivity.this, "network_failure", "reason",
              e == null ? "timeout" : e.getMessage(), "resource",
              "template_svg");
        }

        private void showLoadErrorUi() {
          showLoadError();
        }
      });
      svgThread.start();
    } else {
      executeSvgLoad(info.getName());
    }
  }

  protected void executeSvgLoad(String svgName) {
    // The parsing flag stays set until releaseEditor clears it.
    SvgParser.parsing = true;
    // The task gets the activity only through a SoftReference, so the running task does not keep
    // the activity strongly reachable; each call also creates a new cached thread pool for it.
    svgLoadTask = new SvgLoadTask(new SoftReference<>(this));
    svgLoadTask.executeOnExecutor(Executors.newCachedThreadPool(), svgName);
  }

  protected void requestShareScreen() {
    if (adContainer != null) {
      // Collapses the banner to make room for the share screen; only the layout params height
      // changes here.
      adContainer.getLayoutParams().height = 0;
    }
  }

  @Override
  public void initViews() {
    // Only the layout is set here; bindViews binds the first views from initData, and initViews2
    // binds the rest once the SVG has loaded.
    setContentView(R.layout.activity_edit);

  }

  @Override
  public void initData() {
    super.initData();
    bindViews();
  }

  private void bindViews() {
    loadingView = findViewById(R.id.loading_view);
    errorView = findViewById(R.id.error_view);

    backButton = findViewById(R.id.id_back);
    freeColorButton = findViewById(R.id.free_color_btn);
    freeColorButton.setOnClickListener(this::onClick);
    backButton.setOnClickListener(this);

    imageName = getIntent().getStringExtra("svg_path");
    // The template record is looked up by the same name that later names the SVG, video and saved
    // JPEG.
    imgInfo = GreenDaoUtils.queryTemplateByName(imageName);
    if (imgInfo != null) {
      // A template not yet in painted state 2 is flagged so that finishing it counts as a new
      // finished picture in hideTopBarDelayed.
      if (imgInfo.getIsPainted() != 2) {
        pendingAd = true;
      }
    }
    ((Button) findViewById(R.id.btn_try_again)).setOnClickListener(this::onGoPremiumClick);
  }

  private void onGoPremiumClick(View view) {
    EventUtils.trackEvent(PathActivity.this, "network_retry", "location", "template_svg");
    // Retrying reruns the whole entry flow: preferences, events and the template load.
    initListeners();
  }

  private void onShowError() {
  }

  @Override
  protected void onSvgLoaded(ColoringPage page) {
    // The background load can finish after the activity is gone; in that case the result is
    // dropped.
    if (isDestroyed()) {
      return;
    }

    checkLaunchIntent();

    // Views are inflated on the first successful load only, so the load's result is what builds
    // the editor UI.
    initViews2();
    hideLoading();

    updateStoreVisibility();

    if (page != null && page.getRegions() != null) {

      // These values are copied as they stand into the width and height used by updateLayout.
      svgWidth = page.getHeight();
      svgHeight = page.getScale();
      // A name containing "t" marks the page as finished when it is not already.
      if (this.imageName.contains("t") && !page.isFinished()) {

        page.setFinished(true);
      }

      pathView.setSvgEntity(page);
      pathView.setImgInfo(imgInfo);
      pathView.setVideoFileName(imageName);
      // This starts as the page's map from color number to total region count and is lowered below
      // to the remaining count.
      colorCounts = page.getColorMap();

      ArrayList<ColoringPage.Marker> selectMarks = new ArrayList<>();
      // Each marker's column receives its color's total region count, and totalPicCount adds them
      // up. With 4 regions of color 1 and 6 of color 2, totalPicCount grows by 10.
      for (int i = 0; i < page.getMarkers().size(); i++) {
        int key = page.getMarkers().get(i).getNumber();
        if (colorCounts.containsKey(key)) {
          int maxValue = colorCounts.get(key);
          totalPicCount += maxValue;
          page.getMarkers().get(i).setColumn(maxValue);
        }
      }

      // Each region already filled lowers its color's remaining count and raises filledCount. A
      // color with 4 regions and 1 filled ends at 3.
      for (int i = 0; i < page.getRegions().size(); i++) {
        int key = page.getRegions().get(i).getLabel();
        if (colorCounts.containsKey(key) && page.getRegions().get(i).isFilled()) {
          int filled = colorCounts.get(key);
          filledCount++;
          colorCounts.put(key, filled - 1);
        }
      }

      // Keep only the colors that still have unfilled regions
      for (int i = 0; i < colorCounts.size(); i++) {
        // Color numbers are assumed to run from 1 to the map's size, with the marker for color i+1
        // at index i. The row becomes the number already filled: a column of 4 minus 3 remaining
        // gives a row of 1. Colors with nothing left are dropped.
        int key = i + 1;
        if (colorCounts.containsKey(key) && colorCounts.get(key) > 0) {
          int value = colorCounts.get(key);
          ColoringPage.Marker listItem = page.getMarkers().get(i);
          listItem.setRow(listItem.getColumn() - value);
          selectMarks.add(page.getMarkers().get(i));
        }
      }

      // Refilled in place because the adapter holds this same list.
      colorItems.clear();
      colorItems.addAll(selectMarks);

      // When unfilled colors remain, the first one is selected and a fresh session starts. When
      // none remain, the page is already complete and goes straight to the finish sequence with no
      // delay.
      if (selectMarks.size() > 0) {
        if (lightLayout != null) {
          lightLayout.setVisibility(View.VISIBLE);
        }
        int currentPath = selectMarks.get(0).getNumber();
        colorAdapter.setSelectedId(currentPath);
        colorAdapter.notifyDataSetChanged();

        if (page.getColorMap() != null) {
          colorCounts = page.getColorMap();
          pathView.setSelectPathId(currentPath);
        }

        if (userProperty != null) {
          userProperty.setPic_opened(userProperty.getPic_opened() + 1);
          EventUtils.setUserProperties(this, "pic_opened", userProperty.getPic_opened());
        }

        if (progressAnimView != null) {
          progressAnimView.setShowStars(totalPicCount);
        }

        restartEditor(0);
        // The two branches leave different values in this shared layout setting: 0 while editing,
        // 1 after finishing.
        GridLayoutConfig.columnLimit = 0;
      } else {
        hideTopBarDelayed(0);
        GridLayoutConfig.columnLimit = 1;
      }
      updatePercent();

      pathView.setLockCanvas(false);
      pathView.invalidate();

      // From here on, back presses go through the first-picture interception.
      this.isLoading = true;

      // Themes whose intro was shown defer the hint timer to the intro's skip button.
      if (!getIntent().getBooleanExtra("type_theme", false)
          || imgInfo == null || imgInfo.isShowIntroduce) {
        scheduleAutoHint();
      }

      if (isRewardShown) {
        // The first-paint flag is cleared only after a page has loaded, so a failed first load
        // still counts as the first picture next time.
        AppPreferences.setFirstPaint(this, false);
      }
    } else {
      // A null page or a page without regions shows a parse-error toast and leaves the loading
      // state as it is.
      AppUtils.showLongToast(R.string.pares_svg_err);
    }
  }

  protected void showLoadError() {
    if (loadingView != null) {
      loadingView.setVisibility(View.GONE);
    }
    if (errorView != null) {
      errorView.setVisibility(View.VISIBLE);
    }
  }

  private void showThemeIntro() {
    // The intro only appears with the "type_theme" extra; the store button stays hidden until it
    // is dismissed.
    if (getIntent().getBooleanExtra("type_theme", false)) {
      themeIntroVisible = true;
      hideStoreButton();
      ImageView iv_top = findViewById(R.id.iv_theme_bg_top);
      ImageView iv_bottom = findViewById(R.id.iv_theme_bg_bottom);
      int width = AppUtils.getScreenWidth(this);
      // Both decorative images are half the screen width tall.
      iv_top.getLayoutParams().height = width / 2;
      iv_bottom.getLayoutParams().height = width / 2;

      GlideUtils.getGlide(this).load(imgInfo.introduceBg_top).into(iv_top);
      GlideUtils.getGlide(this).load(imgInfo.introduceBg_bottom).into(iv_bottom);

      themeIntroLayout = findViewById(R.id.rl_theme_introduce);
      themeIntroLayout.setVisibility(View.VISIBLE);
      // Giving the layout a click listener makes it clickable, so taps on the intro do not reach
      // the editor underneath.
      themeIntroLayout.setOnClickListener(PathActivity::openAppSettings);
      // Color.parseColor throws IllegalArgumentException on an empty or malformed value, so these
      // template fields must hold a hex color without the leading "#".
      themeIntroLayout.setBackgroundColor(Color.parseColor("#" + imgInfo.introduceBg_color));

      AutofitTextView title = findViewById(R.id.theme_title);
      TextView detail = findViewById(R.id.theme_detail);
      LinearLayout skipLayout = findViewById(R.id.ll_theme_skip);
      TextView skipText = findViewById(R.id.tv_theme_skip);
      LottieAnimationView skipLottie = findViewById(R.id.lottie_skip);
      skipLayout.setOnClickListener(v -> onThemeSkipClick(title, detail, skipLayout, skipLottie, v));

      if (imgInfo != null) {
        title.setText(imgInfo.title);
        detail.setText(imgInfo.introduce);
        if (!TextUtils.isEmpty(imgInfo.contentColor)) {
          detail.setTextColor(Color.parseColor("#" + imgInfo.contentColor));
          title.setTextColor(Color.parseColor("#" + imgInfo.contentColor));
          skipText.setTextColor(Color.parseColor("#" + imgInfo.contentColor));
        }
        // The template loads behind the intro, so the editor is ready when the user skips.
        loadTemplateSvg(imgInfo);
      }
      // A "black" continue_btn_color (in any case) selects the dark skip animation.
      animateThemeIntroIn(title, detail, skipLayout, skipLottie,
          "black".equalsIgnoreCase(imgInfo.continue_btn_color));
    }
  }

  private void onThemeSkipClick(AutofitTextView title, TextView detail, LinearLayout skipLayout,
      LottieAnimationView skipLottie, View v) {
    scheduleAutoHint();
    hideThemeIntro(title, detail, skipLayout, skipLottie);
  }

  private void hideStoreButton() {
    freeColorButton.setVisibility(View.GONE);
  }

  private void showStoreButton() {
    freeColorButton.setVisibility(View.VISIBLE);
  }

  private void updateStoreVisibility() {
    if (loadingListener == null
        && (!getIntent().getBooleanExtra("type_theme", false) || !themeIntroVisible)) {
      showStoreButton();
    } else {
      hideStoreButton();
    }
  }

  private void animateThemeIntroIn(View title, View detail, LinearLayout skipLayout,
      LottieAnimationView skipLottie, boolean blackText) {
    // The same two holders are reused for all three animators, each fading in while rising 40px.
    PropertyValuesHolder transparentIn = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
    PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("translationY", 40f, 0f);
    ObjectAnimator titleAnim = ObjectAnimator.ofPropertyValuesHolder(title, transparentIn, holderY);
    titleAnim.setDuration(1000);
    // Staggered entry: the title starts at 500 ms, the detail at 1300 ms, and the skip button at
    // 2300 ms, each lasting 1000 ms.
    titleAnim.setStartDelay(500);
    titleAnim.start();
    ObjectAnimator detailAnim = ObjectAnimator.ofPropertyValuesHolder(detail, transparentIn, holderY);
    detailAnim.setDuration(1000);
    detailAnim.setStartDelay(500 + 800);
    detailAnim.start();
    ObjectAnimator skipAnim = ObjectAnimator.ofPropertyValuesHolder(skipLayout, transparentIn, holderY);
    skipAnim.setDuration(1000);
    skipAnim.setStartDelay(500 + 1800);
    skipAnim.start();
    skipAnim.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        String lottie_json = "lottie_theme_skip_white.json";
        if (blackText) {
          lottie_json = "lottie_theme_skip_black.json";
        }
        skipLottie.setAnimation(lottie_json);
        skipLottie.playAnimation();
      }
    });
  }

  private void hideThemeIntro(View title, View detail, LinearLayout skipLayout,
      LottieAnimationView skipLottie) {
    // Already hidden means the exit animation has run, so repeated skip taps do nothing.
    if (themeIntroLayout.getVisibility() == View.GONE) {
      return;
    }
    PropertyValuesHolder transparentOut = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
    // The exit runs in reverse order: skip at 0 ms, detail at 100 ms, title at 200 ms, each 500 ms
    // while rising 100px. The whole layout fades only after the title ends, at about 700 ms.
    PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("translationY", 0f, -100f);
    ObjectAnimator outIntro = ObjectAnimator.ofPropertyValuesHolder(themeIntroLayout, transparentOut);
    outIntro.setDuration(500);
    outIntro.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        themeIntroLayout.setVisibility(View.GONE);
        themeIntroVisible = false;
        // Names containing "t" keep the store button hidden after the intro.
        if (!imageName.contains("t")) {
          showStoreButton();
        }
      }
    });
    ObjectAnimator skipAnim = ObjectAnimator.ofPropertyValuesHolder(skipLayout, transparentOut, holderY);
    skipAnim.setDuration(500);
    skipAnim.start();
    ObjectAnimator detailAnim = ObjectAnimator.ofPropertyValuesHolder(detail, transparentOut, holderY);
    detailAnim.setDuration(500);
    detailAnim.setStartDelay(100);
    detailAnim.start();
    ObjectAnimator titleAnim = ObjectAnimator.ofPropertyValuesHolder(title, transparentOut, holderY);
    titleAnim.setDuration(500);
    titleAnim.setStartDelay(200);
    titleAnim.start();
    titleAnim.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        skipLottie.cancelAnimation();
        outIntro.start();
      }
    });
  }

  public void onRegionPainted(int pathId) {
    // pathId is a color number. Unknown colors and calls made before loading are ignored.
    if (colorCounts != null && colorCounts.containsKey(pathId)) {
      int value = colorCounts.get(pathId);
      int progress = value - 1;
      filledCount++;
      updatePercent();
      colorCounts.put(pathId, progress);

      for (int i = 0; i < colorItems.size(); i++) {
        if (colorItems.get(i).getNumber() == pathId) {
          // The row holds how many regions of this color are painted, so it rises by one with each
          // painted region.
          int countIndex = colorItems.get(i).getRow() + 1;
          colorItems.get(i).setRow(countIndex);
          colorListView.scrollToPosition(i);

          // When the last region of a color is painted (remaining going from 1 to 0), the color
          // number is handed to the adapter's setSelectedPosition.
          if (progress == 0) {
            colorAdapter.setSelectedPosition(pathId);
          }
          colorAdapter.notifyDataSetChanged();
          break;
        }
      }
    }
  }

  /**
   * Picks the color to select after the current one's list item was removed. Return values: -2
   * before the list exists; -1 when the list is empty, which also starts the finish sequence after
   * 1000 ms; the color numbered current+1 if still listed; otherwise the first listed color.
   * Example: with items [5, 7] and current 3 there is no 4, so the result is 5 and the list
   * scrolls to the start.
   */
  private int findNextPathId(int current) {
    if (colorItems == null) {
      return -2;
    }
    if (colorItems.size() == 0) {
      hideTopBarDelayed(1000);
      return -1;
    }
    for (int i = 0; i < colorItems.size(); i++) {
      if (colorItems.get(i).getNumber() == current + 1) {
        return colorItems.get(i).getNumber();
      }
    }
    if (colorListView != null) {
      colorListView.scrollToPosition(0);
    }
    return colorItems.get(0).getNumber();
  }

  public void hideTopBarDelayed(long delay) {
    GridLayoutConfig.columnLimit = 1;
    // Once set, this blocks hint, store and back clicks, reward dialogs and banner resume for the
    // rest of the session.
    lottieDisabled = true;
    // The rate-us window is armed on the first finish only, and not for the channels excluded
    // here.
    if (!AppPreferences.isFirstFinish(this)) {
      AppPreferences.setFirstFinish(this, true);
      if (!ChannelUtils.isDouyinOrKuaishouChannel(this)) {
        AppPreferences.setShowRateUsWindow(this, true);
      }
    }

    if (lottieView != null) {
      lottieView.setVisibility(View.GONE);
    }
    if (storeAnimView != null) {
      storeAnimView.pauseAnimation();
    }

    slideOutView(storeLayout, 0);
    slideOutView(adImage, 0);
    if (firstPicMode
        && !isStartTimeUnset()) {
      if (pathView != null
          && !pathView.isFinished()) {

        // Duration is rounded to seconds and progress to a percent: 45 of 60 regions gives 75.
        // With totalPicCount 0 the float division yields NaN or Infinity, which Math.round turns
        // into 0 or Integer.MAX_VALUE.
        int picDuration = Math.round((System.currentTimeMillis() - startTime) / 1000f);
        int picProgress =
            Math.round((float) filledCount / totalPicCount * 100);
        EventUtils.trackEvent(this, "firstpic_done", EventUtils.buildImgProperties(imgInfo,
            "play_duration", picDuration, "pic_progress", picProgress));
      }
    }

    if (pendingAd) {
      if (pathView != null) {
        trackEditEvent(imgInfo, EditEvent.FINISH_PIC);
      }
      if (userProperty != null) {
        userProperty.setPic_finished(userProperty.getPic_finished() + 1);
        EventUtils.setUserProperties(this, "pic_finished", userProperty.getPic_finished());
      }
    }

    // An activity template's completion is recorded once; the persisted flag stops repeat events.
    if (imgInfo != null && imgInfo.isActivityTemplate() && !imgInfo.getIsRecordFinish()) {
      imgInfo.setIsRecordFinish(true);
      GreenDaoUtils.updateTemplate(imgInfo);
      EventUtils.trackEvent(this, "zt_progress", "zt_id", imgInfo.getCategoryId());
    }

    if (pathView != null) {
      pathView.setLockCanvas(true);
    }
    // Assumes the app info record exists; it is fetched twice, once to read the count and once to
    // write it.
    GreenDaoUtils.queryAppInfoBean().setFinishTemplatePaintCount(
        GreenDaoUtils.queryAppInfoBean().getFinishTemplatePaintCount() + 1);
    onCountdownTick(delay);
    // Without an external countdown listener, the share screen is inflated here; otherwise that
    // listener handles the pause.
    if (paintView == null) {
      onPaused();
    } else {
      paintView.onPaused();
    }
    // isSaved is set before the path view is marked finished and before progress is saved.
    isSaved = true;
    if (pathView != null) {
      pathView.animateToFit(delay);
      pathView.setIsFinish(isSaved);
    }
    saveProgress();
    // Message 101 carries the delay and is sent 50 ms after the fit animation's duration.
    Message message = Message.obtain();
    message.what = 101;
    message.obj = delay;
    uiHandler.sendMessageDelayed(message, delay + 50);
    slideOutView(lightLayout, 0);
    slideOutView(freeColorButton, 0);
  }

  /**
   * The value is not used; the method only hides the progress bar and its icon, and expects
   * progressIcon to be bound whenever progressAnimView is.
   */
  private void onCountdownTick(long value) {
    if (progressAnimView != null) {
      progressAnimView.setVisibility(View.GONE);
      progressIcon.setVisibility(View.GONE);
    }
  }

  @Override
  public void onPaused() {
    // A ViewStub can be inflated only once, so this must run at most once per editor; the finish
    // sequence is what calls it.
    stubView = findViewById(R.id.share_vs);
    stubView.inflate();
    initShareViews();
    // The free-color switch text is offered only when no external loading listener is attached.
    if (loadingListener == null) {
      paintSwitchText.setVisibility(View.VISIBLE);
      paintSwitchText.setText(R.string.string_98_free);
    } else {
      paintSwitchText.setVisibility(View.GONE);
    }
  }

  private void selectPath(int id) {
    // -2 means the list was not built; nothing is selected then.
    if (id == -2) {
      return;
    }
    // The view and the adapter are each updated only when their selection differs, which avoids
    // redundant redraws and list refreshes.
    if (pathView != null && pathView.getSelectPathId() != id) {
      pathView.setSelectPathId(id);
      pathView.invalidate();
    }
    if (colorAdapter != null && colorAdapter.getSelectedId() != id) {
      colorAdapter.setSelectedId(id);
      colorAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Shared teardown for leaving the editor and for jumping to a rewarded template. It stops
   * downloads, tasks, timers and listeners so no callback reaches the activity after it has gone.
   */
  private void releaseEditor() {
    if (firstPicMode && imgInfo != null
        && !isStartTimeUnset()) {
      if (pathView != null) {

        // An unfinished first picture reports its duration and percent here, with the same
        // rounding as firstpic_done.
        if (!pathView.isFinished()) {
          int duration = Math.round((System.currentTimeMillis() - startTime) / 1000f);
          int progress =
              Math.round((float) filledCount / totalPicCount * 100);
          EventUtils.trackEvent(this, "firstpic_undone", EventUtils.buildImgProperties(imgInfo,
              "play_duration", duration, "pic_progress", progress));
        }
        EventUtils.setUserProperties(this, "firstpic_done", pathView.isFinished() ? "y" : "n");
      }
    }

    // After the finish sequence the exit counts as leaving the share screen; before it, as leaving
    // the editor.
    if (lottieDisabled) {
      trackEditEvent(imgInfo, EditEvent.QUIT_SHARING);
    } else {
      trackEditEvent(imgInfo, EditEvent.QUIT_EDITOR);
    }

    destroyBanner();
    removeHandlers(uiHandler);
    SvgParser.parsing = false;
    if (tipAnimView != null) {
      tipAnimView.removeAllAnimatorListeners();
    }

    if (lottieView != null) {
      lottieView.removeAllAnimatorListeners();
    }
    if (loadingSubscription != null) {
      loadingSubscription.dispose();
      loadingSubscription = null;
    }

    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
    }

    if (colorAdapter != null) {
      colorAdapter.setOnColorSelectListener((ViewChangeListener) null);
    }
    if (progressAnimView != null) {
      progressAnimView.setOnProgressListener(null);
    }
    if (storeAnimView != null) {
      storeAnimView.pauseAnimation();
      storeAnimView.removeAllAnimatorListeners();
    }

    if (adContainer != null) {
      MoPubAdapter.destroyBanner();
      adContainer.removeAllViews();
      AdManager.release();
    }
    if (svgThread != null) {
      svgThread.cancel();

    }
    if (svgFileThread != null) {
      svgFileThread.cancel();

    }

    if (svgLoadTask != null) {
      svgLoadTask.cancel(true);
      svgLoadTask = null;
    }

    dismissRemoveWatermarkPopup();
    dismissPayPopup();

    if (pendingTask != null) {
      pendingTask.cancel();
      pendingTask = null;
    }

    if (pendingTimer != null) {
      pendingTimer.cancel();
      pendingTimer = null;
    }

    // Progress is saved before the path view's bitmaps are recycled.
    if (pathView != null) {
      saveProgress();
      pathView.setShowShareAnim(false);
      pathView.recycleBitmaps();
    }
    if (progressAnimView != null) {
      progressAnimView.cancelAnimations();
    }
  }

  protected void exitActivity(boolean hasInterstitialAd) {
    releaseEditor();
    // Theme entries return result 112 to their caller and finish; all other entries open the
    // template list.
    if (getIntent().getBooleanExtra("type_theme", false)) {
      if (pathView != null && pathView.getHavePaint()) {
        if (userProperty != null) {
          // A feedback status of 0 with at least 10 finished pictures sets the shared debug flag;
          // otherwise the status becomes -1, so the check only passes while the status is still 0.
          if (userProperty.getVersionFeedBackStatus() == 0 && userProperty.getPic_finished() >= 10) {
            GridLayoutConfig.debugEnabled = true;
          } else {
            userProperty.setVersionFeedBackStatus(-1);
          }
        }
        GridLayoutConfig.soundEnabled = true;
      }
      setResult(112);
      finish();
    } else {
      Intent intent = new Intent(this, TemplateActivity.class);
      intent.putExtra("show_back_interstitial_ad", hasInterstitialAd);
      // backEnabled starts true, so once a path view exists this condition holds while that field
      // keeps its initial value.
      if (pathView != null
          && (isSaved || enterWithReward || pathView.getHavePaint() || backEnabled)) {
        changeTemplateColor = true;
      }
      if (changeTemplateColor) {
        intent.putExtra("change_template_color", true);
      }
      if (userProperty != null) {
        if (userProperty.getVersionFeedBackStatus() == 0 && userProperty.getPic_finished() >= 10) {
          GridLayoutConfig.debugEnabled = true;
        } else {
          userProperty.setVersionFeedBackStatus(-1);
        }
      }
      if (userProperty != null) {
        System.out.println("wwwww=" + userProperty.getPic_finished());
        // The novice gift bag is requested when exactly one picture is finished.
        intent.putExtra("show_novice_gift_bag", userProperty.getPic_finished() == 1);
      }
      intent.putExtra("show_store_animation", true);
      startActivity(intent);
      new FreeColorActivity().hideFloatingView();
      finish();
    }
  }

  @Override
  protected void onSaveResult(boolean isSaved) {
    // Only a true result changes the icon: hint_2_71 while hints remain, hint_1_40 when none are
    // left. A false result leaves the icon as it is.
    if (tipAnimView != null) {
      if (isSaved) {
        if (paintedCount > 0) {
          tipAnimView.setBackgroundResource(R.drawable.hint_2_71);
        } else {
          tipAnimView.setBackgroundResource(R.drawable.hint_1_40);
        }
      }
    }
  }

  @Override
  public void onClick(View v) {
    // Set while a video export runs; every click is ignored until it clears.
    if (sharingBlocked) {
      return;
    }
    switch (v.getId()) {
      case R.id.popup_hint_animation_view:
        if (lottieDisabled) {
          return;
        }
        // Taps on the popup hint animation ask for a rewarded ad whose grant is hints.
        trackEditEvent(imgInfo, EditEvent.GET_HINT_2);
        EventUtils.trackRewardTrigger(this, "hint_2");
        rewardCategory = RewardCategory.EDIT_COLOR_HINT_LEFT;
        requestRewardAd();
        break;
      case R.id.edit_store_iv:
        if (lottieDisabled) {
          return;
        }
        EventUtils.purchaseSource = EventUtils.PurchaseSource.STORE;
        EventUtils.trackEvent(this, "check_store", "sd_icon_id", "editor");
        EventUtils.trackEvent(this, "store_tap");
        showShopPopup(rootLayout, false, this, this);
        break;
      case R.id.paint_progress_hint:
        // Unlike the other hint entries, the progress-bar hint ignores lottieDisabled.
        trackEditEvent(imgInfo, EditEvent.GET_HINT_3);
        EventUtils.trackEvent(this, "jd_tap_icon", "goal_id", goalId);
        EventUtils.trackRewardTrigger(this, "hint_3");
        rewardCategory = RewardCategory.EDIT_COLOR_HINT_POPUP;
        requestRewardAd();
        break;
      case R.id.id_tips_img_click_holder:
      case R.id.id_tips_img_click_holder_big:
        if (lottieDisabled) {
          return;
        }
        // A hint spends one from the stock; with none left the button asks for a video instead.
        if (paintedCount <= 0) {
          rewardCategory = RewardCategory.EDIT_COLOR_HINT_TOP;
          requestRewardAd();
          break;
        }
        // With hints in stock: zoom to the selected color's region, persist the lowered count (3
        // becomes 2), update the label, and grey the button once the count reaches 0.
        pathView.zoomToSelectedPath();
        trackEditEvent(imgInfo, EditEvent.USE_HINT);
        GreenDaoUtils.queryAppInfoBean().setEditHintCount(--paintedCount);
        setHintCount(paintedCount);
        updateHintButton(paintedCount > 0, false);
        break;
      case R.id.id_pop_x:
        dismissPayPopup();
        exitActivity(false);
        break;
      case R.id.share_cancel_iv:
        exitActivity(false);
        break;
      case R.id.share_paint_switch_tv:
        if (imgInfo != null) {
          EventUtils.trackEvent(this, "freecolor_in_done", EventUtils.getNewFlag(imgInfo));
        }
        openFreeColorActivity(this, imageName, false, enterWithReward);
        break;
      case R.id.free_color_btn:
        if (imgInfo != null) {
          EventUtils.trackEvent(this, "freecolor_in_edit", EventUtils.getNewFlag(imgInfo));
        }
        openFreeColorActivity(this, imageName, false, enterWithReward);
        break;
      case R.id.le_newcomer_iv:
        showBreakIcePopup(rootLayout, this);
        break;
      case R.id.share_next_tv:
        trackEditEvent(imgInfo, EditEvent.TAP_NEXT);
        // "Next" leaves the editor directly on a first picture, with an external loading listener,
        // or when no paid template is offered; otherwise the pay popup is shown.
        if (isRewardShown) {
          exitActivity(false);
        } else if (loadingListener != null) {
          exitActivity(false);
        } else if (payImgInfo == null) {
          exitActivity(false);
        } else {
          showPayPopup();
        }
        break;
      case R.id.id_watch_layout:
        // The pay popup's watch button unlocks payImgInfo through a rewarded ad; any earlier
        // failure text is hidden first.
        rewardCategory = RewardCategory.TEMPLATE;
        if (rewardFailedText != null) {
          rewardFailedText.setVisibility(View.GONE);
        }
        EventUtils.trackRewardTrigger(this, "next");
        requestRewardAd();
        break;
      case R.id.purchase_cancel_iv:
        if (shopPopup != null && shopPopup.isShowing()) {
          shopPopup.dismiss();
        }
        break;
      case R.id.remove_water_mark_dismiss_iv:
        dismissRemoveWatermarkPopup();
        break;
      case R.id.remove_water_mark_rl:
        rewardCategory = RewardCategory.WATER_MARK;
        EventUtils.trackRewardTrigger(this, "watermark");
        requestRewardAd();
        break;
      case R.id.id_back:

        if (lottieDisabled) {
          return;
        }
        // Back is intercepted only after the SVG has loaded and the first-picture step is above 1.
        // The first press shows the reward dialog once. Later presses with no hints left show the
        // exit popup, tracked as step 3 when firstPicLastStep is set and the step is 3, or as step
        // 2 when it is not set. Every other case exits.
        if (isLoading) {
          if (firstPicBackStep > 1) {
            if (isRewardShown && !firstPicCompleted && firstBackOnce) {
              EventUtils.trackEvent(this, "firstpic_back_1");
              firstBackOnce = false;
              showRewardDialog(1);
              return;
            } else if (isRewardShown && paintedCount == 0) {
              if (firstPicLastStep && firstPicBackStep == 3) {
                EventUtils.trackEvent(this, "firstpic_back_3");

                showFirstPicExitPopup();
                return;
              } else if (!firstPicLastStep) {
                EventUtils.trackEvent(this, "firstpic_back_2");

                showFirstPicExitPopup();
                return;
              }
            }
          }
        }
        exitActivity(true);
        break;
      case R.id.recommend_iv:
        GridLayoutConfig.vibrateEnabled = true;
        EventUtils.trackEvent(this, "tap_testin_ad", "location", "edit");
        // An empty stored URL falls back to the built-in link before it is opened.
        if (TextUtils.isEmpty(imageKey)) {
          imageKey =
              "https://engine.lvehaisen.com/index/activity?appKey=YOUR_APP_KEY"
                  + "&adslotId=YOUR_ADSLOT_ID";
        }
        AppUtils.openAppOrUrl(this, "", imageKey);

        break;
      default:
        super.onClick(v);
        break;
    }
  }

  /**
   * Starts the free-color screen for the same template without finishing this one. The theme flag
   * is passed through, and the screen is told it came from numbered painting.
   */
  private void openFreeColorActivity(Context context, String svgPath, boolean enterWithFreeFinish,
      boolean withReward) {
    Intent intent = new Intent(context, FreeColorActivity.class);
    intent.putExtra("svg_path", svgPath);
    intent.putExtra("enter_with_reward", withReward);
    intent.putExtra("enter_with_free_finish", enterWithFreeFinish);
    intent.putExtra("type_theme", getIntent().getBooleanExtra("type_theme", false));
    intent.putExtra("is_from_number", true);
    context.startActivity(intent);
  }

  private void initTipHolder() {
    // Recording the flag makes later sessions run this setup from initViews2 as well.
    AppPreferences.setHasExpandClickArea(this, true);
    if (rewardCount > 0) {
      showTipHolder();
    }
  }

  private void showTipHolder() {
    if (tipClickHolderBig != null) {
      tipClickHolderBig.setVisibility(View.VISIBLE);
    }
  }

  private void showRewardDialog(int who) {
    // Nothing is shown once the picture is finished.
    if (lottieDisabled) {
      return;
    }
    // Type 2 also shows the "+N" first-paint grant, labels the hint count "AD" and plays the hint
    // animation.
    if (who == 2) {
      tipAddHintView.setVisibility(View.VISIBLE);
      tipAddHintView.setText("+" + AppPreferences.getFirstPaintHintNumber(this));
      progressText.setText("AD");
      updateHintButton(true, true);
    }
    // The popup is built on first use and reused, so its hint type is updated before each showing.
    if (toolHintPopup == null) {
      toolHintPopup = new NotUsedToolHintPopup(this);
    }

    toolHintPopup.setHintType(who);
    toolHintPopup.showAbove(tipClickHolder);
  }

  private void showFirstPicExitPopup() {
    // Created once; leaving exits with the interstitial flag set, and continuing grants the
    // first-paint hints.
    if (giveHintPopup == null) {
      giveHintPopup = new GiveHintPopup(this);
      giveHintPopup.setActionListener(new GiveHintPopup.GiveHintListener() {

        @Override
        public void onLeavePaint() {
          EventUtils.trackEvent(PathActivity.this, "firstpick_back_3_exit");
          giveHintPopup.dismiss();
          exitActivity(true);
        }

        @Override
        public void onContinuePaint() {
          EventUtils.trackEvent(PathActivity.this, "firstpic_back_3_get");
          giveHintPopup.dismiss();
          giveFirstPaintHints();
        }
      });
    }
    giveHintPopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
  }

  public void showHintText(String message) {
    rewardNotReadyText.setText(message);
    rewardNotReadyText.setVisibility(View.VISIBLE);
  }

  private void requestRewardAd() {
    // The event token is sent as it stands.
    AppUtils.trackAdjustEvent("60n4bm");
    // A ready ad is shown with this activity as the listener, so its outcome arrives in
    // onRewardResult(int, String).
    if (SdkLoginHelper.isAdReady()) {
      SdkLoginHelper.showRewardAd(this);
    } else {
      AppUtils.showToast(R.string.ad_no_ready);
      SdkLoginHelper.loadRewardAd(this);
      // When no ad is ready, loading starts. A top-hint request shows a notice that message 163
      // hides after 3 s; the pending message is removed first so repeated taps restart the 3 s.
      // Other requests show their retry state.
      if (rewardCategory == RewardCategory.EDIT_COLOR_HINT_TOP) {
        if (rewardNotReadyText != null) {
          showHintText(getResources().getString(R.string.light_text));
          uiHandler.removeMessages(163);
          uiHandler.sendEmptyMessageDelayed(163, 3000);
        }
      } else {

        showRewardRetry();
      }
    }
  }

  private void showRewardRetry() {
    // Only the template and watermark offers have a retry state; other categories show just the
    // toast.
    if (rewardCategory == RewardCategory.TEMPLATE) {
      if (loadingProgress != null) {
        loadingProgress.setVisibility(View.GONE);
      }
      if (watchText != null) {
        watchText.setVisibility(View.VISIBLE);
        watchText.setText(getString(R.string.retry));
      }
      if (rewardFailedText != null) {
        rewardFailedText.setVisibility(View.VISIBLE);
      }
    } else if (rewardCategory == RewardCategory.WATER_MARK) {
      if (removeWatermarkProgress != null) {
        removeWatermarkProgress.setVisibility(View.GONE);
      }
      if (removeWatermarkText != null) {
        removeWatermarkText.setText(getString(R.string.retry));
        removeWatermarkText.setVisibility(View.VISIBLE);
      }
      if (removeWatermarkFailedText != null) {
        removeWatermarkFailedText.setVisibility(View.VISIBLE);
      }
    }
  }

  public void saveAndShare() {
    if (pathView != null) {
      // The exported bitmap's watermark depends on the path view's subscription state. It is
      // recycled after the JPEG is saved.
      Bitmap result = pathView.exportBitmap(pathView.isSubscribed());
      if (result != null) {
        ShareUtils.saveJpeg(result, imageName);
        // The path added is the location where the JPEG is expected under the app's external
        // folder, named after the template.
        File jpg = new File(Environment.getExternalStorageDirectory() + "/"
            + "Paint By Number"
            + "/", imageName + ".jpg");
        filePaths.add(jpg.getAbsolutePath());
        mimeTypes.add("image/jpeg");
      }
      if (result != null && !result.isRecycled()) {
        result.recycle();
      }
    }

    // The scan helper is created once, with the same path and type lists, and reconnects on each
    // call.
    if (helper == null) {
      helper = new MediaScanHelper(this, filePaths, mimeTypes);
    }
    helper.connect();
  }

  /**
   * Starts a fresh editing session: store and progress visible, flags cleared, start time stamped,
   * and panels slid or faded in over duration ms.
   */
  private void restartEditor(long duration) {
    if (userProperty == null) {
      userProperty = GreenDaoUtils.queryUserPropertyBean();
    }
    slideInView(storeLayout, 0);
    if (storeAnimView != null) {
      storeAnimView.playAnimation();
    }
    onShowError();
    animating = false;
    changeTemplateColor = false;
    progressSaved = false;
    pathView.setHavePaint(false);
    showProgressAnim(duration);
    if (imgInfo != null) {
      // Stamping the start time enables the first-picture duration events.
      startTime = System.currentTimeMillis();
      trackEditEvent(imgInfo, EditEvent.ENTER_EDITOR);
      imgInfo.setIsSubscriptionUsed(1);
      GreenDaoUtils.updateTemplate(imgInfo);
    }
    isRestored = false;

    // Posted so updateLayout runs after the views have been measured; it needs their heights.
    rootLayout.post(this::updateLayout);

    adImage.setVisibility(View.GONE);
    fadeInView(lightLayout, duration);
    slideInView(adContainer, duration);
    slideInView(colorListView, duration);
    if (pathView != null) {
      pathView.setIsFinish(false);
      pathView.animate().scaleX(1f).scaleY(1f).setDuration(duration).start();
    }

    // The banner is slid in just above and then collapsed to height 0 here.
    requestShareScreen();

    if (progressAnimView != null) {
      progressAnimView.reset();
    }
    updatePercent();
  }

  private void showProgressAnim(long duration) {
    if (progressAnimView != null) {
      // Expects progressIcon to be bound whenever progressAnimView is.
      progressIcon.setVisibility(View.VISIBLE);
      progressAnimView.setVisibility(View.VISIBLE);
      fadeInView(progressLayout, duration);
    }
  }

  @Override
  public void onComplete(RippleView rippleView) {
    // The view is stored before the sharingBlocked check, so saveToAlbum and saveToGallery can
    // switch on the last button tapped.
    lastRippleView = rippleView;
    if (sharingBlocked) {
      return;
    }
    int id = rippleView.getId();
    if (id == R.id.share_album_rv) {
      trackEditEvent(imgInfo, EditEvent.TAP_SAVE);
    }
    checkStoragePermission();
  }

  @Override
  protected void saveToAlbum() {
    // With an external loading listener, saving only hides its loading state.
    if (loadingListener != null) {
      loadingListener.onHideLoading();
    } else {

      isRestored = false;
      if (mediaHelper == null) {
        mediaHelper = new ShareHelper();
      }
      if (lastRippleView != null) {
        switch (lastRippleView.getId()) {
          case R.id.share_album_rv:
            if (albumText != null) {
              albumText.clearAnimation();
              albumText.setText(getString(R.string.saved));
              // Message 141 is sent 4 s after the "saved" label appears.
              uiHandler.sendEmptyMessageDelayed(141, 4000);
            }

            pendingSaveAlbum = true;
            saveAndShare();
            break;
          case R.id.share_more_rv:
            trackEditEvent(imgInfo, EditEvent.TAP_SHARE);
            if (moreText != null) {
              moreText.clearAnimation();
            }

            pendingSaveAlbum = true;

            String appPath =
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                    + "Paint By Number"
                    + "/" + "/";
            File mFile = new File(appPath + imageName + ".mp4");

            // The video is shared only if a file for this template already exists; otherwise
            // nothing is shared.
            if (mFile.exists()) {
              String path = mFile.getAbsolutePath();
              mediaHelper.shareVideo(getApplicationContext(), getString(R.string.tell_friend_text),
                  getString(R.string.tell_friend_text), path);
            }
            break;
          default:
            break;
        }
      }
    }
  }

  private void scheduleAutoHint() {
    // Runs only for an unfinished first picture with a step above 1. Any earlier timer is
    // disposed, so only one runs at a time.
    if (isRewardShown && !firstPicCompleted && firstPicBackStep > 1) {
      if (hintSubscription != null) {
        hintSubscription.dispose();
      }
      // The first tick comes after 10 s and then every 20 s, delivered on the main thread.
      hintSubscription = Observable.interval(10, 20, TimeUnit.SECONDS)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(this::onHintTick);
    }
  }

  /**
   * The tick itself only stops the timer once the first picture is complete.
   */
  private void onHintTick(Long aLong) throws Exception {

    if (firstPicCompleted) {
      if (hintSubscription != null) {
        hintSubscription.dispose();
      }
    }
  }

  @Override
  protected void saveToGallery() {
    isRestored = true;
    // Assumes a ripple button was tapped before this runs.
    switch (lastRippleView.getId()) {
      case R.id.share_album_rv:
        if (albumText != null) {
          albumText.setText(getString(R.string.string_20));
          pulseView(albumText, 1000);
        }

        break;
      case R.id.share_more_rv:
        if (moreText != null) {
          pulseView(moreText, 1000);
        }

        break;

      default:
        break;
    }

    if (loadingListener != null) {
      loadingListener.onShowError();
    } else {
      FolderUtils.createAppFolder(this);
      if (pathView != null) {
        // Blocks clicks and the back key while the video export runs.
        sharingBlocked = true;
        pathView.startVideoExport();
      }
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // progressSaved keeps this from writing again on later pauses until onRestart clears it.
    saveProgress();
  }

  private void updatePercent() {
    if (progressAnimView != null) {

      // Fraction of regions filled: 15 of 60 gives 0.25. With totalPicCount 0 the result is NaN or
      // Infinity.
      float percent = (float) filledCount / totalPicCount;
      progressAnimView.setPercentString(percent);
    }
  }

  /**
   * Only logging and event tracking happen here.
   */
  private void showInterstitialAd() {
    Logger.log("CJY==ad", "showInterstitialIn");
    EventUtils.ignoreEvent(this, "in");
    AppUtils.trackAdjustEvent("47p8oc");
  }

  private void initViews2() {
    // Runs once per activity, after the first successful load.
    if (pathViewStub != null) {
      return;
    }
    imageKey = AppPreferences.getEditRedPacketUrl(this);
    pathViewStub = findViewById(R.id.vs_path_view);
    pathViewStub.inflate();
    adContainer = findViewById(R.id.banner_ad_rl);
    initLottieHint();
    if (paintView != null) {
      paintView.onShowLoading();
    }

    storeButton = findViewById(R.id.edit_store_iv);
    storeRelativeLayout = findViewById(R.id.edit_store_rl);
    // The store area is shown only when the landscape flag is set.
    if (!GridLayoutConfig.isLandscape) {
      storeRelativeLayout.setVisibility(View.GONE);
    } else {
      storeAnimView = findViewById(R.id.store_lottie);
      hideAnimationView(storeButton, storeAnimView);
    }
    storeLayout = findViewById(R.id.edit_store_ll);
    storeButton.setOnClickListener(this);
    tipAnimView = findViewById(R.id.id_tips_img);
    tipClickHolder = findViewById(R.id.id_tips_img_click_holder);
    tipClickHolderBig = findViewById(R.id.id_tips_img_click_holder_big);
    tipClickHolder.setOnClickListener(this);
    tipClickHolderBig.setOnClickListener(this);
    // The big tap area is set up for reward entries, or when an earlier session has recorded the
    // flag.
    if (enterWithReward) {
      initTipHolder();
    } else if (AppPreferences.hasExpandClickArea(this)) {
      initTipHolder();
    }

    rootLayout = findViewById(R.id.edit_total_layout);
    pathView = findViewById(R.id.path_view);
    // Special users and the review channel are marked subscribed on the path view.
    if (AppPreferences.isSpecialUser(this)) {
      pathView.setUserSubscription(true);
    } else if (ChannelUtils.isInReviewChannel(this)) {
      pathView.setUserSubscription(true);
    }

    colorListView = findViewById(R.id.svg_color_list_view);
    colorListView.setLayoutManager(
        new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    // New list shared with the adapter; onSvgLoaded fills it in place.
    colorItems = new ArrayList<>();
    // The adapter gets the template name and this activity only with an external loading listener
    // and an online template.
    if (loadingListener != null && imgInfo != null && imgInfo.getIsOffline() == 0) {
      colorAdapter = new ColorAdapter(colorItems, imageName, this);
    } else {
      colorAdapter = new ColorAdapter(colorItems);
    }
    colorAdapter.setOnColorClickListener(PathActivity.this::selectPath);
    colorAdapter.setOnColorSelectListener(new ViewChangeListener() {
      @Override
      public void onReset() {
        colorListView.setAnimationIng(true);
      }

      @Override
      public void onSizeChanged(int position, int current) {
        // The finished color's item is removed first, so findNextPathId searches only the
        // remaining colors.
        colorItems.remove(position);
        int nextPath = findNextPathId(current);
        if (nextPath != -1 && nextPath != -2) {
          selectPath(nextPath);
        }
        colorListView.setAnimationIng(false);
      }
    });
    colorListView.setAdapter(colorAdapter);
    progressText = findViewById(R.id.id_light_num);
    progressText.setVisibility(View.VISIBLE);
    if (ChannelUtils.isInReviewChannel(this)) {
      progressText.setVisibility(View.GONE);
    }
    countText = findViewById(R.id.tip_success_tv);
    tipAddHintView = findViewById(R.id.tip_add_tv_hint);
    tipText = findViewById(R.id.tip_add_tv);
    rewardNotReadyText = findViewById(R.id.reward_not_ready_hint_tv);
    lightLayout = findViewById(R.id.id_light_horizonal_layout);
    // The hint stock comes from the app info record, defaulting to 3 when that record is missing.
    if (GreenDaoUtils.queryAppInfoBean() != null) {
      paintedCount = GreenDaoUtils.queryAppInfoBean().getEditHintCount();
    } else {
      paintedCount = 3;
      progressText.setText("3");
    }

    // With hints in stock the count is shown; with none, "AD" is shown while an ad is ready and
    // the button stays usable; otherwise it reads 0 and is greyed.
    if (paintedCount > 0) {
      progressText.setText("" + paintedCount);
      updateHintButton(true, false);
    } else {
      progressText.setText("0");
      if (SdkLoginHelper.isAdReady()) {
        progressText.setText("AD");
        updateHintButton(true, false);
      } else {
        progressText.setText("0");
        updateHintButton(false, false);
      }
    }

    if (loadingListener != null) {
      loadingListener.onShowLoading();
    }

    adImage = findViewById(R.id.recommend_iv);
    setOptionalClickListener(this, findViewById(R.id.le_newcomer_iv));
  }

  /**
   * When set, this listener changes several paths: the download route, store button visibility,
   * the adapter variant, and what saving does.
   */
  public void setLoadingListener(LoadingListener loadingListener) {
    this.loadingListener = loadingListener;
  }

  public void setCountdownListener(CountdownListener countdownListener) {
    paintView = countdownListener;
  }

  @Override
  public void onPurchased(LePurchaseBean lePurchaseBean) {

    // A purchase is completed through a rewarded ad; onRewardResult then calls completePurchase
    // with the product code.
    rewardCategory = RewardCategory.PURCHASE_REWARD;
    requestRewardAd();
  }

  @Override
  public void onPurchaseResult(int code, String message) {
    // Codes 1 to 3 are handled; any other code is ignored.
    switch (code) {
      case 1:
        Logger.log("CJY==", "支付成功");
        completePurchase(false, message);
        break;
      case 2:
        EventUtils.trackEvent(this, "first_purchase_cancel");
        showMessageDialog("购买失败");
        break;
      case 3:
        EventUtils.trackEvent(this, "first_purchase_failure");
        showMessageDialog("取消购买");
        break;
      default:
        break;
    }
  }

  /**
   * A completed rewarded ad (code 1) grants what rewardCategory asked for: the store row's coins,
   * the offered picture, the removed watermark or the hints. Other codes grant nothing.
   */
  @Override
  public void onRewardResult(int code, String msg) {
    if (code != 1) {
      return;
    }
    // A purchase reward needs a selected product, and a template reward needs a paid template;
    // without them nothing is granted.
    if (rewardCategory == RewardCategory.PURCHASE_REWARD && selectedPurchase != null) {
      completePurchase(true, "" + selectedPurchase.getProductCode());
    } else if (rewardCategory == RewardCategory.TEMPLATE && payImgInfo != null) {
      dismissPayPopup();
      // Switching templates tears this editor down and reopens the activity for payImgInfo with
      // the reward flag.
      releaseEditor();
      Intent intent = new Intent(this, PathActivity.class);
      intent.putExtra("svg_path", payImgInfo.getName());
      intent.putExtra("enter_with_reward", true);
      startActivity(intent);
      finish();
    } else if (rewardCategory == RewardCategory.WATER_MARK) {
      dismissRemoveWatermarkPopup();
      if (pathView != null) {
        pathView.setUserSubscription(true);
        pathView.invalidate();
      }
    } else if (rewardCategory == RewardCategory.EDIT_COLOR_HINT_LEFT
        || rewardCategory == RewardCategory.EDIT_COLOR_HINT_TOP
        || rewardCategory == RewardCategory.EDIT_COLOR_HINT_POPUP) {
      // Same grant as the first-picture popup's "continue".
      giveFirstPaintHints();
    }
    // Resetting means a later result with no new request grants nothing.
    rewardCategory = RewardCategory.NONE;
  }

  private void giveFirstPaintHints() {
    // The count is raised only when the app info record exists: 2 in stock plus a grant of 3 gives
    // 5. The "+N" animation plays either way and writes the count to the label when it ends.
    int givenHint = AppPreferences.getFirstPaintHintNumber(this);
    if (GreenDaoUtils.queryAppInfoBean() != null) {
      paintedCount += givenHint;
      GreenDaoUtils.queryAppInfoBean().setEditHintCount(paintedCount);
    }
    showAddAnimation(countText, givenHint);
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    // Returning to the activity allows the next pause to save again.
    progressSaved = false;
  }

  @Override
  protected void onResume() {
    super.onResume();
    resumeBanner();
  }

  private void saveProgress() {
    // Saves only after the user has painted. Theme entries use the hidden save variant, both with
    // the filled fraction.
    if (pathView != null && !progressSaved && pathView.getHavePaint()) {
      progressSaved = true;
      float progress = (float) filledCount / totalPicCount;
      if (getIntent().getBooleanExtra("type_theme", false)) {
        pathView.saveProgressHidden(progress);
      } else {
        pathView.saveProgress(progress);
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // All four request codes go to the login SDK; 8888 uses the variant without the request code.
    if (requestCode == 8888) {
      SdkLoginHelper.handleActivityResult(this, data);
    } else if (requestCode == 9999) {
      SdkLoginHelper.handleActivityResult(this, data, requestCode);
    } else if (requestCode == 7777) {
      SdkLoginHelper.handleActivityResult(this, data, requestCode);
    } else if (requestCode == 6666) {
      SdkLoginHelper.handleActivityResult(this, data, requestCode);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    // The checks run in order: the parent class first, then open popups, running animations,
    // export or restore states, the watermark popup, the first-picture interception, and finally
    // exit. Every back press is consumed here.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (super.onKeyDown(keyCode, event)) {
        return true;
      }
      if (popupWindow != null && popupWindow.isShowing()) {
        popupWindow.dismiss();
        return true;
      }

      // The pay popup, whose close button leaves the editor, swallows back without being dismissed.
      if (payPopup != null && payPopup.isShowing()) {
        return true;
      }

      if (shopPopup != null && shopPopup.isShowing()) {
        shopPopup.dismiss();
        return true;
      }

      if (animating) {
        return true;
      }
      // While restoring or exporting, back is consumed and does nothing.
      if (!isRestored && !sharingBlocked) {
        if (removeWatermarkPopup != null && removeWatermarkPopup.isShowing()) {
          removeWatermarkPopup.dismiss();
          return true;
        } else {
          if (isLoading) {
            if (firstPicBackStep > 1) {
              if (isRewardShown && !firstPicCompleted && firstBackOnce) {
                EventUtils.trackEvent(this, "firstpic_back_1");
                firstBackOnce = false;
                showRewardDialog(1);
                return true;
              } else if (isRewardShown && paintedCount == 0) {
                if (firstPicLastStep && firstPicBackStep == 3) {
                  EventUtils.trackEvent(this, "firstpic_back_3");
                  showFirstPicExitPopup();
                  return true;
                } else if (!firstPicLastStep) {
                  EventUtils.trackEvent(this, "firstpic_back_2");
                  showFirstPicExitPopup();
                  return true;
                }
              }
            }
          }

          exitActivity(true);
          return true;
        }
      } else {
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  public void updateLayout() {
    int headHeight = backButton.getHeight() + AppUtils.dpToPx(this, 16f);
    // The bottom space is the color list plus the banner's layout height, which is 0 once
    // collapsed.
    int bottomHeight = colorListView.getHeight() + adContainer.getLayoutParams().height;
    float padding = AppUtils.dpToPx(this, 10f);
    float viewHeight = GridLayoutConfig.screenHeight - headHeight - bottomHeight;
    float viewWidth = GridLayoutConfig.screenWidth - 2 * padding;
    // Fit the drawing into the free area between the top bar and the color list
    float scale = Math.min(viewWidth / svgWidth, viewHeight / svgHeight);
    float x = padding + (viewWidth - svgWidth * scale) / 2;
    float y = headHeight + (viewHeight - svgHeight * scale) / 2;
    // resetTransform receives the drawing's height-to-width ratio, the scale, the offset and the
    // scaled size.
    pathView
        .resetTransform(svgHeight / svgWidth, scale, x, y, svgWidth * scale, svgHeight * scale);
  }

  /**
   * Plays the tip animation, then switches the icon image once it ends.
   */
  private void playHintAnim() {
    if (tipAnimView != null) {

      tipAnimView.setAnimation("lottie_tip.json");
      tipAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          onRewardResult(true);
        }
      });
      tipAnimView.playAnimation();
    }
  }

  @Override
  protected void onRewardResult(boolean success) {
    if (tipAnimView != null) {
      if (success) {
        tipAnimView.setImageResource(R.drawable.hint_1_71);
      }
    }
  }

  private void playAddTip(TextView view, int countHint) {
    tipText.setText("+" + countHint);
    view.setText(("+" + countHint));
    // delta is 30dp, e.g. 60px at density 2.
    float delta = AppUtils.dpToPx(this, 30f);
    int[] position = new int[2];
    tipAnimView.getLocationOnScreen(position);

    int[] orginPosition = new int[2];
    view.getLocationOnScreen(orginPosition);

    // The target is the distance between the centres of the icon and the label, measured on
    // screen; endY adds delta.
    float endX = (position[0] + tipAnimView.getWidth() / 2f) -
        (orginPosition[0] + view.getWidth() / 2f);

    float endY = (position[1] + tipAnimView.getHeight() / 2f) -
        (orginPosition[1] + view.getHeight() / 2f) + delta;

    ObjectAnimator animator =
        ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("alpha", 1f, 0f),
            PropertyValuesHolder.ofFloat("translationX", endX),
            PropertyValuesHolder.ofFloat("translationY", endY),
            PropertyValuesHolder.ofFloat("scaleX", 1f, 0.1f),
            PropertyValuesHolder.ofFloat("scaleY", 1f, 0.1f));
    animator.setDuration(500);

    // The label first fades in and rises by delta over 700 ms, then after another 300 ms flies
    // toward the icon, shrinking to 10% and fading over 500 ms.
    ObjectAnimator moveUp =
        ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
            PropertyValuesHolder.ofFloat("translationY", -delta));
    moveUp.setDuration(700);
    moveUp.start();
    animator.setStartDelay(300 + moveUp.getDuration());
    animator.start();
    // After the flight, the icon's own "+N" floats up by twice delta and fades over 500 ms.
    AnimationSet animationSet = new AnimationSet(false);
    Animation translateAnimation =
        new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, -delta * 2);
    Animation alphaAnimation = new AlphaAnimation(1f, 0f);
    animationSet.setFillAfter(false);
    animationSet.setDuration(500);
    animationSet.addAnimation(translateAnimation);
    animationSet.addAnimation(alphaAnimation);
    animationSet.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // At the end the icon pops from 1.2 to 1 over 150 ms, message 158 follows 150 ms later,
        // and the hint count label is refreshed.
        tipText.setVisibility(View.GONE);
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("scaleX", 1.2f, 1f);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleY", 1.2f, 1f);
        ObjectAnimator zoom =
            ObjectAnimator.ofPropertyValuesHolder(tipAnimView, holder1, holder2);
        zoom.setDuration(150);
        zoom.start();
        uiHandler.sendEmptyMessageDelayed(158, 150);
        setHintCount(paintedCount);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });

    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        tipText.setVisibility(View.VISIBLE);
        tipText.startAnimation(animationSet);

      }
    });
  }

  /**
   * Only writes the number to the label; the stored count is changed by the callers.
   */
  private void setHintCount(int paintedCount) {
    if (progressText != null) {
      progressText.setText("" + paintedCount);
    }
  }

  private void showAddAnimation(TextView view, int countHint) {
    // The first time, wait for layout to know the view's position
    layoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight,
        oldBottom) -> {
      // The listener removes itself, so the position is captured at the first layout only.
      lastX = v.getX();
      lastY = v.getY();
      view.removeOnLayoutChangeListener(layoutChangeListener);
      playAddTip(view, countHint);
    };
    if (lastX == 0) {
      view.addOnLayoutChangeListener(layoutChangeListener);
    } else {
      // setX and setY restore the captured spot and scale 1, undoing where the previous flight
      // left the label.
      view.setX(lastX);
      view.setY(lastY);
      view.setScaleX(1);
      view.setScaleY(1);
      playAddTip(view, countHint);
    }
    view.setVisibility(View.VISIBLE);
  }

  public void resetHints() {
    scheduleAutoHint();
    // Restarts the auto-hint timer, sets state to 0 and leaves the hint icon unchanged.
    resetState();
    onSaveResult(false);
  }

  public void resetState() {
    state = 0;
  }

  /**
   * An available hint sends message 163 right away and shows hint_1_71, with an animation when
   * asked; an unavailable one shows hint_1_40.
   */
  private void updateHintButton(boolean isAvaliable, boolean animate) {
    if (isAvaliable) {
      uiHandler.sendEmptyMessage(163);
      if (animate) {
        playHintAnim();
      } else {
        if (tipAnimView != null) {
          tipAnimView.setBackgroundResource(R.drawable.hint_1_71);
        }
      }
    } else {
      if (tipAnimView != null) {
        tipAnimView.setBackgroundResource(R.drawable.hint_1_40);
      }
    }
  }

  @Override
  protected void onDestroy() {
    // The image view and the hint timer are released here because releaseEditor does not stop
    // them.
    if (sourceImageView != null) {
      sourceImageView.release();
    }
    if (hintSubscription != null) {
      hintSubscription.dispose();
      hintSubscription = null;
    }
    System.gc();
    super.onDestroy();
  }

  public void selectDisLike() {
    // Collapses and empties the banner before the ad manager is released.
    if (adContainer != null) {
      adContainer.getLayoutParams().height = 0;
      adContainer.removeAllViews();
      hideAdContainer();
    }
  }

  // Calls a no-argument method on the reflectively loaded banner, if there is one
  private void invokeBannerMethod(String methodName) {
    try {
      if (bannerClass != null) {
        Method method = bannerClass.getMethod(methodName);
        // Missing methods and call failures are only logged under the banner's name.
        method.invoke(bannerInstance);
      }
    } catch (Exception e) {
      Logger.log(bannerName, e.getMessage());
    }
  }

  private void resumeBanner() {
    // The banner is not resumed after the picture is finished.
    if (lottieDisabled) {
      return;
    }
    invokeBannerMethod("resumeBanner");
  }

  private void destroyBanner() {
    invokeBannerMethod("destroyBanner");
  }

  /**
   * Registered as the intro background's click listener; its body is empty, so taps are just
   * consumed.
   */
  private static void openAppSettings(View view) {
  }
}
