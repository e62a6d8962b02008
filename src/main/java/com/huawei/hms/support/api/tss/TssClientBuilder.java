/*
 * Supplies TssHmsClient instances for the tss API. Each buildClient call creates a new
 * TssHmsClient and passes the context, common settings and connection callbacks through unchanged.
 */
package com.huawei.hms.support.api.tss;

import android.content.Context;

import com.huawei.hms.common.internal.a_2;
import com.huawei.hms.common.internal.e;
import com.huawei.hms.common.internal.i;

/**
 * tss client builder
 */
public class TssClientBuilder extends a_2<TssHmsClient, TssOptions> {

    @Override
    public TssHmsClient buildClient(Context context, i commonSetting, e.c connCallback,
                                    e.a_2 connCallbackFailed) {
        return new TssHmsClient(context, commonSetting, connCallback, connCallbackFailed);
    }
}
