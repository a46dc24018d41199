// Stand-in for the EaseMob (Hyphenate) SDK options: kept, not acted on (no chat server here).
package com.hyphenate.chat;

public class EMOptions {
    boolean acceptInvitationAlways = true, requireAck, requireDeliveryAck;

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    public void setRequireAck(boolean value) {
        requireAck = value;
    }

    public void setRequireDeliveryAck(boolean value) {
        requireDeliveryAck = value;
    }
}
