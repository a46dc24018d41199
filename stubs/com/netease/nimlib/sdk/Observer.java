// Stand-in for the NetEase NIM SDK observer: told of received messages by the NIM stand-in.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
