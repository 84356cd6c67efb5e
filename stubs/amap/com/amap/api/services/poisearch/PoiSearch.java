// Stand-in for the AMap SDK, not the real one: a POI search over the places file by keyword (in title or snippet),
// city (province, city or district name; empty = all), type ("|"-separated), bound radius and page; the result
// comes on the main thread with code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Place;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Unlike the AMap SDK, which queries its online POI service, this stub ignores the context and
 * filters Place.all() on the main thread, and nothing here ever calls onPoiItemSearched.
 */
public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public Query getQuery() {
        return query;
    }

    public void searchPOIAsyn() {
        handler.post(() -> {
            PoiResult result = null;
            int code = 1000;
            try {
                result = new PoiResult(query, search());
            } catch (AMapException e) {
                code = e.getErrorCode();
            }
            if (listener != null) listener.onPoiSearched(result, code);
        });
    }

    private ArrayList<PoiItem> search() throws AMapException {
        List<Place> found = new ArrayList<>();
        for (Place p : Place.all()) {
            if ((p.title.contains(query.keyword) || p.snippet().contains(query.keyword))
                    && (query.city.isEmpty() || p.isIn(query.city))
                    && (query.type.isEmpty() || Arrays.stream(query.type.split("\\|")).anyMatch(t -> p.type.contains(t)))
                    && (bound == null || distance(p) <= bound.radius))
                found.add(p);
        }
        if (bound != null) found.sort(Comparator.comparingDouble(this::distance));
        ArrayList<PoiItem> page = new ArrayList<>();
        // The first page is number 1, as the callers number it.
        int from = (Math.max(query.pageNum, 1) - 1) * query.pageSize;
        for (int i = from; i < found.size() && i < from + query.pageSize; i++) page.add(new PoiItem(found.get(i)));
        return page;
    }

    private double distance(Place p) {
        return p.metresTo(bound.center.getLatitude(), bound.center.getLongitude());
    }

    public static class Query {
        private final String keyword, type, city;
        private int pageSize = 20, pageNum = 1;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.type = type == null ? "" : type;
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
