/*
 * Holds the install request fields that HwPPS copies from a PPSRemoteInstallReq and passes through
 * the utils e.a, whose returned String becomes an InstallTask's parameters. Every field carries
 * the a_2 annotation and has a plain getter and setter, so the object is just a mutable value
 * holder.
 */
package com.huawei.hms.pps;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.a.a_2;

public class PPSInstallInBean implements IMessageEntity {
    @a_2
    private String adSdkVersion;
    @a_2
    private String adtaskinfo;
    @a_2
    private String apkPkg;
    @a_2
    private String channelInfo;
    /**
     * Primitive int, so it reads 0 when never set, unlike the String fields, which read null.
     */
    @a_2
    private int channelInfoSaveLimit;
    @a_2
    private String fileUri;
    @a_2
    private String slotId;

    /**
     * HwPPS uses this constructor and then fills the fields through the setters.
     */
    public PPSInstallInBean() {
    }

    /**
     * Parameter order differs from field order, with fileUri and slotId first, so positional calls
     * must follow this signature, not the field list.
     */
    public PPSInstallInBean(String fileUri, String slotId, String adSdkVersion, String apkPkg, String adtaskinfo,
            String channelInfo, int channelInfoSaveLimit) {
        this.fileUri = fileUri;
        this.slotId = slotId;
        this.adSdkVersion = adSdkVersion;
        this.apkPkg = apkPkg;
        this.adtaskinfo = adtaskinfo;
        this.channelInfo = channelInfo;
        this.channelInfoSaveLimit = channelInfoSaveLimit;
    }

    public String getFileUri() {
        return this.fileUri;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public String getSlotId() {
        return this.slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getAdSdkVersion() {
        return this.adSdkVersion;
    }

    public void setAdSdkVersion(String adSdkVersion) {
        this.adSdkVersion = adSdkVersion;
    }

    public String getApkPkg() {
        return this.apkPkg;
    }

    public void setApkPkg(String apkPkg) {
        this.apkPkg = apkPkg;
    }

    public String getAdtaskinfo() {
        return this.adtaskinfo;
    }

    public void setAdtaskinfo(String adtaskinfo) {
        this.adtaskinfo = adtaskinfo;
    }

    public String getChannelInfo() {
        return this.channelInfo;
    }

    public void setChannelInfo(String channelInfo) {
        this.channelInfo = channelInfo;
    }

    public int getChannelInfoSaveLimit() {
        return this.channelInfoSaveLimit;
    }

    public void setChannelInfoSaveLimit(int channelInfoSaveLimit) {
        this.channelInfoSaveLimit = channelInfoSaveLimit;
    }

}
