/*
 * Sets up app-wide services once in each process of the app: a data controller, statistics,
 * sharing, the image picker's loader and a Timber log tree. It then starts the chat helper, but
 * only in processes whose name matches. Other code reaches the single instance through get, which
 * casts the application context, so the app's declared application class must be this class or a
 * subclass of it.
 */
package com.zalvivio.frame1

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import cn.sharesdk.framework.ShareSDK
import com.zalvivio.frame1.data.DataController
import com.zalvivio.frame1.util.LumberYard
import com.zalvivio.pass.loader.SizedGlideImageLoader
import com.zalvivio.pass.util.EaseMobHelper
import com.altetro.zy.SdkInitializer
import com.altetro.zy.picture.ImagePicker
import com.altetro.zy.utils.init.AppInitializer
import com.tencent.mta.track.StatisticsDataAPI
import timber.log.Timber

open class BaseApplication : Application() {

    /**
     * Null until onCreate assigns it, and only this class can set it.
     */
    var dataController: DataController? = null
        private set

    lateinit var lumberYard:LumberYard
        protected set

    var FLAG_CHECK_UPDATE = true

    override fun onCreate() {
        super.onCreate()
        dataController = DataController(this)
        //数据统计
        StatisticsDataAPI.instance(this)
        //shareSDK
        ShareSDK.initSDK(this)
        SdkInitializer.initialize(this)
        ImagePicker.setImageLoader(SizedGlideImageLoader())
        AppInitializer.initialize()
        lumberYard = LumberYard(this)
        lumberYard.cleanUp()
        // From here on, Timber log calls in this process go to lumberYard, which was cleaned up
        // just before it was planted.
        Timber.plant(lumberYard)

        // onCreate runs once in every process of the app. The chat helper is initialized only when
        // this process name starts with "com.zalvivio.pass", ignoring case, and is skipped when no
        // name is found.
        val pidAppName = getAppName(android.os.Process.myPid())
        if (pidAppName != null && pidAppName!!.startsWith("com.zalvivio.pass", true)) {
            EaseMobHelper.getInstance().init(this)
        }
    }


    /**
     * 根据进程ID获取进程名
     */
    private fun getAppName(pID: Int): String? {
        // Walks the running processes and returns the name of the one whose pid matches. The
        // result is null when none matches, or when the application info lookup for the match
        // throws, because the name is only set after that lookup succeeds.
        var processName: String? = null
        val am = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val l = am.runningAppProcesses
        val i = l.iterator()
        val pm = this.packageManager
        while (i.hasNext()) {
            val info = i.next() as ActivityManager.RunningAppProcessInfo
            try {
                if (info.pid == pID) {
                    val c = pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA))
                    processName = info.processName
                    return processName
                }
            } catch (e: Exception) {
            }

        }
        return processName
    }

    companion object {
        /**
         * Throws ClassCastException when the application context is not a BaseApplication.
         */
        @JvmStatic
        fun get(context: Context) = context.applicationContext as BaseApplication
    }
}
