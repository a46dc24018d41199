/*
 * Lets the user pick a common address by listing saved history locations, running a nearby POI
 * search when the screen opens, and running a keyword search each time the search text changes.
 * Search results come back through the PoiSearchPresenter.View callback. They are turned into
 * HistoryLocation objects and replace the contents of the single locationList that the adapter
 * also displays. Tapping a row either returns that location as an activity result or posts a
 * CommonAddressEvent, and then closes the screen. init creates the presenter before initView
 * because initView already calls it.
 */
package com.zalvivio.network.car.ui.activity.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.zalvivio.network.car.adapter.PoiSearchAdapter
import com.zalvivio.network.car.dao.HistoryLocation
import com.zalvivio.network.car.event.CommonAddressEvent
import com.zalvivio.network.car.mvp.impl.PoiSearchPresenterImpl
import com.zalvivio.network.car.mvp.presenter.PoiSearchPresenter
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.ACacheConfig
import com.zalvivio.network.car.util.KeyboardUtils
import com.zalvivio.pass.PassengerApp
import com.zalvivio.pass.R
import com.zalvivio.pass.util.cache.ACache
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.toObservable
import kotlinx.android.synthetic.main.activity_set_common_address.*
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

class CommonAddressSetActivity : BaseActivity(), PoiSearchPresenter.View {

    private var presenter: PoiSearchPresenter? = null
    private var locationList: ArrayList<HistoryLocation>? = null
    private var poiAdapter: PoiSearchAdapter? = null
    /**
     * Stays 0 unless the intent carries INTENT_EXTRA; only the values 1 and 2 set a hint and start
     * a nearby search.
     */
    private var addressType = 0
    /**
     * Passed to every nearby and keyword search; filled in initView.
     */
    private var city = ""

    companion object {
        val TAG = "PoiSearchActivity"
        val INTENT_EXTRA = "address_type"
        val ADDRESS_SET_EXTRA = "set"
    }

    override fun layoutId(): Int {
        return R.layout.activity_set_common_address
    }

    override fun init(savedInstanceState: Bundle?) {
        presenter = PoiSearchPresenterImpl(this, this)
        initView()
        locationList = ArrayList()
        getPoiFromDb()
        // The adapter receives this same list instance, so the clear and add calls in
        // poiSearchResult change what it shows without handing it a new list.
        poiAdapter = PoiSearchAdapter(this, locationList!!).apply {
            // position indexes locationList directly, since that list is the adapter's data.
            setOnItemClickListener { _, position ->
                val mLocation = locationList!![position]
                // Return the address to the caller when started for a result, otherwise broadcast it
                if (intent != null && intent.hasExtra(ADDRESS_SET_EXTRA)) {
                    // This local intent shadows the activity's intent, and the caller reads the
                    // chosen location under the key "commonAddress".
                    val intent = Intent().apply {
                        putExtra("commonAddress", mLocation)
                    }
                    setResult(Activity.RESULT_OK, intent)
                } else {
                    EventBus.getDefault().post(CommonAddressEvent(mLocation, addressType))
                }
                KeyboardUtils.hideKeyboard(this@CommonAddressSetActivity)
                finish()
            }
        }
        common_address_set_recycler_view.layoutManager = LinearLayoutManager(this)
        common_address_set_recycler_view.adapter = poiAdapter
    }

    private fun getPoiFromDb() {
        // The non-null assertion requires the app's daoSession to exist before this screen opens.
        val session = PassengerApp.daoSession!!
        val historyLocations = session.loadAll<HistoryLocation, Long>(HistoryLocation::class.java)
        // Appends every stored HistoryLocation row, so the list shows history until the first
        // search result replaces it.
        locationList!!.addAll(historyLocations)
    }

    private fun initView() {
        if (intent != null && intent.hasExtra(INTENT_EXTRA))
            addressType = intent.getIntExtra(INTENT_EXTRA, 1)
        // Uses the cached city when one is stored; otherwise it falls back to the fixed city
        // literal.
        city = if (ACache.get(this).getAsString(ACacheConfig.A_CACHE_LOCATION_CITY) != null)
            ACache.get(this).getAsString(ACacheConfig.A_CACHE_LOCATION_CITY)
        else "重庆市"
        // Both branches search around the app's current point and differ only in the hint, the
        // code string and the number passed to poiNearbySearch. Any other addressType starts no
        // initial search.
        when (addressType) {
            1 -> {
                poi_toolbar_search_address_et.hint = "设置家的位置"
                presenter!!.poiNearbySearch(LatLonPoint(PassengerApp.getInstance()!!.currentPoint.latitude, PassengerApp.getInstance()!!.currentPoint.longitude), "120000", 1000, city)
            }
            2 -> {
                poi_toolbar_search_address_et.hint = "设置公司位置"
                presenter!!.poiNearbySearch(LatLonPoint(PassengerApp.getInstance()!!.currentPoint.latitude, PassengerApp.getInstance()!!.currentPoint.longitude), "120201", 8000, city)
            }
        }

        poi_toolbar_search_address_et.addTextChangedListener(object : TextWatcher {
            // A non-empty edit starts a keyword search in city. Emptied text only hides the clear
            // button, so the list keeps its last results.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty())
                    poi_toolbar_search_empty_btn.visibility = View.GONE
                else {
                    presenter!!.poiKeywordSearch(s.toString(), city)
                    poi_toolbar_search_empty_btn.visibility = View.VISIBLE
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
    }

    override fun hasToolbarTitle(): Boolean {
        return false
    }

    override fun getToolBarTitle(): String? {
        return null
    }

    override fun isSupportBack(): Boolean {
        return false
    }

    override fun processLogic() {

    }

    override fun click() {
        super.click()
        // throttleFirst lets the first click through and drops further clicks for the window: 1
        // second for back and 3 seconds for clear.
        RxView.clicks(poi_toolbar_search_address_back_btn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe { finish() }

        RxView.clicks(poi_toolbar_search_empty_btn)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe {
                    // Setting empty text also fires afterTextChanged, which takes its empty
                    // branch, so no search runs.
                    poi_toolbar_search_address_et.setText("")
                    poi_toolbar_search_empty_btn.visibility = View.GONE
                }
    }

    override fun poiSearchResult(result: ArrayList<PoiItem>) {
        locationList!!.clear()
        // toObservable on a list emits synchronously when subscribed without a scheduler, so every
        // item is added before notifyDataSetChanged. For example, three PoiItems clear the list,
        // add three entries and then cause one refresh.
        result.toObservable()
                .map {
                    val location = HistoryLocation()
                    location.address = it.title
                    location.longitude = it.latLonPoint.longitude
                    location.latitude = it.latLonPoint.latitude
                    location.city = it.cityName
                    location.district = it.adName
                    location
                }
                .subscribeBy(onNext = { locationList!!.add(it) })
        poiAdapter!!.notifyDataSetChanged()
    }

    override fun poiSearchFailed(errorMsg: String) {
    }
}
