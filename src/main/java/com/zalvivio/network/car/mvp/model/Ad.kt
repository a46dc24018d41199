package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Ads and activities ("user.common.ad"): result.ad_list holds the entries of the requested ad type.
 */
class Ad : BaseResult(), Serializable {

    @SerializedName("result")
    var result: R? = null

    inner class R : Serializable {
        @SerializedName("ad_list")
        var adList: ArrayList<A>? = null
    }

    /**
     * One ad or activity.
     */
    class A : Serializable {
        @SerializedName("ad_id")
        var adId: String = ""

        @SerializedName("ad_name")
        var adName: String = ""

        @SerializedName("ad_img")
        var adImg: String = ""

        @SerializedName("ad_link")
        var adLink: String = ""

        @SerializedName("ad_introduce")
        var adIntroduce: String? = null

        @SerializedName("created_at")
        var createdAt: String? = null
    }

    /**
     * An ad as listed beside the unfinished orders (marquee text).
     */
    inner class AdItem : Serializable {
        @SerializedName("ad_name")
        var adName: String = ""
    }
}
