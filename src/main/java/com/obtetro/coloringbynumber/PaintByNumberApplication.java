package com.obtetro.coloringbynumber;

import android.app.Application;

import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.notificationComponent.ActivityStackTracker;
import com.obtetro.coloringbynumber.tools.SessionTimer;
import com.obtetro.coloringbynumber.tools.UsageTimer;

public class PaintByNumberApplication extends Application {
    private static PaintByNumberApplication instance;

    public static PaintByNumberApplication getInstance() {
        return instance;
    }

    /**
     * The work every process needs before its first screen: the database, the grid sizes, the
     * activity stack and the usage timers of the daily reminder.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        GreenDaoUtils.init(this);
        GridLayoutConfig.computeLayout(this);
        ActivityStackTracker.register(this);
        SessionTimer.start(this, true);
        UsageTimer.start3(this);
    }
}
