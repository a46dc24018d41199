/*
 * Pairs each constant with its date pattern string, which getValue returns; MM_DD_HH_MM_CN writes
 * month and day with Chinese unit characters.
 */
package com.zalvivio.pass.util.time;

/**
 * The date patterns DateUtil reads and writes.
 */
public enum DateStyle {
    YYYY_MM_DD("yyyy-MM-dd"),
    YYYY_MM_DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss"),
    MM_DD_HH_MM_CN("MM月dd日 HH:mm"),
    HH_MM("HH:mm"),
    HH_MM_SS("HH:mm:ss");

    private final String value;

    DateStyle(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
