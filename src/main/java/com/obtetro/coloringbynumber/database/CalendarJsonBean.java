package com.obtetro.coloringbynumber.database;

import java.util.List;

/**
 * The calendar feed: a version number and the monthly themes with their daily templates. The
 * themes are stored only when the version differs from the one saved last time.
 */
public class CalendarJsonBean {

    private int version;
    private List<CalendarThemeBean> theme;

    public int getVersion() {
        return version;
    }

    public List<CalendarThemeBean> getTheme() {
        return theme;
    }
}
