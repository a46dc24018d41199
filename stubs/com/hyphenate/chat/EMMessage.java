// Stand-in for the EaseMob (Hyphenate) SDK message: a received text message built by the EMClient
// stand-in from a backend push. Parcelable, as the app passes lists of them in broadcasts.
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class EMMessage implements Parcelable {

    public enum Type {TXT}

    private final String msgId, from, to;
    private final EMTextMessageBody body;

    EMMessage(String msgId, String from, String to, String text) {
        this.msgId = msgId;
        this.from = from;
        this.to = to;
        this.body = new EMTextMessageBody(text);
    }

    public Type getType() {
        return Type.TXT;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(body.getMessage());
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel in) {
            return new EMMessage(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
