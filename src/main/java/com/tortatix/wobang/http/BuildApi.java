/*
 * Builds one Retrofit instance on first use, with HOST as the base, Gson conversion and the app's
 * OkHttpClient. Each call then returns a new APIService proxy created from that instance.
 */
package com.tortatix.wobang.http;

import com.tortatix.wobang.app.MyApplication;
import com.tortatix.wobang.constant.URLS;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

class BuildApi {

    private static Retrofit retrofit;

    static APIService getAPIService() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().baseUrl(URLS.HOST)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(MyApplication.defaultOkHttpClient())
                    .build();
        }
        return retrofit.create(APIService.class);
    }
}
