/*
 * Declares one asynchronous form POST to the router path, whose query string already fixes a
 * version, answered with Domamin through a Retrofit callback.
 */
package com.zalvivio.pass.data.api;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface Main_Service {
	
	@FormUrlEncoded
	@POST("/passenger/router?version=v1.2.5")
	public void getdomin(@Field("") String pass, Callback<Domamin> cb);

}
