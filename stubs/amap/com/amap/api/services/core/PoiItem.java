// Stand-in for the AMap SDK, not the real one: a place found by a POI search.
package com.amap.api.services.core;

public class PoiItem extends JsonParcelable {
    private final Place place;

    public PoiItem(Place place) {
        this.place = place;
    }

    public String getTitle() {
        return place.title;
    }

    public String getSnippet() {
        return place.snippet();
    }

    public String getProvinceName() {
        return place.province;
    }

    public String getCityName() {
        return place.city;
    }

    public String getAdName() {
        return place.district;
    }

    public String getBusinessArea() {
        return place.businessArea;
    }

    public LatLonPoint getLatLonPoint() {
        return new LatLonPoint(place.lat, place.lon);
    }

    public static final Creator<PoiItem> CREATOR = creator(PoiItem.class);
}
