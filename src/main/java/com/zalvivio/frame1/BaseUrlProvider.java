/*
 * Gives the API base URL: the pass.baseUrl system property if set, else a local default.
 */
package com.zalvivio.frame1;

public class BaseUrlProvider {
    public static String getBaseUrl() {
        return System.getProperty("pass.baseUrl", "http://localhost:8700/");
    }
}
