// Stand-in for the NetEase NIM SDK entry point: hands out the auth and message-observer services
// of the NIM stand-in; pollNow() drains the pushes for the logged-in account synchronously.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        services.put(AuthService.class, new AuthService());
        services.put(MsgServiceObserve.class, new MsgServiceObserve());
    }

    public static void init(Context context, LoginInfo info, Object options) {
        if (info != null) getService(AuthService.class).login(info);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        return (T) services.get(type);
    }

    /** Test hook: delivers the pushes queued for the logged-in account now, on this thread. */
    public static int pollNow() throws Exception {
        return getService(AuthService.class).push.pollNow();
    }
}
