// Stand-in for the AMap SDK, not the real one: receives the location client's result.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
