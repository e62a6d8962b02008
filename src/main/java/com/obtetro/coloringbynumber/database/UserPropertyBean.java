/*
 * Holds one user's usage counters for the USER_PROPERTY_BEAN table: pictures opened and finished,
 * rewards watched, achievements, hints used and acquired, app opens and open days, the last open
 * date as text and a feedback status. UserPropertyBeanDao builds it with the full constructor when
 * reading a row, refills it through the setters when refreshing one, and reads it through the
 * getters when writing.
 */
package com.obtetro.coloringbynumber.database;

/**
 * Entity mapped to table "USER_PROPERTY_BEAN".
 */
public class UserPropertyBean {

    /**
     * Null until the row is inserted; the DAO then sets it to the new row id.
     */
    private Long id;
    /**
     * 打开的图片数量
     */
    private int pic_opened;
    /**
     * 完成的图片数量
     */
    private int pic_finished;
    /**
     * 观看广告数量
     */
    private int reward_watched;
    /**
     * 获得的成就
     */
    private int achievement_count = 1;
    /**
     * 使用hint的次数
     */
    private int hint_used;
    /**
     *本地记录一共打开app的次数
     */
    private int app_opened;
    /**
     * 打开app的天数
     */
    private int open_day;
    /**
     * 最后打开app的时间
     */
    private String open_date;
    /**
     * 使用hint线累计未使用的数量
     */
    private int hint_acquired;

    /**
     * 反馈状态
     */
    private int versionFeedBackStatus;

    /**
     * Leaves achievement_count at 1 and every other counter at 0, with id and open_date null.
     */
    public UserPropertyBean() {
    }

    /**
     * The DAO passes the columns here in table order; achievement_count replaces the default of 1,
     * so a stored 0 stays 0.
     */
    public UserPropertyBean(Long id, int pic_opened, int pic_finished, int reward_watched, int achievement_count, int hint_used, int app_opened, int open_day, String open_date, int hint_acquired, int versionFeedBackStatus) {
        this.id = id;
        this.pic_opened = pic_opened;
        this.pic_finished = pic_finished;
        this.reward_watched = reward_watched;
        this.achievement_count = achievement_count;
        this.hint_used = hint_used;
        this.app_opened = app_opened;
        this.open_day = open_day;
        this.open_date = open_date;
        this.hint_acquired = hint_acquired;
        this.versionFeedBackStatus = versionFeedBackStatus;
    }

    public Long getId() {
        return id;
    }

    /**
     * Called by the DAO after an insert with the row id SQLite assigned.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public int getPic_opened() {
        return pic_opened;
    }

    public void setPic_opened(int pic_opened) {
        this.pic_opened = pic_opened;
    }

    public int getPic_finished() {
        return pic_finished;
    }

    public void setPic_finished(int pic_finished) {
        this.pic_finished = pic_finished;
    }

    public int getReward_watched() {
        return reward_watched;
    }

    public void setReward_watched(int reward_watched) {
        this.reward_watched = reward_watched;
    }

    public int getHint_used() {
        return hint_used;
    }

    public void setHint_used(int hint_used) {
        this.hint_used = hint_used;
    }

    public int getApp_opened() {
        return app_opened;
    }

    public void setApp_opened(int app_opened) {
        this.app_opened = app_opened;
    }

    public int getAchievement_count() {
        return achievement_count;
    }

    /**
     * No range check is made; any int, including negatives, is stored and written as given.
     */
    public void setAchievement_count(int achievement_count) {
        this.achievement_count = achievement_count;
    }

    public int getOpen_day() {
        return open_day;
    }

    public void setOpen_day(int open_day) {
        this.open_day = open_day;
    }

    public String getOpen_date() {
        return open_date;
    }

    /**
     * Stored as given with no format check; null is written to the database as a NULL column.
     */
    public void setOpen_date(String open_date) {
        this.open_date = open_date;
    }

    public int getHint_acquired() {
        return hint_acquired;
    }

    public void setHint_acquired(int hint_acquired) {
        this.hint_acquired = hint_acquired;
    }

    public int getVersionFeedBackStatus() {
        return versionFeedBackStatus;
    }

    public void setVersionFeedBackStatus(int versionFeedBackStatus) {
        this.versionFeedBackStatus = versionFeedBackStatus;
    }
}
