/*
 * Builds OpenDeviceHmsClient instances, typed against OpenDeviceOptions, for the generic a_2
 * builder base.
 */
package com.huawei.hms.opendevice;

import android.content.Context;

import com.huawei.hms.common.internal.a_2;
import com.huawei.hms.common.internal.e;
import com.huawei.hms.common.internal.i;

/** 
* a OpenDeviceHmsClientBuilder class, that creates OpenDeviceHmsClient instances.
*/
public class OpenDeviceHmsClientBuilder extends a_2<OpenDeviceHmsClient, OpenDeviceOptions> {
    @Override
    public OpenDeviceHmsClient buildClient(Context context, i clientSettings, e.c connectionCallbacks,
        e.a_2 connectionFailedListener) {
        // Each call yields a new client and forwards all four arguments unchanged, so the settings
        // and callbacks given here are the ones the client's superclass receives.
        return new OpenDeviceHmsClient(context, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}
