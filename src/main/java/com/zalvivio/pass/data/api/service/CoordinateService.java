/*
 * Declares a Retrofit GET request to /getLocation whose parsed Location list is delivered
 * asynchronously through the supplied Callback.
 */
package com.zalvivio.pass.data.api.service;

import com.zalvivio.pass.data.model.Location;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;

/**
 * 经纬度服务接口
 */

public interface CoordinateService {
    @GET("/getLocation")
    void getLocation(Callback<List<Location>> callback);
}
