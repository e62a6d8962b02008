/*
 * Holds one row of per-user app settings and counters: subscription state and type, hint and paint
 * counts, ad timing values, one-time prompt flags, a download date and profile strings.
 * PainByNumberInfoBeanDao stores it in SQLite. It builds instances from rows through the
 * 16-argument constructor or fills an existing one through the setters, and writes rows by reading
 * the getters. Field initializers give a fresh instance its starting values, but only the no-arg
 * constructor keeps them.
 */
package com.obtetro.coloringbynumber.database;

public class PainByNumberInfoBean {

    /**
     * Primary key, mapped to the "_id" column; after an insert the DAO overwrites it with the new
     * row id through setId, so a value set before inserting does not survive.
     */
    public long id;

    /**
     * isUserSubscription 用户是否已经订阅
     * true 已订阅   false 未订阅
     */
    private boolean isUserSubscription = false;

    /**
     * userType 用户的订阅类型
     *
     * */
    private int userType = 700;

    /**
     *  编辑使用次数
     *
     * */
    private int editHintCount = 3;

    /**
     * Assigns every field, so each initializer default (userType 700, editHintCount 3,
     * interstitialIntervalTime 10, an_InterstitialActiveInterval_100 5, both first-show flags
     * true) is replaced by the argument. The parameter order matches the DAO's column ordinals 0
     * to 15, and readEntity passes cursor values in that order; reordering parameters would
     * silently swap fields of the same type.
     */
    public PainByNumberInfoBean(long id, boolean isUserSubscription, int userType,
            int editHintCount, long downLoadJsonTime, int initAppCount,
            int displaySubscriptionCount, int interstitialIntervalTime,
            boolean isPurchaseNoAd, int an_InterstitialActiveInterval_100,
            int finishTemplatePaintCount, boolean isFirstShowShareSocialWindow,
            boolean isFirstShowRateUsWindow, String downLoadNetDataDate,
            String userName, String headerIcon) {
        this.id = id;
        this.isUserSubscription = isUserSubscription;
        this.userType = userType;
        this.editHintCount = editHintCount;
        this.downLoadJsonTime = downLoadJsonTime;
        this.initAppCount = initAppCount;
        this.displaySubscriptionCount = displaySubscriptionCount;
        this.interstitialIntervalTime = interstitialIntervalTime;
        this.isPurchaseNoAd = isPurchaseNoAd;
        this.an_InterstitialActiveInterval_100 = an_InterstitialActiveInterval_100;
        this.finishTemplatePaintCount = finishTemplatePaintCount;
        this.isFirstShowShareSocialWindow = isFirstShowShareSocialWindow;
        this.isFirstShowRateUsWindow = isFirstShowRateUsWindow;
        this.downLoadNetDataDate = downLoadNetDataDate;
        this.userName = userName;
        this.headerIcon = headerIcon;
    }

    /**
     * Keeps the initializer defaults listed above. Numeric fields without an initializer start at
     * 0, isPurchaseNoAd at false and the three strings at null.
     */
    public PainByNumberInfoBean() {
    }

    /**
     * downLoadJsonTime
     * 下载 JSON 数据时间字段
     * */
    private long downLoadJsonTime;



    /**
     * 初始化 APP 的次数
     * */
    private int initAppCount;


    /**
     * displaySubscriptionCount
     * 展示订阅窗的次数
     *
     * */
    private int displaySubscriptionCount;

    /**
     * interstitialIntervalTime
     * 插页式广告间隔时间
     *
     * */
    private int interstitialIntervalTime = 10;

    /**
     * isPurchaseNoAd
     * true 购买了 no ad
     * false 没有购买过 no ad
     *
     * */
    private boolean isPurchaseNoAd;


    /**
     * an_InterstitialActiveInterval_100
     * 插页广告激活间隔
     *
     * */
    private int an_InterstitialActiveInterval_100 = 5;

    /**
     * 完成模板绘画个数
     *
     * */
    private int finishTemplatePaintCount;

    /**
     * 首次分享到社交窗弹出
     *
     * */
    private boolean isFirstShowShareSocialWindow = true;

    /**
     * 首次要求用户给App评分窗
     *
     * */
    private boolean isFirstShowRateUsWindow = true;

    /**
     * 每次从网络下载模板数据的当天
     *
     * */
    private String downLoadNetDataDate;

    /**
     * 用户名
     *
     * */
    private String userName;

    /**
     * 用户头像
     *
     * */
    private String headerIcon;

    /**
     * May return null; the DAO stores null as SQL NULL in a TEXT column and reads it back as null.
     */
    public String getDownLoadNetDataDate() {
        return this.downLoadNetDataDate;
    }

