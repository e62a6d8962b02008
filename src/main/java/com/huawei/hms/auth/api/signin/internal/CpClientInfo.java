package com.huawei.hms.auth.api.signin.internal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * it is auxiliary class for handling the client information json.
 */
public class CpClientInfo {
    private String appId;
    private String packageName;
    private long hmsSdkVersion;
    private String subAppId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setHmsSdkVersion(long hmsSdkVersion) {
        this.hmsSdkVersion = hmsSdkVersion;
    }

    public String getSubAppId() {
        return subAppId;
    }

    public void setSubAppId(String subAppId) {
        this.subAppId = subAppId;
    }

    /**
     * Null fields are left out of the string; hmsSdkVersion is always written, as 0 if never set.
     */
    public String toJson() throws JSONException {
        return toJsonObject().toString();

    }

    /**
     * convert json
     *
     * @return JSON object holding the client information
     * @throws JSONException the exception during the JSON operation
     */
    protected JSONObject toJsonObject() throws JSONException {
        // putOpt drops a key whose value is null, so unset fields produce no entry rather than a
        // JSON null.
        JSONObject object = new JSONObject();
        object.putOpt("appId", appId);
        object.putOpt("packageName", packageName);
        object.put("hmsSdkVersion", hmsSdkVersion);
        object.putOpt("subAppId", subAppId);
        return object;
    }

    /**
     * obtain json information from the obtained character string
     *
     * @param json JSON character string
     * @return the parsed client information
     * @throws JSONException the exception during the JSON operation
     */
    public static CpClientInfo fromJsonString(String json) throws JSONException {
        // Throws JSONException if the text is not a JSON object.
        JSONObject jsonObject = new JSONObject(json);
        CpClientInfo cpClientInfo = new CpClientInfo();
        return cpClientInfo.fromJson(jsonObject);
    }

    /**
     * converts object into data.
     *
     * @param json JSON
     * @return CpClientInfo data
     */
    protected CpClientInfo fromJson(JSONObject json) {
        this.appId = json.optString("appId", null);
        this.packageName = json.optString("packageName", null);
        // A missing or non-numeric value reads as 0.
        this.hmsSdkVersion = json.optLong("hmsSdkVersion");
        this.subAppId = json.optString("subAppId", null);
        return this;
    }

    @Override
    public String toString() {
        return "HuaweiIdCpClientInfo{"
                + "appId='" + appId + '\''
                + ", packageName='" + packageName + '\''
                + ", hmsSdkVersion=" + hmsSdkVersion + '\''
                + ", subAppId=" + subAppId
                + '}';
    }
}
