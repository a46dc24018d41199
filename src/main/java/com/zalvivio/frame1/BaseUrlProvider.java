package com.zalvivio.frame1;

public class BaseUrlProvider {
    private static final String baseUrl = "";

    public static String getBaseUrl() {
        return baseUrl ;
    }
}
