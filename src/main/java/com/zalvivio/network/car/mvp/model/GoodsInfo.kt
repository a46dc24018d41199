/*
 * Maps one goods item's detail reply: result carries the item's name, worth and platform as
 * strings, plus a list of titled tips. Either goods or tips stays null when the reply leaves it
 * out.
 */
package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One goods of the points mall with its tips ("user.member.getGoodsInfo").
 */
class GoodsInfo : BaseResult(), Serializable {

    @SerializedName("result")
    var result: Result? = null

    inner class Result : Serializable {
        @SerializedName("goods")
        var goods: Goods? = null
        @SerializedName("tips")
        var tips: ArrayList<Tip>? = null
    }

    inner class Goods : Serializable {
        @SerializedName("platform")
        var platform = ""
        @SerializedName("goods_worth")
        var goodsWorth = ""
        @SerializedName("goods_name")
        var goodsName = ""
    }

    /**
     * Each tip pairs a title with its description, kept in the order of the reply's array.
     */
    inner class Tip : Serializable {
        @SerializedName("title")
        var title = ""
        @SerializedName("description")
        var description = ""
    }
}
