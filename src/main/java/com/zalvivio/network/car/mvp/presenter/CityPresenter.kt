/*
 * queryOpenCity takes a nullable area id and reports to QueryView, whose success callback passes
 * both the city list and the whole CityBean.
 */
package com.zalvivio.network.car.mvp.presenter

import com.zalvivio.network.car.mvp.model.CityBean

/**
 * 开通城市相关的接口
 */
interface CityPresenter {

    interface QueryView {

        fun queryOpenCityFailed(errorMsg: String)

        fun queryOpenCitySuccess(cityList: ArrayList<CityBean.City>, cityBean: CityBean)
    }


    /**
     * 查询开通城市信息
     *
     * @param addressId 区域id
     */
    fun queryOpenCity(addressId: String?)
}
