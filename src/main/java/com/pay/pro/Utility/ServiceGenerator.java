package com.pay.pro.Utility;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. GlobalClass.base_url is read on every call, so a changed base URL
 * applies to the next service made. All services share one OkHttp client.
 */
public class ServiceGenerator {

    private static final OkHttpClient httpClient = new OkHttpClient();

    /**
     * Lenient, so replies that are not strict JSON are still read.
     */
    private static final Gson gson = new GsonBuilder().setLenient().create();

    public static <S> S createService(Class<S> serviceClass) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(GlobalClass.base_url)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        return retrofit.create(serviceClass);
    }
}
