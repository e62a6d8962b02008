/*
 * Shows a full-screen popup for a finished coloring work, with a square cover image, a
 * SharePathView that replays or renders the work from its SVG, and buttons for share, save,
 * restart and delete. show() stores the UserWork and calls loadSvgAsync, which reads and parses
 * the SVG on an IO thread and hands the ColoringPage to the view on the main thread; it then loads
 * the cover through Glide. Saving either writes a JPEG directly (pattern and texture works) or
 * plays the progress view and records a video, and the saved and exporting flags block repeat
 * saves and back presses. Restart and delete go through confirmation overlays before reaching the
 * CompleteUserWorkListener, and dismissing cancels the pending SVG load and resets the progress
 * UI.
 */
package com.obtetro.coloringbynumber.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.signature.ObjectKey;
import com.digital.paint.R;
import com.obtetro.coloringbynumber.GlideUtils;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.shape.ColoringPage;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.FolderUtils;
import com.obtetro.coloringbynumber.tools.MediaScanHelper;
import com.obtetro.coloringbynumber.tools.ShareUtils;
import com.obtetro.coloringbynumber.tools.SvgParser;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class CompleteUserWorkPopup extends PopupWindow {
    /**
     * Callbacks for the popup's buttons. Share and save fire at once, while delete and restart
     * fire only from the OK button of their confirmation overlays. The popup hides the delete
     * overlay itself but leaves the restart overlay showing, so the owner calls hideRestartLayer
     * after handling a restart.
     */
    public interface CompleteUserWorkListener {
        void onDeleteConfirmed();

        void onShareRequested();

        void onRestartConfirmed();

        void onSaveRequested();
    }

    private SharePathView sharePathView;
    private RelativeLayout deleteLayout;
    private RelativeLayout restartLayout;
    private Context context;
    private UserWork userWork;
    private SavePaintProgressView progressView;
    public ImageView cover;
    /**
     * Subscription of the running SVG load, kept so onDismissed can cancel it.
     */
    private Disposable disposable;
    private RelativeLayout bottomLayout;
    /**
     * True once the current work has been written out. show() resets it, so each work can be saved
     * once; later saveWork calls only show the saved toast.
     */
    private boolean saved;
    /**
     * True while the video export runs. saveWork sets it, and finishExport or onFailed clears it;
     * while it is set, saveWork and handleBackPress do nothing else.
     */
    private boolean exporting;
    private CompleteUserWorkListener listener;

    public CompleteUserWorkPopup(Context context) {
        this.context = context;

        // Clipping is disabled so the MATCH_PARENT popup is not held inside the screen bounds.
        setClippingEnabled(false);
        setAnimationStyle(R.style.anim_popupWindow);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        initViews();
    }

    private void initViews() {
        int coverSize;
        // Cover side length: on large screens it is the screen width minus 464 px, e.g. 1536 - 464
        // = 1072; otherwise it is the width minus AppUtils.dpToPx(context, 92).
        if (AppUtils.isLargeScreen(context)) {
            coverSize = AppUtils.getScreenWidth(context) - 464;
        } else {
            coverSize = AppUtils.getScreenWidth(context) - AppUtils.dpToPx(context, 92.0F);
        }

        View contentView = View.inflate(context, R.layout.popupwindow_complete_user_work, null);
        setContentView(contentView);

        restartLayout = contentView.findViewById(R.id.rl_restart);
        deleteLayout = contentView.findViewById(R.id.rl_delete);
        bottomLayout = contentView.findViewById(R.id.ll_uw_bottom);
        sharePathView = contentView.findViewById(R.id.share_path_view);
        progressView = contentView.findViewById(R.id.sp_uw);
        cover = contentView.findViewById(R.id.id_img);


        CardView cardView = (CardView) contentView.findViewById(R.id.id_card);
        // Both assignments write to the same LayoutParams object, so the card becomes a square of
        // coverSize by coverSize.
        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
        cardView.getLayoutParams().width = coverSize;
        layoutParams.height = coverSize;

        ImageView closeButton = (ImageView) contentView.findViewById(R.id.id_pop_dismiss);
        TextView shareButton = (TextView) contentView.findViewById(R.id.tv_share);
        TextView btnRestart = (TextView) contentView.findViewById(R.id.tv_uw_restart);
        TextView btnRestartCancel = (TextView) contentView.findViewById(R.id.tv_uw_restart_cancel);
        TextView btnRestartOk = (TextView) contentView.findViewById(R.id.tv_uw_restart_ok);
        TextView btnRestartDelete = (TextView) contentView.findViewById(R.id.tv_uw_delete);
        TextView btnRestartSave = (TextView) contentView.findViewById(R.id.tv_uw_save);
        TextView btnCancel = (TextView) contentView.findViewById(R.id.delete_cancel_tv);
        TextView btnOk = (TextView) contentView.findViewById(R.id.delete_ok_tv);

        btnCancel.setOnClickListener(this::onDeleteCancelClicked);
        btnOk.setOnClickListener(this::onDeleteOkClicked);
        closeButton.setOnClickListener(this::onPopupCloseClicked);
        shareButton.setOnClickListener(this::onShareClicked);
        btnRestart.setOnClickListener(this::onRestartClicked);
        // Giving the overlays a listener makes them clickable, so taps on their background are
        // consumed instead of reaching the buttons underneath.
        restartLayout.setOnClickListener(CompleteUserWorkPopup::ignoreClickAlt);
        btnRestartCancel.setOnClickListener(this::onRestartCancelClicked);
        btnRestartOk.setOnClickListener(this::onRestartOkClicked);
        deleteLayout.setOnClickListener(CompleteUserWorkPopup::ignoreClick);
        btnRestartDelete.setOnClickListener(this::onDeleteClicked);
        btnRestartSave.setOnClickListener(this::onSaveClicked);

        setOnDismissListener(this::onDismissed);
    }

    // 拦截点击，不做处理
    private static void ignoreClickAlt(View view) {
    }

    // 拦截点击，不做处理
    private static void ignoreClick(View view) {
    }

    private void onDeleteCancelClicked(View view) {
        deleteLayout.setVisibility(View.GONE);
    }

    private void onDeleteOkClicked(View view) {
        deleteLayout.setVisibility(View.GONE);
        if (listener != null) {
            listener.onDeleteConfirmed();
        }
    }

    private void onPopupCloseClicked(View view) {
        dismiss();
    }

    private void onShareClicked(View view) {
        if (listener != null) {
            listener.onShareRequested();
        }
    }

    private void onRestartClicked(View view) {
        restartLayout.setVisibility(View.VISIBLE);
    }

    private void onRestartCancelClicked(View view) {
        restartLayout.setVisibility(View.GONE);
    }

    private void onRestartOkClicked(View view) {
        if (listener != null) {
            listener.onRestartConfirmed();
        }
    }

    private void onDeleteClicked(View view) {
        deleteLayout.setVisibility(View.VISIBLE);
    }

    private void onSaveClicked(View view) {
        if (listener != null) {
            listener.onSaveRequested();
        }
    }

    /**
     * Runs on every dismiss. It cancels an unfinished SVG load, returns the progress view to a
     * reset hidden state, animates the bottom bar back in so the next show starts with the tools
     * visible, and stops the path view's drawing.
     */
    private void onDismissed() {
        if (disposable != null) {
            disposable.dispose();
        }

        if (progressView != null) {
            progressView.reset();

            progressView.setVisibility(View.INVISIBLE);
            animateBottomBar(bottomLayout, true);
        }

        sharePathView.stopDrawing();
    }

    private void loadSvgAsync() {
        // Pattern mode applies when the work's type name matches the type_11 string resource or
        // its category is Texture, ignoring case.
        boolean isPatternMode = false;
        if (AppUtils.getString2(R.string.type_11).equalsIgnoreCase(userWork.getTypeName())
                || "Texture".equalsIgnoreCase(userWork.getCategoryName())) {
            isPatternMode = true;
        }

        // Free-color works keep only the part before the first underscore, so "rose_2" becomes
        // "rose"; other works use the stored SVG file name unchanged.
        String name = userWork.getIsFreeColor() ? userWork.getSvgFileName().split("_")[0] : userWork.getSvgFileName();
        sharePathView.setPatternMode(isPatternMode, context, name);
        // Posted so the canvas size is read after the view has been laid out and has its real
        // width and height.
        sharePathView.post(CompleteUserWorkPopup.this::updateCanvasSize);

        // 子线程读取SVG并解析,主线程绘制
        boolean finalIsPatternMode = isPatternMode;
        // Opening and parsing run on an IO thread and the result is applied on the main thread. An
        // error ends the stream without calling applyColoringPage.
        Observable.just(name)
                .map(n -> openSvgStream(name, finalIsPatternMode, n))
                .map(CompleteUserWorkPopup::parseSvg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ColoringPage>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ColoringPage n) {
                        applyColoringPage(n);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    // Pattern works are only set and redrawn. Free-color works get their saved
                    // colors from the paint path JSON, and other works start the replay animation.
                    private void applyColoringPage(ColoringPage n) {
                        CompleteUserWorkPopup.this.sharePathView.setSvgEntity(n);
                        if (!finalIsPatternMode) {
                            if (userWork.getIsFreeColor()) {
                                CompleteUserWorkPopup.this.sharePathView.applyPalette(userWork.getPaintPathJson());
                            } else {
                                CompleteUserWorkPopup.this.sharePathView.startAnimation();
                            }
                        }
                        CompleteUserWorkPopup.this.sharePathView.invalidate();
                    }
                });
    }

    private void updateCanvasSize() {
        sharePathView.setPathCanvasHeight(sharePathView.getHeight());
        sharePathView.setPathCanvasWidth(sharePathView.getWidth());
    }

    /**
     * Sets the static SvgParser.parsing flag for the length of the parse. The finally block clears
     * the flag and closes the stream, so a failed parse still resets it while the exception goes
     * on to the subscriber's onError.
     */
    private static ColoringPage parseSvg(InputStream inputStream) throws Exception {
        ColoringPage n = new ColoringPage();
        SvgParser.parsing = true;
        try {
            SvgParser.parse(n, inputStream, true);
        } finally {
            SvgParser.parsing = false;
            AppUtils.closeQuietly(inputStream);
        }

        return n;
    }

    /**
     * For pattern works it reads from the app files directory: offline value 1 tries
     * <files>/<name>/<name>.svg and then <files>/<name>.svg, while offline value 0 tries only the
     * nested path. Other works that have a template record open <name>.svg through openFileInput.
     * The database lookup sits outside the try, so its exceptions reach onError.
     */
    private InputStream openSvgStream(String svgFile, boolean finalIsPatternMode, String name) throws Exception {
        ImgInfo imgInfo = GreenDaoUtils.queryTemplateByName(svgFile);
        InputStream inputStream = null;
        try {
            if (finalIsPatternMode) {
                if (imgInfo != null && imgInfo.getIsOffline() == 1) {
                    if (new File(context.getFilesDir() + "/" + svgFile + "/" + svgFile + ".svg").exists()) {
                        inputStream = new FileInputStream(context.getFilesDir() + "/" + svgFile + "/" + svgFile + ".svg");
                    } else if (new File(context.getFilesDir() + "/" + svgFile + ".svg").exists()) {
                        inputStream = new FileInputStream(context.getFilesDir() + "/" + svgFile + ".svg");
                    }
                }
                if (imgInfo != null && imgInfo.getIsOffline() == 0) {
                    if (new File(context.getFilesDir() + "/" + svgFile + "/" + svgFile + ".svg").exists()) {
                        inputStream = new FileInputStream(context.getFilesDir() + "/" + svgFile + "/" + svgFile + ".svg");
                    }
                }
            } else if (imgInfo != null) {
                inputStream = context.openFileInput(svgFile + ".svg");
            }
        } catch (Exception e) {
            // Any exception while opening falls back to assets/<name>.svg. If no branch opened a
            // stream, or this fallback also fails, null is returned.
            try {
                inputStream = context.getAssets().open(svgFile + ".svg");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return inputStream;
    }

    public void hideRestartLayer() {
        if (restartLayout != null) {
            restartLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing happens when there is no work or an export is running, and a second save of the same
     * work only repeats the saved toast.
     */
    public void saveWork() {
        if (userWork == null) {
            return;
        }
        if (exporting) {
            return;
        }
        if (saved) {
            AppUtils.showToast(R.string.saved);
            return;
        }

        // Non-pattern works are exported as a JPEG plus a recorded video through startExport.
        // Pattern and texture works only get the JPEG written and scanned, and are marked saved at
        // once.
        if (!AppUtils.getString2(R.string.type_11).equalsIgnoreCase(userWork.getTypeName())
                && !"Texture".equalsIgnoreCase(userWork.getCategoryName())) {
            exporting = true;
            startExport();
        } else {
            String path = new File(Environment.getExternalStorageDirectory() + "/Paint By Number/", userWork.getSvgFileName() + ".jpg").getAbsolutePath();
            shareFiles(path, "image/jpeg");
            saveToGallery();
            saved = true;
        }
    }

    // 参数按 文件路径、MIME类型 成对传入
    private void shareFiles(String... paths) {
        Application app = AppUtils.getApplication();
        // Odd-length input is rejected. Pairs are split into parallel lists, e.g. ("a.jpg",
        // "image/jpeg", "b.mp4", "video/mp4") gives paths [a.jpg, b.mp4] and types [image/jpeg,
        // video/mp4], which go to MediaScanHelper before connect() is called.
        if (app == null || paths == null || paths.length % 2 != 0) return;
        ArrayList<String> list = new ArrayList<>();
        ArrayList<String> list2 = new ArrayList<>();
        for (int i = 0; i < paths.length / 2; i++) {
            list.add(paths[i * 2]);
            list2.add(paths[i * 2 + 1]);
        }
        MediaScanHelper helper = new MediaScanHelper(app, list, list2);
        helper.connect();
    }

    private void saveToGallery() {
        if (sharePathView == null) {
            return;
        }
        // The bitmap is recycled right after it is written, so it must not be used again. The
        // saved toast appears even when no bitmap was available.
        Bitmap bitmap = sharePathView.getTemplateBitmap();
        if (bitmap != null) {
            ShareUtils.saveJpeg(bitmap, userWork.getSvgFileName());
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        AppUtils.showToast(R.string.saved);
    }

    private void startExport() {
        // The progress view drives the export. Recording starts only from its onFinished callback,
        // and its hide callbacks bring the bottom bar back and then hide the view.
        progressView.show(new SavePaintProgressView.ProgressCallback() {
            @Override
            public void onShowStart() {
                progressView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinished() {
                bindExportCallbacks(sharePathView, progressView, userWork);
            }

            @Override
            public void onHideStart() {
                animateBottomBar(bottomLayout, true);
            }

            @Override
            public void onHideEnd() {
                progressView.setVisibility(View.INVISIBLE);
            }
        });

        animateBottomBar(bottomLayout, false);
    }

    /**
     * Animates alpha and translationY over 450 ms. Showing moves the bar from 100 px below into
     * place while fading it in, and hiding does the reverse.
     */
    private void animateBottomBar(RelativeLayout bottomLayout, boolean showTool) {
        PropertyValuesHolder alpha;
        PropertyValuesHolder translationY;
        if (showTool) {
            alpha = PropertyValuesHolder.ofFloat("alpha", 0, 1);
            translationY = PropertyValuesHolder.ofFloat("translationY", 100, 0);
        } else {
            alpha = PropertyValuesHolder.ofFloat("alpha", 1, 0);
            translationY = PropertyValuesHolder.ofFloat("translationY", 0, 100);
        }
        ObjectAnimator anim2 = ObjectAnimator.ofPropertyValuesHolder(bottomLayout, alpha, translationY);
        anim2.setDuration(450);
        anim2.start();
    }

    private void bindExportCallbacks(SharePathView pathView, SavePaintProgressView progressView, UserWork userWork) {
        if (pathView == null) return;
        // The app folder is created and the video is named after the SVG file before recording
        // starts.
        FolderUtils.createAppFolder(context);
        pathView.setVideoFileName(userWork.getSvgFileName());

        pathView.startVideoRecording(new SharePathView.OnAnimationListener() {
            @Override
            public void onFinished() {
                // Routing through Observable.just onto the main thread makes the completion work
                // run there, whatever thread reported it.
                Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(this::finishExport);
            }

            // Writes the JPEG and requests a media scan of both the JPEG and the MP4 under Paint
            // By Number on external storage. It then marks the work saved and ends the export.
            private void finishExport(String n) throws Exception {
                saveToGallery();
                String imgPath = new File(Environment.getExternalStorageDirectory() + "/Paint By Number/", userWork.getSvgFileName() + ".jpg").getAbsolutePath();
                String videoPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Paint By Number/", userWork.getSvgFileName() + ".mp4").getAbsolutePath();
                shareFiles(imgPath, "image/jpeg", videoPath, "video/mp4");
                saved = true;
                exporting = false;
            }

            @Override
            public void onProgress(int progress) {
                if (progressView != null) {
                    Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(n -> updateProgress(progressView, progress, n));
                }
            }

            private void updateProgress(SavePaintProgressView progressView, int progress, String n) throws Exception {
                // The reported value is shifted by one, so a progress of 0 displays as 1.
                progressView.setProgress(progress + 1);
            }

            @Override
            public void onFailed() {
                // Clearing the flag lets saveWork run again and lets back presses act normally;
                // saved stays false.
                exporting = false;
            }
        });
    }

    /**
     * Must be called before any save, because saveWork and the SVG load read the userWork stored
     * here.
     */
    public void show(View parent, UserWork userWork) {
        this.userWork = userWork;
        saved = false;
        loadSvgAsync();

        restartLayout.setVisibility(View.GONE);
        // The cover comes from <files>/<svgFileName>paint when that file exists. The work's
        // signature is used as the Glide cache key, so a changed signature forces a reload instead
        // of showing a cached image.
        File avatarFile = new File(context.getFilesDir().getAbsolutePath() + "/" + userWork.getSvgFileName() + "paint");
        if (avatarFile.exists()) {
            GlideUtils.getGlideRequests(context).load(avatarFile).signature(new ObjectKey(this.userWork.getSignature())).into(cover);
        }
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Handles back presses in this order: consume the press during an export, close the delete
     * overlay, close the restart overlay, then dismiss. It returns false only when the popup is
     * not showing, so the caller can handle the press.
     */
    public boolean handleBackPress() {
        if (exporting) {
            return true;
        }
        if (deleteLayout != null && deleteLayout.getVisibility() == View.VISIBLE) {
            deleteLayout.setVisibility(View.GONE);
            return true;
        }
        if (restartLayout != null && restartLayout.getVisibility() == View.VISIBLE) {
            restartLayout.setVisibility(View.GONE);
            return true;
        }
        if (isShowing()) {
            dismiss();
            return true;
        }
        return false;
    }

    public void setListener(CompleteUserWorkListener listener) {
        this.listener = listener;
    }
}
