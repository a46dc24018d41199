/*
 * Connects the Hyphenate chat SDK to the app through one shared helper. init sets the SDK options,
 * registers this object for connection and message events, and registers a receiver for the
 * message broadcast action. Incoming chat messages are re-sent as a broadcast limited to this
 * app's package, which that receiver picks up. When the account logs in on another device, the
 * handler shows a toast, clears stored tokens and caches, and restarts LoginActivity in a fresh
 * task.
 */
package com.zalvivio.pass.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import com.zalvivio.frame1.util.TokenCache
import com.zalvivio.network.car.mob.EMMessageOperate
import com.zalvivio.network.car.ui.activity.user.LoginActivity
import com.zalvivio.pass.PassengerApp
import com.zalvivio.pass.receiver.EMMessageReceiver
import com.hyphenate.EMConnectionListener
import com.hyphenate.EMError
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMOptions
import com.zalvivio.frame1.util.LogUtil
import com.zalvivio.network.car.util.LogUtils
import com.zalvivio.pass.util.cache.ACache
import com.altetro.zy.widget.ToastUtil

/**
 * Description: 环信相关
 */
class EaseMobHelper() :
    EMConnectionListener, EMMessageListener {
    private var context: Context? = null
    internal var handler: Handler

    fun init(context: Context) {
        // A non-null context means setup already ran, so any later call to init does nothing, even
        // if it passes a different context.
        if (this.context == null) {
            this.context = context
            val options = initEMOptions()
            //初始化环信
            EMClient.getInstance().init(context, options)
            //设置为调试模式,打包发布时设为false
            EMClient.getInstance().setDebugMode(false)
            //设置环信连接的监听
            EMClient.getInstance().addConnectionListener(this)
            //设置环信消息的监听
            EMClient.getInstance().chatManager().addMessageListener(this)
            //分发环信消息
            context.registerReceiver(EMMessageOperate(context).messageReceiver, IntentFilter(EMMessageReceiver.KEY_MESSAGE_ACTION))
        }
    }


    /**
     * Turns on both read and delivery receipts and leaves friend invitations to be accepted by
     * hand.
     */
    private fun initEMOptions(): EMOptions? {
        LogUtil.log("init HuanXin Options")
        val options = EMOptions()
        // 不自动接受好友邀请
        options.setAcceptInvitationAlways(false)
        //设置是否需要已读回执
        options.setRequireAck(true)
        //设置是否需要已送达回执
        options.setRequireDeliveryAck(true)
        return options
    }

    override fun onConnected() {}
    override fun onDisconnected(error: Int) {
        LogUtils.log("环信:环信 onDisconnected")
        // USER_REMOVED is deliberately a no-op. The other-device case forces a logout. Every other
        // error code goes to the network-disconnect check.
        if (error == EMError.USER_REMOVED) {
        } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
            LogUtils.log("环信:环信 USER_LOGIN_ANOTHER_DEVICE$error")
            // Posting the work runs the toast and the navigation on the looper thread that created
            // the helper.
            handler.post(Runnable { // 显示帐号在其他设备登录
                ToastUtil.show("您的账号在其他设备登录。")
                exitToLogin()
            })
        } else {
            NetworkUtils.isNetworkDisconnected(context)
        }
    }

    /**
     * Writes empty strings to the three tokens and the passenger entries, clears ACache, and
     * finishes the other activities. NEW_TASK is needed because the login screen is started from
     * the application context, and CLEAR_TASK discards the old back stack.
     */
    private fun exitToLogin() {
        TokenCache.API_ACCESS_TOKEN.putValue("", PassengerApp.getInstance()!!)
        TokenCache.API_USER_TOKEN.putValue("", PassengerApp.getInstance()!!)
        TokenCache.API_SECRET_TOKEN.putValue("", PassengerApp.getInstance()!!)
        CacheUtils.passengerIdEntry.putValue("", PassengerApp.getInstance()!!)
        CacheUtils.passengerEndEntry.putValue("", PassengerApp.getInstance()!!)
        CacheUtils.driverLastDistanceEntry.putValue("", PassengerApp.getInstance()!!)
        ACache.get(PassengerApp.getInstance()!!).clear()
        PassengerApp.getInstance()!!.finishOtherActivity()

        PassengerApp.getInstance()!!.startActivity(
            Intent(PassengerApp.getInstance()!!, LoginActivity::class.java).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
        )
    }

    override fun onMessageReceived(list: List<EMMessage>) {
        val intent = Intent()
        // putParcelableArrayListExtra only accepts an ArrayList, so the list is copied into one.
        // setPackage keeps the broadcast inside this app.
        val data: ArrayList<EMMessage> = ArrayList<EMMessage>(list)
        intent.action = EMMessageReceiver.KEY_MESSAGE_ACTION
        intent.setPackage(context!!.packageName)
        intent.putParcelableArrayListExtra(EMMessageReceiver.KEY_MESSAGE_BODY, data)
        context!!.sendBroadcast(intent)
    }

    override fun onCmdMessageReceived(list: List<EMMessage>) {}
    override fun onMessageRead(messages: List<EMMessage>) {}
    override fun onMessageDelivered(messages: List<EMMessage>) {}
    override fun onMessageRecalled(messages: List<EMMessage>) {}
    override fun onMessageChanged(emMessage: EMMessage, o: Any) {}

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: EaseMobHelper? = null
        /**
         * Synchronized so that threads racing on the first call still create only one instance.
         */
        @Synchronized
        fun getInstance(): EaseMobHelper {
            if (instance == null) {
                instance =
                    EaseMobHelper()
            }
            return instance!!
        }
    }

    init {
        // The !! makes the first getInstance call fail on any thread without a Looper.
        handler = Handler(Looper.myLooper()!!)
    }
}
