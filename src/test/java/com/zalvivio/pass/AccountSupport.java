/*
 * Logs an account in by requesting a code, reading back the code the backend recorded, logging in
 * with it, and idling the main looper so the callbacks deliver the User. profile reads the
 * account's data from the server in the same way, so tests can check what was saved.
 */
package com.zalvivio.pass;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalvivio.backend.BackendServer;
import com.zalvivio.network.car.mvp.impl.UserPresenterImpl;
import com.zalvivio.network.car.mvp.model.Result;
import com.zalvivio.network.car.mvp.presenter.UserPresenter;
import com.zalvivio.pass.data.api.UserServiceProvider;
import com.zalvivio.pass.data.model.User;

/** Logs an account in through the app's own login presenter (SMS code from the backend stand-in). */
public final class AccountSupport {
    private AccountSupport() {
    }

    public static User login(BackendServer backend, String phone) {
        // A one-slot array lets the anonymous callback store the user, because an inner class can
        // capture only effectively final locals.
        final User[] user = new User[1];
        UserPresenterImpl presenter = new UserPresenterImpl(new UserPresenter.CodeView() {
            @Override
            public void verificationCodeSuccess(Result result) {
            }

            @Override
            public void verificationCodeFailed(String errorMsg) {
                // Failures throw an AssertionError carrying the server's message rather than being
                // ignored.
                throw new AssertionError(errorMsg);
            }
        }, new UserPresenter.LoginView() {
            @Override
            public void loginSuccess(User u) {
                user[0] = u;
            }

            @Override
            public void loginFailed(String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        presenter.sendVerificationCode(phone, "login");
        // The login must follow sendVerificationCode, because lastSmsCode gives the code sent to
        // this phone. The remaining arguments are fixed device and location values.
        presenter.login(phone, backend.getApi().lastSmsCode(phone), "test", "127.0.0.1", "0", "", "", "", "2",
                String.valueOf(System.currentTimeMillis()), 106.55, 29.56);
        // Idling the main looper runs the posted callbacks; user[0] stays null if loginSuccess
        // never ran.
        shadowOf(Looper.getMainLooper()).idle();
        return user[0];
    }

    /** The profile as the server now holds it, read through the app's own provider. */
    public static User.Body profile() {
        final User[] user = new User[1];
        // The callback must return a value, and null is returned because the value is unused.
        new UserServiceProvider().getUserInfo("user.base.getinfo", u -> {
            user[0] = u;
            return null;
        });
        shadowOf(Looper.getMainLooper()).idle();
        // This throws NullPointerException if the callback did not run during the idle.
        return user[0].result;
    }
}
