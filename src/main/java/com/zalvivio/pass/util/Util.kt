package com.zalvivio.pass.util

import android.os.Build
import android.util.Log
import com.zalvivio.frame1.util.Strings
import com.zalvivio.pass.PassengerApp
import com.zalvivio.pass.data.api.UserServiceProvider
import com.zalvivio.pass.data.model.ClientConfig
import com.altetro.zy.utils.SignUtil
import io.reactivex.functions.Function
import java.util.TreeMap

/**
 * Util
 */
object Util {

    /**
     * Sign md 5.
     *
     * @param map the params
     * @return the string
     */
    fun signByMD5(map: Map<String, Any>): String? {
        // Drops "sign" and "sign_type" in any case, plus null or blank values, then sorts the keys
        // ascending. For example, {b=2, a=1, sign=x, c=""} gives "a=1&b=2" before hashing.
        val sb = StringBuilder()
        val sortedMap = TreeMap<String, Any>()
        for (entry in map.entries) {
            val name = entry.key
            val value = entry.value
            if (name.equals("sign", ignoreCase = true) || name.equals("sign_type", ignoreCase = true) || !isNotEmpty(value)) {
                continue
            }
            sortedMap[name] = value
        }
        for ((key, value) in sortedMap) {
            sb.append(key).append("=").append(value).append("&")
        }
        // Removes the trailing "&". If every entry was dropped, the builder is empty and is
        // left as it is.
        if (sb.isNotEmpty()) {
            sb.deleteCharAt(sb.length - 1)
        }
        val log = sb.toString()

        return encryptByMD5(log)
    }

    /**
     * Is not null and not blank.
     *
     * @param obj the obj
     * @return the boolean
     */
    private fun isNotEmpty(obj: Any?): Boolean {
        return obj != null && !Strings.isBlank(obj.toString())
    }

    /**
     * @param strSource 源数据
     * @return MD5 结果
     */
    fun encryptByMD5(strSource: String): String? {

        return SignUtil.encryptByMD5(strSource)
    }


    fun getConfig(clientConfig_infoVoidFunction: Function<ClientConfig, Void>) {
        // Throws NullPointerException if instance() returns null.
        val versionName = ToolsUtils.getAppVersionName(PassengerApp.instance()!!)
        Log.e("aaa", versionName + " 版本号")
        // The manufacturer and model are joined with no separator.
        val model = "system:安卓" + Build.VERSION.RELEASE + ",model:" + Build.MANUFACTURER + Build.MODEL

        var provider = UserServiceProvider()
        provider.getclientConfig(versionName, model, ClientConfigMapper(clientConfig_infoVoidFunction, provider))
    }
}
