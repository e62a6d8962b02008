/*
 * Runs the coloring screen of PathActivity with texture support and handles PathActivity's loading
 * callbacks itself. When loading starts it puts the path view into bitmap mode. When loading ends
 * it acts on the last tapped share button: the album button shows a saved label and starts one
 * save, and the more button shares the saved jpg, saving it first if it is absent. A loading error
 * posts message 102 to the UI handler.
 */
package com.obtetro.coloringbynumber.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.digital.paint.R;
import com.obtetro.coloringbynumber.callbacks.LoadingListener;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.ShareHelper;

import java.io.File;

public class TexturePathActivity extends PathActivity implements LoadingListener {

    /**
     * Plain start with path and reward extras; startForResultWithTheme also sets type_theme and
     * needs an Activity context for its request code 1.
     */
    public static void startWithReward(Context context, String path, boolean reward) {
        Intent intent = new Intent(context, TexturePathActivity.class);
        intent.putExtra("svg_path", path);
        intent.putExtra("enter_with_reward", reward);
        context.startActivity(intent);
    }

    public static void startForResultWithTheme(Context context, String path, boolean reward) {
        Intent intent = new Intent(context, TexturePathActivity.class);
        intent.putExtra("svg_path", path);
        intent.putExtra("type_theme", true);
        intent.putExtra("enter_with_reward", reward);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    @Override
    public void initData() {
        super.initData();
        // Registers this activity so PathActivity delivers the loading callbacks below to it.
        setLoadingListener(this);
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void onShowLoading() {
        pathView.setBitmapMode(true, this);
    }

    @Override
    public void onHideLoading() {
        isRestored = false;
        if (mediaHelper == null) {
            mediaHelper = new ShareHelper();
        }
        // Picks the action by the last tapped share button; a null button maps to -1 and falls to
        // the default branch, which does nothing.
        switch (lastRippleView == null ? -1 : lastRippleView.getId()) {
            case R.id.share_album_rv:
                if (albumText != null) {
                    albumText.clearAnimation();
                    albumText.setText(getString(R.string.saved));
                    // Posts message 141 four seconds after the saved label is shown.
                    uiHandler.sendEmptyMessageDelayed(141, 4000);
                }
                // pendingSaveAlbum keeps repeated album taps from starting saveAndShare more than
                // once.
                if (!pendingSaveAlbum) {
                    pendingSaveAlbum = true;
                    saveAndShare();
                }
                break;
            case R.id.share_more_rv:
                if (moreText != null) moreText.clearAnimation();
                if (imgInfo != null) {
                    EventUtils.trackEvent(this, "tap_share", EventUtils.getNewFlag(imgInfo));
                }
                // For imageName cat this gives the path ending in Paint By Number//cat.jpg; File
                // collapses the double slash.
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Paint By Number//" + imageName + ".jpg");
                String path = file.getAbsolutePath();
                // An existing jpg is shared directly; otherwise a save is started and share is
                // called right away with the same path.
                if (file.exists()) {
                    //分享
                    String title = getString(R.string.tell_friend_text);
                    mediaHelper.share(this.getApplicationContext(), title, title, path, "image");
                } else {
                    //保存并分享
                    pendingSaveAlbum = true;
                    saveAndShare();
                    String title = getString(R.string.tell_friend_text);
                    mediaHelper.share(this.getApplicationContext(), title, title, path, "image");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onShowError() {
        uiHandler.sendEmptyMessage(102);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (colorAdapter != null) {
            colorAdapter.clearShaderCache();
        }
    }
}
