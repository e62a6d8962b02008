// Stand-in for HMS Core (not available here): the PPS kit's API name.
package com.huawei.hms.support.api.ppskit;

import com.huawei.hms.api.Api;

public class PpsKit {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("HuaweiPPSKit.API");
}
