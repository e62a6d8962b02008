// Stand-in for HMS Core (not available here): a client connection to HMS Core for the older
// PendingResult APIs (HuaweiIapApi).
package com.huawei.hms.api;

import android.content.Context;

import com.huawei.hms.support.api.client.ApiClient;

public abstract class HuaweiApiClient implements ApiClient {
    public abstract Context getContext();
}
