package com.zalvivio.pass;

import com.zalvivio.backend.BackendServer;
import com.google.gson.JsonObject;
import com.zalvivio.network.car.http.RetrofitManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Test helpers for the wallet, member and invoice screens: logs an account in through the app's
 * own login presenter and gives it a finished trip (created through the app's API client, driven
 * to its end through the backend's driver side).
 */
public final class WalletSupport {

    interface OrderApi {
        @POST("/passenger/api")
        @FormUrlEncoded
        Observable<JsonObject> call(@FieldMap Map<String, String> fields);
    }

    private WalletSupport() {
    }

    /** Logs the phone in (a new account the first time). */
    public static void login(String phone) {
        AccountSupport.login(BackendServer.get(), phone);
    }

    /** Books a trip for the logged-in account and lets the driver side finish it at the given fare; returns its number. */
    public static String finishedTrip(String price) {
        return finish(book(null), price);
    }

    /** Books appointments (which may stand side by side) for the logged-in account, then lets the driver side finish each in turn. */
    public static List<String> finishedAppointments(String price, int count) {
        List<String> trips = new ArrayList<>();
        for (int i = 0; i < count; i++) trips.add(book("2030-01-02 08:30:00"));
        for (String orderNo : trips) finish(orderNo, price);
        return trips;
    }

    private static String book(String appointmentTime) {
        Map<String, String> f = new HashMap<>();
        f.put("method", "user.order.create");
        f.put("start_address", "解放碑");
        f.put("end_address", "观音桥");
        f.put("start_point", "106.577,29.557");
        f.put("end_point", "106.531,29.575");
        f.put("distance", "6");
        if (appointmentTime != null) f.put("appointment_time", appointmentTime);
        JsonObject answer = RetrofitManager.get().create(OrderApi.class).call(f).blockingFirst();
        return answer.getAsJsonObject("result").get("order_num").getAsString();
    }

    private static String finish(String orderNo, String price) {
        com.zalvivio.backend.Api api = AppTest.backend.getApi();
        api.driverAdvance(orderNo, "accept", null);
        api.driverAdvance(orderNo, "arrive", null);
        api.driverAdvance(orderNo, "start", null);
        Map<String, String> end = new HashMap<>();
        end.put("price", price);
        api.driverAdvance(orderNo, "end", end);
        return orderNo;
    }
}
