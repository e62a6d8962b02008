/*
 * Base activity for the coloring editor's loading, sharing, saving and popup screens. A Handler on
 * the main looper handles numbered messages: 101 sets state 21 and posts 137, which animates the
 * top bar out and the share panel (or the CountdownListener) in, and registers a layout listener
 * that removes itself once the share layout has a height. SvgLoadTask builds a ColoringPage off
 * the main thread through loadSvgDocument and hands it to the onSvgLoaded hook. Ripple taps on the
 * share panel pass through checkStoragePermission and onRequestPermissionsResult, which pick
 * saveToAlbum or saveToGallery by pendingSaveAlbum. Subclasses supply showShareLayout,
 * saveToGallery and saveToAlbum, and may override the empty hooks.
 */
package com.obtetro.coloringbynumber.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.andexert.library.RippleView;
import com.digital.paint.R;
import com.example.multplatformssdk.SdkLoginHelper;
import com.example.multplatformssdk.callback.SdkPurchaseListener;
import com.google.android.material.snackbar.Snackbar;
import com.obtetro.coloringbynumber.GlideUtils;
import com.obtetro.coloringbynumber.KKMediation.AdManager;
import com.obtetro.coloringbynumber.KKMediation.AdType;
import com.obtetro.coloringbynumber.activity.BaseActivity;
import com.obtetro.coloringbynumber.appEnum.EditEvent;
import com.obtetro.coloringbynumber.callbacks.CountdownListener;
import com.obtetro.coloringbynumber.callbacks.LoadingListener;
import com.obtetro.coloringbynumber.constants.SaleType;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.shape.ColoringPage;
import com.obtetro.coloringbynumber.tools.AppPreferences;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.AssetCopyUtils;
import com.obtetro.coloringbynumber.tools.ChannelUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.Logger;
import com.obtetro.coloringbynumber.tools.MediaScanHelper;
import com.obtetro.coloringbynumber.tools.PermissionUtils;
import com.obtetro.coloringbynumber.tools.ShareHelper;
import com.obtetro.coloringbynumber.tools.SvgParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives ripple completions from the share panel and purchase callbacks from SdkLoginHelper,
 * which initListeners binds to this activity.
 */
public abstract class PathCommon extends BaseActivity implements RippleView.OnRippleCompleteListener, SdkPurchaseListener {

    /**
     * Request code passed to requestPermissions for storage and matched in
     * onRequestPermissionsResult. 9999 is the only other code that method handles.
     */
    public interface Constants {
        int FILE_WRITER_PERMISSION = 100;
    }

