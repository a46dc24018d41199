package com.zalvivio.pass;

import com.zalvivio.backend.BackendServer;
import com.zalvivio.network.car.mvp.impl.UserPresenterImpl;
import com.zalvivio.network.car.mvp.model.Result;
import com.zalvivio.network.car.mvp.presenter.UserPresenter;
import com.zalvivio.pass.data.model.User;

/** Logs a passenger in through the app's own UserPresenterImpl (SMS code read from the backend stand-in). */
public final class LoginSupport {
    private LoginSupport() {
    }

    public static void login(String phone) {
        UserPresenter.CodeView codes = new UserPresenter.CodeView() {
            public void verificationCodeSuccess(Result result) {
            }

            public void verificationCodeFailed(String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        };
        UserPresenter.LoginView logins = new UserPresenter.LoginView() {
            public void loginSuccess(User user) {
            }

            public void loginFailed(String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        };
        UserPresenterImpl users = new UserPresenterImpl(codes, logins);
        users.sendVerificationCode(phone, "login");
        users.login(phone, BackendServer.get().getApi().lastSmsCode(phone), "test", "127.0.0.1", "1", "", "", "", "2",
                String.valueOf(System.currentTimeMillis()), 106.55, 29.56);
    }
}
