// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): activity lifecycle callbacks the
// WindAd layer hands to its listeners.
package com.sigmob.windad;

import android.app.Activity;

public interface LifecycleListener {

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
