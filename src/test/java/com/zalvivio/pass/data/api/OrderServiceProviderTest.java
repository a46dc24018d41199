/*
 * Drives OrderServiceProvider against the backend for a passenger logged in through ShellSupport,
 * and checks that the server's answers reach the success callback, refusals included. Each test
 * logs in its own phone number, so one test's open order does not meet another's. Failure
 * callbacks are dropped (e -> null). A transport error would therefore leave the captured answer
 * null and fail on dereference rather than on an assertion.
 */
package com.zalvivio.pass.data.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvivio.pass.data.model.CallCar;
import com.zalvivio.pass.AppTest;
import com.zalvivio.pass.ShellSupport;
import com.zalvivio.pass.data.model.BaseBody;
import com.zalvivio.pass.data.model.User;

import org.junit.Test;

public class OrderServiceProviderTest extends AppTest {

    @Test
    public void loggedInPassengerPlacesAndCancelsAnOrder() {
        // ShellSupport.login also puts the returned user token into TokenCache, as the login
        // screen does, before any order call is made.
        User user = ShellSupport.login("13800000101");
        assertEquals("13800000101", user.result.userPhone);

        // An empty appointment time makes ShellSupport send "0" for the appointment flag, which
        // gives an instant order.
        CallCar car = ShellSupport.order("13800000101", "");
        assertTrue(car.isSuccess());
        String number = car.result.orderId;

        BaseBody[] answer = new BaseBody[1];
        // The answer is read on the next line, so the test relies on the callback having run
        // before cancelOrder returns.
        new OrderServiceProvider().cancelOrder("user.order.cancel", number, "我不想等了", "1", "500103", b -> { answer[0] = b; return null; }, e -> null);
        assertTrue(answer[0].isSuccess());

        // a cancelled order can't be cancelled again: the server's refusal reaches the callback
        new OrderServiceProvider().cancelOrder("user.order.cancel", number, "其他", "1", "500103", b -> { answer[0] = b; return null; }, e -> null);
        assertFalse(answer[0].isSuccess());
        assertEquals("行程已开始，无法取消", answer[0].errorMsg);
    }

    @Test
    public void secondOrderWhileOneIsUnderwayIsRefused() {
        ShellSupport.login("13800000102");
        // No driver moves this first order on, so it is still open when the second order is
        // placed.
        assertTrue(ShellSupport.order("13800000102", "").isSuccess());
        CallCar second = ShellSupport.order("13800000102", "");
        assertFalse(second.isSuccess());
        assertEquals("您有一个订单正在进行", second.errorMsg);
    }
}
