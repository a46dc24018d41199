/*
 * Receives chat-message broadcasts, forwards the whole extras bundle to a Handler, and posts a
 * system notification for messages whose JSON type is 10050 and that carry an attached order. Each
 * message is parsed twice: first as BaseMessage to read its type, then as EMessageInfo to reach
 * the order. The last notified order number is stored on the PassengerApp instance, so repeats for
 * the same order are suppressed. Tapping the notification opens AppointmentSuccessActivity with
 * that order number.
 */
package com.zalvivio.pass.receiver

import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat

import com.zalvivio.network.car.model.BaseMessage
import com.zalvivio.network.car.model.EMessageInfo
import com.zalvivio.network.car.ui.activity.order.AppointmentSuccessActivity
import com.zalvivio.pass.PassengerApp
import com.zalvivio.pass.R
import com.zalvivio.pass.util.JsonUtil
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody

import java.util.Random

class EMMessageReceiver(private val messageHandler: Handler) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (KEY_MESSAGE_ACTION == action) {
            // The Handler is sent the extras before any parsing, under what code WHAT_EM_MESSAGE,
            // so it receives them even if a later message fails to parse.
            val message = messageHandler.obtainMessage()
            message.what = WHAT_EM_MESSAGE
            message.data = intent.extras
            messageHandler.sendMessage(message)

            // Both the extras and the list are asserted non-null. A broadcast with this action but
            // no list throws after the Handler message was already sent.
            val messages = intent.extras!!.getParcelableArrayList<EMMessage>(KEY_MESSAGE_BODY)!!
            val size = messages.size
            for (index in 0 until size) {
                val msg = messages[index]
                // Every body is cast to a text body, and any other body type throws
                // ClassCastException.
                val body = msg.body as EMTextMessageBody
                val eb = JsonUtil.parseJson(body.message, BaseMessage::class.java)!!
                if(eb.type == 10050) {
                    val dataInfo = JsonUtil.parseJson(body.message, EMessageInfo::class.java)
                    if(dataInfo?.attache != null && dataInfo.attache!!.order != null) {
                        val order = dataInfo.attache!!.order
                        // The id is in the range 0 to 9999. It is also the PendingIntent request
                        // code below.
                        val notifyID = Random().nextInt(10000)
                        val orderNum = order!!.orderNum
                        // This keeps indices 11 through 15. For a yyyy-MM-dd HH:mm:ss value that
                        // is the HH:mm part. A string shorter than 16 characters throws.
                        val appointmentTime = order.appointmentTime.substring(11, 16)
                        showNotification(context, notifyID, orderNum, appointmentTime)
                    }
                }
            }
        }
    }

    private fun showNotification(context: Context, notifyID: Int, orderNum: String?, appointmentTime: String) {
        // Only the most recent order number is remembered. Orders alternating A, B, A would notify
        // three times.
        if (PassengerApp.instance()!!.notifyOrderNum != orderNum) {
            // 只第一次进行通知
            PassengerApp.instance()!!.notifyOrderNum = orderNum
            // The cast assumes that app_icon loads as a BitmapDrawable.
            val bitmap = (ContextCompat.getDrawable(context, R.mipmap.app_icon) as BitmapDrawable).bitmap
            // 显示通知
            val builder = NotificationCompat.Builder(context)
            builder.setSmallIcon(R.mipmap.app_icon)// 设置小图标
            builder.setLargeIcon(bitmap) // 设置大图标
            builder.setContentTitle("预约单派车失败") // 设置通知标题
            builder.setContentText("您" + appointmentTime + "的预约单派车失败，稍后客服会联系您") // 设置通知内容
            builder.setSubText("派车失败")// 设置通知内容下方的文字
            builder.setAutoCancel(true)// 设置点击通知消息后自动清除消息
            builder.setTicker("${appointmentTime}的预约单派车失败")// 设置状态栏的短暂提示消息
            builder.setPriority(Notification.PRIORITY_MAX)
            // Ongoing stops swipe dismissal, and auto-cancel still clears the notification on tap.
            builder.setOngoing(true)
            builder.setDefaults(Notification.DEFAULT_SOUND)
            builder.setVibrate(longArrayOf(0, 500))

            val i = Intent(context, AppointmentSuccessActivity::class.java)
            i.putExtra(AppointmentSuccessActivity.INTENT_ORDER_NUMBER_EXTRA, orderNum)
            // 清空Stack内的Activity
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Each notification uses its own ID as the request code, so each keeps its own
            // PendingIntent and order number.
            builder.setContentIntent(PendingIntent.getActivity(context, notifyID, i, PendingIntent.FLAG_UPDATE_CURRENT))
            // 获取系统的Notification管理者
            // 发送通知
            PassengerApp.instance()!!.notificationManager!!.notify(notifyID, builder.build())
        }
    }

    companion object {

        /**
         * The action is the package prefix plus this class's full name, so senders must use this
         * constant.
         */
        val KEY_MESSAGE_ACTION = "com.zalvivio.pass." + EMMessageReceiver::class.java.name
        /**
         * This is the what code the Handler receives. It is readable outside the class but
         * settable only here.
         */
        var WHAT_EM_MESSAGE = 819
            private set
        var KEY_MESSAGE_BODY = "message_body"
            private set
    }
}
