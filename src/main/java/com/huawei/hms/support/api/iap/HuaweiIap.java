/*
 * Static entry points for in-app purchases. IAP_API is an Api key named "HuaweiIap.API", and
 * HuaweiIapApi is one HuaweiIapApiImpl instance shared by every caller.
 */
package com.huawei.hms.support.api.iap;

import com.huawei.hms.api.Api;

public class HuaweiIap {
    public static final Api<Api.ApiOptions.NoOptions> IAP_API = new Api<Api.ApiOptions.NoOptions>("HuaweiIap.API");
    public static final HuaweiIapApi HuaweiIapApi = new HuaweiIapApiImpl();
}
