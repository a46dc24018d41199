/*
 * Requests the new-recommendation data through RecommendService and delivers it to a
 * caller-supplied observer, with the work run in the background and the results handed over on the
 * main thread.
 */
package com.zalvivio.pass.data.api;

import com.zalvivio.frame1.BaseUrlProvider;
import com.zalvivio.frame1.data.api.BaseServiceProvider;
import com.zalvivio.pass.data.ApiPaths;
import com.zalvivio.pass.data.api.service.RecommendService;
import com.zalvivio.pass.data.model.UserRecommend;
import com.zalvivio.pass.rx.BaseObserver;
import com.zalvivio.pass.rx.RxSchedulers;

public class RecommendProvider extends BaseServiceProvider<RecommendService>{

    public RecommendProvider() {
        super(BaseUrlProvider.getBaseUrl(), RecommendService.class);
    }

    public void recommend(BaseObserver<UserRecommend> observer) {
        // Not added to compositeDisposable, so the subscription lasts until the observer disposes
        // it, which BaseObserver does on error or completion.
        service.recommend(ApiPaths.NEW_RECOMMEND)
                .compose(RxSchedulers.backgroundToMainTransformer())
                .subscribe(observer);
    }

}
