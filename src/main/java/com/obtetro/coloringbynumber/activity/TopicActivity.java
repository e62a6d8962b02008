/*
 * Runs the coloring screen of PathActivity for theme templates with a share page. While loading,
 * it shows an animated mall button, and a timer replays that animation 3 seconds in and then every
 * 60 seconds. onPaused inflates the share page once, sets fonts and texts and wires its buttons.
 * onHideLoading puts the painted image and the animated path view into that page, and countdown
 * ticks slide the share tools in. Saving and sharing both need storage permission first, and the
 * share button captures the share layout to a png before sharing it.
 */
package com.obtetro.coloringbynumber.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.digital.paint.R;
import com.obtetro.coloringbynumber.GlideUtils;
import com.obtetro.coloringbynumber.callbacks.CountdownListener;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.ShareUtils;
import com.obtetro.coloringbynumber.view.SharePathView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 特殊模板页面
 */
public class TopicActivity extends PathActivity implements CountdownListener {

    private LinearLayout shareToolLayout;
    private SharePathView sharePathView;
    //保存图片的整体布局
    private RelativeLayout shareImageLayout;
    private ImageView shareImageView;
    private ImageView closeButton;
    /**
     * Subscription of the hint timer started in onShowLoading and disposed in onDestroy.
     */
    private Disposable timerDisposable;
    private LottieAnimationView lottieMall;
    /**
     * Set by the first save tap that has permission, so later save taps do nothing.
     */
    private boolean saved;

    /**
     * Always sets type_theme; the context must be an Activity because the start uses request code
     * 1.
     */
    public static void start2(Context context, String imageName, boolean reward) {
        Intent intent = new Intent(context, TopicActivity.class);
        intent.putExtra("svg_path", imageName);
        intent.putExtra("enter_with_reward", reward);
        intent.putExtra("type_theme", true);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    @Override
    public void initData() {
        super.initData();
        setCountdownListener(this);
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void onShowLoading() {
        lottieMall = findViewById(R.id.iv_mall);
        lottieMall.setVisibility(View.VISIBLE);
        lottieMall.setAnimation("lottie_lipstick.json");
        lottieMall.setOnClickListener(this::onMallClick);
        // First tick after 3 seconds, then one every 60 seconds; each tick plays the animation
        // once on the main thread.
        timerDisposable = Observable.interval(3 * 1000, 60 * 1000, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::onHintTick);
    }

    private void onMallClick(View view) {
        if (imgInfo != null) {
            EventUtils.trackEvent(this, "zt_gg_mall");
        }
    }

    private void onHintTick(Long aLong) throws Exception {
        if (lottieMall != null) lottieMall.playAnimation();
    }

    @Override
    public void onPaused() {
        // The stub is inflated only once; later calls reuse the inflated share page, whose layout
        // depends on the screen size.
        if (stubView == null) {
            stubView = findViewById(R.id.vs_share_topic);
            if (AppUtils.isLargeScreen(this)) {
                stubView.setLayoutResource(R.layout.activity_edit_topic_share_pad);
            } else {
                stubView.setLayoutResource(R.layout.activity_edit_topic_share);
            }
            stubView.inflate();
        }
        sharePathView = findViewById(R.id.iv_share_img_path);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "New Font.ttf");
        ((TextView)findViewById(R.id.tv_bottom1)).setTypeface(typeface);
        ((TextView)findViewById(R.id.tv_bottom2)).setTypeface(typeface);
        ((TextView)findViewById(R.id.tv_bottom3)).setTypeface(typeface);
        TextView lipstickTitle = findViewById(R.id.lipstick_title);
        lipstickTitle.setTypeface(typeface);
        TextView lipstickContent = findViewById(R.id.lipstick_content);
        // Without imgInfo the title and content keep the texts from the layout.
        if (imgInfo != null) {
            lipstickTitle.setText(imgInfo.getLipstickTitle());
            lipstickContent.setText(imgInfo.getLipstickContent());
        }
        shareImageLayout = findViewById(R.id.rl_share_img);
        shareToolLayout = findViewById(R.id.share_tool_ll);
        shareLayout = findViewById(R.id.share_total_rl);
        shareImageView = findViewById(R.id.iv_share_img);
        nativeAdContainer = findViewById(R.id.save_native_ad_container);
        closeButton = findViewById(R.id.iv_topic_close);
        closeButton.setOnClickListener(this::onWatchClick);
        findViewById(R.id.ll_save).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.ll_topic_share_more).setOnClickListener(this::onGoPremiumClick);
        findViewById(R.id.ll_topic_share).setOnClickListener(this::openAppSettings);
    }

