/*
 * Fetches the advertising model once through AdvertisingService and hands it to a function the
 * caller supplies. The constructor builds the Retrofit service from the shared base URL through
 * BaseServiceProvider. That superclass also provides the service and compositeDisposable fields
 * that getAd uses.
 */
package com.zalvivio.pass.data.api.service;

import com.zalvivio.frame1.BaseUrlProvider;
import com.zalvivio.frame1.data.api.BaseServiceProvider;
import com.zalvivio.pass.data.model.Advertising;
import com.zalvivio.pass.util.rx.IoMainTransformer;
import com.zalvivio.rx.NoOpObserver;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class AdvertisingServiceImpl extends BaseServiceProvider<AdvertisingService> {

    public AdvertisingServiceImpl() {
        super(BaseUrlProvider.getBaseUrl(), AdvertisingService.class);
    }

    /**
     * The callback runs only when a reply arrives. onError just delegates to the superclass, so on
     * failure the caller's function is never called and the caller gets no signal.
     */
    public void getAd(final Function<Advertising, Void> callback) {
        // The subscription is added to the inherited compositeDisposable rather than returned, so
        // callers cannot dispose it individually.
        compositeDisposable.add(service.advertising("user.common.AppStartImg")
                .compose(new IoMainTransformer<Advertising>())
                .subscribeWith(new NoOpObserver<Advertising>() {
                    @Override
                    public void onNext(@NonNull Advertising advertising) {
                        super.onNext(advertising);
                        // Any exception thrown by the callback is printed and swallowed here, so
                        // it never reaches onError. The callback's Void result is ignored.
                        try {
                            callback.apply(advertising);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                    }
                }));
    }


}
