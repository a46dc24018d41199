/*
 * Shows and edits the user's home address, company address and saved addresses. processLogic asks
 * the presenter for the address list, and initCommonAddress sorts the returned entries by type
 * into the home row, the company row and the saved-address list. The home and company buttons open
 * CommonAddressSetActivity for a result, and the chosen location is sent to the presenter as an
 * update; updateResult then writes it into the row that isSetHomeAddress points to. A successful
 * delete reloads the list, and deleteType tells initCommonAddress which swipe row to clear and
 * close.
 */
package com.zalvivio.network.car.ui.activity.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.zalvivio.network.car.adapter.CollectAddressAdapter
import com.zalvivio.network.car.dao.HistoryLocation
import com.zalvivio.network.car.mvp.impl.CommonAddressPresenterImpl
import com.zalvivio.network.car.mvp.model.CommonAddress
import com.zalvivio.network.car.mvp.model.CommonAddress.Address
import com.zalvivio.network.car.mvp.model.Result
import com.zalvivio.network.car.mvp.presenter.CommonAddressPresenter
import com.zalvivio.network.car.mvp.presenter.CommonAddressPresenter.CommonAddressView
import com.zalvivio.network.car.mvp.presenter.CommonAddressPresenter.DeleteView
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.ACacheConfig
import com.zalvivio.network.car.util.LogUtils
import com.zalvivio.network.car.view.SwipeLayout
import com.zalvivio.pass.R
import com.zalvivio.pass.util.JsonUtil
import com.zalvivio.pass.util.cache.ACache
import com.jakewharton.rxbinding2.view.RxView
import com.altetro.zy.adpter.decoration.DividerDecoration
import com.altetro.zy.widget.ToastUtil
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.toObservable
import kotlinx.android.synthetic.main.activity_common_address.*
import java.util.concurrent.TimeUnit

/**
 * Description: 设置常用地址
 *
 */

class CommonAddressActivity : BaseActivity(), CommonAddressView, DeleteView {
    private var presenter: CommonAddressPresenter? = null
    private var homeAddress: Address? = null
    private var companyAddress: Address? = null
    private var collectAdapter: CollectAddressAdapter? = null
    /**
     * Set just before a home or company delete request and read in initCommonAddress to decide
     * which row to clear once the list reloads.
     */
    private var deleteType: Int = 0           //  删除类型 1 家庭地址 2 公司地址
    private var collectList = ArrayList<Address>()
    /**
     * Set by whichever button opened the picker. It decides both the type passed to updateAddress
     * (1 or 2) and which text view updateResult fills.
     */
    private var isSetHomeAddress: Boolean = true
    /**
     * Holds the picked address text until the update call returns, so updateResult can show it
     * without another fetch.
     */
    private var forResultAddress: String = ""

    override fun layoutId() = R.layout.activity_common_address

    override fun init(savedInstanceState: Bundle?) {
        // The cached address is only parsed and logged here; the screen is filled from the
        // presenter request made in processLogic.
        if(ACache.get(this@CommonAddressActivity).getAsString(ACacheConfig.A_CACHE_COMMON_ADDRESS)!=null){
            val commonAddress = JsonUtil.fromJson(ACache.get(this@CommonAddressActivity).getAsString(ACacheConfig.A_CACHE_COMMON_ADDRESS),CommonAddress::class.java)
            LogUtils.log("commonAddress："+JsonUtil.toJson(commonAddress))
        }
        presenter = CommonAddressPresenterImpl(this,this)

        // The adapter is given collectList itself, so initCommonAddress refills this same list and
        // then calls notifyDataSetChanged.
        collectAdapter = CollectAddressAdapter(commonAddressCollectRv,collectList)
        commonAddressCollectRv.adapter = collectAdapter
        val color = ContextCompat.getColor(this, com.altetro.zy.R.color.gray_40)
        commonAddressCollectRv.addItemDecoration(DividerDecoration(color,1))
        commonAddressCollectRv.layoutManager = LinearLayoutManager(this)

        // A saved-address row is removed from the adapter at once, without waiting for the server.
        // deleteCommonAddressSuccess then reloads the whole list anyway.
        collectAdapter!!.addOnDeleteListener { position, address ->
            presenter!!.deleteCommonAddress(address.id)
            collectAdapter!!.removeItem(position)
        }

        emptyView.text = "暂无收藏地址"
    }

