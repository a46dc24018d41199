/*
 * Presenter contract for the user's saved places: fetching them, updating one from a
 * HistoryLocation, and deleting one by id. Fetch and update results go to CommonAddressView, and
 * delete results go to DeleteView.
 */
package com.zalvivio.network.car.mvp.presenter

import com.zalvivio.network.car.dao.HistoryLocation
import com.zalvivio.network.car.mvp.model.CommonAddress
import com.zalvivio.network.car.mvp.model.Result

interface CommonAddressPresenter {

    /**
     * Serves both userCommonAddress and updateAddress, so an implementer handles two success and
     * two failure callbacks.
     */
    interface CommonAddressView {

        fun updateResult(result: Result)

        fun userCommonAddressSuccess(commonAddress: CommonAddress)

        fun userCommonAddressFailed(errorMsg: String)

        fun updateFailed(errorMsg: String)
    }

    interface DeleteView {

        fun deleteCommonAddressSuccess(result: Result)

        fun deleteCommonAddressFailed(errorMsg: String)
    }

    /**
     * 获取用户常用地点
     */
    fun userCommonAddress()

    fun updateAddress(addressType: Int, location: HistoryLocation)

    /**
     * 删除常用地点
     */
    fun deleteCommonAddress(addressId: String)
}
