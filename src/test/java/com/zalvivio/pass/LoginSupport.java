package com.zalvivio.pass;

import com.zalvivio.backend.BackendServer;

/** Logs a passenger in through the app's own UserPresenterImpl (SMS code read from the backend stand-in). */
public final class LoginSupport {
    private LoginSupport() {
    }

    public static void login(String phone) {
        AccountSupport.login(BackendServer.get(), phone);
    }
}
