// Stand-in for HMS Core (not available here): reply of revokeAccess, read from JSON: an
// "errorCode" (absent = success) and an "errorMsg".
package com.huawei.hms.support.api.hwid;

import org.json.JSONException;
import org.json.JSONObject;

public class RevokeAccessResult {
    private Integer errorCode;
    private String errorMsg;

    /** Reads the reply into this object and returns it; text that is not JSON reads as an error. */
    public RevokeAccessResult getBeanFromJsonStr(String json) {
        try {
            JSONObject object = new JSONObject(json);
            errorCode = object.has("errorCode") ? Integer.valueOf(object.getInt("errorCode")) : null;
            errorMsg = object.optString("errorMsg", null);
        } catch (JSONException e) {
            errorCode = -1;
            errorMsg = "revokeAccess reply is not JSON";
        }
        return this;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
