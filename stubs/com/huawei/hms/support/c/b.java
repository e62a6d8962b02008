// Stand-in for HMS Core (not available here): SDK event reporting (minified name b). b(..) starts
// an event and returns its transaction id; a(..) reports its end. Only logged.
package com.huawei.hms.support.c;

import android.content.Context;

import com.huawei.hms.support.hianalytics.HiAnalyticsClient;

public class b {
    public static void a(Context context, String apiName, String transactionId, int statusCode, int errorCode) {
        HiAnalyticsClient.reportExit(context, apiName, transactionId, statusCode, errorCode);
    }

    public static String b(Context context, String apiName) {
        return HiAnalyticsClient.reportEntry(context, apiName);
    }
}
