package com.huawei.hms.opendevice;

import android.content.Context;

import com.huawei.hms.common.internal.e;
import com.huawei.hms.common.internal.i;
import com.huawei.hms.common.internal.o;

/** 
* a OpenDeviceHmsClient class, that represents the client ability to access Open Device Kit.
*/
public class OpenDeviceHmsClient extends o {
    /**
     * Adds no behaviour of its own; every argument goes to the base constructor unchanged.
     */
    public OpenDeviceHmsClient(Context context, i clientSettings, e.c connectionCallbacks,
        e.a_2 connectionFailedListener) {
        super(context, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}
