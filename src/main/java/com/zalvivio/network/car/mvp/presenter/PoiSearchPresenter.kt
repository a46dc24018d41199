package com.zalvivio.network.car.mvp.presenter

import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem

/**
 * 地点搜索 Presenter
 */
interface PoiSearchPresenter {

    fun searchPoi(searchKey: String, city: String)

    fun poiKeywordSearch(searchKey: String, city: String)

    fun poiNearbySearch(latLonPoint: LatLonPoint, type: String, radius: Int, city: String)

    interface View {
        fun poiSearchResult(result: ArrayList<PoiItem>)
        fun poiSearchFailed(errorMsg: String)
    }
}
