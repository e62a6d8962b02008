/*
 * Stores app-wide flags, counters, JSON strings, dates and URLs in one private SharedPreferences
 * file through pairs of static getters and setters. Every accessor goes through prefs(), which
 * opens the file from the application context, so whichever Context a caller passes, all reads and
 * writes reach the same store. Getters return a per-key default while nothing has been stored yet.
 * Setters use apply(), which updates the in-memory copy at once and writes to disk in the
 * background, so a get right after a set already sees the new value. Keys come either from the
 * static String fields or from string literals written inline in the later methods. A getter and a
 * setter share state only when they use exactly the same key text.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Has no instance state: the keys and all accessors are static, so callers use the class without
 * constructing it.
 */
public class AppPreferences {
    /**
     * Each key field holds the exact text written to the file. Changing a value makes data saved
     * under the old text unreachable, and the matching getter then falls back to its default.
     */
    private static String templateRandomType = "template_random_type";

    private static String templateRandomDay = "template_random_day";

    /**
     * Suffixes such as 138 and 143 are part of the stored key text, so they must stay as written
     * for values saved earlier to be found.
     */
    private static String updateTestType138 = "update_test_type_138";

    private static String initFirstUpdate138  = "init_first_update_138";

    private static String initFirstUpdateTime138  = "init_first_update_time_138";

    private static String isHaveUpdateImg  = "is_have_update_img";

    private static String initTextureDataFirst = "init_texture_data_first";
    private static String initTextureThumbnailFirst = "init_texture_thumbnail_first";

    private static String canUpdateTemplate = "can_update_template";
    private static String rewardWindowType = "reward_window_type";
    private static String doNotSayConfig = "do_not_say_config";
    private static String config082101230509 = "config_082101230509";
    private static String appTimeZone = "app_time_zone";
    private static String appZone = "app_zone";
    private static String firstPaint = "first_paint";
    private static String firstPaintHintType = "first_paint_hint_type";
    private static String firstPaintHintNumber = "first_paint_hint_number";
    private static String palmistryPicChangeTime = "palmistry_pic_change_time";
    private static String palmistryPicShow = "palmistry_pic_show";
    private static String palmistryPicJson = "palmistry_pic_json";
    private static String palmistryFaceClickUrl = "palmistry_face_click_url";
    private static String palmistryHandClickUrl = "palmistry_hand_click_url";

    private static String isNewUser143 = "is_new_user_143";
    private static String abTest143 = "ab_test_143";
    private static String awardHintCount143 = "award_hint_count_143";
    private static String shareHintScheme143 = "share_hint_scheme_143";
    /**
     * This value is the name of the preferences file opened by prefs(), not a key read by any
     * accessor here. Renaming it points every accessor at a different, empty file.
     */
    private static String userProperty = "user_property";
    private static String shareHintObtainCount143 = "share_hint_obtain_count_143";
    private static String isNewUserFirstReward143 = "is_new_user_first_reward_143";
    private static String currentDate143 = "current_date_143";
    private static String installDate143 = "install_date_143";
    private static String lastTimeCountdown143 = "last_time_countdown_143";
    private static String hasAwardTimes143 = "has_award_times_143";

    private static String purchasedTheme = "purchased_theme";
    private static String hideLipstickTemplate = "hide_lipstick_template";
    private static String calendarDataVersion = "calendar_data_version";
    private static String newThemeJson = "new_theme_json";
    private static String calendarDayRedDot = "calendar_day_red_dot";
    private static String themeDayRedDot = "theme_day_red_dot";
    private static String lastOpenDateUi = "last_open_date_ui";

