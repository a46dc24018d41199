/*
 * Shows an indexed, scrollable list of cities passed in through the launching intent. The user can
 * filter that list by substring, and the chosen name is posted as a CityEvent on the default
 * EventBus before the screen finishes. init fills mCityList from the intent before the adapters'
 * list, the header decoration and the index bar are set up. searchCity rebuilds mCityResultList,
 * which backs the second adapter. A one-shot location lookup fills the location label, and tapping
 * that label either returns the located city or retries the lookup.
 */
package com.zalvivio.network.car.ui.activity.map

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.zalvivio.network.car.event.CityEvent
import com.zalvivio.network.car.mvp.impl.CityPresenterImpl
import com.zalvivio.network.car.mvp.model.CityBean
import com.zalvivio.network.car.mvp.presenter.CityPresenter
import com.zalvivio.network.car.ui.base.BaseActivity
import com.zalvivio.network.car.util.amap.AmapGeocoder
import com.zalvivio.pass.R
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.altetro.indexlist.widget.decoration.CityHeaderDecoration
import com.altetro.zy.adpter.ZYRecyclerViewAdapter
import com.altetro.zy.adpter.ZYViewHolder
import com.altetro.zy.adpter.decoration.DividerDecoration
import com.zalvivio.network.car.util.KeyboardUtils
import com.altetro.zy.utils.ScreenUtils
import com.altetro.zy.widget.ToastUtil

import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.toObservable

import kotlinx.android.synthetic.main.activity_city.*

import org.greenrobot.eventbus.EventBus

import java.util.concurrent.TimeUnit

/**
 * 城市选择的页面
 */
class CityActivity : BaseActivity(), CityPresenter.QueryView {

    /**
     * Full city list taken from the intent. It is passed to CityAdapter, CityHeaderDecoration and
     * the index bar, all of which are set up after the intent data has been added to it.
     */
    private var mCityList: ArrayList<CityBean.City>? = null
    /**
     * Search matches for the current key. searchCity clears and refills it, and the result click
     * listener reads from it by the clicked position.
     */
    private var mCityResultList: ArrayList<CityBean.City>? = null
    private var cityAdapter: CityAdapter? = null
    private var cityResultAdapter: CityResultAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var cityPresenter: CityPresenter? = null
    /**
     * Set only when a location result arrives. It decides whether a tap on the location label
     * returns that name or starts a new lookup.
     */
    private var locationSuccess: Boolean = false
    private var locationCity = ""

    companion object {
        const val EXTRA_CITY = "city"
        const val EXTRA_CITY_DATA = "cityData"
    }

    override fun layoutId(): Int {
        return R.layout.activity_city
    }

