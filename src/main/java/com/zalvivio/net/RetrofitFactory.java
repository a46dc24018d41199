package com.zalvivio.net;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit 2 services whose requests go through {@link RequestInterceptor}.
 */
public final class RetrofitFactory {

    private static OkHttpClient client;

    private RetrofitFactory() {
    }

    public static <S> S create(String baseUrl, Class<S> serviceClass) {
        return retrofit(baseUrl).create(serviceClass);
    }

    /**
     * Gson bodies, RxJava2 call adapter, and one shared OkHttp client that signs every request.
     */
    public static Retrofit retrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(new RequestInterceptor())
                    .build();
        }
        return client;
    }
}