    /**
     * Going through getApplicationContext() means an Activity and a Service passing themselves
     * both reach the same file. MODE_PRIVATE keeps the file readable only by this app.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(userProperty, Context.MODE_PRIVATE);
    }

    private static String hasBuyOneGift = "is_has_buy_one_gift";
    private static String hasBuyWeeksCard = "is_has_buy_weeks_card";
    private static String buyWeeksCardDate = "buy_weeks_card_date";
    private static String buyWeeksCardDuration = "buy_weeks_card_duration";
    private static String weeksCardGetHintDate = "weeks_card_get_hint_date";
    private static String netTime = "net_time";
    private static String weekCardAbTest = "week_card_ab_test";
    private static String isNewUserWeekCard = "is_new_user_week_card";
    private static String weekCardDailyCount = "week_card_daily_count";

    private static String openYumiAd = "open_yumi_ad";
    private static String sanxingAdConfig = "sanxing_ad_config";
    private static String openSigmobAd = "open_sigmob_ad";
    private static String firstOpen = "first_open";

    private static String userValue = "user_value";
    private static String userUseTime = "user_use_time";
    private static String userValueChangeTime = "user_value_change_time";
    private static String userRecordTimeDate = "user_record_time_date";
    private static String appVersion = "app_version";
    private static String initOfflineZip = "init_offline_zip";
    private static String refreshOnlineData = "refresh_online_data";
    private static String specialUser = "special_user";
    private static String userId = "user_id";
    private static String purchaseJson = "purchase_json";
    private static String isFirstSession = "is_first_session";
    private static String showRateUsWindow = "show_rate_us_window";
    private static String bannerJson = "banner_json";
    private static String isFirstFinish = "is_first_finish";
    private static String showSplashAd = "show_splash_ad";
    private static String adConfig = "ad_config";
    private static String firstPurchase = "first_purchase";
    private static String progressHintDuration = "progress_hint_duration";
    private static String randomIndexPurchase = "random_index_purchase";
    private static String userTotalSpend = "user_total_spend";
    private static String shareWithWechat = "share_with_wechat";
    private static String hmsInfo = "hms_info";
    private static String paintProgressType = "paint_progress_type";
    private static String startTemplateRandom = "start_template_random";
    private static String isNewUserForTemplate = "is_new_user_for_template";

    /**
     * Returns 0 until something is stored. SessionTimer writes 1 here once the total usage time
     * reaches its limit.
     */
    public static int getUserValue(Context context){
        return prefs(context).getInt(userValue,0);
    }

    public static void setUserValue(Context context,int value){
        // Setters write with apply() rather than commit(), so they return at once without
        // reporting whether the disk write succeeded.
        prefs(context).edit().putInt(userValue,value).apply();
    }

    /**
     * Holds the milliseconds of usage that SessionTimer has added up across sessions. Returns 0
     * before the first write.
     */
    public static long getUserUseTime(Context context){
        return prefs(context).getLong(userUseTime,0L);
    }

    public static void setUserUseTime(Context context,long time){
        prefs(context).edit().putLong(userUseTime,time).apply();
    }

    /**
     * The default is 15*60*1000 = 900,000 ms, which is 15 minutes. SessionTimer.start reads it as
     * the usage limit.
     */
    public static long getUserValueChangeTime(Context context){
        return prefs(context).getLong(userValueChangeTime,15*60*1000);
    }

    public static void setUserRecordTimeDate(Context context,long time){
        prefs(context).edit().putLong(userRecordTimeDate,time).apply();
    }

    /**
     * Returns 0 when no record date has been stored yet.
     */
    public static long getUserRecordTimeDate(Context context){
        return prefs(context).getLong(userRecordTimeDate,0);
    }

    public static boolean isAppVersion(Context context){
        return prefs(context).getBoolean(appVersion,false);
    }

    public static void setAppVersion(Context context,boolean b){
        prefs(context).edit().putBoolean(appVersion,b).apply();
    }

    /**
     * Defaults to true, so the first read on a fresh install returns true until false is stored.
     */
    public static boolean isInitOfflineZip(Context context) {
        return prefs(context).getBoolean(initOfflineZip, true);
    }

    public static void setInitOfflineZip(Context context, boolean b) {
        prefs(context).edit().putBoolean(initOfflineZip, b).apply();
    }

    public static void setSpecialUser(Context context, boolean b){
        prefs(context).edit().putBoolean(specialUser,b).apply();
    }

    public static boolean isSpecialUser(Context context){
        return prefs(context).getBoolean(specialUser,false);
    }

    public static void setUserId(Context context, String userId) {
        // The parameter userId shadows the key field of the same name, so the field must be
        // written as AppPreferences.userId here. Without the qualifier, the user id itself would
        // be used as the key.
        prefs(context).edit().putString(AppPreferences.userId, userId).apply();
    }

