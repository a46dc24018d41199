package com.zalvivio.pass;

import com.google.gson.JsonObject;
import com.zalvivio.network.car.http.RetrofitManager;
import com.zalvivio.network.car.mvp.impl.UserPresenterImpl;
import com.zalvivio.pass.data.model.User;
import com.zalvivio.network.car.mvp.presenter.UserPresenter;
import com.zalvivio.backend.BackendServer;
import com.zalvivio.backend.PushClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Trips for the tests: a passenger logged in through the app, orders placed and moved on by the drivers' side. */
public final class TripSupport {

    /** The order call the (older) call-car screens make, through the app's own HTTP stack. */
    interface Orders {
        @POST("/passenger/api")
        @FormUrlEncoded
        Observable<JsonObject> create(@Field("method") String method, @Field("start_address") String start,
                                  @Field("end_address") String end, @Field("start_point") String startPoint,
                                  @Field("end_point") String endPoint, @Field("is_appointment") String appointment,
                                  @Field("appointment_time") String time, @Field("address_code") String adCode);

        /** The taxi screens' order call (start_addr/end_addr). */
        @POST("/passenger/api")
        @FormUrlEncoded
        Observable<JsonObject> taxi(@Field("method") String method, @Field("start_addr") String start, @Field("end_addr") String end,
                                @Field("start_point") String startPoint, @Field("end_point") String endPoint,
                                @Field("is_appointment") String appointment, @Field("appointment_time") String time);
    }

    private TripSupport() {
    }

    /** Logs the phone in with the SMS code the backend sent, through the app's UserPresenterImpl. */
    public static void login(BackendServer backend, String phone) {
        AccountSupport.login(backend, phone);
    }

    /** Places a ride-hailing order (appointment when given a time) and returns its number. */
    public static String order(BackendServer backend, String appointmentTime) {
        return RetrofitManager.get().create(Orders.class).create("user.order.create", "解放碑", "火车北站", "[106.577,29.557]",
                "[106.551,29.609]", appointmentTime == null ? "0" : "1", appointmentTime == null ? "" : appointmentTime, "500103")
                .blockingFirst().getAsJsonObject("result").get("order_num").getAsString();
    }

    /** Places a taxi order (appointment when given a time) and returns its number. */
    public static String taxiOrder(String appointmentTime) {
        return RetrofitManager.get().create(Orders.class).taxi("user.order.create", "解放碑", "火车北站", "[106.577,29.557]",
                "[106.551,29.609]", appointmentTime == null ? "0" : "1", appointmentTime == null ? "" : appointmentTime).blockingFirst().getAsJsonObject("result").get("order_num").getAsString();
    }

    /** Moves the order on as its driver would. */
    public static JsonObject advance(BackendServer backend, String orderNo, String state) {
        return backend.getApi().driverAdvance(orderNo, state, new HashMap<String, String>());
    }

    /** The text of the newest push the backend queued for the logged-in passenger's chat account, as the chat stand-ins receive it. */
    public static String lastPush() throws Exception {
        List<JsonObject> got = new ArrayList<>();
        PushClient client = new PushClient(got::addAll);
        client.start(PassengerApp.getInstance().getPassengerInfo().result.easemobUserId);
        client.stop();
        return got.get(got.size() - 1).get("text").getAsString();
    }
}
