package com.obtetro.coloringbynumber.database;

import java.util.List;

/**
 * The Discover tab feed: the list of themes, in no particular order until sorted by sequence.
 */
public class DiscoverBean {

    public List<ThemeBean> theme;

}