    public static void setPurchaseJson(Context context, String json) {
        prefs(context).edit().putString(AppPreferences.purchaseJson, json).apply();
    }

    public static void setShowRateUsWindow(Context context, boolean show) {
        prefs(context).edit().putBoolean(AppPreferences.showRateUsWindow, show).apply();
    }

    public static boolean isShowRateUsWindow(Context context) {
        return prefs(context).getBoolean(AppPreferences.showRateUsWindow, false);
    }

    public static String getBannerJson(Context context){
        // Returns "" rather than null when the key is absent, so callers can test isEmpty()
        // directly.
        return prefs(context).getString(bannerJson,"");
    }

    public static void setBannerJson(Context context,String str){
        prefs(context).edit().putString(bannerJson,str).apply();
    }

    public static boolean isFirstFinish(Context context){
        // The method and the field are both named isFirstFinish. Java keeps fields and methods
        // apart, so this line reads the key field.
        return prefs(context).getBoolean(isFirstFinish,false);
    }

    public static void setFirstFinish(Context context, boolean b){
        prefs(context).edit().putBoolean(isFirstFinish,b).apply();
    }

    public static void setShowSplashAd(Context context, boolean b){
        prefs(context).edit().putBoolean(showSplashAd,b).apply();
    }

    public static void setAdConfig(Context context,String str){
        prefs(context).edit().putString(adConfig,str).apply();
    }

    public static void setProgressHintDuration(Context context, int duration) {
        prefs(context).edit().putInt(progressHintDuration, duration).apply();
    }

    public static int getRandomIndexPurchase(Context context) {
        // Returns -1 while no position has been stored. A stored 0 comes back as 0, so -1 is the
        // only "unset" value.
        return prefs(context).getInt(randomIndexPurchase, -1);
    }

    public static void setRandomIndexPurchase(Context context, int position) {
        prefs(context).edit().putInt(randomIndexPurchase, position).apply();
    }

    public static void setShareWithWechat(Context context, boolean share) {
        prefs(context).edit().putBoolean(shareWithWechat, share).apply();
    }

    public static boolean isShareWithWechat(Context context) {
        return prefs(context).getBoolean(shareWithWechat, false);
    }

    public static void setPaintProgressType(Context context, int type)   {
        prefs(context).edit().putInt(AppPreferences.paintProgressType, type).apply();
    }

    public static void setNewUserForTemplate(Context context, boolean value) {
        prefs(context).edit().putBoolean(isNewUserForTemplate, value).apply();
    }

    public static boolean isNewUserForTemplate(Context context) {
        // The name isNewUserForTemplate refers to the key field here, not to this method.
        return prefs(context).getBoolean(isNewUserForTemplate, false);
    }

    public static void setUpdateTestType138(Context context,int value){
        prefs(context).edit().putInt(updateTestType138,value).apply();
    }

    public static void setInitFirstUpdateTime138(Context context,String value){
        prefs(context).edit().putString(initFirstUpdateTime138,value).apply();
    }

    public static boolean isInitTextureDataFirst(Context context) {
        // Both texture flags default to true and stay true until false is written through their
        // setters.
        return prefs(context).getBoolean(initTextureDataFirst,true);
    }

    public static void setInitTextureDataFirst(Context context, boolean value) {
        prefs(context).edit().putBoolean(initTextureDataFirst,value).apply();
    }

    public static boolean isInitTextureThumbnailFirst(Context context) {
        return prefs(context).getBoolean(initTextureThumbnailFirst,true);
    }

    public static void setInitTextureThumbnailFirst(Context context, boolean value) {
        prefs(context).edit().putBoolean(initTextureThumbnailFirst,value).apply();
    }

    public static boolean isDoNotSayConfig(Context context) {
        return prefs(context).getBoolean(doNotSayConfig,false);
    }

    public static void setDoNotSayConfig(Context context, boolean value) {
        prefs(context).edit().putBoolean(doNotSayConfig,value).apply();
    }

    public static boolean isConfig082101230509(Context context) {
        return prefs(context).getBoolean(config082101230509,false);
    }

    public static void setConfig082101230509(Context context, boolean value) {
        prefs(context).edit().putBoolean(config082101230509,value).apply();
    }

