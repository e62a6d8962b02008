// Stand-in for the partner SDK facade com.example.multplatformssdk (not available here), written from its callers:
// it hands each call on to the code this project already holds. Sign-in, sign-out, payments, the restore of
// purchases and the activity results of request codes 8888 (sign-in), 7777, 6666 and 9999 (purchase) go through
// HuaweiSdkHelper; the splash, rewarded video and consent go through the Sigmob classes (SplashAdScreen with
// SigmobSplashAdAdapter, WindRewardedVideoAd, WindAds). Those answer "not signed in", "unpaid" and "no ad" unless
// a test's own call changes that on their stand-ins.
package com.example.multplatformssdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.calvofen.by.number.paint.huaweisdk.HuaweiSdkHelper;
import com.calvofen.by.number.paint.huaweisdk.Product;
import com.calvofen.by.number.paint.huaweisdk.PurchaseCallback;
import com.calvofen.by.number.paint.huaweisdk.SignInCallback;
import com.example.multplatformssdk.bean.PayOrder;
import com.example.multplatformssdk.callback.ConsentCallback;
import com.example.multplatformssdk.callback.LoginListener;
import com.example.multplatformssdk.callback.SdkCallback;
import com.example.multplatformssdk.callback.SdkListener;
import com.example.multplatformssdk.callback.SdkPurchaseListener;
import com.example.multplatformssdk.model.LoginResult;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindConsentStatus;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;
import com.sigmob.windad.rewardedVideo.WindVideoAdRequest;

public final class SdkLoginHelper {

    private static final String TAG = "SdkLoginHelper";

    /** Request codes the app routes back here; HuaweiSdkHelper starts its screens with the same ones. */
    private static final int REQ_CODE_SIGN_IN = 8888;
    private static final int REQ_CODE_BUY = 9999;

    /** Results of onPurchaseResult. */
    private static final int PURCHASE_PAID = 1;
    private static final int PURCHASE_FAILED = 2;
    private static final int PURCHASE_CANCELLED = 3;

    /** Results of onRewardResult. */
    private static final int REWARD_EARNED = 1;
    private static final int REWARD_NOT_EARNED = 0;

    /** The partner SDK's own Sigmob app id and placements are not in the project; these name the stand-in's. */
    static final String SIGMOB_APP_ID = "multplatformssdk";
    static final String REWARD_PLACEMENT_ID = "reward_video";
    static final String SPLASH_PLACEMENT_ID = "splash";

    private static Activity listenerActivity;
    private static SdkListener sdkListener;
    private static SdkPurchaseListener purchaseListener;
    private static LoginListener loginListener;

    private static PayOrder pendingOrder;
    private static SdkPurchaseListener payListener;
    private static SdkListener rewardListener;
    private static boolean loggedIn;

    private SdkLoginHelper() {
    }

    private static final SignInCallback SIGN_IN = new SignInCallback() {
        @Override
        public void onSignInSuccess(String photoUri, String name, String token) {
            loggedIn = true;
            if (loginListener != null) {
                // The sign-in answer carries no separate account id, so the id token stands for it.
                loginListener.onLoginSuccess(new LoginResult(token, name == null ? "" : name, photoUri));
            }
        }

        @Override
        public void onSignInFailed(String errorCode) {
            if (loginListener != null) {
                loginListener.onLoginFailed(errorCode);
            }
        }

        @Override
        public void onSignOut() {
            loggedIn = false;
            if (loginListener != null) {
                loginListener.onLogoutSuccess();
            }
        }
    };

    private static final PurchaseCallback PURCHASE = new PurchaseCallback() {
        @Override
        public void onPurchaseSuccess() {
            if (pendingOrder != null) {
                deliverPurchase(PURCHASE_PAID, String.valueOf(pendingOrder.getProductCode()));
            }
        }

        @Override
        public void onProductPurchased(String sku) {
            deliverPurchase(PURCHASE_PAID, sku);
        }

        @Override
        public void onPurchaseFailed() {
            deliverPurchase(PURCHASE_FAILED, pendingOrder == null ? "" : String.valueOf(pendingOrder.getProductCode()));
        }
    };

