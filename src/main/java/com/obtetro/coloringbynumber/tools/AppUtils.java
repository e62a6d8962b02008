/*
 * Static helpers used across the app for short messages, screen measurements, connectivity checks,
 * opening other apps or links, reading assets, copying files, hashing and mapping picture category
 * labels to keys and codes. All toast methods share one lazily created Toast and get their context
 * from getApplication, which falls back to reflection when the application singleton is not set.
 * shareToSocialApp and openAppOrUrl both end in startViewIntent, which pins the intent to a
 * package only when that app is installed and enabled. getTypeKey turns a localized category label
 * into a key such as "type_3", and getTypeName maps such keys to English names.
 */
package com.obtetro.coloringbynumber.tools;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.digital.paint.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.obtetro.coloringbynumber.PaintByNumberApplication;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class AppUtils {
    /**
     * One Toast shared by all three show methods; it is created on the first call, and later calls
     * only change its text and duration, so a new message replaces the visible one rather than
     * queuing behind it.
     */
    private static Toast toast;

    /**
     * Returns half of the heap the runtime can still grow into, in MB; for example a maxMemory of
     * 512 MB and a totalMemory of 128 MB give (512 - 128) / 2 = 192. Free space inside totalMemory
     * is not counted.
     */
    public static int getAvailableHeapMb() {
        Runtime rt = Runtime.getRuntime();
        return ((int) (rt.maxMemory() / 1024 / 1024) - (int) (rt.totalMemory() / 1024 / 1024)) / 2;
    }

    /**
     * May return null when the singleton is unset and reflection also fails; getString2 and the
     * toast methods depend on this result.
     */
    public static Application getApplication() {
        if (PaintByNumberApplication.getInstance() != null) {
            return PaintByNumberApplication.getInstance();
        } else {
            return getApplicationByReflection();
        }
    }

    /**
     * Reads the process's Application through
     * ActivityThread.currentActivityThread().getApplication(); any reflection failure is swallowed
     * and yields null.
     */
    private static Application getApplicationByReflection() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object thread = activityThread.getMethod("currentActivityThread").invoke(null);
            Object app = activityThread.getMethod("getApplication").invoke(thread);
            return (Application) app;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Showing a toast can throw on a thread without a Looper; in that case the call is reposted to
     * the main thread and re-enters this method, while an exception on the main thread itself is
     * dropped.
     */
    public static void showToast(String message) {
        try {
            if (toast == null) {
                if (getApplication() == null) {
                    return;
                }
                toast = Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT);

            }
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setText(message);

            toast.show();
        } catch (Exception e) {
            // The thread check keeps a failure on the main thread from reposting itself forever.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(() -> showToast(message));
            }
        }

    }

    /**
     * Same flow as the String overload, but the argument is a string resource id resolved by the
     * Toast.
     */
    public static void showToast(int message) {
        try {
            if (toast == null) {
                if (getApplication() == null) {
                    return;
                }
                toast = Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT);
            }
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setText(message);
            toast.show();
        } catch (Exception e) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(() -> showToast(message));
            }
        }

    }

    /**
     * Unlike the showToast overloads there is no try/catch, so calling this from a background
     * thread lets the exception reach the caller.
     */
    public static void showLongToast(int message) {
        // The duration is set on every call, so a toast first made by showToast is shown long here.
        if (toast == null) {
            if (getApplication() == null) {
                return;
            }
            toast = Toast.makeText(getApplication(), message, Toast.LENGTH_LONG);
        }
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setText(message);
        toast.show();
    }

    public static String getString2(int resId) {
        return getApplication().getString(resId);
    }

    /**
     * A null context yields 1 instead of a real width.
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 1;
        }

        final DisplayMetrics metric;
        metric = context.getResources().getDisplayMetrics();

        return metric.widthPixels;
    }

    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            return 1;
        }
        final DisplayMetrics metric;
        metric = context.getResources().getDisplayMetrics();
        // Adds 0.5 before truncating so positive values round to the nearest pixel; for example 3
        // dp at density 2.625 gives 7.875 + 0.5 = 8.375, which becomes 8.
        int px = (int) (dp * metric.density + 0.5f);

        return px;
    }

    /**
     * The passed Gson is handed to ListTypeAdapter and the parameter is then reassigned, so the
     * caller gets a new instance whose adapter delegates to the one passed in.
     */
    public static Gson createGson(Gson gson) {
        gson = new GsonBuilder()
                .registerTypeAdapter(TypeToken.get(List.class).getType(), new ListTypeAdapter(gson)).create();

        return gson;
    }

    /**
     * The mask keeps only the size bits of screenLayout, so both LARGE and the higher XLARGE value
     * count as large.
     */
    public static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Returns the country of the configuration's locale, which is an empty string when that locale
     * has no country.
     */
    public static String getCountryCode(Context context) {
        Configuration cfg = context.getResources().getConfiguration();
        String locale = cfg.locale.getCountry();
        return locale;
    }

    /**
     * A null context, no active network or an unavailable one all give false; this does not test
     * that the network actually reaches the internet.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isActivityDead(AppCompatActivity activity) {
        // A null activity is treated as dead, so callers can skip UI work with one check.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only "fb" and "ins" are accepted, ignoring case; any other type returns without launching
     * anything.
     */
    public static void shareToSocialApp(Context context, String type, String url) {
        String socialPackage = null;

        if (type.equalsIgnoreCase("fb")) {
            socialPackage = "com.facebook.katana";
        } else if (type.equalsIgnoreCase("ins")) {
            socialPackage = "com.instagram.android";
        } else {
            return;
        }

        String packageName = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(socialPackage, 0);

            if (info.enabled) {
                packageName = socialPackage;

                // When the app is installed, the web link is wrapped in its own scheme so that app
                // opens it instead of a browser.
                if (type.equalsIgnoreCase("fb")) {
                    url = "fb://facewebmodal/f?href=" + url;
                }
            }
        } catch (Exception e) {
            Logger.log("CJY==", e.getMessage());
        }

        startViewIntent(context, packageName, url, "");
    }

    public static void openAppOrUrl(Context context, String socialPackage, String url) {
        // URLs with this scheme are app deep links and are pinned to socialPackage when it is
        // installed and enabled; any other URL is opened directly.
        if (url.startsWith("snssdk1128")) {
            String packageName = null;
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(socialPackage, 0);

                if (info.enabled) {
                    packageName = socialPackage;
                }
            } catch (Exception e) {
                // If the app is missing, a toast is shown and the link is still tried without a
                // package; when nothing handles the scheme, startViewIntent launches nothing.
                AppUtils.showToast("没有安装应用");
                Logger.log("CJY==", e.getMessage());
            }

            startViewIntent(context, packageName, url, "");

        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // NEW_TASK lets a non-activity context start the activity; a failed start is only
                // logged.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.log("CJY==url", e.getMessage());
            }
        }
    }

    /**
     * Every caller passes an empty mimeType, so only setData is used; setDataAndType is for a
     * non-empty type.
     */
    private static void startViewIntent(Context context, String packageName, String url, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        Uri uri = Uri.parse(url);

        if (TextUtils.isEmpty(mimeType)) {
            intent.setData(uri);

        } else {
            intent.setDataAndType(uri, mimeType);
        }

        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        // Resolving first means nothing is started, and no exception occurs, when no activity
        // matches the intent.
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.log("CJY==", e.getMessage());
            }
        }
    }

    /**
     * Lines are appended without separators, so "a\nb" comes back as "ab"; on a failure the text
     * read so far, possibly empty, is returned.
     */
    public static String readAssetToString(Context context, String fileName) {
        InputStreamReader is = null;
        BufferedReader reader = null;
        StringBuilder text = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();

            is = new InputStreamReader(assetManager.open(fileName));
            reader = new BufferedReader(is);

            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
            }
        } catch (Exception e) {
            Logger.log("CJY==getJson", e.getMessage());
        } finally {
            AppUtils.closeQuietly(is);
            AppUtils.closeQuietly(reader);
        }

        return text.toString();
    }

    /**
     * Returns an empty string when the lookup throws, for example when the permission is missing.
     */
    public static String getDeviceId2(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            return telephonyManager.getDeviceId();

        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Uses ANDROID_ID, and when that is empty falls back to the Wi-Fi MAC address with colons
     * removed; if Settings returns null and the fallback does not replace it, null is returned.
     */
    public static String getAndroidId(Context mContext) {
        String android_id = "";
        try {
            android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(android_id)) {
                WifiManager mWiFi = ((WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
                if (mWiFi != null) {
                    android_id = mWiFi.getConnectionInfo().getMacAddress().replace(":", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return android_id;
    }

    /**
     * Logs the token before sending it to the Adjust SDK as an event.
     */
    public static void trackAdjustEvent(String eventToken) {
        Logger.log("CJY==think==adjust", eventToken);
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * An empty name is false without a lookup; a package that is not installed throws in
     * getApplicationInfo and ends in false, as does an installed but disabled one.
     */
    public static boolean isPackageInstalled(Context context, String socialPackage) {
        if (socialPackage.isEmpty()) {
            return false;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(socialPackage, 0);

            if (info.enabled) {
                return true;
            }
        } catch (Exception e) {
            Logger.log("CJY==", e.getMessage());
        }

        return false;
    }

    /**
     * Compares the input, ignoring case, against the current locale's label for each of type_1 to
     * type_11 in order and returns the first match's code; no match gives "-1".
     */
    public static String getTypeCode(Context context, String type) {
        if (context.getString(R.string.type_1).equalsIgnoreCase(type)) {
            return "72";
        } else if (context.getString(R.string.type_2).equalsIgnoreCase(type)) {
            return "73";
        } else if (context.getString(R.string.type_3).equalsIgnoreCase(type)) {
            return "68";
        } else if (context.getString(R.string.type_4).equalsIgnoreCase(type)) {
            return "69";
        } else if (context.getString(R.string.type_5).equalsIgnoreCase(type)) {
            return "71";
        } else if (context.getString(R.string.type_6).equalsIgnoreCase(type)) {
            return "66";
        } else if (context.getString(R.string.type_7).equalsIgnoreCase(type)) {
            return "81";
        } else if (context.getString(R.string.type_8).equalsIgnoreCase(type)) {
            return "82";
        } else if (context.getString(R.string.type_9).equalsIgnoreCase(type)) {
            return "70";
        } else if (context.getString(R.string.type_10).equalsIgnoreCase(type)) {
            return "80";
        } else if (context.getString(R.string.type_11).equalsIgnoreCase(type)) {
            return "89";
        }


        return "-1";
    }

    /**
     * Same order of comparisons as getTypeCode, but returns the resource key name; no match gives
     * "", which getTypeName also maps to "".
     */
    public static String getTypeKey(Context context, String type) {
        if (context.getString(R.string.type_1).equalsIgnoreCase(type)) {
            return "type_1";
        } else if (context.getString(R.string.type_2).equalsIgnoreCase(type)) {
            return "type_2";
        } else if (context.getString(R.string.type_3).equalsIgnoreCase(type)) {
            return "type_3";
        } else if (context.getString(R.string.type_4).equalsIgnoreCase(type)) {
            return "type_4";
        } else if (context.getString(R.string.type_5).equalsIgnoreCase(type)) {
            return "type_5";
        } else if (context.getString(R.string.type_6).equalsIgnoreCase(type)) {
            return "type_6";
        } else if (context.getString(R.string.type_7).equalsIgnoreCase(type)) {
            return "type_7";
        } else if (context.getString(R.string.type_8).equalsIgnoreCase(type)) {
            return "type_8";
        } else if (context.getString(R.string.type_9).equalsIgnoreCase(type)) {
            return "type_9";
        } else if (context.getString(R.string.type_10).equalsIgnoreCase(type)) {
            return "type_10";
        } else if (context.getString(R.string.type_11).equalsIgnoreCase(type)) {
            return "type_11";
        }

        return "";
    }

    /**
     * Keys come from getTypeKey plus "type_c" and "type_theme"; a switch on a null string throws
     * NullPointerException.
     */
    public static String getTypeName(String type) {
        switch (type) {
            case "type_1":
                return "Lifestyle";
            case "type_2":
                return "Modern";
            case "type_3":
                return "Art";
            case "type_4":
                return "Cute";
            case "type_5":
                return "Floral";
            case "type_6":
                return "Animal";
            case "type_7":
                return "Mandala";
            case "type_8":
                return "Place";
            case "type_9":
                return "Doodle";
            case "type_10":
                return "Abstract";
            case "type_11":
                return "Texture";
            case "type_c":
                return "Calendar";
            case "type_theme":
                return "theme_";
            default:
                return "";
        }
    }

    /**
     * Copies in 1 KB chunks and overwrites newFile; errors are only printed, so a partly written
     * target can remain.
     */
    public static void copyFile(File oldfile, File newFile) {

        FileInputStream input = null;
        FileOutputStream outPut = null;

        try {
            input = new FileInputStream(oldfile); // 读入原文件
            outPut = new FileOutputStream(newFile);
            byte[] buf = new byte[1024];
            int len;

            // read returns -1 at the end of the file, which ends the loop; 0 cannot occur with a
            // non-empty buffer.
            while ((len = input.read(buf)) > 0) {
                outPut.write(buf, 0, len);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed in one try, so if closing input throws, outPut is left open.
            try {
                if (input != null) {
                    input.close();
                }

                if (outPut != null) {
                    outPut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Null or empty input gives ""; otherwise the text is encoded with the platform default
     * charset and the result is 32 lowercase hex characters.
     */
    public static String md5(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(str.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking makes each byte 0 to 255 before conversion; byte -1 becomes "ff" and
                // byte 10 becomes "a", which is padded to "0a".
                String s = Integer.toHexString(b & 0xff);
                if (s.length() == 1) {
                    s = "0" + s;
                }
                sb.append(s);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns null when the own-package lookup fails; otherwise it returns versionName, which can
     * also be null.
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo != null) {
            return packageInfo.versionName;
        }

        return null;
    }




}
