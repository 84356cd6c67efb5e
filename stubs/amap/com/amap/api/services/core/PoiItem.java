// Stand-in for the AMap SDK, not the real one: a place found by a POI search.
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class PoiItem implements Parcelable {
    private final Place place;

    public PoiItem(Place place) {
        this.place = place;
    }

    public String getTitle() {
        return place.title;
    }

    public String getSnippet() {
        return place.snippet();
    }

    public String getProvinceName() {
        return place.province;
    }

    public String getCityName() {
        return place.city;
    }

    public String getAdName() {
        return place.district;
    }

    public String getBusinessArea() {
        return place.businessArea;
    }

    public LatLonPoint getLatLonPoint() {
        return new LatLonPoint(place.lat, place.lon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(place));
    }

    public static final Creator<PoiItem> CREATOR = new Creator<PoiItem>() {
        @Override
        public PoiItem createFromParcel(Parcel in) {
            return new PoiItem(new Gson().fromJson(in.readString(), Place.class));
        }

        @Override
        public PoiItem[] newArray(int size) {
            return new PoiItem[size];
        }
    };
}
