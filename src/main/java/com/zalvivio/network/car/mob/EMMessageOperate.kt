/*
 * Turns batches of instant-messaging text messages into app events. A MessageHandler on the main
 * looper is given to an EMMessageReceiver at construction. It receives each batch and passes its
 * Bundle to processEMMessage, which drops the batch while isBackground is set. Otherwise the batch
 * runs through five synchronous RxJava pipelines. Each keeps only the messages whose JSON type
 * falls in its own set, parses them into a model and posts EventBus events, and two of them also
 * report each received message to the server through uploadMessage. One message type can also show
 * a system notification, and another starts StrokeActivity.
 */
package com.zalvivio.network.car.mob

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.annotation.RequiresApi
import com.zalvivio.network.car.event.AppointmentEvent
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
import com.zalvivio.network.car.http.RetrofitManager
import com.zalvivio.network.car.http.service.MobService
import com.zalvivio.network.car.model.BaseMessage
import com.zalvivio.network.car.model.EMessageInfo
import com.zalvivio.network.car.model.LBS
import com.zalvivio.network.car.ui.activity.stroke.StrokeActivity
import com.zalvivio.network.car.util.LogUtils
import com.zalvivio.network.car.util.NotificationHelper
import com.zalvivio.pass.PassengerApp
import com.zalvivio.pass.data.model.ReceiveOrder
import com.zalvivio.pass.data.model.SendEmMessageBody
import com.zalvivio.pass.receiver.EMMessageReceiver
import com.zalvivio.pass.rx.RxUtils
import com.zalvivio.pass.util.GsonUtils
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.toObservable
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * Each instance owns one handler and one receiver bound to it. Callers toggle isBackground to
 * pause all processing.
 */
class EMMessageOperate(context: Context) {

    /**
     * Kept nullable and read with !! only by showNotification, which passes it to
     * NotificationHelper.
     */
    private var context: Context? = context

    private var operateListener: EMMessageOperateListener? = null

    //后台标志
    var isBackground = false

    /**
     * Set once in init and read back through getMessageHandler, whose !! depends on init having
     * stored it first.
     */
    private var messageHandler: MessageHandler? = null
    //环信消息接收
    var messageReceiver: EMMessageReceiver? = null
    private var passengerApp: PassengerApp? = null

    init {
        // The handler must be set before the next line, because getMessageHandler throws a null
        // pointer exception otherwise and the receiver needs the handler to deliver batches.
        setMessageHandler(MessageHandler())
        messageReceiver = EMMessageReceiver(getMessageHandler())
        // Because of !!, construction throws if the application instance is not available yet.
        passengerApp = PassengerApp.instance()!!
    }

    private fun getMessageHandler(): MessageHandler {
        return messageHandler!!
    }

    private fun setMessageHandler(messageHandler: MessageHandler) {
        this.messageHandler = messageHandler
    }

    fun setOperateListener(operateListener: EMMessageOperateListener) {
        this.operateListener = operateListener
    }

