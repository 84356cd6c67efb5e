// Stand-in for the AMap SDK, not the real one: the address found by a reverse geocode (an empty place gives empty fields).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.Place;

import java.util.ArrayList;

public class RegeocodeAddress {
    private final Place place;
    private final ArrayList<BusinessArea> businessAreas;

    RegeocodeAddress(Place place, ArrayList<BusinessArea> businessAreas) {
        this.place = place;
        this.businessAreas = businessAreas;
    }

    public String getCity() {
        return place.city;
    }

    public String getDistrict() {
        return place.district;
    }

    public String getTownship() {
        return place.township;
    }

    public StreetNumber getStreetNumber() {
        return new StreetNumber(place.street, place.number);
    }

    public String getFormatAddress() {
        return place.province + (place.city.equals(place.province) ? "" : place.city) + place.district
                + place.township + place.snippet();
    }

    public ArrayList<BusinessArea> getBusinessAreas() {
        return businessAreas;
    }
}
