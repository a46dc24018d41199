/*
 * Maps one page of the goods list, nested as result.page.list, where totalPage tells how many
 * pages exist. Every goods value, points included, arrives as a string, so callers convert it
 * before doing arithmetic.
 */
package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One page of the points mall ("user.member.getGoodsList").
 */
class ExchangeGoods : BaseResult(), Serializable {

    @SerializedName("result")
    var result: Result? = null

    /**
     * These are inner classes and hold a reference to the enclosing ExchangeGoods, so serializing
     * any of them also serializes the whole reply.
     */
    inner class Result : Serializable {
        @SerializedName("page")
        var page: Page? = null
    }

    inner class Page : Serializable {
        @SerializedName("totalPage")
        var totalPage = 0
        @SerializedName("list")
        var goodsList: ArrayList<Goods>? = null
    }

    inner class Goods : Serializable {
        @SerializedName("goods_id")
        var goodsId = ""
        @SerializedName("goods_name")
        var goodsName = ""
        @SerializedName("goods_worth")
        var goodsWorth = ""
        @SerializedName("pay_point")
        var payPoint = ""
        @SerializedName("platform")
        var platform = ""
    }
}