    /**
     * Bound to the main looper, so processEMMessage, every pipeline in it and every EventBus post
     * it makes run on the main thread, since no pipeline switches threads. Being inner, it reaches
     * the outer instance's isBackground and context.
     */
    inner class MessageHandler : Handler(Looper.getMainLooper()) {

        /**
         * Only messages whose what equals EMMessageReceiver.WHAT_EM_MESSAGE are processed; any
         * other what is ignored after the base call.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val data = msg.data
            if (data != null) {
                val what = msg.what
                when (what) {
                    EMMessageReceiver.WHAT_EM_MESSAGE -> processEMMessage(data)
                }
            }
        }
    }

    /**
     * 处理环信消息
     */
    private fun processEMMessage(bundle: Bundle) {

        //后台不处理信息
        if (isBackground) return

        // A null or empty list skips all five pipelines, so nothing is uploaded or posted for that
        // batch.
        val list = bundle.getParcelableArrayList<EMMessage>(EMMessageReceiver.KEY_MESSAGE_BODY)
        if (list != null && list.size > 0) {
            // Shared by all five pipelines: the first filter of each stores the current element
            // here before checking its type. toObservable emits synchronously and nothing changes
            // threads, so each element passes through its whole chain before the next one is
            // emitted. That is why onNext reads the EMMessage that produced the item it is
            // handling.
            var message: EMMessage? = null
            // General pipeline: keeps text messages whose type is none of 10020, 3, 4, 6, 8, 9 or
            // 11, parses them as EMessageInfo, sends a receipt and posts events by type. Pipelines
            // run one after another, so in a mixed batch all general messages are dispatched
            // before any LBS or taxi message. If any step throws, including a !! in onNext, RxJava
            // routes it to onError, which only logs. This pipeline then stops for the rest of the
            // list, while the later pipelines still run.
            list.toObservable()
                    .filter { message = it; it.type  == EMMessage.Type.TXT }
                    .map { it.body as EMTextMessageBody }
                    .filter {
                        // Each comparison parses the same body again. A body of type 1005 passes
                        // all seven checks and continues, while type 6 is dropped here and handled
                        // by the taxi pipeline.
                        GsonUtils.toObj(it.message, BaseMessage::class.java).type != 10020 &&
                                GsonUtils.toObj(it.message, BaseMessage::class.java).type != 3 &&
                                GsonUtils.toObj(it.message, BaseMessage::class.java).type != 4 &&
                                GsonUtils.toObj(it.message, BaseMessage::class.java).type != 6 &&
                                GsonUtils.toObj(it.message, BaseMessage::class.java).type != 8 &&
                                GsonUtils.toObj(it.message, BaseMessage::class.java).type != 9 &&
                                GsonUtils.toObj(it.message, BaseMessage::class.java).type != 11
                    }//过滤出租车行程中环信消息
                    .map { LogUtils.logMessage("环信消息:" + it.message); GsonUtils.toObj(it.message, EMessageInfo::class.java) }
                    .subscribeBy(
                            onError = {
                                LogUtils.logMessage("环信消息错误：" + it.message)
                            },
                            onNext = {
                                //上传已收到的消息
                                val sendEmMessageBody = SendEmMessageBody()
                                sendEmMessageBody.msgId = message!!.msgId
                                sendEmMessageBody.time = (System.currentTimeMillis()/1000).toString()
                                sendEmMessageBody.idTo = message!!.to
                                if (it._id.isEmpty()){
                                    // The receipt copies the parsed _id as is, so an empty one
                                    // stays empty. It also holds the EMMessage id, its recipient
                                    // and the current time in whole seconds: 1700000000999 ms
                                    // becomes "1700000000". It is wrapped in a one-element list,
                                    // serialized and sent by uploadMessage before any event is
                                    // posted.
                                    sendEmMessageBody._id = ""
                                }else{
                                    sendEmMessageBody._id = it._id
                                }
                                val listEms = ArrayList<SendEmMessageBody>()
                                listEms.add(sendEmMessageBody)
                                val json = GsonUtils.parse(listEms)
                                uploadMessage(json)
                                when (it.type) {
                                    3 -> {
                                        //1.出租车出租方取消订单
                                        EventBus.getDefault().post(RefreshMsgEvent(true))//刷新消息
                                        EventBus.getDefault().post(CancelTaxiOrderEvent(1))
                                    }
                                    4 -> {
                                        //2.租赁方取消订单
                                        EventBus.getDefault().post(RefreshMsgEvent(true))//刷新消息
                                        EventBus.getDefault().post(CancelTaxiOrderEvent(2))
                                    }
                                    // Types 21 and 22 reach only Stroke2Event subscribers, while
                                    // 1001 and 1002 post the same message to both StrokeEvent and
                                    // Stroke2Event subscribers.
                                    21 -> {
                                        //3.2预约订单行程
                                        EventBus.getDefault().post(Stroke2Event(it))
                                    }
                                    22 -> {
                                        //4.预约行程中
                                        EventBus.getDefault().post(Stroke2Event(it))
                                    }
                                    1001 -> {
                                        //5.1顺风车司机取消预约订单
                                        EventBus.getDefault().post(StrokeEvent(it))
                                        EventBus.getDefault().post(Stroke2Event(it))
                                    }
                                    1002 -> {
                                        //5.2预约行程中，取消订单
                                        EventBus.getDefault().post(StrokeEvent(it))
                                        EventBus.getDefault().post(Stroke2Event(it))
                                    }
                                    // Types 1003 and 1004 post StrokeEvent first and then
                                    // DriverCancelOrderEvent, with 1 for 1003 and 2 for 1004.
                                    1003 -> {
                                        //6.1顺风车司机取消预约订单
                                        EventBus.getDefault().post(StrokeEvent(it))
                                        EventBus.getDefault().post(DriverCancelOrderEvent(1))
                                    }
                                    1004 -> {
                                        //6.2行程完成中乘客取消订单
                                        EventBus.getDefault().post(StrokeEvent(it))
                                        EventBus.getDefault().post(DriverCancelOrderEvent(2))
                                    }
                                    // Types 1005, 1006, 1008, 1009 and 10013 through 10017 each
                                    // post only StrokeEvent, so subscribers must tell them apart
                                    // by the message's type.
                                    1005 -> {
                                        //7计费类型变更
                                        EventBus.getDefault().post(StrokeEvent(it))
                                    }
                                    1006 -> {
                                        //8计费中
                                        EventBus.getDefault().post(StrokeEvent(it))
                                    }
                                    1008 -> {
                                        //10乘客上车，顺风车和专车
                                        EventBus.getDefault().post(StrokeEvent(it))
                                    }
                                    1009 -> {
                                        //11顺风车取消订单
                                        EventBus.getDefault().post(StrokeEvent(it))
                                    }
                                    10013 -> {
                                        //12乘客出发预约订单创建成功
                                        EventBus.getDefault().post(StrokeEvent(it))

                                    }
                                    10014 -> {
                                        //13乘客即时单出发成功
                                        EventBus.getDefault().post(StrokeEvent(it))

                                    }
                                    10015 -> {
                                        //14预约单司机接单
                                        EventBus.getDefault().post(StrokeEvent(it))
                                    }
                                    10016 -> {
                                        //15及时单司机接单
                                        EventBus.getDefault().post(StrokeEvent(it))
                                    }
                                    10017 -> {
                                        //15司机到达
                                        EventBus.getDefault().post(StrokeEvent(it))
                                    }
                                    10011 -> {
                                        //顺风车转专车，代驾顺风车转专车动态消息;收车接口;顺风车：
                                        EventBus.getDefault().post(FinishCallCarEvent(1))
                                        // attache and its order are read with !!, so a 10011
                                        // message without them throws into onError and ends this
                                        // pipeline for the rest of the batch.
                                        val order = it.attache!!.order
                                        // The order type is compared as the string "2". A match
                                        // posts AppointmentEvent(1) and opens StrokeActivity with
                                        // the whole attache under "orderInfo". Any other value
                                        // posts PickUpEvent instead. FinishCallCarEvent(1) has
                                        // already been posted in both cases.
                                        if (order!!.orderType == "2") {
                                            EventBus.getDefault().post(AppointmentEvent(1))
                                            val bundle = Bundle()
                                            // The cast throws ClassCastException if the attache's
                                            // runtime type does not implement Serializable.
                                            bundle.putSerializable("orderInfo", it.attache as Serializable)
                                            forwardActivity(StrokeActivity::class.java, bundle)
                                        } else {
                                            EventBus.getDefault().post(PickUpEvent(it))
                                        }
                                    }
                                    10040 -> {
                                        //发票信息事件
                                        EventBus.getDefault().post(InvoiceEvent(it))
                                    }
                                    // Unlike 10011, this posts PickUpEvent before
                                    // FinishCallCarEvent(1) and never looks at the order type.
                                    10022 -> {
                                        //顺风车收车时需要回到首页
                                        EventBus.getDefault().post(PickUpEvent(it))
                                        EventBus.getDefault().post(FinishCallCarEvent(1))
                                    }
                                    // NewMsgEvent goes out for every 11000 message. A system
                                    // notification is added only when attache.msgType is
                                    // "sys_ad_msg" and subType is "2", and only on Android O or
                                    // later.
                                    11000 -> {
                                        EventBus.getDefault().post(NewMsgEvent(true, it))
                                        var isNotice = false
                                        if (it.attache!!.msgType == "sys_ad_msg") {
                                            isNotice = (it.attache!!.subType == "2")
                                        }
                                        run {
                                            if (isNotice) {
                                                try {
                                                    val content = it.content
                                                    // content must be JSON object text. Otherwise
                                                    // JSONException is caught and logged and no
                                                    // notification appears, although NewMsgEvent has
                                                    // already been posted.
                                                    val jsonObject = JSONObject(content)
                                                    LogUtils.logMessage("content:$jsonObject")
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                        showNotification(jsonObject)
                                                    }
                                                } catch (e: JSONException) {
                                                    LogUtils.logMessage("content JSONException：" + e.message)
                                                }

                                            }
                                        }
                                    }
                                    11001 -> {
                                        EventBus.getDefault().post(RefreshMsgEvent(true))
                                    }

                                }

                            }
                    )
            //LBS订阅
            list.toObservable()
                    .filter { message = it; it.type  == EMMessage.Type.TXT }
                    .map { it.body as EMTextMessageBody }
                    .filter { GsonUtils.toObj(it.message, BaseMessage::class.java).type == 10020 }
                    .map { LogUtils.logMessage("司机轨迹:" + it.message); GsonUtils.toObj(it.message, LBS::class.java) }
                    .subscribeBy(
                            onError = {
                                LogUtils.logMessage("环信消息错误：" + it.message)
                            },
                            onNext = {
                                //上传已收到的消息
                                val sendEmMessageBody = SendEmMessageBody()
                                sendEmMessageBody.msgId = message!!.msgId
                                sendEmMessageBody.time = (System.currentTimeMillis()/1000).toString()
                                sendEmMessageBody.idTo = message!!.to
                                if (it._id.isEmpty()){
                                    sendEmMessageBody._id = ""
                                }else{
                                    sendEmMessageBody._id = it._id
                                }
                                val listEms = ArrayList<SendEmMessageBody>()
                                listEms.add(sendEmMessageBody)
                                val json = GsonUtils.parse(listEms)
                                uploadMessage(json)
                                when (it.type) {
                                    // Driver-location pipeline: takes only BaseMessage type 10020,
                                    // parses it as LBS and sends a receipt like the general
                                    // pipeline. It posts LBSEvent only when the LBS model's own
                                    // type is also 10020.
                                    10020 -> {
                                        EventBus.getDefault().post(LBSEvent(it))
                                    }
                                }

                            }
                    )
            /////////////////////出租车/////////////////////////////
            list.toObservable()
                    .filter { message = it; it.type  == EMMessage.Type.TXT }
                    .map { it.body as EMTextMessageBody }
                    .filter {
                        // Taxi trip pipeline for types 6, 8 and 9. It sends no receipt, and the
                        // type is parsed again inside onNext.
                        GsonUtils.toObj(it.message, BaseMessage::class.java).type == 6 ||
                                GsonUtils.toObj(it.message, BaseMessage::class.java).type == 8 ||
                                GsonUtils.toObj(it.message, BaseMessage::class.java).type == 9
                    }
                    .subscribeBy(
                            onError = {
                                LogUtils.logMessage("出租车行程中环信消息错误：" + it.message)
                            },
                            onNext = {
                                LogUtils.logMessage("出租车行程中环信消息:" + it.message)
                                when(GsonUtils.toObj(it.message, BaseMessage::class.java).type){
                                    6 -> {
                                        // All three types produce the same TaxiStrokeEvent, which
                                        // carries the ReceiveOrder model and the raw JSON text of
                                        // the body.
                                        val taxiMessage = GsonUtils.toObj(it.message, ReceiveOrder::class.java)
                                        EventBus.getDefault().post(TaxiStrokeEvent(taxiMessage,it.message))
                                    }
                                    8 -> {
                                        val taxiMessage = GsonUtils.toObj(it.message, ReceiveOrder::class.java)
                                        EventBus.getDefault().post(TaxiStrokeEvent(taxiMessage,it.message))
                                    }
                                    9 -> {
                                        val taxiMessage = GsonUtils.toObj(it.message, ReceiveOrder::class.java)
                                        EventBus.getDefault().post(TaxiStrokeEvent(taxiMessage,it.message))
                                    }
                                }

                            }
                    )
            /////////////////////出租车消息/////////////////////////////
            list.toObservable()
                    .filter { message = it; it.type  == EMMessage.Type.TXT }
                    .map { it.body as EMTextMessageBody }
                    .filter {
                        // Cancellation pipeline for types 3 and 4; it sends no receipt.
                        GsonUtils.toObj(it.message, BaseMessage::class.java).type == 3 ||
                                GsonUtils.toObj(it.message, BaseMessage::class.java).type == 4
                    }
                    .map {
                        // Mapping to the bare type lets onNext post CancelTaxiOrderEvent with type
                        // minus 3, so type 3 gives 0 and type 4 gives 1, after a RefreshMsgEvent.
                        GsonUtils.toObj(it.message, BaseMessage::class.java).type
                    }
                    .subscribeBy(
                            onError = {
                                LogUtils.logMessage("环信消息错误：" + it.message)
                            },
                            onNext = {
                                EventBus.getDefault().post(RefreshMsgEvent(true))//刷新消息
                                EventBus.getDefault().post(CancelTaxiOrderEvent(it - 3))
                            }
                    )
            /////////////////////出租车派单消息/////////////////////////////
            list.toObservable()
                    .filter { message = it; it.type  == EMMessage.Type.TXT }
                    .map { it.body as EMTextMessageBody }
                    .filter {
                        // Dispatch pipeline for type 11: the body is parsed as ReceiveOrder and
                        // posted as TaxiEvent, with no receipt.
                        GsonUtils.toObj(it.message, BaseMessage::class.java).type == 11
                    }
                    .subscribeBy(
                            onError = {
                                LogUtils.logMessage("环信消息错误：" + it.message)
                            },
                            onNext = {
                                val taxiMessage = GsonUtils.toObj(it.message, ReceiveOrder::class.java)
                                EventBus.getDefault().post(TaxiEvent(taxiMessage))
                            }
                    )
        }
    }

