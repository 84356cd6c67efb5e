// Stand-in for the AMap SDK, not the real one: a camera move: a new target (or null to keep it) and zoom (or NaN to keep it).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
