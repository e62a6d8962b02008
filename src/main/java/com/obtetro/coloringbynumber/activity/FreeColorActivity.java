/*
 * Runs the free-colouring editor, where the user picks colours from a hue-and-shade palette and
 * paints a parsed SVG page, then moves on to a share screen that records a video, saves a JPEG and
 * passes the files on for sharing. initData reads the template name from the intent. initListeners
 * then starts SvgLoadTask, which parses the SVG on a worker thread and hands the page to
 * onSvgLoaded; that method inflates the editor, counts regions per label and fits the page to the
 * screen. Finishing goes through finishPainting and a delayed uiHandler message that opens the
 * animated share layout. Share taps pass a storage permission check before startSaving records
 * video, and onVideoSaved routes through uiHandler to openWechat to save or share.
 */
package com.obtetro.coloringbynumber.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.andexert.library.RippleView;
import com.digital.paint.R;
import com.example.multplatformssdk.SdkLoginHelper;
import com.example.multplatformssdk.callback.SdkListener;
import com.google.android.material.snackbar.Snackbar;
import com.obtetro.coloringbynumber.GlideUtils;
import com.obtetro.coloringbynumber.GridLayoutConfig;
import com.obtetro.coloringbynumber.KKMediation.AdManager;
import com.obtetro.coloringbynumber.KKMediation.AdType;
import com.obtetro.coloringbynumber.mopub.MoPubAdapter;
import com.obtetro.coloringbynumber.adapter.ColorVerticalAdapter;
import com.obtetro.coloringbynumber.adapter.FreeColorAdapter;
import com.obtetro.coloringbynumber.appEnum.EditEvent;
import com.obtetro.coloringbynumber.callbacks.CountdownListener;
import com.obtetro.coloringbynumber.constants.SaleType;
import com.obtetro.coloringbynumber.database.FreeColorBean;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.palette.FreeColorPathView;
import com.obtetro.coloringbynumber.palette.PaletteListView;
import com.obtetro.coloringbynumber.shape.ColoringPage;
import com.obtetro.coloringbynumber.tools.AppPreferences;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.ChannelUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.FolderUtils;
import com.obtetro.coloringbynumber.tools.Logger;
import com.obtetro.coloringbynumber.tools.MediaScanHelper;
import com.obtetro.coloringbynumber.tools.PermissionUtils;
import com.obtetro.coloringbynumber.tools.ShareHelper;
import com.obtetro.coloringbynumber.tools.ShareUtils;
import com.obtetro.coloringbynumber.tools.SvgParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click, ripple-complete and SDK listener at once, so editor buttons, share buttons
 * and reward results all land in this class. Most state lives in plain fields that are shared by
 * main-thread callbacks, uiHandler messages and the load task.
 */
