/*
 * Declares the contract between message screens and their presenter. The screen calls the request
 * methods below, and each outcome comes back through one of four view interfaces. Each view pairs
 * a success callback that carries data with a failure callback that carries an error string.
 */
package com.zalvivio.network.car.mvp.presenter

import com.zalvivio.network.car.mvp.model.MessageInfo
import com.zalvivio.network.car.mvp.model.MessageType
import com.zalvivio.network.car.mvp.model.Result
import java.util.ArrayList

interface MessagePresenter {

    interface TypeView {
        fun loadMessageTypeSuccess(typeList: ArrayList<MessageType.Type>)

        fun loadMessageTypeFailed(errorMsg: String)
    }

    interface QueryView {
        fun queryMessageSuccess(messages: ArrayList<MessageInfo.Message>)
        fun queryMessageFailed(errorMsg: String)
    }

    /**
     * Delete and read report a generic Result, while type and query hand back lists of model
     * objects.
     */
    interface DeleteView {
        fun deleteMessageSuccess(result: Result)
        fun deleteMessageFailed(errorMsg: String)
    }

    interface ReadView {
        fun readMessageSuccess(result: Result)
        fun readMessageFailed(errorMsg: String)
    }

    // 查询消息类型
    fun loadMessageType(locationPoint: String)

    // 查询消息
    fun queryMessage(msgType: String, page: Int, pageSize: Int)

    // 删除消息
    fun deleteMessage(id: String, msgType: String, deleteBy: String)

    // 读取消息
    fun readMessage(msgId: String)

    // 离开页面：取消未完成的请求
    fun detach()
}
