/*
 * Runs AMap point-of-interest searches in the background and reports each reply to the view,
 * either as the list of points found or as a failure message. Keyword searches go through
 * searchPoi, which wraps the reply in a listener that forwards it only while its keyword still
 * equals latestKey. Nearby searches register the presenter itself, so all of their replies are
 * forwarded. Both paths end in onPoiSearched.
 */
package com.zalvivio.network.car.mvp.impl

import android.content.Context
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.zalvivio.network.car.mvp.presenter.PoiSearchPresenter

class PoiSearchPresenterImpl(
        private val context: Context,
        private val poiView: PoiSearchPresenter.View
) : PoiSearchPresenter, PoiSearch.OnPoiSearchListener {

    // The keyword of the latest search; replies to earlier keywords are dropped.
    private var latestKey: String? = null

    override fun onPoiSearched(result: PoiResult?, p1: Int) {
        // A null or empty result counts as failure. The reply code p1 is not checked, so any reply
        // with no points gets the same network message.
        if (result != null && result.getPois().size > 0) {
            poiView.poiSearchResult(result.getPois())
        } else {
            poiView.poiSearchFailed("网络错误，请稍后再试")
        }
    }

    /**
     * 搜索地点
     */
    override fun searchPoi(searchKey: String?, city: String?) {
        // searchKey must not be null, because the !! throws before any search starts.
        val query = PoiSearch.Query(searchKey!!, "", city)
        query.pageSize = 100
        query.pageNum = 1
        val poiSearch = PoiSearch(context, query)
        latestKey = searchKey
        poiSearch.setOnPoiSearchListener(object : PoiSearch.OnPoiSearchListener {
            override fun onPoiSearched(result: PoiResult?, p1: Int) {
                // searchKey is captured per call. After searchPoi("a") and then searchPoi("b"), a
                // late reply for "a" is dropped. Two searches for the same keyword both get
                // through.
                if (searchKey == latestKey) this@PoiSearchPresenterImpl.onPoiSearched(result, p1)
            }

            override fun onPoiItemSearched(item: PoiItem?, p1: Int) {
            }
        })
        poiSearch.searchPOIAsyn()
    }

    override fun poiKeywordSearch(searchKey: String?, city: String?) = searchPoi(searchKey, city)

    override fun poiNearbySearch(latLonPoint: LatLonPoint?, type: String?, radius: Int, city: String?) {
        val query = PoiSearch.Query("", type, city)
        query.pageSize = 100
        query.pageNum = 1
        val poiSearch = PoiSearch(context, query)
        poiSearch.bound = PoiSearch.SearchBound(latLonPoint, radius)
        // Nothing checks latestKey on this path, so nearby replies are never dropped.
        poiSearch.setOnPoiSearchListener(this)
        poiSearch.searchPOIAsyn()
    }

    override fun onPoiItemSearched(item: PoiItem?, p1: Int) {
    }
}
