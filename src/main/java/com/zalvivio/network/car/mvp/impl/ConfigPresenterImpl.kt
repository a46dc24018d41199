/*
 * Fetches two server configurations through ConfigService and hands them to a single ConfigView.
 * obtainConfig sends app version and phone model and delivers result.data, while
 * obtainFeaturesConfig delivers result.displayCarType. Both count a transport error, an
 * unsuccessful response or a null result as failure, passing either a fixed network message or the
 * server's errorMsg. The two requests share no state, so either can run first.
 */
package com.zalvivio.network.car.mvp.impl

import com.zalvivio.network.car.http.RetrofitManager
import com.zalvivio.network.car.http.service.ConfigService
import com.zalvivio.network.car.mvp.presenter.ConfigPresenter
import com.zalvivio.network.car.util.LogUtils
import com.zalvivio.pass.rx.RxSchedulers
import com.zalvivio.pass.util.GsonUtils
import io.reactivex.rxkotlin.subscribeBy

class ConfigPresenterImpl(private val configView: ConfigPresenter.ConfigView) : ConfigPresenter {

    override fun obtainConfig(appVersion: String, phoneModel: String) {
        val observable = RetrofitManager.get().create(ConfigService::class.java)
            .obtainConfig("passenger.client.config", appVersion, phoneModel)
            .compose(RxSchedulers.defaultSchedulers())
        // The throwable itself is serialized through GsonUtils for the log before the view hears
        // of the failure.
        observable.subscribeBy(
            onError = {
                LogUtils.logMessage("配置信息失败：" + GsonUtils.parse(it))
                configView.obtainConfigFailed("网络错误，请稍后再试")
            }, onNext = {
                LogUtils.logJson(GsonUtils.parse(it))
                if (it.isSuccess && it.result != null) {
                    // Only result is checked for null here; data!! further requires a successful
                    // response to carry data.
                    configView.obtainConfigSuccess(it.result!!.data!!)
                } else {
                    configView.obtainConfigFailed(it.errorMsg)
                }
            }
        )
    }

    override fun obtainFeaturesConfig() {
        val observable = RetrofitManager.get().create(ConfigService::class.java)
            .featuresConfig("base.init")
            .compose(RxSchedulers.defaultSchedulers())
        observable.subscribeBy(
            onError = {
                LogUtils.logMessage("功能配置信息失败：" + GsonUtils.parse(it))
                configView.featuresFailed("网络错误，请稍后再试")
            }, onNext = {
                LogUtils.logJson(GsonUtils.parse(it))
                if (it.isSuccess && it.result != null) {
                    // Unlike obtainConfig, this path needs only a non-null result, and
                    // displayCarType is forwarded as it arrives.
                    configView.featuresSuccess(it.result!!.displayCarType)
                } else {
                    configView.featuresFailed(it.errorMsg)
                }
            }
        )
    }
}
