package com.zalvivio.pass;

import com.zalvivio.backend.BackendServer;
import com.zalvivio.frame1.util.TokenCache;
import com.zalvivio.pass.data.model.CallCar;
import com.zalvivio.pass.data.api.OrderServiceProvider;
import com.zalvivio.pass.data.api.UserServiceProvider;
import com.zalvivio.pass.data.model.User;

import org.robolectric.RuntimeEnvironment;

/** Logs in and places orders through the app's own providers (old Java screens' way). */
public final class ShellSupport {
    private ShellSupport() {
    }

    /** SMS code and login through UserServiceProvider; keeps the user token as the login screen does. */
    public static User login(String phone) {
        UserServiceProvider users = new UserServiceProvider();
        users.getAuthCode("user.common.smssend", phone, "login", b -> null, e -> null);
        String code = BackendServer.get().getApi().lastSmsCode(phone);
        User[] user = new User[1];
        users.login("user.base.login", phone, code, "android", "", "", "", "", "", "1", "", "106.55", "29.56",
                u -> { user[0] = u; return null; }, e -> null);
        TokenCache.API_USER_TOKEN.putValue(user[0].result.userToken, RuntimeEnvironment.getApplication());
        return user[0];
    }

    /** Places an order through OrderServiceProvider (arguments in the order of OrderService.createOrder1); an appointment when time is given. */
    public static CallCar order(String phone, String appointmentTime) {
        CallCar[] car = new CallCar[1];
        new OrderServiceProvider().createOrder("user.order.create", appointmentTime.isEmpty() ? "0" : "1", "0", "解放碑",
                "观音桥", "", "0", appointmentTime, 106.577, 29.557, "106.577,29.557", "106.532,29.575", "", 20.0, "", "",
                phone, "5.2", "", "", "", "", "", "", "500103", 1, "15", 0, "", "", 0, c -> { car[0] = c; return null; }, e -> null);
        return car[0];
    }
}
