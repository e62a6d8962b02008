/*
 * Wraps an ImgInfo with a view type chosen by the caller, usually LEFT (1), RIGHT (2) or BOTTOM
 * (3); getItemType returns the stored value without checking it against these constants.
 */
package com.obtetro.coloringbynumber.database;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class LipstickMultipleItem implements MultiItemEntity {


    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;

    private int itemType;

    public ImgInfo imgInfo;

    public LipstickMultipleItem(int itemType, ImgInfo imgInfo) {
        this.itemType = itemType;
        this.imgInfo  = imgInfo;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
