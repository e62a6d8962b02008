/*
 * Loads one theme's detail over the network and turns it into the rows ThemeActivity's grid shows.
 * fetchThemeData makes the request on an io thread and handles the answer on the main thread.
 * buildThemeList then tags each picture with theme data, marks recent ones as new, stores them
 * with GreenDaoUtils and reads the stored list back. The rows start with the header (type 1),
 * followed by the links (2), one info row (4) and the pictures (5 to 8 by shape). The result goes
 * to callback.onSuccess and a network error to callback.onFailure; a null callback gets neither.
 */
package com.obtetro.coloringbynumber.activity.themeActivity;

import android.text.TextUtils;

import com.obtetro.coloringbynumber.base.LoadCallback;
import com.obtetro.coloringbynumber.constants.SaleType;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.ThemeBean;
import com.obtetro.coloringbynumber.database.ThemeMultipleItem;
import com.obtetro.coloringbynumber.database.UserWorkThemeBean;
import com.obtetro.coloringbynumber.download.Api;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ThemeModel {
    /**
     * Package-private, so only classes in this package, such as the presenter, can create it.
     */
    ThemeModel() {}

    /**
     * Returns 0 when the string does not parse. Since 0 is earlier than any real date,
     * buildThemeList treats such a picture as not new.
     */
    private long parseTime(SimpleDateFormat sdf, String s) {
        long time = 0;
        try {
            time = sdf.parse(s).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public void fetchThemeData(final String themeId, final LoadCallback<List<ThemeMultipleItem>> callback) {
        EventUtils.trackEvent(AppUtils.getApplication(), "network_start",
                "resource", "theme_detail");
        // Start time for the success event's duration.
        final long startTime = System.currentTimeMillis();

        Api.getApiService().getThemeData(themeId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ThemeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ThemeBean themeDetailBean) {
                        onThemeLoaded(themeDetailBean);
                    }

                    private void onThemeLoaded(ThemeBean themeDetailBean) {
                        final long endTime = System.currentTimeMillis();
                        // Whole seconds by integer division: 2500 ms gives 2.
                        long duration = (endTime - startTime)/1000;
                        EventUtils.trackEvent(AppUtils.getApplication(), "network_success",
                                "resource", "theme_detail",
                                "duration", String.valueOf(duration));
                        // Runs on the main thread because of observeOn, including the database and
                        // file work in buildThemeList.
                        buildThemeList(themeId, themeDetailBean, callback);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failure is only reported; no stored data is returned in its place.
                        EventUtils.trackEvent(AppUtils.getApplication(), "network_failure",
                                "reason", e.getMessage(), "resource", "theme_detail");
                        if (null != callback) {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void buildThemeList(String themeId, ThemeBean themeDetailBean, LoadCallback<List<ThemeMultipleItem>> callback) {
        // Formatting and then parsing through the date-only pattern drops the time of day, so
        // currentTime is today's midnight and lastTime is yesterday's, in the default time zone.
        // The day offset of 24 * 60 * 60 * 1000 is 86,400,000 ms, which fits in an int.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        final SimpleDateFormat sdfX = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        final String lastData = sdf.format(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
        final long currentTime = parseTime(sdf, sdf.format(System.currentTimeMillis()));
        final long lastTime = parseTime(sdf, lastData);//用于计算new状态

        if (themeDetailBean.pic.size() > 0) {
            boolean flag = false;
            for (int i = 0; i < themeDetailBean.pic.size(); i++) {
                // Every picture is tagged as offline, of type_theme and belonging to this theme,
                // so queryTemplateByName with type_theme finds it again below.
                themeDetailBean.pic.get(i).setIsOffline(1);
                themeDetailBean.pic.get(i).setTypeId("type_theme");
                themeDetailBean.pic.get(i).themeId = themeDetailBean.themeId;

                // saleType is taken from android_saleType and may be overridden just below for
                // topic pictures.
                themeDetailBean.pic.get(i).saleType = themeDetailBean.pic.get(i).android_saleType;

                // The header's colours and backgrounds are copied onto each picture.
                themeDetailBean.pic.get(i).contentColor = themeDetailBean.header.contentColor;
                themeDetailBean.pic.get(i).introduceBg_top = themeDetailBean.header.introduceBg_top;
                themeDetailBean.pic.get(i).introduceBg_bottom = themeDetailBean.header.introduceBg_bottom;
                themeDetailBean.pic.get(i).introduceBg_color = themeDetailBean.header.introduceBg_color;
                themeDetailBean.pic.get(i).continue_btn_color = themeDetailBean.header.continue_btn_color;

                if (!TextUtils.isEmpty(themeDetailBean.pic.get(i).introduce)) {
                    themeDetailBean.pic.get(i).isShowIntroduce = true;
                }

                if ("topic".equalsIgnoreCase(themeDetailBean.pic.get(i).templateType)) {
                    // Sequence counts down: with five pictures, index 0 gets 4 and index 4 gets 0.
                    themeDetailBean.pic.get(i).sequence = themeDetailBean.pic.size() - i - 1;
                    String path = AppUtils.getApplication().getFilesDir().getAbsolutePath();
                    // A file named after the picture plus "paint" in app storage makes the picture
                    // a normal sale. The first such file in each load also records the theme as
                    // the user's work and posts event 1001; flag ensures this happens only once.
                    File file = new File(path + "/" + themeDetailBean.pic.get(i).getName() + "paint");

                    if (file.exists()) {
                        themeDetailBean.pic.get(i).saleType = SaleType.normalSale;
                        themeDetailBean.pic.get(i).android_saleType = SaleType.normalSale;
                        if (!flag) {
                            GreenDaoUtils.insertUserWorkTheme(new UserWorkThemeBean(themeId, themeDetailBean.header.thumbnail, System.currentTimeMillis()));
                            EventBus.getDefault().post(new MessageEvent<>(1001));
                            flag = true;
                        }
                    }
                }

                // New means active on yesterday's date or later: a picture active yesterday or
                // today gets 1, and one from two days back gets 0.
                long activeTime = parseTime(sdf, themeDetailBean.pic.get(i).activeTime);
                if (lastTime <= activeTime) {
                    themeDetailBean.pic.get(i).setIsNew(1);
                } else {
                    themeDetailBean.pic.get(i).setIsNew(0);
                }
            }
            //数据库中存储主题模板列表
            GreenDaoUtils.insertThemeToTemplate(themeDetailBean.pic);
        }

        //请求数据库中存储的主题模板列表
        themeDetailBean.pic = GreenDaoUtils.queryThemeTemplate(themeDetailBean.themeId, sdfX.format(currentTime), "ASC");

        // Only the topic_gg theme is reordered, ascending by sequence.
        if (!TextUtils.isEmpty(themeDetailBean.themeId) && themeDetailBean.themeId.equals("topic_gg")) {
            Collections.sort(themeDetailBean.pic, (o1, o2) -> o1.sequence - o2.sequence);
        }

        List<ThemeMultipleItem> allData = new ArrayList<>();
        // The header row goes first, since ThemeActivity reads item 0 as the header.
        allData.add(new ThemeMultipleItem(1, themeDetailBean.header));

        for (ThemeBean.Link link : themeDetailBean.link) {
            allData.add(new ThemeMultipleItem(2, link));
        }

        // One info row follows the links even when there are no pictures.
        allData.add(new ThemeMultipleItem(4, themeDetailBean.pic_type, themeDetailBean.pic_info, themeDetailBean.header.isEnd));

        if (null != themeDetailBean.pic && themeDetailBean.pic.size() > 0) {
            for (ImgInfo imgInfo : themeDetailBean.pic) {
                // Each picture is read again from the database by name. Shape maps to row type:
                // A_0 to 5, A_1 or A_2 to 6, B_0 to 7, B_1 or B_2 to 8. A missing record or any
                // other shape adds no row.
                ImgInfo queryImg = GreenDaoUtils.queryTemplateByName(imgInfo.getName(), "type_theme");
                if (null != queryImg) {
                    if ("A_0".equals(queryImg.shape))
                        allData.add(new ThemeMultipleItem(5, queryImg));
                    if ("A_1".equals(queryImg.shape) || "A_2".equals(queryImg.shape))
                        allData.add(new ThemeMultipleItem(6, queryImg));
                    if ("B_0".equals(queryImg.shape))
                        allData.add(new ThemeMultipleItem(7, queryImg));
                    if ("B_1".equals(queryImg.shape) || "B_2".equals(queryImg.shape))
                        allData.add(new ThemeMultipleItem(8, queryImg));
                }
            }
        }

        // Delivered on the main thread, where fetchThemeData's observer runs.
        if (null != callback) {
            callback.onSuccess(allData);
        }
    }
}
