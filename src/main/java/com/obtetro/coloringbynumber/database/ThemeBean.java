/*
 * Describes a theme with its display strings, its pictures, an optional Header carrying custom
 * pricing data and a list of Link rows. Themes sort by sequence.
 */
package com.obtetro.coloringbynumber.database;

import java.util.List;

public class ThemeBean implements Comparable<ThemeBean> {

    public String id;
    public String name;
    public int sequence;
    public String cover;
    public String banner;
    public String pic_info;
    public String content_url;
    public String pic_type;
    public String sale_type;
    public String description;
    public List<ImgInfo> pic;
    public Header header;
    public List<Link> link;
    public boolean isNew;
    public boolean isSpecial;
    public String themeId;

    /**
     * Orders themes by ascending sequence, so a theme with sequence 1 sorts before one with 3;
     * equal sequences compare as 0 whatever the other fields hold. Integer.compare avoids the
     * overflow that subtracting two ints can hit.
     */
    @Override
    public int compareTo(ThemeBean themeBean) {
        return Integer.compare(this.sequence, themeBean.sequence);
    }

    /**
     * String fields and two flags for a theme's header, plus a custom purchase price and purchase
     * id; ThemeMultipleItem can carry one as a header row.
     */
    public class Header {
        public String thumbnail;
        public String shareImg;
        public String title;
        public String author;
        public String info;
        public String type_1;
        public String type_2;
        public String amount;
        public String detail;
        public String bgStart;
        public String bgEnd;
        public String contentColor;
        public String introduceBg_top;
        public String introduceBg_bottom;
        public String introduceBg_color;
        public String continue_btn_color;
        public boolean isEnd;
        public boolean isSpecialTheme;

        // 自定义的价格
        public double purchasePrice;
        // 自定义的付费ID
        public int purchaseId;

        public int android_iap;
    }


    /**
     * Static, so a Link can be created without a ThemeBean; ThemeMultipleItem holds one for a link
     * row.
     */
    public static class Link {
        public String leftIcon;
        public String leftText;
        public String rightText;
        public String url;
    }
}