    /**
     * Sends the JSON receipt list built by the general and LBS pipelines through MobService under
     * the fixed method name "user.common.passengerHxUser". The empty handlers do nothing with
     * either a result or an error.
     */
    private fun uploadMessage(collectPushMessages: String) {
        val mobService = RetrofitManager.get().create(MobService::class.java)
        val call = mobService.uploadMobMessage("user.common.passengerHxUser", collectPushMessages)
        call.compose(RxUtils.defaultSchedulers())
                .subscribeBy(
                        onError = {
                        },
                        onNext = {
                        }
                )

    }

    /**
     * title, msg and url are read with optString, so missing keys give empty strings instead of
     * throwing. They go to NotificationHelper together with the stored context, which !! requires
     * to be non-null.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun showNotification(content: JSONObject) {
        //获取跳转标题、内容、url
        val title = content.optString("title")
        val msg = content.optString("msg")
        val url = content.optString("url")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.showNotification(context!!, title, msg, url)
        } else {
            NotificationHelper.showLegacyNotification(context!!, title, msg, url)
        }
    }

    /**
     * The Intent is built on the application rather than an Activity, which is why
     * FLAG_ACTIVITY_NEW_TASK is added before startActivity, as Android requires for starting an
     * activity from a non-Activity context. A null bundle starts the activity with no extras.
     */
    private fun forwardActivity(cls: Class<*>, bundle: Bundle?) {
        val intent = Intent(PassengerApp.instance()!!, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        PassengerApp.instance()!!.startActivity(intent)
    }

    interface EMMessageOperateListener

    companion object {

        const val TAG = "EMMessageOperate"
    }

}
