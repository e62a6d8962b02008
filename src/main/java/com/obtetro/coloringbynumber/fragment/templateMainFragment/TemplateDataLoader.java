/*
 * Builds the home screen's template categories and banner list from asset JSON files, the database
 * accessed through GreenDaoUtils, and stored preferences. loadTemplates first applies a
 * once-per-day update to user counters. It then either seeds the database from template_pic.json
 * on first launch or goes straight to loadTemplateCategories. That method fills three parallel
 * lists (categoryNames, templateLists, typeIds) and passes them to the callback on the same call
 * path, with no threading. The lists are instance fields that persist between calls and are
 * cleared only when offline templates exist; getBanners works independently from a cached banner
 * JSON string.
 */
package com.obtetro.coloringbynumber.fragment.templateMainFragment;

import android.content.Context;
import android.text.TextUtils;

import com.digital.paint.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtetro.coloringbynumber.GridLayoutConfig;
import com.obtetro.coloringbynumber.PaintByNumberApplication;
import com.obtetro.coloringbynumber.banner.BannerBean;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.download.BaseInfo;
import com.obtetro.coloringbynumber.download.SvgImg;
import com.obtetro.coloringbynumber.tools.AppPreferences;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.ChannelUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class TemplateDataLoader {

    /**
     * Formats only the calendar day, using the default locale and time zone; the result is
     * compared with the stored open date to detect a new day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
    private Context context;

    // 数据存储
    private ArrayList<String> categoryNames = new ArrayList<>();
    /**
     * Each entry is the type key resolved from the categoryNames entry at the same index, so the
     * two lists are built and read together.
     */
    private ArrayList<String> typeIds = new ArrayList<>();
    /**
     * Holds one template list per category, appended in the same order as the category names.
     */
    private ArrayList<ArrayList<ImgInfo>> templateLists = new ArrayList<>();

    private String timeZoneId;
    private String channel;

    /**
     * Reads the time zone ID and region code from preferences. When either is empty, it falls back
     * to the device's default time zone or AppUtils.getCountryCode and saves that value, so later
     * instances read it back.
     */
    TemplateDataLoader() {
        this.context = AppUtils.getApplication();
        this.timeZoneId = AppPreferences.getAppTimeZone(PaintByNumberApplication.getInstance());
        this.channel = AppPreferences.getAppZone(PaintByNumberApplication.getInstance());

        if (TextUtils.isEmpty(timeZoneId)) {
            timeZoneId = TimeZone.getDefault().getID();
            AppPreferences.setAppTimeZone(PaintByNumberApplication.getInstance(), timeZoneId);
        }

        if (TextUtils.isEmpty(channel)) {
            channel = AppUtils.getCountryCode(PaintByNumberApplication.getInstance());
            AppPreferences.setAppZone(PaintByNumberApplication.getInstance(), channel);
        }
    }

    /**
     * 加载模板数据
     */
    public void loadTemplates(TemplateDataCallback callback) {
        // Without an application context, nothing is loaded and the callback is never called.
        if (context == null) return;

        // 检查是否需要重置每日数据
        String todayStr = dateFormat.format(System.currentTimeMillis());
        // This value is read before the daily block; an empty value marks a first launch and
        // triggers seeding from assets below.
        String downLoadNetDataStr = GreenDaoUtils.queryAppInfoBean().getDownLoadNetDataDate();

        String overTimeStr = GreenDaoUtils.queryUserPropertyBean().getOpen_date();
        // Runs once per distinct day string: it records today, increments open_day, resets the
        // remaining reward count to 3 and reports the new open_day. Example: a stored date other
        // than today with open_day 4 becomes today with open_day 5, and 5 is sent as the user
        // property.
        if (!todayStr.equalsIgnoreCase(overTimeStr)) {
            GreenDaoUtils.queryUserPropertyBean().setOpen_date(todayStr);
            GreenDaoUtils.queryUserPropertyBean().setOpen_day(GreenDaoUtils.queryUserPropertyBean().getOpen_day() + 1);
            GreenDaoUtils.queryCoinBean().setRewardRemainCount(3);

            long openDay = GreenDaoUtils.queryUserPropertyBean().getOpen_day();
            // Narrows the stored long to int before sending it as a user property.
            EventUtils.setUserProperties(context, new Object[]{"open_day", (int) openDay});
        }

        if (TextUtils.isEmpty(downLoadNetDataStr)) {
            // 首次加载
            GreenDaoUtils.queryAppInfoBean().setDownLoadNetDataDate("2019-06-02");
            loadDefaultTemplates(callback);
        } else {
            // 加载现有模板
            loadTemplateCategories(callback);
        }
    }

    /**
     * Uses the application context, which must be non-null; loadTemplates checks this before any
     * call chain reaches here.
     */
    private String getStringById(int id) {
        return context.getString(id);
    }

    /**
     * Marks every parsed entry as offline, type_0 and not new, and copies its category fields from
     * the getters. Entries whose indexOf position is 0 to 5, the first six, also get the free
     * flag. After insertion, loadTemplateCategories reads them back as the type_0 list.
     */
    private void loadDefaultTemplates(TemplateDataCallback callback) {
        BaseInfo baseInfo = new Gson().fromJson(AppUtils.readAssetToString(context, "template_pic.json"), BaseInfo.class);
        for (ImgInfo info : baseInfo.page) {
            if (baseInfo.page.indexOf(info) < 6) {
                info.setIsHappyElementFree(true);
            }
            info.categoryId = info.getCategoryId();
            info.categoryName = info.getCategoryName();
            info.typeName = context.getString(R.string.type_0);
            info.typeId = "type_0";
            info.isOffline = 1;
            info.setIsNew(0);
        }
        GreenDaoUtils.insertTemplate(baseInfo.page, false);
        loadTemplateCategories(callback);
    }

    /**
     * 构建模板分类并加载数据
     */
    private void loadTemplateCategories(TemplateDataCallback callback) {
        // 首先添加离线模板
        ArrayList<ImgInfo> offlineList = new ArrayList<>(GreenDaoUtils.queryTemplateList("type_0", "-1", false));
        // Only a non-empty offline list resets the three lists and places the type_0 name and list
        // at index 0. With no offline templates, earlier field contents are kept and appended to;
        // the type_0 key enters typeIds later, when typeIds is rebuilt from all names.
        if (offlineList.size() > 0) {
            categoryNames.clear();
            templateLists.clear();
            typeIds.clear();
            categoryNames.add(0, PaintByNumberApplication.getInstance().getString(R.string.type_0));
            templateLists.add(offlineList);
        }

        ArrayList<ImgInfo> textureTemplateList = null;

        // 加载texture模板（如果需要）
        if (AppPreferences.isInitTextureDataFirst(context)) {
            AppPreferences.setInitTextureDataFirst(context, false);
            textureTemplateList = loadTextureTemplates();
        }

        // 本地模板列表为空时不通知回调
        if (!processLocalTemplates(textureTemplateList)) {
            return;
        }

        // 通知回调
        if (callback != null) {
            callback.onTemplatesLoaded(templateLists, categoryNames, typeIds);
        }
    }

    /**
     * 加载本地模板JSON文件
     */
    private List<SvgImg> loadLocalTemplatesFromJson() {
        // Parses the asset as a list of SvgImg groups; Gson yields null for empty content, which
        // the caller checks.
        String jsonContent = AppUtils.readAssetToString(context, "localTemplate.json");
        return new Gson().fromJson(jsonContent,
                new TypeToken<List<SvgImg>>() {
                }.getType());
    }

    /**
     * 加载texture模板
     */
    private ArrayList<ImgInfo> loadTextureTemplates() {
        List<SvgImg> svgList = new Gson().fromJson(
                AppUtils.readAssetToString(context, "localTextureTemplate.json"),
                new TypeToken<List<SvgImg>>() {
                }.getType());

        if (svgList == null || svgList.isEmpty()) {
            return null;
        }

        ArrayList<ImgInfo> textureList = null;
        for (int i = 0; i < svgList.size(); i++) {
            // Every group gets the type_11 name whatever its own typeId is.
            svgList.get(i).name = getStringById(R.string.type_11);

            for (ImgInfo info : svgList.get(i).template) {
                info.setTypeName(svgList.get(i).name);
                info.setTypeId(svgList.get(i).typeId);
                info.setIsOffline(0);
                // Builds the ID as "9999" followed by the group index and the position: group 0,
                // position 12 gives 9999012.
                info.setId(Long.parseLong("9999" + i + svgList.get(i).template.indexOf(info)));
            }

            // Reassigned for each group, so the returned list holds only the last group's
            // templates, while every group is inserted into the database.
            textureList = new ArrayList<>(svgList.get(i).template);
            GreenDaoUtils.insertTemplate(svgList.get(i).template, false);
        }

        return textureList;
    }

    /**
     * 处理本地模板数据，本地模板列表为空时返回false
     */
    private boolean processLocalTemplates(ArrayList<ImgInfo> textureList) {
        // 已有分类数据时按固定顺序构建分类
        if (GreenDaoUtils.queryTemplateList("type_1", "-1", false).size() > 0) {
            // When type_1 templates are already stored, categories follow this fixed order and the
            // texture list argument is not used.
            categoryNames.add(getStringById(R.string.type_11));
            categoryNames.add(getStringById(R.string.type_3));
            categoryNames.add(getStringById(R.string.type_1));
            categoryNames.add(getStringById(R.string.type_5));
            categoryNames.add(getStringById(R.string.type_2));
            categoryNames.add(getStringById(R.string.type_4));
            categoryNames.add(getStringById(R.string.type_6));
            categoryNames.add(getStringById(R.string.type_7));
            categoryNames.add(getStringById(R.string.type_8));
            categoryNames.add(getStringById(R.string.type_9));
            categoryNames.add(getStringById(R.string.type_10));

            for (int i = 0; i < categoryNames.size(); i++) {
                typeIds.add(AppUtils.getTypeKey(context, categoryNames.get(i)));
            }

            for (int i = 0; i < typeIds.size(); i++) {
                // A category whose key resolves empty gets no template list, so in that case
                // templateLists can end up shorter than categoryNames.
                if (!TextUtils.isEmpty(typeIds.get(i))) {
                    templateLists.add(new ArrayList<>(GreenDaoUtils.queryTemplateList(
                            typeIds.get(i),
                            AppUtils.getTypeCode(context, categoryNames.get(i)),
                            false)));
                }
            }
            return true;
        }

        // 从本地模板构建分类
        List<SvgImg> svgList = loadLocalTemplatesFromJson();
        // Returning false here means the callback is not invoked.
        if (svgList == null || svgList.isEmpty()) return false;

        // Sorts with SvgImg's own ordering, which decides the order of categories built below.
        Collections.sort(svgList);

        // 设置分类名称
        for (int i = 0; i < svgList.size(); i++) {
            // Maps each known typeId to its localized name; any other typeId keeps the name parsed
            // from JSON.
            switch (svgList.get(i).typeId) {
                case "type_1":
                    svgList.get(i).name = getStringById(R.string.type_1);
                    break;
                case "type_2":
                    svgList.get(i).name = getStringById(R.string.type_2);
                    break;
                case "type_3":
                    svgList.get(i).name = getStringById(R.string.type_3);
                    break;
                case "type_4":
                    svgList.get(i).name = getStringById(R.string.type_4);
                    break;
                case "type_5":
                    svgList.get(i).name = getStringById(R.string.type_5);
                    break;
                case "type_6":
                    svgList.get(i).name = getStringById(R.string.type_6);
                    break;
                case "type_7":
                    svgList.get(i).name = getStringById(R.string.type_7);
                    break;
                case "type_8":
                    svgList.get(i).name = getStringById(R.string.type_8);
                    break;
                case "type_9":
                    svgList.get(i).name = getStringById(R.string.type_9);
                    break;
                case "type_10":
                    svgList.get(i).name = getStringById(R.string.type_10);
                    break;
                case "type_11":
                    svgList.get(i).name = getStringById(R.string.type_11);
                    break;
            }
        }

        // 添加texture分类
        if (textureList != null) {
            // When present, the texture category comes after any offline category and before the
            // asset groups.
            templateLists.add(textureList);
            categoryNames.add(getStringById(R.string.type_11));
        }

        // 处理其他模板并更新数据库
        for (int i = 0; i < svgList.size(); i++) {
            for (ImgInfo info : svgList.get(i).template) {
                info.typeName = svgList.get(i).name;
                info.typeId = svgList.get(i).typeId;
                info.isOffline = 0;
                // The "9998" prefix keeps these IDs apart from the texture IDs: group 3, position
                // 7 gives 999837.
                info.setId(Long.parseLong("9998" + i + svgList.get(i).template.indexOf(info)));
            }
            // Each group is both stored and appended in memory, so the database and the category
            // list receive the same objects.
            GreenDaoUtils.insertTemplate(svgList.get(i).template, false);
            templateLists.add(svgList.get(i).template);
            categoryNames.add(svgList.get(i).name);
        }

        // 构建类型ID列表
        for (int i = 0; i < categoryNames.size(); i++) {
            // Built only after all names are appended, so every key sits at the index of its name.
            typeIds.add(AppUtils.getTypeKey(context, categoryNames.get(i)));
        }

        // 将对应分类ID的模板插入到各分类开头
        for (int i = 0; i < categoryNames.size(); i++) {
            // For each category, templates found by its type code are placed before the existing
            // ones. This relies on templateLists having an entry at every index of categoryNames,
            // which holds because each name above was appended together with a list.
            templateLists.get(i).addAll(0, new ArrayList<>(GreenDaoUtils.queryTemplateByCategoryId(
                    AppUtils.getTypeCode(context, categoryNames.get(i)), false)));
        }
        return true;
    }

    /**
     * 获取Banner数据
     */
    public List<BannerBean> getBanners() {
        List<BannerBean> bannerList = new ArrayList<>();
        List<ImgInfo> mBannerImgList = new ArrayList<>();

        // Banners are read only in landscape; otherwise the method returns only the placeholder
        // below.
        if (GridLayoutConfig.isLandscape) {
            JSONArray bannerArray = null;
            JSONObject bannerObject = null;
            try {
                String bannerJson = AppPreferences.getBannerJson(PaintByNumberApplication.getInstance());
                if (!TextUtils.isEmpty(bannerJson)) {
                    bannerObject = new JSONObject(bannerJson);
                    bannerObject = bannerObject.getJSONObject("banner");
                    // Looks up the array under the channel name; org.json throws when the key is
                    // missing or is not an array, which moves control to the catch and its
                    // new_default retry.
                    bannerArray = bannerObject.getJSONArray(ChannelUtils.getChannel(PaintByNumberApplication.getInstance()));

                    // 如果当前渠道的banner为空，使用默认banner
                    if (bannerArray == null || TextUtils.isEmpty(bannerArray.toString()) ||
                            bannerArray.length() <= 0) {
                        bannerArray = bannerObject.getJSONArray("new_default");
                    }
                }
            } catch (Exception e) {
                Logger.log("CJY==banner==", e.getMessage());
                // bannerObject is null only if the stored string failed to parse. If the "banner"
                // lookup failed, bannerObject still holds the outer object, and the fallback looks
                // for new_default there.
                if (bannerObject != null) {
                    try {
                        bannerArray = bannerObject.getJSONArray("new_default");
                    } catch (Exception ex) {
                        Logger.log("CJY==banner==", ex.getMessage());
                    }
                }
            }

            if (bannerArray != null) {
                String bannerTypeStr = bannerArray.toString();
                List<BannerBean> banners = new Gson().fromJson(bannerTypeStr,
                        new TypeToken<List<BannerBean>>() {
                        }.getType());

                // Keeps template and businessTopic banners only when their holiday bean and its
                // templates are stored, and always keeps texture and themeTab banners;
                // themeDetail, unknown and empty types are dropped.
                for (int j = 0; j < banners.size(); j++) {
                    if (!TextUtils.isEmpty(banners.get(j).getType())) {
                        if ("template".equalsIgnoreCase(banners.get(j).getType())) {
                            // template and businessTopic banners are kept once their activity and
                            // its pictures are in the database.
                            if (new ArrayList<>(GreenDaoUtils.queryHolidayBean(banners.get(j).getActivityID())).size() > 0) {
                                // Passes the activity ID as both arguments of the lookup.
                                if (GreenDaoUtils.queryHolidayTemplateList(banners.get(j).getActivityID(),
                                        banners.get(j).getActivityID()).size() > 0) {
                                    bannerList.add(banners.get(j));
                                }
                            }
                        } else if ("businessTopic".equalsIgnoreCase(banners.get(j).getType())) {
                            if (new ArrayList<>(GreenDaoUtils.queryHolidayBean(banners.get(j).getActivityID())).size() > 0) {
                                if (new ArrayList<>(GreenDaoUtils.queryHolidayTemplateList(banners.get(j).getActivityID(),
                                        banners.get(j).getActivityID())).size() > 0) {
                                    bannerList.add(banners.get(j));
                                }
                            }
                        } else if ("texture".equalsIgnoreCase(banners.get(j).getType())) {
                            bannerList.add(banners.get(j));
                        } else if ("themeTab".equalsIgnoreCase(banners.get(j).getType())) {
                            bannerList.add(banners.get(j));
                        } else if ("themeDetail".equalsIgnoreCase(banners.get(j).getType())) {
                            // themeDetail类型不添加到bannerList
                        }
                    }
                }
            }
        }

        if (bannerList.isEmpty()) {
            // Adds an empty placeholder so callers always receive at least one item.
            bannerList.add(new BannerBean());
        }

        return bannerList;
    }
}
