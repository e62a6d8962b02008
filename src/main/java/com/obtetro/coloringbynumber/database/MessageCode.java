/*
 * Six int event codes numbered in sequence from 1000 to 1005; each must stay distinct, because
 * equal values could not be told apart when codes are compared.
 */
package com.obtetro.coloringbynumber.database;

/**
 * Event codes used for in-app messages.
 */
public class MessageCode {

    public static final int EVENT_REFRESH_USER_WORK = 1000;

    public static final int EVENT_REFRESH_USER_WORK_THEME = 1001;

    public static final int EVENT_REFRESH_MAIN_TEMPLATE = 1002;

    public static final int EVENT_SHOW_RATEUS_WINDOW = 1003;

    public static final int EVENT_REFRESH_USER_WORK_FREE_COLOR = 1004;

    public static final int EVENT_FINSH_AD_VIDEO_ACTIVITY = 1005;

}
