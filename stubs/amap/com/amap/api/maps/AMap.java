// Stand-in for the AMap SDK, not the real one: keeps the camera and reports each move to the OnCameraChangeListener on
// the main thread; with my location on and type LOCATION_TYPE_LOCATE it moves once to the device location.
package com.amap.api.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

public class AMap {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    private OnCameraChangeListener cameraListener;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private AMapLocationClient locationClient;

    AMap(Context context) {
        this.context = context;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition moved = new CameraPosition(update.target != null ? update.target : camera.target,
                Float.isNaN(update.zoom) ? camera.zoom : update.zoom);
        camera = moved;
        handler.post(() -> {
            if (cameraListener != null) {
                cameraListener.onCameraChange(moved);
                cameraListener.onCameraChangeFinish(moved);
            }
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (locationClient != null) locationClient.onDestroy();
        locationClient = null;
        // Any type but LOCATION_TYPE_LOCATE, including 0 from a style whose type was never set,
        // locates nothing in this stub, while in the SDK the other types also locate.
        if (!enabled || myLocationStyle.getMyLocationType() != MyLocationStyle.LOCATION_TYPE_LOCATE) return;
        locationClient = new AMapLocationClient(context);
        locationClient.setLocationListener(location -> {
            if (location.getErrorCode() == 0)
                moveCamera(new CameraUpdate(new LatLng(location.getLatitude(), location.getLongitude()), Float.NaN));
        });
        locationClient.startLocation();
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options);
    }

    void destroy() {
        setMyLocationEnabled(false);
        handler.removeCallbacksAndMessages(null);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }
}
