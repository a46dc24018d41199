/*
 * Turns each batch of incoming instant messages into application events. Every message's content
 * is logged and parsed as a BaseMessage to read its numeric type, then parsed again into the model
 * that type needs and posted on the default EventBus. A single when over the type codes does the
 * routing: some codes post two events in a fixed order, and unlisted codes post nothing. Because
 * onEvent is a default interface method, any implementer registered as the SDK observer gets this
 * routing without overriding it. Only the advertising branch leaves the bus, raising a system
 * notification through NotificationHelper with the application context.
 */
package com.zalvivio.network.car.receiver

import android.os.Build
import android.support.annotation.RequiresApi
import com.zalvivio.network.car.event.CancelTaxiOrderEvent
import com.zalvivio.network.car.event.DriverCancelOrderEvent
import com.zalvivio.network.car.event.FinishCallCarEvent
import com.zalvivio.network.car.event.InvoiceEvent
import com.zalvivio.network.car.event.LBSEvent
import com.zalvivio.network.car.event.NewMsgEvent
import com.zalvivio.network.car.event.PickUpEvent
import com.zalvivio.network.car.event.RefreshMsgEvent
import com.zalvivio.network.car.event.Stroke2Event
import com.zalvivio.network.car.event.StrokeEvent
import com.zalvivio.network.car.event.TaxiEvent
import com.zalvivio.network.car.event.TaxiStrokeEvent
import com.zalvivio.network.car.model.BaseMessage
import com.zalvivio.network.car.model.EMessageInfo
import com.zalvivio.network.car.model.LBS
import com.zalvivio.network.car.util.LogUtils
import com.zalvivio.network.car.util.NotificationHelper
import com.zalvivio.pass.PassengerApp
import com.zalvivio.pass.data.model.ReceiveOrder
import com.zalvivio.pass.util.JsonUtil
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.model.IMMessage
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * 云信消息监听：按消息类型分发对应的 EventBus 事件
 */
interface NimObserver : Observer<List<IMMessage>>{

