// Stand-in for the AMap SDK, not the real one: a located position with its province, city and district; error code 0 is
// success (12: no location permission, 13: no known location or no place for it).
package com.amap.api.location;

import com.amap.api.services.core.JsonParcelable;

public class AMapLocation extends JsonParcelable {
    private final int errorCode;
    private final String errorInfo, province, city, district;
    private final double latitude, longitude;

    AMapLocation(int errorCode, String errorInfo, String province, String city, String district,
                 double latitude, double longitude) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.province = province;
        this.city = city;
        this.district = district;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    static AMapLocation error(int errorCode, String errorInfo) {
        return new AMapLocation(errorCode, errorInfo, "", "", "", 0, 0);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public static final Creator<AMapLocation> CREATOR = creator(AMapLocation.class);
}
