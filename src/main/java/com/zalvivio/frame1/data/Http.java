/*
 * HTTP request methods, with getType returning the text each constant was built with.
 */
package com.zalvivio.frame1.data;

public enum Http {
    NONE(""), GET("GET"), POST("POST"), PUT("PUT"), DELETE("DELETE"), PATCH("PATCH");
    private String value;
    Http(String value) {
        this.value = value;
    }

    public String getType() {
        return value;
    }
}
