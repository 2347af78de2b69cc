// Stand-in for the Baidu map / search SDK (com.baidu.mapapi): the small place list the searches and
// the location stand-in answer from, read from res/raw/standin_places.json (city centres and POIs).
package com.baidu.mapapi.standin;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlaceBook {
    public static final class Place {
        public final String uid;
        public final boolean city;
        public final String name;
        public final String address;
        public final String province;
        public final String cityName;
        public final String district;
        public final String street;
        public final String adcode;
        public final double lat;
        public final double lng;

        Place(String uid, JSONObject o) {
            this.uid = uid;
            this.city = "city".equals(o.optString("kind"));
            this.name = o.optString("name");
            this.address = o.optString("address");
            this.province = o.optString("province");
            this.cityName = o.optString("city");
            this.district = o.optString("district");
            this.street = o.optString("street");
            this.adcode = o.optString("adcode");
            this.lat = o.optDouble("lat");
            this.lng = o.optDouble("lng");
        }

        public double distanceTo(double latitude, double longitude) {
            return distance(lat, lng, latitude, longitude);
        }
    }

    private static Context context;
    private static List<Place> places;

    private PlaceBook() {
    }

    /** The SDK objects made with a context hand it here; searches made without one use it. */
    public static synchronized void context(Context c) {
        if (c != null && context == null) {
            context = c.getApplicationContext();
        }
    }

    public static synchronized List<Place> places() {
        if (places == null) {
            places = load(appContext());
        }
        return places;
    }

    /** Places (POIs only, or cities only) within radius metres, nearest first. */
    public static List<Place> near(double lat, double lng, double radius, boolean cities) {
        List<Place> found = new ArrayList<>();
        for (Place place : places()) {
            if (place.city == cities && place.distanceTo(lat, lng) <= radius) {
                found.add(place);
            }
        }
        sortByDistance(found, lat, lng);
        return found;
    }

    /** The nearest place of the kind, or null when none lies within maxMetres. */
    public static Place nearest(double lat, double lng, double maxMetres, boolean cities) {
        List<Place> found = near(lat, lng, maxMetres, cities);
        return found.isEmpty() ? null : found.get(0);
    }

    public static void sortByDistance(List<Place> list, final double lat, final double lng) {
        Collections.sort(list, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(a.distanceTo(lat, lng), b.distanceTo(lat, lng));
            }
        });
    }

    /** "乌鲁木齐市" and "乌鲁木齐" name the same city. */
    public static String cityKey(String name) {
        if (name == null) {
            return "";
        }
        String key = name.trim();
        return key.endsWith("市") ? key.substring(0, key.length() - 1) : key;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Context appContext() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                context = (Context) app;
            } catch (Exception e) {
                throw new IllegalStateException("no application context for the place list", e);
            }
        }
        return context;
    }

    private static List<Place> load(Context context) {
        int id = context.getResources().getIdentifier("standin_places", "raw", context.getPackageName());
        List<Place> list = new ArrayList<>();
        try {
            InputStream in = context.getResources().openRawResource(id);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                list.add(new Place("standin" + i, array.getJSONObject(i)));
            }
        } catch (Exception e) {
            throw new IllegalStateException("standin_places.json unreadable", e);
        }
        return Collections.unmodifiableList(list);
    }
}
