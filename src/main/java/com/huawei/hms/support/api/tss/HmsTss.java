/*
 * Lazily creates one shared TssClient, and the class lock keeps concurrent first calls from
 * building two. The first call also sends an initService request with ENCRYPT permission through a
 * separate TssClientImpl. Its outcome only reaches the listeners, and the shared client is
 * assigned regardless of that result.
 */
package com.huawei.hms.support.api.tss;

import android.content.Context;

import com.huawei.a.a.e;
import com.huawei.hms.support.api.entity.tss.InitServiceRequ;
import com.huawei.hms.support.api.entity.tss.InitServiceResp;

/**
 * Entry point of the tss sdk
 */
public class HmsTss {

    private static TssClient tssClient;

    public static synchronized TssClient getTssClient(Context context) {
        if (tssClient == null) {
            initTssService(context);
            // The client uses the context of the first call; contexts passed on later calls are
            // ignored.
            tssClient = new TssClientImpl(context, new TssOptions());
        }
        return tssClient;
    }

    private static void initTssService(Context context) {
        TssClientImpl tssClient = new TssClientImpl(context, new TssOptions());
        InitServiceRequ request = new InitServiceRequ();
        request.setPermission(TssPermission.ENCRYPT);
        e<InitServiceResp> task = tssClient.initService(request);
        task.a(new InitFailureListener());
        task.a(new InitSuccessListener());
    }
}
