/*
 * Fetches a passenger token by wrapping a Retrofit service that posts a form to the token path
 * under the passenger base URL and returns the parsed Token.
 */
package com.zalvivio.frame1.data.api;

import com.zalvivio.frame1.data.model.Token;
import com.zalvivio.frame1.BaseApplication;
import com.zalvivio.frame1.Config;
import com.squareup.okhttp.OkHttpClient;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class PassengerTokenServiceProvider1 extends
		BaseServiceProvider<PassengerTokenServiceProvider1.PassengerTokenService1> {

	public PassengerTokenServiceProvider1(BaseApplication application,
			OkHttpClient client) {
		super(Config.getBasePassengerUrl(application), application, client,
				PassengerTokenService1.class);
	}

	/**
	 * Blocks the calling thread until the response arrives, because the service method returns
	 * Token directly instead of taking a callback.
	 */
	public Token reqTokenInfo() {
		return service.reqTokenInfo("");
	}

	public interface PassengerTokenService1 {
		@FormUrlEncoded
		@POST ("/passenger/token")
		Token reqTokenInfo(@Field("placeholder") String placeholder);
	}
}
