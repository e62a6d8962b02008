/*
 * Holds one integer tag type, with no other state or behavior.
 */
package com.obtetro.coloringbynumber.database;

public class HomeBean {
    private int tagType;


    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }
}
