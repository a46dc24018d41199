package com.zalvivio.frame1.data.api;

import com.zalvivio.frame1.BaseApplication;
import com.zalvivio.frame1.data.RequestClient;
import com.zalvivio.net.RetrofitFactory;
import com.squareup.okhttp.OkHttpClient;

import io.reactivex.disposables.CompositeDisposable;
import retrofit.RestAdapter;

/**
 * Base of the API providers: holds the Retrofit service and the subscriptions made through it.
 */
public abstract class BaseServiceProvider<S> {

    protected S service;
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Retrofit 2 / RxJava2 service; requests are signed by RequestInterceptor.
     */
    public BaseServiceProvider(String baseUrl, Class<S> serviceClass) {
        service = RetrofitFactory.create(baseUrl, serviceClass);
    }

    /**
     * Retrofit 1 service on the given OkHttp 2 client; requests are signed by RequestClient.
     */
    public BaseServiceProvider(String baseUrl, BaseApplication application, OkHttpClient client, Class<S> serviceClass) {
        service = new RestAdapter.Builder()
                .setEndpoint(baseUrl)
                .setClient(new RequestClient(client, application))
                .build()
                .create(serviceClass);
    }

    public void release() {
        compositeDisposable.dispose();
    }
}
