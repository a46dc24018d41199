/*
 * Lets the user search for a place, pick it from a list, or pick a saved home, company or
 * collected address, then hands the choice on. On open the list shows every stored history row;
 * typing replaces it with search results from the presenter, and both are kept in the one list
 * that the adapter reads. Intent extras set isTaxi, addressType and mUpdateLocation, and these
 * decide the outcome of a pick: a result returned to the caller, a LocationEvent or PoiEvent
 * posted, or a route page started. Saved addresses come first from the cache and then from the
 * presenter, and each load fills the shortcut labels, the collected list and the star marks in the
 * adapter.
 */
package com.zalvivio.network.car.ui.activity.map

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.amap.api.navi.model.NaviLatLng
import com.amap.api.services.core.PoiItem
import com.zalvivio.network.car.adapter.PoiSearchAdapter
import com.zalvivio.network.car.dao.HistoryLocation
import com.zalvivio.network.car.event.CityEvent
import com.zalvivio.network.car.event.CommonAddressEvent
import com.zalvivio.network.car.event.LocationEvent
import com.zalvivio.network.car.event.PoiEvent
import com.zalvivio.network.car.model.MLocation
import com.zalvivio.network.car.mvp.impl.CityPresenterImpl
import com.zalvivio.network.car.mvp.impl.CommonAddressPresenterImpl
import com.zalvivio.network.car.mvp.impl.PoiSearchPresenterImpl
import com.zalvivio.network.car.mvp.model.CityBean
import com.zalvivio.network.car.mvp.model.CommonAddress
import com.zalvivio.network.car.mvp.model.Result
import com.zalvivio.network.car.mvp.presenter.CityPresenter
import com.zalvivio.network.car.mvp.presenter.CommonAddressPresenter
import com.zalvivio.network.car.mvp.presenter.PoiSearchPresenter
import com.zalvivio.network.car.ui.activity.user.CommonAddressSetActivity
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.ACacheConfig
import com.zalvivio.network.car.util.KeyboardUtils
import com.zalvivio.network.car.view.dialog.CollectAddressDialog
import com.zalvivio.pass.PassengerApp
import com.zalvivio.pass.R
import com.zalvivio.pass.util.JsonUtil
import com.zalvivio.pass.util.cache.ACache

