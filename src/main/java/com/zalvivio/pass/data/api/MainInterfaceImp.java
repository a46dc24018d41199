/*
 * Requests a Domamin result from the base URL given by getBasePassengerUrl2, not the passenger
 * base URL the other providers use, passing the caller's version string and callback to
 * Main_Service as they are.
 */
package com.zalvivio.pass.data.api;

import com.zalvivio.frame1.BaseApplication;
import com.zalvivio.frame1.Config;
import com.zalvivio.frame1.data.api.BaseServiceProvider;
import com.squareup.okhttp.OkHttpClient;

import retrofit.Callback;

public class MainInterfaceImp extends BaseServiceProvider<Main_Service> {

	public MainInterfaceImp(BaseApplication application, OkHttpClient client) {
		super(Config.getBasePassengerUrl2(application), application, client,
				Main_Service.class);
	}

	public void getDomamin(String version,Callback<Domamin> cb) {
		service.getdomin(version,cb);
	}

}
