/*
 * Builds one Retrofit on the first get call, from the base URL read at that moment, and creates
 * every service from it; getInstance, api and apiService just forward to get and create.
 */
package com.zalvivio.network.car.http;

import com.zalvivio.frame1.BaseUrlProvider;
import com.zalvivio.net.RetrofitFactory;

import retrofit2.Retrofit;

/**
 * Holds the one Retrofit 2 instance on the app's base URL; services are created from it.
 */
public final class RetrofitManager {

    private static volatile RetrofitManager instance;

    private final Retrofit retrofit;

    private RetrofitManager() {
        retrofit = RetrofitFactory.retrofit(BaseUrlProvider.getBaseUrl());
    }

    public static RetrofitManager get() {
        // Double-checked locking: the volatile field lets the unlocked check see a fully built
        // instance, and the check under the lock stops two threads each building one.
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    public static RetrofitManager getInstance() {
        return get();
    }

    public <S> S create(Class<S> serviceClass) {
        return retrofit.create(serviceClass);
    }

    public <S> S api(Class<S> serviceClass) {
        return create(serviceClass);
    }

    public <S> S apiService(Class<S> serviceClass) {
        return create(serviceClass);
    }
}
