/*
 * Holds one place with its address, coordinates, city, district, adCode and a history flag, and is
 * stored and read back by HistoryLocationDao through these getters and setters. The id stays null
 * until the row is inserted, when the DAO sets it from the row id. compareTo orders by id from
 * high to low, so sorting a list puts the latest insert first.
 */
package com.zalvivio.network.car.dao;

import java.io.Serializable;

/**
 * A place the passenger picked or saved, kept in the local greenDAO table "HISTORY_LOCATION".
 * Sorted newest first (by id).
 */
public class HistoryLocation implements Serializable, Comparable<HistoryLocation> {
    private Long id;
    private String address;
    private double latitude;
    private double longitude;
    private String city;
    private String district;
    private String adCode;
    private boolean history;

    public HistoryLocation() {
    }

    public HistoryLocation(Long id, String address, double latitude, double longitude, String city,
                           String district, String adCode, boolean history) {
        this.id = id;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.district = district;
        this.adCode = adCode;
        this.history = history;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getAdCode() { return adCode; }
    public void setAdCode(String adCode) { this.adCode = adCode; }
    public boolean isHistory() { return history; }
    public void setHistory(boolean history) { this.history = history; }

    @Override
    public int compareTo(HistoryLocation o) {
        // A null id counts as 0, so unsaved records sort after saved ones with positive ids; e.g.
        // ids 5, null, 9 sort as 9, 5, null.
        long a = id == null ? 0 : id, b = o.id == null ? 0 : o.id;
        return Long.compare(b, a);
    }
}
