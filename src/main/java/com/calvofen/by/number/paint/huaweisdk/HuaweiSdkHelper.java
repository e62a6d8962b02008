/*
 * Wraps Huawei Mobile Services calls for one activity: app init, update checks, Huawei ID sign-in
 * and sign-out, and in-app purchases, with results reported through static listener fields. A
 * purchase runs in three steps. startPurchase asks for a priced buy intent, verifies its signature
 * and opens the payment screen. The host activity forwards its results to onActivityResult, which
 * checks the returned purchase data, notifies purchaseCallback and consumes the purchase.
 * checkBillingSupported and queryPurchases replay purchases not yet consumed after init, sign-in
 * or an IAP login, so an owned item is still delivered and consumed. The listeners and the product
 * being bought are static and shared: signIn must run before handleSignInResult, and
 * setPurchaseCallback should run before any purchase is reported.
 */
package com.calvofen.by.number.paint.huaweisdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hms.auth.api.signin.HuaweiIdSignIn;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.iap.ConsumePurchaseReq;
import com.huawei.hms.support.api.entity.iap.GetBuyIntentWithPriceReq;
import com.huawei.hms.support.api.entity.iap.GetPurchaseReq;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.iap.BuyResultInfo;
import com.huawei.hms.support.api.iap.ConsumePurchaseResult;
import com.huawei.hms.support.api.iap.GetBuyIntentResult;
import com.huawei.hms.support.api.iap.GetPurchasesResult;
import com.huawei.hms.support.api.iap.IsBillingSupportedResult;
import com.huawei.hms.support.api.iap.json.Iap;
import com.huawei.hms.support.api.iap.json.IapApiException;
import com.huawei.hms.support.api.iap.json.IapClient;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiSdkHelper {

    /**
     * Request codes for startActivityForResult and startResolutionForResult. onActivityResult
     * switches on the last three only, so the sign-in code falls to its default branch and the
     * host must pass that result to handleSignInResult itself.
     */
    private static final int REQ_CODE_SIGN_IN = 8888;
    private static final int REQ_CODE_LOGIN_IAP = 7777;
    private static final int REQ_CODE_LOGIN = 6666;
    private static final int REQ_CODE_BUY = 9999;

    /**
     * Listener from the latest signIn or signOut2 call; a later call replaces it for any result
     * still pending.
     */
    public static SignInCallback signInCallback;
    /**
     * Product from the latest startPurchase. It is read again when a login resolution returns, to
     * retry the purchase, and for its id when the product is already owned.
     */
    private static Product currentProduct;
    /**
     * Every use checks for null first, so purchases made before setPurchaseCallback are still
     * verified and consumed but not reported.
     */
    private static PurchaseCallback purchaseCallback;

    /**
     * Initialises the app client, then starts the billing check, which on success queries and
     * consumes outstanding purchases.
     */
    public static void init2(Activity activity) {
        JosApps.getJosAppsClient(activity, null).init();

        Log.e("HuaweiSdkHelper", "init success");

        checkBillingSupported(activity);
    }

    /**
     * Asks the update service about a newer version and maps the answer onto the UpdateCallback
     * methods; needTip goes to showUpdateDialog unchanged.
     */
    public static void checkUpdate(Activity activity, UpdateCallback updateCallback, boolean needTip) {
        JosApps.getAppUpdateClient(activity).checkAppUpdate(activity, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                // A null intent triggers no listener method, so the caller hears nothing for that
                // check.
                if (intent != null) {
                    //query the update status
                    int status = intent.getIntExtra("status", 0);
                    Log.d("HuaweiSdkHelper", status + "==更新状态码");
                    //query the error code
                    int rcode = intent.getIntExtra("failcause", 0);
                    Log.d("HuaweiSdkHelper", rcode + "==更新错误码");
                    String failreason = intent.getStringExtra("failreason");
                    Log.d("HuaweiSdkHelper", failreason + "==更新失败信息");
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info"); //download info
                    // If update info is present, the dialog is shown and the listener then gets
                    // onUpdateNotNeeded, not an in-progress result.
                    if (info instanceof ApkUpgradeInfo) {
                        Log.i("HuaweiSdkHelper", "checkupdate success");

                        ApkUpgradeInfo upgradeInfo = (ApkUpgradeInfo) info;

                        JosApps.getAppUpdateClient(activity).showUpdateDialog(activity, upgradeInfo, needTip);

                        Log.i("HuaweiSdkHelper", "checkUpdatePop success");

                        updateCallback.onUpdateNotNeeded();
                    } else if (3 == status) {
                        updateCallback.onUpdateInProgress();
                    } else if (4 == status) {
                        updateCallback.onUpdateNotNeeded();
                    } else {
                        updateCallback.onUpdateFailed();
                    }
                }
            }

            @Override
            public void onMarketInstallInfo(Intent intent) {
            }

            @Override
            public void onMarketStoreError(int i) {
                updateCallback.onUpdateFailed();
            }

            @Override
            public void onUpdateStoreError(int i) {
                updateCallback.onUpdateFailed();
            }
        });
    }

    /**
     * Stores the listener and opens the Huawei ID sign-in screen with REQ_CODE_SIGN_IN; the result
     * must reach handleSignInResult from the host's onActivityResult.
     */
    public static void signIn(Activity activity, SignInCallback signInCallback) {
        HuaweiSdkHelper.signInCallback = signInCallback;

        activity.startActivityForResult(HuaweiIdSignIn.getClient(activity,
                new HuaweiIdSignInOptions.Builder(HuaweiIdSignInOptions.DEFAULT_SIGN_IN).requestIdToken("").build())
                .getSignInIntent(), REQ_CODE_SIGN_IN);
    }

    /**
     * Reads the sign-in outcome from the result intent. It relies on signInCallback being set by
     * signIn, or the listener calls throw NullPointerException. When signInTask.b() is true, it
     * starts the billing check, which replays outstanding purchases, and passes on the photo URI,
     * display name and ID token. Otherwise it reports the ApiException status code. The casts
     * assume d() yields a SignInHuaweiId and e() an ApiException; anything else throws
     * ClassCastException.
     */
    public static void handleSignInResult(Activity activity, Intent data) {
        com.huawei.a.a.e signInTask = HuaweiIdSignIn.getSignedInAccountFromIntent(data);

        if (signInTask.b()) {
            checkBillingSupported(activity);

            SignInHuaweiId huaweiAccount = (SignInHuaweiId) signInTask.d();

            Log.i("HuaweiSdkHelper", "idToken received");

            signInCallback.onSignInSuccess(huaweiAccount.getPhotoUriString(), huaweiAccount.getDisplayName(), huaweiAccount.getIdToken());
        } else {
            Log.e("HuaweiSdkHelper", "sign in failed : " + ((ApiException) signInTask.e()).getStatusCode());

            // Appending the empty string turns the int status code into text, e.g. 7 becomes "7".
            signInCallback.onSignInFailed(((ApiException) signInTask.e()).getStatusCode() + "");
        }
    }

    /**
     * Replaces signInCallback and signs out. onSignOut fires in the completion listener without
     * the task outcome being checked, and it reads the static field at completion time, so a
     * signIn call made in between redirects the notice.
     */
    public static void signOut2(Activity activity, SignInCallback signInCallback) {
        HuaweiSdkHelper.signInCallback = signInCallback;

        HuaweiIdSignIn.getClient(activity,
                new HuaweiIdSignInOptions.Builder(HuaweiIdSignInOptions.DEFAULT_SIGN_IN).requestIdToken("").build())
                .signOut().a(new com.huawei.a.a.b<Void>() {
            @Override
            public void onComplete(com.huawei.a.a.e<Void> task) {

                Log.i("HuaweiSdkHelper", "signOut complete");

                HuaweiSdkHelper.signInCallback.onSignOut();
            }
        });
    }

    public static void setPurchaseCallback(PurchaseCallback purchaseCallback) {
        HuaweiSdkHelper.purchaseCallback = purchaseCallback;
    }

    /**
     * Asks IAP whether billing works for this account. On success it queries type 0 purchases
     * whatever the return code, which is only logged; a null result does nothing. On failure,
     * status 60050 starts the login resolution with REQ_CODE_LOGIN_IAP, and onActivityResult
     * re-queries purchases when that login returns code 0. Status 60054 is only logged, and any
     * other failure is dropped.
     */
    public static void checkBillingSupported(Activity activity) {
        Iap.getIapClient(activity).isBillingSupported().a(new com.huawei.a.a.d() {
            @Override
            public void onSuccess(Object result) {
                handleResult((IsBillingSupportedResult) result);
            }

            public void handleResult(IsBillingSupportedResult result) {
                if (result != null) {
                    Log.i("HuaweiSdkHelper", "isBillingSupported success: " + result.getReturnCode());

                    queryPurchases(activity, 0);
                }
            }
        }).a(new com.huawei.a.a.c() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException iapApiException = (IapApiException) e;
                    Status status = iapApiException.getStatus();
                    // not logged in
                    if (status.getStatusCode() == 60050) {
                        Log.i("HuaweiSdkHelper", "not login");
                        // Without a resolution, or if launching it throws, the user stays logged
                        // out and no listener is told.
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(activity, REQ_CODE_LOGIN_IAP);
                            } catch (IntentSender.SendIntentException exp) {
                            }
                        }
                    } else if (status.getStatusCode() == 60054) {
                        Log.i("HuaweiSdkHelper",
                                "IAP is not currently supported at the service location");
                    }
                }
            }
        });
    }

    /**
     * Fetches the account's purchases of the given price type. Only type 0 results are delivered
     * and consumed; null results and other types return after logging. Each entry is checked
     * against the signature at the same index. Entries that fail are skipped. Entries that pass
     * notify onProductPurchased with the productId from the JSON and are then consumed.
     */
    public static void queryPurchases(Context context, int type) {
        Log.i("HuaweiSdkHelper", "call getPurchase");
        Iap.getIapClient(context).getPurchases(buildPurchaseRequest(type)).a(new com.huawei.a.a.d() {
            @Override
            public void onSuccess(Object result) {
                handleResult((GetPurchasesResult) result);
            }

            public void handleResult(GetPurchasesResult result) {
                if (result == null) {
                    Log.i("HuaweiSdkHelper", "result is null");
                    return;
                }
                Log.i("HuaweiSdkHelper", "getPurchases, success");
                if (result.getInAppPurchaseDataList() == null) {
                    return;
                }

                // Any non-zero type stops here, so its data list is never read.
                if (type != 0) {
                    return;
                }
                List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
                List<String> inAppSignature = result.getInAppSignature();

                // After verifying the purchase, consume the product.
                for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                    // Signatures pair with data by index, and a missing or shorter list gives
                    // null. For example, 3 data items with 2 signatures pass null for item 2.
                    String signature = inAppSignature == null || i >= inAppSignature.size() ? null : inAppSignature.get(i);
                    if (!SignatureVerifier.verify(inAppPurchaseDataList.get(i), signature, PublicKeyProvider.getPublicKey())) {
                        Log.e("HuaweiSdkHelper", "getPurchases, verify fail");
                        continue;
                    }
                    // A JSON error skips the notice, but the purchase is still consumed below.
                    try {
                        JSONObject jsonObject = new JSONObject(inAppPurchaseDataList.get(i));
                        String productId = jsonObject.getString("productId");
                        if (purchaseCallback != null) {
                            purchaseCallback.onProductPurchased(productId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    consumePurchase(context, inAppPurchaseDataList.get(i), signature);
                }

            }
        }).a(new com.huawei.a.a.c() {
            @Override
            public void onFailure(Exception e) {
                // Every failure shows its message as a toast before logging.
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                if (e instanceof IapApiException) {
                    Log.i("HuaweiSdkHelper", "getPurchase, returnCode: " + ((IapApiException) e).getStatusCode());
                } else {
                    Log.e("HuaweiSdkHelper", e.getMessage());
                }
            }
        });
    }

    /**
     * priceType carries the caller's type; every call in this class passes 0.
     */
    private static GetPurchaseReq buildPurchaseRequest(int type) {
        GetPurchaseReq request = new GetPurchaseReq();
        request.priceType = type;
        return request;
    }

    /**
     * Null products are ignored. Otherwise the product becomes currentProduct and a priced buy
     * intent is requested. The payment screen opens with REQ_CODE_BUY only when the result has a
     * status with a resolution plus non-empty payment data and signature that verify. If any check
     * fails it returns silently, except a failed signature, which shows a toast.
     */
    public static void startPurchase(Activity activity, Product product) {
        if (product == null) {
            return;
        }
        currentProduct = product;

        Iap.getIapClient(activity).getBuyIntentWithPrice(buildBuyIntentRequest(product)).a(new com.huawei.a.a.d() {
            @Override
            public void onSuccess(Object result) {
                handleResult((GetBuyIntentResult) result);
            }

            public void handleResult(GetBuyIntentResult result) {
                if (result == null) {
                    return;
                }
                Status status = result.getStatus();
                if (status == null) {
                    return;
                }
                if (status.getResolution() == null) {
                    return;
                }
                if (TextUtils.isEmpty(result.getPaymentSignature())) {
                    return;
                }
                if (TextUtils.isEmpty(result.getPaymentData())) {
                    return;
                }
                System.out.println(result.getPaymentData());
                Log.e("HuaweiSdkHelper", result.getPaymentData());
                boolean success = SignatureVerifier.verify(result.getPaymentData(), result.getPaymentSignature(), PublicKeyProvider.getPublicKey());
                if (!success) {
                    Toast.makeText(activity, activity.getString(R.string.verify_signature_fail), Toast.LENGTH_SHORT).show();
                    return;
                }
                startResolution(activity, status, REQ_CODE_BUY);
            }
        }).a(new com.huawei.a.a.c() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException iapApiException = (IapApiException) e;
                    int returnCode = iapApiException.getStatusCode();
                    // For 60050 or 60055 the login resolution runs with REQ_CODE_LOGIN; when
                    // onActivityResult gets code 0 back, it calls startPurchase again with
                    // currentProduct.
                    if (60050 == returnCode ||
                            60055 == returnCode) {
                        Status status = iapApiException.getStatus();
                        startResolution(activity, status, REQ_CODE_LOGIN);
                    } else if (60051 == returnCode) {
                        // product already owned
                        if (purchaseCallback != null) {
                            // The int id is reported as text, e.g. 42 becomes "42". The query that
                            // follows verifies and consumes the owned purchase and may report it
                            // again with the productId from the purchase JSON.
                            purchaseCallback.onProductPurchased(currentProduct.getId() + "");
                        }
                        Toast.makeText(activity, "已拥有该商品", Toast.LENGTH_SHORT).show();
                        queryPurchases(activity, 0);
                    } else {
                        if (purchaseCallback != null) {
                            purchaseCallback.onPurchaseFailed();
                        }
                    }
                } else {
                    // An exception that is not an IapApiException reports failure and logs its
                    // message.
                    if (purchaseCallback != null) {
                        purchaseCallback.onPurchaseFailed();
                    }
                    Log.e("HuaweiSdkHelper", e.getMessage());
                }
            }
        });
    }

    /**
     * Launches the status's resolution with the given request code. A null status, a missing
     * resolution or a send failure is only logged, so the caller gets no callback.
     */
    private static void startResolution(Activity activity, Status status, int code) {
        if (status == null) {
            Log.e("HuaweiSdkHelper", "status is null");
            return;
        }

        if (status.hasResolution()) {
            try {
                status.startResolutionForResult(activity, code);
            } catch (IntentSender.SendIntentException exp) {
                Log.e("HuaweiSdkHelper", exp.getMessage());
            }
        } else {
            Log.e("HuaweiSdkHelper", "intent is null");
        }
    }

    /**
     * Fills a priced buy request with fixed price type 0, CNY currency, channel "1", catalog "X5"
     * and country "CN".
     */
    public static GetBuyIntentWithPriceReq buildBuyIntentRequest(Product product) {
        GetBuyIntentWithPriceReq request = new GetBuyIntentWithPriceReq();
        // The int id becomes the productId string, e.g. 101 becomes "101".
        request.productId = product.getId() + "";
        request.priceType = 0;
        request.currency = "CNY";
        request.sdkChannel = "1";

        request.productName = product.getName();
        // The amount is getPrice() times getQuantity(), rounded to two decimals, e.g. 1.5 times 2
        // gives "3.00".
        request.amount = String.format("%.2f", product.getPrice() * product.getQuantity());
        request.serviceCatalog = "X5";
        request.country = "CN";
        return request;
    }

    /**
     * The host activity must call this from its own onActivityResult. A null data intent is
     * ignored for every code, so a flow that returns no data produces no callback.
     */
    public static void onActivityResult(Activity activity, Intent data, int requestCode) {
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQ_CODE_LOGIN_IAP: {
                // returnCode defaults to -1 when the extra is absent. Only 0 re-queries purchases,
                // 60054 shows the region toast, and any other value is logged as a cancel.
                int returnCode = 1;
                if (data != null) {
                    returnCode = data.getIntExtra("returnCode", -1);
                }
                if (returnCode == 0) {
                    queryPurchases(activity, 0);
                } else if (returnCode == 60054) {
                    Toast.makeText(activity, "This is unavailable in your country/region.", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("HuaweiSdkHelper", "user cancel login");
                }
                break;
            }
            case REQ_CODE_LOGIN: {
                // Code 0 retries startPurchase with currentProduct, which returns at once if that
                // product is null.
                int returnCode = data.getIntExtra("returnCode", -1);
                if (returnCode == 0) {
                    startPurchase(activity, currentProduct);
                } else {
                    Log.i("HuaweiSdkHelper", activity.getString(R.string.login_fail));
                }
                break;
            }
            case REQ_CODE_BUY: {
                // The return code parsed from the payment intent selects one of the branches
                // below.
                BuyResultInfo result = Iap.getIapClient(activity).getBuyResultInfoFromIntent(data);
                if (result.getReturnCode() == 60000) {
                    // 60000: the user cancelled the payment
                    if (purchaseCallback != null) {
                        purchaseCallback.onPurchaseFailed();
                    }
                } else if (result.getReturnCode() == 60051) {
                    // product already owned
                    boolean verified = SignatureVerifier.verify(result.getInAppPurchaseData(), result.getInAppDataSignature(), PublicKeyProvider.getPublicKey());
                    // If the owned purchase verifies, the listener gets its JSON productId, a
                    // toast shows and the purchase is consumed; if not, failure is reported and
                    // nothing is consumed.
                    if (verified) {
                        if (purchaseCallback != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(result.getInAppPurchaseData());
                                String productId = jsonObject.getString("productId");
                                purchaseCallback.onProductPurchased(productId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Toast.makeText(activity, "已拥有该商品", Toast.LENGTH_SHORT).show();
                        consumePurchase(activity, result.getInAppPurchaseData(), result.getInAppDataSignature());
                    } else {
                        if (purchaseCallback != null) {
                            purchaseCallback.onPurchaseFailed();
                        }
                    }
                } else if (result.getReturnCode() == 0) {
                    // Code 0 runs the same verify, notify and consume steps; a JSON error skips
                    // the notice but still consumes.
                    boolean success = SignatureVerifier.verify(result.getInAppPurchaseData(), result.getInAppDataSignature(), PublicKeyProvider.getPublicKey());
                    if (success) {
                        //Success to purchase a product, developers need to deliver the product.
                        // After verifying the purchase, consume the product.
                        try {
                            JSONObject jsonObject = new JSONObject(result.getInAppPurchaseData());
                            String productId = jsonObject.getString("productId");
                            if (purchaseCallback != null) {
                                purchaseCallback.onProductPurchased(productId);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        consumePurchase(activity, result.getInAppPurchaseData(), result.getInAppDataSignature());
                    } else {
                        if (purchaseCallback != null) {
                            purchaseCallback.onPurchaseFailed();
                        }
                    }
                } else if (result.getReturnCode() == -1) {
                    // -1: the payment failed
                    if (purchaseCallback != null) {
                        purchaseCallback.onPurchaseFailed();
                    }
                } else {
                    //error, pay failed
                    if (purchaseCallback != null) {
                        purchaseCallback.onPurchaseFailed();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Verifies the data against its signature again before consuming, so an unverified purchase is
     * left unconsumed with no message. The request carries only the purchaseToken from the JSON.
     * Success is only logged; failure shows a toast and logs the return code.
     */
    public static void consumePurchase(Context context, String inAppPurchaseData, String inAppSignature) {
        Log.i("HuaweiSdkHelper", "call consumePurchase");
        IapClient mClient = Iap.getIapClient(context);
        boolean success = SignatureVerifier.verify(inAppPurchaseData, inAppSignature, PublicKeyProvider.getPublicKey());
        if (success) {
            Log.i("HuaweiSdkHelper", "verify success");
            ConsumePurchaseReq consumeOwnedPurchaseReq = buildConsumeRequest(inAppPurchaseData);
            mClient.consumePurchase(consumeOwnedPurchaseReq).a(new com.huawei.a.a.d() {
                @Override
                public void onSuccess(Object result) {
                    handleResult((ConsumePurchaseResult) result);
                }

                public void handleResult(ConsumePurchaseResult result) {
                    Log.i("HuaweiSdkHelper", "consumePurchase success");
                }
            }).a(new com.huawei.a.a.c() {
                @Override
                public void onFailure(Exception e) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    if (e instanceof IapApiException) {
                        Log.i("HuaweiSdkHelper", "consumePurchase fail,returnCode: " + ((IapApiException) e).getStatusCode());
                    } else {
                        Log.e("HuaweiSdkHelper", e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * optString returns a value even when the key is absent, and unparseable data leaves
     * purchaseToken at its initial value; either way the request is still returned.
     */
    public static ConsumePurchaseReq buildConsumeRequest(String data) {
        ConsumePurchaseReq req = new ConsumePurchaseReq();
        String purchaseToken = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            purchaseToken = jsonObject.optString("purchaseToken");
        } catch (JSONException e) {
        }
        req.purchaseToken = purchaseToken;
        return req;
    }

}
