// Stand-in for the AMap SDK, not the real one: each startLocation() delivers, on the main thread, the newest last known
// location that Android's LocationManager holds (any provider), with province and city taken from the
// nearest place of the places file.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Place;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * One result per call in this stub, unlike the SDK, whose default option keeps sending a
     * result at each interval until stopLocation.
     */
    public void startLocation() {
        handler.post(() -> {
            AMapLocation location = locate();
            if (listener != null) listener.onLocationChanged(location);
        });
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return AMapLocation.error(12);
        Location last = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getAllProviders()) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
            }
        } catch (SecurityException e) {
            return AMapLocation.error(12);
        }
        if (last == null) return AMapLocation.error(13);
        try {
            Place p = Place.nearest(last.getLatitude(), last.getLongitude(), Double.MAX_VALUE);
            if (p == null) return AMapLocation.error(13);
            return new AMapLocation(0, p.province, p.city, last.getLatitude(), last.getLongitude());
        } catch (AMapException e) {
            return AMapLocation.error(13);
        }
    }
}
