/*
 * Groups input checks for a mobile number, a plate and a 17-character identifier, plus a
 * timestamped append-only log file in external storage. It also holds an operator-name lookup,
 * call-phone helpers and package info reads. Each callPhone overload requests CALL_PHONE through
 * RxPermissions and hands the granted flag to an observer that places the call or shows a toast.
 */
package com.zalvivio.pass.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.zalvivio.pass.PassengerApp
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 判断数据的工具类
 */

object ToolsUtils {

    /**
     * Resolved once, when the object is first used; the log file sits at the storage root under a
     * name prefixed with "_".
     */
    private val logDir = Environment.getExternalStorageDirectory().path
    private var logFileName = "CollectLogEmspass.txt"
    private val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
    private val dateHourFormat = SimpleDateFormat("yyyy-MM-dd HH", Locale.CHINA)

    /**
     * The whole string must be 11 digits: a leading 1, a second digit from 3 to 9, then nine more.
     * For example, 13812345678 passes and 12812345678 fails on its second digit.
     */
    fun isMobileNO(mobiles: String): Boolean {
        if (TextUtils.isEmpty(mobiles)) return false
        val p = "[1][3456789]\\d{9}"
        return mobiles.matches(p.toRegex())
    }

    /**
     * The whole string must be seven characters: a region character or letter, a letter, four
     * letters or digits, then a letter, digit or listed suffix character. For example, 粤B12345
     * passes.
     */
    fun isCarPlateName(plateName: String): Boolean {
        if (TextUtils.isEmpty(plateName)) return false
        val p = "[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}[A-Z0-9]{4}[A-Z0-9挂学警港澳]{1}"
        return plateName.matches(p.toRegex())
    }

    fun isCarJiaNum(carJiaNum: String): Boolean {
        if (TextUtils.isEmpty(carJiaNum)) return false
        // Exactly 17 letters or digits in either case, so 16 or 18 characters fail.
        val p = "[a-zA-Z0-9]{17}"
        return carJiaNum.matches(p.toRegex())
    }

    fun writeLogtoFile(text: String) {
        val date = Date()
        val timeString = dateTimeFormat.format(date)

        // Each line is the second-resolution timestamp, three spaces, then the text; the writer
        // opens in append mode, so earlier lines are kept.
        val contentToWriteWithTime = "$timeString   $text"
        val logFile = File(logDir, "_$logFileName")
        try {
            if (logFile.exists()) {
                logFile.mkdir()
            }
            val writer = FileWriter(logFile, true)
            BufferedWriter(writer).use { bufWriter ->
                bufWriter.write(contentToWriteWithTime)
                bufWriter.newLine()
            }
            writer.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    /**
     * Returns a fixed number for each of three recognised operator names; any other name,
     * including an empty one, gives null.
     */
    fun checkSIM(context: Context): String? {
        var phone: String? = null
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        val operator = telephonyManager.networkOperatorName
        if (operator == "中国移动") {
            phone = "106900000002"
        } else if (operator == "中国联通") {
            phone = "10690000000001"
        } else if (operator == "中国电信") {
            phone = "10690000000001"
        }


        return phone
    }

    /**
     * The observer reads passengerApp.config when the permission result arrives, not when this
     * method is called.
     */
    fun callPhone(activity: Activity, passengerApp: PassengerApp) {
        RxPermissions(activity)
                .request(android.Manifest.permission.CALL_PHONE)
                .subscribe(CallPhoneConfigObserver(passengerApp, activity))
    }

    fun callPhone(activity: Activity, phone: String) {
        RxPermissions(activity)
                .request(android.Manifest.permission.CALL_PHONE)
                .subscribe(CallPhoneDirectObserver(phone, activity))
    }


    /**
     * 返回当前程序版本名
     */
    fun getAppVersionName(context: Context): String {
        var versionName: String
        try {
            // ---get the package info---
            val pm = context.packageManager
            // Reads the version of the fixed package "com.zalvivio.pass". A missing or empty name,
            // or any exception, yields "" and never null.
            val pi = pm.getPackageInfo("com.zalvivio.pass", 0)
            versionName = pi.versionName
            if (TextUtils.isEmpty(versionName)) {
                return ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }

        return versionName
    }

    /**
     * Returns null for a null context or empty key, a missing meta-data bundle or key, or a failed
     * package lookup; Bundle.getString also gives null for a non-string value.
     */
    fun getAppMetaData(ctx: Context?, key: String): String? {
        if (ctx == null || TextUtils.isEmpty(key)) {
            return null
        }
        var resultData: String? = null
        try {
            val packageManager = ctx.packageManager
            if (packageManager != null) {
                val applicationInfo = packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        resultData = applicationInfo.metaData.getString(key)
                    }
                }
            }

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return resultData
    }
}
