package com.obtetro.coloringbynumber.tools;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * One shared OkHttpClient for the plain GET requests of the app (remote config files, images).
 * Retrofit (download.Api) runs on the same client.
 */
public class HttpClientUtils {

    private static OkHttpClient client;

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * A GET on url, not yet executed: the caller enqueues it and keeps it to cancel later.
     */
    public static Call newCall2(String url) {
        return getClient().newCall(new Request.Builder().url(url).get().build());
    }

    /**
     * Cancels every non-null call; a call that has already finished is left as it is.
     */
    public static void cancelCalls(Call... calls) {
        if (calls == null) {
            return;
        }
        for (Call call : calls) {
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
    }
}
