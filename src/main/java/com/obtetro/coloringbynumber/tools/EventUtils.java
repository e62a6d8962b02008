package com.obtetro.coloringbynumber.tools;

import android.content.Context;

import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.UserWork;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Analytics facade: every event is logged through Logger and sent to Umeng with its properties.
 * Properties are passed as alternating key/value pairs (keys are Strings; values are Strings or
 * numbers). The builders below return such pairs, to be passed as the tail of trackEvent.
 * It also remembers where the last picture was opened from and why the store was opened, and
 * adds that to the picture and store events that follow.
 */
public class EventUtils {

    /** Where a picture was opened from. */
    public enum ClickPosition {
        TEMPLATE, USER_WORK
    }

    /** What opened the store or purchase dialog. */
    public enum PurchaseSource {
        STORE, BANNER, PIC, THEME, THEME_WINDOW
    }

    public static PurchaseSource purchaseSource;
    /** The screen the user is on: "home" or "editor". */
    public static String lastTag;
    /** File name of the banner image that opened the store. */
    public static String lastSource;
    /** Name of the picture that opened the purchase dialog (home and calendar). */
    public static String lastPageName;
    /** Name of the picture that opened the purchase dialog (theme page). */
    public static String picName;

    private static ClickPosition clickPosition;
    private static String clickPicName;

    public static void trackEvent(Context context, String event, Object... keyValues) {
        Map<String, Object> params = toMap(keyValues);
        if (event.startsWith("store_") || event.startsWith("first_purchase")) {
            addPurchaseContext(params);
        }
        Logger.log("EVENT==" + event, params);
        if (context == null) {
            return;
        }
        try {
            MobclickAgent.onEventObject(context.getApplicationContext(), event, params);
        } catch (Throwable e) {
            Logger.log("EVENT==umeng", e.getMessage());
        }
    }

    /**
     * A rewarded ad was requested; location names what it would grant ("pic", "hint_2", "next",
     * "watermark", ...).
     */
    public static void trackRewardTrigger(Context context, String location) {
        trackEvent(context, "reward_trigger", "location", location);
    }

    /**
     * An interstitial ad was due ("in": in the editor, "out": on leaving a screen) but is not shown;
     * only the trigger is recorded.
     */
    public static void ignoreEvent(Context context, String which) {
        trackEvent(context, "interstitial_trigger", "location", which);
    }

    public static void setUserProperties(Context context, Object... keyValues) {
        Map<String, Object> properties = toMap(keyValues);
        Logger.log("EVENT==user_property", properties);
        if (context == null) {
            return;
        }
        try {
            for (Map.Entry<String, Object> entry : properties.entrySet()) {
                MobclickAgent.userProfile(entry.getKey(), entry.getValue());
            }
        } catch (Throwable e) {
            Logger.log("EVENT==umeng", e.getMessage());
        }
    }

    public static void setClickContext(ImgInfo imgInfo, ClickPosition position) {
        clickPosition = position;
        clickPicName = imgInfo == null ? null : imgInfo.getName();
    }

    public static void setClickContext(UserWork userWork, ClickPosition position) {
        clickPosition = position;
        clickPicName = userWork == null ? null : userWork.getSvgFileName();
    }

    /**
     * The picture's name, category and sale type.
     */
    public static Object[] imgInfoParams(ImgInfo imgInfo) {
        if (imgInfo == null) {
            return new Object[0];
        }
        return new Object[]{"pic_name", imgInfo.getName(), "category", imgInfo.getCategoryName(),
                "sale_type", imgInfo.getSaleType()};
    }

    /**
     * imgInfoParams plus whether the picture is marked new ("y"/"n") and, when it is the picture
     * last opened, where it was opened from ("template"/"user_work").
     */
    public static Object[] getNewFlag(ImgInfo imgInfo) {
        if (imgInfo == null) {
            return new Object[0];
        }
        List<Object> params = new ArrayList<>(Arrays.asList(imgInfoParams(imgInfo)));
        params.add("is_new");
        params.add(imgInfo.getIsNew() == 1 ? "y" : "n");
        if (clickPosition != null && clickPicName != null && clickPicName.equals(imgInfo.getName())) {
            params.add("position");
            params.add(clickPosition.name().toLowerCase());
        }
        return params.toArray();
    }

    /**
     * getNewFlag plus the given key/value pairs, e.g. "play_duration", 12, "pic_progress", 25.
     */
    public static Object[] buildImgProperties(ImgInfo imgInfo, Object... keyValues) {
        List<Object> params = new ArrayList<>(Arrays.asList(getNewFlag(imgInfo)));
        params.addAll(Arrays.asList(keyValues));
        return params.toArray();
    }

    /**
     * A saved work's name and category, and whether it was tapped in the finished list.
     */
    public static Object[] buildWorkProperties(UserWork userWork, boolean finished) {
        if (userWork == null) {
            return new Object[]{"finished", finished ? "y" : "n"};
        }
        return new Object[]{"pic_name", userWork.getSvgFileName(), "category", userWork.getCategoryName(),
                "finished", finished ? "y" : "n"};
    }

    private static void addPurchaseContext(Map<String, Object> params) {
        if (purchaseSource != null && !params.containsKey("source")) {
            params.put("source", purchaseSource.name().toLowerCase());
            if (purchaseSource == PurchaseSource.BANNER && lastSource != null) {
                params.put("banner", lastSource);
            } else if (purchaseSource == PurchaseSource.PIC) {
                if (lastPageName != null) {
                    params.put("page_name", lastPageName);
                }
                if (picName != null) {
                    params.put("pic_name", picName);
                }
            }
        }
        if (lastTag != null && !params.containsKey("page")) {
            params.put("page", lastTag);
        }
    }

    /**
     * Pairs up keys and values; a trailing key without a value is dropped, and CharSequence values
     * are sent as Strings.
     */
    private static Map<String, Object> toMap(Object... keyValues) {
        Map<String, Object> params = new LinkedHashMap<>();
        if (keyValues == null) {
            return params;
        }
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            if (value instanceof CharSequence) {
                value = value.toString();
            }
            params.put(String.valueOf(keyValues[i]), value == null ? "" : value);
        }
        return params;
    }
}
