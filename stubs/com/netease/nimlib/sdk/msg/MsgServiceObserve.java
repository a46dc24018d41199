// Stand-in for the NetEase NIM SDK message observer service: holds the receive observers that the
// NIM stand-in feeds with backend pushes.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MsgServiceObserve {
    public final List<Observer<List<IMMessage>>> receivers = new CopyOnWriteArrayList<>();

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        if (register && !receivers.contains(observer)) receivers.add(observer);
        if (!register) receivers.remove(observer);
    }
}
