// Stand-in for HMS Core (not available here): builds the connection client of the SMS retriever.
package com.huawei.hms.hwid.sms.internal;

import android.content.Context;

import com.huawei.hms.common.internal.a_2;
import com.huawei.hms.common.internal.e;
import com.huawei.hms.common.internal.i;
import com.huawei.hms.common.internal.o;

public class SmsRetrieverClientBuilder extends a_2<o, SmsRetrieverOptions> {
    @Override
    public o buildClient(Context context, i clientSettings, e.c connectionCallbacks, e.a_2 connectionFailedListener) {
        return new o(context, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}
