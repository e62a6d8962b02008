package com.obtetro.coloringbynumber.activity;

import android.content.Intent;
import android.widget.FrameLayout;

import com.digital.paint.R;
import com.example.multplatformssdk.SdkLoginHelper;
import com.example.multplatformssdk.callback.SdkCallback;
import com.obtetro.coloringbynumber.tools.EventUtils;

/**
 * Loads the splash through SdkLoginHelper and moves on to TemplateActivity once the activity
 * returns after having been paused.
 */
public class SplashAdActivity extends BaseActivity implements SdkCallback {

    private FrameLayout splashContainer;
    private boolean wasPaused;

    @Override
    protected void initListeners() {
        EventUtils.trackEvent(this, "splash_trigger");
        SdkLoginHelper.init(this);
        SdkLoginHelper.setCallback((SdkCallback) this);
        hideFloatingView();
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_splash_tt);
    }

    @Override
    public void initData() {
        splashContainer = findViewById(R.id.splash_container);
    }

    @Override
    protected void onResume() {
        appVisible = true;
        // The first resume does nothing. Moving on happens only after onPause has run at least
        // once.
        if (wasPaused) {
            openWechat();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
    }

    private void hideFloatingView() {
        SdkLoginHelper.loadSplash(this, "艺术涂色", "", false, null);
    }

    private void openWechat() {
        splashContainer.removeAllViews();
        startActivity(new Intent(this, TemplateActivity.class));
        finish();
        // The fade transition is set after finish so that it applies to this switch.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }
}
