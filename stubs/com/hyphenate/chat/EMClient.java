// Stand-in for the EaseMob (Hyphenate) SDK client. There is no chat server here: login(...) checks
// the account with the local backend and polls its push queue (POST <pass.baseUrl>im/poll, see
// com.zalvivio.backend.PushClient); each push reaches the registered EMMessageListeners as a text
// EMMessage, on the main looper when there is one. pollNow() drains the queue synchronously.
package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.zalvivio.backend.PushClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {

    private static final EMClient instance = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final PushClient push = new PushClient(new PushClient.Sink() {
        public void deliver(List<JsonObject> pushes) {
            final List<EMMessage> list = new ArrayList<>();
            for (JsonObject p : pushes) {
                list.add(new EMMessage(p.get("msgId").getAsString(), p.get("from").getAsString(), p.get("to").getAsString(), p.get("text").getAsString()));
            }
            Runnable hand = new Runnable() {
                public void run() {
                    for (EMMessageListener l : chatManager.listeners) l.onMessageReceived(list);
                }
            };
            Looper main = Looper.getMainLooper();
            if (main == null || Looper.myLooper() == main) hand.run();
            else new Handler(main).post(hand);
        }
    });
    private Context context;

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
        this.context = context;
    }

    public void setDebugMode(boolean debug) {
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public void login(final String user, String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    push.start(user);
                } catch (Exception e) {
                    callback.onError(EMError.GENERAL_ERROR, String.valueOf(e.getMessage()));
                    return;
                }
                for (EMConnectionListener l : connectionListeners) l.onConnected();
                callback.onSuccess();
            }
        }, "im-login").start();
    }

    public int logout(boolean unbindToken) {
        push.stop();
        return 0;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        callback.onSuccess();
    }

    /** Test hook: delivers the pushes queued for the logged-in account now, on this thread. */
    public static int pollNow() throws Exception {
        return instance.push.pollNow();
    }
}
