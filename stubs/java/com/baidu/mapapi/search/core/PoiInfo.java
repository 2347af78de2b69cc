// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): one place in a search answer.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.standin.PlaceBook;

public class PoiInfo {
    public String name;
    public String uid;
    public String address;
    public String province;
    public String city;
    public String area;
    public LatLng location;

    public PoiInfo() {
    }

    /** Made from an entry of the stand-in's place list. */
    public static PoiInfo of(PlaceBook.Place place) {
        PoiInfo info = new PoiInfo();
        info.name = place.name;
        info.uid = place.uid;
        info.address = place.address;
        info.province = place.province;
        info.city = place.cityName;
        info.area = place.district;
        info.location = new LatLng(place.lat, place.lng);
        return info;
    }

    @Override
    public String toString() {
        return "PoiInfo{name='" + name + "', uid='" + uid + "', address='" + address + "', province='" + province
                + "', city='" + city + "', area='" + area + "', location=" + location + "}";
    }
}
