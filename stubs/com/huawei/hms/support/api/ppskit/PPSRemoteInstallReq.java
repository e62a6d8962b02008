// Stand-in for HMS Core (not available here): what a PPS remote install asks for.
package com.huawei.hms.support.api.ppskit;

public class PPSRemoteInstallReq {
    private String adSdkVersion;
    private String adtaskinfo;
    private String apkPkg;
    private String channelInfo;
    private int channelInfoSaveLimit;
    private String slotId;

    public PPSRemoteInstallReq(String adSdkVersion, String adtaskinfo, String apkPkg, String channelInfo,
            int channelInfoSaveLimit, String slotId) {
        this.adSdkVersion = adSdkVersion;
        this.adtaskinfo = adtaskinfo;
        this.apkPkg = apkPkg;
        this.channelInfo = channelInfo;
        this.channelInfoSaveLimit = channelInfoSaveLimit;
        this.slotId = slotId;
    }

    public String getAdSdkVersion() {
        return adSdkVersion;
    }

    public String getAdtaskinfo() {
        return adtaskinfo;
    }

    public String getApkPkg() {
        return apkPkg;
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    public int getChannelInfoSaveLimit() {
        return channelInfoSaveLimit;
    }

    public String getSlotId() {
        return slotId;
    }
}
