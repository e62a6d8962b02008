package com.obtetro.coloringbynumber.download;

import com.obtetro.coloringbynumber.tools.HttpClientUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lazily built Retrofit service on the shared OkHttp client. Every ApiService method except
 * getSvgList takes a full @Url; getSvgList is resolved against BASE_URL.
 */
public class Api {

    private static final String BASE_URL = "http://cdn.static-host.example/paintbynumber/";

    private static ApiService apiService;

    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(HttpClientUtils.getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            apiService = retrofit.create(ApiService.class);
        }
        return apiService;
    }
}
