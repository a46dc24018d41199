/*
 * Sends ad requests through the AdService API and passes each outcome to a view callback. Each
 * constructor sets only some of three nullable view fields. loadAdvertising reports to loadView,
 * deleteMessageTypeOrAd to deleteTypeView, and obtainStartAd to startView, each dereferenced with
 * !!. Callers should therefore call only the methods whose view they supplied to the constructor
 * they used.
 */
package com.zalvivio.network.car.mvp.impl

import com.zalvivio.network.car.http.RetrofitManager
import com.zalvivio.network.car.http.service.AdService
import com.zalvivio.network.car.mvp.presenter.AdPresenter
import com.zalvivio.network.car.mvp.presenter.AdPresenter.DeleteMessageTypeOrAdView
import com.zalvivio.network.car.mvp.presenter.AdPresenter.LoadView
import com.zalvivio.network.car.mvp.presenter.AdPresenter.StartView
import com.zalvivio.network.car.util.LogUtils
import com.zalvivio.pass.data.api.service.AdvertisingServiceImpl
import com.zalvivio.pass.data.model.Advertising
import com.zalvivio.pass.rx.RxSchedulers
import com.zalvivio.pass.util.JsonUtil
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.subscribeBy

class AdPresenterImpl : AdPresenter {
    private var startView: StartView? = null  //启动页专有广告View
    private var loadView: LoadView? = null
    private var deleteTypeView: DeleteMessageTypeOrAdView? = null

    constructor(loadView: LoadView?) {
        this.loadView = loadView
    }

    constructor(deleteTypeView: DeleteMessageTypeOrAdView?) {
        this.deleteTypeView = deleteTypeView
    }

    //双View
    constructor(loadView: LoadView?, deleteTypeView: DeleteMessageTypeOrAdView?) {
        this.loadView = loadView
        this.deleteTypeView = deleteTypeView
    }

    //启动页专有，请忽略
    constructor(startView: StartView?) {
        this.startView = startView
    }

    /**
     * The returned Disposable lets the caller cancel the request. A transport error is logged with
     * its message, but the view gets a fixed text instead.
     */
    override fun loadAdvertising(adType: Int, deviceId: String, currentLocation: String): Disposable {
        val obs = RetrofitManager.get().api(AdService::class.java)
            .loadAdvertising("user.common.ad", deviceId, adType, currentLocation)
            .compose(RxSchedulers.backgroundToMainTransformer())
        return obs.subscribeBy(onError = { error ->
            LogUtils.log("加载广告失败：" + error.message)
            loadView!!.loadAdvertisingFailed("网络错误请稍后再试")
        }, onNext = { ad ->
            LogUtils.log("广告:" + JsonUtil.toJson(ad))
            if (ad.isSuccess && ad.result!!.adList != null && ad.result!!.adList!!.size > 0) {   //成功
                loadView!!.loadAdvertisingSuccess(ad.result!!.adList!!)
            } else {
                loadView!!.loadAdvertisingFailed(ad.errorMsg)
            }
        })
    }

    override fun deleteMessageTypeOrAd(
        deleteBy: String,
        msgId: String?,
        msgType: String?,
    ) {
        val obs = RetrofitManager.get().api(AdService::class.java).deleteMessageTypeOrAd("user.common.adDelete", deleteBy, msgId, msgType)
            .compose(RxSchedulers.backgroundToMainTransformer())
        // A thrown error gives the view a fixed network message. A response whose isSuccess is
        // false passes its own errorMsg to deleteFailed.
        obs.subscribeBy(onError = { error -> deleteTypeView!!.deleteFailed("网络错误请稍后再试") }, onNext = { result ->
            if (result.isSuccess) {
                deleteTypeView!!.deleteSuccess(result)
            } else {
                deleteTypeView!!.deleteFailed(result.errorMsg)    //失败返回原因
            }
        })
    }


    /**
     * 下面的是启动页广告情况
     */
    override fun obtainStartAd() {
        // The lambda returns null because the Function<Advertising, Void?> type requires a return
        // value. A result that isn't successful reaches no view callback.
        AdvertisingServiceImpl().getAd(Function<Advertising, Void?> { advertising ->
            if (advertising.isResultSuccess) {
                startView!!.obtainStartAdSuccess(advertising)
            }
            null
        })
    }
}
