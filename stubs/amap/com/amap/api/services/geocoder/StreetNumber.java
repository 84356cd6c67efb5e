// Stand-in for the AMap SDK, not the real one: the street and house number of an address.
package com.amap.api.services.geocoder;

public class StreetNumber {
    private final String street, number;

    StreetNumber(String street, String number) {
        this.street = street;
        this.number = number;
    }

    public String getStreet() {
        return street;
    }

    public String getNumber() {
        return number;
    }
}