    override fun click() {
        super.click()
        // throttleFirst ignores further taps for 2 seconds, so a double tap opens the picker only
        // once.
        RxView.clicks(commonAddressHomeBtn).throttleFirst(2, TimeUnit.SECONDS).subscribeBy(onNext = {
            isSetHomeAddress = true
            val bundle = Bundle()
            bundle.putInt(CommonAddressSetActivity.INTENT_EXTRA, 1)
            bundle.putInt(CommonAddressSetActivity.ADDRESS_SET_EXTRA, ADDRESS_REQUEST_CODE)
            forwardActivityForResult(CommonAddressSetActivity::class.java,bundle,ADDRESS_REQUEST_CODE)
        })

        RxView.clicks(commonAddressCompanyBtn).throttleFirst(2, TimeUnit.SECONDS).subscribeBy (onNext = {
            isSetHomeAddress = false
            val bundle = Bundle()
            bundle.putInt(CommonAddressSetActivity.INTENT_EXTRA, 2)
            bundle.putInt(CommonAddressSetActivity.ADDRESS_SET_EXTRA, ADDRESS_REQUEST_CODE)
            forwardActivityForResult(CommonAddressSetActivity::class.java,bundle,ADDRESS_REQUEST_CODE)
        })

        commonAddressHomeSwipe.setSwipeChangeListener(object : SwipeLayout.SwipeChangeListener{
            override fun onClosed(mSwipeLayout: SwipeLayout) { }

            // Opening the home row closes the company row, so at most one delete button shows at a
            // time.
            override fun onOpened(mSwipeLayout: SwipeLayout) {
                if(commonAddressCompanySwipe.isOpen){
                    commonAddressCompanySwipe.close()
                }
            }
        })

        // The server delete is sent only if a home address was loaded. Otherwise the user gets a
        // toast and the row snaps shut.
        RxView.clicks(commonAddressDeleteHomeBtn).throttleFirst(2, TimeUnit.SECONDS).subscribeBy (onNext = {
            if(homeAddress!=null){
                deleteType = 1
                showLoadingDialog()
                presenter!!.deleteCommonAddress(homeAddress!!.id)
            }else{
                ToastUtil.show("暂未设置家庭地址")
                commonAddressHomeSwipe.close()
            }
        })

        commonAddressCompanySwipe.setSwipeChangeListener(object : SwipeLayout.SwipeChangeListener{
            override fun onClosed(mSwipeLayout: SwipeLayout) { }

            override fun onOpened(mSwipeLayout: SwipeLayout) {
                if(commonAddressHomeSwipe.isOpen){
                    commonAddressHomeSwipe.close()
                }
            }
        })

        RxView.clicks(commonAddressDeleteCompanyBtn).throttleFirst(2, TimeUnit.SECONDS).subscribeBy (onNext = {
            if(companyAddress!=null){
                deleteType = 2
                showLoadingDialog()
                presenter!!.deleteCommonAddress(companyAddress!!.id)
            }else{
                ToastUtil.show("暂未设置公司地址")
                commonAddressCompanySwipe.close()
            }
        })
    }

    override fun getToolBarTitle() = "常用地址"

    override fun processLogic() {
        presenter!!.userCommonAddress()
        showLoadingDialog()
    }

    override fun updateResult(result: Result) {
        hideLoadingDialog()
        if(isSetHomeAddress){
            commonAddressHomeTv.text = forResultAddress
        }else{
            commonAddressCompanyTv.text = forResultAddress
        }
    }

    override fun userCommonAddressFailed(errorMsg: String) { }

    override fun userCommonAddressSuccess(commonAddress: CommonAddress) {
        hideLoadingDialog()
        initCommonAddress(commonAddress)
    }

    private fun initCommonAddress(commonAddress: CommonAddress) {
        // The reload after a delete no longer has the removed entry, so nothing below would
        // overwrite the old text. The row is cleared here when deleteType matches and the row is
        // still open.
        if(deleteType==1 && commonAddressHomeSwipe.isOpen){
            homeAddress = null
            commonAddressHomeTv.text = ""
            commonAddressHomeSwipe.close()
        }
        if(deleteType==2 && commonAddressCompanySwipe.isOpen){
            companyAddress = null
            commonAddressCompanyTv.text = ""
            commonAddressCompanySwipe.close()
        }
        collectList.clear()
        if(commonAddress.result.size>0){
            // toObservable on a list emits synchronously, so every entry is sorted before the
            // visibility checks below. For example, types ["1","3","3"] fill the home row and put
            // two items in collectList, which shows the list and hides the empty layout. Types
            // other than 1, 2 and 3 are dropped.
            commonAddress.result.toObservable().subscribeBy (onNext = {
                when(it.type){
                    "1"-> {
                        homeAddress = it
                        commonAddressHomeTv.text = homeAddress!!.address
                    }
                    "2"-> {
                        companyAddress = it
                        commonAddressCompanyTv.text = companyAddress!!.address
                    }

                    "3"-> { collectList.add(it) }
                }
            })

            commonAddressCollectRv.visibility = if (collectList.size>0) View.VISIBLE else View.GONE
            emptyLayout.visibility = if (collectList.size>0) View.GONE else View.VISIBLE
        }else{
            commonAddressCollectRv.visibility = View.GONE
            emptyLayout.visibility = View.VISIBLE

        }
        collectAdapter!!.notifyDataSetChanged()
    }

    /**
     * Both cached addresses are cleared whichever one was being set, so a later delete tap shows
     * the "not set" toast. The text views keep their current values.
     */
    override fun updateFailed(errorMsg: String) {
        hideLoadingDialog()
        homeAddress = null
        companyAddress = null
    }

    /**
     * The loading dialog shown for the delete stays up here; it is hidden by
     * userCommonAddressSuccess after the reload.
     */
    override fun deleteCommonAddressSuccess(result: Result) {
        presenter!!.userCommonAddress()
    }

    override fun deleteCommonAddressFailed(errorMsg: String) {
        hideLoadingDialog()
        ToastUtil.show(errorMsg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only RESULT_OK is handled; a cancelled picker changes nothing.
            ADDRESS_REQUEST_CODE -> if (resultCode == Activity.RESULT_OK) {
                // The picker must return a HistoryLocation in its extras under ADDRESS_EXTRA.
                val location = data!!.extras.get(ADDRESS_EXTRA) as HistoryLocation
                forResultAddress = location.address!!
                // 1 means home and 2 means company, the same type codes initCommonAddress reads
                // back from the server list.
                presenter!!.updateAddress(if(isSetHomeAddress) 1 else 2,location)
                showLoadingDialog()
            }
            else -> {
            }
        }
    }

    companion object {
        /**
         * The picker receives this code both as its request code and in the ADDRESS_SET_EXTRA
         * bundle value.
         */
        const val ADDRESS_REQUEST_CODE = 82
        const val ADDRESS_EXTRA = "commonAddress"
    }
}
