// Stand-in for HMS Core (not available here): the connection client of the games calls.
package com.huawei.hms.jos.games;

import android.content.Context;

import com.huawei.hms.common.internal.e;
import com.huawei.hms.common.internal.i;
import com.huawei.hms.common.internal.o;

public class GameHmsClient extends o {
    public GameHmsClient(Context context, i clientSettings, e.c connectionCallbacks, e.a_2 connectionFailedListener) {
        super(context, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}