    private void onWatchClick(View view) {
        // Returns result 112 and closes; LipstickActivity acts only on 111.
        setResult(112);
        finish();
    }

    private void onCloseClicked(View view) {
        EventUtils.trackEvent(this, "zt_gg_tap_save");
        // onShowError returns true when write permission is held or below API 23; otherwise it
        // requests permission and returns false, so this tap neither saves nor sets saved.
        if (onShowError() && !saved) {
            saved = true;
            saveAndShare();
            AppUtils.showToast(R.string.saved);
        }
    }

    private void onGoPremiumClick(View view) {
        if (imgInfo != null) {
            EventUtils.trackEvent(this, "zt_gg_tap_buy");
        }
    }

    private void openAppSettings(View view) {
        EventUtils.trackEvent(this, "zt_gg_tap_share");
        if (onShowError()) {
            // The image view is visible only during the capture, so the painted picture is part of
            // the snapshot but stays hidden on screen.
            shareImageView.setVisibility(View.VISIBLE);
            saveBitmapFile(shareImageLayout);
            shareImageView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onHideLoading() {
        String path = getFilesDir().getAbsolutePath();
        // The painted picture is read from the internal files folder under the image name plus
        // paint; if it is missing, the share image view stays empty.
        File file = new File(path + "/" + imageName + "paint");
        if (file.exists()) {
            GlideUtils.getGlide(this).load(file).into(shareImageView);
        }
        // Posting defers reading the size until the view has been laid out, so the path canvas
        // matches the view's real width and height.
        sharePathView.post(this::bindViews);
        sharePathView.setSvgEntity(pathView.getSvgEntity());
        sharePathView.startAnimation();
        sharePathView.invalidate();
    }

    private void bindViews() {
        sharePathView.setPathCanvasHeight(sharePathView.getHeight());
        sharePathView.setPathCanvasWidth(sharePathView.getWidth());
    }

    @Override
    public void onCountdownTick(long restMillis) {
        shareLayout.setVisibility(View.VISIBLE);
        // restMillis is passed on to slideInView for the share tool slide.
        slideInView(shareToolLayout, restMillis);
    }

    /**
     * 截取view保存到相册并分享
     *
     * @param v 要截图的view
     */
    public void saveBitmapFile(View v) {
        // For imageName rose the file is rosewx_share_paint.png, in the same external folder
        // LipstickActivity saves to.
        String fileName = imageName + "wx_share_paint.png";
        File file = new File(Environment.getExternalStorageDirectory() + "/Paint By Number/", fileName);
        // Capture, save and media scan happen only the first time; later shares send the existing
        // file again even if the painting has changed.
        if (!file.exists()) {
            v.setDrawingCacheEnabled(true);
            Bitmap rawMap = Bitmap.createBitmap(v.getDrawingCache());
            v.setDrawingCacheEnabled(false);
            ShareUtils.savePng(rawMap, imageName + "wx_share_paint");
            // The media scan broadcast makes the saved png show up in the gallery.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        ShareUtils.shareWechatMomentFile(this, "", Environment.getExternalStorageDirectory() + "/Paint By Number/", imageName + "wx_share_paint.png");
    }

    private boolean onShowError() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheckSave = ContextCompat
                    .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheckSave != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 333);
            } else {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the hint timer so it no longer plays the animation after the screen closes.
        if (timerDisposable != null) timerDisposable.dispose();
    }
}