import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.toObservable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_poi_search.*
import kotlinx.android.synthetic.main.layout_toolbar.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PoiSearchActivity : BaseActivity(), PoiSearchPresenter.View, CommonAddressPresenter.CommonAddressView, CommonAddressPresenter.DeleteView, CityPresenter.QueryView {

    /**
     * Set by the toolbar's right button and read when the next saved-address load succeeds, which
     * then opens the collect dialog. The dialog's dismiss resets it, so later reloads do not
     * reopen the dialog.
     */
    private var showCollectionDialog: Boolean = false

    private var poiSearchPresenter: PoiSearchPresenter? = null
    private var commonAddressPresenter: CommonAddressPresenter? = null
    private var cityPresenter: CityPresenter? = null

    /**
     * The adapter holds this same instance, so results are cleared and refilled in place.
     * Assigning a new list would leave the adapter showing the old one.
     */
    private var locationList: ArrayList<HistoryLocation>? = null

    /**
     * The stored rows as loaded at open. It is used only to skip inserting a picked place whose
     * address is already stored.
     */
    private val dbLocationList: ArrayList<HistoryLocation> = arrayListOf() // 历史地址

    private var mPoiAdapter: PoiSearchAdapter? = null

    /**
     * Entries of type "3", rebuilt on each saved-address load and handed to the collect dialog.
     */
    private var mCollectList: ArrayList<CommonAddress.Address> = arrayListOf() // 收藏地址

    /**
     * Later extras override this value: "carType" copies key_flag into it, then updateLocation
     * sets it to 1 for 10086 and to 2 for any other value.
     */
    private var addressType: Int = 0 // 0 未设置 1 上车地址 2 下车地址

    private var city: String = ""

    private var startLocation: MLocation? = null

    private var endLocation: MLocation? = null

    /**
     * Copied into endLocation through toInt, so a Long above Int range would be truncated.
     */
    var minutes: Long = 0

    /**
     * Null means the home button opens the setup screen instead of using an address. A later load
     * that has no type "1" entry does not clear it.
     */
    private var homeAddress: CommonAddress.Address? = null

    private var companyAddress: CommonAddress.Address? = null

    /**
     * Stays 0 unless the extra is given. With 0, a pick posts a PoiEvent (type 1) or starts the
     * route page (type 2); with 10085 or 10086, that code is posted in a LocationEvent.
     */
    private var mUpdateLocation: Int = 0


    /**
     * True when the intent carries "carType". A pick is then returned with setResult as key_name
     * and key_point, and no event is posted.
     */
    private var isTaxi: Boolean = false


    private var poiFlag: Int = 0   // 上车/下车位置 1上车 2 下车


    companion object {
        const val TAG: String = "PoiSearchActivity"
        const val INTENT_EXTRA_ADDRESS_TYPE = "address_type"
        const val INTENT_EXTRA_ADDRESS_NAME = "address_name"
        const val INTENT_EXTRA_MINUTES = "minutes"
        const val INTENT_EXTRA_LOCATION = "m_location"
        const val INTENT_EXTRA_UPDATE_LOCATION = "updateLocation"
        const val INTENT_EXTRA_CALL_CAR_TYPE = "callCarType"
    }


    /**
     * Forwarded unchanged as the "carType" extra when the route page is started.
     */
    private var callCarType: Int = 0

    override fun layoutId(): Int {
        return R.layout.activity_poi_search
    }


    /**
     * The presenters are created before initView, because the text watcher and the click handlers
     * it installs call them. locationList must exist before getPoiFromDb fills it, and the adapter
     * is then given that same list.
     */
    override fun init(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)

        poiSearchPresenter = PoiSearchPresenterImpl(this, this)
        commonAddressPresenter = CommonAddressPresenterImpl(this, this)
        cityPresenter = CityPresenterImpl(this)
        initView()
        locationList = arrayListOf()

        getPoiFromDb()

        mPoiAdapter = PoiSearchAdapter(this, locationList!!)


        // Worked cases: addressType 2 with mUpdateLocation 0 builds endLocation and starts the
        // route page; addressType 1 with 0 posts a PoiEvent; addressType 0 posts nothing. Every
        // branch ends by closing the activity.
        mPoiAdapter?.setOnItemClickListener { view, position ->
            val hLocation = locationList!![position]
            // Duplicates are matched by address text only. The row is flagged as history before it
            // is inserted, so it loads back as a history entry.
            if (dbLocationList.none { it.address == hLocation.address }) {
                hLocation.isHistory = true
                PassengerApp.daoSession!!.insert(hLocation)
            }

            if (isTaxi) {
                // Adds the extras to the intent that started this activity and returns that
                // intent.
                setResult(Activity.RESULT_OK, intent.apply {
                    putExtra("key_name", hLocation.address)
                    putExtra("key_point", NaviLatLng(hLocation.latitude, hLocation.longitude))
                })
            } else {
                when (addressType) {
                    1 -> {
                        when (mUpdateLocation) {
                            10085 -> {
                                EventBus.getDefault().post(LocationEvent(hLocation, 10085))
                            }
                            10086 -> {
                                EventBus.getDefault().post(LocationEvent(hLocation, 10086))
                            }
                            else -> EventBus.getDefault().post(PoiEvent(hLocation))
                        }
                    }

                    2 -> {
                        when (mUpdateLocation) {
                            10085 -> {
                                EventBus.getDefault().post(LocationEvent(hLocation, 10085))
                            }
                            10086 -> {
                                EventBus.getDefault().post(LocationEvent(hLocation, 10086))
                            }
                            else -> {
                                // callCarIntent dereferences startLocation with !!, so on this
                                // path the caller must have passed the m_location extra.
                                endLocation = MLocation()
                                endLocation!!.setLongitude(hLocation.longitude)
                                endLocation!!.setLatitude(hLocation.latitude)
                                endLocation!!.setAddress(hLocation.address)
                                endLocation!!.setCity(hLocation.city)
                                endLocation!!.setDistrict(hLocation.district)
                                endLocation!!.setMinutes(minutes.toInt())
                                val intent = callCarIntent()
                                intent.putExtra("carType", callCarType)
                                intent.putExtra("startLocation", JsonUtil.toJson(startLocation))
                                intent.putExtra("endLocation", JsonUtil.toJson(endLocation))
                                startActivity(intent)
                            }
                        }
                    }
                }
            }

            KeyboardUtils.hideKeyboard(this)
            finish()
        }

        // Checked asks the presenter to save the place as type 3, the collected type. Unchecked
        // removes every collected entry with the same address, locally and on the server by id.
        mPoiAdapter?.setOnItemCollectListener { v, position, checked ->
            val hLocation = locationList!![position]

            if (checked) {
                commonAddressPresenter!!.updateAddress(3, hLocation)
            } else {
                // toList iterates over a copy, so removing items from mCollectList inside onNext
                // does not change the list being iterated.
                mCollectList.toList().toObservable()
                        .filter { it.address == hLocation.address }
                        .subscribeBy(
                                onError = {

                                },
                                onNext = {
                                    mCollectList.remove(it)
                                    commonAddressPresenter!!.deleteCommonAddress(it.id)
                                }
                        )
            }
        }

        poi_search_result_recycler_view.layoutManager = LinearLayoutManager(this)
        poi_search_result_recycler_view.adapter = mPoiAdapter
    }


    /**
     * Sorts in place by HistoryLocation's natural ordering, then adds the rows to both the
     * snapshot and the displayed list.
     */
    private fun getPoiFromDb() {
        val loadAll = PassengerApp.daoSession!!.loadAll<HistoryLocation, Long>(HistoryLocation::class.java)
        loadAll.sort()
        dbLocationList.addAll(loadAll)
        locationList!!.addAll(loadAll)
    }


    private fun initView() {
        // Fills the shortcuts from the cached copy first; processLogic later refreshes them from
        // the presenter.
        if (ACache.get(this).getAsString(ACacheConfig.A_CACHE_COMMON_ADDRESS) != null) {
            val commonAddress: CommonAddress = JsonUtil.fromJson(ACache.get(this).getAsString(ACacheConfig.A_CACHE_COMMON_ADDRESS), CommonAddress::class.java)
            initCommonAddress(commonAddress)
        }

        // Each default applies only if the extra exists but holds a different type, since hasExtra
        // is checked first.
        if (intent != null && intent.hasExtra(INTENT_EXTRA_ADDRESS_TYPE)) {
            addressType = intent.getIntExtra(INTENT_EXTRA_ADDRESS_TYPE, 1)
            minutes = intent.getLongExtra(INTENT_EXTRA_MINUTES, 1)
        }

        if (intent != null && intent.hasExtra(INTENT_EXTRA_LOCATION)) {
            startLocation = JsonUtil.parseJson(intent.getStringExtra(INTENT_EXTRA_LOCATION), MLocation::class.java)
        }

        if (intent != null && intent.hasExtra(INTENT_EXTRA_CALL_CAR_TYPE)) {
            callCarType = intent.getIntExtra(INTENT_EXTRA_CALL_CAR_TYPE, 0)
        }

        if (intent != null && intent.hasExtra("carType")) {
            isTaxi = true
            poiFlag = intent.getIntExtra("key_flag", 1)
            addressType = poiFlag
        }

        if (intent != null && intent.hasExtra(INTENT_EXTRA_UPDATE_LOCATION)) {
            mUpdateLocation = intent.getIntExtra(INTENT_EXTRA_UPDATE_LOCATION, 10086)
            addressType = if (mUpdateLocation == 10086) 1 else 2
        }

        // Falls back to a fixed city name when no located city is cached.
        city = if (ACache.get(this).getAsString(ACacheConfig.A_CACHE_LOCATION_CITY) != null) ACache.get(this).getAsString(ACacheConfig.A_CACHE_LOCATION_CITY) else "重庆市"
        poiSearchCityBtn.text = city

        // With addressType 0 the layout's own hint remains.
        when (addressType) {
            1 -> poi_search_address_et.hint = "您在哪儿上车"
            2 -> poi_search_address_et.hint = "您在哪儿下车"
        }

        // Every non-empty edit starts a search in the current city. Clearing the text only hides
        // the clear button, so the last results stay in the list.
        poi_search_address_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isNotEmpty()) {
                    poiSearchPresenter!!.searchPoi(s.toString(), city)

                    poi_search_empty_btn.visibility = View.VISIBLE
                } else {
                    poi_search_empty_btn.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // throttleFirst lets the first click in each 3-second window through and drops the rest.
        RxView.clicks(poi_search_empty_btn)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe {
                    poi_search_address_et.setText("")
                    poi_search_empty_btn.visibility = View.GONE
                }

        RxView.clicks(poi_search_home_btn)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribeBy(
                        onError = {
                        },
                        onNext = {

                            if (homeAddress != null) {
                                to(homeAddress)
                            } else {
                                val bundle = Bundle()
                                bundle.putInt(CommonAddressSetActivity.INTENT_EXTRA, 1)
                                forwardActivity(CommonAddressSetActivity::class.java, bundle)
                            }
                        }
                )

        RxView.clicks(poi_search_company_btn)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribeBy(
                        onError = {

                        },
                        onNext = {
                            if (companyAddress != null) {
                                to(companyAddress)
                            } else {
                                val bundle = Bundle()
                                bundle.putInt(CommonAddressSetActivity.INTENT_EXTRA, 2)
                                forwardActivity(CommonAddressSetActivity::class.java, bundle)
                            }
                        }
                )

        // Sets the flag and reloads the saved addresses; the dialog opens from initCommonAddress
        // once the load succeeds.
        RxView.clicks(toolbar_right_btn)
                .throttleFirst(3, TimeUnit.SECONDS)

                .subscribeBy(
                        onError = {

                        },
                        onNext = {
                            showCollectionDialog = true
                            showLoadingDialog()

                            commonAddressPresenter!!.userCommonAddress()
                        }
                )

        // A successful query opens the city picker; onCityEvent then applies the chosen city.
        RxView.clicks(poiSearchCityBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribeBy(
                        onError = {

                        },
                        onNext = {

                            cityPresenter!!.queryOpenCity(null)
                        }
                )
    }


    override fun getToolBarTitle(): String? {
        return null
    }

    override fun hasToolbarTitle(): Boolean {
        return false
    }

    override fun setToolbarRightTitle(): String {
        return "收藏地址"
    }


    /**
     * Refreshes the saved addresses from the presenter, and the result overwrites what the cached
     * copy filled in.
     */
    override fun processLogic() {
        commonAddressPresenter!!.userCommonAddress()
    }


    private fun to(address: CommonAddress.Address?) {

        if (isTaxi) {
            setResult(Activity.RESULT_OK, intent.apply {
                putExtra("key_name", address!!.address)
                putExtra("key_point", NaviLatLng(address.latitude.toDouble(), address.longitude.toDouble()))
            })
        } else {
            // The event payload carries only coordinates and the address text.
            val location = HistoryLocation()
            location.latitude = address!!.latitude.toDouble()
            location.longitude = address.longitude.toDouble()
            location.address = address.address

            when (addressType) {
                1 -> {
                    when (mUpdateLocation) {
                        10085 -> {
                            EventBus.getDefault().post(LocationEvent(location, 10085))
                        }
                        10086 -> {
                            EventBus.getDefault().post(LocationEvent(location, 10086))
                        }
                        else -> EventBus.getDefault().post(PoiEvent(location))
                    }
                }

                2 -> {
                    // Built before the mUpdateLocation check but used only when the route page is
                    // started.
                    endLocation = MLocation()
                    endLocation!!.setLongitude(address.longitude!!.toDouble())
                    endLocation!!.setLatitude(address.latitude!!.toDouble())
                    endLocation!!.setAddress(address.address)
                    endLocation!!.setCity(address.address)
                    endLocation!!.setDistrict(address.address)
                    endLocation!!.setMinutes(minutes.toInt())

                    when (mUpdateLocation) {
                        10085 -> {
                            EventBus.getDefault().post(LocationEvent(location, 10085))
                        }
                        10086 -> {
                            EventBus.getDefault().post(LocationEvent(location, 10086))
                        }
                        else -> {
                            val intent = callCarIntent()
                            intent.putExtra("carType", callCarType)
                            intent.putExtra("startLocation", JsonUtil.toJson(startLocation))
                            intent.putExtra("endLocation", JsonUtil.toJson(endLocation))
                            startActivity(intent)
                        }
                    }
                }
            }
        }

        KeyboardUtils.hideKeyboard(this)
        finish()
    }

    /**
     * 叫车：旧版的多路线页 MultiRouteActivity 估价并下单，它读取 key_start/key_end 坐标和起终点文字
     */
    private fun callCarIntent(): Intent = Intent().setClassName(this, "com.zalvivio.pass.ui.map.MultiRouteActivity")
            .putExtra("key_start", NaviLatLng(startLocation!!.latitude, startLocation!!.longitude))
            .putExtra("key_end", NaviLatLng(endLocation!!.latitude, endLocation!!.longitude))
            .putExtra("key_start_str", startLocation!!.address)
            .putExtra("key_end_str", endLocation!!.address)

    /**
     * Handled on the main thread. A non-null location is saved under the event's type, and
     * updateResult then triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommonAddressEvent(event: CommonAddressEvent) {

        if (event.getLocation() != null) {
            commonAddressPresenter!!.updateAddress(event.getAddressType(), event.getLocation()!!)
        }
    }

    /**
     * The full name is kept for searches. The button shows at most three characters followed by
     * two dots, so a five-character name shows its first three plus "..".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCityEvent(event: CityEvent) {
        city = event.city

        var cityName = city
        if (cityName.length > 3) {
            cityName = cityName.substring(0, 3) + ".."
        }
        poiSearchCityBtn.text = cityName
    }


    /**
     * Results replace the history rows in the same list. Each PoiItem maps title to address and
     * adName to district, with isHistory false.
     */
    override fun poiSearchResult(result: ArrayList<PoiItem>) {
        locationList!!.clear()

        // toObservable over a list emits synchronously, so every row is added before the adapter
        // is notified.
        result.toObservable()
                .map {
                    val location = HistoryLocation()
                    location.adCode = it.adCode
                    location.address = it.title
                    location.longitude = it.latLonPoint.longitude
                    location.latitude = it.latLonPoint.latitude
                    location.city = it.cityName
                    location.district = it.adName
                    location.isHistory = false
                    location
                }
                .subscribeBy(
                        onNext = {
                            locationList!!.add(it)
                        }
                )

        mPoiAdapter!!.notifyDataSetChanged()
    }

    override fun poiSearchFailed(errorMsg: String) {

    }

    /**
     * Any successful save reloads the saved addresses, so the star marks and shortcut labels
     * reflect it.
     */
    override fun updateResult(result: Result) {
        commonAddressPresenter!!.userCommonAddress()
    }


    override fun userCommonAddressFailed(errorMsg: String) {
        hideLoadingDialog()
    }

    /**
     * Closes the loading dialog that the toolbar button opened, then applies the new data.
     */
    override fun userCommonAddressSuccess(commonAddress: CommonAddress) {
        hideLoadingDialog()

        initCommonAddress(commonAddress)
    }

    override fun updateFailed(errorMsg: String) {
        hideLoadingDialog()
    }


    override fun deleteCommonAddressSuccess(result: Result) {
    }

    override fun deleteCommonAddressFailed(errorMsg: String) {
    }

    /**
     * Type "1" fills home, "2" fills company and "3" adds to the collected lists; other types are
     * ignored. With an empty result only mCollectList is cleared: the star marks keep their
     * previous list and the dialog does not open.
     */
    private fun initCommonAddress(commonAddress: CommonAddress) {
        mCollectList.clear()
        // Addresses as plain text, which the adapter uses to mark collected rows.
        val collectList: ArrayList<String> = ArrayList()

        if (commonAddress.result.size > 0) {

            commonAddress.result.toObservable()
                    .subscribeBy(
                            onNext = { result ->
                                when (result.type) {
                                    "1" -> {
                                        homeAddress = result
                                        poi_search_home_address_tv.text = homeAddress!!.address
                                    }
                                    "2" -> {
                                        companyAddress = result
                                        poi_search_company_address_tv.text = companyAddress!!.address
                                    }
                                    "3" -> {
                                        collectList.add(result.address)
                                        mCollectList.add(result)
                                    }
                                }
                            }
                    )

            // Checked after the loop, so the dialog receives the freshly rebuilt mCollectList.
            if (showCollectionDialog) {
                this.showCollectionDialog()
            }

            mPoiAdapter?.setCollectList(collectList)
        }
    }







    override fun queryOpenCitySuccess(cityList: ArrayList<CityBean.City>, cityBean: CityBean) {
        // Clearing the input runs the text watcher, which hides the clear button before the city
        // picker opens.
        poi_search_address_et.setText("")
        val bundle = Bundle()
        bundle.putString("city", city)
        bundle.putSerializable("cityData", cityBean)
        forwardActivity(CityActivity::class.java, bundle)
    }

    override fun queryOpenCityFailed(errorMsg: String) {
    }

    /**
     * Picking an entry goes through to(), which closes the activity. Deleting sends the server
     * delete and drops the entry from mCollectList without reloading.
     */
    private fun showCollectionDialog() {
        val collectDialog: CollectAddressDialog = CollectAddressDialog(this@PoiSearchActivity)
        collectDialog.setDatas(mCollectList)
        collectDialog.setOnItemClickListener { address, position ->
            this@PoiSearchActivity.to(address)
            collectDialog.dismiss()
        }
        collectDialog.setOnItemDeleteListener { address, position ->
            commonAddressPresenter!!.deleteCommonAddress(address.id)
            mCollectList.remove(address)
        }

        // Resetting the flag here stops later background reloads from reopening the dialog.
        collectDialog.setOnDismissListener {
            showCollectionDialog = false
        }

        collectDialog.show()
    }
}
