/*
 * Wraps one row of a multi-type list for the adapter library's MultiItemEntity contract. The
 * itemType constant chooses the row kind, and each constructor fills only the payload that kind
 * uses (picture info, link, header or update texts), leaving the other fields null or false.
 * getItemType hands the chosen constant to the adapter, which uses it to pick the row layout.
 */
package com.obtetro.coloringbynumber.database;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ThemeMultipleItem implements MultiItemEntity {

    /**
     * Set only through a constructor and never changed; expected to be one of the constants below.
     */
    private int itemType;
    public ImgInfo imgInfo;
    public int type;
    public boolean hideTab;
    public ThemeBean.Link link;
    public ThemeBean.Header header;
    public String updateRightText, updateLeftText;
    public boolean isEnd;

    // 表头的单项
    public static final int HEADER = 1;
    // 表尾
    public static final int FOOTER = 0;
    // 链接
    public static final int LINK = 2;
    // 免费或分享标签
    public static final int FREE_OR_SHARE_TAB = 3;
    // 用户图更新
    public static final int UPDATE_TAB = 4;
    // 正方形图
    public static final int SQUARE = 5;
    // 正方形带文字
    public static final int SQUARE_WITH_TEXT = 6;
    // 长方形图
    public static final int RECT = 7;
    // 长方形带文字
    public static final int RECT_WITH_TEXT = 8;



    /**
     * For rows that need no payload; every payload field stays null or false.
     */
    public ThemeMultipleItem(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Sets the two update texts and isEnd; itemType is not checked against them, so any constant
     * is accepted.
     */
    public ThemeMultipleItem(int itemType, String updateLeftText, String updateRightText, boolean isEnd) {
        this.itemType = itemType;
        this.updateLeftText = updateLeftText;
        this.updateRightText = updateRightText;
        this.isEnd = isEnd;
    }

    /**
     * Stores the picture info for a picture row such as SQUARE or RECT; imgInfo may be null if the
     * caller passes null.
     */
    public ThemeMultipleItem(int itemType, ImgInfo imgInfo) {
        this.itemType = itemType;
        this.imgInfo = imgInfo;
    }

    public ThemeMultipleItem(int itemType, ThemeBean.Link link) {
        this.itemType = itemType;
        this.link = link;
    }

    public ThemeMultipleItem(int itemType, ThemeBean.Header header) {
        this.itemType = itemType;
        this.header = header;
    }

    /**
     * The value returned here is what the adapter uses to choose the layout, so it must be one of
     * the constants above that the adapter has registered.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
