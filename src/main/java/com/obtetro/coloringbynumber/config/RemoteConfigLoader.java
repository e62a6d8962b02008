/*
 * Fetches remote settings and A/B-test assignments at startup, then writes the results into app
 * preferences and the local template database. initConfigs first resolves a cached time zone and
 * country code. It then starts each request at once: OkHttp calls are enqueued as they are built
 * and kept in calls so cancelRequests can abort them, while two Rx requests through Api deliver on
 * the main thread and are not tracked. Each OkHttp handler runs on OkHttp's background thread and
 * passes the body to an apply method, which parses it and stores preferences. Responses may land
 * in any order, and failures are logged or ignored, so earlier stored values stay in place.
 */
package com.obtetro.coloringbynumber.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtetro.coloringbynumber.GridLayoutConfig;
import com.obtetro.coloringbynumber.database.ABConfigBean;
import com.obtetro.coloringbynumber.database.FixConfigBean;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.RemoteConfigureBean;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.download.Api;
import com.obtetro.coloringbynumber.tools.AppPreferences;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.ChannelUtils;
import com.obtetro.coloringbynumber.tools.ConfigPrefs;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.HttpClientUtils;
import com.obtetro.coloringbynumber.tools.Logger;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Random;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loader bound to one Context, which every preference write, database update and file path in this
 * class goes through.
 */
public class RemoteConfigLoader {
    /**
     * Calls started by the latest initConfigs, null before that. Entries are null for fetchers
     * that skip their request, such as channel-specific ones on another channel or one-time tests
     * that are already assigned.
     */
    private ArrayList<Call> calls;
    public Context context;

    /**
     * Resolved in initConfigs from preferences, with the device default as fallback. The first
     * resolved value is persisted, so later launches reuse it even if the device setting changes.
     */
    private String timeZoneId;
    private String countryCode;

    public RemoteConfigLoader(Context context) {
        this.context = context;
    }

    public void initConfigs() {
        timeZoneId = AppPreferences.getAppTimeZone(context);
        countryCode = AppPreferences.getAppZone(context);
        // Only runs while nothing is stored yet; after that the stored value wins on every launch.
        if (TextUtils.isEmpty(timeZoneId)) {
            timeZoneId = TimeZone.getDefault().getID();
            AppPreferences.setAppTimeZone(context, timeZoneId);
        }
        // The country code is cached the same way, so the country check below keeps the country
        // seen on the first run.
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = AppUtils.getCountryCode(context);
            AppPreferences.setAppZone(context, countryCode);
        }

        // A fresh list replaces any earlier one, so calls from a previous initConfigs run can no
        // longer be reached through cancelRequests.
        calls = new ArrayList<>();

