/*
 * Vibrates once for the given milliseconds through the system vibrator; the app needs the VIBRATE
 * permission.
 */
package com.zalvivio.network.car.util.vibrate

import android.content.Context
import android.os.Vibrator

/**
 * 震动提醒
 */
object VibrateUtil {
    @JvmStatic
    fun vibrate(context: Context, milliseconds: Long) {
        (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(milliseconds)
    }
}
