package com.obtetro.coloringbynumber.banner;

import java.io.Serializable;

/**
 * One home banner or holiday/topic page from the remote banner JSON (banner.<channel>, or
 * banner.new_default). type says what a tap does ("texture", "themeTab", "themeDetail", "template",
 * "businessTopic", "first_purchase", "no_ad"); activityID names the holiday/topic category. The
 * Ipad/Iphone pairs are the same image for tablets and phones; activityCellBGColor is a hex colour
 * without "#". Serializable because it is handed to HolidayFragment in a Bundle.
 */
public class BannerBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String activityID;
    private String type;
    private String bannerUrl;
    private String padBannerUrl;
    private String clickUrl;
    private String activityTitleImageIpad;
    private String activityTitleImageIphone;
    private String activityShareImageIpad;
    private String activityShareImageIphone;
    private String activityBottomImageiPad;
    private String activityBottomImageiPhone;
    private String activityBackGroundImageIpad;
    private String activityBackGroundImageIphone;
    private String activityCellBGColor;
    /** The theme a "themeDetail" banner opens. */
    public String themeUrl;

    public String getActivityID() {
        return activityID;
    }

    public String getType() {
        return type;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getPadBannerUrl() {
        return padBannerUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getActivityTitleImageIpad() {
        return activityTitleImageIpad;
    }

    public String getActivityTitleImageIphone() {
        return activityTitleImageIphone;
    }

    public String getActivityShareImageIpad() {
        return activityShareImageIpad;
    }

    public String getActivityShareImageIphone() {
        return activityShareImageIphone;
    }

    public String getActivityBottomImageiPad() {
        return activityBottomImageiPad;
    }

    public String getActivityBottomImageiPhone() {
        return activityBottomImageiPhone;
    }

    public String getActivityBackGroundImageIpad() {
        return activityBackGroundImageIpad;
    }

    public String getActivityBackGroundImageIphone() {
        return activityBackGroundImageIphone;
    }

    public String getActivityCellBGColor() {
        return activityCellBGColor;
    }
}