    public TextView moreText;
    public TextView albumText;
    public RelativeLayout nativeAdContainer;
    public TimerTask pendingTask;
    public Timer pendingTimer;
    public Context appContext;
    public ImgInfo imgInfo;
    public LoadingListener loadingListener;
    public int maxCount = 20;
    /**
     * Image shown in the pay popup. checkLaunchIntent clears it, and showPayPopup reads its fields
     * directly, so it must be set before that call.
     */
    public ImgInfo payImgInfo;
    public boolean isRestored;
    public String imageName;
    /**
     * Shown by countText when message 164 is handled.
     */
    public int paintedCount;
    /**
     * Denominator of the pic_progress percentage in the quit_editor event, with filledCount as
     * numerator.
     */
    public int totalPicCount;
    public TextView countText;
    public TextView rewardNotReadyText;
    public TextView progressText;
    public int filledCount;
    /**
     * When set, message 137 and onLayoutReady drive this listener instead of sliding shareLayout
     * in and calling showShareLayout.
     */
    public CountdownListener paintView;
    /**
     * Set to 21 by requestShareScreen just before the share screen is entered.
     */
    public int state;
    protected ConstraintLayout loadingView;
    protected ConstraintLayout errorView;
    public RelativeLayout shareLayout;
    protected TextView paintSwitchText;
    public ShareHelper mediaHelper;
    protected MediaScanHelper helper;
    /**
     * While true, onComplete records the tapped ripple but starts no save. showSavedToast and
     * prepareVideoShare set it back to false.
     */
    public boolean sharingBlocked;
    /**
     * Anchor for both popups and the permission snackbar, and the view whose layout passes message
     * 137 observes.
     */
    public RelativeLayout rootLayout;
    public ViewStub stubView;
    protected FrameLayout topLayout;
    /**
     * Kept in a field so onLayoutReady can remove the same listener instance it was registered as.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    protected ImageView shareCancelImage;
    public ImageView adImage;
    protected TextView premiumText;
    public String imageKey;
    public boolean sharingActive;
    /**
     * Makes the permission flow call saveToAlbum instead of saveToGallery once write access is
     * available.
     */
    public boolean pendingSaveAlbum;
    protected boolean isSaved = false;
    /**
     * filePaths and mimeTypes are parallel lists: prepareVideoShare appends a path and its type at
     * matching positions.
     */
    protected ArrayList<String> filePaths = new ArrayList<>();
    protected ArrayList<String> mimeTypes = new ArrayList<>();
    public LottieAnimationView lottieView;
    /**
     * Start of play in epoch milliseconds. Zero means unset, and then the quit_editor and
     * finish_pic events are not sent.
     */
    public long startTime;
    protected ImageView freeBadge;
    protected TextView topicText;
    protected ProgressBar loadingProgress;
    protected ImageView payImage;
    protected TextView watchText;
    protected RelativeLayout watchLayout;
    protected TextView rewardFailedText;
    protected ImageView closeImage;
    protected PopupWindow payPopup;
    protected boolean isLoading;
    protected boolean isRewardShown;
    protected boolean pendingAd;
    /**
     * When true, message 143 leaves the Lottie view hidden and does not play it.
     */
    protected boolean lottieDisabled;
    public TextView tipText;
    /**
     * Created on the first denial with "don't ask again" and reused afterwards. While it is
     * showing, checkStoragePermission returns at once.
     */
    public Snackbar permissionSnackbar;
    protected ProgressBar removeWatermarkProgress;
    protected TextView removeWatermarkText;
    protected PopupWindow removeWatermarkPopup;
    protected TextView removeWatermarkFailedText;
    /**
     * True only while showRemoveWatermarkPopup runs; a call that sees it true returns immediately.
     */
    private boolean watermarkBusy;

