package com.zalvivio.frame1.data.config;

public enum HttpMethod {
    NONE(""), POST("POST"), PUT("PUT"), DELETE("DELETE"), PATCH("PATCH");
    private String value;
    HttpMethod(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
