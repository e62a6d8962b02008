// Stand-in for HMS Core (not available here): the SNS client; biReportExit reports the end of a call
// (only logged).
package com.huawei.hms.support.api.sns.json;

import android.content.Context;

import com.huawei.hms.support.hianalytics.HiAnalyticsClient;

public class SnsClientImpl implements SnsClient {
    private final Context context;

    public SnsClientImpl(Context context) {
        this.context = context;
    }

    public void biReportExit(String apiName, String transactionId, int statusCode, int errorCode) {
        HiAnalyticsClient.reportExit(context, apiName, transactionId, statusCode, errorCode);
    }
}
