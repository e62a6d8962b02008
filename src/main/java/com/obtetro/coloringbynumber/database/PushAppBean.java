/*
 * Holds one pushed-app record: identifiers, APK download link, version, package name, a dialog
 * picture, an icon, an update time and click and stale-day counters, plus a list of PushPicture
 * entries that each carry only a picture URL. The 12-argument constructor sets every field except
 * pushPicture, which stays null until setPushPicture is called. The remaining methods are plain
 * getters and setters.
 */
package com.obtetro.coloringbynumber.database;

import java.util.List;

public class PushAppBean {

    /**
     * Boxed Long, so it can be null before an id is assigned.
     */
    private Long id;

    private String appId;

    private String apkUrl;

    private boolean isActivate;

    private String version;

    private String packageName;

    /**
     * Despite the "is" prefix this is a String, not a boolean, and it can be null.
     */
    private String isFinishFlag;

    private String dialogPicture;

    private long updateTime;

    private int clickTimes;

    private int staleDays;

    /**
     * Non-static inner class: creating one requires an enclosing PushAppBean instance, as in
     * bean.new PushPicture().
     */
    public class PushPicture {
        private String pictureUrl;

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }
    }

    private String pushIcon;

    /**
     * The getter and setter hand over this list reference directly, so changes made to the list by
     * a caller are seen through this bean.
     */
    private List<PushPicture> pushPicture;

    /**
     * Sets every field except pushPicture, which is left null.
     */
    public PushAppBean(Long id, String appId, String apkUrl, boolean isActivate, String version, String packageName, String isFinishFlag, String dialogPicture, long updateTime, int clickTimes, int staleDays, String pushIcon) {
        this.id = id;
        this.appId = appId;
        this.apkUrl = apkUrl;
        this.isActivate = isActivate;
        this.version = version;
        this.packageName = packageName;
        this.isFinishFlag = isFinishFlag;
        this.dialogPicture = dialogPicture;
        this.updateTime = updateTime;
        this.clickTimes = clickTimes;
        this.staleDays = staleDays;
        this.pushIcon = pushIcon;
    }

    /**
     * Leaves every object field null, including id and pushPicture, the numbers at 0 and
     * isActivate false.
     */
    public PushAppBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    /**
     * isActivate/setActivate and getIsActivate/setIsActivate read and write the same field; either
     * pair can be used and both see the same value.
     */
    public boolean isActivate() {
        return isActivate;
    }

    public void setActivate(boolean activate) {
        isActivate = activate;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPushIcon() {
        return pushIcon;
    }

    public void setPushIcon(String pushIcon) {
        this.pushIcon = pushIcon;
    }

    public List<PushPicture> getPushPicture() {
        return pushPicture;
    }

    public void setPushPicture(List<PushPicture> pushPicture) {
        this.pushPicture = pushPicture;
    }

    public boolean getIsActivate() {
        return this.isActivate;
    }

    public void setIsActivate(boolean isActivate) {
        this.isActivate = isActivate;
    }

    public String getIsFinishFlag() {
        return this.isFinishFlag;
    }

    public void setIsFinishFlag(String isFinishFlag) {
        this.isFinishFlag = isFinishFlag;
    }

    public String getDialogPicture() {
        return this.dialogPicture;
    }

    public void setDialogPicture(String dialogPicture) {
        this.dialogPicture = dialogPicture;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getClickTimes() {
        return this.clickTimes;
    }

    public void setClickTimes(int clickTimes) {
        this.clickTimes = clickTimes;
    }

    public int getStaleDays() {
        return this.staleDays;
    }

    public void setStaleDays(int staleDays) {
        this.staleDays = staleDays;
    }

}
