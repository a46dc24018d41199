/*
 * Sets up the passenger app process: it starts third-party SDKs, keeps a list of open activities,
 * and holds the passenger session state. attachBaseContext runs first and installs MultiDex and
 * Tinker. onCreate then publishes the static instance and starts NIM, Bugly, the history database,
 * the notification channel, ShareSDK, the stats SDK and a location check, in that order. The user
 * id and last location are read and written through MemoryCache, while the user, config and
 * address are kept only in fields. The activity helpers rely on callers pairing addActivity with
 * removeActivity, so that the last entry is the newest activity.
 */
package com.zalvivio.pass

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.support.multidex.MultiDex
import cn.sharesdk.framework.ShareSDK
import com.zalvivio.frame1.BaseApplication
import com.zalvivio.network.car.greendao.gen.DaoSession
import com.zalvivio.network.car.greendao.gen.HistoryLocationDaoMaster
import com.zalvivio.network.car.mvp.model.Config
import com.zalvivio.network.car.util.LogUtils
import com.zalvivio.network.car.util.NotificationHelper
import com.zalvivio.pass.data.api.WXPayListener
import com.zalvivio.pass.data.model.MapLocation
import com.zalvivio.pass.data.model.User
import com.zalvivio.pass.util.JsonUtil
import com.zalvivio.pass.util.LocationHelper
import com.zalvivio.pass.util.MemoryCache
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.zalvivio.network.car.receiver.NimObserver
import com.netease.nimlib.sdk.util.NIMUtil
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mta.track.StatisticsDataAPI
import com.tencent.stat.StatConfig
import com.tencent.stat.StatCrashReporter
import com.tencent.stat.StatReportStrategy
import com.tencent.stat.StatService
import java.io.File

class PassengerApp : BaseApplication() {

    /**
     * Null until onCreate. Each helper uses !! inside a try, so a call made earlier is caught and
     * treated as an empty stack: containsActivity returns false and topActivity returns null.
     */
    private var activitys: ArrayList<Activity>? = null
    @JvmField val activityList: MutableList<Activity> = ArrayList()

    private var mNotificationManager: NotificationManager? = null
    var config: Config.ConfigData? = null
    private var context: Context? = null
    private var mapLocation: MapLocation? = null
    var user: User? = null


    var wxPayListener: WXPayListener? = null
    var notifyOrderNum: String? = ""
    var address = ""
    var valuationType = 0   // 计价方式，4 时行程中不显示费用
    var helpContact = ""    // 是否有紧急联系人："1" 有，"0" 无


    //乘客id
    var userId: String
        get() = MemoryCache.USERID.getValue(this)
        set(userId) = MemoryCache.USERID.putValue(userId, this)

    /**
     * Returns true only when the stored user id is both non-null and non-empty.
     */
    fun isLog(): Boolean {
            if (MemoryCache.USERID.getValue(this) != null) {
                val value = MemoryCache.USERID.getValue(this)
                if (value.length > 0) {
                    return true
                }
            }
            return false
    }

    /**
     * The getter lazily builds an empty User with an empty Body, so callers always get a non-null
     * object whose result can be read.
     */
    var passengerInfo: User
        get() {
            if (user == null) {
                user = User()
                user!!.result = User.Body()
            }
            return user as User
        }
        set(user) {
            this.user = user
        }

    val passengerPhone: String
        get() = if (user == null) "" else user!!.result.userPhone

    fun userInfo(): String = passengerPhone

    fun saveLocation(location: MapLocation) { currentPoint = location }

    fun saveAddress(address: String?) { this.address = address ?: "" }

    /**
     * Each read parses the cached JSON again instead of returning the mapLocation field. If
     * nothing is stored, or the stored value is empty, it falls back to a fixed default point with
     * a third value of 0.
     */
    var currentPoint: MapLocation
        get() {
            val locationJson = MemoryCache.driverLocationEntry.getValue(this)
            mapLocation = if (locationJson == null || locationJson == "") {
                MapLocation(29.563761, 106.550464, 0f)
            } else {
                JsonUtil.parseJson(locationJson, MapLocation::class.java)
            }
            return mapLocation as MapLocation
        }
        set(mapLocation) {
            this.mapLocation = mapLocation
            // Storing the JSON form lets the next read of currentPoint parse back the same
            // location.
            MemoryCache.driverLocationEntry.putValue(JsonUtil.toJson(mapLocation), this)
        }

    /**
     * True when an su binary exists at either of the two system paths. Any exception from the file
     * checks makes the result false.
     */
    val isRoot: Boolean
        get() {
            try {
                if (!File("/system/bin/su").exists() && !File("/system/xbin/su").exists()) {
                    return false
                }
                return true
            } catch (e: Exception) {
            }

            return false
        }


    val daoNum: Long?
        get() = daoSession!!.historyLocationDao.count()

    override fun onCreate() {
        // The instance is set before super.onCreate, so anything the base class runs during its
        // onCreate can already reach PassengerApp.instance.
        instance = this
        super.onCreate()
        context = this
        activitys = ArrayList()
        //初始化网易云信
        initNim()
        //bugly
        Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", true)
        CrashReport.initCrashReport(applicationContext)
        //初始化数据库连接

        initDao()

        // Notification channels exist only on API 26 and later, so the helper is skipped on older
        // devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.createChannel(applicationContext)
        }

