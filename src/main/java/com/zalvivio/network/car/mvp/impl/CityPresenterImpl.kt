/*
 * Asks the server which cities are open for an address id and reports the outcome to the QueryView
 * given in the constructor. The request runs on the default schedulers, and a transport error is
 * reported as a fixed message.
 */
package com.zalvivio.network.car.mvp.impl

import com.zalvivio.network.car.http.RetrofitManager
import com.zalvivio.network.car.http.service.CityService
import com.zalvivio.network.car.mvp.model.CityBean
import com.zalvivio.network.car.mvp.presenter.CityPresenter
import com.zalvivio.network.car.mvp.presenter.CityPresenter.QueryView
import com.zalvivio.network.car.util.LogUtils
import com.zalvivio.pass.rx.RxSchedulers
import com.zalvivio.pass.util.GsonUtils
import io.reactivex.rxkotlin.subscribeBy

/**
 * Description： 获取城市相关的接口
 */
class CityPresenterImpl(private val queryView: QueryView) : CityPresenter {

    /**
     * A successful response must carry a result, because it is unwrapped with !!. A null or empty
     * city list counts as failure, so an empty list goes to queryOpenCityFailed with the server's
     * errorMsg.
     */
    override fun queryOpenCity(addressId: String?) {
        RetrofitManager.get()
            .create(CityService::class.java)
            .getOpenCity("user.common.openCity", addressId)
            .compose(RxSchedulers.defaultSchedulers())
            .subscribeBy(
                onError = { queryView.queryOpenCityFailed("网络错误，请稍后再试") },
                onNext = { city ->
                    LogUtils.logJson(GsonUtils.parse(city))
                    val cities = if(city.isSuccess) city.result!!.cityList else null
                    if (cities != null && cities.size > 0) {
                        // The whole response is passed along with the extracted list.
                        queryView.queryOpenCitySuccess(cities, city)
                    } else {
                        queryView.queryOpenCityFailed(city.errorMsg)
                    }
                })
    }

}