        // Only for country code "CN": the landscape grid flag is set and the base config fetch is
        // added, so applyBaseConfig's ad and purchase settings are refreshed only for that
        // country.
        if ("CN".equalsIgnoreCase(countryCode)) {
            GridLayoutConfig.isLandscape = true;
            calls.add(fetchBaseConfig());// base info
        }
        // Each fetcher enqueues its request before returning, so the add only records the call for
        // cancellation and does not control when it runs.
        calls.add(fetchVivoReview());//vivo review test
        calls.add(fetchHuaweiReview());//huawei review test
        calls.add(fetchSanxingReview());//sanxing review test
        calls.add(fetchUpdateConfig());
        calls.add(fetchTemplateFix());
        calls.add(fetchPalmistry());
        calls.add(fetchYumiAd());
        // These three fetchers run only while the matching preference flag reports a first paint
        // or a new user. Two of them may still return null when a variant is already stored.
        if (AppPreferences.isFirstPaint(context)) {
            calls.add(fetchFirstPaintHint());
        }
        if (AppPreferences.isNewUser143(context)) {
            calls.add(fetchDailyGift());
        }
        if (AppPreferences.isNewUserWeekCard(context)) {
            calls.add(fetchWeekCard());
        }
        // The Rx loaders return nothing to keep, so cancelRequests cannot stop them.
        loadAbTestConfigure();
        loadRemoteConfigure();
    }

    private void loadRemoteConfigure() {
        Api.getApiService().getRemoteConfigure("http://cdn.static-host.example/paintbynumber/abtest/remoteConfig.json").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RemoteConfigureBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RemoteConfigureBean remoteConfigureBean) {
                        // Each integer flag becomes true only when it is exactly 1; any other
                        // value stores false. String fields are stored as received.
                        AppPreferences.setFirstPaintInAd(context, remoteConfigureBean.show_interstitial_in_for_new_user == 1);
                        AppPreferences.setShowInmobiAd(context, remoteConfigureBean.show_inmobi_splash == 1);
                        AppPreferences.setShowRecommendImg(context, remoteConfigureBean.show_h5_recommend == 1);
                        AppPreferences.setEditRedPacketUrl(context, remoteConfigureBean.edit_redp_click_url);
                        AppPreferences.setEditRedPacketImgUrl(context, remoteConfigureBean.edit_redp_img_url);
                        AppPreferences.setShowGdtSplash(context, remoteConfigureBean.show_gdt_splash == 1);
                        AppPreferences.setEditRedPacketShowTime(context, remoteConfigureBean.edit_redp_show_time);
                    }

                    // Errors are dropped, so preferences keep the values from the last successful
                    // load.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void loadAbTestConfigure() {
        Api.getApiService().getAbTestConfigure("http://cdn.static-host.example/paintbynumber/abtest/AN_abtest.json").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ABConfigBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ABConfigBean abConfigBean) {
                        // A value of -1 from the server means the client draws its own bucket, and
                        // only once: the draw happens only while the stored count is still -1, so
                        // the assignment sticks across launches.
                        if (abConfigBean.hint_expand == -1) {
                            if (AppPreferences.getExpandClickAreaCount(context) == -1) {
                                // rand covers 0..99 in five bands 20 wide, giving buckets 0..4.
                                // For example, rand 47 fails the <20 and <40 checks and passes
                                // <60, which gives bucket 2. The last band keeps the initial type
                                // of 4 for the event.
                                int rand = new Random().nextInt(100);
                                int type = 4;
                                if (rand < 20) {
                                    AppPreferences.setExpandClickAreaCount(context, 0);
                                    AppPreferences.setExpandClickArea(context, 0);
                                    type = 0;
                                } else if (rand < 40) {
                                    AppPreferences.setExpandClickAreaCount(context, 1);
                                    AppPreferences.setExpandClickArea(context, 1);
                                    type = 1;
                                } else if (rand < 60) {
                                    AppPreferences.setExpandClickAreaCount(context, 2);
                                    AppPreferences.setExpandClickArea(context, 2);
                                    type = 2;
                                } else if (rand < 80) {
                                    AppPreferences.setExpandClickAreaCount(context, 3);
                                    AppPreferences.setExpandClickArea(context, 3);
                                    type = 3;
                                } else if (rand < 100) {
                                    AppPreferences.setExpandClickAreaCount(context, 4);
                                    AppPreferences.setExpandClickArea(context, 4);
                                } else {
                                    type = 0;
                                }
                                Logger.log("www=", type);
                                EventUtils.trackEvent(context, "abt_hint_expand", "value", type);
                            }
                        } else {
                            // A server-fixed value always replaces the area, but the count is
                            // written only when it is unset or already equal. For example, a count
                            // of 2 from an earlier draw stays 2 when the server now sends 3, while
                            // the area becomes 3.
                            if (AppPreferences.getExpandClickAreaCount(context) == -1 || (AppPreferences.getExpandClickAreaCount(context) == abConfigBean.hint_expand)) {
                                AppPreferences.setExpandClickAreaCount(context, abConfigBean.hint_expand);
                            }
                            AppPreferences.setExpandClickArea(context, abConfigBean.hint_expand);
                        }
                        // Same once-only scheme for the reward window, with a 50/50 draw: rand 49
                        // gives 0 and rand 50 gives 1. Any server value other than -1 overwrites
                        // the stored one without a check.
                        if (abConfigBean.reward_window == -1) {
                            if (AppPreferences.getShowPopReward(context) == -1) {
                                int rand = new Random().nextInt(100);
                                if (rand < 50) {
                                    AppPreferences.setShowPopReward(context, 0);
                                    EventUtils.trackEvent(context, "abt_reward_window", "value", 0);
                                } else {
                                    AppPreferences.setShowPopReward(context, 1);
                                    EventUtils.trackEvent(context, "abt_reward_window", "value", 1);
                                }
                                Logger.log("wwwqq=", rand);
                            }
                        } else {
                            AppPreferences.setShowPopReward(context, abConfigBean.reward_window);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private Call fetchSanxingReview() {
        Call task = null;
        // Only the matching channel name issues this request; on other channels null is returned
        // and still added to calls.
        if ("sanxing".equalsIgnoreCase(ChannelUtils.getChannelName(context))) {
            task = HttpClientUtils.newCall2("http://cdn.static-host.example/paintbynumber/config/19011424091407.json");
            task.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (response != null && response.isSuccessful()) {
                            // The body is read on OkHttp's callback thread. A value of 0 records a
                            // store_review event and stores false, and any other value stores
                            // true. A parse error or missing key records the same event but leaves
                            // the preference unchanged, and a non-success response changes
                            // nothing.
                            JSONObject obj = new JSONObject(response.body().string());
                            int config = obj.getInt("6_19011424091407");
                            if (config == 0) {//禁止评论
                                EventUtils.trackEvent(context, "store_review",
                                        "store_id", ChannelUtils.getChannelName(context));
                                AppPreferences.setSanxingAdConfig(context, false);
                            } else {
                                AppPreferences.setSanxingAdConfig(context, true);
                            }
                        }
                    } catch (Exception e) {
                        EventUtils.trackEvent(context, "store_review",
                                "store_id", ChannelUtils.getChannelName(context));
                    }
                }
            });
        }
        return task;
    }

    private Call fetchYumiAd() {
        Call task = null;
        // Skipped for two excluded channel names. There is no success check, so the body of any
        // response is parsed, and a non-JSON body throws into the empty catch.
        if (!"douyin".equalsIgnoreCase(ChannelUtils.getChannelName(context)) && !"vivo".equalsIgnoreCase(ChannelUtils.getChannelName(context))) {
            task = HttpClientUtils.newCall2("http://cdn.static-host.example/paintbynumber/config/yumiad.json");
            task.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        String myJson = response.body().string();
                        JSONObject json = new JSONObject(myJson);
                        boolean showYumiAd = json.getBoolean("showYumiAd");
                        AppPreferences.setOpenYumiAd(context, showYumiAd);
                        // The keys are read and stored one at a time: if the first parses but the
                        // second is missing, only the first preference changes.
                        boolean showSigmobAd = json.getBoolean("showSigmobAd");
                        AppPreferences.setOpenSigmobAd(context, showSigmobAd);
                    } catch (Exception e) {

                    }
                }
            });
        }
        return task;
    }

    private Call fetchWeekCard() {
        // Once a week card variant is stored, no request is made and null is returned, so the
        // server value only matters before assignment.
        if (AppPreferences.getWeekCardAbTest(context) != -1) return null;
        Call task = HttpClientUtils.newCall2("http://cdn.static-host.example/paintbynumber/abtest/weekCard.json");
        task.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log("DBG==", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        applyWeekCard(response.body().string());
                    } else {
                        response.close();
                    }
                } catch (Exception e) {
                    Logger.log("DBG==", e.getMessage());
                }
            }
        });
        return task;
    }

    private void applyWeekCard(String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            int weekCardType = jsonObject.getInt("weekCardType");
            // A value of -1 makes the client draw from 0..99: below 50 gives variant 1, so 30
            // gives 1 and 70 gives 2. Any other server value is stored directly. Either way the
            // stored value then blocks later fetches through fetchWeekCard's guard.
            if (weekCardType == -1) {
                int random = new Random().nextInt(100);
                int abTest;
                if (random < 50) {
                    abTest = 1;
                } else if (random < 100) {
                    abTest = 2;
                } else {
                    abTest = 0;
                }
                AppPreferences.setWeekCardAbTest(context, abTest);//week A/B测试
                EventUtils.trackEvent(context, "abtest_week_card_type", "week_card_type", abTest);
            } else {
                AppPreferences.setWeekCardAbTest(context, weekCardType);
            }
        } catch (Exception e) {
            Logger.log("DBG==template_reward_window", e.getMessage());
        }
    }

    /**
     * There is no pre-check here, so the request runs on every launch while the new-user flag
     * holds. This lets the hint counts below refresh each time.
     */
    private Call fetchDailyGift() {
        Call task = HttpClientUtils.newCall2("http://cdn.static-host.example/paintbynumber/abtest/daily_gift.json");
        task.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log("DBG==", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        applyDailyGift(response.body().string());
                    }
                } catch (Exception e) {
                    Logger.log("DBG==", e.getMessage());
                }
            }
        });
        return task;
    }

    private void applyDailyGift(String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            int awardType = jsonObject.getInt("awardType");
            int awardHintCount = jsonObject.getInt("awardHintCount");
            int shareHintScheme = jsonObject.getInt("shareHintScheme");
            int shareHintObtainCount = jsonObject.getInt("shareHintObtainCount");
            // The three counts are written before the assignment check, so they update on every
            // processed response, even after the variant is fixed.
            AppPreferences.setAwardHintCount143(context, awardHintCount);
            AppPreferences.setShareHintScheme143(context, shareHintScheme);
            AppPreferences.setShareHintObtainCount143(context, shareHintObtainCount);
            // The variant is assigned only once; later responses, including a changed awardType,
            // do not alter it.
            if (AppPreferences.getAbTest143(context) != -1) return;
            if (awardType == -1) {
                // A draw of 12 gives variant 1 and 63 gives variant 2. The tracked event reports
                // the variant that was drawn.
                int random = new Random().nextInt(100);
                int abTest;
                if (random < 50) {
                    abTest = 1;
                } else if (random < 100) {
                    abTest = 2;
                } else {
                    abTest = 0;
                }
                AppPreferences.setAbTest143(context, abTest);
                EventUtils.trackEvent(context, "abtest_reward_hint_type", "daily_hint_type", abTest);
            } else {
                AppPreferences.setAbTest143(context, awardType);
            }
        } catch (Exception e) {
            Logger.log("DBG==template_reward_window", e.getMessage());
        }
    }

    private Call fetchPalmistry() {
        // Runs on every launch and every channel, with no success check. A body read failure falls
        // into the empty catch, and a parse failure is logged in applyPalmistry.
        Call task = HttpClientUtils.newCall2("http://cdn.static-host.example/paintbynumber/palmistry.json");
        task.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String responseString = response.body().string();
                    applyPalmistry(responseString);
                } catch (Exception e) {
                }
            }
        });
        return task;
    }

    private void applyPalmistry(String responseString) {
        try {
            // All five fields are read before any is stored, so a missing key leaves every
            // palmistry preference untouched rather than half-updated.
            JSONObject jsonObject = new JSONObject(responseString);
            boolean isActive = jsonObject.getBoolean("is_active");
            int refreshTime = jsonObject.getInt("refresh_time");
            JSONArray templates = jsonObject.getJSONArray("template");
            String faceClickUrl = jsonObject.getString("faceClickUrl");
            String handClickUrl = jsonObject.getString("handClickUrl");
            AppPreferences.setPalmistryPicShow(context, isActive);
            AppPreferences.setPalmistryPicChangeTime(context, refreshTime);
            // The template array is stored as its JSON text, to be parsed later by whatever reads
            // this preference.
            AppPreferences.setPalmistryPicJson(context, templates.toString());
            AppPreferences.setPalmistryFaceClickUrl(context, faceClickUrl);
            AppPreferences.setPalmistryHandClickUrl(context, handClickUrl);
        } catch (Exception e) {
            Logger.log("DBG==palmistry", e.getMessage());
        }
    }

    // Review test - Huawei
    private Call fetchHuaweiReview() {
        Call task = null;
        // Same pattern as the other channel review fetchers, with its own channel name, key and
        // preference. Parse errors here are also logged before the store_review event is recorded.
        if ("huawei".equalsIgnoreCase(ChannelUtils.getChannelName(context))) {
            task = HttpClientUtils.newCall2("http://cdn.static-host.example/paintbynumber/config/082101230509_new.json");
            task.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (response != null && response.isSuccessful()) {
                            String myJson = response.body().string();
                            JSONObject json = new JSONObject(myJson);
                            Logger.log("DBG==huawei", json.toString());
                            int config = json.getInt("6_082101230509");
                            // A value of 0 stores false and records store_review; any other value
                            // stores true.
                            if (config == 0) {//禁止评论
                                EventUtils.trackEvent(context, "store_review",
                                        "store_id", ChannelUtils.getChannelName(context));
                                AppPreferences.setConfig082101230509(context, false);
                            } else {
                                AppPreferences.setConfig082101230509(context, true);
                            }
                        }
                    } catch (Exception e) {
                        Logger.log("DBG==huawei", e.getMessage());
                        EventUtils.trackEvent(context, "store_review",
                                "store_id", ChannelUtils.getChannelName(context));
                    }
                }
            });
        }
        return task;
    }

    // Review test - Vivo
    private Call fetchVivoReview() {
        Call task = null;
        // Same pattern again, storing the result through setDoNotSayConfig; a parse failure
        // records the event and leaves the preference as it was.
        if ("vivo".equalsIgnoreCase(ChannelUtils.getChannelName(context))) {
            task = HttpClientUtils.newCall2("http://cdn.static-host.example/paintbynumber/config/22092215.json");
            task.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (response != null && response.isSuccessful()) {
                            String myJson = response.body().string();
                            JSONObject json = new JSONObject(myJson);
                            int config = json.getInt("6_22092215");
                            if (config == 0) {//禁止评论
                                EventUtils.trackEvent(context, "store_review",
                                        "store_id", ChannelUtils.getChannelName(context));
                                AppPreferences.setDoNotSayConfig(context, false);
                            } else {
                                AppPreferences.setDoNotSayConfig(context, true);
                            }
                        }
                    } catch (Exception e) {
                        EventUtils.trackEvent(context, "store_review",
                                "store_id", ChannelUtils.getChannelName(context));
                    }
                }
            });
        }
        return task;
    }

    private Call fetchFirstPaintHint() {
        // Once a hint type is stored, the request is skipped and null is returned.
        if (AppPreferences.getFirstPaintHintType(context) != -1) return null;
        Call task = HttpClientUtils.newCall2("http://cdn.static-host.example/paintbynumber/abtest/first_paint_hint_type.json");
        task.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log("DBG==", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        applyFirstPaintHint(response.body().string());
                    }
                } catch (Exception e) {
                    Logger.log("DBG==", e.getMessage());
                }
            }
        });
        return task;
    }

    private void applyFirstPaintHint(String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // Both keys are read before anything is stored. The hint number is then written on
            // every processed response, but the fetch only happens while no type is stored yet.
            int firstPaintHintType = jsonObject.getInt("first_paint_hint_type");
            int firstPaintHintNumber = jsonObject.getInt("first_paint_hint_number");
            AppPreferences.setFirstPaintHintNumber(context, firstPaintHintNumber);
            if (firstPaintHintType == -1) {
                // nextInt(101) yields 101 values, 0..100. 0..59 gives type 1 (60 values), 60..79
                // gives type 2 (20 values) and 80..100 gives type 3 (21 values), so 85 gives 3.
                // type starts at 3, so the third band reports 3 without assigning it again.
                int random = new Random().nextInt(101);
                int type = 3;
                if (random < 60) {
                    AppPreferences.setFirstPaintHintType(context, 1);
                    type = 1;
                } else if (random < 80) {
                    AppPreferences.setFirstPaintHintType(context, 2);
                    type = 2;
                } else if (random < 101) {
                    AppPreferences.setFirstPaintHintType(context, 3);
                } else {
                    type = 0;
                }
                EventUtils.trackEvent(context, "first_paint_hint_type", "value", type);
            } else {
                AppPreferences.setFirstPaintHintType(context, firstPaintHintType);
            }
        } catch (Exception e) {
            Logger.log("DBG==template_reward_window", e.getMessage());
        }
    }

    private Call fetchUpdateConfig() {
        Call task = HttpClientUtils.newCall2("http://cdn.static-host.example/paintbynumber/abtest/update_config.json");
        task.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        applyUpdateConfig(response.body().string());
                    }
                } catch (Exception e) {
                    Logger.log("DBG==", e.getMessage());
                }
            }
        });
        return task;
    }

    private void applyUpdateConfig(String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            int updateType = jsonObject.getInt("update_type");
            // Only users flagged as new for templates are touched; everyone else keeps the
            // previous value. A positive update_type such as 2 is stored as is, while 0 or any
            // negative value collapses to -1.
            if (AppPreferences.isNewUserForTemplate(context)) {
                if (updateType > 0) {
                    AppPreferences.setUpdateTestType138(context, updateType);
                } else {
                    AppPreferences.setUpdateTestType138(context, -1);
                }
            }
        } catch (Exception e) {
        }
    }

    public void cancelRequests() {
        // Does nothing before initConfigs has run. Null entries from skipped fetchers are passed
        // along in the array, and the Rx requests are not affected.
        if (calls != null && calls.size() > 0) {
            HttpClientUtils.cancelCalls(calls.toArray(new Call[0]));
        }
    }

    private Call fetchBaseConfig() {
        // Started only for country code "CN", from initConfigs.
        Call task = HttpClientUtils.newCall2("http://cdn.static-host.example/paintbynumber/cfg/config.json");
        task.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        applyBaseConfig(response.body().string());
                    }
                } catch (Exception e) {
                    Logger.log("DBG==", e.getMessage());
                }
            }
        });
        return task;
    }

    private void applyBaseConfig(String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // Keys are read and stored one at a time. A missing key part way through leaves the
            // earlier ones (adConfig, banner) stored and the later ones unchanged, and the
            // exception is logged.
            JSONObject value = jsonObject.getJSONObject("adConfig");

            AppPreferences.setAdConfig(context, value.toString());

            // banner
            JSONObject banner = jsonObject.getJSONObject("banner");
            AppPreferences.setBannerJson(context, banner.toString());

            // The flag arrives as a string: Boolean.valueOf gives true only for "true" in any
            // letter case, and false for anything else.
            boolean isShowSplashAd = Boolean.valueOf(jsonObject.getString("isShowSplashAd"));
            AppPreferences.setShowSplashAd(context, isShowSplashAd);
            int progressHintDuration = jsonObject.getInt("progressHintDuration");
            AppPreferences.setProgressHintDuration(context, progressHintDuration);

            boolean isStartPurchaseTest = Boolean.valueOf(jsonObject.getString("isStartPurchaseTest"));
            if (isStartPurchaseTest) {
                if(jsonObject.has("purchaseTest")){
                    JSONArray purchaseTest = jsonObject.getJSONArray("purchaseTest");
                    if(purchaseTest.length() > 0){//AB test is enabled
                        // The drawn number (0..100) is stored and reused so a user stays in one
                        // group across launches, with values below 50 meaning trial. For example,
                        // 37 is trial and stores purchase711, while 73 is controlled and stores
                        // the first inner array of purchaseTest.
                        int randomIndexPurchase = AppPreferences.getRandomIndexPurchase(context);
                        boolean isTrial;//true:trial  false:controlled
                        if(randomIndexPurchase == -1){
                            int random = new Random().nextInt(101);//0-100
                            isTrial = random >= 50 ? false : true;
                            AppPreferences.setRandomIndexPurchase(context, random);
                        }else{
                            isTrial = randomIndexPurchase >= 50 ? false : true;
                        }
                        if(isTrial){//trial
                            JSONArray purchase711 = jsonObject.getJSONArray("purchase711");
                            AppPreferences.setPurchaseJson(context, purchase711.toString());
                        }else{//controlled
                            // The controlled group uses element 0 of purchaseTest, which must
                            // itself be a JSON array, or the exception skips the rest of this
                            // method.
                            JSONArray purchase = purchaseTest.getJSONArray(0);
                            AppPreferences.setPurchaseJson(context, purchase.toString());
                        }
                    }else{
                        JSONArray purchase711 = jsonObject.getJSONArray("purchase711");
                        AppPreferences.setPurchaseJson(context, purchase711.toString());
                    }
                }else{
                    JSONArray purchase711 = jsonObject.getJSONArray("purchase711");
                    AppPreferences.setPurchaseJson(context, purchase711.toString());
                }
            } else {
                // Turning the test off clears the stored draw, so the next enabled test draws
                // afresh.
                AppPreferences.setRandomIndexPurchase(context, -1);
                JSONArray purchase711 = jsonObject.getJSONArray("purchase711");
                AppPreferences.setPurchaseJson(context, purchase711.toString());
            }
            int paintProgressTest = jsonObject.getInt("paintProgressTest");
            // Only 1 or 2 change the progress type; any other value leaves the previous setting.
            if(paintProgressTest == 1 || paintProgressTest == 2){
                AppPreferences.setPaintProgressType(context, paintProgressTest);
            }
        } catch (Exception e) {
            Logger.log("DBG==initBaseConfig", e.getMessage());
        }
    }

    private Call fetchTemplateFix() {
        // Runs on every launch and every channel.
        Call task = HttpClientUtils.newCall2("http://cdn.static-host.example/paintbynumber/templateFixFile_Android.json");
        task.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        String responseString = response.body().string();
                        applyTemplateFix(responseString);
                    }
                } catch (Exception e) {
                    Logger.log("DBG==fix", e.getMessage());
                }
            }
        });
        return task;
    }

    private void applyTemplateFix(String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // The count of top-level keys acts as a version. When it differs from the stored one,
            // the entry whose key is that count is applied: with 4 keys, key "4" is read. Earlier
            // entries are never applied by this path.
            if (ConfigPrefs.getFixVersion(context) != jsonObject.length()) {
                String path = jsonObject.length() + "";
                String jsonString = jsonObject.getString(path);
                Gson gson = new Gson();
                Type type = new TypeToken<FixConfigBean>() {
                }.getType();
                // Gson maps the nested entry onto FixConfigBean. The fix and delete lists are each
                // optional.
                FixConfigBean fixBean = gson.fromJson(jsonString, type);
                if (fixBean.getFix() != null) {
                    for (int i = 0; i < fixBean.getFix().size(); i++) {
                        fixTemplate(fixBean.getFix().get(i));
                    }
                }
                if (fixBean.getDelete() != null) {
                    for (int i = 0; i < fixBean.getDelete().size(); i++) {
                        hideTemplate(fixBean.getDelete().get(i));
                    }
                }
                // The version is saved only after every fix and hide step finishes, so an
                // exception leaves it unchanged and the whole batch runs again on the next
                // response.
                ConfigPrefs.setFixVersion(context, jsonObject.length());
            }
        } catch (Exception e) {
            Logger.log("DBG==fix", e.getMessage());
        }
    }

    // repair template
    private void fixTemplate(String imgName) {
        // Clears the template's done, painted and progress state and deletes its cached
        // filesDir/<name>.svg, so the template reads as unpainted.
        ImgInfo imgInfo = GreenDaoUtils.queryTemplateByName(imgName);
        if (imgInfo != null) {
            imgInfo.setIsSvgDone(0);
            imgInfo.setIsPainted(0);
            imgInfo.setPaintProgress(0);
            GreenDaoUtils.updateTemplate(imgInfo);
            String filePath = new StringBuilder(context.getFilesDir().getAbsolutePath()).append("/").append(imgInfo.getName()).append(".svg").toString();
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
        // The user's work record is removed outright, together with its svg file and the sibling
        // file named with "paint" appended.
        UserWork mUserWork = GreenDaoUtils.queryUserWorkByName(imgName);
        if (mUserWork != null) {
            GreenDaoUtils.deleteUserWork(mUserWork);
            String uriPath = context.getFilesDir().getAbsolutePath();
            File svgFile = new File(uriPath + "/" + mUserWork.getSvgFileName());
            File paintTempSvgFile = new File(uriPath + "/" + mUserWork.getSvgFileName() + "paint");
            if (paintTempSvgFile.exists()) {
                paintTempSvgFile.delete();
            }
            if (svgFile.exists()) {
                svgFile.delete();
            }
        }
    }

    /**
     * Unlike fixTemplate, this only sets the hide flag on the template and on the user's work, and
     * deletes no data or files.
     */
    private void hideTemplate(String name) {
        ImgInfo imgInfo = GreenDaoUtils.queryTemplateByName(name);
        if (imgInfo != null) {
            imgInfo.setIsHide(true);
            GreenDaoUtils.updateTemplate(imgInfo);
        }
        UserWork mUserWork = GreenDaoUtils.queryUserWorkByName(name);
        if (mUserWork != null) {
            mUserWork.setIsHide(true);
            GreenDaoUtils.updateUserWork(mUserWork);
        }
    }

}
