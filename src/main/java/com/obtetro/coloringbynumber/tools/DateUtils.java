package com.obtetro.coloringbynumber.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * The local calendar day of the given time as "yyyy-MM-dd", e.g. "2024-03-09"; two times on
     * the same day give the same string.
     */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }
}
