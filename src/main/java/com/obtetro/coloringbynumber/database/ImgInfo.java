/*
 * Carries the data for one coloring template: catalog fields, local download and paint state,
 * category links and display settings for an introduction screen. It is Serializable, so every
 * non-transient field, including the nested CategoryBean, is written when an instance is
 * serialized. As a MultiItemEntity, it reports one of two view types to a multi-type list adapter,
 * chosen by a transient flag. Category id and name are read from an attached CategoryBean whenever
 * one is set, and several flags have two accessor pairs that share one field.
 */
package com.obtetro.coloringbynumber.database;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ImgInfo implements MultiItemEntity,Serializable{

    /**
     * A fixed serialVersionUID keeps instances serialized earlier readable after fields are added;
     * changing it makes Java reject those earlier streams.
     */
    private static final long serialVersionUID = 1L;

    /**
     * View-type codes returned by getItemType: 9 for a regular entry and 10 when the H5 recommend
     * flag is set.
     */
    public static final transient int NORMAL_ELEMENT = 9;
    public static final transient int RECOMMEND_ELEMENT = 10;


    /**
     * Transient, so it is not serialized; a deserialized copy reads false and reports
     * NORMAL_ELEMENT.
     */
    private transient boolean isH5RecommendElement;

    public boolean isH5RecommendElement() {
        return isH5RecommendElement;
    }

    public void setH5RecommendElement(boolean h5RecommendElement) {
        isH5RecommendElement = h5RecommendElement;
    }


    /**
     * Public and also exposed through getters and setters, so direct field access and accessors
     * read and write the same storage.
     */
    public Long id;  //ID
    public String name;   //名称
    public String thumbnailUrl;   //缩略图URL
    public String contentUrl;    //内容URL
    public String updateTime;  //更新时间

    public String activeTime;  //激活时间

    /**
     * Separate from android_saleType further down; each has its own accessors and neither is
     * derived from the other.
     */
    public int saleType;

    public int sequence; //序号

    public String path;

    // For Category
    public String typeName;
    public String typeId;

    /**
     * These state flags are ints, not booleans, and this class places no limit on their values.
     */
    public int isPainted;
    public String paintTime;
    public int isOffline;
    public int isSvgDone;
    public int isPngDone;

    public int isSubscriptionUsed;
    private boolean isDownLoadSvg;
    private boolean isParseSvg;
    private int isNew;
    /**
     * Stored as given; no range is enforced here.
     */
    private float paintProgress;
    /**
     * Defaults to an empty string, so a new instance without a category returns "" instead of
     * null; the all-args constructor can still assign null.
     */
    public String categoryId = "";
    public String categoryName = "";
    private boolean isHide;
    private boolean isRecordFinish;
    private boolean isActivityTemplate;
    private boolean isActiveForRandomTemplate;
    private boolean isActiveUpdate_138;
    private boolean isTemplateUpdateForSelect_138;
    /**
     * A long kept separately from the String time fields above and never converted between them.
     */
    private long updateTemplateActiveTime;
    private boolean isMustSelect;
    public String dailyTypeId;
    private String mallAddress;
    private String lipstickTitle;
    private String lipstickContent;

    public String month;
    public String year;

    public String themeId;
    public String title;//主标题
    public String sub_title;//副标题
    public String shape;
    public boolean isShare;//是否允许分享
    public String templateType;//模板类型
    public String introduce;//介绍
    /**
     * Not transient, so it is serialized with this object, which works only if CategoryBean is
     * itself Serializable. When it is non-null, it overrides categoryId and categoryName in both
     * their getters and their setters.
     */
    private CategoryBean category;
    public int android_saleType;
    public boolean isShowIntroduce;
    public String contentColor;
    public String introduceBg_top;
    public String introduceBg_bottom;
    public String introduceBg_color;
    public String continue_btn_color;

    /**
     * Private, unlike most text fields, so the null-to-empty rule in getSignature applies to every
     * read.
     */
    private String signature;
    /**
     * Backing field for two accessor pairs, the IsHappyElement... and IsLeElement... methods,
     * which read and write the same value.
     */
    private boolean isLeElementFree;
    private boolean isLeElementPicPurchasedPic;

    public String getSignature() {
        // A null value is returned as "", so callers can call String methods on the result; the
        // setter still stores null as given.
        if (signature == null) {
            return "";
        }
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Leaves numbers at 0, booleans false and objects null, except categoryId and categoryName,
     * which start as "".
     */
    public ImgInfo() {
    }

    /**
     * Assigns each argument to the field of the same name, in order. It does not set category or
     * the H5 flag, so both stay at their defaults, and passing null for categoryId or categoryName
     * replaces the "" default.
     */
    public ImgInfo(Long id, String name, String thumbnailUrl, String contentUrl, String updateTime, String activeTime, int saleType,
                   int sequence, String path, String typeName, String typeId, int isPainted, String paintTime, int isOffline,
                   int isSvgDone, int isPngDone, int isSubscriptionUsed, boolean isDownLoadSvg, boolean isParseSvg, int isNew,
                   float paintProgress, String categoryId, String categoryName, boolean isHide, boolean isRecordFinish,
                   boolean isActivityTemplate, boolean isActiveForRandomTemplate, boolean isActiveUpdate_138,
                   boolean isTemplateUpdateForSelect_138, long updateTemplateActiveTime, boolean isMustSelect, String dailyTypeId,
                   String mallAddress, String lipstickTitle, String lipstickContent, String month, String year, String themeId,
                   String title, String sub_title, String shape, boolean isShare, String templateType, String introduce,
                   int android_saleType, boolean isShowIntroduce, String contentColor, String introduceBg_top,
                   String introduceBg_bottom, String introduceBg_color, String continue_btn_color, String signature,
                   boolean isLeElementFree, boolean isLeElementPicPurchasedPic) {
        this.id = id;
        this.name = name;
        this.thumbnailUrl = thumbnailUrl;
        this.contentUrl = contentUrl;
        this.updateTime = updateTime;
        this.activeTime = activeTime;
        this.saleType = saleType;
        this.sequence = sequence;
        this.path = path;
        this.typeName = typeName;
        this.typeId = typeId;
        this.isPainted = isPainted;
        this.paintTime = paintTime;
        this.isOffline = isOffline;
        this.isSvgDone = isSvgDone;
        this.isPngDone = isPngDone;
        this.isSubscriptionUsed = isSubscriptionUsed;
        this.isDownLoadSvg = isDownLoadSvg;
        this.isParseSvg = isParseSvg;
        this.isNew = isNew;
        this.paintProgress = paintProgress;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.isHide = isHide;
        this.isRecordFinish = isRecordFinish;
        this.isActivityTemplate = isActivityTemplate;
        this.isActiveForRandomTemplate = isActiveForRandomTemplate;
        this.isActiveUpdate_138 = isActiveUpdate_138;
        this.isTemplateUpdateForSelect_138 = isTemplateUpdateForSelect_138;
        this.updateTemplateActiveTime = updateTemplateActiveTime;
        this.isMustSelect = isMustSelect;
        this.dailyTypeId = dailyTypeId;
        this.mallAddress = mallAddress;
        this.lipstickTitle = lipstickTitle;
        this.lipstickContent = lipstickContent;
        this.month = month;
        this.year = year;
        this.themeId = themeId;
        this.title = title;
        this.sub_title = sub_title;
        this.shape = shape;
        this.isShare = isShare;
        this.templateType = templateType;
        this.introduce = introduce;
        this.android_saleType = android_saleType;
        this.isShowIntroduce = isShowIntroduce;
        this.contentColor = contentColor;
        this.introduceBg_top = introduceBg_top;
        this.introduceBg_bottom = introduceBg_bottom;
        this.introduceBg_color = introduceBg_color;
        this.continue_btn_color = continue_btn_color;
        this.signature = signature;
        this.isLeElementFree = isLeElementFree;
        this.isLeElementPicPurchasedPic = isLeElementPicPurchasedPic;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getContentUrl() {
        return this.contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public int getSaleType() {
        return this.saleType;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    public int getSequence() {
        return this.sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTypeName() {
        // Returns "" for a null typeName, like getSignature; getTypeId has no such fallback and
        // can return null.
        if (typeName == null) {
            return "";
        }
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public int getIsPainted() {
        return isPainted;
    }

    public void setIsPainted(int isPainted) {
        this.isPainted = isPainted;
    }

    public String getPaintTime() {
        return paintTime;
    }

    public void setPaintTime(String paintTime) {
        this.paintTime = paintTime;
    }

    public int getIsOffline() {
        return isOffline;
    }

    public void setIsOffline(int isOffline) {
        this.isOffline = isOffline;
    }

    public int getIsSvgDone() {
        return isSvgDone;
    }

    public void setIsSvgDone(int isSvgDone) {
        this.isSvgDone = isSvgDone;
    }

    public int getIsPngDone() {
        return isPngDone;
    }

    public void setIsPngDone(int isPngDone) {
        this.isPngDone = isPngDone;
    }

    public int getIsSubscriptionUsed() {
        return isSubscriptionUsed;
    }

    public void setIsSubscriptionUsed(int isSubscriptionUsed) {
        this.isSubscriptionUsed = isSubscriptionUsed;
    }


    public boolean getIsDownLoadSvg() {
        return this.isDownLoadSvg;
    }

    public void setIsDownLoadSvg(boolean isDownLoadSvg) {
        this.isDownLoadSvg = isDownLoadSvg;
    }

    public boolean getIsParseSvg() {
        return this.isParseSvg;
    }

    public void setIsParseSvg(boolean isParseSvg) {
        this.isParseSvg = isParseSvg;
    }

    public int getIsNew() {
        return this.isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public float getPaintProgress() {
        return this.paintProgress;
    }

    public void setPaintProgress(float paintProgress) {
        this.paintProgress = paintProgress;
    }

    /**
     * An attached category takes priority: with a category whose id is "7" and a stored categoryId
     * of "3", this returns "7"; only with no category is the stored field returned.
     */
    public String getCategoryId() {
        if (getCategory() != null){
            return  getCategory().getId();
        }
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        // While a category is attached, the argument is ignored and the category's id is stored
        // instead. A category set after this call does not update the field, but the getter reads
        // from the category anyway.
        if (getCategory() != null){
            this.categoryId = getCategory().getId();
        }else{
            this.categoryId = categoryId;
        }
    }


    public CategoryBean getCategory() {
        return category;
    }

    public void setCategory(CategoryBean category) {
        this.category = category;
    }

    public String getCategoryName() {
        // Same priority rule as getCategoryId: the attached category's name wins over the stored
        // field.
        if (getCategory() != null){
            return  getCategory().getName();
        }
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        // Ignores the argument while a category is attached and stores the category's name
        // instead.
        if (getCategory() != null){
            this.categoryName = getCategory().getName();
        }else{
            this.categoryName = categoryName;
        }
    }

    public boolean getIsHide() {
        return isHide;
    }

    public void setIsHide(boolean isHide) {
        this.isHide = isHide;
    }

    /**
     * isRecordFinish/setRecordFinish and getIsRecordFinish/setIsRecordFinish all use the same
     * field, so either pair reflects writes made through the other.
     */
    public boolean isRecordFinish() {
        return isRecordFinish;
    }

    public void setRecordFinish(boolean recordFinish) {
        isRecordFinish = recordFinish;
    }

    public boolean getIsRecordFinish() {
        return this.isRecordFinish;
    }

    public void setIsRecordFinish(boolean isRecordFinish) {
        this.isRecordFinish = isRecordFinish;
    }

    /**
     * Two accessor pairs for one field, as with isRecordFinish; both give the same value.
     */
    public boolean isActivityTemplate() {
        return isActivityTemplate;
    }

    public void setActivityTemplate(boolean activityTemplate) {
        isActivityTemplate = activityTemplate;
    }

    public boolean getIsActivityTemplate() {
        return this.isActivityTemplate;
    }

    public void setIsActivityTemplate(boolean isActivityTemplate) {
        this.isActivityTemplate = isActivityTemplate;
    }

    /**
     * Also backed by one field shared by two accessor pairs.
     */
    public boolean isMustSelect() {
        return isMustSelect;
    }

    public void setMustSelect(boolean mustSelect) {
        isMustSelect = mustSelect;
    }

    public boolean getIsMustSelect() {
        return this.isMustSelect;
    }

    public void setIsMustSelect(boolean isMustSelect) {
        this.isMustSelect = isMustSelect;
    }

    public boolean getIsActiveForRandomTemplate() {
        return this.isActiveForRandomTemplate;
    }

    public void setIsActiveForRandomTemplate(boolean isActiveForRandomTemplate) {
        this.isActiveForRandomTemplate = isActiveForRandomTemplate;
    }

    public long getUpdateTemplateActiveTime() {
        return this.updateTemplateActiveTime;
    }

    public void setUpdateTemplateActiveTime(long updateTemplateActiveTime) {
        this.updateTemplateActiveTime = updateTemplateActiveTime;
    }

    public String getDailyTypeId() {
        return dailyTypeId;
    }

    public void setDailyTypeId(String dailyTypeId) {
        this.dailyTypeId = dailyTypeId;
    }

    public boolean getIsActiveUpdate_138() {
        return this.isActiveUpdate_138;
    }

    public void setIsActiveUpdate_138(boolean isActiveUpdate_138) {
        this.isActiveUpdate_138 = isActiveUpdate_138;
    }

    public boolean getIsTemplateUpdateForSelect_138() {
        return this.isTemplateUpdateForSelect_138;
    }

    public void setIsTemplateUpdateForSelect_138(boolean isTemplateUpdateForSelect_138) {
        this.isTemplateUpdateForSelect_138 = isTemplateUpdateForSelect_138;
    }

    public String getMallAddress() {
        return mallAddress;
    }

    public void setMallAddress(String mallAddress) {
        this.mallAddress = mallAddress;
    }

    public String getLipstickTitle() {
        return lipstickTitle;
    }

    public void setLipstickTitle(String lipstickTitle) {
        this.lipstickTitle = lipstickTitle;
    }

    public String getLipstickContent() {
        return lipstickContent;
    }

    public void setLipstickContent(String lipstickContent) {
        this.lipstickContent = lipstickContent;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public boolean getIsShare() {
        return this.isShare;
    }

    public void setIsShare(boolean isShare) {
        this.isShare = isShare;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getAndroid_saleType() {
        return android_saleType;
    }

    public void setAndroid_saleType(int android_saleType) {
        this.android_saleType = android_saleType;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public boolean getIsShowIntroduce() {
        return this.isShowIntroduce;
    }

    public void setIsShowIntroduce(boolean isShowIntroduce) {
        this.isShowIntroduce = isShowIntroduce;
    }

    public String getContentColor() {
        return contentColor;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public String getIntroduceBg_top() {
        return introduceBg_top;
    }

    public void setIntroduceBg_top(String introduceBg_top) {
        this.introduceBg_top = introduceBg_top;
    }

    public String getIntroduceBg_bottom() {
        return introduceBg_bottom;
    }

    public void setIntroduceBg_bottom(String introduceBg_bottom) {
        this.introduceBg_bottom = introduceBg_bottom;
    }

    public String getIntroduceBg_color() {
        return introduceBg_color;
    }

    public void setIntroduceBg_color(String introduceBg_color) {
        this.introduceBg_color = introduceBg_color;
    }

    public String getContinue_btn_color() {
        return continue_btn_color;
    }

    public void setContinue_btn_color(String continue_btn_color) {
        this.continue_btn_color = continue_btn_color;
    }

    /**
     * Returns RECOMMEND_ELEMENT (10) when the transient H5 flag is true and NORMAL_ELEMENT (9)
     * otherwise; the list adapter uses this value to choose an item layout.
     */
    @Override
    public int getItemType() {

        if (isH5RecommendElement()){
            return  RECOMMEND_ELEMENT;
        }

        return NORMAL_ELEMENT;
    }

    /**
     * Reads isLeElementFree, the same field returned by getIsLeElementFree, so a write through
     * either setter is visible through both getters.
     */
    public boolean getIsHappyElementFree() {
        return isLeElementFree;
    }

    public void setIsHappyElementFree(boolean isLeElementFree) {
        this.isLeElementFree = isLeElementFree;
    }

    /**
     * Shares the isLeElementPicPurchasedPic field with getIsLeElementPicPurchasedPic and its
     * setter.
     */
    public boolean getIsHappyElementPicPurchasedPic() {
        return isLeElementPicPurchasedPic;
    }

    public void setIsHappyElementPicPurchasedPic(boolean isLeElementPicPurchasedPic) {
        this.isLeElementPicPurchasedPic = isLeElementPicPurchasedPic;
    }

    public boolean getIsLeElementFree() {
        return this.isLeElementFree;
    }

    public void setIsLeElementFree(boolean isLeElementFree) {
        this.isLeElementFree = isLeElementFree;
    }

    public boolean getIsLeElementPicPurchasedPic() {
        return this.isLeElementPicPurchasedPic;
    }

    public void setIsLeElementPicPurchasedPic(boolean isLeElementPicPurchasedPic) {
        this.isLeElementPicPurchasedPic = isLeElementPicPurchasedPic;
    }
}