public class FreeColorActivity extends BaseActivity implements View.OnClickListener, com.andexert.library.RippleView.OnRippleCompleteListener, SdkListener {
    protected FrameLayout bannerAdLayout;
    protected ConstraintLayout loadingView, errorView;
    public FreeColorPathView pathView;
    /**
     * selectedTemplate drives the pay popup and is cleared by resetState. imgInfo is the template
     * being painted, looked up by the name in svg_path.
     */
    public ImgInfo selectedTemplate, imgInfo;
    /**
     * Set when recording starts and cleared by openWechat; while it or isSharingBusy is true, the
     * back key is swallowed without leaving the screen.
     */
    public boolean isSaving;
    /**
     * Once true, later share taps skip recording and go straight to openWechat, reusing the files
     * already written.
     */
    public boolean isSharingVideo;
    public boolean isSharingBusy;
    public String svgPath;
    public Context context;
    protected boolean isFinished;
    protected boolean isLoading;
    protected boolean isExitOnNext;
    //水印
    protected PopupWindow watermarkPopup;
    protected ProgressBar watermarkProgress;
    protected TextView watermarkTextView, watermarkFailedView;
    public ViewStub shareViewStub;
    protected ImageView shareCancelView;
    protected TextView shareSwitchView;
    protected PopupWindow payPopupWindow;
    protected ImageView payImage;
    protected ImageView freeBadgeView;
    protected TextView watchTextView;
    protected TextView rewardFailedHint;
    protected RelativeLayout watchLayout;
    protected TextView goPremiumTextView;
    protected TextView topicTextView;
    protected ImageView popCloseView;
    protected ProgressBar videoLoadingBar;
    /**
     * Set in finishPainting only when the share stub was found, and then passed to the path view
     * as its finished flag.
     */
    protected boolean paintFinished = false;
    public ImageView adImageView;
    public TextView countTextView;
    public RelativeLayout shareLayout;
    public ColorVerticalAdapter colorAdapter;
    public FreeColorAdapter paletteAdapter;
    public RelativeLayout editLayout;
    public RippleView lastRipple;
    public TextView albumTextView, moreTextView;
    public boolean isScaledDown;
    protected MediaScanHelper mediaSharer;
    public LottieAnimationView lottieView;
    /**
     * Set to 21 by requestShareView just before the share layout opens.
     */
    public int editState;
    public Snackbar permissionSnackbar;
    public ShareHelper shareHelper;
    public RelativeLayout nativeAdContainer;
    /**
     * Shown as text when message 164 is handled.
     */
    public int hintCount;
    public TextView hintTextView;
    public CountdownListener shareAnimator;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Runs on the main looper, so every case may touch views. Other methods post numbered messages
     * here to delay or sequence UI steps, for example 101 after the fit animation and 137 to open
     * the share layout.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted by finishPainting 50 ms after the fit animation is due to end.
                case 101:
                    requestShareView();
                    break;
                case 102:
                    // Posted by onVideoSaved once the recorded file has been added to the share
                    // lists.
                    openWechat();
                    break;
                // Opens the share screen. It hides the native ad, waits for a layout pass so
                // shareLayout has a measured height, then slides the banner out and the share
                // panel in, and fades in both share buttons, all over 1000 ms.
                case 137:
                    trackEvent(imgInfo, EditEvent.ENTER_SHARING);
                    isScaledDown = false;
                    nativeAdContainer.setVisibility(View.GONE);
                    // A global layout pass can come before the inflated share layout is measured.
                    // With a zero height the listener returns and stays registered for the next
                    // pass; it removes itself only after it has acted.
                    layoutListener = () -> {
                        if (shareAnimator == null) {
                            if (shareLayout.getHeight() == 0) {
                                return;
                            }
                            updateShareLayout();
                        } else {
                            isScaledDown = false;
                            shareAnimator.onHideLoading();
                        }
                        editLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                    };
                    editLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                    hideBannerAd(1000L);
                    slideOutView(bannerAdLayout, 1000L);
                    if (shareAnimator == null) {
                        slideInView(shareLayout, 1000L);
                    } else {
                        shareAnimator.onCountdownTick(1000L);
                    }
                    fadeInView(shareCancelView, 1000L);
                    fadeInView(shareSwitchView, 1000L);
                    break;
                // Restores the normal album label four seconds after openWechat shows the saved
                // text.
                case 141:
                    if (albumTextView != null) {
                        albumTextView.setText(getString(R.string.string_16));
                    }
                    break;
                case 159:
                    if (lottieView != null) {
                        lottieView.setVisibility(View.GONE);
                        lottieView.setClickable(false);
                    }
                    break;
                case 162:
                    AppUtils.showToast(R.string.string_15);
                    break;
                case 163://文本消失
                    if (hintTextView != null && hintTextView.getVisibility() == View.VISIBLE) {
                        hintTextView.setVisibility(View.GONE);
                    }
                    break;
                case 164://更新现在持有的获得提示框的次数
                    if (countTextView != null) {
                        countTextView.setText("" + hintCount);
                    }
                    break;
                // This is a queued ad show; hideBannerAd removes pending 172 messages so this
                // cannot fire after the banner is hidden.
                case 172:
                    AdManager.show(FreeColorActivity.this, com.obtetro.coloringbynumber.KKMediation.AdType.NATIVE_BANNER);
                    break;
                case 175:
                    //testin 广告
                    if (!AppUtils.isActivityDead(FreeColorActivity.this)) {
                        EventUtils.trackEvent(FreeColorActivity.this, "show_testin_ad", "location", "edit");
                        adImageView.setVisibility(View.VISIBLE);
                        adImageView.setOnClickListener(FreeColorActivity.this);
                        GlideUtils.getGlide(FreeColorActivity.this).asBitmap().override(AppUtils.dpToPx(FreeColorActivity.this, 72), AppUtils.dpToPx(FreeColorActivity.this, 72)).load(AppPreferences.getEditRedPacketImgUrl(FreeColorActivity.this)).placeholder(R.drawable.redp).into(adImageView);
                        // The image stays visible for 60 seconds, after which message 176 hides
                        // it.
                        uiHandler.sendEmptyMessageDelayed(176, 60 * 1000);
                    }
                    break;
                case 176://testin广告消失
                    adImageView.setVisibility(View.GONE);
                    break;
                case 143:
                    playLottieAnimation(lottieView);
                    break;
            }
        }
    };
    /**
     * totalPaintCount is summed in onSvgLoaded from region counts per label, and paintedCount is
     * set through setPaintedCount. Their ratio is the progress that is saved and tracked.
     */
    public int maxColumnCount = 20, totalPaintCount, paintedCount;
    public long playStartTime;
    private RelativeLayout colorLayout;
    protected ArrayList<String> sharePaths = new ArrayList<>();
    protected ArrayList<String> sharePathTypes = new ArrayList<>();
    private FreeColorActivity.SvgLoadTask loadTask;

    private boolean isWatermarkOpening;
    /**
     * Filled by initPaletteData. Keys 0 to 35 are hues 10 degrees apart and key 36 holds greys;
     * each group has seven shades indexed by the bean's y value.
     */
    private SparseArray<List<FreeColorBean>> colorGroups;
    /**
     * Holds one swatch per group, 37 in all, for the horizontal list, so a swatch's index equals
     * its group key.
     */
    private ArrayList<FreeColorBean> primaryColors;
    /**
     * Page size read by fitPathView; 500 is only the value in use before a page is loaded.
     */
    private float svgWidth = 500f;
    private float svgHeight = 500f;
    private RelativeLayout titleLayout;
    private TextView storeButton;
    private ImageView undoButton;
    private ImageView redoButton;
    private ImageView backButton;
    private ViewStub pathViewStub;
    private PaletteListView paletteListView;
    /**
     * Shade row, 0 to 6, that was last tapped. It is kept when the palette scrolls to another hue,
     * so the same row is picked in the new group.
     */
    private int selectedColumn;
    private RecyclerView colorYList;
    private boolean isFromNumber;
    private boolean isColorChanged;
    private boolean enterWithReward;
    /**
     * Cleared in showEditView; while true, the back key does nothing.
     */
    private boolean isBackBlocked;
    /**
     * Lets saveProgress write at most once per edit session; showEditView resets it.
     */
    private boolean isPaintSaved;
    private boolean enterWithFreeFinish;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_edit_free);
    }

    @Override
    public void initData() {
        loadingView = findViewById(R.id.loading_view);
        errorView = findViewById(R.id.error_view);
        undoButton = findViewById(R.id.revoked_btn);
        redoButton = findViewById(R.id.unRevoked_btn);
        backButton = findViewById(R.id.back_btn);
        storeButton = findViewById(R.id.store_btn);
        titleLayout = findViewById(R.id.free_title_rl);

        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        storeButton.setOnClickListener(this);
        // Both history buttons start disabled: not clickable and showing the 0 drawables, until
        // setUndoEnabled or setRedoEnabled is called with true.
        setUndoEnabled(false);
        setRedoEnabled(false);

        // Without an intent no extras are read. imgInfo stays null, and initListeners skips loading.
        if (getIntent() == null)
            return;
        isFromNumber = getIntent().getBooleanExtra("is_from_number", false);
        svgPath = getIntent().getStringExtra("svg_path");
        // The svg_path extra is both the template name for the database lookup and the base name
        // of the SVG, video and JPEG files.
        imgInfo = GreenDaoUtils.queryTemplateByName(svgPath);
        enterWithFreeFinish = getIntent().getBooleanExtra("enter_with_free_finish", false);
        enterWithReward = getIntent() != null && getIntent().getBooleanExtra("enter_with_reward", false);
    }

    /**
     * Clickability and drawable change together, so the button's look matches whether taps can
     * reach onClick.
     */
    public void setUndoEnabled(boolean status) {
        if (!status) {
            undoButton.setClickable(false);
            undoButton.setBackgroundResource(R.drawable.undo0);
        } else {
            undoButton.setClickable(true);
            undoButton.setBackgroundResource(R.drawable.undo1);
        }
    }

    public void setRedoEnabled(boolean status) {
        if (!status) {
            redoButton.setClickable(false);
            redoButton.setBackgroundResource(R.drawable.redo0);
        } else {
            redoButton.setClickable(true);
            redoButton.setBackgroundResource(R.drawable.redo1);
        }
    }

    @Override
    public void initListeners() {
        // SDK setup runs even without a template, so reward results still reach onRewardResult.
        SdkLoginHelper.init(this);
        SdkLoginHelper.setPurchaseListener(this);

        // Relies on initData having looked up imgInfo; with no template the editor stays on its
        // bare layout and nothing is loaded.
        if (imgInfo == null) {
            return;
        }
        loadSvgAsync(imgInfo);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Marks the page finished and painted so saveProgress will write it, hides the palette
            // and title, and then plays the one-second finish sequence.
            case R.id.store_btn:
                if (imgInfo != null)
                    EventUtils.trackEvent(this, "freecolor_done", EventUtils.getNewFlag(imgInfo));
                if (pathView != null) {
                    pathView.setIsFinish(true);
                    pathView.setHavePaint(true);
                }
                hideEditButtons();
                finishPainting(1000L);
                break;
            // Saves progress through hideFloatingView and posts event 1004 before closing, without
            // going through exitToTemplate.
            case R.id.back_btn:
                if (imgInfo != null)
                    EventUtils.trackEvent(this, "freecolor_back", EventUtils.getNewFlag(imgInfo));
                hideFloatingView();
                EventBus.getDefault().post(new MessageEvent<>(1004));
                finish();
                break;
            case R.id.revoked_btn:
                if (pathView != null) {
                    pathView.undo();
                }
                break;
            case R.id.unRevoked_btn:
                if (pathView != null) {
                    pathView.redo();
                }
                break;
            // Closes from the share screen; saveProgress runs before the path view's bitmaps are
            // recycled.
            case R.id.share_cancel_iv:
                saveProgress();
                EventBus.getDefault().post(new MessageEvent<>(1004));
                if (pathView != null)
                    pathView.recycleBitmaps();
                finish();
                break;
            // If isExitOnNext is set or no template is selected, this goes back to the template
            // list. Only with a selected template does the pay popup open, because that popup
            // reads the template.
            case R.id.share_next_tv:
                if (isExitOnNext) {
                    exitToTemplate(false, false);
                    return;
                }
                if (selectedTemplate == null) {
                    exitToTemplate(false, false);
                    break;
                }
                showPayPopup();
                break;
            // Goes to PathActivity with the same svg path.
            case R.id.share_paint_switch_tv:
                EventUtils.trackEvent(this, "numbercolor_in_done");
                exitToTemplate(false, true);
                break;
            case R.id.remove_water_mark_dismiss_iv:
                dismissWatermarkPopup();
                break;
            case R.id.remove_water_mark_rl:
                EventUtils.trackRewardTrigger(this, "watermark");
                watchRewardAd();
                break;
        }
    }

    private void watchRewardAd() {
        // The event token is passed on as it stands.
        AppUtils.trackAdjustEvent("60n4bm");
        // Without a logged-in SDK the ad is only requested. The watermark popup then switches to
        // its retry text and failure hint, so the user can tap again.
        if (SdkLoginHelper.isLoggedIn()) {
            SdkLoginHelper.showRewardAd(this);
        } else {
            SdkLoginHelper.loadRewardAd(this);
            if (watermarkProgress != null)
                watermarkProgress.setVisibility(View.GONE);
            if (watermarkTextView != null) {
                watermarkTextView.setText(getString(R.string.retry));
                watermarkTextView.setVisibility(View.VISIBLE);
            }
            if (watermarkFailedView != null) {
                watermarkFailedView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideFloatingView() {
        // Cleans up in a fixed order: pending UI messages, the static parse flag set by
        // loadSvgAsync, ad views, the running load task, and then a progress save before the path
        // view's bitmaps are recycled.
        removeHandlers(uiHandler);
        SvgParser.parsing = false;
        if (bannerAdLayout != null) {
            MoPubAdapter.destroyBanner();
            bannerAdLayout.removeAllViews();
            AdManager.release();
        }
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (pathView != null) {
            saveProgress();
            pathView.setShowShareAnim(false);
            pathView.recycleBitmaps();
        }
    }

    /**
     * showGameAd is forwarded as an extra for the next screen; isAlbum picks PathActivity instead
     * of TemplateActivity.
     */
    public void exitToTemplate(boolean showGameAd, boolean isAlbum) {
        EventBus.getDefault().post(new MessageEvent<>(1004));

        // When the editor was opened from number mode, it only finishes and returns to that
        // screen, without running hideFloatingView.
        if (isFromNumber) {
            finish();
            return;
        }
        hideFloatingView();
        if (isAlbum) {
            openPathActivity();
        } else {
            Intent intent = new Intent(this, TemplateActivity.class);
            intent.putExtra("show_back_interstitial_ad", showGameAd);
            // Any paint in this session marks the template as changed for the template list.
            if (pathView != null && pathView.isHavePaint()) {
                isColorChanged = true;
            }
            if (isColorChanged) {
                intent.putExtra("change_template_color", true);
            }

            // Users with feedback status 0 and at least 10 finished pictures turn on the
            // GridLayoutConfig debug flag; for everyone else the status is set to -1.
            if (userProperty != null) {
                if (userProperty.getVersionFeedBackStatus() == 0 && userProperty.getPic_finished() >= 10) {
                    GridLayoutConfig.debugEnabled = true;
                } else {
                    userProperty.setVersionFeedBackStatus(-1);
                }
            }
            //新用户礼包弹框
            if (userProperty != null) {
                System.out.println("wwwww=" + userProperty.getPic_finished());
                // The gift flag is true only when exactly one picture has been finished.
                intent.putExtra("show_novice_gift_bag", userProperty.getPic_finished() == 1);
            }
            intent.putExtra("show_store_animation", true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checks run in this order: base handling, an open message dialog, the shop popup, the
        // back block, then any save or share in progress. Only when none of them applies does back
        // dismiss the watermark popup or exit with showGameAd true. The back key is consumed in
        // every branch.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (super.onKeyDown(keyCode, event))
                return true;
            if (messageDialog != null && messageDialog.isShowing())
                return true;
            if (shopPopup != null && shopPopup.isShowing()) {
                shopPopup.dismiss();
                return true;
            }
            if (isBackBlocked)
                return true;
            if (!isSaving && !isSharingBusy) {
                if (watermarkPopup != null && watermarkPopup.isShowing()) {
                    watermarkPopup.dismiss();
                    return true;
                }
                exitToTemplate(true, false);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Passes svg_path and enter_with_reward on, stops the share animation and frees bitmaps, then
     * finishes so the editor is not kept underneath.
     */
    private void openPathActivity() {
        Intent intent = new Intent(this, PathActivity.class);
        intent.putExtra("svg_path", svgPath);
        intent.putExtra("enter_with_reward", enterWithReward);
        if (pathView != null) {
            pathView.setShowShareAnim(false);
            pathView.recycleBitmaps();
        }
        startActivity(intent);
        finish();
    }

    /**
     * Locks the canvas, counts the finish in the app info record, inflates the share views,
     * animates the page to fit over animDuration and saves. The share layout itself opens from
     * message 101, which is sent animDuration plus 50 ms later; with animDuration 0, as from
     * onSvgLoaded, that is 50 ms.
     */
    public void finishPainting(long animDuration) {
        GridLayoutConfig.columnLimit = 1;
        isFinished = true;

        // Activity templates are recorded as finished only once; the getIsRecordFinish check stops
        // the topic event from firing twice for one template.
        if (imgInfo != null && imgInfo.isActivityTemplate() && !imgInfo.getIsRecordFinish()) {
            imgInfo.setIsRecordFinish(true);
            GreenDaoUtils.updateTemplate(imgInfo);
            EventUtils.trackEvent(this, "zt_progress", "zt_id", imgInfo.getCategoryId());
        }
        if (pathView != null) {
            pathView.setLockCanvas(true);
        }
        GreenDaoUtils.queryAppInfoBean()
                .setFinishTemplatePaintCount(GreenDaoUtils.queryAppInfoBean().getFinishTemplatePaintCount() + 1);
        initShareView();
        // If the stub is not found, nothing is saved here and no share message is sent.
        if (shareViewStub != null) {
            paintFinished = true;
            if (pathView != null) {
                pathView.animateToFit(animDuration);
                pathView.setIsFinish(paintFinished);
            }
            saveProgress();
            Message msg = Message.obtain();
            msg.what = 101;
            msg.obj = animDuration;
            uiHandler.sendMessageDelayed(msg, animDuration + 50);
        }
    }

    protected void openWechat() {
        // Runs after recording ends, or when a share tap arrives with isSharingVideo already set.
        // lastRipple decides between saving to the album and sharing the video.
        isSaving = false;
        if (shareHelper == null)
            shareHelper = new ShareHelper();
        if (lastRipple != null) {
            int btnId = lastRipple.getId();
            switch (btnId) {
                case R.id.share_album_rv:
                    if (albumTextView != null) {
                        albumTextView.clearAnimation();
                        albumTextView.setText(getString(R.string.saved));
                        uiHandler.sendEmptyMessageDelayed(141, 4000);
                    }
                    isSharingVideo = true;
                    saveAndShareImage();
                    break;
                case R.id.share_more_rv:
                    if (moreTextView != null) {
                        moreTextView.clearAnimation();
                    }
                    isSharingVideo = true;
                    // Shares the recorded _free.mp4 only if that file exists on external storage;
                    // if it is absent, the tap does nothing.
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Paint By Number//" + svgPath + "_free.mp4");
                    if (file.exists()) {
                        String path = file.getAbsolutePath();
                        shareHelper.share(getApplicationContext(), getString(R.string.tell_friend_text), getString(R.string.tell_friend_text), path);
                    }
                    break;
            }
        }
    }

    /**
     * Exports the page, leaving out the watermark when the path view reports a subscription or a
     * watched reward, and writes it as svgPath_free.jpg. It then asks the media helper to scan and
     * share every path gathered so far.
     */
    public void saveAndShareImage() {
        if (pathView != null) {
            boolean noMark = pathView.isSubscribed();
            Bitmap exportedBitmap = pathView.exportBitmap(noMark);
            if (exportedBitmap != null) {
                ShareUtils.saveJpeg(exportedBitmap, svgPath + "_free");
                File jpg = new File(Environment.getExternalStorageDirectory() + "/Paint By Number/", svgPath + "_free.jpg");
                // The two lists stay index-aligned: each path added here or in onVideoSaved has
                // its MIME type at the same index.
                sharePaths.add(jpg.getAbsolutePath());
                sharePathTypes.add("image/jpeg");
            }
            // The exported bitmap is only needed to write the JPEG, so it is recycled straight
            // after.
            if (exportedBitmap != null && !exportedBitmap.isRecycled()) {
                exportedBitmap.recycle();
            }
        }
        // Created once with the two path lists; later calls reconnect the same helper.
        if (mediaSharer == null)
            mediaSharer = new MediaScanHelper(this, sharePaths, sharePathTypes);
        mediaSharer.connect();
    }

    /**
     * Marks saving, pulses the tapped button's label, makes sure the app folder exists and starts
     * the video. The flow continues in onVideoSaved or showSaveToast.
     */
    protected void startSaving() {
        isSaving = true;
        // lastRipple is set in onComplete() before this runs.
        int btnId = lastRipple.getId();
        switch (btnId) {
            case R.id.share_album_rv:
                if (albumTextView != null) {
                    albumTextView.setText(getString(R.string.string_20));
                    startPulse(albumTextView, 1000L);
                }
                break;
            case R.id.share_more_rv:
                if (moreTextView != null) {
                    startPulse(moreTextView, 1000L);
                }
                break;
        }
        FolderUtils.createAppFolder(this);
        if (pathView != null) {
            // Stays set until onVideoSaved or showSaveToast clears it. While set, onComplete() ignores
            // share taps and back is swallowed.
            isSharingBusy = true;
            pathView.startVideo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves paint made before the screen is left; isPaintSaved keeps repeated pauses from
        // saving again.
        saveProgress();
    }

    private void saveProgress() {
        // Needs the path view, no earlier save in this session and some paint; the store button
        // sets havePaint so that a finished page qualifies.
        if (pathView != null && !isPaintSaved && pathView.isHavePaint()) {
            isPaintSaved = true;
            // Progress is a fraction from 0 to 1; for example, 30 painted out of 120 gives 0.25.
            float progress = (paintedCount / (float) totalPaintCount);
            pathView.saveWork(progress);
        }
    }

    private void loadSvgAsync(ImgInfo templateInfo) {
        // Static flag read by the parser; hideFloatingView clears it when the screen is left.
        SvgParser.parsing = true;
        loadTask = new FreeColorActivity.SvgLoadTask(new SoftReference<>(this));
        // Each load runs on a newly created cached pool instead of the shared serial executor,
        // with the template name as its only argument.
        loadTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{templateInfo.getName()});
    }


    /**
     * Inflates the editor stub only once. Later calls see pathViewStub already set and do nothing,
     * so the palette and its adapters are built only the first time.
     */
    private void initEditView() {
        if (pathViewStub == null) {
            pathViewStub = findViewById(R.id.free_path_viewStub);
            pathViewStub.inflate();
            Logger.log("QX", "initEditView" + pathViewStub);
            bannerAdLayout = findViewById(R.id.free_banner_ad_rl);
            colorLayout = findViewById(R.id.free_color_rl);
            editLayout = findViewById(R.id.edit_total_layout);
            pathView = findViewById(R.id.free_path_view);
            paletteListView = findViewById(R.id.free_color_x_list_view);
            colorYList = findViewById(R.id.free_color_y_list_view);

            // Special users and the review channel get the subscription flag, which removes the
            // watermark from exports.
            if (AppPreferences.isSpecialUser(this)) {
                pathView.setUserSubscription(true);
            } else if (ChannelUtils.isInReviewChannel(this)) {
                pathView.setUserSubscription(true);
            }

            LinearLayoutManager paletteLayoutManager = new LinearLayoutManager(this);
            paletteLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            LinearLayoutManager colorLayoutManager = new LinearLayoutManager(this);
            colorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            paletteListView.setLayoutManager(paletteLayoutManager);
            colorYList.setLayoutManager(colorLayoutManager);
            initPaletteData();

            paletteAdapter = new FreeColorAdapter(primaryColors);
            colorAdapter = new ColorVerticalAdapter(colorGroups);
            // Taps in the shade list land in onColorSelected.
            colorAdapter.setOnColorClickListener(bean -> onColorSelected(bean));
            paletteListView.setOnPaletteScrollListener(new PaletteListView.OnPaletteScrollListener() {
                @Override
                public void onScrolled() {
                    // Picks the middle visible swatch. With items 10 to 14 visible the count is 5,
                    // so position is 3 + 10 - 1 = 12. Positions past the list wrap by its size, so
                    // with 37 swatches position 40 becomes 3. The shade row chosen earlier is kept
                    // in the new group.
                    int firstItemPosition = paletteLayoutManager.findFirstVisibleItemPosition();
                    int lastItemPosition = paletteLayoutManager.findLastVisibleItemPosition();
                    int visibleCount = lastItemPosition - firstItemPosition + 1;
                    int position = (visibleCount / 2 + visibleCount % 2) + firstItemPosition - 1;
                    if (position >= primaryColors.size()) {
                        int count = position / primaryColors.size();
                        position -= count * primaryColors.size();
                    }
                    colorAdapter.setSelectedGroup(position);
                    colorAdapter.notifyDataSetChanged();
                    setSelectedColor(colorGroups.get(position).get(selectedColumn).getColor());
                }

                @Override
                public void onDragging() {
                }

                @Override
                public void onSettling() {
                }

                @Override
                public void onIdle() {
                    // Repeats the middle-item selection from onScrolled when scrolling stops, so
                    // the swatch the list comes to rest on decides the colour.
                    int firstItemPosition = paletteLayoutManager.findFirstVisibleItemPosition();
                    int lastItemPosition = paletteLayoutManager.findLastVisibleItemPosition();
                    int visibleCount = lastItemPosition - firstItemPosition + 1;
                    int position = (visibleCount / 2 + visibleCount % 2) + firstItemPosition - 1;
                    if (position >= primaryColors.size()) {
                        int count = position / primaryColors.size();
                        position -= count * primaryColors.size();
                    }
                    colorAdapter.setSelectedGroup(position);
                    colorAdapter.notifyDataSetChanged();
                    setSelectedColor(colorGroups.get(position).get(selectedColumn).getColor());
                }
            });
            paletteListView.setAdapter(paletteAdapter);
            colorYList.setAdapter(colorAdapter);
        }
    }

    /**
     * Applies the tapped shade and stores its row in selectedColumn, so later palette scrolls keep
     * that row.
     */
    private void onColorSelected(FreeColorBean color) {
        if (pathView != null)
            pathView.setSelectColorValue(color.getColor());
        selectedColumn = color.getY();
        colorAdapter.setSelectedItem(color.getY());
        colorAdapter.notifyDataSetChanged();
        setSelectedColor(color.getColor());
    }

    private void hideEditButtons() {
        if (colorLayout != null)
            colorLayout.setVisibility(View.GONE);
        if (titleLayout != null)
            titleLayout.setVisibility(View.GONE);
    }

    private void setSelectedColor(int value) {
        if (pathView != null) {
            pathView.setSelectColorValue(value);
            pathView.invalidate();
        }
    }

    /**
     * Builds 36 hue groups plus one grey group, seven shades each. It appends to existing lists,
     * so it must run only once, which initEditView ensures.
     */
    private void initPaletteData() {
        if (primaryColors == null)
            primaryColors = new ArrayList<>();
        if (colorGroups == null)
            colorGroups = new SparseArray<>();

        for (int i = 0; i < 36; i++) {
            // Hues step by 10 degrees, from 0 to 350.
            float hue = i * 10;
            List<FreeColorBean> groups = new ArrayList<>();
            float satuation = 0.05f;
            // Four light shades at full value, with saturation 0.05, 0.20, 0.35 and 0.50. The
            // fourth (saturation 0.50, value 1) becomes the group's swatch in the horizontal list.
            for (int j = 0; j < 4; j++) {
                FreeColorBean bean = new FreeColorBean(Color.HSVToColor(new float[]{hue, satuation, 1.0f}));
                bean.setX(i);
                bean.setY(j);
                if (j == 3)
                    primaryColors.add(bean);
                groups.add(bean);
                satuation += 0.15;
            }
            float value = 1.0f;
            satuation = 0.50f;
            // Three darker shades at saturation 0.50, with value about 0.8, 0.6 and 0.4, stored as
            // rows 4 to 6.
            for (int j = 0; j < 3; j++) {
                value -= 0.2;
                FreeColorBean bean = new FreeColorBean(Color.HSVToColor(new float[]{hue, satuation, value}));
                bean.setX(i);
                bean.setY(j + 4);
                groups.add(bean);
            }
            colorGroups.put(i, groups);
        }
        List<FreeColorBean> groups = new ArrayList<>();
        float value = 1f;
        // Greys step down from value 1 by about 0.158: roughly 1, 0.84, 0.68, 0.53, 0.37, 0.21 and
        // 0.05. The fourth (about 0.53) is the grey swatch.
        for (int i = 0; i < 7; i++) {
            FreeColorBean bean = new FreeColorBean(Color.HSVToColor(new float[]{0, 0, value}));
            bean.setX(36);
            bean.setY(i);
            if (i == 3)
                primaryColors.add(bean);
            groups.add(bean);
            value -= 0.15833333333333333;
        }
        colorGroups.put(36, groups);
    }

    public void setPaintedCount(int count) {
        paintedCount = count;
    }

    protected void showLoadingView() {
        isLoading = false;
        showLoading();
    }

    /**
     * Reads the page from the app's private files first and falls back to the bundled asset of the
     * same name when that attempt throws. Errors are swallowed, and the result of the last attempt
     * is returned.
     */
    private ColoringPage loadSvgFile(String... svg) {
        FileInputStream inputStream = null;
        ColoringPage coloringPage = null;
        try {

            if (imgInfo != null)
                inputStream = context.openFileInput(svg[0] + ".svg");
            coloringPage = new ColoringPage();
            SvgParser.parse(coloringPage, inputStream, true);
            return coloringPage;
        } catch (Exception ignored) {

        } finally {
            AppUtils.closeQuietly(inputStream);
        }

        //本地文件读取失败时从assets加载
        InputStream fileInputStream = null;
        try {
            fileInputStream = context.getAssets().open(svg[0] + ".svg");
            coloringPage = new ColoringPage();
            SvgParser.parse(coloringPage, fileInputStream, true);
        } catch (Exception ignored) {

        } finally {
            AppUtils.closeQuietly(fileInputStream);
        }
        return coloringPage;
    }

    /**
     * Runs on the main thread after the background parse. It builds the editor first, then returns
     * early with a toast when the page or its regions are missing.
     */
    protected void onSvgLoaded(ColoringPage page) {
        if (isDestroyed())
            return;
        resetState();
        initEditView();
        hideLoading();
        if (page == null || page.getRegions() == null) {
            AppUtils.showLongToast(R.string.pares_svg_err);
            return;
        }
        svgWidth = page.getWidth();
        svgHeight = page.getScale();
        // Any svg path that contains the letter t gets its page marked finished before display.
        if (svgPath.contains("t")) {
            if (!page.isFinished())
                page.setFinished(true);
        }
        pathView.setSvgEntity(page);
        pathView.setVideoFileName(svgPath);
        pathView.setImgInfo(imgInfo);

        // labelCount starts as the number of regions per label. totalPaintCount adds these counts
        // for every marker whose number appears in the map, and each such marker's column holds
        // its total.
        HashMap<Integer, Integer> labelCount = page.getColorMap();
        ArrayList<ColoringPage.Marker> markers = new ArrayList<>();
        for (int i = 0; i < page.getMarkers().size(); i++) {
            int color = page.getMarkers().get(i).getNumber();
            if (labelCount.containsKey(color)) {
                int count = labelCount.get(color);
                totalPaintCount += count;
                page.getMarkers().get(i).setColumn(count);//设置不同颜色标记的总计数
            }
        }

        //设置各个标记颜色的已经填充值
        for (int j = 0; j < page.getRegions().size(); j++) {
            // Each filled region is taken off its label's count, so the map ends up holding how
            // many regions are still unpainted per label.
            int number = page.getRegions().get(j).getLabel();
            if (labelCount.containsKey(number) && page.getRegions().get(j).isFilled()) {
                int count = labelCount.get(number);
                labelCount.put(number, count - 1);
            }
        }
        // Walks label keys 1 to N, pairing key i + 1 with marker i. A marker's row becomes its
        // filled count: a label with 5 regions, 3 still empty, gets row 5 - 3 = 2. Only labels
        // with regions left are added to markers.
        for (int i = 0; i < labelCount.size(); i++) {
            int key = i + 1;
            if (labelCount.containsKey(key) && labelCount.get(key) > 0) {
                page.getMarkers().get(i).setRow(page.getMarkers().get(i).getColumn() - labelCount.get(key));
                markers.add(page.getMarkers().get(i));
            }
        }
        // enter_with_free_finish skips editing and opens the share flow at once, with no fit
        // animation.
        if (enterWithFreeFinish) {
            hideEditButtons();
            finishPainting(0);
            GridLayoutConfig.columnLimit = 1;

        } else {
            // When regions remain unpainted, the lightest shade of hue 0 is selected and the
            // editor is shown without animation.
            if (markers.size() > 0) {
                pathView.setSelectColorValue(colorGroups.get(0).get(0).getColor());
                showEditView(0);
                GridLayoutConfig.columnLimit = 0;
            }
        }
        pathView.setLockCanvas(false);
        pathView.invalidate();
    }

    /**
     * Resets the per-session flags so a new session can save and exit. fitPathView is posted so
     * that it measures after the next layout pass, once the collapsed banner and the palette
     * heights apply.
     */
    private void showEditView(long animDuration) {
        if (userProperty == null)
            userProperty = GreenDaoUtils.queryUserPropertyBean();
        collapseBannerAd();
        isBackBlocked = false;
        isPaintSaved = false;
        pathView.setHavePaint(false);
        isSaving = false;
        editLayout.post(this::fitPathView);
        slideInView(bannerAdLayout, animDuration);
        slideInView(colorLayout, animDuration);
        if (pathView != null) {
            pathView.setIsFinish(false);
            pathView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(animDuration).start();
        }
    }

    /**
     * Sets the banner height to zero, and fitPathView reads that height as part of the bottom
     * margin.
     */
    protected void collapseBannerAd() {
        if (bannerAdLayout != null) {
            bannerAdLayout.getLayoutParams().height = 0;
        }
    }

    /**
     * An inflated ViewStub leaves the view hierarchy, so this lookup normally succeeds only on the
     * first call; later calls neither inflate nor rebind.
     */
    public void initShareView() {
        shareViewStub = (ViewStub) findViewById(R.id.share_vs_f);
        if (shareViewStub != null) {
            shareViewStub.inflate();
            bindShareViews();
            shareSwitchView.setVisibility(View.VISIBLE);
            shareSwitchView.setText(R.string.string_98_number_paint);
        }
    }

    /**
     * Wires up the share screen. Ripple buttons report through onComplete once their ripple ends,
     * and the other views report through onClick.
     */
    public void bindShareViews() {
        if (shareViewStub != null) {
            shareCancelView = findViewById(R.id.share_cancel_iv);
            shareCancelView.setOnClickListener(this);
            nativeAdContainer = findViewById(R.id.save_native_ad_container);
            shareLayout = findViewById(R.id.share_total_rl);
            RippleView albumButton = shareLayout.findViewById(R.id.share_album_rv);
            RippleView moreButton = shareLayout.findViewById(R.id.share_more_rv);
            albumButton.setOnRippleCompleteListener(this);
            moreButton.setOnRippleCompleteListener(this);
            albumTextView = shareLayout.findViewById(R.id.share_album_tv);
            moreTextView = shareLayout.findViewById(R.id.share_more_iv);
            albumTextView.setText(getString(R.string.string_16));
            TextView nextTextView = shareLayout.findViewById(R.id.share_next_tv);
            shareSwitchView = shareLayout.findViewById(R.id.share_paint_switch_tv);
            shareSwitchView.setText(R.string.string_98_number_paint);
            shareLayout.setOnClickListener(this);

            moreTextView.setOnClickListener(this);
            shareSwitchView.setOnClickListener(this);
            nextTextView.setOnClickListener(this);
        }
    }

    /**
     * Fits the page above the share panel. When scaled down, the panel shrinks to 75% around its
     * centre and shifts down by an eighth of its height, which keeps its bottom edge in place: a
     * 400 px panel becomes 300 px and moves down 50 px. displayHeight is the top margin plus the
     * panel's visible height, plus 180 dp in the scaled-down case.
     */
    protected void updateShareLayout() {
        int topMargin = titleLayout.getHeight() + AppUtils.dpToPx(this, 16);
        float displayHeight = topMargin;
        if (isScaledDown) {
            shareLayout.setScaleX(0.75f);
            shareLayout.setScaleY(0.75f);
            shareLayout.setTranslationY((shareLayout.getHeight() * 0.25f) / 2);
            displayHeight += shareLayout.getHeight() * 0.75f + AppUtils.dpToPx(this, 180);
        } else {
            shareLayout.setScaleX(1f);
            shareLayout.setScaleY(1f);
            displayHeight += shareLayout.getHeight();
        }
        pathView.fitToScreen(displayHeight, isScaledDown, topMargin);
        pathView.startShareAnim();
    }

    /**
     * Scales the page into the free area between the title and the palette plus banner, keeping
     * its aspect ratio and centring it. For example, a free area of 1020 by 1220 px and a 500 by
     * 500 page give rate min(2.04, 2.44) = 2.04, a 1020 px square, and a top offset of (1220 -
     * 1020) / 2 = 100 px below topMargin.
     */
    public void fitPathView() {
        int topMargin = titleLayout.getHeight() + AppUtils.dpToPx(this, 16);
        int bottomMargin = colorLayout.getHeight() + bannerAdLayout.getLayoutParams().height;
        float margin = AppUtils.dpToPx(this, 10);

        float maxHeight = GridLayoutConfig.screenHeight - topMargin - bottomMargin;
        float maxWidth = GridLayoutConfig.screenWidth - margin * 2;
        float rate;
        if (maxWidth / svgWidth < maxHeight / svgHeight) {
            rate = maxWidth / svgWidth;
        } else {
            rate = maxHeight / svgHeight;
        }

        float left = margin + (maxWidth - svgWidth * rate) / 2;
        float top = topMargin + (maxHeight - svgHeight * rate) / 2;
        float width = svgWidth * rate;
        float height = svgHeight * rate;
        pathView.setupLayout(svgHeight / svgWidth, rate, left, top, width, height);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Showing the loading view also hides the error view.
     */
    protected void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    protected void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears selectedTemplate, which makes the share screen's next button go straight back to the
     * template list.
     */
    protected void resetState() {
        selectedTemplate = null;
        if (getIntent() != null && getIntent().getBooleanExtra("type_theme", false))
            return;
        if (getIntent() != null && getIntent().getBooleanExtra("type_calendar", false))
            return;
        if (ChannelUtils.isInReviewChannel(this))
            return;
        if (AppPreferences.isSpecialUser(this))
            return;
    }


    /**
     * Slides the view up from one own height below its place, or just shows it when the duration
     * is zero. Visibility is set right after the animation starts, so the view is visible while it
     * runs.
     */
    public void slideInView(View view, long duration) {
        if (view == null) {
            return;
        }
        if (duration == 0) {
            view.setVisibility(View.VISIBLE);
            return;
        }
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        animation.setDuration(duration);

        view.startAnimation(animation);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing once painting is finished, so a queued message 143 cannot bring the animation
     * back on the share screen.
     */
    private void playLottieAnimation(LottieAnimationView lottieAnimationView) {
        if (isFinished)
            return;
        if (lottieAnimationView != null) {
            lottieAnimationView.setClickable(true);
            lottieAnimationView.setVisibility(View.VISIBLE);
            lottieAnimationView.setRenderMode(RenderMode.HARDWARE);
            lottieAnimationView.playAnimation();
        }
    }

    /**
     * Records the share state and opens the share layout through message 137.
     */
    private void requestShareView() {
        editState = 21;
        uiHandler.sendEmptyMessage(137);
    }

    /**
     * Pulses between 90% and full size around the centre, repeating in reverse without end;
     * openWechat stops it with clearAnimation.
     */
    protected void startPulse(View view, long duration) {
        if (view == null) {
            return;
        }
        ScaleAnimation pulseAnim = new ScaleAnimation(0.9f, 1f,
                0.9f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        pulseAnim.setRepeatCount(-1);
        pulseAnim.setRepeatMode(Animation.REVERSE);
        pulseAnim.setDuration(duration);
        view.startAnimation(pulseAnim);
    }

    /**
     * Slides the view down by its own height, or hides it at once when the duration is zero.
     */
    protected void slideOutView(View view, long duration) {
        if (view == null) {
            return;
        }
        if (duration == 0) {
            view.setVisibility(View.GONE);
            return;
        }
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1);
        animation.setDuration(duration);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }

    /**
     * Makes the view visible first, then animates alpha from 0 to 1; a zero duration sets full
     * alpha directly.
     */
    protected void fadeInView(View view, long duration) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        if (duration == 0) {
            view.setAlpha(1);
            return;
        }
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "alpha", 0, 1.0f);
        animation.setDuration(duration);
        animation.start();
    }

    /**
     * Cancels any pending native-banner show before the banner slides out.
     */
    private void hideBannerAd(long duration) {
        uiHandler.removeMessages(172);
        slideOutView(bannerAdLayout, duration);
    }

    /**
     * Requires selectedTemplate to be set, which the next button checks first. The popup is built
     * once as a square card: screen width minus 464 px on large screens, or minus 92 dp otherwise.
     * Each show refreshes the template image and resets the watch button.
     */
    public void showPayPopup() {
        if (payPopupWindow == null) {
            View popupView;
            int width = 0;
            if (AppUtils.isLargeScreen(this)) {
                width = AppUtils.getScreenWidth(this) - 464;
                popupView = LayoutInflater.from(this).inflate(R.layout.pay_pop_ipad, null);
            } else {
                width = AppUtils.getScreenWidth(this) - AppUtils.dpToPx(this, 92);
                popupView = LayoutInflater.from(this).inflate(R.layout.pay_pop, null);
            }
            payPopupWindow = new PopupWindow(popupView, -1, -1);
            payPopupWindow.setClippingEnabled(false);
            payPopupWindow.setAnimationStyle(R.style.anim_popupWindow);

            CardView cardView = popupView.findViewById(R.id.id_card);
            ViewGroup.LayoutParams params = cardView.getLayoutParams();
            cardView.getLayoutParams().width = width;
            params.height = width;

            payImage = popupView.findViewById(R.id.id_img);
            freeBadgeView = popupView.findViewById(R.id.id_is_free);
            watchTextView = popupView.findViewById(R.id.id_watch);
            rewardFailedHint = popupView.findViewById(R.id.reward_failed_hint);
            watchLayout = popupView.findViewById(R.id.id_watch_layout);
            topicTextView = popupView.findViewById(R.id.id_topic_text);
            goPremiumTextView = popupView.findViewById(R.id.id_go_premium);
            popCloseView = popupView.findViewById(R.id.id_pop_x);
            videoLoadingBar = popupView.findViewById(R.id.id_template_video_loading_pb);

            watchLayout.setOnClickListener(v -> FreeColorActivity.onWatchClick(v));
            popCloseView.setOnClickListener(v -> onPayPopupClose(v));
            goPremiumTextView.setOnClickListener(v -> onGoPremiumClick(v));
        }
        if (selectedTemplate.saleType == SaleType.rewardSaleTwo) {
            freeBadgeView.setImageResource(R.drawable.img_18);
            freeBadgeView.setVisibility(View.VISIBLE);
            watchLayout.setVisibility(View.VISIBLE);
            topicTextView.setVisibility(View.VISIBLE);
        }
        // Templates with isOffline 0 use the PNG in the app's files folder named after the
        // template; the others load their thumbnail URL.
        if (selectedTemplate.getIsOffline() == 0) {
            GlideUtils.getGlide(FreeColorActivity.this).load(getFilesDir().getAbsolutePath() + "/" + selectedTemplate.getName() + ".png").into(payImage);
        } else {
            GlideUtils.getGlide(FreeColorActivity.this).load(selectedTemplate.getThumbnailUrl()).into(payImage);
        }
        videoLoadingBar.setVisibility(View.GONE);
        watchTextView.setVisibility(View.VISIBLE);
        rewardFailedHint.setVisibility(View.GONE);
        watchTextView.setText(getString(R.string.dialog_watch));
        payPopupWindow.showAtLocation(editLayout, Gravity.CENTER, 0, 0);
    }

    private static void onGoPremiumClick(View view) {
    }

    private static void onWatchClick(View view) {
    }

    private void onPayPopupClose(View view) {
        dismissPayPopup();
    }

    ////关闭提示窗口
    public void dismissPayPopup() {
        // Skipped while the activity is finishing, and does nothing if the popup was never built
        // or is already hidden.
        if (!FreeColorActivity.this.isFinishing() && payPopupWindow != null) {
            if (payPopupWindow.isShowing()) {
                payPopupWindow.dismiss();
            }
        }
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // The tapped button is stored before the busy check, so startSaving and openWechat read
        // the latest button. While a recording runs, further taps go no further.
        lastRipple = rippleView;
        if (isSharingBusy) {
            return;
        }
        if (rippleView.getId() == R.id.share_album_rv) {
            trackEvent(imgInfo, EditEvent.TAP_SAVE);
        }
        checkStoragePermission();
    }

    /**
     * A visible permission snackbar blocks new attempts. Below Android 6 storage access is granted
     * at install, so the flow continues at once; on newer versions a missing write grant triggers
     * request code 100, and the flow resumes in onRequestPermissionsResult.
     */
    protected void checkStoragePermission() {
        if (permissionSnackbar != null && permissionSnackbar.isShown()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE
                        },
                        100);
            } else {
                if (isSharingVideo) {
                    openWechat();
                } else {
                    startSaving();
                }
            }
        } else {
            if (isSharingVideo) {
                openWechat();
            } else {
                startSaving();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // Only the write grant decides the outcome; when granted, it resumes the same save
                // or share path that checkStoragePermission would take.
                for (int index = 0; index < permissions.length; index++) {
                    if (permissions[index].equalsIgnoreCase(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                            if (isSharingVideo) {
                                openWechat();
                            } else {
                                startSaving();
                            }
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // When the system will not show a rationale again, a snackbar with
                                // a settings action appears instead. It is created once and
                                // reused.
                                if (!shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    if (permissionSnackbar == null) {
                                        permissionSnackbar = Snackbar.make(editLayout, R.string.save_permission, Snackbar.LENGTH_LONG);
                                        permissionSnackbar.setAction(R.string.share_setting, this::openAppSettings);
                                    }
                                    permissionSnackbar.show();
                                }
                            }
                        }
                    }
                }
                break;
            // Request 9999 shows the interstitial and reward video ads only when every requested
            // permission was granted.
            case 9999:
                if (PermissionUtils.allGranted(grantResults)) {
                    AdManager.show(this, com.obtetro.coloringbynumber.KKMediation.AdType.INTERSTITIAL);
                    AdManager.show(this, com.obtetro.coloringbynumber.KKMediation.AdType.REWARD_VIDEO);
                }
                break;
        }
    }

    /**
     * Opens this app's details page in system settings; the NEW_TASK flag lets it start from the
     * snackbar action.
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
     * Ends the busy state without a video, and shows the toast on the main thread through message
     * 162.
     */
    public void showSaveToast() {
        isSharingBusy = false;
        uiHandler.sendEmptyMessage(162);
    }

    /**
     * isFreeVideo selects the _free file name, so svgPath abc gives abc_free.mp4 in the app
     * folder. The method clears the busy flag, adds the video to the share lists and continues on
     * the main thread through message 102.
     */
    public void onVideoSaved(boolean isFreeVideo) {
        String fileName;
        fileName = svgPath;
        if (isFreeVideo) {
            fileName = svgPath + "_free";
        }
        isSharingBusy = false;
        try {
            File mp4 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Paint By Number/", fileName + ".mp4");
            sharePaths.add(mp4.getAbsolutePath());
            sharePathTypes.add("video/mp4");
        } catch (Exception e) {
            Logger.log("pqr==", e.getMessage());
        }
        uiHandler.sendEmptyMessage(102);
    }

    /**
     * A zero start time means no timing was recorded, and QUIT_EDITOR and FINISH_PIC then send
     * nothing.
     */
    public boolean isPlayTimeUnset() {
        return playStartTime == 0;
    }

    /**
     * A null template sends nothing. Durations are whole seconds, so a start 90,400 ms ago gives
     * 90. Quit progress is a percentage: 30 of 120 painted gives 25.
     */
    public void trackEvent(ImgInfo img, EditEvent event) {
        if (img == null)
            return;
        switch (event) {
            case ENTER_EDITOR:
                EventUtils.trackEvent(this, "enter_editor", EventUtils.getNewFlag(img));
                break;
            case QUIT_EDITOR:
                if (isPlayTimeUnset()) {
                    break;
                }
                EventUtils.trackEvent(this, "quit_editor",
                        EventUtils.buildImgProperties(img, "play_duration", Math.round((System.currentTimeMillis() - playStartTime) / 1000f),
                                "pic_progress", Math.round(((float) paintedCount / (float) totalPaintCount * 100f))));
                break;
            case FINISH_PIC: {
                if (isPlayTimeUnset()) {
                    break;
                }
                EventUtils.trackEvent(this, "finish_pic", EventUtils.buildImgProperties(img, "play_duration", Math.round((System.currentTimeMillis() - playStartTime) / 1000f)));
            }
            break;
            case ENTER_SHARING:
                EventUtils.trackEvent(this, "enter_sharing", EventUtils.getNewFlag(img));
                break;
            case QUIT_SHARING:
                EventUtils.trackEvent(this, "quit_sharing", EventUtils.getNewFlag(img));
                break;
            case TAP_WATERMARK:
                EventUtils.trackEvent(this, "tap_watermark", EventUtils.getNewFlag(img));
                break;
            case TAP_SHARE:
                EventUtils.trackEvent(this, "tap_share", EventUtils.getNewFlag(img));
                break;
            case TAP_SAVE:
                EventUtils.trackEvent(this, "tap_save", EventUtils.getNewFlag(img));
                break;
            case TAP_NEXT:
                EventUtils.trackEvent(this, "tap_next", EventUtils.getNewFlag(img));
                break;
            case USE_HINT:
                EventUtils.trackEvent(this, "use_hint", EventUtils.getNewFlag(img));
                break;
            case GET_HINT_1:
                EventUtils.trackEvent(this, "get_hint_1", EventUtils.getNewFlag(img));
                break;
            case GET_HINT_2:
                EventUtils.trackEvent(this, "get_hint_2", EventUtils.getNewFlag(img));
                break;
            case GET_HINT_3:
                EventUtils.trackEvent(this, "get_hint_3", EventUtils.getNewFlag(img));
                break;
        }
    }

    /**
     * Two guards stop a duplicate show: isWatermarkOpening during this call, and a popup already
     * on screen. The popup is built once, and every show resets it to the watch text with no
     * progress bar or failure hint.
     */
    public void showWatermarkPopup() {
        if (isWatermarkOpening) {
            return;
        }
        if (watermarkPopup != null && watermarkPopup.isShowing()) {
            return;
        }
        trackEvent(imgInfo, EditEvent.TAP_WATERMARK);
        isWatermarkOpening = true;
        if (watermarkPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_remove_water_mark, null);
            watermarkPopup = new PopupWindow(contentView, -1, -1);
            watermarkProgress = contentView.findViewById(R.id.remove_water_mark_pg);
            watermarkTextView = contentView.findViewById(R.id.remove_water_mark_tv);
            watermarkFailedView = contentView.findViewById(R.id.remove_water_mark_reward_load_failed_tv);

            contentView.findViewById(R.id.remove_water_mark_dismiss_iv).setOnClickListener(this);
            watermarkPopup.setAnimationStyle(R.style.anim_popupWindow);
            watermarkPopup.setClippingEnabled(false);
            contentView.findViewById(R.id.remove_water_mark_rl).setOnClickListener(this);
        }

        watermarkTextView.setVisibility(View.VISIBLE);
        watermarkTextView.setText(getString(R.string.dialog_watch));
        watermarkFailedView.setVisibility(View.GONE);
        watermarkProgress.setVisibility(View.GONE);
        watermarkPopup.showAtLocation(editLayout, Gravity.NO_GRAVITY, 0, 0);
        isWatermarkOpening = false;
    }

    /** A watched video removes the watermark, as in number mode. */
    @Override
    public void onRewardResult(int code, String msg) {
        // Only code 1 acts. Setting the subscription flag on the path view makes exports leave out
        // the watermark, and invalidate redraws the page.
        if (code == 1) {
            dismissWatermarkPopup();
            pathView.setUserSubscription(true);
            pathView.invalidate();
        }
    }

    public void dismissWatermarkPopup() {
        if (watermarkPopup != null && watermarkPopup.isShowing()) {
            watermarkPopup.dismiss();
        }
    }

    /**
     * The SoftReference is checked so work is skipped once the activity is gone, while the loaded
     * page is handed to the enclosing activity's methods. onPreExecute and onPostExecute run on
     * the main thread and the parse runs on a worker thread.
     */
    public class SvgLoadTask extends AsyncTask {
        private SoftReference<BaseActivity> activityRef;

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadInBackground((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onLoadFinished((ColoringPage) o);
        }

        public SvgLoadTask(SoftReference<BaseActivity> activity) {
            activityRef = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading screen appears only while the activity is still reachable.
            if (activityRef != null) {
                BaseActivity activity = activityRef.get();
                if (activity != null) {
                    showLoadingView();
                }
            }
        }

        protected ColoringPage loadInBackground(String... svg) {
            if (activityRef != null) {
                BaseActivity activity = activityRef.get();
                if (activity != null) {
                    // Sets the enclosing activity's context field, which loadSvgFile uses to open
                    // files and assets.
                    context = activity;
                    return loadSvgFile(svg);
                }
            }
            return null;
        }

        /**
         * A null page or a collected activity skips onSvgLoaded; the reference is cleared once a
         * page arrives.
         */
        protected void onLoadFinished(ColoringPage entity) {
            super.onPostExecute(entity);
            if (entity != null && activityRef != null) {
                BaseActivity activity = activityRef.get();
                if (activity != null) {
                    onSvgLoaded(entity);
                }
                activityRef.clear();
            }
        }
    }
}
