package com.zalvivio.network;

import com.zalvivio.net.RetrofitFactory;

/**
 * Same job as {@link RetrofitFactory}: a signed Retrofit 2 service for the given host.
 */
public final class ServiceFactory {

    private ServiceFactory() {
    }

    public static <S> S create(String host, Class<S> serviceClass) {
        return RetrofitFactory.create(host, serviceClass);
    }
}
