/*
 * Runs the passenger flow end to end against a BackendServer: fetch app tokens, request an SMS
 * code, refuse a wrong code, log in with the right one, log the IM client in, create an order,
 * have the driver accept it, then check the order state and the pushed message. Every request is a
 * form POST, and api wraps a JSON body with the tokens that start and login obtained.
 */
package com.zalvivio.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Login by SMS code, call a car, a driver accepts, the passenger's IM gets the push. */
public class BackendServerTest {

    private BackendServer server;
    private String base, access, secret, user = "";

    @Before
    public void start() throws Exception {
        // Port 0 lets the server pick its port, read back with getPort for the base URL; the same
        // URL is published in pass.baseUrl and cleared in stop.
        server = BackendServer.start(0);
        base = "http://localhost:" + server.getPort() + "/";
        System.setProperty("pass.baseUrl", base);
        JsonObject token = post("passenger/token", "placeholder=").getAsJsonObject("result");
        access = token.get("access_token").getAsString();
        secret = token.get("secret_token").getAsString();
    }

    @After
    public void stop() {
        // The IM client is logged out before the server stops, so each test begins without a
        // session.
        EMClient.getInstance().logout(true);
        server.stop();
        System.clearProperty("pass.baseUrl");
    }

    @Test
    public void loginCallCarDriverAcceptsAndPushArrives() throws Exception {
        assertEquals("10000", api("user.common.smssend", "{\"phone\":\"13900001111\",\"type\":\"login\"}").get("status").getAsString());
        // The expected code is read back from the server for the same number; a wrong code of 0
        // must first be refused with an error message.
        String code = server.getApi().lastSmsCode("13900001111");
        JsonObject wrong = api("user.base.login", "{\"phone\":\"13900001111\",\"code\":\"0\"}");
        assertEquals("验证码错误", wrong.get("errmsg").getAsString());
        JsonObject me = api("user.base.login", "{\"phone\":\"13900001111\",\"code\":\"" + code + "\"}").getAsJsonObject("result");
        user = me.get("user_token").getAsString();

        // The listener is registered before login and pollNow so no push is missed; a
        // CopyOnWriteArrayList lets it add messages from another thread while the test reads them.
        final List<EMMessage> got = new CopyOnWriteArrayList<>();
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            public void onMessageReceived(List<EMMessage> messages) {
                got.addAll(messages);
            }
        });
        final CountDownLatch loggedIn = new CountDownLatch(1);
        EMClient.getInstance().login(me.get("hx_user").getAsString(), "", new EMCallBack() {
            public void onSuccess() {
                loggedIn.countDown();
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        // onError never counts down, so a failed login waits out the full 5 seconds and then fails
        // this assertion.
        assertTrue(loggedIn.await(5, TimeUnit.SECONDS));

        JsonObject order = api("user.order.create", "{\"start_address\":\"解放碑\",\"end_address\":\"火车北站\","
                + "\"start_point\":\"106.5775,29.5577\",\"end_point\":\"106.5507,29.6080\"}").getAsJsonObject("result");
        String num = order.get("order_num").getAsString();
        // A new order reports state 5; once the driver accepts and pollNow fetches the queued
        // push, it reports 7.
        assertEquals("5", order.get("order_state").getAsString());

        post("driver/order", "orderNo=" + num + "&state=accept");
        EMClient.pollNow();

        JsonObject info = api("user.order.getOrderInfo", "{\"order_num\":\"" + num + "\"}").getAsJsonObject("result");
        assertEquals("7", info.get("order_state").getAsString());
        // Only the newest message is checked: its text body is itself JSON with type 10016 and the
        // order number under attache.order_info.
        JsonObject last = new JsonParser().parse(((EMTextMessageBody) got.get(got.size() - 1).getBody()).getMessage()).getAsJsonObject();
        assertEquals(10016, last.get("type").getAsInt());
        assertEquals(num, last.getAsJsonObject("attache").getAsJsonObject("order_info").get("order_num").getAsString());
    }

    /** A form POST as RequestInterceptor sends it (plain post_body). */
    private JsonObject api(String method, String body) throws Exception {
        // Only post_body is URL-encoded, as it holds JSON with quotes and braces; the method name
        // and tokens go in as they are.
        return post("passenger/api", "method=" + method + "&access_token=" + access + "&secret_token=" + secret
                + "&user_token=" + user + "&post_body=" + URLEncoder.encode(body, "UTF-8"));
    }

    private JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        // Enabling output makes HttpURLConnection send a POST; try-with-resources closes the body
        // stream before the response is read and parsed as one JSON object.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        return new JsonParser().parse(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
    }
}
