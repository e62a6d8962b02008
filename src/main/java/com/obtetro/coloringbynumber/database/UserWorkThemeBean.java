package com.obtetro.coloringbynumber.database;

/**
 * A theme the user has painted in, listed among the user's works. The theme URL (the id passed as
 * "extra_theme_url") is the key, so recording the same theme again replaces its row and only
 * refreshes the thumbnail and insert time.
 */
public class UserWorkThemeBean {

    private String themeUrl;
    private String themeImg;
    private long insertTime;

    public UserWorkThemeBean(String themeUrl, String themeImg, long insertTime) {
        this.themeUrl = themeUrl;
        this.themeImg = themeImg;
        this.insertTime = insertTime;
    }

    public String getThemeUrl() {
        return themeUrl;
    }

    public void setThemeUrl(String themeUrl) {
        this.themeUrl = themeUrl;
    }

    public String getThemeImg() {
        return themeImg;
    }

    public void setThemeImg(String themeImg) {
        this.themeImg = themeImg;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }
}
