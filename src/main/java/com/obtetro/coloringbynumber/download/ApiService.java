/*
 * Declares the Retrofit HTTP endpoints, each returned as an RxJava Observable that issues its GET
 * when subscribed. getSvgList requests the relative path items?platform=Android, resolved against
 * the Retrofit base URL, and adds its arguments as query parameters. The other methods take a
 * complete address through @Url instead.
 */
package com.obtetro.coloringbynumber.download;

import com.obtetro.coloringbynumber.database.ABConfigBean;
import com.obtetro.coloringbynumber.database.CalendarJsonBean;
import com.obtetro.coloringbynumber.database.DiscoverBean;
import com.obtetro.coloringbynumber.database.RemoteConfigureBean;
import com.obtetro.coloringbynumber.database.ThemeBean;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * Retrofit leaves out a query parameter whose String value is null, so a caller can omit
     * endCursor or a time bound by passing null.
     */
    @GET("items?platform=Android")
    Observable<BaseInfo> getSvgList(@Query(value = "pageSize") int pageSize,
                           @Query("startActiveTime") String startActiveTime,
                           @Query("endActiveTime") String endActiveTime,
                           @Query("isClearCache") boolean isClearCache,
                           @Query("apiVersion") int apiVersion,
                           @Query("zone") String zone,
                           @Query("timezone") String timezone,
                           @Query(value = "endCursor") String endCursor);

    @GET
    @Streaming
    Observable<ResponseBody> downloadPicFromNet(@Url String fileUrl);

    @GET
    Observable<RemoteConfigureBean> getRemoteConfigure(@Url String url);

    @GET
    Observable<ThemeBean> getThemeData(@Url String url);

    @GET
    Observable<CalendarJsonBean> getCalendarData(@Url String url);

    @GET
    Observable<DiscoverBean> getDiscoverData(@Url String url);

    @GET
    Observable<ABConfigBean> getAbTestConfigure(@Url String url);

}
