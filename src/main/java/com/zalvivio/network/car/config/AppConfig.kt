/*
 * Holds app-wide constants: a debug flag, the service, payment and cost-description URLs, and
 * external-storage paths for stored files and the operation log, all under a folder named by
 * APP_NAME.
 */
package com.zalvivio.network.car.config

import android.os.Environment

class AppConfig {
    companion object{

        private const val APP_NAME: String = "刹一脚"
        val IS_DEBUG: Boolean = false

        val BASE_URL: String = "https://api.carpool.example/"

        /**
         * The trailing question mark lets callers append query parameters directly.
         */
        val PAY_URL: String = BASE_URL + "index/unionBusinessPay?"

        /**
         * The storage directory is read once, when the companion object is first initialised.
         */
        val FILE_STORE_BASE_PATH: String = "${Environment.getExternalStorageDirectory()}/$APP_NAME/"

        val LOG_FILE_PATH: String="${Environment.getExternalStorageDirectory()}/$APP_NAME/passenger/data/log/operate.log"

        val ONLINE_COST_DESCRIPTION_URL = "https://h5.carpool.example/html/onlinecostdescription.html";
        val OFFLINE_COST_DESCRIPTION_URL = "https://h5.carpool.example/html/offlinecostdescription.html";
    }

}
