/*
 * Fetches recommendation info through CouponService and hands the parsed MyRecommandEntity to a
 * caller's callback. Failures go to a second callback that receives null. The subscription is held
 * in the inherited compositeDisposable, so disposing that container cancels a pending request.
 */
package com.zalvivio.pass.data.api;

import com.zalvivio.frame1.BaseUrlProvider;
import com.zalvivio.frame1.data.api.BaseServiceProvider;
import com.zalvivio.pass.data.api.service.CouponService;
import com.zalvivio.pass.data.model.MyRecommandEntity;
import com.zalvivio.pass.util.rx.IoMainTransformer;
import com.zalvivio.rx.NoOpObserver;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class CouponServerProvider extends BaseServiceProvider<CouponService> {

    public CouponServerProvider() {
        super(BaseUrlProvider.getBaseUrl(), CouponService.class);
    }

    /**
     * data and sign pass to the service unchanged; IoMainTransformer sets where the request runs
     * and where results arrive.
     */
    public void getRecommandInfo(String data, int sign, Function<MyRecommandEntity, Void> callback, Function<Void, Void> errorCallback) {
        compositeDisposable.add(service.getRecommandInfo(data, sign)
                .compose(new IoMainTransformer<>())
                .subscribeWith(new NoOpObserver<MyRecommandEntity>() {
                    @Override
                    public void onNext(@NonNull MyRecommandEntity meEntity) {
                        super.onNext(meEntity);
                        // An exception from the caller's callback is caught and printed, so it
                        // never reaches the stream.
                        try {
                            callback.apply(meEntity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        try {
                            // The caller gets null, not the Throwable, so it learns only that the
                            // request failed; NoOpObserver's own onError has already run above.
                            errorCallback.apply(null);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }));
    }
}
