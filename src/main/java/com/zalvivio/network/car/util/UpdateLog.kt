/*
 * Appends location-stamped event records to the file at AppConfig.LOG_FILE_PATH. Each method
 * subscribes to an AMap location observable composed with
 * RxSchedulers.backgroundToMainTransformer. In both the success and error callbacks it reads the
 * file's current text, appends one record and passes the combined text to
 * FileUtils.writeContentIntoFile. The three methods differ only in how many fields follow latitude
 * inside the brackets.
 */
package com.zalvivio.network.car.util

import android.app.Activity
import com.amap.api.location.AMapLocation
import com.zalvivio.network.car.config.AppConfig
import com.zalvivio.network.car.util.amap.AmapGeocoder
import com.zalvivio.network.car.util.log.FileUtils
import com.zalvivio.pass.rx.MObserver
import com.zalvivio.pass.rx.RxSchedulers
import java.io.File

class UpdateLog {
    companion object {
        //定位后追加日志：[经度,纬度]，定位失败时经纬度记为0.0
        fun collectPoint(point: String, activity: Activity, userPhone: String){
            AmapGeocoder().withActivity(activity).observeLocation().compose(RxSchedulers.backgroundToMainTransformer()).subscribe(object : MObserver<AMapLocation>() {
                override fun onNext(aMapLocation: AMapLocation) {
                    super.onNext(aMapLocation)
                    // The existing file text is read first, so the string handed to
                    // writeContentIntoFile holds earlier records followed by the new one.
                    var content = FileUtils.readFile(File(AppConfig.LOG_FILE_PATH))
                    // The record layout is
                    // 3-point:Android,userPhone,epochMillis,[longitude,latitude]. For example,
                    // point "login" at longitude 116.4 and latitude 39.9 gives
                    // 3-login:Android,<phone>,<millis>,[116.4,39.9].
                    content.append("3-$point:Android,")
                    content.append(userPhone).append(",")
                    // The timestamp is taken when the callback runs, so it marks when the location
                    // result arrived, not when collectPoint was called.
                    content.append(System.currentTimeMillis()).append(",")
                    content.append("[").append(aMapLocation.longitude).append(",").append(aMapLocation.latitude).append("]")

                    FileUtils.writeContentIntoFile(content.toString())
                }

                // A failed lookup still writes a record, with both coordinates set to 0.0, so the
                // event is logged even without a position.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    var content = FileUtils.readFile(File(AppConfig.LOG_FILE_PATH))
                    content.append("3-$point:Android,")
                    content.append(userPhone).append(",")
                    content.append(System.currentTimeMillis()).append(",")
                    content.append("[").append(0.0).append(",").append(0.0).append("]")
                    FileUtils.writeContentIntoFile(content.toString())
                }
            })
        }

        //定位后追加日志：[经度,纬度,way]
        fun collectPointFive(point: String, activity: Activity, userPhone: String, way: String){
            // Same flow as collectPoint, but the record gains way as a third bracketed field.
            AmapGeocoder().withActivity(activity).observeLocation().compose(RxSchedulers.backgroundToMainTransformer()).subscribe(object : MObserver<AMapLocation>() {
                override fun onNext(aMapLocation: AMapLocation) {
                    super.onNext(aMapLocation)
                    var content = FileUtils.readFile(File(AppConfig.LOG_FILE_PATH))
                    content.append("3-$point:Android,")
                    content.append(userPhone).append(",")
                    content.append(System.currentTimeMillis()).append(",")
                    // For example, way "scan" gives [116.4,39.9,scan]. way is written verbatim, so
                    // any comma inside it reads like an extra field.
                    content.append("[").append(aMapLocation.longitude).append(",").append(aMapLocation.latitude).append(",")
                        .append(way).append("]")

                    FileUtils.writeContentIntoFile(content.toString())
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    var content = FileUtils.readFile(File(AppConfig.LOG_FILE_PATH))
                    content.append("3-$point:Android,")
                    content.append(userPhone).append(",")
                    content.append(System.currentTimeMillis()).append(",")
                    // On error the zero coordinates are still followed by way, which keeps the
                    // field count equal to that of the success record.
                    content.append("[").append(0.0).append(",").append(0.0).append(",")
                        .append(way).append("]")
                    FileUtils.writeContentIntoFile(content.toString())
                }
            })
        }

        //定位后追加日志：[经度,纬度,way,payMethod]
        fun collectPointSix(point: String, activity: Activity, userPhone: String, way: String, payMethod: String?){
            // Same flow again, with way and payMethod as the third and fourth bracketed fields.
            AmapGeocoder().withActivity(activity).observeLocation().compose(RxSchedulers.backgroundToMainTransformer()).subscribe(object : MObserver<AMapLocation>() {
                override fun onNext(aMapLocation: AMapLocation) {
                    super.onNext(aMapLocation)
                    var content = FileUtils.readFile(File(AppConfig.LOG_FILE_PATH))
                    content.append("3-$point:Android,")
                    content.append(userPhone).append(",")
                    content.append(System.currentTimeMillis()).append(",")
                    // The field order is longitude, latitude, way, payMethod, and the onError
                    // record below keeps that same order.
                    content.append("[").append(aMapLocation.longitude).append(",").append(aMapLocation.latitude).append(",")
                        .append(way).append(",").append(payMethod).append("]")

                    FileUtils.writeContentIntoFile(content.toString())
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    var content = FileUtils.readFile(File(AppConfig.LOG_FILE_PATH))
                    content.append("3-$point:Android,")
                    content.append(userPhone).append(",")
                    content.append(System.currentTimeMillis()).append(",")
                    content.append("[").append(0.0).append(",").append(0.0).append(",")
                        .append(way).append(",").append(payMethod).append("]")
                    FileUtils.writeContentIntoFile(content.toString())
                }
            })
        }

    }
}
