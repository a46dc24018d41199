// Stand-in for AMap search SDK com.amap.api.services.geocoder.StreetNumber: the house number of an address
// ("民族路177号" -> "177号").
package com.amap.api.services.geocoder;

public class StreetNumber {
    private final String number;

    StreetNumber(String address) {
        number = address.replaceFirst("^.*?(\\d+号)?$", "$1");
    }

    public String getNumber() {
        return number;
    }
}
