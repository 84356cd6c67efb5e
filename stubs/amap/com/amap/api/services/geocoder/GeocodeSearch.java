// Stand-in for the AMap SDK, not the real one: reverse geocoding over the places file: the nearest place within the
// query's radius gives the address, none gives an empty address; the result comes on the main thread with code 1000.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Place;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the AMap SDK, which resolves points through its online service, this stub ignores the
 * context and answers from Place.nearest through the main-thread handler, and nothing here ever
 * calls onGeocodeSearched.
 */
public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        handler.post(() -> {
            RegeocodeResult result = null;
            int code = 1000;
            try {
                result = new RegeocodeResult(address(query));
            } catch (AMapException e) {
                code = e.getErrorCode();
            }
            if (listener != null) listener.onRegeocodeSearched(result, code);
        });
    }

    private static RegeocodeAddress address(RegeocodeQuery query) throws AMapException {
        Place p = Place.nearest(query.point.getLatitude(), query.point.getLongitude(), query.radius);
        ArrayList<BusinessArea> areas = new ArrayList<>();
        if (p == null) return new RegeocodeAddress(new Place(), areas);
        if (!p.businessArea.isEmpty()) {
            List<Place> inArea = new ArrayList<>();
            for (Place q : Place.all()) if (q.businessArea.equals(p.businessArea)) inArea.add(q);
            areas.add(new BusinessArea(p.businessArea, Place.mean(inArea)));
        }
        return new RegeocodeAddress(p, areas);
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
