/*
 * Resolves base API URLs from a Context. Both passenger getters ignore their Context and return
 * BaseUrlProvider.getBaseUrl(). The driver getter reads the stored API environment name and picks
 * one of two fixed driver addresses.
 */
package com.zalvivio.frame1;

import android.content.Context;

import com.zalvivio.frame1.Environment;
import com.zalvivio.frame1.util.ConfigurationCache;

/**
 * Config class stores the base API URLs for the app.
 */
public class Config {


  // 司机Api
    private static final String TEST_DRIVER_URL ="http://192.168.0.81:8700";
   private static final String UAT_DRIVER_URL = "http://driver.carpool.example/";


  // 乘客Api
  private static final String IP_URL2 = "192.168.0.123";
  private static final String TEST_PASSENGER_URL ="http://192.168.0.81:8701";

   private static final String IP_URL = "http://passenger-test.carpool.example//";

   private static final String IP_URL1 = "http://t.passenger.carpool.example/";

   private static final String UAT_PASSENGER_URL ="http://passenger.carpool.example/";



  public static String getBasePassengerUrl2(Context context) {
    return BaseUrlProvider.getBaseUrl();
  }
  public static String getBasePassengerUrl(Context context) {
      return BaseUrlProvider.getBaseUrl();
  }

  public static String getBaseDriverUrl(Context context) {

      String environmentUrl = UAT_DRIVER_URL;
      String environmentName = ConfigurationCache.API_ENVIRONMENT.getValue(context);

      // Only a name that Environment.from maps to DEBUG switches to the test address; every other
      // result keeps the UAT address set above.
      if (Environment.DEBUG == Environment.from(environmentName)) {
        environmentUrl= TEST_DRIVER_URL;
      }

      return environmentUrl;
  }
}
