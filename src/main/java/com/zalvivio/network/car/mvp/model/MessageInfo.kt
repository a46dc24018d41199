/*
 * Maps one page of a category's messages into result.list. Every field, the id and send time
 * included, stays the string the server sent, and the reply carries no paging totals.
 */
package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One page of the messages of a category ("user.user.message").
 */
class MessageInfo : BaseResult(), Serializable {

    @SerializedName("result")
    var result: Result? = null

    inner class Result : Serializable {
        @SerializedName("list")
        var list: ArrayList<Message>? = null
    }

    inner class Message : Serializable {
        @SerializedName("id")
        var id = ""
        @SerializedName("msg_title")
        var msgTitle = ""
        @SerializedName("msg")
        var msg = ""
        @SerializedName("msg_type")
        var msgType = ""
        /**
         * Kept as the server's text; nothing here parses it into a time.
         */
        @SerializedName("send_time")
        var sendTime = ""
    }
}
