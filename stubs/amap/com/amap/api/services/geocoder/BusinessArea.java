// Stand-in for the AMap SDK, not the real one: a business area with its centre (the mean position of its places).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.JsonParcelable;
import com.amap.api.services.core.LatLonPoint;

public class BusinessArea extends JsonParcelable {
    private final String name;
    private final LatLonPoint center;

    BusinessArea(String name, LatLonPoint center) {
        this.name = name;
        this.center = center;
    }

    public static final Creator<BusinessArea> CREATOR = creator(BusinessArea.class);
}
