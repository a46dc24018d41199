/*
 * Runs nearby-user searches through the map library's NearbySearch, with one query object
 * configured at construction and a center set through setSearchCenterPoint. startSearchNearby
 * schedules one search six seconds later, and searchTimely searches at once; both re-register this
 * object as result listener first. A non-empty result is filtered to userIDs starting with "d",
 * handed to NearbySearchListener, and then the search is stopped, cancelling any pending timer and
 * unregistering the listener.
 */
package com.zalvivio.network.car.util.amap

import android.content.Context
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.nearby.NearbyInfo
import com.amap.api.services.nearby.NearbySearch
import com.amap.api.services.nearby.NearbySearchFunctionType
import com.amap.api.services.nearby.NearbySearchResult
import com.zalvivio.pass.rx.RxSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.toObservable
import java.util.concurrent.TimeUnit

class MapSearchNearby(private var context: Context, private var searchListener: NearbySearchListener) : NearbySearch.NearbyListener {
    
    private var nearbySearch: NearbySearch? = null
    private var nearbyQuery : NearbySearch.NearbyQuery? = null
    
    //是否启动了查找动作
    private var searchIsStarted = false
    private var nearbySearchDisposable : Disposable? = null
    
    /**
     * Every search reuses this one query, so these settings hold for all of them and only the
     * center point changes later.
     */
    init{
        nearbySearch = NearbySearch.getInstance(context)
        nearbySearch!!.addNearbyListener(this)
        //设置查询参数
        nearbyQuery = NearbySearch.NearbyQuery()
        nearbyQuery?.setCoordType(1)
        nearbyQuery?.setRadius(RADIUS_RANGE_MIN)
        nearbyQuery?.setTimeRange(DEFAULT_CACHE_TIME)
        nearbyQuery?.setType(NearbySearchFunctionType.DRIVING_DISTANCE_SEARCH)
    }
    
    companion object {
        val RADIUS_RANGE_MIN = 2000
        val DEFAULT_CACHE_TIME = 60
        
        val VALUE_MESSAGE_WHAT = 37
    }
    
    /**
     * Because the same query object is passed each time, this also affects a timed search that has
     * not fired yet.
     */
    fun setSearchCenterPoint(centerPoint : LatLonPoint) {
        nearbyQuery?.setCenterPoint(centerPoint)
    }
    
    // Registers this object once more after stopSearchNearby removed it; removing first keeps a
    // single registration.
    private fun addListenerIfNeeded() {
        nearbySearch!!.removeNearbyListener(this)
        nearbySearch!!.addNearbyListener(this)
    }
    
    fun startSearchNearby() {
        addListenerIfNeeded()
        //6秒后触发一次查找动作
        nearbySearchDisposable = Observable.timer(6, TimeUnit.SECONDS)
                .compose(RxSchedulers.newThreadSchedulers<Long>())
                .subscribeBy(
                    onError = {},
                    onNext = { nearbySearch!!.searchNearbyInfoAsyn(nearbyQuery) }
                )
        // The flag is set before the delayed search has run, and searchTimely never sets it.
        searchIsStarted = true
    }
    fun stopSearchNearby() {
        if(nearbySearchDisposable != null && !nearbySearchDisposable!!.isDisposed) {
            nearbySearchDisposable!!.dispose()
        }
        nearbySearch?.removeNearbyListener(this)
        searchIsStarted = false
    }
    
    fun isStartSearching() : Boolean{
        return searchIsStarted
    }
    
    fun searchTimely() {
        addListenerIfNeeded()
        nearbySearch!!.searchNearbyInfoAsyn(nearbyQuery)
    }
    
    override fun onUserInfoCleared(p0: Int) {
    }

    override fun onNearbyInfoUploaded(p0: Int) {
    }

    override fun onNearbyInfoSearched(nearbySearchResult: NearbySearchResult?, p1: Int) {
        // A null or empty result reports nothing and does not stop, so the listener stays
        // registered.
        if(null != nearbySearchResult && null != nearbySearchResult.getNearbyInfoList() && 0 < nearbySearchResult.getNearbyInfoList().size) {
            val list = ArrayList<NearbyInfo>()
            val nearbyInfoList : List<NearbyInfo> = nearbySearchResult.nearbyInfoList
            // No scheduler is applied here, so filtering runs synchronously and list is complete
            // before delivery, though it may be empty.
            nearbyInfoList.toObservable()
                        .filter { it.userID.startsWith("d") }
                        .subscribe { list.add(it) }
            
            searchListener.nearbySearchSuccess(list)
            // After this, a new start or searchTimely call is needed to get further results.
            stopSearchNearby()
        }
    }
    
    //搜索状态监听器
    interface NearbySearchListener {
        fun nearbySearchSuccess(nearbyList:ArrayList<NearbyInfo>?)
    }
}
