/*
 * Wraps a location manager and the AMap geocoding search for map screens. A caller must bind the
 * location manager with with(...) before calling setOnceLocation or observeLocation, since both
 * dereference it with !!. Geocoding works through callbacks. toAddress and toLatLng store a lambda
 * in a field, and reverseGeocode or address start an asynchronous search whose listener forwards a
 * usable result to whichever lambda is stored when the result arrives. The companion copies the
 * bundled style asset into app storage and returns the copy's file path.
 */
package com.zalvivio.network.car.util.amap

import android.app.Activity
import android.content.Context
import android.support.v4.app.Fragment
import com.altetro.location.LocationManager2
import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeQuery
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeAddress
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.zalvivio.network.car.util.LogUtils
import com.zalvivio.pass.util.JsonUtil
import io.reactivex.Observable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class AMapUtils {

    private var mLocation: LocationManager2? = null
    private var addressListener: LatLngToAddressListener? = null
    private var latLngListener: AddressToLatLngListener? = null

    fun with(activity: Activity): AMapUtils{
        mLocation = LocationManager2.get(activity)
        return this
    }

    /**
     * Throws if the fragment is not attached to an activity, because fragment.activity is forced
     * with !!.
     */
    fun with(fragment: Fragment): AMapUtils{
        mLocation = LocationManager2.get(fragment.activity!!)
        return this
    }

    /**
     * Same as with(activity), under another name.
     */
    fun withActivity(activity: Activity) = with(activity)

    fun setOnceLocation(isOnceLocation: Boolean): AMapUtils{
        mLocation!!.setOnceLocation(isOnceLocation)
        return this
    }

    /**
     * 监听定位
     */
    fun observeLocation(): Observable<AMapLocation> = mLocation!!
        .getLocationSubject()
        .filter { it }
        .flatMap { mLocation!!.getResultSubject() }
        .take(1)

    /**
     * 回调封装，传输给调用者
     */
    fun toAddress(f: (address: String, regeocodeAddress: RegeocodeAddress) -> Unit) {
        // Replaces any earlier callback, so only the lambda from the latest toAddress call
        // receives reverse-geocoding results.
        this.addressListener = object : LatLngToAddressListener {
            override fun address(address: String, regeocodeAddress: RegeocodeAddress) {
                f(address, regeocodeAddress)
            }
        }
    }

    fun toLatLng(to: (latLng: LatLng) -> Unit) {
        // Same rule as toAddress: each call overwrites the single stored geocoding callback.
        this.latLngListener = object : AddressToLatLngListener {
            override fun latLng(latLng: LatLng) {
                to(latLng)
            }
        }
    }

    /**
     * Reverse-geocodes one point and returns this at once for chaining. The address arrives later
     * through the toAddress callback, not as a return value.
     */
    fun reverseGeocode(context: Context, latLng: LatLng): AMapUtils {
        val search = GeocodeSearch(context)
        val query = RegeocodeQuery(
            LatLonPoint(latLng.latitude, latLng.longitude),
            200f // 搜索范围
            , GeocodeSearch.AMAP
        )
        search.getFromLocationAsyn(query)
        search.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                // A result without an address is dropped silently, and rCode is not checked here,
                // so no callback fires when the search fails.
                if (result?.regeocodeAddress == null) return
                val city = result!!.regeocodeAddress.city
                val district = result!!.regeocodeAddress.district
                val streetNum = result!!.regeocodeAddress.streetNumber.number  //门牌号
                // Keeps only the part of the formatted address after the district name. For
                // example, "A市B区C路1号" split on "B区" gives "C路1号". If the district does not
                // appear in formatAddress, the whole formatAddress is reported.
                val resultAddress = result!!.regeocodeAddress.formatAddress
                        .split(district).toTypedArray().getOrNull(1) ?: result.regeocodeAddress.formatAddress

                addressListener?.address(resultAddress, result.regeocodeAddress)
            }

            override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
            }
        })
        return this
    }

    /**
     * Forward-geocodes a place name, passing adCode as the second GeocodeQuery argument, and
     * returns this at once. The coordinates arrive later through the toLatLng callback.
     */
    fun address(context: Context, addressName: String, adCode: String): AMapUtils {
        val search = GeocodeSearch(context)
        val query = GeocodeQuery(addressName, adCode)
        search.getFromLocationNameAsyn(query)
        search.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
            }

            override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
                LogUtils.log("转换坐标：" + JsonUtil.toJson(result) + ", code: " + rCode)
                // Only a success code with at least one match is passed on, using the first match
                // only. Other codes are just logged.
                if (rCode == AMapException.CODE_AMAP_SUCCESS && result?.geocodeAddressList?.isEmpty() == false) {
                    // The AMap LatLonPoint is rebuilt as a map LatLng with the same latitude and
                    // longitude.
                    latLngListener?.latLng(
                        LatLng(
                            result!!.geocodeAddressList[0].latLonPoint.latitude,
                            result!!.geocodeAddressList[0].latLonPoint.longitude
                        )
                    )
                }
            }
        })
        return this
    }

    companion object {
        /**
         * Writes the asset to filesDir/style.data and returns that file's absolute path.
         */
        fun customMapStylePath(context: Context): String {
            var inputStream: InputStream? = null
            var fileOutputStream: FileOutputStream? = null
            var moduleName = ""
            try {
                inputStream = context.assets.open("style.data")
                // Reads the whole asset into memory.
                val buffer = inputStream!!.readBytes()
                moduleName = context.filesDir.absolutePath
                val file = File("$moduleName/style.data")
                // An existing copy is deleted and recreated, so the file holds only the bytes of
                // the current asset.
                if (file.exists()) {
                    file.delete()
                }
                file.createNewFile()
                fileOutputStream = FileOutputStream(file)
                fileOutputStream!!.write(buffer)
            } catch (e: IOException) {
                LogUtils.log("自定义地图:" + e.message)
            } finally {
                // Both streams are closed here whether or not the copy succeeded; a stream that
                // was never opened is null and skipped by ?.
                try {
                    inputStream?.close()
                    fileOutputStream?.close()
                } catch (e: IOException) {
                    LogUtils.log("自定义地图2:" + e.message)
                }
            }
            return "$moduleName/style.data"
        }
    }

    /**
     * Private callback shapes that the public lambda setters adapt into.
     */
    private interface LatLngToAddressListener{
        fun address(address: String, regeocodeAddress: RegeocodeAddress)
    }

    private interface AddressToLatLngListener{
        fun latLng(latLng: LatLng)
    }
}