    public void setDownLoadNetDataDate(String downLoadNetDataDate) {
        this.downLoadNetDataDate = downLoadNetDataDate;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * The DAO binds and reads booleans through these get/setIs-prefixed accessors, storing true as
     * 1 and false as 0.
     */
    public boolean getIsUserSubscription() {
        return this.isUserSubscription;
    }

    public void setIsUserSubscription(boolean isUserSubscription) {
        this.isUserSubscription = isUserSubscription;
    }

    public int getUserType() {
        return this.userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getEditHintCount() {
        return this.editHintCount;
    }

    public void setEditHintCount(int editHintCount) {
        this.editHintCount = editHintCount;
    }

    public long getDownLoadJsonTime() {
        return this.downLoadJsonTime;
    }

    public void setDownLoadJsonTime(long downLoadJsonTime) {
        this.downLoadJsonTime = downLoadJsonTime;
    }

    public int getInitAppCount() {
        return this.initAppCount;
    }

    public void setInitAppCount(int initAppCount) {
        this.initAppCount = initAppCount;
    }

    public int getDisplaySubscriptionCount() {
        return this.displaySubscriptionCount;
    }

    public void setDisplaySubscriptionCount(int displaySubscriptionCount) {
        this.displaySubscriptionCount = displaySubscriptionCount;
    }

    public int getInterstitialIntervalTime() {
        return this.interstitialIntervalTime;
    }

    public void setInterstitialIntervalTime(int interstitialIntervalTime) {
        this.interstitialIntervalTime = interstitialIntervalTime;
    }

    public boolean getIsPurchaseNoAd() {
        return this.isPurchaseNoAd;
    }

    public void setIsPurchaseNoAd(boolean isPurchaseNoAd) {
        this.isPurchaseNoAd = isPurchaseNoAd;
    }

    /**
     * The column name for this field is "AN__INTERSTITIAL_ACTIVE_INTERVAL_100", with a double
     * underscore, because the field name itself contains an underscore.
     */
    public int getAn_InterstitialActiveInterval_100() {
        return this.an_InterstitialActiveInterval_100;
    }

    public void setAn_InterstitialActiveInterval_100(int an_InterstitialActiveInterval_100) {
        this.an_InterstitialActiveInterval_100 = an_InterstitialActiveInterval_100;
    }

    public int getFinishTemplatePaintCount() {
        return this.finishTemplatePaintCount;
    }

    public void setFinishTemplatePaintCount(int finishTemplatePaintCount) {
        this.finishTemplatePaintCount = finishTemplatePaintCount;
    }

    /**
     * This pair and getIsFirstShowShareSocialWindow/setIsFirstShowShareSocialWindow read and write
     * the same field, so a change through either pair is what the DAO persists; the DAO itself
     * calls only the getIs/setIs pair.
     */
    public boolean isFirstShowShareSocialWindow() {
        return this.isFirstShowShareSocialWindow;
    }

    public void setFirstShowShareSocialWindow(boolean isFirstShowShareSocialWindow) {
        this.isFirstShowShareSocialWindow = isFirstShowShareSocialWindow;
    }

    /**
     * Same field as getIsFirstShowRateUsWindow/setIsFirstShowRateUsWindow below; either pair
     * changes the stored value.
     */
    public boolean isFirstShowRateUsWindow() {
        return this.isFirstShowRateUsWindow;
    }

    public void setFirstShowRateUsWindow(boolean isFirstShowRateUsWindow) {
        this.isFirstShowRateUsWindow = isFirstShowRateUsWindow;
    }

    /**
     * Accessor used by the DAO when binding column 12 (bind index 12, ordinal 11).
     */
    public boolean getIsFirstShowShareSocialWindow() {
        return this.isFirstShowShareSocialWindow;
    }

    public void setIsFirstShowShareSocialWindow(boolean isFirstShowShareSocialWindow) {
        this.isFirstShowShareSocialWindow = isFirstShowShareSocialWindow;
    }

    /**
     * Accessor used by the DAO when binding column 13 (bind index 13, ordinal 12).
     */
    public boolean getIsFirstShowRateUsWindow() {
        return this.isFirstShowRateUsWindow;
    }

    public void setIsFirstShowRateUsWindow(boolean isFirstShowRateUsWindow) {
        this.isFirstShowRateUsWindow = isFirstShowRateUsWindow;
    }

    /**
     * userName and headerIcon may be null; they map to nullable TEXT columns.
     */
    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeaderIcon() {
        return this.headerIcon;
    }

    public void setHeaderIcon(String headerIcon) {
        this.headerIcon = headerIcon;
    }


}
