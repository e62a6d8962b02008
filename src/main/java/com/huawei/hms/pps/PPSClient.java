/*
 * Client type for the ppskit API; its constructor only forwards the context, settings and both
 * connection callbacks to the o superclass.
 */
package com.huawei.hms.pps;

import android.content.Context;

import com.huawei.hms.common.internal.e;
import com.huawei.hms.common.internal.i;
import com.huawei.hms.common.internal.o;

public class PPSClient extends o {
    public PPSClient(Context context, i clientSettings, e.c connectionCallbacks,
            e.a_2 connectionFailedListener) {
        super(context, clientSettings, connectionCallbacks, connectionFailedListener);
    }

}
