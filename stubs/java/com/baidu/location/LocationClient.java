// Stand-in for the Baidu location SDK (com.baidu.location): the location device. start() reports the
// location the system property standin.location gives ("lat,lng[,city,province,district,address]";
// default below) to the registered listeners on the main thread; adcode, street, the nearby POI list
// and any field the setting leaves out come from the stand-in's place list (res/raw/standin_places.json).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.standin.PlaceBook;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String LOCATION_PROPERTY = "standin.location";
    public static final String DEFAULT_LOCATION = "43.83,87.61,乌鲁木齐市,新疆维吾尔自治区,天山区,新疆维吾尔自治区乌鲁木齐市天山区人民路";
    private static final double POI_RADIUS = 1000;
    private static final double CITY_REACH = 200000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption locOption = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            // This stub reads only scanSpan from the option. The option's other settings, such as
            // coordinate type or whether an address is needed, change nothing here, unlike in the
            // SDK.
            if (started && locOption.scanSpan >= 1000) {
                main.postDelayed(this, locOption.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        PlaceBook.context(context);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public LocationClientOption getLocOption() {
        return locOption;
    }

    public void setLocOption(LocationClientOption option) {
        this.locOption = option == null ? new LocationClientOption() : option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        main.post(report);
    }

    public void stop() {
        started = false;
        main.removeCallbacks(report);
    }

    private static BDLocation locate() {
        String[] parts = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION).split(",", 6);
        double lat = Double.parseDouble(parts[0].trim());
        double lng = Double.parseDouble(parts[1].trim());
        PlaceBook.Place cityPlace = PlaceBook.nearest(lat, lng, CITY_REACH, true);
        List<PlaceBook.Place> near = PlaceBook.near(lat, lng, POI_RADIUS, false);
        PlaceBook.Place nearest = near.isEmpty() ? null : near.get(0);
        // Fields the setting leaves out come from the place list.
        String city = part(parts, 2, cityPlace == null ? "" : cityPlace.cityName);
        String province = part(parts, 3, cityPlace == null ? "" : cityPlace.province);
        String district = part(parts, 4, nearest != null ? nearest.district : cityPlace == null ? "" : cityPlace.district);
        String address = part(parts, 5, nearest != null ? nearest.address : province + city + district);

        String adCode = "";
        String cityCode = "";
        boolean knownCity = cityPlace != null && PlaceBook.cityKey(cityPlace.cityName).equals(PlaceBook.cityKey(city));
        if (knownCity) {
            adCode = cityPlace.adcode;
            // This city code is built from the adcode. The SDK's getCityCode gives Baidu's own
            // city number instead, so the two do not match.
            cityCode = adCode.length() >= 4 ? adCode.substring(0, 4) + "00" : adCode;
        }
        String street = "";
        List<Poi> pois = new ArrayList<>();
        for (PlaceBook.Place place : knownCity ? near : new ArrayList<PlaceBook.Place>()) {
            if (place == nearest) {
                street = place.street;
                if (place.district.equals(district)) {
                    adCode = place.adcode;
                }
            }
            String prefix = place.province + place.cityName;
            String addr = place.address.startsWith(prefix) ? place.address.substring(prefix.length()) : place.address;
            pois.add(new Poi(place.uid, place.name, addr));
        }
        return new BDLocation(lat, lng, province, city, cityCode, district, street, address, adCode,
                pois.isEmpty() ? null : pois);
    }

    private static String part(String[] parts, int index, String fallback) {
        return index < parts.length && !parts[index].trim().isEmpty() ? parts[index].trim() : fallback;
    }
}
