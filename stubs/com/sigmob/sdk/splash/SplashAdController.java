// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): shows one splash ad in a container. It
// answers like a real network with no ad to give: the splash fails to present with
// ERROR_SIGMOB_NO_AD and closes at once. Only a test's own call to setAdAvailable(true) gives it an
// ad: then a plain ad view fills the container, tapping it reports a click, and it closes after
// SHOW_MILLIS. Answers are posted to the main thread, as a network's answers arrive.
package com.sigmob.sdk.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.sigmob.sdk.base.models.LoadAdRequest;
import com.sigmob.sdk.base.models.SigmobError;

public class SplashAdController {

    /** How long a splash ad stays on screen, in milliseconds. */
    public static final long SHOW_MILLIS = 3000;

    private static boolean adAvailable;

    /** Test hook: true makes the network have a splash ad, false takes that back. */
    public static void setAdAvailable(boolean available) {
        adAvailable = available;
    }

    public SplashAdController(final Activity activity, final ViewGroup container, LoadAdRequest request, int flags, final SplashAdListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!adAvailable || container == null) {
                    listener.onSplashAdFailToPresent(SigmobError.ERROR_SIGMOB_NO_AD);
                    listener.onSplashClosed();
                    return;
                }
                final View adView = new View(activity);
                adView.setBackgroundColor(Color.WHITE);
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onSplashAdClicked();
                    }
                });
                container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onSplashAdSuccessPresentScreen();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(adView);
                        listener.onSplashClosed();
                    }
                }, SHOW_MILLIS);
            }
        });
    }
}
