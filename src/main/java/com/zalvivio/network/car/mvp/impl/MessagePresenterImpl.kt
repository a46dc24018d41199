/*
 * Sends the message requests (list, delete, type list and mark-read) through a MessageService
 * built by RetrofitManager and runs each on the schedulers from RxSchedulers.defaultSchedulers().
 * Results and errors go to the view callback that belongs to the method, and a network error is
 * reported with a fixed message instead of the throwable. Each method reaches only its own view,
 * so the view for that method must be passed to the constructor before the method is called. Every
 * subscription is added to one CompositeDisposable, which detach clears.
 */
package com.zalvivio.network.car.mvp.impl

import com.zalvivio.network.car.http.RetrofitManager
import com.zalvivio.network.car.http.service.MessageService
import com.zalvivio.network.car.mvp.model.MessageInfo
import com.zalvivio.network.car.mvp.model.MessageType
import com.zalvivio.network.car.mvp.model.Result
import com.zalvivio.network.car.mvp.presenter.MessagePresenter
import com.zalvivio.network.car.util.LogUtils
import com.zalvivio.pass.rx.RxSchedulers
import com.zalvivio.pass.util.JsonUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

class MessagePresenterImpl: MessagePresenter {

    private var queryView: MessagePresenter.QueryView?= null
    private var deleteView: MessagePresenter.DeleteView?= null
    private var typeView: MessagePresenter.TypeView?= null
    private var readView: MessagePresenter.ReadView? = null
    /**
     * Holds every subscription made by the four request methods; clear() in detach disposes them
     * but leaves the container usable, so new requests can still be added afterwards.
     */
    private val requests = CompositeDisposable()

    /**
     * The constructors differ only in which views they fill in; any view not passed stays null for
     * the life of the presenter.
     */
    constructor(queryView: MessagePresenter.QueryView?): super() {
        this.queryView = queryView
    }

    constructor(deleteView: MessagePresenter.DeleteView?): super() {
        this.deleteView = deleteView
    }

    constructor(typeView: MessagePresenter.TypeView?): super() {
        this.typeView = typeView
    }


    constructor(queryView: MessagePresenter.QueryView?, deleteView: MessagePresenter.DeleteView?): super() {
        this.queryView = queryView
        this.deleteView = deleteView
    }

    constructor(queryView: MessagePresenter.QueryView?, readView: MessagePresenter.ReadView?): super() {
        this.queryView = queryView
        this.readView = readView
    }

    constructor(deleteView: MessagePresenter.DeleteView?, typeView: MessagePresenter.TypeView?): super() {
        this.deleteView = deleteView
        this.typeView = typeView
    }

    constructor(queryView: MessagePresenter.QueryView?, deleteView: MessagePresenter.DeleteView?, readView: MessagePresenter.ReadView?): super() {
        this.queryView = queryView
        this.deleteView = deleteView
        this.readView = readView
    }

    /**
     * The page and pageSize values go to the server unchanged, and msgType is the last request
     * argument.
     */
    override fun queryMessage(msgType: String, page: Int, pageSize: Int) {

        // The first argument names the server method. The request is kept in requests, so detach
        // cancels it when the view goes away.
        RetrofitManager.get().create(MessageService::class.java)
                .queryMessage("user.user.message", page, pageSize, msgType)
                .compose(RxSchedulers.defaultSchedulers())
                .subscribeBy (
                        onNext = { messageInfo ->
                            LogUtils.d("消息列表:" + JsonUtil.toJson(messageInfo))
                            if (messageInfo.isSuccess && messageInfo.result != null
                                    && messageInfo.result!!.list!!.isNotEmpty()) {
                                // Success needs all three checks to pass, so a successful reply
                                // with an empty list is sent to queryMessageFailed. For example,
                                // asking for a page past the last one gives the server's errorMsg
                                // rather than an empty list.
                                queryView!!.queryMessageSuccess(messageInfo.result!!.list!!)
                            } else {
                                // This branch covers both a server-side failure and an empty
                                // result, so the view gets whatever errorMsg the reply carries in
                                // either case.
                                queryView!!.queryMessageFailed(messageInfo.errorMsg)
                            }

                        },
                        onError = { throwable ->
                            LogUtils.d("消息列表失败:" + throwable.message)
                            queryView!!.queryMessageFailed("网络错误，请稍后再试")
                        }
                ).addTo(requests)

    }

    /**
     * On success the whole Result object is passed on, not just a flag, so the view can read any
     * fields the server returned.
     */
    override fun deleteMessage(id: String, msgType: String, deleteBy: String) {

        RetrofitManager.get().create(MessageService::class.java)
                .deleteMessage("user.user.messageDelete", id, msgType, deleteBy)
                .compose(RxSchedulers.defaultSchedulers())
                .subscribeBy(
                        onNext = { result ->
                            LogUtils.d("删除消息:" + JsonUtil.toJson(result))
                            if (result.isSuccess) {
                                deleteView!!.deleteMessageSuccess(result)
                            } else {
                                deleteView!!.deleteMessageFailed(result.errorMsg)
                            }
                        },
                        onError = { throwable ->
                            LogUtils.d("删除消息失败:" + throwable.message)
                            deleteView!!.deleteMessageFailed("网络错误，请稍后再试")
                        }
                ).addTo(requests)

    }

    /**
     * The locationPoint string is passed to the server unchanged along with the type-list method
     * name.
     */
    override fun loadMessageType(locationPoint: String) {
        RetrofitManager.get().create(MessageService::class.java)
                .loadMessageType("user.user.messageType", locationPoint)
                .compose(RxSchedulers.defaultSchedulers())
                .subscribeBy(
                        onNext = { messageType ->
                            LogUtils.d("消息类型:" + JsonUtil.toJson(messageType))
                            if (messageType.isSuccess && messageType.result != null
                                    && messageType.result!!.typeList != null && messageType.result!!.typeList!!.isNotEmpty()) {
                                // The typeList is checked for null before it is checked for
                                // emptiness, and only a list with at least one entry counts as
                                // success.
                                typeView!!.loadMessageTypeSuccess(messageType.result!!.typeList!!)
                            } else {
                                // As with the message list, an empty or missing type list is
                                // reported through the failure callback with the reply's errorMsg.
                                typeView!!.loadMessageTypeFailed(messageType.errorMsg)
                            }
                        },
                        onError = {
                            typeView!!.loadMessageTypeFailed("网络错误，请稍后再试")
                        }
                ).addTo(requests)
    }

    /**
     * Marks one message, chosen by msgId, as read; the reply's isSuccess flag alone decides which
     * readView callback runs.
     */
    override fun readMessage(msgId: String) {
        RetrofitManager.get().create(MessageService::class.java)
                .readMessage("user.user.messageRead", msgId)
                .compose(RxSchedulers.defaultSchedulers())
                .subscribeBy (
                        onNext = {result ->
                            if (result.isSuccess) {
                                readView!!.readMessageSuccess(result)
                            } else {
                                readView!!.readMessageFailed(result.errorMsg)
                            }
                        },
                        onError = {
                            readView!!.readMessageFailed("网络错误，请稍后再试")
                        }
                ).addTo(requests)
    }

    /**
     * Cancels all requests still in flight so that no callback reaches a view that has gone away;
     * the presenter can be used again afterwards.
     */
    override fun detach() {
        requests.clear()
    }
}
