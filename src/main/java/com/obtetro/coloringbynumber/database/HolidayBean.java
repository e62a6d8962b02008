package com.obtetro.coloringbynumber.database;

/**
 * An activated holiday or topic category. Banners of type "template" and "businessTopic" only
 * count when a row for their activity id exists with isActivate set.
 */
public class HolidayBean {

    public Long id;
    private String categoryID;
    private String categoryTile;
    private boolean isActivate;

    public HolidayBean(Long id, String categoryID, String categoryTile, boolean isActivate) {
        this.id = id;
        this.categoryID = categoryID;
        this.categoryTile = categoryTile;
        this.isActivate = isActivate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategoryTile() {
        return categoryTile;
    }

    public void setCategoryTile(String categoryTile) {
        this.categoryTile = categoryTile;
    }

    /**
     * HolidayBeanDao calls this Is-prefixed getter and setter by name.
     */
    public boolean getIsActivate() {
        return isActivate;
    }

    public void setIsActivate(boolean isActivate) {
        this.isActivate = isActivate;
    }
}
