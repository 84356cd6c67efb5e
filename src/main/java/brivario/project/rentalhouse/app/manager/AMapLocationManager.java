/*
 * Starts a one-shot AMap location request and reports the outcome as a local broadcast.
 */
package brivario.project.rentalhouse.app.manager;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amap.api.location.AMapLocationClient;

/**
 * Locates once and announces the result: AMapSuccess with "aMapLocation", or AMapFaile.
 */
public class AMapLocationManager {

    public void init(Context context) {
        AMapLocationClient client = new AMapLocationClient(context);
        client.setLocationListener(location -> {
            // The client is destroyed inside its first callback, so each init call delivers at
            // most one result; calling init again creates a new client.
            client.onDestroy();
            // The failure intent is the default; it is replaced only when getErrorCode returns 0.
            Intent intent = new Intent("brivario.project.rentalhouse.app.fragment.me.common.Constants.AMapFaile");
            if (location.getErrorCode() == 0) {
                intent = new Intent("brivario.project.rentalhouse.app.fragment.me.common.Constants.AMapSuccess");
                intent.putExtra("aMapLocation", location);
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        });
        client.startLocation();
    }
}
