// Stand-in for the NetEase NIM SDK auth service. There is no NIM server here: login polls the
// local backend's push queue for the account (com.zalvivio.backend.PushClient) and hands each push
// to the MsgServiceObserve receivers as an IMMessage, on the main looper when there is one.
package com.netease.nimlib.sdk.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zalvivio.backend.PushClient;

import java.util.ArrayList;
import java.util.List;

public class AuthService {
    public final PushClient push = new PushClient(new PushClient.Sink() {
        public void deliver(List<JsonObject> pushes) {
            final List<IMMessage> list = new ArrayList<>();
            for (JsonObject p : pushes) {
                final String text = p.get("text").getAsString();
                list.add(new IMMessage() {
                    public String getContent() {
                        return text;
                    }
                });
            }
            Runnable hand = new Runnable() {
                public void run() {
                    for (Observer<List<IMMessage>> o : NIMClient.getService(MsgServiceObserve.class).receivers) o.onEvent(list);
                }
            };
            Looper main = Looper.getMainLooper();
            if (main == null || Looper.myLooper() == main) hand.run();
            else new Handler(main).post(hand);
        }
    });

    public void login(final LoginInfo info) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    push.start(info.getAccount());
                } catch (Exception e) {
                    System.err.println("NIM login failed: " + e.getMessage());
                }
            }
        }, "nim-login").start();
    }

    public void logout() {
        push.stop();
    }
}