    public static String getAppTimeZone(Context context) {
        return prefs(context).getString(appTimeZone,"");
    }

    public static void setAppTimeZone(Context context, String value) {
        prefs(context).edit().putString(appTimeZone,value).apply();
    }

    public static String getAppZone(Context context) {
        return prefs(context).getString(appZone,"");
    }

    public static void setAppZone(Context context,String value) {
        prefs(context).edit().putString(appZone,value).apply();
    }

    public static boolean isFirstPaint(Context context) {
        return prefs(context).getBoolean(firstPaint,false);
    }

    public static void setFirstPaint(Context context, boolean value) {
        prefs(context).edit().putBoolean(firstPaint,value).apply();
    }

    public static void setFirstPaintHintType(Context context, int type) {
        prefs(context).edit().putInt(firstPaintHintType,type).apply();
    }

    public static int getFirstPaintHintType(Context context) {
        // Returns -1 until a hint type has been stored.
        return prefs(context).getInt(firstPaintHintType,-1);
    }

    public static void setFirstPaintHintNumber(Context context, int number) {
        prefs(context).edit().putInt(firstPaintHintNumber,number).apply();
    }

    public static int getFirstPaintHintNumber(Context context) {
        // Returns 3 until a hint number has been stored.
        return prefs(context).getInt(firstPaintHintNumber,3);
    }

    public static int getPalmistryPicChangeTime(Context context) {
        // Returns 30 until a value is stored. The setter's parameter is named level, but it writes
        // to this same change-time key.
        return prefs(context).getInt(palmistryPicChangeTime,30);
    }

    public static void setPalmistryPicChangeTime(Context context, int level) {
        prefs(context).edit().putInt(palmistryPicChangeTime,level).apply();
    }

    public static void setPalmistryPicShow(Context context, boolean value) {
        prefs(context).edit().putBoolean(palmistryPicShow,value).apply();
    }

    public static void setPalmistryPicJson(Context context, String json) {
        prefs(context).edit().putString(palmistryPicJson,json).apply();
    }

    public static String getPalmistryFaceClickUrl(Context context) {
        return prefs(context).getString(palmistryFaceClickUrl,"");
    }

    public static void setPalmistryFaceClickUrl(Context context, String value) {
        prefs(context).edit().putString(palmistryFaceClickUrl,value).apply();
    }

    public static String getPalmistryHandClickUrl(Context context) {
        return prefs(context).getString(palmistryHandClickUrl,"");
    }

    public static void setPalmistryHandClickUrl(Context context, String value) {
        prefs(context).edit().putString(palmistryHandClickUrl,value).apply();
    }


    public static boolean isNewUser143(Context context){
        // As with isFirstFinish, this line reads the field isNewUser143, not the method of the
        // same name.
        return prefs(context).getBoolean(isNewUser143,false);
    }

    public static void setNewUser143(Context context, boolean b){
        prefs(context).edit().putBoolean(isNewUser143,b).apply();
    }

    public static int getAbTest143(Context context){
        // Returns -1 until a group number has been stored.
        return prefs(context).getInt(abTest143,-1);
    }

    public static void setAbTest143(Context context,int number){
        prefs(context).edit().putInt(abTest143,number).apply();
    }

    public static void setAwardHintCount143(Context context, int count){
        prefs(context).edit().putInt(awardHintCount143,count).apply();
    }

    public static void setShareHintScheme143(Context context, int scheme){
        prefs(context).edit().putInt(shareHintScheme143,scheme).apply();
    }

    public static void setShareHintObtainCount143(Context context,int count){
        prefs(context).edit().putInt(shareHintObtainCount143,count).apply();
    }

    public static void setInstallDate143(Context context, String date){
        prefs(context).edit().putString(installDate143,date).apply();
    }

    public static void setPurchasedTheme(Context context, String value){
        // From here through setLastOpenDateUi, each accessor first checks context for null.
        // Setters then skip the write, and getters return the same value as the missing-key
        // default ("", 0 or false), so a caller cannot tell a null context from an unset key. The
        // other accessors pass context straight to prefs(), where context.getApplicationContext()
        // throws NullPointerException on null.
        if(context == null) {
            return;
        }
        prefs(context).edit().putString(purchasedTheme, value).apply();
    }

