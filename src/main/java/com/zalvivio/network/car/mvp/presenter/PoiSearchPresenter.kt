/*
 * Declares three place searches: a general search, a keyword search, and a nearby search around a
 * point within a radius. View receives either a list of AMap PoiItem results or an error message.
 */
package com.zalvivio.network.car.mvp.presenter

import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem

/**
 * 地点搜索（关键字 / 周边）
 */
interface PoiSearchPresenter {

    interface View {
        fun poiSearchResult(result: ArrayList<PoiItem>)

        fun poiSearchFailed(errorMsg: String)
    }

    fun searchPoi(searchKey: String?, city: String?)

    fun poiKeywordSearch(searchKey: String?, city: String?)

    fun poiNearbySearch(latLonPoint: LatLonPoint?, type: String?, radius: Int, city: String?)
}