    /**
     * The list is force-unwrapped, so a null batch throws before any message is handled; messages
     * run in list order, and each one's events are posted before the next message is parsed.
     */
    override fun onEvent(messages: List<IMMessage>?) {
        messages!!.forEach {
            LogUtils.log("收到云信消息:" + it.content)
            val msg = it.content
            // BaseMessage is parsed only to choose the branch; each branch parses the same content
            // string again into its own model.
            val baseMessage = JsonUtil.parseJson(it.content, BaseMessage::class.java)
            when (baseMessage.type) {
                // For 1001 and 1002 the StrokeEvent is posted before the Stroke2Event, each built
                // from its own parse of the content.
                1002 -> {
                    EventBus.getDefault().post(StrokeEvent(JsonUtil.parseJson(it.content, EMessageInfo::class.java)))
                    EventBus.getDefault().post(Stroke2Event(JsonUtil.parseJson(it.content, EMessageInfo::class.java)))
                }
                1001 -> {
                    EventBus.getDefault().post(StrokeEvent(JsonUtil.parseJson(it.content, EMessageInfo::class.java)))
                    EventBus.getDefault().post(Stroke2Event(JsonUtil.parseJson(it.content, EMessageInfo::class.java)))
                }
                // 1003 and 1004 differ only in the code given to DriverCancelOrderEvent: 1 for
                // 1003 and 2 for 1004, each posted after the StrokeEvent.
                1003 -> {
                    EventBus.getDefault().post(StrokeEvent(JsonUtil.parseJson(it.content, EMessageInfo::class.java)))
                    EventBus.getDefault().post(DriverCancelOrderEvent(1))
                }
                1004 -> {
                    EventBus.getDefault().post(StrokeEvent(JsonUtil.parseJson(it.content, EMessageInfo::class.java)))
                    EventBus.getDefault().post(DriverCancelOrderEvent(2))
                }
                1005 -> {
                    EventBus.getDefault().post(StrokeEvent(JsonUtil.parseJson(it.content, EMessageInfo::class.java)))
                }
                1008 -> {
                    EventBus.getDefault().post(StrokeEvent(JsonUtil.parseJson(it.content, EMessageInfo::class.java)))
                }
                1009 -> {
                    EventBus.getDefault().post(StrokeEvent(JsonUtil.parseJson(it.content, EMessageInfo::class.java)))
                }
                1006 -> {
                    EventBus.getDefault().post(StrokeEvent(JsonUtil.parseJson(it.content, EMessageInfo::class.java)))
                }
                22 -> {
                    EventBus.getDefault().post(Stroke2Event(JsonUtil.parseJson(it.content, EMessageInfo::class.java)))
                }
                21 -> {
                    EventBus.getDefault().post(Stroke2Event(JsonUtil.parseJson(it.content, EMessageInfo::class.java)))
                }
                11 ->
                {
                    // Types 11, 6, 8 and 9 use JsonUtil.fromJson rather than parseJson; 6, 8 and 9
                    // also pass the raw string along with the parsed ReceiveOrder.
                    val receiveOrder = JsonUtil.fromJson(msg, ReceiveOrder::class.java)
                    EventBus.getDefault().post(TaxiEvent(receiveOrder))
                }
                6 ->
                {
                    val receiveOrder = JsonUtil.fromJson(msg, ReceiveOrder::class.java)
                    EventBus.getDefault().post(TaxiStrokeEvent(receiveOrder, msg))
                }
                // PickUpEvent is posted before FinishCallCarEvent(1), so subscribers to both see
                // the pickup first.
                10022 ->
                {
                    EventBus.getDefault().post(PickUpEvent(JsonUtil.parseJson(msg, EMessageInfo::class.java)))
                    EventBus.getDefault().post(FinishCallCarEvent(1))
                }
                10020 ->
                {
                    // 10020 is the only branch that parses into LBS instead of EMessageInfo or
                    // ReceiveOrder.
                    val info = JsonUtil.parseJson(it.content, LBS::class.java)
                    EventBus.getDefault().post(LBSEvent(info))
                }
                10017 ->
                {
                    EventBus.getDefault().post(StrokeEvent(JsonUtil.parseJson(it.content, EMessageInfo::class.java)))
                }
                10016 ->
                {
                    EventBus.getDefault().post(StrokeEvent(JsonUtil.parseJson(it.content, EMessageInfo::class.java)))
                }
                10015 ->
                {
                    EventBus.getDefault().post(StrokeEvent(JsonUtil.parseJson(it.content, EMessageInfo::class.java)))
                }
                10014 ->
                {
                    EventBus.getDefault().post(StrokeEvent(JsonUtil.parseJson(it.content, EMessageInfo::class.java)))
                }
                // Subtracting 3 maps type 3 to 0 and type 4 to 1, so CancelTaxiOrderEvent only
                // ever gets 0 or 1 here; RefreshMsgEvent is posted first.
                3 -> {
                    EventBus.getDefault().post(RefreshMsgEvent(true))
                    EventBus.getDefault().post(CancelTaxiOrderEvent(baseMessage.type - 3))
                }
                4 -> {
                    EventBus.getDefault().post(RefreshMsgEvent(true))
                    EventBus.getDefault().post(CancelTaxiOrderEvent(baseMessage.type - 3))
                }
                8 ->
                {
                    val receiveOrder = JsonUtil.fromJson(msg, ReceiveOrder::class.java)
                    EventBus.getDefault().post(TaxiStrokeEvent(receiveOrder, msg))
                }
                9 ->
                {
                    val receiveOrder = JsonUtil.fromJson(msg, ReceiveOrder::class.java)
                    EventBus.getDefault().post(TaxiStrokeEvent(receiveOrder, msg))
                }
                10040 ->
                {
                    EventBus.getDefault().post(InvoiceEvent(JsonUtil.parseJson(msg, EMessageInfo::class.java)))
                }
                10013 ->
                {
                    EventBus.getDefault().post(StrokeEvent(JsonUtil.parseJson(it.content, EMessageInfo::class.java)))
                }

                // NewMsgEvent is posted for every 11000 message before the advertising check, so
                // subscribers receive it whether or not a notification follows.
                11000 -> {
                    val msgInfo = JsonUtil.parseJson(it.content, EMessageInfo::class.java)
                    EventBus.getDefault().post(NewMsgEvent(true, msgInfo))
                    // 系统广告消息（subType 为 "2"）时弹出通知
                    val isAd: Boolean = (msgInfo.attache!!.msgType == "sys_ad_msg" && msgInfo.attache!!.subType == "2")
                    // The check above force-unwraps attache, so an 11000 message without attache
                    // throws after NewMsgEvent has already been posted.
                    if (isAd) {
                        try {
                            // The content is parsed again as a plain JSONObject so title, msg and
                            // url can be read by key; a JSONException is logged and this message
                            // then ends without a notification.
                            val json = JSONObject(it.content)
                            // Showing the notification only on API 26 and above satisfies the
                            // RequiresApi(O) annotation on showNotification.
                            if (Build.VERSION.SDK_INT >= 26) {
                                showNotification(json)
                            }
                        } catch (e: JSONException) {
                            LogUtils.log("content JSONException："+e.message)
                        }
                    }
                }
                // 11001 carries no parsed content; it only asks subscribers to refresh messages.
                11001 -> {
                    EventBus.getDefault().post(RefreshMsgEvent(true))
                }
            }
        }
    }

    /**
     * Reads title, msg and url with optString, which does not throw for a missing key, and
     * force-unwraps the application instance to obtain the context passed to NotificationHelper.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun showNotification(content: JSONObject) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationHelper.showChannelNotification(PassengerApp.instance!!.applicationContext,content.optString("title"),content.optString("msg"),content.optString("url"))
        } else {
            NotificationHelper.showLegacyNotification(PassengerApp.instance!!.applicationContext,content.optString("title"),content.optString("msg"),content.optString("url"))
        }
    }
}
