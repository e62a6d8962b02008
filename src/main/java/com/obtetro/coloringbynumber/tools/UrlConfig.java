package com.obtetro.coloringbynumber.tools;

/**
 * Feeds requested through ApiService with @Url, on the same CDN as the remote configuration.
 */
public class UrlConfig {

    /** Calendar feed (CalendarJsonBean): monthly themes and their daily templates. */
    public static final String calendarUrl = "http://cdn.static-host.example/paintbynumber/calendar/calendar.json";

    /** Discover tab feed (DiscoverBean): the theme list. */
    public static final String discoverUrl = "http://cdn.static-host.example/paintbynumber/discover/discover.json";
}
