// Stand-in for the AMap SDK, not the real one: a district search over the places file: the places of the keyword's
// district, city or province give one item centred at their mean position (none: an empty list), on the main thread.
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Place;

import java.util.ArrayList;
import java.util.List;

public class DistrictSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) throws AMapException {
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void searchDistrictAsyn() {
        String keywords = query == null || query.keywords == null ? "" : query.keywords;
        handler.post(() -> {
            ArrayList<DistrictItem> items = new ArrayList<>();
            try {
                List<Place> in = new ArrayList<>();
                for (Place p : Place.all()) if (p.isIn(keywords)) in.add(p);
                if (!in.isEmpty()) items.add(new DistrictItem(Place.mean(in)));
            } catch (AMapException e) {
                e.printStackTrace();
            }
            if (listener != null) listener.onDistrictSearched(new DistrictResult(items));
        });
    }

    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }
}
