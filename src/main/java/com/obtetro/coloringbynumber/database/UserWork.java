/*
 * Holds the stored state of one painting: identifiers, type and category strings, paint time and
 * progress, several flags, a signature string and the painted paths as JSON. Each field
 * corresponds to one USER_WORK column in declaration order, and UserWorkDao passes column i to
 * constructor argument i when reading. Primitive fields match NOT NULL columns and always carry a
 * value; boxed and String fields match nullable columns, where null is stored as NULL.
 */
package com.obtetro.coloringbynumber.database;

/**
 * One saved painting, keyed by the SVG file name it was painted from. UserWorkDao reads rows
 * through the all-arguments constructor (in column order) and writes them through the getters,
 * so the constructor order and the Is-prefixed accessor names must stay as they are.
 */
public class UserWork {

    /**
     * Null until the first insert; UserWorkDao.updateKeyAfterInsert then sets it to the new row
     * id, and hasKey is true only while it is non-null.
     */
    public Long id;
    private String svgFileName;
    private String typeName;
    private String typeId;
    /**
     * Primitive, so never null; an instance made with the empty constructor stores 0 here.
     */
    private long paintTime;
    /** 1 = finished, 0 = in progress. */
    private int isFinished;
    /**
     * Boxed Long so the column can hold NULL when no image record is linked.
     */
    private Long imgInfoId;
    /**
     * Written with bindDouble and read back with getFloat, so the value round-trips at float
     * precision.
     */
    private float paintProgress;
    private String categoryId;
    private String categoryName;
    private String activeTime;
    /**
     * Stored as INTEGER 1 or 0 and read back as true for any nonzero value.
     */
    private boolean isHide;
    private boolean isFreeColor;
    /** Timestamp refreshed on every save; used as the Glide cache key of the thumbnail. */
    private String signature;
    /**
     * Stored as TEXT as it stands; null leaves the column NULL.
     */
    private String paintPathJson;
    private boolean isLePurchasePic;

    /**
     * Parameter order is the column order in USER_WORK; adding a field means changing this list,
     * Properties, createTable, bindValues and both readEntity methods together.
     */
    public UserWork(Long id, String svgFileName, String typeName, String typeId,
            long paintTime, int isFinished, Long imgInfoId, float paintProgress,
            String categoryId, String categoryName, String activeTime, boolean isHide,
            boolean isFreeColor, String signature, String paintPathJson,
            boolean isLePurchasePic) {
        this.id = id;
        this.svgFileName = svgFileName;
        this.typeName = typeName;
        this.typeId = typeId;
        this.paintTime = paintTime;
        this.isFinished = isFinished;
        this.imgInfoId = imgInfoId;
        this.paintProgress = paintProgress;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.activeTime = activeTime;
        this.isHide = isHide;
        this.isFreeColor = isFreeColor;
        this.signature = signature;
        this.paintPathJson = paintPathJson;
        this.isLePurchasePic = isLePurchasePic;
    }

    /**
     * A new painting built here has null id and 0 or false in every primitive field, so its first
     * insert gets a row id assigned by SQLite.
     */
    public UserWork() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSvgFileName() {
        return svgFileName;
    }

    public void setSvgFileName(String svgFileName) {
        this.svgFileName = svgFileName;
    }

    public String getTypeName() {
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

    public long getPaintTime() {
        return paintTime;
    }

    public void setPaintTime(long paintTime) {
        this.paintTime = paintTime;
    }

    /**
     * Returns the raw int stored in IS_FINISHED rather than a boolean, so callers compare against
     * 1 and 0.
     */
    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public Long getImgInfoId() {
        return imgInfoId;
    }

    public void setImgInfoId(Long imgInfoId) {
        this.imgInfoId = imgInfoId;
    }

    public float getPaintProgress() {
        return paintProgress;
    }

    public void setPaintProgress(float paintProgress) {
        this.paintProgress = paintProgress;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    /**
     * Accessor names with the Is prefix are the ones UserWorkDao calls, so renaming them breaks
     * the mapping.
     */
    public boolean getIsHide() {
        return isHide;
    }

    public void setIsHide(boolean isHide) {
        this.isHide = isHide;
    }

    public boolean getIsFreeColor() {
        return isFreeColor;
    }

    public void setIsFreeColor(boolean isFreeColor) {
        this.isFreeColor = isFreeColor;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getPaintPathJson() {
        return paintPathJson;
    }

    public void setPaintPathJson(String paintPathJson) {
        this.paintPathJson = paintPathJson;
    }

    public boolean getIsLePurchasePic() {
        return isLePurchasePic;
    }

    public void setIsLePurchasePic(boolean isLePurchasePic) {
        this.isLePurchasePic = isLePurchasePic;
    }
}
