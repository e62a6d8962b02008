/*
 * One row for a multi-type list: getItemType lets the adapter tell rows apart, and the
 * one-argument constructor leaves imgInfo null.
 */
package com.obtetro.coloringbynumber.fragment.calendarFragment;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obtetro.coloringbynumber.database.ImgInfo;

public class CalendarItem implements MultiItemEntity {
    private int itemType;
    public ImgInfo imgInfo;

    public CalendarItem(int itemType, ImgInfo imgInfo) {
        this.itemType = itemType;
        this.imgInfo = imgInfo;
    }

    public CalendarItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
