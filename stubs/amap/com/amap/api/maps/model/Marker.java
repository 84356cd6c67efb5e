// Stand-in for the AMap SDK, not the real one: a marker on the map, a plain object (nothing is drawn).
package com.amap.api.maps.model;

public class Marker {
    private LatLng position;
    private String title;
    private boolean visible = true;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void showInfoWindow() {
        // Nothing is drawn, so there is no info window to open.
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        return visible;
    }
}
