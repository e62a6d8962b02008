// Stand-in for HMS Core (not available here): options of the OpenDevice API (none).
package com.huawei.hms.opendevice;

import com.huawei.hms.api.Api;

public class OpenDeviceOptions implements Api.ApiOptions {
}
