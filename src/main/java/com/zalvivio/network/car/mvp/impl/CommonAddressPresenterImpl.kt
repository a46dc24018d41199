/*
 * Presenter that sends common-address save, list and delete requests through a Retrofit AddressApi
 * and reports the outcome to one of two optional view callbacks. The constructor used decides
 * which views are held: save and list outcomes go to commonAddressView, delete outcomes to
 * deleteView. Each request is composed with RxSchedulers.defaultSchedulers and branches on the
 * response's isSuccess flag, while a transport error becomes a fixed network-error message. A
 * successful save usually chains into userCommonAddress, which caches the serialized list in
 * ACache before handing it to the view.
 */
package com.zalvivio.network.car.mvp.impl

import com.zalvivio.network.car.dao.HistoryLocation
import com.zalvivio.network.car.http.RetrofitManager
import com.zalvivio.network.car.http.service.AddressApi
import com.zalvivio.network.car.mvp.presenter.CommonAddressPresenter
import com.zalvivio.network.car.util.ACacheConfig
import com.zalvivio.network.car.util.LogUtils
import com.zalvivio.pass.PassengerApp
import com.zalvivio.pass.rx.RxSchedulers
import com.zalvivio.pass.util.GsonUtils
import com.zalvivio.pass.util.cache.ACache
import com.altetro.zy.widget.ToastUtil
import io.reactivex.rxkotlin.subscribeBy

class CommonAddressPresenterImpl : CommonAddressPresenter {
    /**
     * Receives save and list outcomes; it stays null when the presenter is built with only a
     * delete view, and updateAddress then skips every callback through the safe calls.
     */
    private var commonAddressView: CommonAddressPresenter.CommonAddressView? = null
    private var deleteView: CommonAddressPresenter.DeleteView? = null

    constructor(commonAddressView: CommonAddressPresenter.CommonAddressView?) {
        this.commonAddressView = commonAddressView
    }

    /**
     * Delete-only setup: userCommonAddress dereferences commonAddressView with !!, so it must not
     * be called on an instance built this way.
     */
    constructor(deleteView: CommonAddressPresenter.DeleteView?) {
        this.deleteView = deleteView
    }

    constructor(commonAddressView: CommonAddressPresenter.CommonAddressView?, deleteView: CommonAddressPresenter.DeleteView?) {
        this.commonAddressView = commonAddressView
        this.deleteView = deleteView
    }

    /**
     * Copies address, coordinates, city and district out of location into one addAddress request,
     * with addressType passed through unchanged.
     */
    override fun updateAddress(addressType: Int, location: HistoryLocation) {


        val addressString = location.address
        val latitude = location.latitude
        val longitude = location.longitude
        val city = location.city
        val area = location.district

        val observable = RetrofitManager.get().create(AddressApi::class.java)
            .addAddress("user.base.addAddress", addressType, addressString, latitude, longitude, city, area)
            .compose(RxSchedulers.defaultSchedulers())
        // The screen hears of the save either way, so its loading dialog closes.
        observable.subscribeBy(
            onError = {
                ToastUtil.showToast("网络错误，请稍后再试")
                commonAddressView?.updateFailed("网络错误，请稍后再试")
            }, onNext = {
                LogUtils.logMessage("设置地址:" + GsonUtils.parse(it))
                if (!it.isSuccess) {
                    // return@subscribeBy leaves only this onNext lambda, so a rejected save
                    // neither reports a result nor reloads the list.
                    commonAddressView?.updateFailed(it.errorMsg)
                    return@subscribeBy
                }
                commonAddressView?.updateResult(it)
                // type 3 does not refresh the common address list
                if (addressType != 3) {
                    // A successful save reloads the whole list through commonAddressView.
                    userCommonAddress()
                }
            }
        )
    }

    /**
     * Requires commonAddressView to be set, because every branch below reaches it through !!.
     */
    override fun userCommonAddress() {
        val observable = RetrofitManager.get().create(AddressApi::class.java)
            .addressList("user.base.addressList")
            .compose(RxSchedulers.defaultSchedulers())
        observable.subscribeBy(
            onError = {
                LogUtils.logMessage("常用地址失败:" + GsonUtils.parse(it))
                commonAddressView!!.updateFailed("网络错误，请稍后再试")
            }, onNext = {
                LogUtils.logMessage("常用地址:" + GsonUtils.parse(it))
                if (it.isSuccess) {
                    // The whole response, serialized by GsonUtils.parse, replaces the entry under
                    // A_CACHE_COMMON_ADDRESS before the view is told; an unsuccessful response
                    // leaves the previous cached list in place.
                    ACache.get(PassengerApp.getInstance()!!)
                        .put(ACacheConfig.A_CACHE_COMMON_ADDRESS, GsonUtils.parse(it))
                    commonAddressView!!.userCommonAddressSuccess(it)
                } else {
                    commonAddressView!!.updateFailed(it.errorMsg)
                }
            }
        )
    }

    /**
     * Requires deleteView to be set; unlike a save, a successful delete triggers no list reload
     * from this presenter.
     */
    override fun deleteCommonAddress(addressId: String) {

        val observable = RetrofitManager.get().create(AddressApi::class.java)
            .delAddress("user.user.delAddress", addressId)
            .compose(RxSchedulers.defaultSchedulers())
        // Success and failure both reach deleteView, with the server's errorMsg on rejection and a
        // fixed network message on a transport error.
        observable.subscribeBy(
            onError = {
                deleteView!!.deleteCommonAddressFailed("网络错误，请稍后再试")
            }, onNext = {
                LogUtils.logMessage("删除常用地址:" + GsonUtils.parse(it))
                if (it.isSuccess) {
                    deleteView!!.deleteCommonAddressSuccess(it)
                } else {
                    deleteView!!.deleteCommonAddressFailed(it.errorMsg)
                }
            }
        )
    }
}
