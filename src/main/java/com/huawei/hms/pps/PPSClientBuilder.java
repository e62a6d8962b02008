package com.huawei.hms.pps;

import android.content.Context;

import com.huawei.hms.api.Api;
import com.huawei.hms.common.internal.a_2;
import com.huawei.hms.common.internal.e;
import com.huawei.hms.common.internal.i;

/**
 * Builder used by HwPPS; it takes no API options, so NoOptions is its option type.
 */
public class PPSClientBuilder extends a_2<PPSClient, Api.ApiOptions.NoOptions> {
    /**
     * Creates a PPSClient.
     *
     * @param context context
     * @param clientSettings Client settings.
     * @param connectionCallbacks Connection callback.
     * @param connectionFailedListener Connection failure callback.
     * @return the created client
     */
    @Override
    public PPSClient buildClient(Context context, i clientSettings, e.c connectionCallbacks, e.a_2 connectionFailedListener) {
        // A new client on each call; nothing is cached here.
        return new PPSClient(context, clientSettings, connectionCallbacks, connectionFailedListener);
    }

}
