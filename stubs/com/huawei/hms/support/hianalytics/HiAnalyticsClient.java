// Stand-in for HMS Core (not available here): API-call analytics. reportEntry returns a new
// transaction id; both calls only log (nothing is sent anywhere).
package com.huawei.hms.support.hianalytics;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class HiAnalyticsClient {
    public static String reportEntry(Context context, String apiName) {
        String transactionId = UUID.randomUUID().toString();
        Log.d("HiAnalyticsClient", "entry " + apiName + " " + transactionId);
        return transactionId;
    }

    public static void reportExit(Context context, String apiName, String transactionId, int statusCode, int errorCode) {
        Log.d("HiAnalyticsClient", "exit " + apiName + " " + transactionId + " status " + statusCode + " error " + errorCode);
    }
}
