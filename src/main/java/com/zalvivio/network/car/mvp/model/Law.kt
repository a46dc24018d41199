/*
 * Gson fills result from the response's "result" key. Result holds one link under "link_item" and
 * a list under "link_list". Each link is an L made of id, title and URL strings, and every class
 * is Serializable.
 */
package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Law : BaseResult(), Serializable {

    @SerializedName("result")
    var result: Result? = null

    inner class Result : Serializable {
        @SerializedName("link_item")
        var law: L? = null

        @SerializedName("link_list")
        var lawList: java.util.ArrayList<L>? = null
    }

    inner class L : Serializable {
        @SerializedName("id")
        var id: String = ""

        @SerializedName("title")
        var title: String = ""

        @SerializedName("link_url")
        var linkUrl: String = ""
    }

}
