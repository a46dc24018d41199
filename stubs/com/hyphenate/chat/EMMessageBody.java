// Stand-in for the EaseMob (Hyphenate) SDK message body base class.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
