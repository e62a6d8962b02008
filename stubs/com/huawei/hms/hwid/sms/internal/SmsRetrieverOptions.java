// Stand-in for HMS Core (not available here): options of the SMS retriever API (none).
package com.huawei.hms.hwid.sms.internal;

import com.huawei.hms.api.Api;

public class SmsRetrieverOptions implements Api.ApiOptions {
}
