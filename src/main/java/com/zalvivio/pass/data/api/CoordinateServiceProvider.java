/*
 * Requests location points asynchronously. The provider binds CoordinateService to the passenger
 * base URL through BaseServiceProvider and hands the caller's Retrofit callback to the service,
 * which reports a list of Location or an error through it.
 */
package com.zalvivio.pass.data.api;

import com.zalvivio.frame1.BaseApplication;
import com.zalvivio.frame1.Config;
import com.zalvivio.frame1.data.api.BaseServiceProvider;
import com.zalvivio.pass.data.api.service.CoordinateService;
import com.zalvivio.pass.data.model.Location;
import com.squareup.okhttp.OkHttpClient;

import java.util.List;

import retrofit.Callback;

public class CoordinateServiceProvider extends
		BaseServiceProvider<CoordinateService> {

	public CoordinateServiceProvider(BaseApplication application,
			OkHttpClient client) {
		super(Config.getBasePassengerUrl(application), application, client,
				CoordinateService.class);
	}

	public void reqLocation(Callback<List<Location>> cb) {
		// Returns at once; Retrofit runs a callback-style call in the background and reports
		// through cb.
		service.getLocation(cb);
	}
}
