// Stand-in for the EaseMob (Hyphenate) SDK message listener: the EMClient stand-in calls
// onMessageReceived with the pushes the local backend queued; the other callbacks never fire here.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    default void onCmdMessageReceived(List<EMMessage> messages) {
    }

    default void onMessageRead(List<EMMessage> messages) {
    }

    default void onMessageDelivered(List<EMMessage> messages) {
    }

    default void onMessageRecalled(List<EMMessage> messages) {
    }

    default void onMessageReadAckReceived(List<EMMessage> messages) {
    }

    default void onMessageDeliveryAckReceived(List<EMMessage> messages) {
    }

    default void onMessageChanged(EMMessage message, Object change) {
    }
}
