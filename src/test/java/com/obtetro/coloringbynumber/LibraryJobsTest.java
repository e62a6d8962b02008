/*
 * Drives the bundled HMS and Sigmob library classes directly from a bare Activity, without
 * starting the app. Callback methods append short tags to got, and each test compares the whole
 * list, so both the events and their order are fixed. Static state that outlives a test, such as
 * the account in HmsCoreStandIn and the ad availability flags, is reset in tearDown. Helpers turn
 * task outcomes into status codes and push Parcelables and Intents through a Parcel, so results
 * are checked on rebuilt copies, as a receiver would see them.
 */
package com.obtetro.coloringbynumber;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;
import android.widget.FrameLayout;

import com.calvofen.by.number.paint.huaweisdk.HuaweiSdkHelper;
import com.calvofen.by.number.paint.huaweisdk.Product;
import com.calvofen.by.number.paint.huaweisdk.PublicKeyProvider;
import com.calvofen.by.number.paint.huaweisdk.PurchaseCallback;
import com.calvofen.by.number.paint.huaweisdk.SignInCallback;
import com.calvofen.by.number.paint.huaweisdk.SignatureVerifier;
import com.calvofen.by.number.paint.huaweisdk.UpdateCallback;
import com.huawei.hms.api.HuaweiApiClientImpl;
import com.huawei.hms.auth.api.phone.SmsRetriever;
import com.huawei.hms.auth.api.signin.HuaweiIdSignIn;
import com.huawei.hms.auth.api.signin.HuaweiIdSignInClient;
import com.huawei.hms.auth.api.signin.internal.HwIdSignInHubActivity;
import com.huawei.hms.auth.api.signin.internal.VersionCheck;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.data.DataHolder;
import com.huawei.hms.common.internal.i;
import com.huawei.hms.jos.games.achievement.Achievement;
import com.huawei.hms.jos.games.achievement.AchievementBuffer;
import com.huawei.hms.jos.games.achievement.AchievementsClientImpl;
import com.huawei.hms.jos.product.ProductOrderBuffer;
import com.huawei.hms.location.ActivityRecognitionResult;
import com.huawei.hms.location.ActivityTransition;
import com.huawei.hms.location.ActivityTransitionEvent;
import com.huawei.hms.location.ActivityTransitionRequest;
import com.huawei.hms.location.ActivityTransitionResult;
import com.huawei.hms.location.DetectedActivity;
import com.huawei.hms.pps.HwPPS;
import com.huawei.hms.pps.InstallResult;
import com.huawei.hms.standin.HmsCoreStandIn;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.api.entity.iap.GetBuyIntentWithPriceReq;
import com.huawei.hms.support.api.entity.iap.GetPurchaseReq;
import com.huawei.hms.support.api.entity.sns.json.SnsOutIntent;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.iap.BuyResultInfo;
import com.huawei.hms.support.api.iap.GetBuyIntentResult;
import com.huawei.hms.support.api.iap.HuaweiIap;
import com.huawei.hms.support.api.ppskit.PPSRemoteInstallReq;
import com.huawei.hms.support.api.sns.json.SnsClientImpl;
import com.huawei.hms.support.api.sns.json.SnsHmsClient;
import com.huawei.hms.support.api.sns.json.SnsTaskApiCall;
import com.sigmob.sdk.rewardVideoAd.RewardVideoAdManager;
import com.sigmob.sdk.splash.SplashAdController;
import com.sigmob.windad.Adapter.SigmobSplashAdAdapter;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindConsentStatus;
import com.sigmob.windad.Splash.WindSplashAdAdapter;
import com.sigmob.windad.Splash.WindSplashAdBridge;
import com.sigmob.windad.Splash.WindSplashAdConnector;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;
import com.sigmob.windad.rewardedVideo.WindVideoAdRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.obtetro.coloringbynumber.AppHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The library code of the first commit (jobs L1-L7), used as its callers use it: the Huawei helper and the HMS
 * pieces on the HMS Core stand-in, the Sigmob pieces on the Sigmob stand-in. No app start is needed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibraryJobsTest {
    /**
     * Event log shared by Recorder, the video listener and the splash connector. JUnit builds a
     * new test object for each test, so every test starts with an empty list.
     */
    private final List<String> got = new ArrayList<>();
    private Activity activity;

    /** One recorder for every callback of the Huawei helper. */
    private final Object callbacks = new Recorder();

    /**
     * Each callback appends one tag. Sign-in success records the name, then the photo URI, then
     * the token, which is the form the first test expects.
     */
    private class Recorder implements SignInCallback, PurchaseCallback, UpdateCallback {
        public void onSignInSuccess(String photoUri, String name, String token) { got.add("signedIn " + name + " " + photoUri + " " + token); }
        public void onSignInFailed(String errorCode) { got.add("signInFailed " + errorCode); }
        public void onSignOut() { got.add("signedOut"); }
        public void onPurchaseSuccess() { got.add("paid"); }
        public void onProductPurchased(String sku) { got.add("purchased " + sku); }
        public void onPurchaseFailed() { got.add("purchaseFailed"); }
        public void onUpdateNotNeeded() { got.add("noUpdate"); }
        public void onUpdateInProgress() { got.add("updating"); }
        public void onUpdateFailed() { got.add("updateFailed"); }
    }

    @Before
    public void setUp() {
        // A fully set-up Activity per test. It serves as the context and as the starter whose
        // for-result intents shadowOf can read.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // These values are static, so a test that sets them would otherwise change the results of
        // the next test.
        HmsCoreStandIn.setSignedInAccount(null);
        RewardVideoAdManager.setAdAvailable(false);
        SplashAdController.setAdAvailable(false);
    }

    /**
     * Gives 0 when task.b() is true; otherwise it gives the status code of the ApiException
     * returned by task.e(). Any other exception type there ends in a ClassCastException.
     */
    private static int code(com.huawei.a.a.e<?> task) {
        return task.b() ? 0 : ((ApiException) task.e()).getStatusCode();
    }

    // ---- L1 HuaweiSdkHelper ----

    /** Opens the sign-in screen the helper asked for, lets it answer, and hands its result back to the helper. */
    private void signInThroughScreen() {
        // signIn starts the sign-in screen for result; the next line picks up that start and its
        // request code 8888.
        HuaweiSdkHelper.signIn(activity, (SignInCallback) callbacks);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(8888, asked.requestCode);
        // Setting up the screen with the requested intent is enough for it to set its result and
        // finish, as isFinishing confirms.
        Activity screen = Robolectric.buildActivity(HwIdSignInHubActivity.class, asked.intent).setup().get();
        assertTrue(screen.isFinishing());
        // The screen's result intent is fed back to the helper, which turns it into exactly one
        // sign-in callback.
        HuaweiSdkHelper.handleSignInResult(activity, shadowOf(screen).getResultIntent());
    }

    @Test
    public void huaweiSdkHelperAnswersThroughItsCallbacks() {
        HuaweiSdkHelper.setPurchaseCallback((PurchaseCallback) callbacks);
        HuaweiSdkHelper.init2(activity);
        // checkUpdate records noUpdate, the first expected tag; setPurchaseCallback and init2 add
        // nothing to the list.
        HuaweiSdkHelper.checkUpdate(activity, (UpdateCallback) callbacks, false);
        // No account is set yet, so this round ends in signInFailed with NOT_SIGNED_IN; the second
        // round, after Ann is set, ends in signedIn.
        signInThroughScreen();
        HmsCoreStandIn.setSignedInAccount(new SignInHuaweiId("Ann", "content://avatar/1", "token-1"));
        signInThroughScreen();
        // signOut2 records signedOut and clears the account, as the final assertNull confirms.
        HuaweiSdkHelper.signOut2(activity, (SignInCallback) callbacks);
        // Neither startPurchase nor a 6666 result with returnCode 0 credits anything: each records
        // purchaseFailed.
        HuaweiSdkHelper.startPurchase(activity, new Product("100 coins", "1", 1, 6.0, 3, "0"));
        HuaweiSdkHelper.onActivityResult(activity, new Intent().putExtra("returnCode", 0), 6666);

        assertEquals(Arrays.asList("noUpdate", "signInFailed " + HmsCoreStandIn.NOT_SIGNED_IN,
                "signedIn Ann content://avatar/1 token-1", "signedOut", "purchaseFailed", "purchaseFailed"), got);
        assertNull(HuaweiIdSignIn.getLastSignedInAccount(activity));
    }

    /**
     * Each call makes a new 2048-bit RSA pair, so two calls give unrelated keys.
     */
    private static KeyPair keyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    /**
     * Signs the UTF-8 bytes with SHA256withRSA and Base64-encodes the result without line breaks,
     * the same encoding the public key gets at the call site.
     */
    private static String sign(KeyPair keys, String data) throws Exception {
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
    }

    @Test
    public void signatureCheckAcceptsOnlyTheKeysOwnSignatureOfTheSameData() throws Exception {
        KeyPair keys = keyPair();
        // The verifier takes the X.509-encoded public key as Base64 text.
        String key = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        String data = "{\"productId\":\"3\",\"purchaseToken\":\"t-1\"}";
        String signature = sign(keys, data);

        assertTrue(SignatureVerifier.verify(data, signature, key));
        // Replacing 3 with 4 changes only the productId, so the unchanged signature must no longer
        // match.
        assertFalse(SignatureVerifier.verify(data.replace("3", "4"), signature, key));
        // A valid signature made by another key fails against this key.
        assertFalse(SignatureVerifier.verify(data, sign(keyPair(), data), key));
        // The key from PublicKeyProvider did not sign this data, so it rejects it too.
        assertFalse(SignatureVerifier.verify(data, signature, PublicKeyProvider.getPublicKey()));
        // Malformed, null or empty inputs must give false; a thrown exception would fail the test.
        assertFalse(SignatureVerifier.verify(data, "not a signature", key));
        assertFalse(SignatureVerifier.verify(data, null, key));
        assertFalse(SignatureVerifier.verify(null, signature, key));
        assertFalse(SignatureVerifier.verify(data, signature, ""));
    }

    @Test
    public void buyResultsCreditNothingUnlessPaidWithTheAppsSignature() throws Exception {
        HuaweiSdkHelper.setPurchaseCallback((PurchaseCallback) callbacks);
        String data = "{\"productId\":\"3\",\"purchaseToken\":\"t-1\"}";
        String foreign = sign(keyPair(), data);
        // Each of the five return codes is paired with either no signature or one from a foreign
        // key; even code 0 with a foreign signature must not count as paid.
        int[] codes = {60000, -1, 0, 60051, 7};
        String[] signatures = {null, null, foreign, foreign, null};
        for (int n = 0; n < codes.length; n++) {
            Intent result = new Intent().putExtra("returnCode", codes[n]).putExtra("inAppPurchaseData", data);
            HuaweiSdkHelper.onActivityResult(activity, result.putExtra("Signature", signatures[n]), 9999);
        }
        // A null intent on the same request code records nothing, so the expected list holds five
        // failures, not six.
        HuaweiSdkHelper.onActivityResult(activity, null, 9999);

        List<String> failed = new ArrayList<>();
        for (int n = 0; n < codes.length; n++) {
            failed.add("purchaseFailed");
        }
        assertEquals(failed, got);
    }

    // ---- L2 HMS sign-in pieces ----

    @Test
    public void signInPiecesAnswerFromTheSignedInAccount() {
        List<Integer> versionChecks = new ArrayList<>();
        // checkVersion answers exactly once, with 0.
        VersionCheck.checkVersion(activity, versionChecks::add);
        assertEquals(Arrays.asList(0), versionChecks);

        HuaweiIdSignInClient client = HuaweiIdSignIn.getClient(activity, HuaweiIdSignInOptions.DEFAULT_SIGN_IN);
        // The sign-in intent targets the same hub screen that signInThroughScreen launches.
        assertEquals(HwIdSignInHubActivity.class.getName(), client.getSignInIntent().getComponent().getClassName());
        // Without an account, revoking fails with NOT_SIGNED_IN. Reading an account from a null
        // intent gives 8, and from an empty intent NOT_SIGNED_IN.
        assertEquals(HmsCoreStandIn.NOT_SIGNED_IN, code(client.revokeAccess()));
        assertEquals(8, code(HuaweiIdSignIn.getSignedInAccountFromIntent(null)));
        assertEquals(HmsCoreStandIn.NOT_SIGNED_IN, code(HuaweiIdSignIn.getSignedInAccountFromIntent(new Intent())));

        SignInHuaweiId ann = new SignInHuaweiId("Ann", null, "token-1");
        HmsCoreStandIn.setSignedInAccount(ann);
        // Once an account is set, even an empty intent yields that very account object.
        assertSame(ann, HuaweiIdSignIn.getSignedInAccountFromIntent(new Intent()).d());
        Scope games = new Scope("https://www.huawei.com/auth/games");
        Scope profile = new Scope("profile");
        // The account starts without the games scope. getAccountForScopes returns the same account
        // and grants the scopes passed. After that, hasPermissions is true, also for a separately
        // built Scope with the same text.
        assertFalse(HuaweiIdSignIn.hasPermissions(ann, games));
        assertSame(ann, HuaweiIdSignIn.getAccountForScopes(activity, games, profile));
        assertTrue(HuaweiIdSignIn.hasPermissions(ann, games, new Scope("profile")));
        // A null account simply has no permissions.
        assertFalse(HuaweiIdSignIn.hasPermissions(null, games));
        // Revoking with an account set succeeds and clears it, yet getAccountForScopes still
        // returns an account holding the scope asked for.
        assertEquals(0, code(client.revokeAccess()));
        assertNull(HuaweiIdSignIn.getLastSignedInAccount(activity));
        assertTrue(HuaweiIdSignIn.getAccountForScopes(activity, games).getGrantedScopes().contains(games));
    }

    // ---- L3 HMS IAP pieces ----

    @Test
    public void iapApiReadsBuyResultsAndAnswersUnpaid() {
        // A null intent gives return code 1 and no purchase data.
        BuyResultInfo empty = HuaweiIap.HuaweiIapApi.getBuyResultInfoFromIntent(null);
        assertEquals(1, empty.getReturnCode());
        assertNull(empty.getInAppPurchaseData());
        // The four values are read from the extras returnCode, errMsg, inAppPurchaseData and
        // Signature.
        BuyResultInfo paid = HuaweiIap.HuaweiIapApi.getBuyResultInfoFromIntent(new Intent().putExtra("returnCode", 0)
                .putExtra("errMsg", "ok").putExtra("inAppPurchaseData", "{}").putExtra("Signature", "c2ln"));
        assertEquals(Arrays.asList("0", "ok", "{}", "c2ln"), Arrays.asList(String.valueOf(paid.getReturnCode()),
                paid.getErrMsg(), paid.getInAppPurchaseData(), paid.getInAppDataSignature()));

        // A client built on this activity gets PAYMENT_UNAVAILABLE as both return code and status
        // code, with no resolution and no payment data. Its purchase list comes back empty.
        HuaweiApiClientImpl client = new HuaweiApiClientImpl(activity);
        GetBuyIntentResult buy = HuaweiIap.HuaweiIapApi.getBuyIntentWithPrice(client, new GetBuyIntentWithPriceReq()).await();
        assertEquals(HmsCoreStandIn.PAYMENT_UNAVAILABLE, buy.getReturnCode());
        assertEquals(HmsCoreStandIn.PAYMENT_UNAVAILABLE, buy.getStatus().getStatusCode());
        assertFalse(buy.getStatus().hasResolution());
        assertNull(buy.getPaymentData());
        assertTrue(HuaweiIap.HuaweiIapApi.getPurchases(client, new GetPurchaseReq()).await().getInAppPurchaseDataList().isEmpty());
    }

    @Test
    public void productOrderIsParcelledFromItsRow() throws Exception {
        // Each JSON object is one row of the DataHolder, and the buffer's count is the row count.
        ProductOrderBuffer orders = new ProductOrderBuffer(new DataHolder(new JSONArray()
                .put(new JSONObject().put("productId", "p1")).put(new JSONObject().put("productId", "p2"))));
        assertEquals(2, orders.getCount());
        // The second order travels through a parcelled Intent and is then written again. The first
        // value it writes is a string holding its row as JSON, here productId p2.
        Parcelable back = delivered(new Intent().putExtra("order", orders.get(1))).getParcelableExtra("order");
        Parcel parcel = Parcel.obtain();
        back.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals("p2", new JSONObject(parcel.readString()).getString("productId"));
        parcel.recycle();
    }

    // ---- L4 HMS location activity recognition ----

    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<?> creator) {
        // setDataPosition(0) rewinds after writing, or createFromParcel would read from the end.
        // The parcel is recycled in finally even if creation throws. The unchecked cast relies on
        // the caller passing the creator that matches the value.
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return (T) creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** The intent as a receiver gets it: marshalled through a Parcel. */
    private static Intent delivered(Intent intent) {
        // Marshalling the Intent makes its extras get rebuilt through their creators, so a value
        // read back is a copy, not the object put in.
        return roundTrip(intent, Intent.CREATOR);
    }

    @Test
    public void activityRecognitionBuildsParcelsAndExtracts() {
        // The builder is given both an activity type and a transition, here entering walking.
        ActivityTransition enterWalking = new ActivityTransition.Builder().setActivityType(DetectedActivity.WALKING)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER).build();
        ActivityTransitionRequest request = new ActivityTransitionRequest(Arrays.asList(enterWalking,
                new ActivityTransition(DetectedActivity.STILL, ActivityTransition.ACTIVITY_TRANSITION_EXIT)));
        // Equality must survive both a parcel round trip and the extra that serializeToIntentExtra
        // writes under the EXTRA_ACTIVITY_TRANSITION_REQUEST key.
        assertEquals(request, roundTrip(request, ActivityTransitionRequest.CREATOR));
        Intent withRequest = new Intent();
        request.serializeToIntentExtra(withRequest);
        assertEquals(request, delivered(withRequest).getParcelableExtra("com.huawei.hms.location.internal.EXTRA_ACTIVITY_TRANSITION_REQUEST"));

        // Walking at confidence 80 and still at 20, with time values 1000 and 2000.
        ActivityRecognitionResult result = new ActivityRecognitionResult(Arrays.asList(new DetectedActivity(DetectedActivity.WALKING, 80),
                new DetectedActivity(DetectedActivity.STILL, 20)), 1000L, 2000L);
        Intent intent = delivered(new Intent().putExtra("com.huawei.hms.location.internal.EXTRA_ACTIVITY_RESULT", result));
        // The result is found under EXTRA_ACTIVITY_RESULT, and the extracted copy equals the
        // original with the same hash.
        assertTrue(ActivityRecognitionResult.hasResult(intent));
        ActivityRecognitionResult extracted = ActivityRecognitionResult.extractResult(intent);
        assertEquals(result, extracted);
        assertEquals(result.hashCode(), extracted.hashCode());
        // The most probable activity is the one with the highest confidence, walking at 80. A type
        // absent from the list, such as ON_BICYCLE, reports confidence 0.
        assertEquals(new DetectedActivity(DetectedActivity.WALKING, 80), extracted.getMostProbableActivity());
        assertEquals(20, extracted.getActivityConfidence(DetectedActivity.STILL));
        assertEquals(0, extracted.getActivityConfidence(DetectedActivity.ON_BICYCLE));

        ActivityTransitionResult transitions = new ActivityTransitionResult(Arrays.asList(
                new ActivityTransitionEvent(DetectedActivity.WALKING, ActivityTransition.ACTIVITY_TRANSITION_ENTER, 5L)));
        Intent events = delivered(new Intent().putExtra("com.huawei.hms.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT", transitions));
        // Transition events come back from the EXTRA_ACTIVITY_TRANSITION_RESULT extra equal to the
        // ones put in.
        assertEquals(transitions, ActivityTransitionResult.extractResult(events));
    }

    @Test
    public void activityRecognitionRulesOfEqualityValidationAndExtraction() {
        // One builder lacks the activity type and the other lacks the transition. build must
        // reject each with an IllegalArgumentException whose message ends in not set.
        for (ActivityTransition.Builder unfinished : Arrays.asList(new ActivityTransition.Builder().setActivityTransition(0),
                new ActivityTransition.Builder().setActivityType(DetectedActivity.RUNNING))) {
            try {
                unfinished.build();
                fail("built without both fields");
            } catch (IllegalArgumentException expected) {
                assertTrue(expected.getMessage().endsWith("not set."));
            }
        }
        // RUNNING counts as a valid type; TILTING and UNKNOWN do not.
        assertTrue(DetectedActivity.isValidType(DetectedActivity.RUNNING));
        assertFalse(DetectedActivity.isValidType(DetectedActivity.TILTING));
        assertFalse(DetectedActivity.isValidType(DetectedActivity.UNKNOWN));

        // Equal type and transition give equal objects and equal hashes, and changing either
        // breaks equality. DetectedActivity also compares confidence, ActivityTransitionEvent
        // compares its time, and ActivityRecognitionResult compares its third constructor value.
        ActivityTransition a = new ActivityTransition(DetectedActivity.ON_FOOT, 1);
        assertEquals(a, new ActivityTransition(DetectedActivity.ON_FOOT, 1));
        assertEquals(a.hashCode(), new ActivityTransition(DetectedActivity.ON_FOOT, 1).hashCode());
        assertNotEquals(a, new ActivityTransition(DetectedActivity.ON_FOOT, 0));
        assertNotEquals(a, new ActivityTransition(DetectedActivity.STILL, 1));
        assertNotEquals(new DetectedActivity(3, 50), new DetectedActivity(3, 51));
        assertNotEquals(new DetectedActivity(3, 50), new DetectedActivity(2, 50));
        assertNotEquals(new ActivityTransitionEvent(7, 0, 5L), new ActivityTransitionEvent(7, 0, 6L));
        assertNotEquals(new ActivityRecognitionResult(new DetectedActivity(3, 50), 1L, 2L),
                new ActivityRecognitionResult(new DetectedActivity(3, 50), 1L, 3L));

        // Lookups on a null intent, on an intent without the extra, or on an extra of the wrong
        // type under the key give false or null rather than an exception.
        assertFalse(ActivityRecognitionResult.hasResult(null));
        assertNull(ActivityRecognitionResult.extractResult(null));
        assertNull(ActivityRecognitionResult.extractResult(new Intent()));
        assertNull(ActivityRecognitionResult.extractResult(
                new Intent().putExtra("com.huawei.hms.location.internal.EXTRA_ACTIVITY_RESULT", new DetectedActivity(3, 50))));
        assertNull(ActivityTransitionResult.extractResult(new Intent()));
    }

    // ---- L5 HMS games achievements ----

    @Test
    public void achievementsClientNeedsASignedInAccount() {
        // Without an account, each call fails with NOT_SIGNED_IN. With one, the same calls get
        // SERVICE_UNAVAILABLE, so the account is checked first.
        AchievementsClientImpl client = new AchievementsClientImpl(activity, null);
        assertEquals(HmsCoreStandIn.NOT_SIGNED_IN, code(client.load(false)));
        assertEquals(HmsCoreStandIn.NOT_SIGNED_IN, code(client.incrementImmediate("a1", 1)));
        assertEquals(HmsCoreStandIn.NOT_SIGNED_IN, code(client.getAchievementsIntent()));
        HmsCoreStandIn.setSignedInAccount(new SignInHuaweiId("Ann", null, "token-1"));
        assertEquals(HmsCoreStandIn.SERVICE_UNAVAILABLE, code(client.load(true)));
        assertEquals(HmsCoreStandIn.SERVICE_UNAVAILABLE, code(client.unlockImmediate("a1")));
        assertEquals(HmsCoreStandIn.SERVICE_UNAVAILABLE, code(client.getAchievementsIntent()));
    }

    @Test
    public void achievementReadsItsOwnRowOfTheDataHolder() throws Exception {
        // Row 0 holds only an id and a name. Row 1 fills every field read below except the
        // revealed image URI.
        AchievementBuffer buffer = new AchievementBuffer(new DataHolder(new JSONArray()
                .put(new JSONObject().put("achievement_id", "a1").put("name", "First"))
                .put(new JSONObject().put("achievement_id", "a2").put("name", "Second").put("description", "Colour 10")
                        .put("type", 2).put("state", 1).put("current_steps", 4).put("total_steps", 10)
                        .put("formatted_current_steps", "4").put("unlocked_image_uri", "content://img/2")
                        .put("last_updated_timestamp", 1765843200000L))));
        assertEquals(2, buffer.getCount());
        // get(1) reads row 1, while get(0) further down still reads row 0, so each Achievement
        // keeps its own row index.
        Achievement second = buffer.get(1);
        assertEquals(Arrays.asList("a2", "Second", "Colour 10", "4"), Arrays.asList(second.getAchievementId(),
                second.getName(), second.getDescription(), second.getFormattedCurrentSteps()));
        assertEquals(Arrays.asList(2, 1, 4, 10), Arrays.asList(second.getType(), second.getState(),
                second.getCurrentSteps(), second.getTotalSteps()));
        assertEquals(Uri.parse("content://img/2"), second.getUnlockedImageUri());
        // A column missing from the row reads as null.
        assertNull(second.getRevealedImageUri());
        assertEquals(1765843200000L, second.getLastUpdatedTimestamp());
        // getName(CharArrayBuffer) copies the name into the buffer's array and sets sizeCopied; 16
        // chars leaves room for Second.
        CharArrayBuffer name = new CharArrayBuffer(16);
        second.getName(name);
        assertEquals("Second", new String(name.data, 0, name.sizeCopied));
        assertEquals("First", buffer.get(0).getName());

        // freeze returns an Achievement that still reads the same name.
        Achievement frozen = (Achievement) second.freeze();
        assertEquals("Second", frozen.getName());
        // After the parcel round trip all eleven values match, including the null revealed URI.
        Achievement back = delivered(new Intent().putExtra("achievement", second)).getParcelableExtra("achievement");
        assertEquals(Arrays.asList("a2", "Second", "Colour 10", "4", 2, 1, 4, 10, Uri.parse("content://img/2"), null, 1765843200000L),
                Arrays.asList(back.getAchievementId(), back.getName(), back.getDescription(), back.getFormattedCurrentSteps(),
                        back.getType(), back.getState(), back.getCurrentSteps(), back.getTotalSteps(),
                        back.getUnlockedImageUri(), back.getRevealedImageUri(), back.getLastUpdatedTimestamp()));
    }

    // ---- L6 HMS SMS retriever, OpenDevice, PPS, TSS, SNS ----

    @Test
    public void smsPpsTssAndSnsAnswerFromTheService() {
        // SMS retrieval and the open-device id both fail with SERVICE_UNAVAILABLE.
        assertEquals(HmsCoreStandIn.SERVICE_UNAVAILABLE, code(SmsRetriever.getClient(activity).startSmsRetriever()));
        assertEquals(HmsCoreStandIn.SERVICE_UNAVAILABLE,
                code(com.huawei.hms.opendevice.OpenDevice.getOpenDeviceClient(activity).getOdid()));

        // getInstance returns one shared instance, whether called with the activity or with the
        // application context.
        HwPPS pps = HwPPS.getInstance(activity);
        assertSame(pps, HwPPS.getInstance(activity.getApplicationContext()));
        // Installing through PPS reports no success with reason 2, and confirming the agreement
        // also reports no success.
        InstallResult install = pps.installPacakge(new PPSRemoteInstallReq("1", "task", "com.example.apk", "ch", 1, "slot"),
                Uri.parse("content://apk/1")).d();
        assertFalse(install.isResult());
        assertEquals(2, install.getReason());
        assertFalse(pps.confirmAgreement(true).d().isResult());

        // The SNS call writes its error text into notes and fails the passed task with
        // NOT_SIGNED_IN, since no account is set.
        List<String> notes = new ArrayList<>();
        com.huawei.a.a.f<SnsOutIntent> sent = new com.huawei.a.a.f<>();
        new SnsHmsClient(activity, new i(), null, null).execute(
                new SnsTaskApiCall("sns.getMsgSendIntent", "{}", notes::add, new SnsClientImpl(activity)), sent);
        assertEquals(HmsCoreStandIn.NOT_SIGNED_IN, code(sent.a()));
        assertEquals(Arrays.asList("error not signed in"), notes);
    }

    // ---- L7 Sigmob ----

    private final WindRewardedVideoAdListener video = new WindRewardedVideoAdListener() {
        // Each event records a tag; closed also records whether the reward info reports
        // completion.
        public void onVideoAdLoadSuccess(String placementId) { got.add("loaded " + placementId); }
        public void onVideoAdPreLoadSuccess(String placementId) { got.add("preloaded"); }
        public void onVideoAdPreLoadFail(String placementId) { got.add("preloadFailed"); }
        public void onVideoAdPlayStart(String placementId) { got.add("start"); }
        public void onVideoAdPlayEnd(String placementId) { got.add("end"); }
        public void onVideoAdClicked(String placementId) { got.add("clicked"); }
        public void onVideoAdClosed(WindRewardInfo info, String placementId) { got.add("closed " + info.isComplete()); }
        public void onVideoAdLoadError(WindAdError error, String placementId) { got.add("loadError " + error); }
        public void onVideoAdPlayError(WindAdError error, String placementId) { got.add("playError " + error); }
    };

    @Test
    public void rewardedVideoLoadsShowsAndRewardsOnlyWithAnAd() {
        WindAds.sharedAds().startWithOptions(activity, new WindAdOptions("app"));
        WindRewardedVideoAd ads = WindRewardedVideoAd.sharedInstance();
        ads.setWindRewardedVideoAdListener(video);
        WindVideoAdRequest request = new WindVideoAdRequest("reward_video", null, null);

        // No ad is available yet, so loading reports NO_AD, the ad stays unready, and showing
        // reports NOT_READY.
        ads.loadAd(request);
        // Each load and show is followed by idle before got is read.
        idle();
        assertFalse(ads.isReady("reward_video"));
        ads.show(activity, request);
        idle();
        assertEquals(Arrays.asList("loadError ERROR_SIGMOB_NO_AD", "playError ERROR_SIGMOB_NOT_READY"), got);

        got.clear();
        // With an ad available, loading records preloaded and then loaded. show returns true and
        // plays start, end and a completed close. After that the ad is no longer ready, so each
        // load serves one show.
        RewardVideoAdManager.setAdAvailable(true);
        ads.loadAd(request);
        idle();
        assertTrue(ads.isReady("reward_video"));
        assertTrue(ads.show(activity, request));
        idle();
        assertFalse(ads.isReady("reward_video"));
        assertEquals(Arrays.asList("preloaded", "loaded reward_video", "start", "end", "closed true"), got);

        got.clear();
        // With consent set to DENIED and the SDK started again, loadAd returns false and reports
        // GDPR_DENIED.
        WindAds.sharedAds().setUserGDPRConsentStatus(WindConsentStatus.DENIED);
        WindAds.sharedAds().startWithOptions(activity, new WindAdOptions("app"));
        assertFalse(ads.loadAd(request));
        idle();
        assertEquals(Arrays.asList("loadError ERROR_SIGMOB_GDPR_DENIED"), got);
        // Consent goes back to ACCEPT because WindAds.sharedAds() is one instance that later tests
        // reuse.
        WindAds.sharedAds().setUserGDPRConsentStatus(WindConsentStatus.ACCEPT);
    }

    @Test
    public void splashAdapterReportsNoAdOrTheShownAd() {
        WindAds.sharedAds().startWithOptions(activity, new WindAdOptions("app"));
        WindSplashAdConnector screen = new WindSplashAdConnector() {
            public void adapterDidAdClickSplashAd(WindSplashAdAdapter adapter) { got.add("clicked"); }
            public void adapterDidFailPresentScreenSplashAd(WindSplashAdAdapter adapter, WindAdError error) { got.add("failed " + error); }
            public void adapterDidSuccessPresentScreenSplashAd(WindSplashAdAdapter adapter) { got.add("shown"); }
            public void adapterDidCloseSplashAd(WindSplashAdAdapter adapter) { got.add("closed"); }
        };
        FrameLayout container = new FrameLayout(activity);
        // Each round builds a new adapter. Without an ad, the connector gets failed NO_AD and then
        // closed; with one, it gets shown.
        for (boolean available : new boolean[]{false, true}) {
            SplashAdController.setAdAvailable(available);
            SigmobSplashAdAdapter adapter = new SigmobSplashAdAdapter();
            // The bridge wraps the connector and is handed to the adapter before setup and show.
            adapter.initWithWAdConnector(new WindSplashAdBridge(screen));
            adapter.setup();
            adapter.show(activity, container, 0, null);
            idle();
            if (available) {
                // The ad is the container's first child view. Clicking it records clicked, and
                // advancing the main looper by SHOW_MILLIS closes the ad and removes it, leaving
                // the container empty.
                container.getChildAt(0).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(SplashAdController.SHOW_MILLIS));
            }
        }
        assertEquals(Arrays.asList("failed ERROR_SIGMOB_NO_AD", "closed", "shown", "clicked", "closed"), got);
        assertEquals(0, container.getChildCount());
    }
}
