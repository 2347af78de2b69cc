// Stand-in for the Baidu location SDK (com.baidu.location): one location fix.
package com.baidu.location;

import java.util.List;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String cityCode;
    private final String district;
    private final String street;
    private final String addrStr;
    private final String adCode;
    private final List<Poi> poiList;

    BDLocation(double latitude, double longitude, String province, String city, String cityCode, String district,
               String street, String addrStr, String adCode, List<Poi> poiList) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
        this.street = street;
        this.addrStr = addrStr;
        this.adCode = adCode;
        this.poiList = poiList;
    }

    public int getLocType() {
        // This stub always reports network type, whatever the fix. The SDK returns the type of the
        // actual fix: GPS, network, offline or an error code.
        return TypeNetWorkLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getAdCode() {
        return adCode;
    }

    /** Places near the fix, or null when none is known. */
    public List<Poi> getPoiList() {
        return poiList;
    }
}