    override fun init(savedInstanceState: Bundle?) {
        mCityList = arrayListOf()
        mCityResultList = arrayListOf()
        cityAdapter = CityAdapter()
        cityResultAdapter = CityResultAdapter()

        // Without the EXTRA_CITY extra, the list stays empty. With it, EXTRA_CITY_DATA, its result
        // and its cityList must all be present, because the cast and the !! operators throw
        // otherwise.
        if (intent != null && intent.hasExtra(EXTRA_CITY)) {
            locationCity = intent.getStringExtra(EXTRA_CITY)

            val cityBean: CityBean = intent.getSerializableExtra(EXTRA_CITY_DATA) as CityBean
            val result = cityBean.result

            val resultCityList = result!!.cityList
            mCityList!!.addAll(resultCityList!!)
        }

        // This one instance is given to both cityRecyclerView and the index bar in initView, so it
        // must exist before initView is called.
        layoutManager = LinearLayoutManager(this)

        initView()

        citySearchResultRecyclerView.layoutManager = LinearLayoutManager(this)
        citySearchResultRecyclerView.adapter = cityResultAdapter

        cityPresenter = CityPresenterImpl(this)

        cityAdapter!!.setOnItemClickListener(object : ZYRecyclerViewAdapter.OnItemClickListener {

            override fun onItemClick(view: View?, position: Int) {
                event(mCityList!![position].addressName)
            }
        })

        cityResultAdapter!!.setOnItemClickListener(object : ZYRecyclerViewAdapter.OnItemClickListener {

            override fun onItemClick(view: View?, position: Int) {
                event(mCityResultList!![position].addressName)
            }
        })

        //搜索框清空时回复adapter
        RxTextView.textChanges(citySearchEt).filter {
            // Only empty text passes the filter, so clearing the box brings back the full list.
            // Non-empty edits change nothing until a search is run.
            it.isEmpty()
        }.subscribeBy(onError = {}, onNext = {
            citySearchResultRecyclerView.visibility = View.GONE
            cityDataFrame.visibility = View.VISIBLE
        })
        //键盘监听事件
        citySearchEt.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Returning false leaves the editor action to default handling, even after a
                // search has run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchCity(citySearchEt.text.toString().trim())
                    KeyboardUtils.hideKeyboard(this@CityActivity)
                }
                return false
            }

        })

        startLocation()
    }

    override fun getToolBarTitle(): String? {
        return "城市选择"
    }

    override fun processLogic() {
    }

    override fun click() {
        super.click()

        // throttleFirst drops taps within two seconds of the last accepted one. For example, taps
        // at 0s, 1s and 2.5s run searches only at 0s and 2.5s.
        RxView.clicks(citySearchBtn).throttleFirst(2, TimeUnit.SECONDS).subscribeBy(onError = {}, onNext = {
            val city = citySearchEt.text.toString().trim()
            if (city.isNotEmpty()) {
                searchCity(city)
            } else {
                ToastUtil.show("城市名称不能为空")
            }

        })
        RxView.clicks(cityLocationNameTv).throttleFirst(2, TimeUnit.SECONDS).subscribeBy(onError = {}, onNext = {
            if (locationSuccess) {
               // The label holds the located city only once locationSuccess is set. Otherwise it
               // may show the failure text, so a new lookup starts instead.
               event(cityLocationNameTv.text.toString().trim())
            } else {
                startLocation()
            }
        })
    }

    override fun queryOpenCitySuccess(cityList: ArrayList<CityBean.City>, cityBean: CityBean) {

    }

    override fun queryOpenCityFailed(errorMsg: String) {
    }

    private fun initView() {
        cityRecyclerView.adapter = cityAdapter
        cityRecyclerView.layoutManager = layoutManager
        cityRecyclerView.addItemDecoration(CityHeaderDecoration(this, mCityList!!))
        cityRecyclerView.addItemDecoration(DividerDecoration(ContextCompat.getColor(this, com.altetro.zy.R.color.gray_30),
                ScreenUtils.dpToPx(1f)))

        cityIndexBar.setHintTextView(citySideBarHintTv).setNeedRealIndex(true)
                .setLayoutManager(layoutManager!!).setDatas(mCityList!!)
    }

    /**
     * Clears the old matches, then walks mCityList in order and adds each city whose addressName
     * contains cityKey. The match is case-sensitive: "an" matches "Xian" but not "XIAN". The views
     * switch to the result list only when at least one city matches. A search with no match leaves
     * the visibility as it was, with an empty result list.
     */
    private fun searchCity(cityKey: String) {
        mCityResultList!!.clear()
        cityResultAdapter!!.notifyDataSetChanged()


        //查询数组
        mCityList!!.toObservable()
                .filter {
                    it.addressName.contains(cityKey)
                }
                .subscribeBy(onError = {}, onNext = {
                    mCityResultList!!.add(it)
                    cityResultAdapter!!.notifyDataSetChanged()

                    citySearchResultRecyclerView.visibility = View.VISIBLE
                    cityDataFrame.visibility = View.GONE
                })

    }


    /**
     * 返回选择的城市名字
     */
    private fun event(cityName: String) {
        // Delivers the name to whatever subscribers are registered for CityEvent, then closes this
        // screen.
        EventBus.getDefault().post(CityEvent(cityName))
        finish()
    }

    private fun startLocation() {
        // setOnceLocation(true) asks for a single fix. On error the label shows the failure text,
        // and locationSuccess keeps its current value.
        AmapGeocoder().withActivity(this).setOnceLocation(true).observeLocation().subscribeBy(onError = {
            cityLocationNameTv.text = "定位失败"
        }, onNext = {
            cityLocationNameTv.text = it.city
            locationSuccess = true
        })
    }

    /**
     * 所有城市的列表
     */
    inner class CityAdapter : ZYRecyclerViewAdapter<CityBean.City>(cityRecyclerView,
            mCityList!!, R.layout.item_city) {

        override fun bindData(holder: ZYViewHolder?, city: CityBean.City?, position: Int) {
            holder!!.setText(R.id.itemCityNameTv, city!!.addressName)
        }

    }

    /**
     * Backed by mCityResultList, so it is the clear and add calls in searchCity, each followed by
     * notifyDataSetChanged, that refresh what the search list shows.
     */
    inner class CityResultAdapter : ZYRecyclerViewAdapter<CityBean.City>(cityRecyclerView,
            mCityResultList!!, R.layout.item_city) {

        override fun bindData(holder: ZYViewHolder?, city: CityBean.City?, position: Int) {
            holder!!.setText(R.id.itemCityNameTv, city!!.addressName)
        }
    }

}
