// Stand-in for the AMap SDK, not the real one: one place of the places file (stubs/amap/places.json, or the file that
// the system property amap.places names), which the searches and the location read in place of AMap's servers.
package com.amap.api.services.core;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class Place {
    public String title = "", type = "", province = "", city = "", district = "", township = "",
            street = "", number = "", businessArea = "";
    public double lat, lon;

    private static List<Place> places;
    private static String loadedPath;

    public static synchronized List<Place> all() throws AMapException {
        String path = System.getProperty("amap.places", "stubs/amap/places.json");
        if (!path.equals(loadedPath)) {
            try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
                places = Arrays.asList(new Gson().fromJson(reader, Place[].class));
                loadedPath = path;
            } catch (Exception e) {
                throw new AMapException("地点数据无法读取: " + path + " (" + e + ")", 1900);
            }
        }
        return places;
    }

    /** The nearest place within maxMetres of the point, or null. */
    public static Place nearest(double lat, double lon, double maxMetres) throws AMapException {
        Place best = null;
        for (Place p : all()) {
            if (p.metresTo(lat, lon) <= maxMetres && (best == null || p.metresTo(lat, lon) < best.metresTo(lat, lon)))
                best = p;
        }
        return best;
    }

    /** The mean position of the places, or null when there are none. */
    public static LatLonPoint mean(List<Place> list) {
        if (list.isEmpty()) return null;
        double lat = 0, lon = 0;
        for (Place p : list) {
            lat += p.lat;
            lon += p.lon;
        }
        return new LatLonPoint(lat / list.size(), lon / list.size());
    }

    /** True when the name is this place's province, city or district. */
    public boolean isIn(String name) {
        return name.equals(province) || name.equals(city) || name.equals(district);
    }

    public String snippet() {
        return street + number;
    }

    /** Great-circle distance in metres. */
    public double metresTo(double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat), dLon = Math.toRadians(lon2 - lon);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
