/*
 * Client for the tss service. The constructor forwards every argument to its base class, and the
 * only behaviour it adds is the fixed minimum APK version returned from getMinApkVersion.
 */
package com.huawei.hms.support.api.tss;

import android.content.Context;

import com.huawei.hms.common.internal.e;
import com.huawei.hms.common.internal.i;
import com.huawei.hms.common.internal.o;

/**
 * Tss Hms Client
 */
public class TssHmsClient extends o {

    public TssHmsClient(Context context, i commonSettings, e.c connCallbacks,
                        e.a_2 connFailedListener) {
        super(context, commonSettings, connCallbacks, connFailedListener);
    }

    @Override
    public int getMinApkVersion() {
        return 20700200;
    }

}
