// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): reverse geocoding over the stand-in's
// place list: province, city, district and adcode of the nearest city entry (within 200 km), street
// and address of the nearest place within the radius, and the places within the radius; answered on
// the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.standin.PlaceBook;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private static final double CITY_REACH = 200000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(find(option));
                }
            }
        });
        return true;
    }

    private static ReverseGeoCodeResult find(ReverseGeoCodeOption option) {
        double lat = option.location.latitude;
        double lng = option.location.longitude;
        PlaceBook.Place city = PlaceBook.nearest(lat, lng, CITY_REACH, true);
        if (city == null) {
            return new ReverseGeoCodeResult(option.location, null, null, null);
        }
        List<PlaceBook.Place> near = PlaceBook.near(lat, lng, option.radius, false);
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.province = city.province;
        detail.city = city.cityName;
        detail.district = city.district;
        detail.street = "";
        String address = city.address + city.district;
        if (!near.isEmpty()) {
            PlaceBook.Place nearest = near.get(0);
            detail.district = nearest.district;
            detail.street = nearest.street;
            address = nearest.address;
        }
        detail.adcode = parseInt(near.isEmpty() ? city.adcode : near.get(0).adcode);
        List<PoiInfo> pois = new ArrayList<>();
        for (PlaceBook.Place place : near) {
            pois.add(PoiInfo.of(place));
        }
        return new ReverseGeoCodeResult(option.location, address, detail, pois);
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void destroy() {
        listener = null;
        main.removeCallbacksAndMessages(null);
    }
}
