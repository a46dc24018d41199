/*
 * Maps a configuration response nested as result.data. It carries general settings such as the ad
 * flag and URL, custom-service text, a minimum passenger version and virtual car limits. It also
 * has an im block with chat credentials for Easemob and NetEase. Every class is Serializable, so
 * the whole tree can go through Java serialization.
 */
package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Config : BaseResult(), Serializable {
    @SerializedName("result")
    var result: ConfigResult? = null

    inner class ConfigResult : Serializable {
        @SerializedName("data")
        var data: ConfigData? = null
    }

    inner class ConfigData : Serializable {
        @SerializedName("im")
        var im: ImConfig? = null

        /**
         * An Int that stays 0 unless the response sets it.
         */
        @SerializedName("ad_flag")
        var adFlag: Int = 0

        @SerializedName("customService")
        var customService: String = ""

        @SerializedName("iosPassengerMinVersion")
        var iosPassengerMinVersion: String = ""

        @SerializedName("name")
        var name: String = ""

        @SerializedName("ad_url")
        var adUrl: String = ""

        /**
         * The limit and max arrive as strings, so callers must parse them before comparing
         * numbers.
         */
        @SerializedName("virtualCarLimit")
        var virtualCarLimit: String = ""

        @SerializedName("virtualCarMax")
        var virtualCarMax: String = ""

        @SerializedName("iospassengerurl")
        var iosPassengerUrl: String = ""
    }

    inner class ImConfig : Serializable {
        @SerializedName("easemob")
        var easemob: EasemobConfig? = null

        @SerializedName("netease_im")
        var neteaseIm: NeteaseImConfig? = null

        /**
         * The switch is held as text, not a Boolean.
         */
        @SerializedName("enable")
        var enable: String = ""
    }

    inner class EasemobConfig : Serializable {
        @SerializedName("hx_user")
        var hxUser: String = ""
    }

    inner class NeteaseImConfig : Serializable {
        @SerializedName("im_id")
        var imId: String = ""

        @SerializedName("im_token")
        var imToken: String = ""
    }
}
