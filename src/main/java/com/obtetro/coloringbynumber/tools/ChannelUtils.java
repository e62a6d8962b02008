package com.obtetro.coloringbynumber.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * The distribution channel of this build, read from the manifest meta-data UMENG_CHANNEL of the
 * application ("huawei", "vivo", "sanxing", "douyin", ...). Without it the channel is "default".
 */
public class ChannelUtils {

    private static final String CHANNEL_META_KEY = "UMENG_CHANNEL";
    private static final String DEFAULT_CHANNEL = "default";

    private static String channel;

    public static String getChannelName(Context context) {
        if (channel == null) {
            String value = null;
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    Object meta = info.metaData.get(CHANNEL_META_KEY);
                    value = meta == null ? null : String.valueOf(meta);
                }
            } catch (Exception e) {
                Logger.log("APP==channel", e.getMessage());
            }
            channel = TextUtils.isEmpty(value) ? DEFAULT_CHANNEL : value;
        }
        return channel;
    }

    /**
     * The key of this channel's banners in the remote banner JSON.
     */
    public static String getChannel(Context context) {
        return getChannelName(context);
    }

    /**
     * The app store of this channel, for "rate us"; "" when the channel has none.
     */
    public static String getMarketPackageName(Context context) {
        String name = getChannelName(context);
        if ("huawei".equalsIgnoreCase(name)) {
            return "com.huawei.appmarket";
        } else if ("vivo".equalsIgnoreCase(name)) {
            return "com.bbk.appstore";
        } else if ("sanxing".equalsIgnoreCase(name)) {
            return "com.sec.android.app.samsungapps";
        }
        return "";
    }

    /**
     * True while the store of this channel is reviewing the build: RemoteConfigLoader stores the
     * channel's review switch (0 on the server = in review = false stored) and the switch reads
     * false until the server has answered. Channels without a review switch are never in review.
     */
    public static boolean isInReviewChannel(Context context) {
        String name = getChannelName(context);
        if ("huawei".equalsIgnoreCase(name)) {
            return !AppPreferences.isConfig082101230509(context);
        } else if ("vivo".equalsIgnoreCase(name)) {
            return !AppPreferences.isDoNotSayConfig(context);
        } else if ("sanxing".equalsIgnoreCase(name)) {
            return !AppPreferences.isSanxingAdConfig(context);
        }
        return false;
    }

    public static boolean isDouyinOrKuaishouChannel(Context context) {
        String name = getChannelName(context);
        return "douyin".equalsIgnoreCase(name) || "kuaishou".equalsIgnoreCase(name);
    }
}
