// Stand-in for the partner SDK facade com.example.multplatformssdk (not available here), written from its callers:
// the ad SDK's splash screen that SdkLoginHelper.loadSplash opens over the caller. It shows the splash through
// SigmobSplashAdAdapter and closes when the adapter reports the splash closed: at once when the network has no ad.
// It must be declared in the app's manifest.
package com.example.multplatformssdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.sigmob.sdk.base.models.LoadAdRequest;
import com.sigmob.windad.Adapter.SigmobSplashAdAdapter;
import com.sigmob.windad.Splash.WindSplashAdAdapter;
import com.sigmob.windad.Splash.WindSplashAdBridge;
import com.sigmob.windad.Splash.WindSplashAdConnector;
import com.sigmob.windad.WindAdError;

public class SplashAdScreen extends Activity implements WindSplashAdConnector {

    static final String EXTRA_APP_NAME = "app_name";

    /** Ad type of a splash request. */
    private static final int SPLASH_AD_TYPE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setBackgroundColor(Color.WHITE);
        setContentView(container);
        setTitle(getIntent().getStringExtra(EXTRA_APP_NAME));

        SdkLoginHelper.startAds(this);
        SigmobSplashAdAdapter adapter = new SigmobSplashAdAdapter();
        adapter.initWithWAdConnector(new WindSplashAdBridge(this));
        adapter.setup();
        adapter.show(this, container, 0, new LoadAdRequest(null, SdkLoginHelper.SPLASH_PLACEMENT_ID, SPLASH_AD_TYPE, null));
    }

    @Override
    public void adapterDidAdClickSplashAd(WindSplashAdAdapter adapter) {
        Log.i("SplashAdScreen", "splash ad clicked");
    }

    @Override
    public void adapterDidFailPresentScreenSplashAd(WindSplashAdAdapter adapter, WindAdError error) {
        Log.i("SplashAdScreen", "no splash ad: " + error);
    }

    @Override
    public void adapterDidSuccessPresentScreenSplashAd(WindSplashAdAdapter adapter) {
        Log.i("SplashAdScreen", "splash ad shown");
    }

    @Override
    public void adapterDidCloseSplashAd(WindSplashAdAdapter adapter) {
        finish();
    }
}
