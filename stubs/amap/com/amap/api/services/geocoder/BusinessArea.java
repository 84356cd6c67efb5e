// Stand-in for the AMap SDK, not the real one: a business area with its centre (the mean position of its places).
package com.amap.api.services.geocoder;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;
import com.google.gson.Gson;

public class BusinessArea implements Parcelable {
    private final String name;
    private final LatLonPoint center;

    BusinessArea(String name, LatLonPoint center) {
        this.name = name;
        this.center = center;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<BusinessArea> CREATOR = new Creator<BusinessArea>() {
        @Override
        public BusinessArea createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), BusinessArea.class);
        }

        @Override
        public BusinessArea[] newArray(int size) {
            return new BusinessArea[size];
        }
    };
}
