/*
 * Maps the message-category reply: result.typeList has one entry per category, giving its icon,
 * its name and the time and text of its latest message.
 */
package com.zalvivio.network.car.mvp.model

import com.zalvivio.frame1.data.model.BaseResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The message categories with their latest message ("user.user.messageType").
 */
class MessageType : BaseResult(), Serializable {

    @SerializedName("result")
    var result: Result? = null

    inner class Result : Serializable {
        @SerializedName("type_list")
        var typeList: ArrayList<Type>? = null
    }

    inner class Type : Serializable {
        @SerializedName("msg_type")
        var type = ""
        @SerializedName("icon_url")
        var iconUrl = ""
        /**
         * Unlike type and iconUrl, these three fields are nullable and stay null when the reply
         * leaves them out.
         */
        @SerializedName("type_name")
        var title: String? = null
        @SerializedName("last_time")
        var createdAt: String? = null
        @SerializedName("last_msg")
        var msgDesc: String? = null
    }
}
