/*
 * Plain Java bean holding one trip endpoint: administrative area, address text, area code,
 * coordinates and a minutes value, each read and written through its own getter and setter; being
 * Serializable, it can be written out with Java serialization.
 */
package com.zalvivio.network.car.model;

import java.io.Serializable;

/**
 * 网约车起点/终点位置
 */
public class MLocation implements Serializable {
    private String province;
    private String city;
    private String district;
    private String address;
    private String adCode;
    /**
     * Longitude, latitude and minutes are boxed, so an unset value reads as null and unboxing it
     * into a primitive throws NullPointerException.
     */
    private Double longitude;
    private Double latitude;
    private Integer minutes;

    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getAdCode() { return adCode; }
    public void setAdCode(String adCode) { this.adCode = adCode; }
    public Double getLongitude() { return longitude; }
    public void setLongitude(Double longitude) { this.longitude = longitude; }
    public Double getLatitude() { return latitude; }
    public void setLatitude(Double latitude) { this.latitude = latitude; }
    public Integer getMinutes() { return minutes; }
    public void setMinutes(Integer minutes) { this.minutes = minutes; }
}
