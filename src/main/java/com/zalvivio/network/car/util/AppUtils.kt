/*
 * Static helpers over PackageManager: two checks of whether a package is installed, a lookup of an
 * installed application by label text, an SDK level check, and launching another app's main
 * activity. Each works only through the Context or Application it is handed and keeps no state
 * between calls.
 */
package com.zalvivio.network.car.util

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

/**
 * <p>
 * description：应用功能相关的工具类
 * </p>
 */
 class AppUtils {


    companion object {

        /**
         * 根据包名,是否安装了指定的app
         */
        fun isAppInstalledByUri(context: Context, uri: String): Boolean {
            val packageManager = context.packageManager
            var packageInfo: PackageInfo? = null
            try {
                // getPackageInfo throws NameNotFoundException for an absent package; the catch
                // leaves packageInfo null, so the result is false.
                packageInfo = packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            } catch (e: PackageManager.NameNotFoundException) {
            }
            return packageInfo != null
        }

        /**
         * 根据包名获取是否安装了指定的app
         */
        fun isAppInstalledByPackageName(context: Context, packageName: String): Boolean {
            // Copies every installed package name into a list and then searches it, so the cost
            // grows with the number of installed packages; a null list gives false.
            val packageInfoList = context.packageManager.getInstalledPackages(0)
            val list = ArrayList<String>()
            if (packageInfoList != null) {
                for (j in packageInfoList.indices) {
                    list.add(packageInfoList[j].packageName)
                }
            }
            return list.contains(packageName)
        }

        /**
         * 通过app的name获取出包名
         */
        fun getApplicaitonInfo(context: Context, checkAppName: String): ApplicationInfo? {
            val packageManager = context.packageManager
            val mApplicationInfos = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES)
            var applicationInfo: ApplicationInfo? = null
            for (info in mApplicationInfos) {
                val name = info.loadIcon(packageManager)
                val pkgName = info.loadLabel(packageManager).toString()
                val packName = info.packageName
                // Matches on a substring of the visible label, not the package name, and returns
                // the first match in list order, or null when none matches.
                if (pkgName.contains(checkAppName)) {
                    applicationInfo = info
                    break
                }
            }

            return applicationInfo
        }


        /**
         * 判断系统版本是否是android6.0(M)及以上
         */
        fun buildVersionIsAndoidM(): Boolean {
            // 23 is the value of Build.VERSION_CODES.M.
            return Build.VERSION.SDK_INT >= 23
        }

        /**
         * 根据应用包名打开第三方应用
         */
        fun openAppByPackageName(app: Application, context: Context, packageName: String) {

            try {
                // Throws NameNotFoundException when the package is not installed; the catch below
                // prints it and no activity starts.
                val pi = app.packageManager.getPackageInfo(packageName, 0)

                val resolveIntent = Intent(Intent.ACTION_MAIN, null)
                resolveIntent.setPackage(pi.packageName)

                // Lists the ACTION_MAIN activities of this package only, because setPackage
                // narrows the query.
                val apps = app.packageManager.queryIntentActivities(resolveIntent, 0)

                // Only the first ACTION_MAIN activity is used. With none, nothing is started.
                val ri = apps.firstOrNull()
                if (ri != null) {
                    // Shadows the parameter; both hold the same package name here.
                    val packageName = ri.activityInfo.packageName
                    val className = ri.activityInfo.name

                    // 创建Intent对象，action为ACTION_MAIN
                    val intent = Intent(Intent.ACTION_MAIN)
                    // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it, and
                    // RESET_TASK_IF_NEEDED resets the target's task when it is brought to front.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    // 设置ComponentName参数1:packagename参数2:MainActivity路径
                    val cn = ComponentName(packageName, className)
                    intent.component = cn
                    context.startActivity(intent)
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

        }


    }
}
