/*
 * Answers two questions about the app's activities through the PassengerApp singleton: whether a
 * named activity is on top of the stack, and whether the app holds one.
 */
package com.zalvivio.network.car.util

import com.zalvivio.pass.PassengerApp

/**
 * <p>
 * description：activity 栈信息相关类
 * </p>
 */
 class ActivityState {
    companion object {
        /**
         * 方法描述：判断当前activity是否位于栈顶
         * [className]传入activity类名称
         * @return 布尔值
         */
        fun isTop(className: String): Boolean {
            LogUtils.logMessage(PassengerApp.instance!!.topActivity()!!.componentName.className + "," + className)
            // The name is prefixed with com.zalvivio.network.car.ui.activity., so className must
            // be relative to that package, e.g. "user.UpdatePhoneActivity"; the !! calls throw
            // when the app instance or top activity is null.
            return PassengerApp.instance!!.topActivity()!!.componentName.className == "com.zalvivio.network.car.ui.activity." + className
        }

        /**
         * 方法描述：判断指定的activity是否存在
         *[className]传入activity类名称
         * @return 布尔值
         */
        fun isRunning(className: String): Boolean {
            return PassengerApp.instance!!.containsActivity(className)
        }

    }
}