    public static String getPurchasedTheme(Context context){
        if(context == null) {
            return "";
        }
        return prefs(context).getString(purchasedTheme, "");
    }

    public static boolean isHideLipstickTemplate(Context context) {
        return prefs(context).getBoolean(hideLipstickTemplate, false);
    }

    public static void setHideLipstickTemplate(Context context, boolean value) {
        prefs(context).edit().putBoolean(hideLipstickTemplate, value).apply();
    }

    public static int getCalendarDataVersion(Context context) {
        if(context == null) {
            return 0;
        }
        // Returns 0 both for a null context and for a version never stored.
        return prefs(context).getInt(calendarDataVersion, 0);
    }

    public static void setCalendarDataVersion(Context context, int value) {
        if(context == null) {
            return;
        }
        prefs(context).edit().putInt(calendarDataVersion, value).apply();
    }

    public static void setNewThemeJson(Context context, String value) {
        if(context == null) {
            return;
        }
        prefs(context).edit().putString(newThemeJson, value).apply();
    }

    public static String getNewThemeJson(Context context) {
        if(context == null) {
            return "";
        }
        return prefs(context).getString(newThemeJson, "");
    }

    public static boolean isCalendarDayRedDot(Context context) {
        // Returns false both for a null context and for a flag that was never set.
        if(context == null) {
            return false;
        }
        return prefs(context).getBoolean(calendarDayRedDot, false);
    }

    public static void setCalendarDayRedDot(Context context, boolean value) {
        if(context == null) {
            return;
        }
        prefs(context).edit().putBoolean(calendarDayRedDot, value).apply();
    }

    public static boolean isThemeDayRedDot(Context context) {
        if(context == null) {
            return false;
        }
        return prefs(context).getBoolean(themeDayRedDot, false);
    }

    public static void setThemeDayRedDot(Context context, boolean value) {
        if(context == null) {
            return;
        }
        prefs(context).edit().putBoolean(themeDayRedDot, value).apply();
    }

    public static String getLastOpenDateUi(Context context) {
        if(context == null) {
            return "";
        }
        return prefs(context).getString(lastOpenDateUi, "");
    }

    public static void setLastOpenDateUi(Context context, String value) {
        if(context == null) {
            return;
        }
        prefs(context).edit().putString(lastOpenDateUi, value).apply();
    }

    public static int getWeekCardAbTest(Context context) {
        // Returns -1 until a value has been stored.
        return prefs(context).getInt(weekCardAbTest, -1);
    }

    public static void setWeekCardAbTest(Context context, int value) {
        prefs(context).edit().putInt(weekCardAbTest, value).apply();
    }

    public static boolean isNewUserWeekCard(Context context) {
        return prefs(context).getBoolean(isNewUserWeekCard, false);
    }

    public static void setNewUserWeekCard(Context context, boolean value) {
        prefs(context).edit().putBoolean(isNewUserWeekCard, value).apply();
    }

    public static void setOpenYumiAd(Context context,boolean value){
        prefs(context).edit().putBoolean(openYumiAd,value).apply();
    }

    public static boolean isSanxingAdConfig(Context context) {
        // Defaults to false until true is stored.
        return prefs(context).getBoolean(sanxingAdConfig,false);
    }

    public static void setSanxingAdConfig(Context context,boolean value){
        prefs(context).edit().putBoolean(sanxingAdConfig,value).apply();
    }

    public static void setOpenSigmobAd(Context context,boolean value){
        prefs(context).edit().putBoolean(openSigmobAd,value).apply();
    }

    public static void setFirstOpen(Context context,boolean value){
        prefs(context).edit().putBoolean(firstOpen,value).apply();
    }

    public static int getShowPopReward(Context context){
        // From here on, keys are string literals instead of fields. The getter and the setter must
        // spell the literal identically, as show_pop_reward does in both methods.
        return prefs(context).getInt("show_pop_reward",-1);
    }

    public static void setShowPopReward(Context context,int value){
        prefs(context).edit().putInt("show_pop_reward",value).apply();
    }

