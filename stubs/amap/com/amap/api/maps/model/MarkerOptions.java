// Stand-in for the AMap SDK, not the real one: the title of a new marker (nothing is drawn, so its position is not kept).
package com.amap.api.maps.model;

public class MarkerOptions {
    String title;

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
