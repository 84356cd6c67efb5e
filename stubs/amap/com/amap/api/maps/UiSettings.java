// Stand-in for the AMap SDK, not the real one: map controls; nothing is drawn here, so the settings have no effect.
package com.amap.api.maps;

public class UiSettings {
    UiSettings() {
    }

    public void setLogoBottomMargin(int margin) {
    }

    public void setGestureScaleByMapCenter(boolean byCenter) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