    /**
     * expand_click_area, expand_click_area_count and has_expand_click_area are three separate
     * keys, so writing one leaves the others unchanged. SharedPreferences throws
     * ClassCastException when a key stored with one type, such as an int, is read with a getter of
     * another type, such as getBoolean.
     */
    public static void setExpandClickArea(Context context,int value){
        prefs(context).edit().putInt("expand_click_area",value).apply();
    }

    public static int getExpandClickAreaCount(Context context){
        // Returns -1 until a count has been stored.
        return prefs(context).getInt("expand_click_area_count",-1);
    }

    public static void setExpandClickAreaCount(Context context, int count){
        prefs(context).edit().putInt("expand_click_area_count",count).apply();
    }

    public static boolean hasExpandClickArea(Context context) {
        return prefs(context).getBoolean("has_expand_click_area",false);
    }

    public static void setHasExpandClickArea(Context context, boolean value) {
        prefs(context).edit().putBoolean("has_expand_click_area",value).apply();
    }

    public static boolean isFirstPaintInAd(Context context){
        // Defaults to true, so this reads true until false is written.
        return prefs(context).getBoolean("first_paint_in_ad",true);
    }

    public static void setFirstPaintInAd(Context context,boolean value){
        prefs(context).edit().putBoolean("first_paint_in_ad",value).apply();
    }

    public static void setShowInmobiAd(Context context,boolean value){
        prefs(context).edit().putBoolean("show_inmobi_ad",value).apply();
    }

    public static void setShowRecommendImg(Context context, boolean value){
        prefs(context).edit().putBoolean("show_recommend_img",value).apply();
    }

    public static String getEditRedPacketUrl(Context context){
        // Both red-packet URL getters return "" when nothing is stored.
        return prefs(context).getString("edit_red_packet_url", "");
    }

    public static void setEditRedPacketUrl(Context context, String value){
        prefs(context).edit().putString("edit_red_packet_url",value).apply();
    }

    public static void setEditRedPacketImgUrl(Context context, String value){
        prefs(context).edit().putString("edit_red_packet_img_url", value).apply();
    }

    public static String getEditRedPacketImgUrl(Context context){
        return prefs(context).getString("edit_red_packet_img_url", "");
    }

    public static void setShowGdtSplash(Context context,boolean value){
        prefs(context).edit().putBoolean("show_gdt_splash", value).apply();
    }

    public static void setEditRedPacketShowTime(Context context, int value){
        prefs(context).edit().putInt("edit_red_packet_show_time", value).apply();
    }

    public static void setShowNoviceGiftBag(boolean value){
        // These accessors take no Context and use AppUtils.getApplication() instead. That value
        // goes through prefs() like any other context, so it must be non-null when they run.
        prefs(AppUtils.getApplication()).edit().putBoolean("show_novice_gift_bag", value).apply();
    }

    public static boolean isShowNoviceGiftBag(){
        return prefs(AppUtils.getApplication()).getBoolean("show_novice_gift_bag", false);
    }

    public static void setLogin(boolean value){
        prefs(AppUtils.getApplication()).edit().putBoolean("is_login", value).apply();
    }

    public static boolean isLogin(){
        return prefs(AppUtils.getApplication()).getBoolean("is_login", false);
    }

    public static void setMyCoinTotal(int value){
        prefs(AppUtils.getApplication()).edit().putInt("my_coin_total", value).apply();
    }

    public static int getMyCoinTotal(){
        // Before any write, the total reads as 10 and the cost, below, reads as 0.
        return prefs(AppUtils.getApplication()).getInt("my_coin_total", 10);
    }

    public static void setMyCoinCost(int value){
        prefs(AppUtils.getApplication()).edit().putInt("my_coin_cost", value).apply();
    }

    public static int getMyCoinCost(){
        return prefs(AppUtils.getApplication()).getInt("my_coin_cost", 0);
    }

    public static void setPayUnconsumableProductId(String value){
        prefs(AppUtils.getApplication()).edit().putString("pay_unconsumable_product_id", value).apply();
    }

    public static String getPayUnconsumableProductId(){
        // Returns "" when no product id has been stored.
        return prefs(AppUtils.getApplication()).getString("pay_unconsumable_product_id", "");
    }
}
