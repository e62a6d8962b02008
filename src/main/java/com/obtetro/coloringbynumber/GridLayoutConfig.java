/*
 * Static, app-wide layout values for a grid of square tiles, filled in by computeLayout from the
 * device's real screen size; the size fields stay 0 until it has run. The other fields are plain
 * shared flags and limits.
 */
package com.obtetro.coloringbynumber;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.Logger;

public class GridLayoutConfig {
    public static int templateHeight = 0;
    public static int templateWidth = 0;
    public static int spanCount;
    public static int columnLimit = 0;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static boolean isLandscape = false;
    public static int userWorkInitialCount = 0;
    public static boolean soundEnabled = false;
    public static boolean vibrateEnabled = false;
    public static boolean debugEnabled = false;

    public static int maxWorks = 10;

    public static void computeLayout(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // getRealSize reports the full display, including the areas taken by system bars.
        wm.getDefaultDisplay().getRealSize(point);
        screenWidth = point.x;
        screenHeight = point.y;

        if (AppUtils.isLargeScreen(ctx)) {
            spanCount = 3;
        } else {
            spanCount = 2;
        }

        // Screen width minus 24dp padding and 12dp gaps between columns, split across the columns
        templateWidth = (screenWidth - AppUtils.dpToPx(ctx, 24.0F) - AppUtils.dpToPx(ctx, 12.0F) * (spanCount - 1)) / spanCount;
        // Tiles are square. For example, with a screen 1080 px wide, 2 columns, and dpToPx giving
        // 72 for 24dp and 36 for 12dp, the width is (1080 - 72 - 36) / 2 = 486.
        templateHeight = templateWidth;

        // Rows that fit in the screen height plus two spare rows, times the column count: a height
        // of 1920 gives 1920 / 486 = 3, plus 2 is 5, times 2 columns is 10.
        userWorkInitialCount = spanCount * (screenHeight / templateWidth + 2);
        float density = ctx.getResources().getDisplayMetrics().density;
        float densityDpi = ctx.getResources().getDisplayMetrics().densityDpi;

        Logger.log("CJY==templateInfo", "userWorkInitialCount:" + userWorkInitialCount + "==dw:" + screenWidth + "==dh:" + screenHeight + "==spanCount:" + spanCount + "==templateWidth:" + templateWidth + "==templateHeight:" + templateHeight);
        Logger.log("CJY==templateInfo", "density:" + density + "==densityDpi:" + densityDpi);
    }
}
