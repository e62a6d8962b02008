/*
 * Fetches the calendar JSON on an IO thread, receives it on the Android main thread, and stores
 * its themes and templates in the local database before reporting to a DataLoadCallback. Network
 * start, success with elapsed seconds, and failure are tracked as analytics events only when an
 * application context exists, but loading goes ahead either way. The database is rewritten only
 * when the server's version differs from the one saved in preferences. Every successful response
 * still ends in onSuccess, so callers read the database afterwards whether or not anything
 * changed.
 */
package com.obtetro.coloringbynumber.fragment.calendarFragment;

import com.obtetro.coloringbynumber.database.CalendarJsonBean;
import com.obtetro.coloringbynumber.database.CalendarThemeBean;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.download.Api;
import com.obtetro.coloringbynumber.tools.AppPreferences;
import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.UrlConfig;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class CalendarModel {

    CalendarModel() {
    }

    public void loadCalendarData(DataLoadCallback loadCallback) {
        // Read by the anonymous observer to report how long the request took.
        final long startTime = System.currentTimeMillis();

        Api.getApiService()
                .getCalendarData(UrlConfig.calendarUrl)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CalendarJsonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (AppUtils.getApplication() != null) {
                            EventUtils.trackEvent(AppUtils.getApplication(), "network_start", new Object[]{"resource", "calendar"});
                        }
                    }

                    @Override
                    public void onNext(CalendarJsonBean calendarJsonBean) {
                        handleCalendarData(calendarJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (AppUtils.getApplication() != null) {
                            EventUtils.trackEvent(AppUtils.getApplication(), "network_failure", new Object[]{"reason", e.getMessage(), "resource", "calendar"});
                        }
                        // A null callback is allowed; the failure is then only tracked.
                        if (loadCallback != null) {
                            loadCallback.onFailure();
                        }
                    }

                    // Nothing is needed here, because all the work happens in onNext.
                    @Override
                    public void onComplete() {

                    }

                    // Runs on the main thread because of observeOn, so the database writes below
                    // run there too.
                    public void handleCalendarData(CalendarJsonBean calendarJsonBean) {
                        if (AppUtils.getApplication() != null) {
                            // Integer division truncates to whole seconds, e.g. 2900 ms gives 2.
                            long elapsedTime = (System.currentTimeMillis() - startTime) / 1000;
                            EventUtils.trackEvent(AppUtils.getApplication(), "network_success", new Object[]{"resource", "calendar", "duration", elapsedTime});
                        }

                        // Any change of version, up or down, triggers a reimport; equal versions
                        // go straight to onSuccess.
                        if (AppPreferences.getCalendarDataVersion(AppUtils.getApplication()) != calendarJsonBean.getVersion()) {
                            AppPreferences.setCalendarDataVersion(AppUtils.getApplication(), calendarJsonBean.getVersion());
                            List<CalendarThemeBean> calendarThemeBeans = calendarJsonBean.getTheme();
                            for (int i = 0; i < calendarThemeBeans.size(); i++) {
                                // Themes are matched on year and month. An existing row keeps its
                                // identity and has only its two animator URLs and theme color
                                // overwritten, while an unknown month is inserted whole.
                                CalendarThemeBean calendarThemeBean = GreenDaoUtils.queryCalendarTheme(calendarThemeBeans.get(i).getYear(), calendarThemeBeans.get(i).getMonth());
                                if (calendarThemeBean == null) {
                                    GreenDaoUtils.insertCalendarTheme(calendarThemeBeans.get(i));
                                } else {
                                    calendarThemeBean.setBgAnimatorUrl(calendarThemeBeans.get(i).getBgAnimatorUrl());
                                    calendarThemeBean.setBgAnimatorIpadUrl(calendarThemeBeans.get(i).getBgAnimatorIpadUrl());
                                    calendarThemeBean.setThemeColor(calendarThemeBeans.get(i).getThemeColor());
                                    GreenDaoUtils.updateCalendarTheme(calendarThemeBean);
                                }
                                // The month's templates are written whether the theme was inserted
                                // or updated.
                                GreenDaoUtils.insertByCatalogToTemplate(calendarThemeBeans.get(i).getListData(), calendarThemeBeans.get(i).getTypeId(),
                                        calendarThemeBeans.get(i).getYear(), calendarThemeBeans.get(i).getMonth());
                            }
                        }

                        if (loadCallback != null) {
                            loadCallback.onSuccess();
                        }
                    }
                });

    }


}
