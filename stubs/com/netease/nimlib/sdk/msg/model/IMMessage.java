// Stand-in for the NetEase NIM SDK message: its content is the JSON text of a backend push.
package com.netease.nimlib.sdk.msg.model;

public interface IMMessage {
    String getContent();
}