        ShareSDK.initSDK(this)
        setMatConfig()
        // When location is off, the settings screen is opened from the application context.
        if (!LocationHelper.isLocationEnabled(this)) {
            LocationHelper.openLocationSettings(this)
        }
        // The manager is fetched last in onCreate, so the notificationManager getter returns null
        // until then.
        mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * 云信初始化
     */
    private fun initNim() {
        // Init runs in every process of the app; observers are registered only in the main one,
        // and the log records whether this is the main one.
        NIMClient.init(this, null, null)
        if (NIMUtil.isMainProcess(this)) {
            NIMClient.getService(MsgServiceObserve::class.java).observeReceiveMessage(object : NimObserver {}, true)
        }
        LogUtils.log("云信初始化:" + NIMUtil.isMainProcess(this))
    }

    /**
     * 数据库初始化
     */
    private fun initDao() {
        // Opens the "historyLocation" database and stores the session in the companion, which
        // shares it across the whole process.
        val helper = HistoryLocationDaoMaster.DevOpenHelper(this, "historyLocation")
        val db = helper.writableDb
        daoSession = HistoryLocationDaoMaster(db).newSession()
    }


    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex must be installed here, before onCreate runs, so that classes in secondary dex
        // files can load. Tinker is installed after it.
        MultiDex.install(base)
        Beta.installTinker()
    }

    val notificationManager: NotificationManager?
        get() = mNotificationManager


    fun setMatConfig() {
        val reporter = StatCrashReporter.getStatCrashReporter(this)
        reporter.setEnableInstantReporting(true)
        reporter.setJavaCrashHandlerStatus(true)
        StatisticsDataAPI.instance(this)
        StatService.setContext(this)
        // Passing false takes the release branch: debug output is off, uncaught exceptions are
        // caught, and reports are sent periodically every 10 minutes.
        initMTAConfig(false)

        // Lifecycle callbacks are registered only after the context and configuration above are in
        // place.
        StatService.registerActivityLifecycleCallbacks(this)

    }

    private fun initMTAConfig(isDebugMode: Boolean) {
        if (isDebugMode) {
            StatConfig.setDebugEnable(true)
            // 根据情况，决定是否开启MTA对app未捕获异常的catch
            StatConfig.setAutoExceptionCaught(false)
        } else {
            // 是否开启debug
            StatConfig.setDebugEnable(false)
            // 根据情况，决定是否开启MTA对app未捕获异常的catch
            StatConfig.setAutoExceptionCaught(true)
            StatConfig.setStatSendStrategy(StatReportStrategy.PERIOD)
            // 设置上报间隔周期
            StatConfig.setSendPeriodMinutes(10)

        }
    }

    /**
     * 清空数据库
     */
    fun clearDb() {
        // Removes every row from the history location table, leaving the table itself.
        daoSession!!.historyLocationDao.deleteAll()
    }

    /**
     * 压栈activity
     *
     * @param activity
     */
    fun addActivity(activity: Activity) {
        try {
            // Duplicates are not checked. An activity added twice appears twice, and
            // removeActivity removes only its first occurrence.
            activitys!!.add(activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * 退栈activity
     *
     * @param activity
     */
    fun removeActivity(activity: Activity) {
        try {
            activitys!!.remove(activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 判断Activity栈中是否存在指定的activity
     *
     * @param className
     * @return
     */
    fun containsActivity(className: String): Boolean {
        try {
            // The comparison is exact and case-sensitive against the full class name built below.
            for (activity in activitys!!) {

                // Only activities in the com.zalvivio.network.car.ui.activity package can match,
                // and className is the simple class name, e.g. "LoginActivity".
                if (activity.componentName.className == "com.zalvivio.network.car.ui.activity.$className") {
                    return true
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * activity栈中获取栈顶的activity
     *
     * @return
     */
    fun topActivity(): Activity? {
        try {
            // Returns the last added entry. On an empty list the index is -1, the exception is
            // swallowed, and null is returned.
            return activitys!![activitys!!.size - 1]
        } catch (e: Exception) {

        }

        return null
    }

    /**
     * 退出应用程序
     */
    fun exit() {
        try {
            // Calling finish does not take an activity out of the list; entries stay until
            // removeActivity is called for them.
            for (activity in activitys!!) {
                activity.finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The process is terminated even if finishing the activities threw.
        System.exit(0)
    }

    /**
     * 结束所有页面
     */
    fun finishOtherActivity() {
        try {
            // Works like exit, but leaves the process running.
            for (activity in activitys!!) {
                activity.finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 结束指定的Activity
     *
     * @param cls
     */
    fun finishActivity(cls: String) {
        try {
            for (activity in activitys!!) {

                // Only the first matching activity is finished; any later duplicates stay open.
                if (activity.componentName.className == "com.zalvivio.network.car.ui.activity.$cls") {
                    activity.finish()
                    return
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    companion object {

        /**
         * Shared by clearDb and daoNum. It stays null until initDao runs in onCreate.
         */
        var daoSession: DaoSession? = null
        @JvmField
        var IsEncryption = false    // 是否加密

        /**
         * 功能码
         */
        var featuresCode = 3

        /**
         * Nullable because it is assigned only in onCreate. The JVM getter is renamed so that it
         * does not clash with the instance() function below.
         */
        @SuppressLint("StaticFieldLeak")
        @get:JvmName("instanceOrNull")
        var instance: PassengerApp? = null

        /**
         * instance() and getInstance() both return the same field. getInstance is marked JvmStatic
         * so Java code can call it directly.
         */
        fun instance() = instance

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun get(context: Context) = context.applicationContext as PassengerApp
    }

}
