/*
 * Declares the advertising presenter contract: callers ask for slot ads, the startup ad, or a
 * deletion of messages or ads, and results come back through the nested view callbacks instead of
 * return values. loadAdvertising returns an RxJava Disposable so the caller can dispose the
 * pending request.
 */
package com.zalvivio.network.car.mvp.presenter

import com.zalvivio.network.car.mvp.model.Ad
import com.zalvivio.network.car.mvp.model.Result
import com.zalvivio.pass.data.model.Advertising
import io.reactivex.disposables.Disposable

interface AdPresenter {

    /**
     * 获取广告位数据
     *
     * @param adType 广告位枚举值(0:首页首次广告请求;1:轮循请求)
     */
    fun loadAdvertising(adType: Int, deviceId: String, currentLocation: String): Disposable

    /**
     * 获取启动页面广告
     */
    fun obtainStartAd()

    /**
     * 根据条件删除消息
     *
     * @param deleteBy     删除条件:全部删除(all)，根据类型删除(type)，根据消息Id删除(id)
     * @param msgId 消息Id
     * @param msgType 消息类型
     */
    fun deleteMessageTypeOrAd(deleteBy: String, msgId: String?, msgType: String?)

    /**
     * Receives the outcome of loadAdvertising: either an ad list or an error message.
     */
    interface LoadView {

        fun loadAdvertisingSuccess(adList: ArrayList<Ad.A>)

        fun loadAdvertisingFailed(errorMsg: String)
    }

    /**
     * Only a success callback is declared, so obtainStartAd has no failure path here.
     */
    interface StartView {

        fun obtainStartAdSuccess(advertising: Advertising)
    }

    /**
     * Receives the outcome of deleteMessageTypeOrAd.
     */
    interface DeleteMessageTypeOrAdView {

        fun deleteSuccess(result: Result)

        fun deleteFailed(errorMsg: String)
    }
}
