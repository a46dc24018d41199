/*
 * Sends a form-encoded POST for a token through a Retrofit service interface set up by the
 * superclass from the base URL and TokenService. requestToken composes the call with an
 * IoMainTransformer and subscribes a NoOpObserver subclass, whose onNext passes the body to
 * handleBody and from there to NoOpObserver's empty onNext, so the response is received and then
 * dropped.
 */
package com.zalvivio.frame1.data.api;

import com.zalvivio.frame1.BaseUrlProvider;
import com.zalvivio.pass.data.model.BaseBody;
import com.zalvivio.pass.util.rx.IoMainTransformer;
import com.zalvivio.rx.NoOpObserver;

import io.reactivex.annotations.NonNull;
import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class TokenServiceProvider extends BaseServiceProvider<TokenServiceProvider.TokenService> {

    public TokenServiceProvider() {
        super(BaseUrlProvider.getBaseUrl(), TokenService.class);
    }

    public void requestToken() {
        // Sends an empty string as the only form field, and the returned subscription is not kept.
        service.fetchToken("")
                .compose(new IoMainTransformer<>())
                .subscribeWith(new NoOpObserver<BaseBody>() {
                    @Override
                    public void onNext(@NonNull BaseBody baseBody) {
                        handleBody(baseBody);
                    }

                    public void handleBody(@NonNull BaseBody body) {
                        super.onNext(body);
                    }
                });
    }

    public interface TokenService {
        @FormUrlEncoded
        @POST("/passenger/token")
        Observable<BaseBody> fetchToken(@Field("placeholder") String placeholder);
    }

}
