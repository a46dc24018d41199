// Stand-in for the EaseMob (Hyphenate) SDK connection listener, told by the EMClient stand-in.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