    /**
     * Binds the share panel inside shareLayout. The album and more ripples report to onComplete,
     * and the cancel, more, switch, next and panel views use this activity as their click
     * listener.
     */
    public void initShareViews() {
        // Runs only once stubView is set. The paint switch is hidden whenever loadingListener is
        // non-null.
        if (stubView != null) {
            shareCancelImage = findViewById(R.id.share_cancel_iv);
            shareCancelImage.setOnClickListener(this);
            nativeAdContainer = findViewById(R.id.save_native_ad_container);
            shareLayout = findViewById(R.id.share_total_rl);
            RippleView shareAlbumRv = shareLayout.findViewById(R.id.share_album_rv);
            RippleView shareMoreRv = shareLayout.findViewById(R.id.share_more_rv);
            shareAlbumRv.setOnRippleCompleteListener(this);
            shareMoreRv.setOnRippleCompleteListener(this);
            albumText = shareLayout.findViewById(R.id.share_album_tv);
            moreText = shareLayout.findViewById(R.id.share_more_iv);
            // Sets the album label; message 141 writes the same string back later.
            albumText.setText(getString(R.string.string_16));
            TextView nextText = shareLayout.findViewById(R.id.share_next_tv);
            paintSwitchText = shareLayout.findViewById(R.id.share_paint_switch_tv);
            paintSwitchText.setText(R.string.string_98_number_paint);
            shareLayout.setOnClickListener(this);
            moreText.setOnClickListener(this);
            paintSwitchText.setOnClickListener(this);
            nextText.setOnClickListener(this);
            if (loadingListener != null) {
                paintSwitchText.setVisibility(View.GONE);
            } else {
                paintSwitchText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called from SvgLoadTask.onPreExecute on the main thread: clears isLoading and shows the
     * loading view with the error view hidden.
     */
    protected void startLoading() {
        isLoading = false;
        showLoading();
    }

    /**
     * Bound to the main looper, so every case may touch views. Some cases post further messages:
     * 101 posts 137, and 175 schedules 176 to hide the ad image one minute later.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101: {
                    // 101 only sets state and re-posts, so the share transition runs as its own
                    // message 137.
                    requestShareScreen();
                    break;
                }
                case 102: {
                    saveToAlbum();
                    break;
                }
                case 141: {
                    // Guarded because albumText exists only after initShareViews has run.
                    if (albumText != null) {
                        albumText.setText(getString(R.string.string_16));
                    }
                    break;
                }
                case 142: {
                    hideFloatingView();
                    break;
                }
                case 163: {
                    // Hides the reward-not-ready hint only if it is currently visible.
                    if (rewardNotReadyText != null && rewardNotReadyText.getVisibility() == View.VISIBLE) {
                        rewardNotReadyText.setVisibility(View.GONE);
                    }
                    break;
                }
                case 162: {
                    AppUtils.showToast(R.string.string_15);
                    break;
                }
                // Enters the share screen. It logs ENTER_SHARING, hides the native ad container
                // and registers onLayoutReady before the animations start, so the listener sees
                // the layout passes they cause.
                case 137: {
                    trackEditEvent(imgInfo, EditEvent.ENTER_SHARING);
                    sharingActive = false;
                    nativeAdContainer.setVisibility(View.GONE);
                    layoutListener = this::onLayoutReady;
                    rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

                    prepareShareLayout();
                    // Besides sliding topLayout out, hideTopBarDelayed drops any queued message
                    // 172, so the native banner is not requested once sharing begins.
                    hideTopBarDelayed(1000);
                    slideOutView(topLayout, 1000);
                    // When a CountdownListener is present, it receives the 1000 ms value instead
                    // of shareLayout sliding in.
                    if (paintView == null) {
                        slideInView(shareLayout, 1000);
                    } else {
                        paintView.onCountdownTick(1000);
                    }
                    fadeInView(shareCancelImage, 1000);
                    // Same rule as initShareViews: the paint switch appears only when loadingListener
                    // is null.
                    if (loadingListener == null) {
                        fadeInView(paintSwitchText, 1000);
                    }
                    break;
                }
                case 156: {
                    onRewardResult(true);
                    break;
                }
                case 157: {
                    onSaveResult(true);
                    break;
                }
                case 158: {
                    openWechat();
                    break;
                }
                case 159: {
                    // Hides the Lottie view and makes it non-clickable. Message 143 reverses both
                    // through playLottie.
                    if (lottieView != null) {
                        lottieView.setVisibility(View.GONE);
                        lottieView.setClickable(false);
                    }
                    break;
                }
                case 143: {
                    playLottie(lottieView);
                    break;
                }
                case 164: {
                    if (countText != null) {
                        countText.setText(String.valueOf(paintedCount));
                    }
                    break;
                }
                case 175: {
                    // Does nothing if the activity is dead. Otherwise it logs the show, loads the
                    // image from the stored URL into adImage at 72 by 72 dp with a placeholder,
                    // and posts 176 to hide it after 60000 ms.
                    if (!AppUtils.isActivityDead(PathCommon.this)) {
                        EventUtils.trackEvent(PathCommon.this, "show_testin_ad",
                                "location", "edit");
                        adImage.setVisibility(View.VISIBLE);
                        adImage.setOnClickListener(PathCommon.this);
                        GlideUtils.getGlide(PathCommon.this).asBitmap()
                                .override(AppUtils.dpToPx(PathCommon.this, 72f), AppUtils.dpToPx(PathCommon.this, 72f))
                                .load(AppPreferences.getEditRedPacketImgUrl(PathCommon.this))
                                .placeholder(R.drawable.redp).into(adImage);
                        uiHandler.sendEmptyMessageDelayed(176, 60000L);
                    }
                    break;
                }
                case 176: {
                    adImage.setVisibility(View.GONE);
                    break;
                }
                case 172: {
                    AdManager.show(PathCommon.this, AdType.NATIVE_BANNER);
                    break;
                }
                default: {
                    break;
                }
            }
        }

        // Runs on every global layout pass until it removes itself. With paintView set it hides
        // that view's loading at once. Otherwise it returns early and stays registered until
        // shareLayout has a non-zero height, so showShareLayout runs only after shareLayout has
        // been measured.
        private void onLayoutReady() {
            if (paintView != null) {
                sharingActive = false;
                paintView.onHideLoading();
            } else if (shareLayout.getHeight() != 0) {
                showShareLayout();
            } else {
                return;
            }

            // Reached only by the two branches above. The early return skips this line, which
            // keeps the listener waiting for a later pass.
            rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    };


    /**
     * Inner AsyncTask, executed with the image name as its first argument. onPreExecute shows
     * loading, doInBackground parses the svg, and onPostExecute passes a non-null page to
     * onSvgLoaded. Each step checks the SoftReference and skips its work once the referenced
     * activity is gone.
     */
    public class SvgLoadTask extends AsyncTask<String, Integer, ColoringPage> {
        private SoftReference<BaseActivity> activityRef;

        @Override
        protected ColoringPage doInBackground(String... strings) {
            return loadSvgInBackground(strings);
        }

        @Override
        protected void onPostExecute(ColoringPage coloringPage) {
            onLoaded(coloringPage);
        }

        public SvgLoadTask(SoftReference<BaseActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (activityRef != null && activityRef.get() != null) {
                startLoading();
            }
        }

        /**
         * Runs on the background thread. Stores the activity in the outer appContext field that
         * loadSvgDocument needs, and returns null when the reference is missing or cleared.
         */
        protected ColoringPage loadSvgInBackground(String... imageNames) {
            if (activityRef != null) {
                BaseActivity activity = activityRef.get();
                if (activity != null) {
                    appContext = activity;
                    return loadSvgDocument(imageNames);
                }
            }
            return null;
        }

        /**
         * Runs on the main thread. A null page means the activity was gone or no parse attempt got
         * as far as creating a page; in that case nothing is notified and the reference is not
         * cleared.
         */
        protected void onLoaded(ColoringPage page) {
            super.onPostExecute(page);

            if (page == null) {
                return;
            }

            if (activityRef == null) {
                return;
            }

            if (activityRef.get() != null) {
                onSvgLoaded(page);
            }

            // Cleared after delivery, so a later run of the same task instance would find no
            // activity.
            activityRef.clear();
        }
    }

    /**
     * Picks the svg source by loadingListener and imgInfo.getIsOffline(). If that source throws, it
     * falls back to imageNames[0] + ".svg" in the assets. The file branches build their paths from
     * the imageName field, not from imageNames[0]. appContext must be set before this runs.
     */
    private ColoringPage loadSvgDocument(String... imageNames) {
        InputStream inputStream = null;
        ColoringPage coloringPage = null;
        try {
            try {
                // Without a loadingListener, the svg comes from app-private storage through
                // openFileInput, named after imageNames[0]. If imgInfo is null, no stream is
                // opened and the parse below receives null.
                if (loadingListener == null) {
                    if (imgInfo != null) {
                        inputStream = appContext.openFileInput(imageNames[0] + ".svg");
                    }
                } else {
                    // Offline value 1 tries filesDir/imageName/imageName.svg first, then
                    // filesDir/imageName.svg. For imageName "cat" that is files/cat/cat.svg, then
                    // files/cat.svg; if neither exists, the stream stays null.
                    if (imgInfo != null && imgInfo.getIsOffline() == 1) {
                        if (new File(appContext.getFilesDir() + "/" + imageName + "/"
                                + imageName + ".svg").exists() && imgInfo != null) {
                            inputStream = new FileInputStream(appContext.getFilesDir() + "/" + imageName
                                    + "/" + imageName + ".svg");
                        } else if (new File(appContext.getFilesDir() + "/"
                                + imageName + ".svg").exists() && imgInfo != null) {
                            inputStream = new FileInputStream(appContext.getFilesDir() + "/"
                                    + imageName + ".svg");
                        }
                    }

                    // Offline value 0 unpacks texture.zip from the assets into filesDir before
                    // looking for filesDir/imageName/imageName.svg.
                    if (imgInfo != null && imgInfo.getIsOffline() == 0) {
                        AssetCopyUtils.copyAndUnzip(PathCommon.this, "texture.zip", appContext.getFilesDir().getAbsolutePath());
                        if (new File(appContext.getFilesDir() + "/" + imageName + "/"
                                + imageName + ".svg").exists()) {
                            inputStream = new FileInputStream(appContext.getFilesDir() + "/" + imageName + "/" + imageName + ".svg");
                        }
                    }
                }

                coloringPage = new ColoringPage();
                SvgParser.parse(coloringPage, inputStream, true);
                return coloringPage;
            } catch (Exception e) {
                // fall back to the svg bundled in the assets
                AppUtils.closeQuietly(inputStream);
            }

            try {
                inputStream = appContext.getAssets().open(imageNames[0] + ".svg");
                coloringPage = new ColoringPage();
                SvgParser.parse(coloringPage, inputStream, true);
            } catch (Exception e) {
                // keep whatever page was created so far
            }
            return coloringPage;
        } finally {
            // Closes whichever stream was opened last, including the asset stream, after the
            // return value has been chosen.
            AppUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Hook for subclasses. It is called on the main thread with a non-null page while the activity
     * is still referenced.
     */
    protected void onSvgLoaded(ColoringPage page) {

    }


    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        // Either view may be missing from a layout; showLoading and hideLoading check both for
        // null.
        loadingView = findViewById(R.id.loading_view);
        errorView = findViewById(R.id.error_view);
    }

    @Override
    protected void initListeners() {
        // Binds the SDK helper to this activity and registers the activity as its
        // SdkPurchaseListener.
        SdkLoginHelper.bindActivity(this);
        SdkLoginHelper.setListener(this);
    }

    protected void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Hook run by message 156, always with true.
     */
    protected void onRewardResult(boolean isReward) {

    }

    /**
     * Hook run by message 157, always with true.
     */
    protected void onSaveResult(boolean isReward) {

    }

    /**
     * Called from onLayoutReady once shareLayout has a non-zero height and no paintView is set.
     */
    protected abstract void showShareLayout();

    /**
     * Hook run inside message 137, after the layout listener is registered and before the
     * animations start.
     */
    protected void prepareShareLayout() {
    }

    protected void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Hook run by message 142.
     */
    protected void hideFloatingView() {

    }

    public void onPaused() {

    }

    /**
     * Clears payImgInfo, then returns early for theme or calendar launches, the review channel and
     * special users.
     */
    protected void checkLaunchIntent() {
        payImgInfo = null;

        if (getIntent() != null && getIntent().getBooleanExtra("type_theme", false)) {
            return;
        }

        if (getIntent() != null && getIntent().getBooleanExtra("type_calendar", false)) {
            return;
        }

        if (ChannelUtils.isInReviewChannel(this)) {
            return;
        }

        if (AppPreferences.isSpecialUser(this)) {
            return;
        }

        if (loadingListener != null) {
        }
    }

    /**
     * Zero duration just shows the view. Otherwise the view moves from one full own height below
     * (Y delta 1 relative to self) up to its place, and it is made visible at once so the slide
     * can be seen.
     */
    public void slideInView(View view, long duration) {
        if (view == null) {
            return;
        }
        if (duration == 0) {
            view.setVisibility(View.VISIBLE);
            return;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                1f,
                Animation.RELATIVE_TO_SELF,
                0f);
        translateAnimation.setDuration(duration);
        view.startAnimation(translateAnimation);
        view.setVisibility(View.VISIBLE);
    }

    private void playLottie(LottieAnimationView animationView) {
        if (lottieDisabled) return;
        if (animationView != null) {
            animationView.setClickable(true);
            animationView.setVisibility(View.VISIBLE);
            animationView.setRenderMode(RenderMode.HARDWARE);
            animationView.playAnimation();
        }
    }

    private void requestShareScreen() {
        state = 21;
        uiHandler.sendEmptyMessage(137);
    }

    /**
     * Scales between 90% and 100% about the view's centre and reverses forever, until another
     * animation replaces it. With 500 ms it shrinks and grows back once per second.
     */
    protected void pulseView(View view, long duration) {
        if (view == null) {
            return;
        }

        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setDuration(duration);
        view.startAnimation(scaleAnimation);
    }

    /**
     * Mirror of slideInView: the view moves from its place down by its own height. Visibility is
     * set to GONE right after the animation starts, not when it ends.
     */
    protected void slideOutView(View view, long duration) {
        if (view == null) {
            return;
        }

        if (duration == 0) {
            view.setVisibility(View.GONE);
            return;
        }

        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                1f);
        translateAnimation.setDuration(duration);
        view.startAnimation(translateAnimation);
        view.setVisibility(View.GONE);
    }

    /**
     * Sets the view visible before the alpha animation from 0 to 1 so the fade can be seen. Zero
     * duration snaps alpha to 1.
     */
    protected void fadeInView(View view, long duration) {
        if (view == null) {
            return;
        }

        view.setVisibility(View.VISIBLE);

        if (duration == 0) {
            view.setAlpha(1f);
            return;
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Unlike fadeInView, the view becomes GONE only in onAnimationEnd, after alpha reaches 0. Zero
     * duration sets alpha and visibility at once.
     */
    protected void fadeOutView(View view, long duration) {
        if (view == null) {
            return;
        }

        if (duration == 0) {
            view.setAlpha(0f);
            view.setVisibility(View.GONE);
            return;
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
            }
        });
        animator.setDuration(duration);
        animator.start();
    }

    private void hideTopBarDelayed(long duration) {
        uiHandler.removeMessages(172);
        slideOutView(topLayout, duration);
    }

    /**
     * Inflates the popup on the first call and reuses it after that. Each call refreshes the
     * thumbnail and the watch row from payImgInfo, then shows the popup centred over rootLayout.
     */
    public void showPayPopup() {
        if (payPopup == null) {
            View contentView;
            int width;
            if (AppUtils.isLargeScreen(this)) {
                // Large screens subtract a fixed 464 px; others subtract 92 dp. For example, a
                // 1080 px screen where dpToPx turns 92 dp into 276 px gives a card width of 804
                // px.
                width = AppUtils.getScreenWidth(this) - 464;
                contentView = LayoutInflater.from(this).inflate(R.layout.pay_pop_ipad, null);
            } else {
                width = AppUtils.getScreenWidth(this) - AppUtils.dpToPx(this, 92f);
                contentView = LayoutInflater.from(this).inflate(R.layout.pay_pop, null);
            }

            payPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            payPopup.setClippingEnabled(false);

            payPopup.setAnimationStyle(R.style.anim_popupWindow);
            final CardView cardView = contentView.findViewById(R.id.id_card);
            // params is the card's own LayoutParams object, so both the width and height set here
            // go to it and the card becomes square.
            ViewGroup.LayoutParams params = cardView.getLayoutParams();
            cardView.getLayoutParams().width = width;
            params.height = width;
            payImage = contentView.findViewById(R.id.id_img);
            freeBadge = contentView.findViewById(R.id.id_is_free);
            watchText = contentView.findViewById(R.id.id_watch);
            rewardFailedText = contentView.findViewById(R.id.reward_failed_hint);
            watchLayout = contentView.findViewById(R.id.id_watch_layout);
            topicText = contentView.findViewById(R.id.id_topic_text);
            premiumText = contentView.findViewById(R.id.id_go_premium);
            closeImage = contentView.findViewById(R.id.id_pop_x);
            loadingProgress = contentView.findViewById(R.id.id_template_video_loading_pb);
            watchLayout.setOnClickListener(v -> onWatchClick(v));
            closeImage.setOnClickListener(this::onCloseClicked);
            premiumText.setOnClickListener(v -> onGoPremiumClick(v));
        }
        // Only rewardSaleTwo sets the badge image and shows the badge, watch row and topic text.
        // For other sale types these views keep the visibility they have from the layout or an
        // earlier call.
        if (payImgInfo.saleType == SaleType.rewardSaleTwo) {
            freeBadge.setImageResource(R.drawable.img_18);
            freeBadge.setVisibility(View.VISIBLE);
            watchLayout.setVisibility(View.VISIBLE);
            topicText.setVisibility(View.VISIBLE);
        }
        // Offline value 0 loads filesDir/<name>.png; any other value loads the thumbnail URL.
        if (payImgInfo.getIsOffline() == 0) {
            GlideUtils.getGlide(this).load(getFilesDir().getAbsolutePath() + "/" + payImgInfo.getName() + ".png")
                    .into(payImage);
        } else {
            GlideUtils.getGlide(this).load(payImgInfo.getThumbnailUrl()).into(payImage);
        }
        // Puts the watch row back to its idle state: spinner hidden, watch label shown and reset,
        // failure hint hidden.
        loadingProgress.setVisibility(View.GONE);

        watchText.setVisibility(View.VISIBLE);
        rewardFailedText.setVisibility(View.GONE);
        watchText.setText(getString(R.string.dialog_watch));
        payPopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

    private static void onWatchClick(View v) {

    }

    private static void onGoPremiumClick(View v) {

    }

    private void onCloseClicked(View v) {
        dismissPayPopup();
    }

    /**
     * Does nothing while the activity is finishing, and does nothing if the popup is missing or
     * not showing.
     */
    public void dismissPayPopup() {
        if (isFinishing()) return;
        if (payPopup != null && payPopup.isShowing()) payPopup.dismiss();
    }

    /**
     * Records the tapped ripple even when sharing is blocked. Only the album ripple logs TAP_SAVE,
     * but both ripples go on to the permission check.
     */
    @Override
    public void onComplete(RippleView rippleView) {
        lastRippleView = rippleView;
        if (sharingBlocked) return;
        if (rippleView.getId() == R.id.share_album_rv) {
            trackEditEvent(imgInfo, EditEvent.TAP_SAVE);
        }
        checkStoragePermission();
    }

    public RippleView lastRippleView;

    /**
     * Returns early while the denial snackbar is showing. Below API 23 it saves directly. From API
     * 23, if write permission is granted it saves at once; otherwise it requests write and read
     * under FILE_WRITER_PERMISSION, and onRequestPermissionsResult continues from there.
     */
    protected void checkStoragePermission() {
        if (permissionSnackbar != null && permissionSnackbar.isShown()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                if (pendingSaveAlbum) {
                    saveToAlbum();
                } else {
                    saveToGallery();
                }
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        Constants.FILE_WRITER_PERMISSION);
            }
        } else {
            if (pendingSaveAlbum) {
                saveToAlbum();
            } else {
                saveToGallery();
            }
        }
    }

    protected abstract void saveToGallery();

    protected abstract void saveToAlbum();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case Constants.FILE_WRITER_PERMISSION:
                // Only the write-storage entry is acted on; the result for read storage is
                // ignored.
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            if (pendingSaveAlbum) {
                                saveToAlbum();
                            } else {
                                saveToGallery();
                            }
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // A false rationale after a denial means the user chose not to be
                                // asked again, so the snackbar offers the app's settings page
                                // instead.
                                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    if (permissionSnackbar == null) {
                                        permissionSnackbar = Snackbar.make(rootLayout, R.string.save_permission, Snackbar.LENGTH_LONG);
                                        permissionSnackbar.setAction(R.string.share_setting, this::openAppSettings);
                                    }

                                    permissionSnackbar.show();
                                }
                            }
                        }
                    }
                }
                break;
            // When allGranted accepts the results, AdManager.show is called for the interstitial
            // and then the reward video.
            case 9999: {
                if (PermissionUtils.allGranted(grantResults)) {
                    AdManager.show(this, AdType.INTERSTITIAL);
                    AdManager.show(this, AdType.REWARD_VIDEO);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Opens this app's system details page; FLAG_ACTIVITY_NEW_TASK starts it in its own task.
     */
    private void openAppSettings(View view) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Unblocks sharing and posts 162, so the toast is shown from the main-thread handler.
     */
    public void showSavedToast() {
        sharingBlocked = false;
        uiHandler.sendEmptyMessage(162);
    }

    /**
     * Queues an mp4 under external storage's "Paint By Number" folder and posts 102 to run
     * saveToAlbum. For example, imageName "cat" with videoFree true gives ".../Paint By
     * Number/cat_free.mp4". The file is not checked for existence here.
     */
    public void prepareVideoShare(boolean videoFree) {
        String finalName = imageName;
        if (videoFree) finalName = finalName + "_" + "free";
        sharingBlocked = false;
        try {
            File fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Paint By Number/", finalName + ".mp4");
            filePaths.add(fileDir.getAbsolutePath());
            mimeTypes.add("video/mp4");
        } catch (Exception e) {
            Logger.log("cjy==", e.getMessage());
        }
        uiHandler.sendEmptyMessage(102);
    }

    public boolean isStartTimeUnset() {
        return startTime == 0;
    }

    /**
     * Does nothing for a null imgInfo. Most events send only the image's new flag. QUIT_EDITOR and
     * FINISH_PIC need startTime to be set, and they add the play time in whole seconds.
     */
    public void trackEditEvent(ImgInfo imgInfo, EditEvent editEvent) {
        if (imgInfo == null) {
            return;
        }

        switch (editEvent) {
            case ENTER_EDITOR: {
                EventUtils.trackEvent(this, "enter_editor", EventUtils.getNewFlag(imgInfo));
                break;
            }
            case QUIT_EDITOR: {
                if (isStartTimeUnset()) {
                    break;
                }
                // Example: a startTime 95400 ms before now gives play_duration round(95.4) = 95.
                // filledCount 30 of totalPicCount 120 gives pic_progress round(25.0) = 25.
                EventUtils.trackEvent(this, "quit_editor",
                        EventUtils.buildImgProperties(imgInfo,
                                "play_duration", Math.round((float) (System.currentTimeMillis() - startTime) / 1000),
                                "pic_progress", Math.round(filledCount / (float) totalPicCount * 100)));
                break;
            }
            case FINISH_PIC: {
                if (isStartTimeUnset()) {
                    break;
                }
                EventUtils.trackEvent(this, "finish_pic",
                        EventUtils.buildImgProperties(imgInfo,
                                "play_duration", Math.round((float) (System.currentTimeMillis() - startTime) / 1000)));
                break;
            }
            case ENTER_SHARING: {
                EventUtils.trackEvent(this, "enter_sharing", EventUtils.getNewFlag(imgInfo));
                break;
            }
            case QUIT_SHARING: {
                EventUtils.trackEvent(this, "quit_sharing", EventUtils.getNewFlag(imgInfo));
                break;
            }
            case TAP_SAVE: {
                EventUtils.trackEvent(this, "tap_save", EventUtils.getNewFlag(imgInfo));
                break;
            }
            case TAP_SHARE: {
                EventUtils.trackEvent(this, "tap_share", EventUtils.getNewFlag(imgInfo));
                break;
            }
            case TAP_NEXT: {
                EventUtils.trackEvent(this, "tap_next", EventUtils.getNewFlag(imgInfo));
                break;
            }
            case TAP_WATERMARK: {
                EventUtils.trackEvent(PathCommon.this, "tap_watermark", EventUtils.getNewFlag(imgInfo));
                break;
            }
            case USE_HINT: {
                EventUtils.trackEvent(PathCommon.this, "use_hint", EventUtils.getNewFlag(imgInfo));
                break;
            }
            case GET_HINT_1: {
                EventUtils.trackEvent(PathCommon.this, "get_hint_1", EventUtils.getNewFlag(imgInfo));
                break;
            }
            case GET_HINT_2: {
                EventUtils.trackEvent(PathCommon.this, "get_hint_2", EventUtils.getNewFlag(imgInfo));
                break;
            }
            case GET_HINT_3: {
                EventUtils.trackEvent(PathCommon.this, "get_hint_3", EventUtils.getNewFlag(imgInfo));
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Returns if the popup is already showing. Otherwise it logs TAP_WATERMARK, inflates the popup
     * on first use, resets its label, failure hint and progress, and shows it full screen from the
     * window's top-left.
     */
    public void showRemoveWatermarkPopup() {
        if (watermarkBusy) return;
        if (removeWatermarkPopup != null && removeWatermarkPopup.isShowing()) return;
        trackEditEvent(imgInfo, EditEvent.TAP_WATERMARK);
        watermarkBusy = true;
        if (removeWatermarkPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_remove_water_mark, null);
            removeWatermarkPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            removeWatermarkProgress = contentView.findViewById(R.id.remove_water_mark_pg);
            removeWatermarkText = contentView.findViewById(R.id.remove_water_mark_tv);
            removeWatermarkFailedText = contentView.findViewById(R.id.remove_water_mark_reward_load_failed_tv);
            // The dismiss icon and the popup body both pass their clicks to this activity's click
            // listener.
            contentView.findViewById(R.id.remove_water_mark_dismiss_iv).setOnClickListener(this);
            removeWatermarkPopup.setAnimationStyle(R.style.anim_popupWindow);
            removeWatermarkPopup.setClippingEnabled(false);

            contentView.findViewById(R.id.remove_water_mark_rl).setOnClickListener(this);
        }

        removeWatermarkText.setVisibility(View.VISIBLE);
        removeWatermarkText.setText(getString(R.string.dialog_watch));
        removeWatermarkFailedText.setVisibility(View.GONE);
        removeWatermarkProgress.setVisibility(View.GONE);
        removeWatermarkPopup.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);
        watermarkBusy = false;
    }

    /**
     * Does nothing if the popup was never created or is already hidden.
     */
    public void dismissRemoveWatermarkPopup() {
        if (removeWatermarkPopup != null && removeWatermarkPopup.isShowing()) {
            removeWatermarkPopup.dismiss();
        }
    }

    /**
     * Hook run by message 158.
     */
    protected void openWechat() {
    }

}
