/*
 * Helpers that read device identifiers through Android system services and return a fallback
 * string instead of null when nothing is reported. The MAC lookup goes through WifiManager's
 * current connection info, and the IMEI and IMSI lookups go through TelephonyManager; no state is
 * kept between calls.
 */
package com.zalvivio.network.car.util

import android.content.Context
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import android.text.TextUtils

class SystemUtils {
    companion object {
        //获取手机Mac地址
        fun getMacAddress(context: Context): String {
            // Placeholder of twelve zero digits, returned when connection info is missing, its MAC
            // is empty, or the lookup throws.
            var str = "00" + "00" + "00" + "00" + "00" + "00"
            try {
                val localWifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val localWifiInfo = localWifiManager.connectionInfo
                if (localWifiInfo != null) {

                    // A null or empty MAC returns the placeholder early rather than an empty
                    // string.
                    if (TextUtils.isEmpty(localWifiInfo.macAddress)) {
                        return str
                    }

                    str = localWifiInfo.macAddress
                }
            } catch (paramContext: Exception) {

                paramContext.printStackTrace()
            }


            return str
        }


        //获取本机串号IMEI
        fun getImei(context: Context): String {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val deviceId = tm.deviceId
            // Null and empty ids both map to the same no-SIM message, so callers never receive
            // null.
            return if (deviceId == null || deviceId == "") {
                "无SIM卡"
            } else deviceId
        }

        //获取本机卡IMSI
        fun getIMSI(context: Context): String {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val subscriberId = tm.subscriberId
            return if (subscriberId == null || subscriberId == "") {
                "无SIM卡"
            } else subscriberId
        }


        fun isScreenOn(): Boolean {
      return true
        }

    }
}
