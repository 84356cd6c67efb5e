// Stand-in for the AMap SDK, not the real one: a marker on the map, a plain object (nothing is drawn).
package com.amap.api.maps.model;

public class Marker {
    private String title;

    public Marker(MarkerOptions options) {
        title = options.title;
    }

    public void setVisible(boolean visible) {
        // Nothing is drawn, so there is nothing to show or hide.
    }

    public void setPosition(LatLng position) {
        // Nothing is drawn, so there is nothing to move.
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void showInfoWindow() {
        // Nothing is drawn, so there is no info window to open.
    }

    public String getTitle() {
        return title;
    }
}
