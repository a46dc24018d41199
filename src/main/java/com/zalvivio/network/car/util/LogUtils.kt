/*
 * When AppConfig.IS_DEBUG is set, passes text to c.c and JSON strings to c.a; otherwise writes
 * nothing. log, d and the String extension all forward to logMessage.
 */
package com.zalvivio.network.car.util

import com.zalvivio.network.car.config.AppConfig
import com.altetro.zy.utils.b.c
import org.json.JSONObject

/**
 * LogUtils
 */
class LogUtils {
    companion object {
        fun log(message: String) = logMessage(message)

        fun d(message: String) = logMessage(message)

        /**
         * Without its own JVM name, the extension's signature log(String) would clash with
         * log(message: String).
         */
        @JvmName("logThis")
        fun String.log() = logMessage(this)

        /**
         * 打印message
         *
         * @param message  打印消息
         */
        fun logMessage(message: String) {
            if (AppConfig.IS_DEBUG) {
                c.c(message)
            }
        }

        /**
         * 打印json
         *
         * @param json  json消息
         */
        fun logJson(json: String) {
            if (AppConfig.IS_DEBUG) {
                c.a(json)
            }
        }

        /**
         * 打印json
         *
         * @param json  json消息
         */
        fun logJsonObject(json: JSONObject) {
            if (AppConfig.IS_DEBUG) {
                c.a(json.toString())
            }
        }
    }
}
