// Stand-in for the AMap SDK, not the real one: a located position with its province and city; error code 0 is
// success (12: no location permission, 13: no known location or no place for it).
package com.amap.api.location;

import com.amap.api.services.core.JsonParcelable;

public class AMapLocation extends JsonParcelable {
    private final int errorCode;
    private final String province, city;
    private final double latitude, longitude;

    AMapLocation(int errorCode, String province, String city, double latitude, double longitude) {
        this.errorCode = errorCode;
        this.province = province;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    static AMapLocation error(int errorCode) {
        return new AMapLocation(errorCode, "", "", 0, 0);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public static final Creator<AMapLocation> CREATOR = creator(AMapLocation.class);
}
