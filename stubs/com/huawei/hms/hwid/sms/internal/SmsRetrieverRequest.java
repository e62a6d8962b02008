// Stand-in for HMS Core (not available here): the SMS retriever request: the app's package name, as
// a JSON body.
package com.huawei.hms.hwid.sms.internal;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsRetrieverRequest {
    private final String packageName;

    public SmsRetrieverRequest(String packageName) {
        this.packageName = packageName;
    }

    /** The JSON body, or an empty string when it cannot be built. */
    public String toRequestBody() {
        try {
            return new JSONObject().put("packageName", packageName).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