    private static final WindRewardedVideoAdListener VIDEO = new WindRewardedVideoAdListener() {
        @Override
        public void onVideoAdLoadSuccess(String placementId) {
            Log.i(TAG, "reward video ready: " + placementId);
        }

        @Override
        public void onVideoAdPreLoadSuccess(String placementId) {
        }

        @Override
        public void onVideoAdPreLoadFail(String placementId) {
        }

        @Override
        public void onVideoAdPlayStart(String placementId) {
        }

        @Override
        public void onVideoAdPlayEnd(String placementId) {
        }

        @Override
        public void onVideoAdClicked(String placementId) {
        }

        @Override
        public void onVideoAdClosed(WindRewardInfo info, String placementId) {
            deliverReward(info.isComplete() ? REWARD_EARNED : REWARD_NOT_EARNED, placementId);
            // The next ad is asked for as soon as one has been used.
            WindRewardedVideoAd.sharedInstance().loadAd(rewardRequest());
        }

        @Override
        public void onVideoAdLoadError(WindAdError error, String placementId) {
            Log.i(TAG, "reward video not loaded: " + error);
        }

        @Override
        public void onVideoAdPlayError(WindAdError error, String placementId) {
            deliverReward(REWARD_NOT_EARNED, String.valueOf(error));
        }
    };

    private static void deliverPurchase(int code, String productCode) {
        SdkPurchaseListener listener = payListener != null ? payListener : purchaseListener;
        payListener = null;
        pendingOrder = null;
        if (listener != null) {
            listener.onPurchaseResult(code, productCode);
        }
    }

    private static void deliverReward(int code, String msg) {
        SdkListener listener = rewardListener;
        rewardListener = null;
        if (listener != null) {
            listener.onRewardResult(code, msg);
        }
    }

    private static WindVideoAdRequest rewardRequest() {
        return new WindVideoAdRequest(REWARD_PLACEMENT_ID, null, null);
    }

    /** Starts the ad SDK once, with the application context, and takes its rewarded-video callbacks. */
    static void startAds(Activity activity) {
        if (!WindAds.isInited) {
            WindAds.sharedAds().startWithOptions(activity, new WindAdOptions(SIGMOB_APP_ID));
        }
        WindRewardedVideoAd.sharedInstance().setWindRewardedVideoAdListener(VIDEO);
    }

    public static void init(Activity activity) {
        startAds(activity);
        loadReward(activity);
    }

    /** As init(activity); the listener gets the results of rewarded videos shown from this activity. */
    public static void init(Activity activity, SdkListener listener) {
        listenerActivity = activity;
        sdkListener = listener;
        init(activity);
    }

    public static void prepare(Activity activity) {
        startAds(activity);
    }

    public static void bindActivity(Activity activity) {
        startAds(activity);
    }

    /** SdkCallback has no calls of its own to make. */
    public static void setCallback(SdkCallback callback) {
    }

    /** The listener of purchases that arrive without a pending pay(), e.g. restored ones. */
    public static void setPurchaseListener(SdkPurchaseListener listener) {
        purchaseListener = listener;
    }

    public static void setListener(SdkPurchaseListener listener) {
        setPurchaseListener(listener);
    }

    public static void setLoginListener(LoginListener listener) {
        loginListener = listener;
    }

    /** Starts the game and billing session: billing check and restore of purchases not yet delivered. */
    public static void startSession(Activity activity) {
        HuaweiSdkHelper.setPurchaseCallback(PURCHASE);
        HuaweiSdkHelper.init2(activity);
    }

    /** Hooks the session's purchase results back to this facade. */
    public static void refreshSession(Activity activity) {
        HuaweiSdkHelper.setPurchaseCallback(PURCHASE);
    }

    public static void onActivityResumed() {
        // The ad SDK follows activities itself, through WindAdLifecycleManager.
    }

    public static void onActivityPaused() {
        // The ad SDK follows activities itself, through WindAdLifecycleManager.
    }

    public static void login(Activity activity) {
        HuaweiSdkHelper.signIn(activity, SIGN_IN);
    }

