/*
 * Plain holder for remotely configured values: mostly int switches for what to show, plus the
 * address, display time and click target of a red packet image.
 */
package com.obtetro.coloringbynumber.database;

public class RemoteConfigureBean {

    // 是否展示h5推荐
    public int show_h5_recommend;
    // 红包图片地址
    public String edit_redp_img_url;
    // 红包图片展示时间
    public int edit_redp_show_time;
    // 点击红包图片跳转地址
    public String edit_redp_click_url;
    // 是否显示广点通启动
    public int show_gdt_splash;
    // 是否显示inmobi启动
    public int show_inmobi_splash;
    // 是否为新用户显示插屏广告
    public int show_interstitial_in_for_new_user;

}
