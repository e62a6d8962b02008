/*
 * Describes one calendar month theme (year, month, phone and tablet background animation links,
 * theme colour) and orders themes by year and month. CalendarThemeBeanDao reads and writes the id,
 * year, month, the two URLs and the colour through the six-argument constructor and the setters.
 * typeId and listData are filled only through setters and have no column in that DAO's table, so a
 * bean reloaded from the database has them null.
 */
package com.obtetro.coloringbynumber.database;

import java.util.List;

public class CalendarThemeBean implements Comparable<CalendarThemeBean> {

    public Long id;
    private String year;
    private String month;
    private String bgAnimatorUrl;
    private String themeColor;
    private String typeId;
    private String bgAnimatorIpadUrl;
    private List<ImgInfo> listData;

    public CalendarThemeBean(Long id,String year, String month, String bgAnimatorUrl, String themeColor, String bgAnimatorIpadUrl) {
        this.id = id;
        this.year = year;
        this.month = month;
        this.bgAnimatorUrl = bgAnimatorUrl;
        this.themeColor = themeColor;
        this.bgAnimatorIpadUrl = bgAnimatorIpadUrl;
    }

    public CalendarThemeBean() {
    }



    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getBgAnimatorUrl() {
        return bgAnimatorUrl;
    }

    public void setBgAnimatorUrl(String bgAnimatorUrl) {
        this.bgAnimatorUrl = bgAnimatorUrl;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public List<ImgInfo> getListData() {
        return listData;
    }

    public void setListData(List<ImgInfo> listData) {
        this.listData = listData;
    }


    public String getBgAnimatorIpadUrl() {
        return bgAnimatorIpadUrl;
    }

    public void setBgAnimatorIpadUrl(String bgAnimatorIpadUrl) {
        this.bgAnimatorIpadUrl = bgAnimatorIpadUrl;
    }


    /**
     * Sorts newer months first: it returns 1 when the other bean's year-month is later than this
     * one, so an ascending sort places later dates ahead. Example: this is year "2020", month "3"
     * and o is "2021", "1"; the months pad to "03" and "01", giving 202003 and 202101, and 202101
     * > 202003 returns 1.
     */
    @Override
    public int compareTo(CalendarThemeBean o) {
        String newMonth = o.getMonth();
        String month = getMonth();

        // Single-digit months are zero-padded so both numbers have the same width; without it
        // "2020"+"12" and "2021"+"1" would give 202012 > 20211. A null month throws
        // NullPointerException, and any non-digit text, including a null year, makes parseInt
        // throw NumberFormatException.
        if (o.getMonth().length() == 1){
            newMonth = "0" + newMonth;
        }

        if (getMonth().length() == 1){
            month = "0" + month;
        }

        int newDate = Integer.parseInt(o.getYear() + newMonth);
        int curDate = Integer.parseInt(getYear() + month);

        if (newDate > curDate) {
            return 1;
        } else if (newDate < curDate) {
            return -1;
        } else {
            return 0;
        }
    }
}