    public static void logout(Activity activity) {
        HuaweiSdkHelper.signOut2(activity, SIGN_IN);
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static void handleLoginResult(Activity activity, Intent data) {
        HuaweiSdkHelper.signInCallback = SIGN_IN;
        HuaweiSdkHelper.handleSignInResult(activity, data);
    }

    public static void handleActivityResult(Activity activity, Intent data) {
        handleLoginResult(activity, data);
    }

    public static void handleActivityResult(Activity activity, Intent data, int requestCode) {
        if (requestCode == REQ_CODE_SIGN_IN) {
            handleLoginResult(activity, data);
            return;
        }
        // A payment screen that comes back with nothing was left by the user.
        if (requestCode == REQ_CODE_BUY && data == null && pendingOrder != null) {
            deliverPurchase(PURCHASE_CANCELLED, String.valueOf(pendingOrder.getProductCode()));
            return;
        }
        HuaweiSdkHelper.setPurchaseCallback(PURCHASE);
        HuaweiSdkHelper.onActivityResult(activity, data, requestCode);
    }

    /** Pays for the order; the listener gets onPurchaseResult with the order's product code. */
    public static void pay(Activity activity, PayOrder order, SdkListener listener) {
        pendingOrder = order;
        payListener = listener;
        HuaweiSdkHelper.setPurchaseCallback(PURCHASE);
        // Product takes (name, quantity text, count, unit price, product id, extra).
        HuaweiSdkHelper.startPurchase(activity, new Product(order.getContent(), "1", 1, order.getPrice(),
                order.getProductCode(), String.valueOf(order.getType())));
    }

    public static boolean isAdReady() {
        return WindRewardedVideoAd.sharedInstance().isReady(REWARD_PLACEMENT_ID);
    }

    public static boolean isRewardReady() {
        return isAdReady();
    }

    public static boolean isRewardVideoReady() {
        return isAdReady();
    }

    /** Asks for a rewarded video unless one is ready already. */
    public static void loadRewardAd(Activity activity) {
        startAds(activity);
        if (!isAdReady()) {
            WindRewardedVideoAd.sharedInstance().loadAd(rewardRequest());
        }
    }

    public static void loadReward(Activity activity) {
        loadRewardAd(activity);
    }

    /**
     * Shows the ready rewarded video. The activity's listener (the one given to init with it, or the activity
     * itself when it is an SdkListener) gets onRewardResult(1, placement) once the video was watched to the end.
     */
    public static void showRewardAd(Activity activity) {
        startAds(activity);
        if (activity == listenerActivity) {
            rewardListener = sdkListener;
        } else {
            rewardListener = activity instanceof SdkListener ? (SdkListener) activity : null;
        }
        WindRewardedVideoAd.sharedInstance().show(activity, rewardRequest());
    }

    public static void showReward(Activity activity) {
        showRewardAd(activity);
    }

    public static void showRewardVideo(Activity activity) {
        showRewardAd(activity);
    }

    /**
     * Covers the activity with the ad SDK's splash screen, SplashAdScreen, which closes as soon as the ad network
     * has answered that it has no ad, or once its ad has been shown.
     */
    public static void loadSplash(Activity activity, String appName, String extra, boolean flag, SdkCallback callback) {
        startAds(activity);
        activity.startActivity(new Intent(activity, SplashAdScreen.class).putExtra(SplashAdScreen.EXTRA_APP_NAME, appName));
    }

    /**
     * Answers from the consent status kept by WindAds. There is no consent form here, so an unknown status (or a
     * forced request) answers onClosed and leaves the stored status as it is.
     */
    public static void request(Activity activity, boolean force, ConsentCallback callback) {
        startAds(activity);
        WindConsentStatus status = WindAds.sharedAds().getUserGDPRConsentStatus();
        if (!force && status == WindConsentStatus.ACCEPT) {
            callback.onAccepted();
        } else if (!force && status == WindConsentStatus.DENIED) {
            callback.onRejected();
        } else {
            callback.onClosed();
        }
    }
}
