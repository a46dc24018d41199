/*
 * Wraps an AMap location client so callers can start a fix and receive results through RxJava
 * subjects. Construction sets up the client and attaches the listener. getLocationSubject emits
 * true and starts locating. A successful fix is pushed to the result subject and the client is
 * stopped; failures are only logged. A synchronized companion keeps one shared instance.
 */
package com.altetro.location

import android.content.Context
import android.util.Log
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class LocationManager2 constructor(private val mContext: Context) {
    var mLocationClient: AMapLocationClient? = null
    private var locationClientOption: AMapLocationClientOption?=null
    /**
     * Publish only: subscribe to getResultSubject before starting, or an early fix is missed.
     */
    private val resultSubject: PublishSubject<AMapLocation> = PublishSubject.create<AMapLocation>()
    /**
     * Replays its latest value, true after any start, to new subscribers.
     */
    private val locationSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    private val locationListener = object :AMapLocationListener{
        override fun onLocationChanged(location: AMapLocation?) {
            if (location != null) {
                when (location.errorCode) {
                    // Code 0 is the only success case; stopping after publishing gives one fix per
                    // start.
                    0 -> {
                        resultSubject.onNext(location)
                        mLocationClient!!.stopLocation()
                    }
                    else -> {
                       Log.e("LocationManager2", "ErrorCode: ${location.errorCode},errorInfo:${location.errorInfo}")
                    }
                }
            }
        }
    }

    /**
     * Runs after the property initializers above, so locationListener is non-null when attached.
     */
    init {
        init()
    }

    /**
     * Each call starts the client again before returning the subject.
     */
    fun getLocationSubject(): BehaviorSubject<Boolean> {
        startLocation()
        return locationSubject
    }

    fun getResultSubject(): PublishSubject<AMapLocation> {
        return resultSubject
    }

     fun setOnceLocation(isOnceLocation: Boolean) {
        locationClientOption!!.isOnceLocation = isOnceLocation
        locationClientOption!!.interval = 1000
    }


    private fun startLocation() {
        locationSubject.onNext(true)
        mLocationClient!!.startLocation()
    }

    private fun init() {
        mLocationClient = AMapLocationClient(mContext)
        locationClientOption = AMapLocationClientOption()
        locationClientOption!!.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        locationClientOption!!.isOnceLocationLatest = true
        locationClientOption!!.isNeedAddress = true
        mLocationClient!!.setLocationListener(locationListener)
        mLocationClient!!.setLocationOption(locationClientOption)
    }
    companion object {
        /**
         * Locks on the companion so concurrent first calls build one instance; later contexts are
         * ignored.
         */
        @Synchronized
        fun get(context: Context): LocationManager2 {
            if (instance == null)
                instance = LocationManager2(context)
            return instance!!
        }

        private var instance: LocationManager2? = null
    }
}
