/*
 * Wraps the Hyphenate IM client as a lazily created singleton. The first call to init configures
 * the SDK options, initialises the client and registers this object for connection and message
 * events. Incoming chat messages are copied into a list and rebroadcast inside the app package for
 * EMMessageReceiver. When the server reports that the account logged in on another device, the
 * work is posted to the Handler: it shows a toast, logs out of IM, blanks the stored tokens and
 * user id, and starts LoginActivity in a fresh task. The command, ack and change callbacks only
 * log.
 */
package com.zalvivio.pass.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zalvivio.frame.util.NetworkUtils;
import com.zalvivio.frame.widget.Toaster;
import com.zalvivio.frame1.util.TokenCache;
import com.zalvivio.pass.receiver.EMMessageReceiver;
import com.zalvivio.pass.ui.account.LoginActivity;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 环信IM管理助手
 */

public final class EaseMobHelper implements EMConnectionListener, EMMessageListener {
    private static EaseMobHelper instance = null;

    private Context context;

    /**
     * Bound to the looper of the thread that first creates the singleton, so getInstance must
     * first be called on a thread that has a Looper (Handler rejects a null looper). Work posted
     * here runs on that thread.
     */
    Handler handler = new Handler(Looper.myLooper());

    /**
     * Being synchronized means concurrent first calls still create a single instance.
     */
    public synchronized static EaseMobHelper getInstance() {
        if (instance == null) {
            instance = new EaseMobHelper();
        }
        return instance;
    }

    /**
     * 获取基本选项配置
     */
    public void init(Context context) {
        // Only the first Context is kept, and later calls do nothing. The SDK is therefore
        // initialised and both listeners are registered once. Callbacks that use context can only
        // arrive after this, because the listeners are added here.
        if (this.context == null) {
            this.context = context;

            //初始化环信配置项
            EMOptions options = initEMOptions();

            // 初始化
            EMClient.getInstance().init(context, options);
            // 关闭debug模式
            EMClient.getInstance().setDebugMode(false);

            //注册连接消息监听
            EMClient.getInstance().addConnectionListener(this);
            //注册消息回调
            EMClient.getInstance().chatManager().addMessageListener(this);
        }
    }

    /**
     * 初始化环信选项配置
     */
    private EMOptions initEMOptions() {
        Timber.i("init HuanXin Options");
        // Friend invitations are not auto-accepted, and both read and delivery receipts are
        // requested; the receipts feed onMessageReadAckReceived and onMessageDeliveryAckReceived.
        EMOptions options = new EMOptions();
        /*
         * 默认添加好友时，是不需要验证的，改成需要验证
         * setAcceptInvitationAlways 设置是否自动同意加好友，默认是true，设为false需要开发者处理acceptInvitation回调
         */
        options.setAcceptInvitationAlways(false);
        /*
         * 是否需要已读回执
         */
        options.setRequireAck(true);
        /*
         * 是否需要已送达回执
         */
        options.setRequireDeliveryAck(true);

        return options;
    }

    /**
     * 回调函数：连接 Hyphenate IM 服务器
     */
    @Override
    public void onConnected() {
        Timber.i("======== 成功连接到Hyphenate IM服务器 ========");
    }

    /**
     * 回调函数：断开与 Hyphenate IM 服务器的连接
     *
     * @param error 错误号
     *              EMError.USER_REMOVED:账户已移除
     *              EMError.USER_LOGIN_ANOTHER_DEVICE:账户在其他设备登录
     */
    @Override
    public void onDisconnected(final int error) {
        Timber.e("======== Hyphenate IM服务器断开连接 ======== " + error);
        if (error == EMError.USER_REMOVED) {
            // 帐号已经被移除
        } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
            // Posted to the handler so the toast, the logout and the activity start run on the
            // handler's thread rather than on the thread that delivered the callback.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toaster.showLong("您的账号在其他设备登录。");
                    EMClient.getInstance().logout(true);
                    exitToLogin();
                }
            });
        } else {
            if (NetworkUtils.isActiveNetwork(context)) {
                // 连接不到聊天服务器
            } else {
                // 当前网络不可用
            }
        }
    }

    /**
     * Blanks the three API tokens and the cached user id, then opens LoginActivity. NEW_TASK lets
     * a non-Activity context start it, and CLEAR_TASK drops the existing back stack so the user
     * cannot navigate back into the logged-out screens.
     */
    private void exitToLogin() {
        TokenCache.API_ACCESS_TOKEN.putValue("", context);
        TokenCache.API_USER_TOKEN.putValue("", context);
        TokenCache.API_SECRET_TOKEN.putValue("", context);
        MemoryCache.USERID.putValue("", context);
        context.startActivity(new Intent(context, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * 回调函数：消息服务器接收到了一个新消息
     */
    @Override
    public void onMessageReceived(List<EMMessage> list) {
        Timber.i("======== onMessageReceived ========" + list.toString());

        Intent intent = new Intent();
        // Copied into an ArrayList because putParcelableArrayListExtra takes that type. setPackage
        // limits delivery to this app's own receivers, which read the list under the key
        // message_body.
        ArrayList<EMMessage> msgArray = new ArrayList<>();
        msgArray.addAll(list);
        intent.setAction(EMMessageReceiver.KEY_MESSAGE_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putParcelableArrayListExtra("message_body", msgArray);
        context.sendBroadcast(intent);
    }

    /**
     * 回调函数：消息服务器接收到了一个新的透传消息（用户无感知）
     */
    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {
        Timber.i("======== onCmdMessageReceived ========");
    }

    /**
     * 回调函数：消息是已读状态
     */
    @Override
    public void onMessageReadAckReceived(List<EMMessage> list) {
        Timber.i("======== 消息的接收方已经阅读此消息 ========");
    }

    /**
     * 回调函数：消息实体已经成功发送到对方设备
     */
    @Override
    public void onMessageDeliveryAckReceived(List<EMMessage> list) {
        Timber.i("======== 消息体已经成功发送到对方设备 ========");
    }

    /**
     * 回调函数：消息状态改变
     */
    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {
        Timber.i("======== 消息发生改变 ========");
    }
}
