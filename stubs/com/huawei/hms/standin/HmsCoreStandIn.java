// Stand-in for HMS Core (not available here): the "service" side of the HMS stand-in. HMS Core is a
// sign-in and billing service that is not rebuilt here; this class answers every call like a real
// service that nobody has signed in to and that takes no payment:
//  - calls that need an account (hwid.revokeAccess, game.*, sns.*) fail with NOT_SIGNED_IN while
//    nobody is signed in; every other call through a connection client fails with
//    SERVICE_UNAVAILABLE (the stand-in provides no location, SMS, PPS, TSS or games backend);
//  - IAP: owned purchases and product details are empty lists, a buy intent and a consume fail
//    with PAYMENT_UNAVAILABLE (no payment is ever made, so there is no signed purchase data).
// The codes are the stand-in's own.
//
// Test hook: setSignedInAccount(account) signs an account in (null signs out). Only a test calls
// it; nothing else makes anyone signed in. Sign-out (and revoking access) clears it again.
package com.huawei.hms.standin;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.entity.iap.BuyIntentResp;
import com.huawei.hms.support.api.entity.iap.ConsumePurchaseResp;
import com.huawei.hms.support.api.entity.iap.GetPurchaseResp;
import com.huawei.hms.support.api.entity.iap.SkuDetailResp;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

public final class HmsCoreStandIn {
    public static final int NOT_SIGNED_IN = 2001;
    public static final int SERVICE_UNAVAILABLE = 2002;
    public static final int PAYMENT_UNAVAILABLE = 2003;

    private static volatile SignInHuaweiId signedInAccount;

    private HmsCoreStandIn() {
    }

    /** Test hook: signs the given account in; null signs out. */
    public static void setSignedInAccount(SignInHuaweiId account) {
        signedInAccount = account;
    }

    /** The signed-in account, or null when nobody is signed in. */
    public static SignInHuaweiId getSignedInAccount() {
        return signedInAccount;
    }

    public static void signOut() {
        signedInAccount = null;
    }

    /** Error code of the reply to a call through a connection client (0 = done). */
    public static int errorCodeFor(String uri) {
        boolean needsAccount = "hwid.revokeAccess".equals(uri)
                || (uri != null && (uri.startsWith("game.") || uri.startsWith("sns.")));
        if (needsAccount && signedInAccount == null) {
            return NOT_SIGNED_IN;
        }
        if ("hwid.revokeAccess".equals(uri)) {
            return 0;
        }
        return SERVICE_UNAVAILABLE;
    }

    public static String reasonFor(int errorCode, String uri) {
        switch (errorCode) {
            case 0:
                return "";
            case NOT_SIGNED_IN:
                return "not signed in";
            case PAYMENT_UNAVAILABLE:
                return "payment is not available";
            default:
                return uri + " is not available from the HMS Core stand-in";
        }
    }

    /** Body of the reply: an empty JSON object when the call was done, else nothing. */
    public static String bodyFor(int errorCode) {
        return errorCode == 0 ? "{}" : "";
    }

    /** Reply entity to an IAP request sent through a PendingResult (null for unknown actions). */
    public static IMessageEntity reply(String action, IMessageEntity request) {
        if (action == null) {
            return null;
        }
        switch (action) {
            case "iap.getPurchase":
            case "iap.getPurchaseHistory":
                return new GetPurchaseResp(0, "");
            case "iap.getSkuDetails":
                return new SkuDetailResp(0, "");
            case "iap.buy":
            case "iap.buyWithPrice":
                return new BuyIntentResp(PAYMENT_UNAVAILABLE, reasonFor(PAYMENT_UNAVAILABLE, action));
            case "iap.consumePurchase":
                return new ConsumePurchaseResp(PAYMENT_UNAVAILABLE, "no purchase is owned");
            default:
                return null;
        }
    }
}
